/*
 * Connects ProfileActivity's view fields and click methods to the views under a root view, and
 * undoes that link in unbind. Every lookup is required, so a missing id or a view of the wrong
 * type fails at bind time with a message naming the field or method. Click listeners are
 * debouncing wrappers that forward to the matching activity method. The views holding them are
 * kept in fields so unbind can detach them.
 */
package com.lanvidor.sms4cash;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as already released.
   */
  private ProfileActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View doneButtonView;
  private View emailHelpButtonView;
  private View changePasswordButtonView;
  private View referralHelpButtonView;
  private View referFriendButtonView;
  private View logoutHelpButtonView;
  private View logoutButtonView;

  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Without an explicit root, lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // The done button is both a field and a click target, so it is found once and then cast; the
    // description string is what the failure message shows if it is absent or of another type.
    view = Utils.findRequiredView(source, R.id.doneButton, "field '_doneButton' and method 'onClickDoneButton'");
    target._doneButton = Utils.castView(view, R.id.doneButton, "field '_doneButton'", ImageButton.class);
    doneButtonView = view;
    // The debouncing wrapper filters rapid repeated clicks before they reach the activity, so a
    // quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDoneButton(p0);
      }
    });
    // Display-only views get no listener, so they are looked up by type and stored straight into
    // the activity.
    target._emailTextView = Utils.findRequiredViewAsType(source, R.id.profileEmailTextView, "field '_emailTextView'", TextView.class);
    target._referralLayout = Utils.findRequiredViewAsType(source, R.id.profileReferralLayout, "field '_referralLayout'", ConstraintLayout.class);
    target._referralTextView = Utils.findRequiredViewAsType(source, R.id.profileReferralTextView, "field '_referralTextView'", TextView.class);
    // Buttons that bind only a method are found untyped; the local field exists just for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.profileEmailHelpButton, "method 'onClickEmailHelpButton'");
    emailHelpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEmailHelpButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profileChangePasswordButton, "method 'onClickChangePasswordButton'");
    changePasswordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClickChangePasswordButton takes no argument, so the clicked view is not forwarded,
        // unlike the help handlers.
        target.onClickChangePasswordButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.profileReferralHelpButton, "method 'onClickReferralHelpButton'");
    referralHelpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReferralHelpButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profileReferFriendButton, "method 'onClickReferFriendButton'");
    referFriendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReferFriendButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.profileLogoutHelpButton, "method 'onClickLogoutHelpButton'");
    logoutHelpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogoutHelpButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profileLogoutButton, "method 'onClickLogoutButton'");
    logoutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogoutButton();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // A second unbind throws rather than running again on already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // References are dropped both ways: the activity stops holding its views, and the views stop
    // holding listeners that capture the activity.
    target._doneButton = null;
    target._emailTextView = null;
    target._referralLayout = null;
    target._referralTextView = null;

    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    emailHelpButtonView.setOnClickListener(null);
    emailHelpButtonView = null;
    changePasswordButtonView.setOnClickListener(null);
    changePasswordButtonView = null;
    referralHelpButtonView.setOnClickListener(null);
    referralHelpButtonView = null;
    referFriendButtonView.setOnClickListener(null);
    referFriendButtonView = null;
    logoutHelpButtonView.setOnClickListener(null);
    logoutHelpButtonView = null;
    logoutButtonView.setOnClickListener(null);
    logoutButtonView = null;
  }
}
