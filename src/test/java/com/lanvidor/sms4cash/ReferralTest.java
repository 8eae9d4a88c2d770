/*
 * Tests the referral screen: the user's code is shown, an invitation is emailed through a dialog,
 * and Share opens a chooser with the server's share link. Dialogs are found through latestDialog
 * and read with the message and editText helpers from RewardsTest.
 */
package com.lanvidor.sms4cash;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.lanvidor.sms4cash.data.User;

import org.junit.Test;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.lanvidor.sms4cash.RewardsTest.editText;
import static com.lanvidor.sms4cash.RewardsTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: refer a friend by email, and share the link. */
public class ReferralTest extends AppTestBase {

    @Test
    public void referAFriendByEmailWithTheUsersCode() throws Exception {
        registerAndLogIn("ann@example.com", "secret1");
        ReferralActivity referral = launch(ReferralActivity.class);
        String code = User.getInstance().getReferral();
        assertEquals(code, text(referral, R.id.referralCodeTextView));

        tap(referral, R.id.referralEmailButton);
        AlertDialog ask = (AlertDialog) latestDialog();
        assertEquals("Send", ask.getButton(BUTTON_POSITIVE).getText().toString());
        // editText walks the dialog's views to find its input field.
        editText(ask).setText("bob@example.com");
        ask.getButton(BUTTON_POSITIVE).performClick();
        // The server's reply replaces the ask dialog with a confirmation, so waiting for a
        // different latest dialog waits for the server.
        waitFor(() -> latestDialog() != ask);
        assertEquals("We have emailed bob@example.com an invitation with your referral code " + code + ".",
                message(latestDialog()));
        ((AlertDialog) latestDialog()).getButton(BUTTON_POSITIVE).performClick();
        // After OK and settle, the confirmation is closed and the referral screen stays open.
        settle();
        assertFalse(latestDialog().isShowing());
        assertFalse(referral.isFinishing());
    }

    @Test
    public void shareOffersTheServersShareLinkInAChooser() throws Exception {
        server.setSettingsVersion("29991232");      // newer settings, with the server's share link
        registerAndLogIn("ann@example.com", "secret1");
        ReferralActivity referral = launch(ReferralActivity.class);

        tap(referral, R.id.shareButton);
        Intent chooser = shadowOf(referral).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The text must end with the server's URL plus a trailing slash, exactly as the settings
        // sent it.
        assertEquals("Sms4Cash: Trade your SMS for Cash using your text allowance. " + server.getUrl() + "/",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
