/*
 * Drives SendSmsPermissionActivity under Robolectric through its four panels (need, warn, got,
 * deny) and checks the activity result each exit gives. assertPanel checks that only the expected
 * panel is visible and that its list rows match the panel's string array. answer plays the system
 * permission dialog by granting in the shadow and then calling onRequestPermissionsResult. Each
 * step is followed by idling the main looper so posted UI work has run before the next check.
 */
package com.lanvidor.sms4cash;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SendSmsPermissionTest extends AppTestBase {
    /**
     * Passed as the permissions argument of onRequestPermissionsResult, matching the one
     * permission the screen asks for.
     */
    private static final String[] SEND_SMS = {Manifest.permission.SEND_SMS};

    /** The one visible panel and the lines its list shows, checked against its string array. */
    private static void assertPanel(Activity screen, int panelId, int listId, int arrayId) {
        int[] panels = {R.id.needPermissionLayout, R.id.warnPermissionLayout, R.id.gotPermissionLayout,
                R.id.denyPermissionLayout};
        // Each panel's visibility must equal whether it is the expected one, so exactly one panel
        // is VISIBLE; GONE and INVISIBLE both count as hidden.
        for (int id : panels)
            assertEquals(id == panelId, screen.findViewById(id).getVisibility() == View.VISIBLE);
        // Lets the RecyclerView lay out its rows first, since getChildCount counts only rows laid
        // out as views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = screen.findViewById(listId);
        List<String> shown = new ArrayList<>(), expected = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString());
        for (String line : screen.getResources().getStringArray(arrayId))
            expected.add(Html.fromHtml(line).toString());
        assertEquals(expected, shown);
    }

    /** Answers the system's permission dialog as the user would. */
    private static void answer(Activity screen, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.SEND_SMS, request.requestedPermissions[0]);
        if (grant)
            shadowOf(screen).grantPermissions(Manifest.permission.SEND_SMS);
        screen.onRequestPermissionsResult(request.requestCode, SEND_SMS,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Job 6: the need panel, a refusal, then the deny panel once Android won't ask again (result
     * CANCELED); asked again with a reason shown (warn panel), a grant shows the got panel and
     * returns OK, and the screen opens on the got panel from then on.
     */
    @Test
    public void needDenyWarnAndGotPanelsAndTheirResult() {
        SendSmsPermissionActivity screen = launch(SendSmsPermissionActivity.class);
        assertPanel(screen, R.id.needPermissionLayout, R.id.needTextRecyclerView, R.array.send_sms_permission_need_text);
        tap(screen, R.id.needGetPermissionButton);
        // A request interrupted before any answer is asked again directly.
        ShadowActivity.PermissionsRequest interrupted = shadowOf(screen).getLastRequestedPermission();
        // Empty arrays are how Android reports a request interrupted before the user answered; the
        // next tap must then ask again.
        screen.onRequestPermissionsResult(interrupted.requestCode, new String[0], new int[0]);
        tap(screen, R.id.needGetPermissionButton);
        // A different request object proves a new system request was made rather than a panel
        // being shown.
        assertNotSame(interrupted, shadowOf(screen).getLastRequestedPermission());
        answer(screen, false);
        assertPanel(screen, R.id.needPermissionLayout, R.id.needTextRecyclerView, R.array.send_sms_permission_need_text);
        tap(screen, R.id.needGetPermissionButton);
        // After one refusal, rationale is still false (the shadow's default), which the screen
        // takes as Android no longer asking, so the deny panel appears.
        assertPanel(screen, R.id.denyPermissionLayout, R.id.denyTextRecyclerView, R.array.send_sms_permission_deny_text);
        tap(screen, R.id.denyContinueButton);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        screen = launch(SendSmsPermissionActivity.class);
        // With rationale true, the same tap shows the warn panel instead of asking straight away.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.SEND_SMS, true);
        tap(screen, R.id.needGetPermissionButton);
        assertPanel(screen, R.id.warnPermissionLayout, R.id.warnTextRecyclerView, R.array.send_sms_permission_warn_text);
        tap(screen, R.id.warnGetPermissionButton);
        answer(screen, true);
        assertPanel(screen, R.id.gotPermissionLayout, R.id.gotTextRecyclerView, R.array.send_sms_permission_got_text);
        tap(screen, R.id.gotContinueButton);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        screen = launch(SendSmsPermissionActivity.class);
        // The grant persists, so a fresh launch goes directly to the got panel.
        assertPanel(screen, R.id.gotPermissionLayout, R.id.gotTextRecyclerView, R.array.send_sms_permission_got_text);
    }

    /** Leaving without the permission asks first, except on the deny panel; with it, back returns OK. */
    @Test
    public void backAsksBeforeLeavingWithoutPermission() {
        SendSmsPermissionActivity screen = launch(SendSmsPermissionActivity.class);
        tap(screen, R.id.doneButton);
        AlertDialog question = (AlertDialog) latestDialog();
        assertTrue(question.isShowing());
        // Negative dismisses the question and leaves the screen open; the positive button below
        // finishes it with RESULT_CANCELED.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        tap(screen, R.id.doneButton);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        // Granted before launch, so back finishes at once with RESULT_OK and no question.
        grantSmsPermission();
        screen = launch(SendSmsPermissionActivity.class);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
