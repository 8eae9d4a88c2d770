/*
 * Runs sign-in, registration with an optional referral code, password reset and password change as
 * five panels inside one activity. The "action" intent extra, or whether a stored email exists,
 * picks the first panel. Button handlers validate the form and show a busy overlay. They then
 * start an api request whose listener either closes the activity or restores a usable panel.
 * ScreenManager decides which panel is visible and remembers the start, previous and current
 * panel, so back steps back one panel or closes. Registration takes two steps: the register form's
 * values are held until the referral panel submits them.
 */
package com.lanvidor.sms4cash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvidor.sms4cash.api.ChangePasswordApi;
import com.lanvidor.sms4cash.api.LoginApi;
import com.lanvidor.sms4cash.api.RegisterApi;
import com.lanvidor.sms4cash.api.ResetPasswordApi;
import com.lanvidor.sms4cash.data.Rewards;
import com.lanvidor.sms4cash.data.User;

public class LoginActivity extends AppCompatActivity {

    /**
     * Values read from the "action" intent extra in onCreate; ACTION_LET_IT_BE (0) is also used
     * when the extra is absent, and any unknown value falls into the same default branch.
     */
    public static final int ACTION_LET_IT_BE = 0;
    public static final int ACTION_LOGIN = 1;
    public static final int ACTION_REGISTER = 2;
    public static final int ACTION_CHANGE_PASSWORD = 3;

    /**
     * Parent of the five panels; showBusyProgress hides it and shows busyLayout instead, and
     * ScreenManager.onBackPressed reads busyLayout's visibility to refuse back while a request
     * runs.
     */
    @BindView(R.id.mainLayout)
    FrameLayout _mainLayout;

    @BindView(R.id.busyLayout)
    View _busyLayoutView;

    @BindView(R.id.busyLayoutMessage)
    TextView _busyLayoutMessageTextView;

    /**
     * Only one of the five panel layouts is visible at a time; ScreenManager.display sets each to
     * VISIBLE or GONE from _currentContent.
     */
    @BindView(R.id.loginLayout)
    View _loginLayout;

    @BindView(R.id.loginEmailEditText)
    EditText _loginEmailEditText;

    @BindView(R.id.loginPasswordEditText)
    EditText _loginPasswordEditText;

    @BindView(R.id.registerLayout)
    View _registerLayout;

    @BindView(R.id.registerEmailEditText)
    EditText _registerEmailEditText;

    @BindView(R.id.registerPasswordEditText)
    EditText _registerPasswordEditText;

    @BindView(R.id.registerConfirmPasswordEditText)
    EditText _registerConfirmPasswordEditText;

    @BindView(R.id.referredLayout)
    View _referredLayout;

    @BindView(R.id.referredDescriptionTextView)
    TextView _referredDescriptionTextView;

    @BindView(R.id.referredCodeEditText)
    EditText _referredCodeEditText;

    @BindView(R.id.forgotPasswordLayout)
    View _forgotPasswordLayout;

    @BindView(R.id.forgotPasswordEmailEditText)
    EditText _forgotPasswordEmailEditText;

    @BindView(R.id.changePasswordLayout)
    View _changePasswordLayout;

    @BindView(R.id.changePasswordOldPasswordEditText)
    EditText _changePasswordOldPasswordEditText;

    @BindView(R.id.changePasswordNewPasswordEditText)
    EditText _changePasswordNewPasswordEditText;

    @BindView(R.id.changePasswordConfirmNewPasswordEditText)
    EditText _changePasswordConfirmNewPasswordEditText;

    /**
     * Handled exactly like the system back key, through ScreenManager.onBackPressed.
     */
    @BindView(R.id.doneButton)
    ImageButton _doneButton;

    private int _action = ACTION_LET_IT_BE;

    /**
     * Carry the register form's values over to the referral panel; they are set only after all
     * register checks pass and are read by the RegisterApi call and its success callback.
     */
    String _registerEmail, _registerPassword;
    /**
     * Account email used across panels: seeded from the stored user, prefilled into the login
     * form, replaced after a successful login or on forgot-password submit, and passed to
     * ChangePasswordApi.
     */
    private String _email;
    private ScreenManager _screenManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView so the views exist, and ScreenManager is built
        // afterwards because its show methods write into the bound views.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        _action = intent.getIntExtra("action", ACTION_LET_IT_BE);

