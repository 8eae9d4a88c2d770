/*
 * Binds the views of RewardsDetailsActivity's layout to the activity's fields by ID, and routes
 * clicks on the done button to onClickDoneButton. unbind() reverses this by clearing those fields
 * and the click listener.
 */
package com.lanvidor.sms4cash;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RewardsDetailsActivity_ViewBinding implements Unbinder {
  private RewardsDetailsActivity target;

  /**
   * Keeps the done button after binding so unbind() can remove its click listener once the target
   * fields are cleared.
   */
  private View view7f0900cd;

  public RewardsDetailsActivity_ViewBinding(RewardsDetailsActivity target) {
    // Uses the window's decor view as the search root, so every ID below must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public RewardsDetailsActivity_ViewBinding(final RewardsDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The required lookup fails with an error when the ID is missing, and the text names the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.doneButton, "field '_doneButton' and method 'onClickDoneButton'");
    target._doneButton = Utils.castView(view, R.id.doneButton, "field '_doneButton'", ImageButton.class);
    view7f0900cd = view;
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // calls onClickDoneButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDoneButton(p0);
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
    RewardsDetailsActivity target = this.target;
    // A second unbind() throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._doneButton = null;
    target._busyLayoutView = null;
    target._busyLayoutMessageTextView = null;
    target._detailsEmptyTextView = null;
    target._detailsSwipeRefreshLayout = null;
    target._detailsRecyclerView = null;

    view7f0900cd.setOnClickListener(null);
    view7f0900cd = null;
  }
}
