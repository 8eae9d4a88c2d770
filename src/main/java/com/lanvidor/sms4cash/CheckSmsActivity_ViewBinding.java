/*
 * Connects CheckSmsActivity's annotated fields to views found by id under a root view, and routes
 * button clicks to the activity's handler methods. The one-argument constructor uses the activity
 * window's decor view as that root and passes it to the two-argument constructor, which does the
 * work. Each clickable view is also kept in a field of its own so unbind can detach its listener.
 * unbind reverses all of this and can succeed only once.
 */
package com.lanvidor.sms4cash;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CheckSmsActivity_ViewBinding implements Unbinder
{
  /**
   * The activity being bound. unbind sets it to null, which marks the binding as cleared.
   */
  private CheckSmsActivity target;

  /**
   * Views that carry click listeners, kept only so unbind can remove those listeners. One of them
   * holds the done button, which has no field in the activity.
   */
  private View view7f09007e;

  private View view7f09024e;

  private View view7f0900a8;

  private View view7f090190;

  private View view7f09024d;

  private View view7f0900cd;

  public CheckSmsActivity_ViewBinding(CheckSmsActivity target) {
    // The decor view contains the whole window content, so the lookups work once setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  public CheckSmsActivity_ViewBinding(final CheckSmsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field, if the id is not in the layout. A layout that
    // drops a bound view therefore fails here instead of leaving a null field.
    target._busyLayoutView = Utils.findRequiredView(source, R.id.busyLayout, "field '_busyLayoutView'");
    target._busyLayoutMessageTextView = Utils.findRequiredViewAsType(source, R.id.busyLayoutMessage, "field '_busyLayoutMessageTextView'", TextView.class);
    target._busyCancelLayoutView = Utils.findRequiredView(source, R.id.busyCancelLayout, "field '_busyCancelLayoutView'");
    target._busyCancelLayoutMessageTextView = Utils.findRequiredViewAsType(source, R.id.busyCancelLayoutMessage, "field '_busyCancelLayoutMessageTextView'", TextView.class);
    // A button that is both a field and a click target is looked up once, cast to Button, stored
    // for unbind, and then given a listener.
    view = Utils.findRequiredView(source, R.id.busyCancelLayoutCancelButton, "field '_busyCancelLayoutCancelButton' and method 'onClickBusyCancelLayoutCancelButton'");
    target._busyCancelLayoutCancelButton = Utils.castView(view, R.id.busyCancelLayoutCancelButton, "field '_busyCancelLayoutCancelButton'", Button.class);
    view7f09007e = view;
    // DebouncingOnClickListener ignores clicks that arrive before the current click has finished
    // dispatching, so a rapid double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBusyCancelLayoutCancelButton(p0);
      }
    });
    target._contentLayout = Utils.findRequiredView(source, R.id.contentLayout, "field '_contentLayout'");
    target._checkSmsSendLayout = Utils.findRequiredView(source, R.id.checkSmsSendLayout, "field '_checkSmsSendLayout'");
    target._currentDestinationTextView = Utils.findRequiredViewAsType(source, R.id.currentDestinationTextView, "field '_currentDestinationTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.testYourNumberButton, "field '_testYourNumberButton' and method 'onClickTestYourNumberButton'");
    target._testYourNumberButton = Utils.castView(view, R.id.testYourNumberButton, "field '_testYourNumberButton'", Button.class);
    view7f09024e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTestYourNumberButton(p0);
      }
    });
    target._checkSmsSendOkLayout = Utils.findRequiredView(source, R.id.checkSmsSendOkLayout, "field '_checkSmsSendOkLayout'");
    target._destinationOkTextView = Utils.findRequiredViewAsType(source, R.id.destinationOkTextView, "field '_destinationOkTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.continueToEarnButton, "field '_continueToEarnButton' and method 'onClickContinueToEarnButton'");
    target._continueToEarnButton = Utils.castView(view, R.id.continueToEarnButton, "field '_continueToEarnButton'", Button.class);
    view7f0900a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinueToEarnButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.numberChargedButton, "field '_numberChargedButton' and method 'onClickNumberChargedButton'");
    target._numberChargedButton = Utils.castView(view, R.id.numberChargedButton, "field '_numberChargedButton'", Button.class);
    view7f090190 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNumberChargedButton(p0);
      }
    });
    target._checkSmsSendProblemLayout = Utils.findRequiredView(source, R.id.checkSmsSendProblemLayout, "field '_checkSmsSendProblemLayout'");
    view = Utils.findRequiredView(source, R.id.testAnotherNumberButton, "field '_testAnotherNumberButton' and method 'onClickTestAnotherNumberButton'");
    target._testAnotherNumberButton = Utils.castView(view, R.id.testAnotherNumberButton, "field '_testAnotherNumberButton'", Button.class);
    view7f09024d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTestAnotherNumberButton(p0);
      }
    });
    // doneButton has only a click handler and no field in the activity, so its view is stored just
    // so its listener can be cleared.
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
  public void unbind() {
    CheckSmsActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields means the activity no longer holds references to these views.
    target._busyLayoutView = null;
    target._busyLayoutMessageTextView = null;
    target._busyCancelLayoutView = null;
    target._busyCancelLayoutMessageTextView = null;
    target._busyCancelLayoutCancelButton = null;
    target._contentLayout = null;
    target._checkSmsSendLayout = null;
    target._currentDestinationTextView = null;
    target._testYourNumberButton = null;
    target._checkSmsSendOkLayout = null;
    target._destinationOkTextView = null;
    target._continueToEarnButton = null;
    target._numberChargedButton = null;
    target._checkSmsSendProblemLayout = null;
    target._testAnotherNumberButton = null;

    // Each listener is removed before its stored view is released, so later clicks no longer reach
    // the activity.
    view7f09007e.setOnClickListener(null);
    view7f09007e = null;
    view7f09024e.setOnClickListener(null);
    view7f09024e = null;
    view7f0900a8.setOnClickListener(null);
    view7f0900a8 = null;
    view7f090190.setOnClickListener(null);
    view7f090190 = null;
    view7f09024d.setOnClickListener(null);
    view7f09024d = null;
    view7f0900cd.setOnClickListener(null);
    view7f0900cd = null;
  }
}
