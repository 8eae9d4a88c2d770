/*
 * Connects a HowItWorksActivity to its views by storing the required RecyclerView in the
 * activity's field and routing done-button clicks to onClickDoneButton through a debouncing
 * listener. unbind reverses both steps and may run only once.
 */
package com.lanvidor.sms4cash;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HowItWorksActivity_ViewBinding implements Unbinder {
  private HowItWorksActivity target;

  /**
   * Kept so that unbind can detach the click listener from the done button.
   */
  private View view7f0900cd;

  @UiThread
  public HowItWorksActivity_ViewBinding(HowItWorksActivity target) {
    // With no explicit root, views are looked up in the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HowItWorksActivity_ViewBinding(final HowItWorksActivity target, View source) {
    this.target = target;

    View view;
    target._howItWorksTextRecyclerView = Utils.findRequiredViewAsType(source, R.id.howItWorksTextRecyclerView, "field '_howItWorksTextRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.doneButton, "method 'onClickDoneButton'");
    view7f0900cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDoneButton(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HowItWorksActivity target = this.target;
    // Clearing target marks the binding as released, so a second unbind fails here instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._howItWorksTextRecyclerView = null;

    view7f0900cd.setOnClickListener(null);
    view7f0900cd = null;
  }
}
