/*
 * Drives the About screen against the test server. The update check goes through the
 * storage-permission screen when that permission is missing, then shows a dialog and queues a
 * DownloadManager request. Other tests cover the "No update" answer, sending and clearing the
 * debug log, and the Terms, Privacy and How it works lists. Each screen is opened from the intent
 * the previous one queued.
 */
package com.lanvidor.sms4cash;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvidor.sms4cash.data.DebugLog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutTest extends AppTestBase {

    /** Job 19: the version, then the update check through the storage-permission screen to the download. */
    @Test
    public void versionAndUpdateThroughStoragePermissionToDownload() throws Exception {
        // The app shows version 7, so the server's 8 counts as newer and an update is offered.
        server.setLatestVersion(8);
        AboutActivity about = launch(AboutActivity.class);
        assertEquals("Version: 7", ((TextView) about.findViewById(R.id.aboutVersionText)).getText().toString());

        // The storage permission is not granted yet, so the check opens the permission screen
        // instead of asking the server.
        tap(about, R.id.aboutUpdateCheckButton);
        Activity permission = openNext(about);
        assertTrue(permission instanceof WriteExternalStoragePermissionActivity);
        assertLines(permission, R.id.needTextRecyclerView, R.array.write_external_storage_permission_need_text);
        tap(permission, R.id.needGetPermissionButton);
        // Robolectric shows no system dialog, so the test reads the recorded request and delivers
        // a grant result itself.
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The grant is applied before the result callback, so any later permission check by the
        // screen also sees it granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        tap(permission, R.id.gotContinueButton);
        assertTrue(permission.isFinishing());
        // The About screen does not receive the result automatically. receiveResult hands it the
        // permission screen's result code, which resumes the update check.
        shadowOf(about).receiveResult(permission.getIntent(), shadowOf(permission).getResultCode(), null);

        // The dialog appears only after the server replies, so the looper is run until it is
        // showing.
        waitFor(() -> latestDialog() != null && latestDialog().isShowing());
        assertEquals("Update available, do you want to download now?", dialogText());
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest download = shadowOf(downloads.getRequest(0));
        // The file name is built from the server's latest version and placed under the server's
        // base URL.
        assertEquals(server.getUrl() + "/download/sms4cash-8.apk", download.getUri().toString());
        assertEquals("application/vnd.android.package-archive", download.getMimeType().toString());
    }

    /** Job 19: with no newer version the check says so; the debug log reaches the server and is cleared. */
    @Test
    public void noUpdateAndSendDebugLog() throws Exception {
        // Granting up front sends the check straight to the server without the permission screen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AboutActivity about = launch(AboutActivity.class);
        tap(about, R.id.aboutUpdateCheckButton);
        waitFor(() -> latestDialog() != null && latestDialog().isShowing());
        assertEquals("No update", dialogText());
        // After the reply, the content layout is visible again rather than left hidden.
        assertEquals(View.VISIBLE, about.findViewById(R.id.contentLayout).getVisibility());
        latestDialog().dismiss();

        DebugLog.getInstance().add("line for support");
        tap(about, R.id.aboutSendDebugButton);
        // The toast marks the end of the upload, so the server's record can be read after it.
        waitFor(() -> "debug log sent".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps the uploaded log per install id, and it holds exactly the single line
        // added.
        List<?> log = (List<?>) server.getInstall(app.getInstallId()).get("debugLog");
        assertEquals(1, log.size());
        assertEquals("line for support", ((Map<?, ?>) log.get(0)).get("text"));
        // After a successful send, the local log is empty.
        assertEquals(0, DebugLog.getInstance().getLog().size());
    }

    /** Job 20: Terms and Privacy from About, and How it works, list one row per line of their array. */
    @Test
    public void termsPrivacyAndHowItWorksListTheirLines() throws Exception {
        AboutActivity about = launch(AboutActivity.class);
        tap(about, R.id.aboutTermsButton);
        // openNext consumes the intent each tap queued, so taps and openNext calls alternate to
        // pair each screen with its own array.
        assertLines(openNext(about), R.id.termsTextRecyclerView, R.array.terms_text);
        tap(about, R.id.aboutPrivacyButton);
        assertLines(openNext(about), R.id.privacyTextRecyclerView, R.array.privacy_text);
        // How it works is started through the app object with About as the context, not through a
        // button.
        app.showHowItWorks(about);
        assertLines(openNext(about), R.id.howItWorksTextRecyclerView, R.array.how_it_works_text);
    }

    /**
     * Checks that the row count equals the array length and that the first laid-out row shows the
     * first line.
     */
    private static void assertLines(Activity screen, int recyclerId, int arrayId) {
        String[] lines = screen.getResources().getStringArray(arrayId);
        RecyclerView list = screen.findViewById(recyclerId);
        assertEquals(lines.length, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.text);
        // The array lines contain HTML markup, so the expected text is the first line converted to
        // plain text, as the row shows it.
        assertEquals(Html.fromHtml(lines[0]).toString(), first.getText().toString());
    }

    private static String dialogText() {
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
