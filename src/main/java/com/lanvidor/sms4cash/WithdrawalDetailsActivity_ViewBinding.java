/*
 * Connects WithdrawalDetailsActivity's view fields and its done-button click handler to views
 * found in a source view, and clears them again in unbind. The constructor looks up each required
 * view, assigns it to the matching activity field and keeps the done button so unbind can detach
 * its listener. unbind works once per binding and leaves the activity's view fields null.
 */
package com.lanvidor.sms4cash;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WithdrawalDetailsActivity_ViewBinding implements Unbinder {
    private WithdrawalDetailsActivity target;

    private View doneButtonView;

    @UiThread
    public WithdrawalDetailsActivity_ViewBinding(WithdrawalDetailsActivity target) {
        // Uses the window's decor view as the source, so the activity's content view must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawalDetailsActivity_ViewBinding(final WithdrawalDetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, using the given description, when the id is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.doneButton, "field '_doneButton' and method 'onClickDoneButton'");
        target._doneButton = Utils.castView(view, R.id.doneButton, "field '_doneButton'", ImageButton.class);
        doneButtonView = view;
        // The debouncing listener ignores a click that comes right after another and otherwise
        // calls onClickDoneButton.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDoneButton(v);
            }
        });
        target._busyLayoutView = Utils.findRequiredView(source, R.id.busyLayout, "field '_busyLayoutView'");
        target._busyLayoutMessageTextView = Utils.findRequiredViewAsType(source, R.id.busyLayoutMessage, "field '_busyLayoutMessageTextView'", TextView.class);
        target._detailsEmptyTextView = Utils.findRequiredViewAsType(source, R.id.detailsEmptyTextView, "field '_detailsEmptyTextView'", TextView.class);
        target._detailsSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.detailsSwipeRefreshLayout, "field '_detailsSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target._detailsRecyclerView = Utils.findRequiredViewAsType(source, R.id.detailsRecyclerView, "field '_detailsRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        WithdrawalDetailsActivity target = this.target;
        // A second unbind throws here because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._doneButton = null;
        target._busyLayoutView = null;
        target._busyLayoutMessageTextView = null;
        target._detailsEmptyTextView = null;
        target._detailsSwipeRefreshLayout = null;
        target._detailsRecyclerView = null;

        // The listener refers to the activity, so removing it drops that reference from the
        // button.
        doneButtonView.setOnClickListener(null);
        doneButtonView = null;
    }
}
