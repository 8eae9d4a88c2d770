/*
 * Connects DebugActivity's annotated fields and click handlers to the views of its layout. The
 * constructor looks up four views by id, checks their types and stores them on the activity, then
 * finds six buttons, keeps each one and installs a listener that calls the matching handler. The
 * buttons have no fields on the activity; they are held here only so unbind can detach their
 * listeners. unbind works once, clearing the four fields and then the six listeners.
 */
package com.lanvidor.sms4cash;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DebugActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings were already released.
   */
  private DebugActivity target;

  /**
   * Kept only so unbind can remove each button's click listener.
   */
  private View doneButtonView;
  private View sendLimitPeriodSetButtonView;
  private View sendLimitPeriodResetButtonView;
  private View sendLimitPeriodDefaultButtonView;
  private View sendLimitSetButtonView;
  private View sendLimitResetButtonView;

  public DebugActivity_ViewBinding(DebugActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public DebugActivity_ViewBinding(final DebugActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not the expected type, naming the
    // field in the message.
    target._onboardedSwitch = Utils.findRequiredViewAsType(source, R.id.onboardedSwitch, "field '_onboardedSwitch'", Switch.class);
    target._sendLimitPeriodEditText = Utils.findRequiredViewAsType(source, R.id.sendLimitPeriodEditText, "field '_sendLimitPeriodEditText'", EditText.class);
    target._sendLimitEditText = Utils.findRequiredViewAsType(source, R.id.sendLimitEditText, "field '_sendLimitEditText'", EditText.class);
    target._debugNotificationsSwitch = Utils.findRequiredViewAsType(source, R.id.debugNotificationsSwitch, "field '_debugNotificationsSwitch'", Switch.class);
    // The done button is found only to attach its click handler; no field receives it.
    view = Utils.findRequiredView(source, R.id.doneButton, "method 'onClickDoneButton'");
    doneButtonView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDoneButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendLimitPeriodSetButton, "method 'onClickSendLimitPeriodSetButton'");
    sendLimitPeriodSetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendLimitPeriodSetButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendLimitPeriodResetButton, "method 'onClickSendLimitPeriodResetButton'");
    sendLimitPeriodResetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendLimitPeriodResetButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendLimitPeriodDefaultButton, "method 'onClickSendLimitPeriodDefaultButton'");
    sendLimitPeriodDefaultButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendLimitPeriodDefaultButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendLimitSetButton, "method 'onClickSendLimitSetButton'");
    sendLimitSetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendLimitSetButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendLimitResetButton, "method 'onClickSendLimitResetButton'");
    sendLimitResetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendLimitResetButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DebugActivity target = this.target;
    // A second call throws instead of repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first, then each button listener is removed so the views no longer hold
    // the activity.
    target._onboardedSwitch = null;
    target._sendLimitPeriodEditText = null;
    target._sendLimitEditText = null;
    target._debugNotificationsSwitch = null;

    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    sendLimitPeriodSetButtonView.setOnClickListener(null);
    sendLimitPeriodSetButtonView = null;
    sendLimitPeriodResetButtonView.setOnClickListener(null);
    sendLimitPeriodResetButtonView = null;
    sendLimitPeriodDefaultButtonView.setOnClickListener(null);
    sendLimitPeriodDefaultButtonView = null;
    sendLimitSetButtonView.setOnClickListener(null);
    sendLimitSetButtonView = null;
    sendLimitResetButtonView.setOnClickListener(null);
    sendLimitResetButtonView = null;
  }
}
