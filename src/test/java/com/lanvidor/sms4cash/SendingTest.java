package com.lanvidor.sms4cash;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.lanvidor.sms4cash.api.CheckDestinationApi;
import com.lanvidor.sms4cash.api.PingApi;
import com.lanvidor.sms4cash.data.Destination;
import com.lanvidor.sms4cash.data.Install;
import com.lanvidor.sms4cash.data.Send;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SendingTest extends AppTestBase {
    private static final String DESTINATION_WORKING = "Sms4Cash needs to verify if your magic number is working";
    private static final String DESTINATION_FREE = "Sms4Cash needs you to check if your magic number is free to use";

    @Before
    public void logIn() throws Exception {
        registerAndLogIn("bob@example.com", "secret2");
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The phone starts the app while it sees the given roaming state (MyApp reads the network as it starts). */
    private void restartApp(boolean roaming) {
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setIsNetworkRoaming(roaming);
        phone.setNetworkOperatorName("Orange F");
        phone.setNetworkCountryIso("fr");
        phone.setNetworkOperator("20801");
        app.onCreate();
    }

    private MainActivity dashboard() throws Exception {
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> shown(main, R.id.mainContentDashboardLayout) && !shown(main, R.id.busyLayout));
        return main;
    }

    private MainActivity startSending() throws Exception {
        grantSmsPermission();
        confirmWorking();
        confirmFree();
        MainActivity main = dashboard();
        assertTrue(shown(main, R.id.startLayout));
        tap(main, R.id.startButton);
        assertTrue(Send.getInstance().getSending());
        assertTrue(shown(main, R.id.stopLayout));
        return main;
    }

    /** Fires SendManager's next alarm as AlarmManager would. */
    private void fireAlarm() {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertNotNull("no alarm scheduled", alarm);
        alarms().fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowSmsManager phone() {
        return shadowOf(android.telephony.SmsManager.getDefault());
    }

    /**
     * Job 8: Start schedules the alarm, the alarm sends an SMS to the destination that counts
     * against the limit; at the limit the next alarm sends nothing and waits for the period's end;
     * once the period has ended the count starts again.
     */
    @Test
    public void startSendsThroughTheAlarmCountedAgainstTheLimitEachPeriod() throws Exception {
        Send.getInstance().setLimit(1);
        startSending();
        fireAlarm();
        assertEquals("+" + Destination.getInstance().getNumber(), phone().getLastSentTextMessageParams().getDestinationAddress());
        String sms = deliverSms();
        assertTrue(sms, sms.matches(".* Sms4Cash-" + Install.getInstance().getId() + "-\\.\\d+\\.0"));
        assertEquals(1, Send.getInstance().getSent());

        fireAlarm();
        assertNull(deliverSms());
        assertEquals(1, Send.getInstance().getSent());
        long periodEnd = System.currentTimeMillis() + Send.getInstance().getSecondsRemaining(true) * 1000;
        assertEquals(periodEnd, alarms().peekNextScheduledAlarm().triggerAtTime, 2000);

        Send.getInstance().setLimitPeriod(1);
        Thread.sleep(1100);
        fireAlarm();
        sms = deliverSms();
        assertTrue(sms, sms != null && sms.endsWith(".0"));
        assertEquals(1, Send.getInstance().getSent());
        assertTrue(Send.getInstance().getSending());
    }

    /** Job 8: once the phone is roaming, with roaming not allowed, the next alarm sends nothing and sending stops. */
    @Test
    public void roamingStopsSending() throws Exception {
        MainActivity main = startSending();
        restartApp(true);
        fireAlarm();
        assertNull(phone().getLastSentTextMessageParams());
        assertFalse(Send.getInstance().getSending());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        waitFor(() -> shown(main, R.id.startLayout));
    }

    /** Job 9: Stop cancels the alarm and shows Start; an alarm already on its way sends nothing. */
    @Test
    public void stopCancelsTheAlarm() throws Exception {
        MainActivity main = startSending();
        tap(main, R.id.stopButton);
        assertFalse(Send.getInstance().getSending());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertTrue(shown(main, R.id.startLayout));
        new SendManager().onReceive(app, new Intent(app, SendManager.class));
        assertNull(phone().getLastSentTextMessageParams());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    /**
     * Nudges SendManager as Start does and waits for its report to reach the server (so no late
     * reply overwrites what the test changes next); returns the sentinel's notification text, or
     * null when sending started.
     */
    private String nudge(boolean mustBeSending) throws Exception {
        int[] updates = {0};
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates[0]++;
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter(MyApp.BROADCAST_SEND_MANAGER_UPDATE));
        notifications().cancelAll();
        SendManager.nudge(mustBeSending, true);
        waitFor(() -> updates[0] > 0);
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        if (posted.isEmpty() && Send.getInstance().getSending())
            return null;
        assertFalse(Send.getInstance().getSending());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        return posted.isEmpty() ? "" : posted.get(0).extras.getString(Notification.EXTRA_TEXT);
    }

    /**
     * The sentinel refuses in order (roaming, permission, destination working, free), each with its
     * notification; once it lets sending start, the next alarm falls in the second half of the
     * limit's share of the period, and at the limit it waits for the period's end.
     */
    @Test
    public void sentinelRefusesInOrderThenScheduleSpreadsTheLimit() throws Exception {
        restartApp(true);
        assertEquals("not sending: refused quietly", "", nudge(true));
        assertEquals("Sms4Cash is configured not to send when roaming", nudge(false));
        Send.getInstance().setRoam(true);
        assertEquals("Sms4Cash needs permission to send SMS", nudge(false));
        grantSmsPermission();
        assertEquals(DESTINATION_WORKING, nudge(false));
        confirmWorking();
        assertEquals(DESTINATION_FREE, nudge(false));
        confirmFree();

        long now = System.currentTimeMillis();
        assertNull(nudge(false));
        // 100 SMS over 30 days: one share is 25920 s, the alarm comes in its second half.
        long next = alarms().peekNextScheduledAlarm().triggerAtTime;
        assertTrue(next >= now + 12960_000L - 1000 && next < now + 25920_000L + 1000);
        assertEquals(next / 1000, Send.getInstance().toJSONObject().getLong("next"));
        // Shares of a minute or less: anywhere within the share.
        Send.getInstance().setLimitPeriod(3000);
        assertNull(nudge(true));
        assertTrue(alarms().peekNextScheduledAlarm().triggerAtTime < System.currentTimeMillis() + 30_000L);
        // Fewer seconds left than SMS: the next one goes at once.
        Send.getInstance().setLimitPeriod(50);
        assertNull(nudge(true));
        assertEquals(System.currentTimeMillis(), alarms().peekNextScheduledAlarm().triggerAtTime, 2000);
        Send.getInstance().setLimit(0);
        assertNull(nudge(true));
        assertEquals(System.currentTimeMillis() + Send.getInstance().getSecondsRemaining(true) * 1000,
                alarms().peekNextScheduledAlarm().triggerAtTime, 2000);
    }

    /** Two debug notifications each open the app, whichever is tapped first. */
    @Test
    public void eachNotificationOpensTheApp() throws Exception {
        AppPreferences.getInstance().setDebugNotifications(true);
        nudge(true);
        SendManager.stop();
        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        assertEquals(2, posted.size());
        for (Notification notification : posted) {
            notification.contentIntent.send();
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * A change in the network snapshot (here roaming starting) is sent once as "network" in the
     * next request, kept through an error reply, cleared by an OK reply; a restart with no
     * change doesn't set it again.
     */
    @Test
    public void networkChangeIsSentUntilAnOkReply() throws Exception {
        List<JSONObject> sent = Collections.synchronizedList(new ArrayList<>());
        app.getApiRequestQueue().addRequestFinishedListener(request -> {
            try {
                sent.add(new JSONObject(new String(request.getBody())));
            } catch (AuthFailureError | org.json.JSONException e) {
                throw new AssertionError(e);
            }
        });
        assertFalse(app.getNetwork().needUpdate());
        restartApp(true);
        assertTrue(app.getNetwork().needUpdate());
        assertTrue(AppPreferences.getInstance().getNetworkUpdate());

        new CheckDestinationApi(null).start(".none");
        waitFor(() -> sent.size() == 1);
        assertTrue(sent.get(0).getJSONObject("network").getBoolean("isRoaming"));
        assertEquals("FR", sent.get(0).getJSONObject("network").getString("roamCountry"));
        assertTrue(app.getNetwork().needUpdate());
        new PingApi(null).start();
        waitFor(() -> sent.size() == 2);
        assertTrue(sent.get(1).getJSONObject("network").getBoolean("isRoaming"));
        assertFalse(app.getNetwork().needUpdate());
        assertFalse(AppPreferences.getInstance().getNetworkUpdate());
        new PingApi(null).start();
        waitFor(() -> sent.size() == 3);
        assertFalse(sent.get(2).has("network"));

        restartApp(true);
        assertFalse(app.getNetwork().needUpdate());
        restartApp(false);
        assertTrue(app.getNetwork().needUpdate());
    }
}
