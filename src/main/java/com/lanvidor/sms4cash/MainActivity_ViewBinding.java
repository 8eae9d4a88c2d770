/*
 * Connects a MainActivity to the views in its dashboard layout and routes their clicks back to it.
 * A constructor finds each required view by id, assigns it to the activity's fields, and attaches
 * debounced click listeners that call the activity's onClick methods. Click-only views are kept in
 * private fields here so that unbind() can detach their listeners. unbind() clears the activity's
 * view fields and every listener once, and throws if called again.
 */
package com.lanvidor.sms4cash;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind(); null marks a finished unbind, and a repeat call throws.
   */
  private MainActivity target;

  /**
   * Only this field also has a matching activity field (_alertLayout); the rest exist just so
   * their listeners can be removed.
   */
  private View alertLayoutView;

  private View rewardsBalanceLayoutView;

  private View alertCloseButtonView;

  private View rewardsBalanceHelpButtonView;

  private View startButtonView;

  private View startHelpButtonView;

  private View stopButtonView;

  private View stopHelpButtonView;

  /**
   * Uses the window's decor view as the search root, so the content view has to be set before this
   * constructor runs.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target._errorMessageTextView = Utils.findRequiredViewAsType(source, R.id.errorMessageTextView, "field '_errorMessageTextView'", TextView.class);
    target._mainSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mainSwipeRefreshLayout, "field '_mainSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // One lookup serves both a field and a click handler; a missing id throws
    // IllegalStateException naming both.
    view = Utils.findRequiredView(source, R.id.alertLayout, "field '_alertLayout' and method 'onClickAlertLayout'");
    // The alert layout has to be a ConstraintLayout, or castView throws; the same view object is
    // then stored as alertLayoutView for unbinding.
    target._alertLayout = Utils.castView(view, R.id.alertLayout, "field '_alertLayout'", ConstraintLayout.class);
    alertLayoutView = view;
    // Debounced: clicks on any debounced view are ignored until the main thread runs its next
    // posted task, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAlertLayout(p0);
      }
    });
    target._alertTextView = Utils.findRequiredViewAsType(source, R.id.alertTextView, "field '_alertTextView'", TextView.class);
    target._rewardsBalanceValue = Utils.findRequiredViewAsType(source, R.id.rewardsBalanceValue, "field '_rewardsBalanceValue'", TextView.class);
    // The start, stop and content-state layouts are bound as plain View, so only View methods are
    // available on them without a cast.
    target._startLayout = Utils.findRequiredView(source, R.id.startLayout, "field '_startLayout'");
    target._stopLayout = Utils.findRequiredView(source, R.id.stopLayout, "field '_stopLayout'");
    target._mainContentErrorLayout = Utils.findRequiredView(source, R.id.mainContentErrorLayout, "field '_mainContentErrorLayout'");
    target._mainContentDashboardLayout = Utils.findRequiredView(source, R.id.mainContentDashboardLayout, "field '_mainContentDashboardLayout'");
    target._busyLayoutView = Utils.findRequiredView(source, R.id.busyLayout, "field '_busyLayoutView'");
    target._busyLayoutMessageTextView = Utils.findRequiredViewAsType(source, R.id.busyLayoutMessage, "field '_busyLayoutMessageTextView'", TextView.class);
    // The root must be a RelativeLayout here, while the login screen's root of the same id is a
    // FrameLayout.
    target._mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field '_mainLayout'", RelativeLayout.class);
    // The rewards balance section gets only a click handler, onClickRewardsBalanceSection, and no
    // activity field.
    view = Utils.findRequiredView(source, R.id.rewardsBalanceLayout, "method 'onClickRewardsBalanceSection'");
    rewardsBalanceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRewardsBalanceSection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alertCloseButton, "method 'onClickAlertCloseButton'");
    alertCloseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAlertCloseButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rewardsBalanceHelpButton, "method 'onClickRewardsBalanceHelpButton'");
    rewardsBalanceHelpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRewardsBalanceHelpButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.startButton, "method 'onClickStartButton'");
    startButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStartButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.startHelpButton, "method 'onClickStartHelpButton'");
    startHelpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStartHelpButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stopButton, "method 'onClickStopButton'");
    stopButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStopButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stopHelpButton, "method 'onClickStopHelpButton'");
    stopHelpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStopHelpButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind() fails here instead of dereferencing the view fields that the first call
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's view references so the view tree is not kept alive through the
    // activity.
    target._errorMessageTextView = null;
    target._mainSwipeRefreshLayout = null;
    target._alertLayout = null;
    target._alertTextView = null;
    target._rewardsBalanceValue = null;
    target._startLayout = null;
    target._stopLayout = null;
    target._mainContentErrorLayout = null;
    target._mainContentDashboardLayout = null;
    target._busyLayoutView = null;
    target._busyLayoutMessageTextView = null;
    target._mainLayout = null;

    // The listeners capture the activity, so each is removed before its view reference is dropped.
    alertLayoutView.setOnClickListener(null);
    alertLayoutView = null;
    rewardsBalanceLayoutView.setOnClickListener(null);
    rewardsBalanceLayoutView = null;
    alertCloseButtonView.setOnClickListener(null);
    alertCloseButtonView = null;
    rewardsBalanceHelpButtonView.setOnClickListener(null);
    rewardsBalanceHelpButtonView = null;
    startButtonView.setOnClickListener(null);
    startButtonView = null;
    startHelpButtonView.setOnClickListener(null);
    startHelpButtonView = null;
    stopButtonView.setOnClickListener(null);
    stopButtonView = null;
    stopHelpButtonView.setOnClickListener(null);
    stopHelpButtonView = null;
  }
}
