/*
 * Drives the number-check screen, which sends a test SMS to the destination number and then asks
 * the server every 5 s whether it arrived. The test hands the sent SMS to the server through
 * SmsNetwork, advances the looper clock to fire each check, and counts toasts to know that a reply
 * came back. It covers a found SMS confirmed free, six empty checks ending on the problem panel
 * with a new number, and the permission-reason dialog.
 */
package com.lanvidor.sms4cash;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvidor.sms4cash.data.Destination;
import com.lanvidor.sms4cash.data.Install;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckSmsTest extends AppTestBase {
    /**
     * Each test starts registered and logged in with SEND_SMS granted, so the test button sends
     * straight away unless a test denies the permission.
     */
    @Before
    public void logIn() throws Exception {
        registerAndLogIn("ann@example.com", "secret1");
        grantSmsPermission();
    }

    /** Lets the screen's 5 s check timer fire, then waits for the server's reply (each reply shows a toast). */
    private static void nextCheck() throws InterruptedException {
        // The count is taken before the clock moves, so only a toast from this check satisfies the
        // wait.
        int toasts = ShadowToast.shownToastCount();
        // Advancing the paused main looper by 5 s fires the check timer without waiting in real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    /** Job 7: the test SMS reaches the number, the check finds it, and the user confirms it free. */
    @Test
    public void testSmsArrivesAndNumberIsConfirmedFree() throws Exception {
        CheckSmsActivity screen = launch(CheckSmsActivity.class);
        // The number is the one assigned at registration.
        String number = Destination.getInstance().getNumber();
        assertEquals(number, ((TextView) screen.findViewById(R.id.currentDestinationTextView)).getText().toString());
        tap(screen, R.id.testYourNumberButton);
        assertTrue(shown(screen, R.id.busyCancelLayout));
        // The SMS is delivered before the first check, so that check finds it.
        String sms = deliverSms();
        // The sent text must end with "Sms4Cash-", the install id, "-", a dot and digits; the
        // server matches arrivals on that code.
        assertTrue(sms, sms.matches(".* Sms4Cash-" + Install.getInstance().getId() + "-\\.\\d+"));
        nextCheck();
        assertTrue(shown(screen, R.id.checkSmsSendOkLayout));
        assertEquals(number, ((TextView) screen.findViewById(R.id.destinationOkTextView)).getText().toString());

        // OK on the confirmation dialog confirms the number free with the server, and the screen
        // then finishes.
        tap(screen, R.id.continueToEarnButton);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
        // The screen finishes with RESULT_OK for whichever screen started it.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The server's install record and the local Destination must both show the number as
        // working and free.
        Map<String, Object> install = server.getInstall(app.getInstallId());
        assertEquals(true, install.get("working"));
        assertEquals(true, install.get("free"));
        assertTrue(Destination.getInstance().getWorking() && Destination.getInstance().getFree());
    }

    /** Job 7: no SMS arrives in six checks, the problem panel shows, and "test another" gives a new number. */
    @Test
    public void numberWithoutSmsEndsOnProblemPanelAndSwitchGivesNewNumber() throws Exception {
        CheckSmsActivity screen = launch(CheckSmsActivity.class);
        String number = Destination.getInstance().getNumber();
        tap(screen, R.id.testYourNumberButton);
        // No SMS is delivered, and the first five checks leave the busy panel up.
        for (int i = 0; i < 5; i++) {
            nextCheck();
            assertTrue(shown(screen, R.id.busyCancelLayout));
        }
        // The sixth empty check gives up and shows the problem panel.
        nextCheck();
        assertTrue(shown(screen, R.id.checkSmsSendProblemLayout));

        // The server is asked for another number, and the screen returns to its send panel once
        // the reply arrives.
        tap(screen, R.id.testAnotherNumberButton);
        waitFor(() -> shown(screen, R.id.checkSmsSendLayout));
        String newNumber = ((TextView) screen.findViewById(R.id.currentDestinationTextView)).getText().toString();
        assertNotEquals(number, newNumber);
        // The new number shown must be the one the server now holds for this install.
        assertEquals(server.getInstall(app.getInstallId()).get("number"), newNumber);
    }

    /** Asked again after a refusal, the screen gives its reason first: Cancel refuses, OK asks Android. */
    @Test
    public void permissionReasonComesBeforeTheRequest() throws Exception {
        // Denied, with a rationale requested, the screen explains itself before asking Android.
        shadowOf(app).denyPermissions(Manifest.permission.SEND_SMS);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.SEND_SMS, true);
        CheckSmsActivity screen = launch(CheckSmsActivity.class);
        tap(screen, R.id.testYourNumberButton);
        AlertDialog reason = (AlertDialog) latestDialog();
        assertEquals("We need permission to be able to send SMS",
                ((TextView) reason.findViewById(android.R.id.message)).getText().toString());
        // Cancel refuses with a toast and never asks Android.
        reason.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("sorry but we need permission to send SMS", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getLastRequestedPermission());

        // A second tap shows the reason again, and this time OK makes the request.
        tap(screen, R.id.testYourNumberButton);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Manifest.permission.SEND_SMS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    }
}