        // Read before choosing a panel because the default branch and ScreenLogin.show both use
        // it.
        _email = User.getInstance().getEmail();

        _screenManager = new ScreenManager(this);
        // Example: action 3 opens change password; with no extra and a stored email the login
        // panel opens, with an empty one the register panel opens cleared; whichever comes first
        // becomes _startContent, so back from it closes the activity.
        switch (_action) {
            case ACTION_LOGIN:
                _screenManager.showLogin();
                break;

            case ACTION_REGISTER:
                _screenManager.showRegister(true);
                break;

            case ACTION_CHANGE_PASSWORD:
                _screenManager.showChangePassword();
                break;

            case ACTION_LET_IT_BE:
            default:
                if (!TextUtils.isEmpty(_email))
                    _screenManager.showLogin();
                else
                    _screenManager.showRegister(true);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the screen manager instead of super, so it steps back through
        // panels rather than closing at once.
        _screenManager.onBackPressed();
    }

    // events

    @OnClick(R.id.doneButton)
    public void onClickDoneButton(View v) {
        _screenManager.onBackPressed();
    }

    @OnClick(R.id.loginLoginButton)
    public void onClickLoginLoginButton(View v) {
        // Validation failures are thrown as plain Exceptions whose message becomes the toast; the
        // same catch also reports anything thrown while building or starting the request.
        try {
            final String email = _loginEmailEditText.getText().toString();
            if (TextUtils.isEmpty(email))
                throw new Exception("you must enter an email address");

            String password = _loginPasswordEditText.getText().toString();
            if (TextUtils.isEmpty(password))
                throw new Exception("you must enter a password");

            // Example: "abcdefg" (7 characters) is rejected here without any request being sent.
            if (password.length() < 8)
                throw new Exception("password must be at least 8 characters long");

            // The overlay goes up before the request starts and blocks the panel and the back key
            // until a callback hides it.
            _screenManager.showBusyProgress("logging in ...");
            LoginApi api = new LoginApi(new LoginApi.ApiListener() {
                @Override
                public void onSuccess(boolean needToChangePassword) {
                    // The email is kept for the change-password request and later prefill; if the
                    // server asks for a new password the change-password panel is set before the
                    // overlay is removed, otherwise the activity closes with the overlay still
                    // shown.
                    _email = email;
                    User.getInstance().setLoginNow(email);
                    if (needToChangePassword) {
                        _screenManager.showChangePassword();
                        _screenManager.hideBusyProgress();
                    } else
                        finish();
                }

                @Override
                public void onError(String code, String message) {
                    _screenManager.hideBusyProgress();
                    MyApp.getInstance().showToast(LoginActivity.this, "Problem logging in: " + message);
                }
            });
            api.start(email, password);
        } catch (Exception e) {
            MyApp.getInstance().showToast(LoginActivity.this, e.getMessage());
        }
    }

    @OnClick(R.id.loginRegisterButton)
    public void onClickLoginRegisterButton(View v) {
        _screenManager.showRegister(true);
    }

    @OnClick(R.id.loginForgotPasswordButton)
    public void onClickLoginForgotPasswordButton(View v) {
        _screenManager.showForgotPassword();
    }

    @OnClick(R.id.registerRegisterButton)
    public void onClickRegisterRegisterButton(View v) {
        // Unlike login, no request is sent here; after the same email and length checks plus a
        // confirmation match, the values are stored and the referral panel is shown.
        try {
            final String email = _registerEmailEditText.getText().toString();
            if (TextUtils.isEmpty(email))
                throw new Exception("you must enter an email address");

            String password = _registerPasswordEditText.getText().toString();
            if (TextUtils.isEmpty(password))
                throw new Exception("you must enter a password");

            if (password.length() < 8)
                throw new Exception("password must be at least 8 characters long");

            String confirmPassword = _registerConfirmPasswordEditText.getText().toString();
            if (TextUtils.isEmpty(confirmPassword))
                throw new Exception("you must enter a confirmation password");

            // Compares the text exactly, so "password1" and "Password1" do not match.
            if (!TextUtils.equals(password, confirmPassword))
                throw new Exception("your confirm password must match your password");

            _registerEmail = email;
            _registerPassword = password;

            _screenManager.showReferred();
        } catch (Exception e) {
            MyApp.getInstance().showToast(LoginActivity.this, e.getMessage());
        }
    }

