/*
 * Starts the app as the launcher would, by resolving the package's launch intent, and checks what
 * the main screen shows with no user, with a logged-in user, and when sending is paused or the
 * server is down. launchApp is also used by ProfileTest. Each test waits for the busy layout to go
 * before reading the dashboard or the error layout.
 */
package com.lanvidor.sms4cash;

import android.app.Activity;
import android.content.Intent;

import com.lanvidor.sms4cash.data.Rewards;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.lanvidor.sms4cash.LoginTest.AMY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launcher screen as Android starts it. */
public class LaunchTest extends AppTestBase {

    /** Starts the screen that the app's launch intent names. */
    static MainActivity launchApp() throws Exception {
        // The launch intent comes from the package manager rather than naming MainActivity, so the
        // manifest's launcher entry is what is tested; the cast below fails if it names another
        // screen.
        Intent intent = MyApp.getInstance().getPackageManager().getLaunchIntentForPackage(MyApp.getInstance().getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (MainActivity) Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void withoutUserOpensLoginAndExitsWhenItCloses() throws Exception {
        MainActivity main = launchApp();
        // on a first run How it works is started over login
        assertEquals(HowItWorksActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // With How it works already taken off the queue, the next screen main started is the login
        // screen.
        Activity login = openNext(main);
        assertTrue(login instanceof LoginActivity);
        assertTrue(shown(login, R.id.registerLayout));
        tap(login, R.id.doneButton);
        assertTrue(login.isFinishing());
        // Robolectric does not pass results between activities by itself, so login's result code
        // is handed to main by hand; main then finishes, which is the app exiting.
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggedInUserSeesBalanceAndStart() throws Exception {
        registerAndLogIn(AMY, "amy-secret");
        // the balance cached from an earlier run shows until the server's reply
        Rewards.getInstance().update(new JSONObject().put("available", 5));
        MainActivity main = launchApp();
        waitFor(() -> !shown(main, R.id.busyLayout));
        assertEquals(Rewards.formatCurrency(0), text(main, R.id.rewardsBalanceValue));
        assertTrue(shown(main, R.id.mainContentDashboardLayout) && shown(main, R.id.startLayout));
        assertFalse(shown(main, R.id.stopLayout) || shown(main, R.id.mainContentErrorLayout));
        assertFalse(main.isFinishing());
    }

    /** The error layout shows when the server says sending sleeps, and when it doesn't answer. */
    @Test
    public void appStartFailureShowsErrorLayout() throws Exception {
        registerAndLogIn(AMY, "amy-secret");
        // These settings, stored before launch, have the sleep flag set; the app turns that into
        // the paused message in the error layout.
        MyAppSettings.getInstance().update(new JSONObject().put("version", "29991231")
                .put("api-url", server.getApiUrl()).put("sleep", true));
        MainActivity paused = launchApp();
        waitFor(() -> !shown(paused, R.id.busyLayout));
        assertTrue(shown(paused, R.id.mainContentErrorLayout));
        assertFalse(shown(paused, R.id.mainContentDashboardLayout));
        assertEquals("Sending is paused at the moment. Pull down later to try again.", text(paused, R.id.errorMessageTextView));

        // Once the server is stopped the request fails, and the error text starts with Error:
        // followed by whatever the failure reported.
        server.stop();
        MainActivity down = launchApp();
        waitFor(() -> !shown(down, R.id.busyLayout));
        assertTrue(shown(down, R.id.mainContentErrorLayout));
        assertFalse(shown(down, R.id.mainContentDashboardLayout));
        assertTrue(text(down, R.id.errorMessageTextView).startsWith("Error: "));
    }
}
