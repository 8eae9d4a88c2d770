/*
 * Tests the profile screen: changing the password from it, and, with the profile opened from the
 * drawer of a launched app, the account details and the logout confirmation. answer clicks a
 * button of the latest dialog and idles the main looper. The profile's result is handed back to
 * the main screen by hand to show the app exits on logout.
 */
package com.lanvidor.sms4cash;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.lanvidor.sms4cash.data.User;

import org.junit.Test;

import static com.lanvidor.sms4cash.LoginTest.AMY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen: change password, account details and logout. */
public class ProfileTest extends AppTestBase {

    /** Job 5. */
    @Test
    public void changesPasswordFromProfile() throws Exception {
        registerAndLogIn(AMY, "amy-secret");
        ProfileActivity profile = launch(ProfileActivity.class);
        tap(profile, R.id.profileChangePasswordButton);
        // The change button starts the login screen, which opens on its change password panel.
        Activity change = openNext(profile);
        assertTrue(shown(change, R.id.changePasswordLayout));
        type(change, R.id.changePasswordOldPasswordEditText, "amy-secret");
        type(change, R.id.changePasswordNewPasswordEditText, "amy-chosen");
        type(change, R.id.changePasswordConfirmNewPasswordEditText, "amy-chosen");
        tap(change, R.id.changePasswordSubmitButton);
        waitFor(change::isFinishing);
        assertEquals("amy-chosen", server.getPassword(AMY));
        // Changing the password does not log the user out.
        assertTrue(User.getInstance().getIsLoggedIn());
    }

    /**
     * Clicks the given button of the latest AlertDialog, then idles the main looper so work posted
     * by the click, such as finishing, has run before the asserts.
     */
    private static void answer(int button) {
        ((AlertDialog) latestDialog()).getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Job 16: opened from the drawer; No keeps the user, Yes logs out and the app exits. */
    @Test
    public void showsAccountAndLogsOut() throws Exception {
        registerAndLogIn(AMY, "amy-secret");
        // Marked as onboarded so launching opens the dashboard rather than the first-run How it
        // works screen.
        AppPreferences.getInstance().setOnboarded(true);
        MainActivity main = LaunchTest.launchApp();
        waitFor(() -> !shown(main, R.id.busyLayout));
        tap(main, R.id.menu_icon);
        tap(main, R.id.menuOptionProfile);
        Activity profile = openNext(main);
        assertEquals(AMY, text(profile, R.id.profileEmailTextView));
        // The new account's referral code is six characters long and is shown as is in the
        // profile.
        assertEquals(6, User.getInstance().getReferral().length());
        assertEquals(User.getInstance().getReferral(), text(profile, R.id.profileReferralTextView));
        assertTrue(shown(profile, R.id.profileReferralLayout));

        tap(profile, R.id.profileLogoutButton);
        // No closes the dialog and changes nothing.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(User.getInstance().getIsLoggedIn());
        assertFalse(profile.isFinishing());

        tap(profile, R.id.profileLogoutButton);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(User.getInstance().getIsLoggedIn());
        assertTrue(profile.isFinishing());
        // Robolectric does not pass results back by itself; handing main the profile's result code
        // makes main finish too.
        shadowOf(main).receiveResult(profile.getIntent(), shadowOf(profile).getResultCode(), null);
        assertTrue(main.isFinishing());
    }
}