    @OnClick(R.id.registerLoginButton)
    public void onClickRegisterLoginButton(View v) {
        _screenManager.showLogin();
    }

    @OnClick(R.id.referredRegisterButton)
    public void onClickReferredRegisterButton(View v) {
        try {
            // The code is not checked and may be empty; it goes to RegisterApi as typed.
            final String referredCode = _referredCodeEditText.getText().toString();

            _screenManager.showBusyProgress("registering ...");
            RegisterApi api = new RegisterApi(new RegisterApi.ApiListener() {
                @Override
                public void onSuccess() {
                    // The user is marked logged in with the registered email and the activity
                    // closes; _email is not changed here.
                    User.getInstance().setLoginNow(_registerEmail);
                    finish();
                }

                @Override
                public void onError(String code, String message) {
                    _screenManager.hideBusyProgress();
                    MyApp.getInstance().showToast(LoginActivity.this, "Problem registering: " + message);
                    // An E_REGISTER_REFERRAL error keeps the referral panel so the code can be
                    // corrected; any other error returns to the register panel with clearForm
                    // false, keeping the typed email and passwords.
                    if (!TextUtils.equals(code, "E_REGISTER_REFERRAL"))
                        _screenManager.showRegister(false);
                }
            });
            api.start(_registerEmail, _registerPassword, referredCode);
        } catch (Exception e) {
            MyApp.getInstance().showToast(LoginActivity.this, e.getMessage());
        }
    }

    @OnClick(R.id.forgotPasswordSubmitButton)
    public void onClickForgotPasswordSubmitButton(View v) {
        try {
            String email = _forgotPasswordEmailEditText.getText().toString();
            if (TextUtils.isEmpty(email))
                throw new Exception("you must enter an email address");
            // Set before the request, so the login panel shown after success is prefilled with
            // this address; it stays set even if the reset fails.
            _email = email;

            _screenManager.showBusyProgress("resetting password ...");
            ResetPasswordApi api = new ResetPasswordApi(new ResetPasswordApi.ApiListener() {
                @Override
                public void onSuccess() {
                    MyApp.getInstance().showToast(LoginActivity.this, "Password reset - you will receive an email with your new password");
                    // The login panel is set before the overlay is removed; showLogin also clears
                    // the password field.
                    _screenManager.showLogin();
                    _screenManager.hideBusyProgress();
                }

                @Override
                public void onError(String code, String message) {
                    _screenManager.hideBusyProgress();
                    MyApp.getInstance().showToast(LoginActivity.this, "Problem resetting password: " + message);
                }

            });
            api.start(email);
        } catch (Exception e) {
            MyApp.getInstance().showToast(LoginActivity.this, e.getMessage());
        }
    }

    @OnClick(R.id.forgotPasswordLoginButton)
    public void onClickForgotPasswordLoginButton(View v) {
        _screenManager.showLogin();
    }

    @OnClick(R.id.forgotPasswordRegisterButton)
    public void onClickForgotPasswordRegisterButton(View v) {
        _screenManager.showRegister(true);
    }

    @OnClick(R.id.changePasswordSubmitButton)
    public void onClickChangePasswordSubmitButton(View v) {
        // Checks the old password is present, the new one is at least 8 characters and matches its
        // confirmation; the account sent is _email, from the stored user, the last login or the
        // forgot-password form.
        try {
            String oldPassword = _changePasswordOldPasswordEditText.getText().toString();
            if (TextUtils.isEmpty(oldPassword))
                throw new Exception("you must enter your old password");

            String newPassword = _changePasswordNewPasswordEditText.getText().toString();
            if (TextUtils.isEmpty(newPassword))
                throw new Exception("you must enter a new password");

            if (newPassword.length() < 8)
                throw new Exception("password must be at least 8 characters long");

            String confirmNewPassword = _changePasswordConfirmNewPasswordEditText.getText().toString();
            if (TextUtils.isEmpty(confirmNewPassword))
                throw new Exception("you must enter a confirmation password");

            if (!TextUtils.equals(newPassword, confirmNewPassword))
                throw new Exception("your confirm password must match your password");

            _screenManager.showBusyProgress("changing password ...");
            ChangePasswordApi api = new ChangePasswordApi(new ChangePasswordApi.ApiListener() {
                @Override
                public void onSuccess() {
                    // Success only closes the activity; the stored user is not touched here.
                    finish();
                }

                @Override
                public void onError(String code, String message) {
                    _screenManager.hideBusyProgress();
                    MyApp.getInstance().showToast(LoginActivity.this, "Problem changing password: " + message);
                }

            });
            // _email may still be empty if onCreate found no stored email and this panel was
            // opened through action 3.
            api.start(_email, oldPassword, newPassword);
        } catch (Exception e) {
            MyApp.getInstance().showToast(LoginActivity.this, e.getMessage());
        }
    }

