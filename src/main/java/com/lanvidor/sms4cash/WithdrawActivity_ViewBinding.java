/*
 * Wires WithdrawActivity's views. The constructor finds each view under a root view, stores the
 * five views the activity uses as fields, and gives seven clickable views listeners that call the
 * matching activity methods. Each clickable view is also kept here so unbind can detach its
 * listener. After unbind the activity's view fields are null, so any call that touches them must
 * happen before it.
 */
package com.lanvidor.sms4cash;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  private View view7f0900cd;

  private View view7f0901d1;

  private View view7f09028b;

  private View view7f090287;

  private View view7f090288;

  private View view7f09028e;

  private View view7f09028c;

  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    // With no root given, the window's decor view is searched, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    // The done button is both a field and a click target, so one lookup serves both. castView
    // throws if the view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.doneButton, "field '_doneButton' and method 'onClickDoneButton'");
    target._doneButton = Utils.castView(view, R.id.doneButton, "field '_doneButton'", ImageButton.class);
    view7f0900cd = view;
    // The debouncing listener drops taps that follow another too quickly, so a double tap on a
    // withdraw button starts only one dialog or claim.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDoneButton(p0);
      }
    });
    // Only a View is required here, so the busy layout can be any view type.
    target._busyLayoutView = Utils.findRequiredView(source, R.id.busyLayout, "field '_busyLayoutView'");
    target._busyLayoutMessageTextView = Utils.findRequiredViewAsType(source, R.id.busyLayoutMessage, "field '_busyLayoutMessageTextView'", TextView.class);
    target._screenContainer = Utils.findRequiredViewAsType(source, R.id.screenContainer, "field '_screenContainer'", ConstraintLayout.class);
    target._rewardsAvailableTextView = Utils.findRequiredViewAsType(source, R.id.rewardsAvailableTextView, "field '_rewardsAvailableTextView'", TextView.class);
    // The help, withdraw and details buttons get listeners only; the activity holds no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.rewardsAvailableHelpButton, "method 'onClickRewardsAvailableHelpButton'");
    view7f0901d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRewardsAvailableHelpButton(p0);
      }
    });
    // Withdraw buttons route to the activity, which checks the balance and confirms before
    // claiming.
    view = Utils.findRequiredView(source, R.id.withdrawPostOfficePayoutButton, "method 'onClickWithdrawPostOfficePayoutButton'");
    view7f09028b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWithdrawPostOfficePayoutButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdrawPostOfficePayoutHelpButton, "method 'onClickWithdrawPostOfficePayoutHelpButton'");
    view7f09028c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWithdrawPostOfficePayoutHelpButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdrawPayPalButton, "method 'onClickWithdrawPayPalButton'");
    view7f090287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWithdrawPayPalButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdrawPayPalHelpButton, "method 'onClickWithdrawPayPalHelpButton'");
    view7f090288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWithdrawPayPalHelpButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdrawalDetailsButton, "method 'onClickWithdrawalDetailsButton'");
    view7f09028e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWithdrawalDetailsButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawActivity target = this.target;
    // A second unbind throws, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._doneButton = null;
    target._busyLayoutView = null;
    target._busyLayoutMessageTextView = null;
    target._screenContainer = null;
    target._rewardsAvailableTextView = null;

    // Each listener is removed before its reference is dropped, so a late tap can no longer reach
    // the activity.
    view7f0900cd.setOnClickListener(null);
    view7f0900cd = null;
    view7f0901d1.setOnClickListener(null);
    view7f0901d1 = null;
    view7f09028b.setOnClickListener(null);
    view7f09028b = null;
    view7f09028c.setOnClickListener(null);
    view7f09028c = null;
    view7f090287.setOnClickListener(null);
    view7f090287 = null;
    view7f090288.setOnClickListener(null);
    view7f090288 = null;
    view7f09028e.setOnClickListener(null);
    view7f09028e = null;
  }
}
