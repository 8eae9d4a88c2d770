/*
 * Checks the dashboard's server alerts: they show one at a time in order, a tap runs the alert's
 * action (ABOUT opens About, WEBSITE opens the browser), and closing one shows the next until none
 * remain.
 */
package com.lanvidor.sms4cash;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AlertsTest extends AppTestBase {

    /** Job 23: the server's alerts show one at a time on the dashboard, a tap runs the action, close shows the next. */
    @Test
    public void alertsShownActedOnAndClosed() throws Exception {
        // The second alert's URL sits under data.url and has no scheme.
        server.setAlertsJson("[{\"id\":\"a1\",\"text\":\"Version 8 is out\",\"action\":\"ABOUT\"},"
                + "{\"id\":\"a2\",\"text\":\"News on our site\",\"action\":\"WEBSITE\",\"data\":{\"url\":\"example.com/news\"}}]");
        registerAndLogIn("eve@example.com", "secret1");
        // Onboarded is set so the main screen goes to the dashboard.
        AppPreferences.getInstance().setOnboarded(true);
        MainActivity main = launch(MainActivity.class);
        // The busy layout disappears once the server's replies, including the alerts, have loaded.
        waitFor(() -> main.findViewById(R.id.busyLayout).getVisibility() == View.GONE);
        View alert = main.findViewById(R.id.alertLayout);
        TextView alertText = main.findViewById(R.id.alertTextView);

        assertEquals(View.VISIBLE, alert.getVisibility());
        assertEquals("Version 8 is out", alertText.getText().toString());
        tap(alert);
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        tap(main, R.id.alertCloseButton);
        assertEquals("News on our site", alertText.getText().toString());
        tap(alert);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://example.com/news", web.getDataString());

        tap(main, R.id.alertCloseButton);
        // Closing the last alert hides the whole alert layout.
        assertEquals(View.GONE, alert.getVisibility());
    }
}