    /**
     * Base for the panel helpers; it holds the manager so each subclass can call display after
     * filling its fields.
     */
    private class Screen {
        protected ScreenManager _screenManager;

        public Screen(ScreenManager screenManager) {
            _screenManager = screenManager;
        }
    }

    /**
     * Owns the panel helpers and the navigation state; every panel switch goes through
     * display(int), which records history before redrawing.
     */
    public class ScreenManager {
        public static final int CONTENT_NONE = 0;
        public static final int CONTENT_LOGIN = 1;
        public static final int CONTENT_REGISTER = 2;
        public static final int CONTENT_REFERRED = 3;
        public static final int CONTENT_FORGOT_PASSWORD = 4;
        public static final int CONTENT_CHANGE_PASSWORD = 5;

        private Context _context;

        private ScreenLogin _screenLogin;
        private ScreenRegister _screenRegister;
        private ScreenReferred _screenReferred;
        private ScreenForgotPassword _screenForgotPassword;
        private ScreenChangePassword _screenChangePassword;

        /**
         * _startContent is set only by the first display call and never reset, so it marks the
         * panel opened by onCreate; _previousContent remembers just one step back.
         */
        private int _startContent = CONTENT_NONE;
        private int _previousContent = CONTENT_NONE;
        private int _currentContent = CONTENT_NONE;

        public ScreenManager(Context context) {
            _context = context;

            _screenLogin = new ScreenLogin(this);
            _screenRegister = new ScreenRegister(this);
            _screenReferred = new ScreenReferred(this);
            _screenForgotPassword = new ScreenForgotPassword(this);
            _screenChangePassword = new ScreenChangePassword(this);
        }

        public Context getContext() {
            return _context;
        }

        /**
         * Example: starting on login, then forgot password, gives start LOGIN, previous LOGIN,
         * current FORGOT_PASSWORD; back shows login, and the next back closes the activity.
         */
        private void display(int content) {
            _previousContent = _currentContent;
            _currentContent = content;
            if (_startContent == CONTENT_NONE)
                _startContent = content;
            display();
        }

        /**
         * Each layout is made visible only when it matches _currentContent, so CONTENT_NONE would
         * hide all five.
         */
        private void display() {
            _loginLayout.setVisibility(_currentContent == CONTENT_LOGIN ? View.VISIBLE : View.GONE);
            _registerLayout.setVisibility(_currentContent == CONTENT_REGISTER ? View.VISIBLE : View.GONE);
            _referredLayout.setVisibility(_currentContent == CONTENT_REFERRED ? View.VISIBLE : View.GONE);
            _forgotPasswordLayout.setVisibility(_currentContent == CONTENT_FORGOT_PASSWORD ? View.VISIBLE : View.GONE);
            _changePasswordLayout.setVisibility(_currentContent == CONTENT_CHANGE_PASSWORD ? View.VISIBLE : View.GONE);
        }

        public void showLogin() {
            _screenLogin.show();
        }

        public void showRegister(boolean clearForm) {
            _screenRegister.show(clearForm);
        }

        public void showReferred() {
            _screenReferred.show();
        }

        public void showForgotPassword() {
            _screenForgotPassword.show();
        }

        public void showChangePassword() {
            _screenChangePassword.show();
        }

        /**
         * Hides the whole main layout, not just the current panel, and leaves _currentContent
         * unchanged, so hideBusyProgress brings back the same panel.
         */
        public void showBusyProgress(final String message) {
            _busyLayoutMessageTextView.setText(message);
            _busyLayoutView.setVisibility(View.VISIBLE);
            _mainLayout.setVisibility(View.GONE);
        }

        public void hideBusyProgress() {
            _busyLayoutView.setVisibility(View.GONE);
            _mainLayout.setVisibility(View.VISIBLE);
        }

