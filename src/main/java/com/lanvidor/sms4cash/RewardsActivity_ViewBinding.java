/*
 * Connects RewardsActivity's annotated view fields and click methods to the views of its layout,
 * and later detaches them. The constructor looks up each required id under a root view, which is
 * the window's decor view in the one-argument form. It casts a view where the field has a concrete
 * type and installs a debouncing click listener that forwards to the matching activity method. The
 * seven clickable views are kept in fields only so that unbind can remove their listeners. unbind
 * nulls the activity's view fields and may run just once per binding.
 */
package com.lanvidor.sms4cash;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RewardsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that is how a second unbind is detected.
   */
  private RewardsActivity target;

  /**
   * Click targets kept for unbind. Except for done, none of them has a matching field on the
   * activity.
   */
  private View doneButtonView;
  private View detailsButtonView;
  private View withdrawButtonView;
  private View balanceHelpButtonView;
  private View pendingHelpButtonView;
  private View availableHelpButtonView;
  private View lifetimeHelpButtonView;

  @UiThread
  public RewardsActivity_ViewBinding(RewardsActivity target) {
    // Binds against the whole window, so the activity's content view must already be set;
    // RewardsActivity calls ButterKnife.bind after setContentView for this reason.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RewardsActivity_ViewBinding(final RewardsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing from the layout. A
    // layout lacking any bound id therefore fails here at bind time instead of leaving a null
    // field to fail later.
    view = Utils.findRequiredView(source, R.id.doneButton, "field '_doneButton' and method 'onClickDoneButton'");
    // Done is both a field and a click target, so the same view is cast to ImageButton and also
    // given a listener.
    target._doneButton = Utils.castView(view, R.id.doneButton, "field '_doneButton'", ImageButton.class);
    doneButtonView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous click has
    // been handled, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDoneButton(p0);
      }
    });
    // busyLayout is bound as a plain View, so it needs no cast.
    target._busyLayoutView = Utils.findRequiredView(source, R.id.busyLayout, "field '_busyLayoutView'");
    target._busyLayoutMessageTextView = Utils.findRequiredViewAsType(source, R.id.busyLayoutMessage, "field '_busyLayoutMessageTextView'", TextView.class);
    target._rewardsSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rewardsSwipeRefreshLayout, "field '_rewardsSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target._balanceTextView = Utils.findRequiredViewAsType(source, R.id.rewardsBalanceTextView, "field '_balanceTextView'", TextView.class);
    target._pendingTextView = Utils.findRequiredViewAsType(source, R.id.rewardsPendingTextView, "field '_pendingTextView'", TextView.class);
    target._availableTextView = Utils.findRequiredViewAsType(source, R.id.rewardsAvailableTextView, "field '_availableTextView'", TextView.class);
    target._lifetimeTextView = Utils.findRequiredViewAsType(source, R.id.rewardsLifetimeTextView, "field '_lifetimeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rewardsDetailsButton, "method 'onClickRewardsDetailsButton'");
    detailsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRewardsDetailsButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rewardsWithdrawButton, "method 'onClickRewardsWithdrawButton'");
    withdrawButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRewardsWithdrawButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rewardsBalanceHelpButton, "method 'onClickRewardsBalanceHelpButton'");
    balanceHelpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRewardsBalanceHelpButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rewardsPendingHelpButton, "method 'onClickRewardsPendingHelpButton'");
    pendingHelpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRewardsPendingHelpButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rewardsAvailableHelpButton, "method 'onClickRewardsAvailableHelpButton'");
    availableHelpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRewardsAvailableHelpButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rewardsLifetimeHelpButton, "method 'onClickRewardsLifetimeHelpButton'");
    lifetimeHelpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRewardsLifetimeHelpButton(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardsActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so methods such as updateValues or
    // enableDone must not be called on the activity afterwards.
    target._doneButton = null;
    target._busyLayoutView = null;
    target._busyLayoutMessageTextView = null;
    target._rewardsSwipeRefreshLayout = null;
    target._balanceTextView = null;
    target._pendingTextView = null;
    target._availableTextView = null;
    target._lifetimeTextView = null;

    // Removing each listener drops the view's reference to the activity along with the field.
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    detailsButtonView.setOnClickListener(null);
    detailsButtonView = null;
    withdrawButtonView.setOnClickListener(null);
    withdrawButtonView = null;
    balanceHelpButtonView.setOnClickListener(null);
    balanceHelpButtonView = null;
    pendingHelpButtonView.setOnClickListener(null);
    pendingHelpButtonView = null;
    availableHelpButtonView.setOnClickListener(null);
    availableHelpButtonView = null;
    lifetimeHelpButtonView.setOnClickListener(null);
    lifetimeHelpButtonView = null;
  }
}
