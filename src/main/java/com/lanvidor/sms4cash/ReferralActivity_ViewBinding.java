/*
 * Wires ReferralActivity's fields and click methods to the views under a root view, and releases
 * them in unbind. Every lookup is required, so a missing id or a wrong view type fails when the
 * activity binds. The busy layout, its message and the screen container become fields because the
 * activity toggles them. The email, help and share buttons only receive debounced click listeners
 * that forward to the activity's handlers.
 */
package com.lanvidor.sms4cash;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReferralActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as released.
   */
  private ReferralActivity target;

  /**
   * These views are kept only so unbind can detach their listeners.
   */
  private View doneButtonView;
  private View emailButtonView;
  private View emailHelpButtonView;
  private View shareButtonView;
  private View shareHelpButtonView;

  public ReferralActivity_ViewBinding(ReferralActivity target) {
    // Without an explicit root, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ReferralActivity_ViewBinding(final ReferralActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.doneButton, "field '_doneButton' and method 'onClickDoneButton'");
    // The done button is found once and then cast, because it is both a field and a click target.
    target._doneButton = Utils.castView(view, R.id.doneButton, "field '_doneButton'", ImageButton.class);
    doneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDoneButton(p0);
      }
    });
    // Bound as a plain View because the activity only changes its visibility.
    target._busyLayoutView = Utils.findRequiredView(source, R.id.busyLayout, "field '_busyLayoutView'");
    target._busyLayoutMessageTextView = Utils.findRequiredViewAsType(source, R.id.busyLayoutMessage, "field '_busyLayoutMessageTextView'", TextView.class);
    target._screenContainer = Utils.findRequiredView(source, R.id.screenContainer, "field '_screenContainer'");
    target._referralCodeTextView = Utils.findRequiredViewAsType(source, R.id.referralCodeTextView, "field '_referralCodeTextView'", TextView.class);
    target._referralDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.referralDescriptionTextView, "field '_referralDescriptionTextView'", TextView.class);
    // The email, help and share buttons bind only methods, so they are found untyped.
    view = Utils.findRequiredView(source, R.id.referralEmailButton, "method 'onClickEmailButton'");
    emailButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEmailButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.referralEmailHelpButton, "method 'onClickEmailHelpButton'");
    emailHelpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEmailHelpButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareButton, "method 'onClickShareButton'");
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShareButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareHelpButton, "method 'onClickShareHelpButton'");
    shareHelpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShareHelpButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReferralActivity target = this.target;
    // A second unbind throws instead of touching already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity drops its view references, and each button then drops the listener that
    // captures the activity.
    target._doneButton = null;
    target._busyLayoutView = null;
    target._busyLayoutMessageTextView = null;
    target._screenContainer = null;
    target._referralCodeTextView = null;
    target._referralDescriptionTextView = null;

    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    emailButtonView.setOnClickListener(null);
    emailButtonView = null;
    emailHelpButtonView.setOnClickListener(null);
    emailHelpButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    shareHelpButtonView.setOnClickListener(null);
    shareHelpButtonView = null;
  }
}
