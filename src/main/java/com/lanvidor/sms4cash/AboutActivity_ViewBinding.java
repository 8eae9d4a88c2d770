/*
 * Binds AboutActivity's views and click handlers: the constructor finds each required view under a
 * root view, assigns the activity's fields, and attaches debouncing click listeners that forward
 * to its handler methods. Each clicked view is also kept here so unbind can detach its listener.
 * unbind nulls the fields and listeners and throws if called a second time.
 */
package com.lanvidor.sms4cash;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View doneButtonView;
  private View updateCheckButtonView;
  private View termsButtonView;
  private View privacyButtonView;
  private View sendDebugButtonView;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails with an exception quoting the description string; the view is then cast
    // to ImageButton and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.doneButton, "field '_doneButton' and method 'onClickDoneButton'");
    target._doneButton = Utils.castView(view, R.id.doneButton, "field '_doneButton'", ImageButton.class);
    doneButtonView = view;
    // The debouncing listener drops repeat clicks that arrive before the current one finishes
    // posting, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDoneButton(p0);
      }
    });
    target._busyLayoutView = Utils.findRequiredView(source, R.id.busyLayout, "field '_busyLayoutView'");
    target._busyLayoutMessageTextView = Utils.findRequiredViewAsType(source, R.id.busyLayoutMessage, "field '_busyLayoutMessageTextView'", TextView.class);
    target._contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field '_contentLayout'", ConstraintLayout.class);
    target._versionText = Utils.findRequiredViewAsType(source, R.id.aboutVersionText, "field '_versionText'", TextView.class);

    // This button binds only a method, so no activity field is set and the view is kept solely for
    // unbind.
    view = Utils.findRequiredView(source, R.id.aboutUpdateCheckButton, "method 'onClickUpdateCheckButton'");
    updateCheckButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpdateCheckButton(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.aboutTermsButton, "method 'onClickTermsButton'");
    termsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTermsButton(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.aboutPrivacyButton, "method 'onClickPrivacyButton'");
    privacyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivacyButton(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.aboutSendDebugButton, "method 'onClickSendDebugButton'");
    sendDebugButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendDebugButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so this binding no longer holds the activity.
    this.target = null;

    target._doneButton = null;
    target._busyLayoutView = null;
    target._busyLayoutMessageTextView = null;
    target._contentLayout = null;
    target._versionText = null;

    // Listeners are removed because each anonymous listener captures the activity and would keep
    // it reachable from the views.
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    updateCheckButtonView.setOnClickListener(null);
    updateCheckButtonView = null;
    termsButtonView.setOnClickListener(null);
    termsButtonView = null;
    privacyButtonView.setOnClickListener(null);
    privacyButtonView = null;
    sendDebugButtonView.setOnClickListener(null);
    sendDebugButtonView = null;
  }
}
