/*
 * Wires TermsActivity's views. The constructor finds the recycler view and the done button under a
 * root view, stores the recycler view on the activity, and routes done-button clicks to
 * onClickDoneButton. unbind reverses all of this.
 */
package com.lanvidor.sms4cash;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TermsActivity_ViewBinding implements Unbinder {
  private TermsActivity target;

  private View view7f0900cd;

  public TermsActivity_ViewBinding(TermsActivity target) {
    // With no root given, the window's decor view is searched, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TermsActivity_ViewBinding(final TermsActivity target, View source) {
    this.target = target;

    View view;
    target._termsTextRecyclerView = Utils.findRequiredViewAsType(source, R.id.termsTextRecyclerView, "field '_termsTextRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.doneButton, "method 'onClickDoneButton'");
    view7f0900cd = view;
    // The debouncing listener drops rapid repeat taps, so a double tap calls onClickDoneButton
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDoneButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TermsActivity target = this.target;
    // A second unbind throws, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._termsTextRecyclerView = null;

    view7f0900cd.setOnClickListener(null);
    view7f0900cd = null;
  }
}
