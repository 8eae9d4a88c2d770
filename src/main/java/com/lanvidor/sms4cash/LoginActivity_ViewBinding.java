/*
 * Connects a LoginActivity to the views in its layout and routes their clicks back to it. A
 * constructor looks up each required view by id, stores it in the activity's fields, and attaches
 * click listeners that call the activity's onClick methods. Views that only need a click listener
 * are kept in this class's own fields rather than on the activity. unbind() reverses all of it
 * once: it nulls the activity's view fields, detaches every listener and drops the target, so it
 * must come after a constructor and may not be called twice.
 */
package com.lanvidor.sms4cash;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); null means the bindings are already cleared, and a
   * later unbind() throws on that.
   */
  private LoginActivity target;

  /**
   * Each of these fields keeps a view that has a click listener, so unbind() can detach it; for
   * most buttons this is the only reference, because the activity gets no field for them.
   */
  private View doneButtonView;

  private View loginForgotPasswordButtonView;

  private View loginLoginButtonView;

  private View loginRegisterButtonView;

  private View registerRegisterButtonView;

  private View registerLoginButtonView;

  private View referredRegisterButtonView;

  private View forgotPasswordSubmitButtonView;

  private View forgotPasswordLoginButtonView;

  private View forgotPasswordRegisterButtonView;

  private View changePasswordSubmitButtonView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set;
   * otherwise the lookups fail and throw.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lets the caller choose the root view to search from; every lookup below covers only that view
   * and its descendants.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is missing under source; the
    // description string is used in that message to name the field and method involved.
    view = Utils.findRequiredView(source, R.id.doneButton, "field '_doneButton' and method 'onClickDoneButton'");
    // castView throws if the found view is not an ImageButton, so a layout type change shows up
    // here instead of as a later ClassCastException.
    target._doneButton = Utils.castView(view, R.id.doneButton, "field '_doneButton'", ImageButton.class);
    doneButtonView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // runs its next posted task, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged as the handler's argument.
        target.onClickDoneButton(p0);
      }
    });
    // findRequiredViewAsType does the find and the type check in one call and throws in the same
    // cases as the two-step form above.
    target._loginEmailEditText = Utils.findRequiredViewAsType(source, R.id.loginEmailEditText, "field '_loginEmailEditText'", EditText.class);
    target._loginPasswordEditText = Utils.findRequiredViewAsType(source, R.id.loginPasswordEditText, "field '_loginPasswordEditText'", EditText.class);
    target._registerEmailEditText = Utils.findRequiredViewAsType(source, R.id.registerEmailEditText, "field '_registerEmailEditText'", EditText.class);
    target._registerPasswordEditText = Utils.findRequiredViewAsType(source, R.id.registerPasswordEditText, "field '_registerPasswordEditText'", EditText.class);
    target._registerConfirmPasswordEditText = Utils.findRequiredViewAsType(source, R.id.registerConfirmPasswordEditText, "field '_registerConfirmPasswordEditText'", EditText.class);
    target._referredDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.referredDescriptionTextView, "field '_referredDescriptionTextView'", TextView.class);
    target._referredCodeEditText = Utils.findRequiredViewAsType(source, R.id.referredCodeEditText, "field '_referredCodeEditText'", EditText.class);
    target._forgotPasswordEmailEditText = Utils.findRequiredViewAsType(source, R.id.forgotPasswordEmailEditText, "field '_forgotPasswordEmailEditText'", EditText.class);
    target._changePasswordOldPasswordEditText = Utils.findRequiredViewAsType(source, R.id.changePasswordOldPasswordEditText, "field '_changePasswordOldPasswordEditText'", EditText.class);
    target._changePasswordNewPasswordEditText = Utils.findRequiredViewAsType(source, R.id.changePasswordNewPasswordEditText, "field '_changePasswordNewPasswordEditText'", EditText.class);
    target._changePasswordConfirmNewPasswordEditText = Utils.findRequiredViewAsType(source, R.id.changePasswordConfirmNewPasswordEditText, "field '_changePasswordConfirmNewPasswordEditText'", EditText.class);
    // The busy overlay and the section layouts below are bound as plain View, so only View methods
    // are available on them without a cast.
    target._busyLayoutView = Utils.findRequiredView(source, R.id.busyLayout, "field '_busyLayoutView'");
    target._busyLayoutMessageTextView = Utils.findRequiredViewAsType(source, R.id.busyLayoutMessage, "field '_busyLayoutMessageTextView'", TextView.class);
    target._mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field '_mainLayout'", FrameLayout.class);
    target._loginLayout = Utils.findRequiredView(source, R.id.loginLayout, "field '_loginLayout'");
    target._registerLayout = Utils.findRequiredView(source, R.id.registerLayout, "field '_registerLayout'");
    target._referredLayout = Utils.findRequiredView(source, R.id.referredLayout, "field '_referredLayout'");
    target._forgotPasswordLayout = Utils.findRequiredView(source, R.id.forgotPasswordLayout, "field '_forgotPasswordLayout'");
    target._changePasswordLayout = Utils.findRequiredView(source, R.id.changePasswordLayout, "field '_changePasswordLayout'");
    // This button and the ones after it are bound only for their click handlers; the description
    // says "method" and no activity field is set.
    view = Utils.findRequiredView(source, R.id.loginForgotPasswordButton, "method 'onClickLoginForgotPasswordButton'");
    loginForgotPasswordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoginForgotPasswordButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginLoginButton, "method 'onClickLoginLoginButton'");
    loginLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoginLoginButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginRegisterButton, "method 'onClickLoginRegisterButton'");
    loginRegisterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoginRegisterButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.registerRegisterButton, "method 'onClickRegisterRegisterButton'");
    registerRegisterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegisterRegisterButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.registerLoginButton, "method 'onClickRegisterLoginButton'");
    registerLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegisterLoginButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.referredRegisterButton, "method 'onClickReferredRegisterButton'");
    referredRegisterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReferredRegisterButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotPasswordSubmitButton, "method 'onClickForgotPasswordSubmitButton'");
    forgotPasswordSubmitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForgotPasswordSubmitButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotPasswordLoginButton, "method 'onClickForgotPasswordLoginButton'");
    forgotPasswordLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForgotPasswordLoginButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotPasswordRegisterButton, "method 'onClickForgotPasswordRegisterButton'");
    forgotPasswordRegisterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForgotPasswordRegisterButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.changePasswordSubmitButton, "method 'onClickChangePasswordSubmitButton'");
    changePasswordSubmitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangePasswordSubmitButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind(), whose field and listener clears would otherwise run on
    // nulls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the work below, so the instance counts as unbound even if a
    // later step throws.
    this.target = null;

    // Nulling the activity's fields drops its references to the layout's views, which can then be
    // collected with the view tree.
    target._doneButton = null;
    target._loginEmailEditText = null;
    target._loginPasswordEditText = null;
    target._registerEmailEditText = null;
    target._registerPasswordEditText = null;
    target._registerConfirmPasswordEditText = null;
    target._referredDescriptionTextView = null;
    target._referredCodeEditText = null;
    target._forgotPasswordEmailEditText = null;
    target._changePasswordOldPasswordEditText = null;
    target._changePasswordNewPasswordEditText = null;
    target._changePasswordConfirmNewPasswordEditText = null;
    target._busyLayoutView = null;
    target._busyLayoutMessageTextView = null;
    target._mainLayout = null;
    target._loginLayout = null;
    target._registerLayout = null;
    target._referredLayout = null;
    target._forgotPasswordLayout = null;
    target._changePasswordLayout = null;

    // Each anonymous listener captures the target activity, so removing it stops a view that
    // outlives the binding from keeping the activity reachable or calling into it.
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    loginForgotPasswordButtonView.setOnClickListener(null);
    loginForgotPasswordButtonView = null;
    loginLoginButtonView.setOnClickListener(null);
    loginLoginButtonView = null;
    loginRegisterButtonView.setOnClickListener(null);
    loginRegisterButtonView = null;
    registerRegisterButtonView.setOnClickListener(null);
    registerRegisterButtonView = null;
    registerLoginButtonView.setOnClickListener(null);
    registerLoginButtonView = null;
    referredRegisterButtonView.setOnClickListener(null);
    referredRegisterButtonView = null;
    forgotPasswordSubmitButtonView.setOnClickListener(null);
    forgotPasswordSubmitButtonView = null;
    forgotPasswordLoginButtonView.setOnClickListener(null);
    forgotPasswordLoginButtonView = null;
    forgotPasswordRegisterButtonView.setOnClickListener(null);
    forgotPasswordRegisterButtonView = null;
    changePasswordSubmitButtonView.setOnClickListener(null);
    changePasswordSubmitButtonView = null;
  }
}