        /**
         * While the overlay is visible, back only shows a toast and navigation is left unchanged.
         */
        public void onBackPressed() {
            if (_busyLayoutView.getVisibility() == View.VISIBLE)
                MyApp.getInstance().showToast(LoginActivity.this, "a bit busy!");
            else {
                // Login, register, referral and forgot-password panels close the activity when
                // they are the start panel and otherwise step back one panel; the change-password
                // panel closes the activity whatever the start panel was.
                if (_currentContent == CONTENT_LOGIN) {
                    if (_startContent == CONTENT_LOGIN)
                        finish();
                    else
                        showPreviousContent();
                } else if (_currentContent == CONTENT_REGISTER) {
                    if (_startContent == CONTENT_REGISTER)
                        finish();
                    else
                        showPreviousContent();
                } else if (_currentContent == CONTENT_REFERRED) {
                    if (_startContent == CONTENT_REFERRED)
                        finish();
                    else
                        showPreviousContent();
                } else if (_currentContent == CONTENT_FORGOT_PASSWORD) {
                    if (_startContent == CONTENT_FORGOT_PASSWORD)
                        finish();
                    else
                        showPreviousContent();
                } else if (_currentContent == CONTENT_CHANGE_PASSWORD) {
                    finish();
                }
            }
        }

        /**
         * Only a previous login, register or referral panel is reopened; forgot password, change
         * password or none falls to the default branch and closes the activity.
         */
        private void showPreviousContent() {
            switch (_previousContent) {
                case CONTENT_LOGIN:
                    showLogin();
                    break;

                case CONTENT_REGISTER:
                // Returning from the referral screen goes back to registration with clearForm
                // false, so the email and passwords already typed are kept.
                case CONTENT_REFERRED:
                    showRegister(false);
                    break;

                default:
                    finish();
                    break;
            }
        }
    }

    public class ScreenLogin extends Screen {
        public ScreenLogin(ScreenManager screenManager) {
            super(screenManager);
        }

        /**
         * The email field is refilled from _email and the password field is cleared each time the
         * panel is shown.
         */
        public void show() {
            _loginEmailEditText.setText(_email);
            _loginPasswordEditText.setText("");
            _screenManager.display(ScreenManager.CONTENT_LOGIN);
        }
    }

    public class ScreenRegister extends Screen {
        public ScreenRegister(ScreenManager screenManager) {
            super(screenManager);
        }

        /**
         * Entry points pass true for an empty form; returning from the referral panel or after a
         * register error passes false to keep the typed values.
         */
        public void show(boolean clearForm) {
            if (clearForm) {
                _registerEmailEditText.setText("");
                _registerPasswordEditText.setText("");
                _registerConfirmPasswordEditText.setText("");
            }
            _screenManager.display(ScreenManager.CONTENT_REGISTER);
        }
    }

    public class ScreenReferred extends Screen {
        public ScreenReferred(ScreenManager screenManager) {
            super(screenManager);
        }

        public void show() {
            // The description is rebuilt on each show from the current settings, so changed reward
            // or threshold values appear the next time; the reward amount goes through
            // Rewards.formatCurrency.
            _referredDescriptionTextView.setText("If you have a referral code, enter it here and you will earn a " +
                    Rewards.formatCurrency(MyAppSettings.getInstance().getReferralReward()) +
                    " bonus when you have sent " +
                    MyAppSettings.getInstance().getReferralThreshold() +
                    " messages that have been approved");

            // Cleared on each show, so a code from an earlier attempt is not resent.
            _referredCodeEditText.setText("");
            _screenManager.display(ScreenManager.CONTENT_REFERRED);
        }
    }

    public class ScreenForgotPassword extends Screen {
        public ScreenForgotPassword(ScreenManager screenManager) {
            super(screenManager);
        }

        public void show() {
            // Cleared on each show, so the field starts empty even after a failed reset.
            _forgotPasswordEmailEditText.setText("");
            _screenManager.display(ScreenManager.CONTENT_FORGOT_PASSWORD);
        }
    }

    public class ScreenChangePassword extends Screen {
        public ScreenChangePassword(ScreenManager screenManager) {
            super(screenManager);
        }

        public void show() {
            // All three fields are cleared on each show, so no password typed earlier carries
            // over.
            _changePasswordOldPasswordEditText.setText("");
            _changePasswordNewPasswordEditText.setText("");
            _changePasswordConfirmNewPasswordEditText.setText("");
            _screenManager.display(ScreenManager.CONTENT_CHANGE_PASSWORD);
        }
    }
}
