/*
 * Checks the debug screen. Seven title taps and a long press reveal its option in the drawer. The
 * screen then toggles the onboarded flag and debug notifications, and edits the send limit and the
 * limit period with validation, reset and default. Each change is checked against AppPreferences
 * or Send and the toast it shows.
 */
package com.lanvidor.sms4cash;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.lanvidor.sms4cash.data.Send;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DebugTest extends AppTestBase {
    /**
     * Opens the drawer to read the Debug option's visibility and closes it again only when hidden,
     * so a true result leaves the drawer open for the option to be tapped.
     */
    private static boolean debugOptionShown(MainActivity main) {
        tap(main, R.id.menu_icon);
        boolean shown = main.findViewById(R.id.menuOptionDebug).getVisibility() == View.VISIBLE;
        if (!shown)
            tap(main, R.id.menu_icon);
        return shown;
    }

    /**
     * The taps are followed by one long press; six taps do not reveal the option, seven do.
     */
    private static void titleTaps(MainActivity main, int taps) {
        View title = main.findViewById(R.id.title_top);
        for (int i = 0; i < taps; i++)
            tap(title);
        title.performLongClick();
    }

    /**
     * Sets the field text, then taps the button, as a user would.
     */
    private static void enter(EditText field, String text, DebugActivity screen, int button) {
        field.setText(text);
        tap(screen, button);
    }

    /**
     * Job 21: seven taps and a long press on the title add Debug to the drawer; the debug screen
     * sets the onboarded flag, the send limit and period (set, reset, default) and debug
     * notifications.
     */
    @Test
    public void debugScreenFromTheTitleSetsFlagsLimitAndPeriod() throws Exception {
        registerAndLogIn("dee@example.com", "secret4");
        MainActivity main = launch(MainActivity.class);
        // The main screen has finished loading once its busy layout is hidden.
        waitFor(() -> main.findViewById(R.id.busyLayout).getVisibility() != View.VISIBLE);
        assertFalse(debugOptionShown(main));
        titleTaps(main, 6);
        assertFalse(debugOptionShown(main));
        titleTaps(main, 7);
        assertTrue(debugOptionShown(main));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        tap(main, R.id.menuOptionDebug);
        DebugActivity screen = (DebugActivity) openNext(main);

        CompoundButton onboarded = screen.findViewById(R.id.onboardedSwitch);
        // The switch reflects the stored flag, and each tap flips the flag and toasts its new
        // state.
        assertTrue(onboarded.isChecked());
        tap(onboarded);
        assertFalse(AppPreferences.getInstance().getOnboarded());
        assertEquals("Onboarded NO", ShadowToast.getTextOfLatestToast());

        CompoundButton notifications = screen.findViewById(R.id.debugNotificationsSwitch);
        assertFalse(notifications.isChecked());
        tap(notifications);
        assertTrue(AppPreferences.getInstance().getDebugNotifications());
        assertEquals("Debug notifications ON", ShadowToast.getTextOfLatestToast());

        EditText limit = screen.findViewById(R.id.sendLimitEditText);
        assertEquals("100", limit.getText().toString());
        int toasts = ShadowToast.shownToastCount();
        // A negative limit is ignored silently: the limit stays 100 and no toast is added.
        enter(limit, "-3", screen, R.id.sendLimitSetButton);
        assertEquals(100, Send.getInstance().getLimit());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Reset puts the field back to the stored limit.
        tap(screen, R.id.sendLimitResetButton);
        assertEquals("100", limit.getText().toString());
        enter(limit, "5", screen, R.id.sendLimitSetButton);
        assertEquals(5, Send.getInstance().getLimit());
        assertEquals("send limit is set", ShadowToast.getTextOfLatestToast());
        // The change nudged SendManager, which (not sending) refused and said so in a debug notification.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by its tag and id 0.
        assertNotNull(shadowOf(manager).getNotification("NOTIFY_SEND_MANAGER_NUDGE_DEBUG", 0));

        EditText period = screen.findViewById(R.id.sendLimitPeriodEditText);
        assertEquals("30", period.getText().toString());
        // An empty period is refused with a toast.
        enter(period, "", screen, R.id.sendLimitPeriodSetButton);
        assertEquals("you must enter a send limit period", ShadowToast.getTextOfLatestToast());
        enter(period, "2", screen, R.id.sendLimitPeriodSetButton);
        // The period is entered in days and stored in seconds: 2 gives 172800.
        assertEquals(2 * 86400, Send.getInstance().getLimitPeriod());
        assertEquals("send limit period is set", ShadowToast.getTextOfLatestToast());
        // Reset discards the typed 9 and shows the stored 2 again.
        enter(period, "9", screen, R.id.sendLimitPeriodResetButton);
        assertEquals("2", period.getText().toString());
        // Default restores 30 days, which is 2592000 seconds, and shows 30.
        tap(screen, R.id.sendLimitPeriodDefaultButton);
        assertEquals(30 * 86400, Send.getInstance().getLimitPeriod());
        assertEquals("30", period.getText().toString());
    }
}
