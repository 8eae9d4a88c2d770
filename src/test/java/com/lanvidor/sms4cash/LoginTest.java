/*
 * Drives LoginActivity's register, referral, login, forgot password and change password panels
 * against the test server. Tests type into and tap the real views, wait on the server's reply with
 * waitFor, and check the latest toast, which panel shows, and the passwords the server holds. The
 * validation tests go through assertRefused, which counts toasts around a single tap. They end by
 * checking the server has no install record for this install id, showing no request reached it.
 */
package com.lanvidor.sms4cash;

import android.app.Activity;
import android.content.Intent;

import com.lanvidor.sms4cash.api.ResetPasswordApi;
import com.lanvidor.sms4cash.data.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login screen's panels: register with a referral code, log in, reset and change a password. */
public class LoginTest extends AppTestBase {
    /**
     * Shared test emails; LaunchTest and ProfileTest import AMY.
     */
    static final String AMY = "amy@example.com", BOB = "bob@example.com";

    /** Job 2: an email already taken goes back to the form, a bad code keeps the referral panel. */
    @Test
    public void registersWithReferralCode() throws Exception {
        registerAndLogIn(AMY, "amy-secret");
        // The first account's referral code is kept so the second registration can try a bad code
        // and then a real one.
        String code = User.getInstance().getReferral();
        // Logging out leaves the first account on the server, which sets up the email clash below.
        User.getInstance().setLogout();
        LoginActivity login = launch(LoginActivity.class);
        tap(login, R.id.loginRegisterButton);
        // The taken email is typed on purpose; the server, not the form, refuses it.
        type(login, R.id.registerEmailEditText, AMY);
        type(login, R.id.registerPasswordEditText, "bob-secret");
        type(login, R.id.registerConfirmPasswordEditText, "bob-secret");
        tap(login, R.id.registerRegisterButton);
        // Register sends nothing yet: it moves to the referral panel, and the request goes from
        // there.
        assertTrue(shown(login, R.id.referredLayout));
        tap(login, R.id.referredRegisterButton);
        // On the server's refusal the register panel comes back with the typed fields kept, as the
        // confirm password check shows.
        waitFor(() -> shown(login, R.id.registerLayout) && shown(login, R.id.mainLayout));
        assertEquals("Problem registering: " + AMY + " is already registered", ShadowToast.getTextOfLatestToast());
        assertEquals("bob-secret", text(login, R.id.registerConfirmPasswordEditText));

        // Only the email changes; the password fields still hold the earlier values.
        type(login, R.id.registerEmailEditText, BOB);
        tap(login, R.id.registerRegisterButton);
        type(login, R.id.referredCodeEditText, "NOSUCH");
        tap(login, R.id.referredRegisterButton);
        waitFor(() -> "Problem registering: unknown referral code NOSUCH".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(login, R.id.referredLayout) && shown(login, R.id.mainLayout));
        // No password on the server for the new email means the bad code made no account.
        assertNull(server.getPassword(BOB));

        type(login, R.id.referredCodeEditText, code);
        tap(login, R.id.referredRegisterButton);
        // With the first account's code the registration succeeds, the screen finishes and the new
        // user is logged in.
        waitFor(login::isFinishing);
        assertEquals("bob-secret", server.getPassword(BOB));
        assertEquals(BOB, User.getInstance().getEmail());
        assertTrue(User.getInstance().getIsLoggedIn());
    }

    /** Job 3: a login closes the screen; after a reset the server makes the next login change the password. */
    @Test
    public void logsInAndChangesPasswordAfterReset() throws Exception {
        registerAndLogIn(AMY, "amy-secret");
        User.getInstance().setLogout();
        LoginActivity login = launch(LoginActivity.class);
        // The login panel is filled with the last user's email, so only the password is typed.
        assertEquals(AMY, text(login, R.id.loginEmailEditText));
        type(login, R.id.loginPasswordEditText, "amy-secret");
        tap(login, R.id.loginLoginButton);
        waitFor(login::isFinishing);
        assertTrue(User.getInstance().getIsLoggedIn());

        // A one-element array lets the anonymous listener set a flag the waitFor lambda can read,
        // since captured locals must be effectively final.
        boolean[] reset = {false};
        // The reset goes through the app's own api class rather than the forgot panel; onError
        // throws an AssertionError instead of setting the flag.
        new ResetPasswordApi(new ResetPasswordApi.ApiListener() {
            @Override
            public void onSuccess() {
                reset[0] = true;
            }

            @Override
            public void onError(String ecode, String error) {
                throw new AssertionError(ecode + " " + error);
            }
        }).start(AMY);
        waitFor(() -> reset[0]);
        User.getInstance().setLogout();
        // The server keeps the password it generated, so the test reads it as the one that was
        // emailed.
        String emailed = server.getPassword(AMY);
        LoginActivity again = launch(LoginActivity.class);
        type(again, R.id.loginPasswordEditText, emailed);
        tap(again, R.id.loginLoginButton);
        // Logging in with the generated password leaves the user logged in but shows the change
        // password panel instead of finishing.
        waitFor(() -> shown(again, R.id.changePasswordLayout) && shown(again, R.id.mainLayout));
        assertFalse(again.isFinishing());
        assertTrue(User.getInstance().getIsLoggedIn());
        type(again, R.id.changePasswordOldPasswordEditText, emailed);
        type(again, R.id.changePasswordNewPasswordEditText, "amy-chosen");
        type(again, R.id.changePasswordConfirmNewPasswordEditText, "amy-chosen");
        tap(again, R.id.changePasswordSubmitButton);
        waitFor(again::isFinishing);
        assertEquals("amy-chosen", server.getPassword(AMY));
    }

    /** Job 4: the forgot panel has the server email a new password and returns to login with that email. */
    @Test
    public void resetsForgottenPassword() throws Exception {
        registerAndLogIn(AMY, "amy-secret");
        // A second account is registered so the reset can be shown to change only the requested
        // email's password.
        registerAndLogIn(BOB, "bob-secret");
        User.getInstance().setLogout();
        LoginActivity login = launch(LoginActivity.class);
        tap(login, R.id.loginForgotPasswordButton);
        assertTrue(shown(login, R.id.forgotPasswordLayout));
        type(login, R.id.forgotPasswordEmailEditText, AMY);
        tap(login, R.id.forgotPasswordSubmitButton);
        // After the reset the screen returns to the login panel with the email carried over.
        waitFor(() -> shown(login, R.id.loginLayout) && shown(login, R.id.mainLayout));
        assertEquals("Password reset - you will receive an email with your new password", ShadowToast.getTextOfLatestToast());
        assertEquals(AMY, text(login, R.id.loginEmailEditText));
        assertNotEquals("amy-secret", server.getPassword(AMY));
        assertEquals("bob-secret", server.getPassword(BOB));
    }

    /** Taps the button and checks that it was refused with the message, the form still showing. */
    private static void assertRefused(Activity activity, int button, String message) {
        // Counting before the tap makes the check exact: there must be one new toast, not merely
        // an older toast with the same text.
        int toasts = ShadowToast.shownToastCount();
        tap(activity, button);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // A hidden busy layout shows no request was started.
        assertFalse(shown(activity, R.id.busyLayout));
    }

    /** Register, login and forgot password: each bad field is refused with its reason and nothing is sent. */
    @Test
    public void refusesBadFieldsWithoutSending() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        // With no user ever logged in, the screen opens on the register panel.
        assertTrue(shown(login, R.id.registerLayout));
        // Each field is filled just enough to pass the previous check, so the messages arrive in
        // the form's order. For example, seven77 has 7 characters and is refused for length, while
        // eight888 has 8 and passes on to the confirm checks.
        assertRefused(login, R.id.registerRegisterButton, "you must enter an email address");
        type(login, R.id.registerEmailEditText, AMY);
        assertRefused(login, R.id.registerRegisterButton, "you must enter a password");
        type(login, R.id.registerPasswordEditText, "seven77");
        assertRefused(login, R.id.registerRegisterButton, "password must be at least 8 characters long");
        type(login, R.id.registerPasswordEditText, "eight888");
        assertRefused(login, R.id.registerRegisterButton, "you must enter a confirmation password");
        type(login, R.id.registerConfirmPasswordEditText, "eight889");
        assertRefused(login, R.id.registerRegisterButton, "your confirm password must match your password");
        assertTrue(shown(login, R.id.registerLayout));

        tap(login, R.id.registerLoginButton);
        assertRefused(login, R.id.loginLoginButton, "you must enter an email address");
        type(login, R.id.loginEmailEditText, AMY);
        assertRefused(login, R.id.loginLoginButton, "you must enter a password");
        type(login, R.id.loginPasswordEditText, "seven77");
        assertRefused(login, R.id.loginLoginButton, "password must be at least 8 characters long");

        tap(login, R.id.loginForgotPasswordButton);
        assertRefused(login, R.id.forgotPasswordSubmitButton, "you must enter an email address");
        // After settle, the server's lack of an install record for this install id shows nothing
        // was sent.
        settle();
        assertNull(server.getInstall(MyApp.getInstance().getInstallId()));
    }

    /** Change password: each bad field is refused with its reason and nothing is sent. */
    @Test
    public void changePasswordRefusesBadFieldsWithoutSending() throws Exception {
        // The change panel is opened directly through the action extra, with no user logged in, so
        // only the form's own rules are tested.
        Intent intent = new Intent(app, LoginActivity.class).putExtra("action", LoginActivity.ACTION_CHANGE_PASSWORD);
        LoginActivity change = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertTrue(shown(change, R.id.changePasswordLayout));
        assertRefused(change, R.id.changePasswordSubmitButton, "you must enter your old password");
        type(change, R.id.changePasswordOldPasswordEditText, "old-secret");
        assertRefused(change, R.id.changePasswordSubmitButton, "you must enter a new password");
        type(change, R.id.changePasswordNewPasswordEditText, "seven77");
        assertRefused(change, R.id.changePasswordSubmitButton, "password must be at least 8 characters long");
        type(change, R.id.changePasswordNewPasswordEditText, "eight888");
        assertRefused(change, R.id.changePasswordSubmitButton, "you must enter a confirmation password");
        type(change, R.id.changePasswordConfirmNewPasswordEditText, "eight889");
        assertRefused(change, R.id.changePasswordSubmitButton, "your confirm password must match your password");
        assertTrue(shown(change, R.id.changePasswordLayout));
        settle();
        assertNull(server.getInstall(MyApp.getInstance().getInstallId()));
    }
}
