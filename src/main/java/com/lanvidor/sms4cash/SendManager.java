/*
 * Runs a self-rescheduling send loop on a one-shot wake-up alarm that is delivered back to this
 * receiver. On each alarm, onReceive() runs the checks in runSentinel(), sends one message if the
 * limit allows, and calls start() to pick a random delay. next() then sets the next alarm for that
 * delay. The shared state is the static context kept by create(), which must be called before
 * isRunning(), next() or stop(), and the Send singleton's sending flag, limit, sent count and next
 * time. stop() cancels the alarm, and nudge() restarts the loop from outside it; after a pass,
 * both onReceive() and nudge() request an update and broadcast a refresh.
 */
package com.lanvidor.sms4cash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.callerex.Utility;
import com.lanvidor.sms4cash.api.UpdateApi;
import com.lanvidor.sms4cash.data.DebugLog;
import com.lanvidor.sms4cash.data.Destination;
import com.lanvidor.sms4cash.data.Send;

import java.util.Date;
import java.util.Random;

public class SendManager extends BroadcastReceiver {
    public final static String LOG_TAG = "SendManager";

    /**
     * Set by create() and shared by every static method that builds intents or reaches the alarm
     * service.
     */
    private static Context _context;

    /**
     * Only the first context passed in is kept, and later calls are ignored.
     */
    public static void create(Context context) {
        if (_context == null)
            _context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.getInstance().add("SendManager.onReceive()");

        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the checks and the send finish; it has
        // no timeout and is released in the finally block on every path.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.lanvidor.sms4cash:ALARM");
        wakeLock.acquire();

        String debugMessage = "";

        try {
            // Throws when sending has been turned off or a check fails, which skips both the send
            // and the rescheduling, so no new alarm is set and the loop ends.
            runSentinel(true, true);

            long secondsRemaining = Send.getInstance().getSecondsRemaining(true);
            DebugLog.getInstance().add(String.format("SendManager.onReceive> secondsRemaining: %d (%s)", secondsRemaining, Utility.formatDurationSeconds((int)secondsRemaining, false)));
            debugMessage += String.format("secondsRemaining: %d (%s)\n", secondsRemaining, Utility.formatDurationSeconds((int)secondsRemaining, false));

            // For example, with a limit of 10 and 10 sent, this is 0: nothing is sent, but start()
            // still sets the next alarm.
            int messagesRemaining = Send.getInstance().getLimit() - Send.getInstance().getSent();
            DebugLog.getInstance().add(String.format("SendManager.onReceive> messagesRemaining: %d", messagesRemaining));
            debugMessage += String.format("messagesRemaining: %d\n", messagesRemaining);

            if (messagesRemaining > 0) {
                debugMessage += String.format("send now\n");
                Send.getInstance().sendNow(MyApp.getInstance());
            }

            // The alarm fires only once, so without this call no further pass would run.
            start();
       }
        catch (Exception e) {
            debugMessage += String.format("Exception: %s\n", e.getMessage());
            DebugLog.getInstance().add(String.format("SendManager.onReceive> Exception: %s", e.getMessage()));
            // Records the loop as stopped after a failed check or send.
            Send.getInstance().setSending(false);
        } finally {
            if (AppPreferences.getInstance().getDebugNotifications())
                MyApp.getInstance().sendNotification("NOTIFY_SEND_MANAGER_ON_RECEIVE_DEBUG", "Sms4Cash-OnReceive", "", debugMessage, null);
            // Runs whether the pass succeeded or failed, and both listener outcomes broadcast a
            // refresh so observers update either way.
            new UpdateApi(new UpdateApi.UpdateApiListener() {
                @Override
                public void onSuccess() {
                    MyApp.getInstance().sendManagerUpdateBroadcast(null);
                }

                @Override
                public void onError(String ecode, String error) {
                    MyApp.getInstance().sendManagerUpdateBroadcast(null);
                }
            }).start("SEND-MANAGER", null);
            wakeLock.release();
        }
    }


    public static void destroy() {
    }

    /**
     * FLAG_NO_CREATE returns null when no matching PendingIntent exists, so this is true from the
     * first next() until stop() cancels it; it matches on the same component and request code 0.
     */
    public static boolean isRunning() {
        Intent intent = new Intent(_context, SendManager.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(_context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        return pendingIntent != null;
    }

    /**
     * Marks sending as on before scheduling, which lets nudge() start a loop that was off.
     */
    private static void start() {
        DebugLog.getInstance().add("SendManager.start()");
        Send.getInstance().setSending(true);
        String debugMessage = "";

        int secondsRemaining = (int)Send.getInstance().getSecondsRemaining(true);
        DebugLog.getInstance().add(String.format("SendManager.start> secondsRemaining: %d (%s)", secondsRemaining, Utility.formatDurationSeconds(secondsRemaining, false)));
        debugMessage += String.format("secondsRemaining: %d (%s)\n", secondsRemaining, Utility.formatDurationSeconds(secondsRemaining, false));

        int messagesRemaining = Send.getInstance().getLimit() - Send.getInstance().getSent();
        DebugLog.getInstance().add(String.format("SendManager.start> messagesRemaining: %d", messagesRemaining));
        debugMessage += String.format("messagesRemaining: %d\n", messagesRemaining);

        // With no messages left, the next alarm is set for the end of the remaining time; for
        // example, 0 left with 1200 seconds remaining gives an alarm in 1200 seconds.
        if (messagesRemaining <= 0)
            next(secondsRemaining);
        else{
            // For example, 3600 seconds and 4 messages give a period of 900. The next delay is
            // then nextInt(450) + 450, a value from 450 to 899 seconds. With fewer seconds left
            // than messages, the period is 0 and the next send comes at once.
            int secondsPeriod = secondsRemaining / messagesRemaining;

            // pick a random delay within the period, in its second half when the period is over a minute
            int secondsNextSend;
            Random random = new Random();
            // For a period of 40 seconds this gives nextInt(40), a value from 0 to 39. A period of
            // 0 takes the 0 branch, because nextInt needs a positive bound.
            if (secondsPeriod > 60) {
                int midSecondsPeriod = secondsPeriod / 2;
                secondsNextSend = random.nextInt(midSecondsPeriod) + midSecondsPeriod;
            }
            else
                secondsNextSend = secondsPeriod > 0 ? random.nextInt(secondsPeriod) : 0;

            DebugLog.getInstance().add(String.format("SendManager.start> secondsRemaining: %d (%s), secondsPeriod: %d (%s), secondsNextSend: %d (%s)", secondsRemaining,
                    Utility.formatDurationSeconds(secondsRemaining, false), secondsPeriod, Utility.formatDurationSeconds(secondsPeriod, false), secondsNextSend, Utility.formatDurationSeconds(secondsNextSend, false)));
            debugMessage += String.format("secondsPeriod: %d (%s)\nsecondsNextSend: %d (%s)\n", secondsPeriod, Utility.formatDurationSeconds(secondsPeriod, false), secondsNextSend, Utility.formatDurationSeconds(secondsNextSend, false));

            next(secondsNextSend);
        }

        if (AppPreferences.getInstance().getDebugNotifications())
            MyApp.getInstance().sendNotification("NOTIFY_SEND_MANAGER_START_DEBUG", "Sms4Cash-Start", null, debugMessage, null);
    }

    /**
     * Turns a relative delay into an absolute wall-clock time, stores it in seconds through
     * setNext, and sets the alarm for it.
     */
    private static void next(int secondsInterval) {
        DebugLog.getInstance().add(String.format("SendManager.next(%d)", secondsInterval));

        Date nextTime = new Date();
        // The 1000L makes the product a long, so large intervals don't overflow int.
        nextTime.setTime(nextTime.getTime() + (secondsInterval * 1000L));

        Send.getInstance().setNext((int)(nextTime.getTime() / 1000));
        String message = String.format("next schedule in %d seconds at %s", secondsInterval, Utility.formatDateTime(nextTime, true));
        DebugLog.getInstance().add(String.format("SendManager.next> %s", message));

        String debugMessage = String.format("%s\n", message);

        AlarmManager alarmManager = (AlarmManager)_context.getSystemService(_context.ALARM_SERVICE);
        Intent intent = new Intent(_context, SendManager.class);
        // Request code 0 and flags 0 give the same PendingIntent that isRunning() and stop() look
        // up; setting an alarm with it replaces any earlier alarm for that intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(_context, 0, intent, 0);
        // RTC_WAKEUP wakes the device at the wall-clock time. From API 23 setAndAllowWhileIdle
        // lets the alarm fire during Doze, while older versions use plain set.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextTime.getTime(), pendingIntent);
        else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime.getTime(), pendingIntent);
        }

        if (AppPreferences.getInstance().getDebugNotifications())
            MyApp.getInstance().sendNotification("NOTIFY_SEND_MANAGER_NEXT_DEBUG", "Sms4Cash-Next", "", debugMessage, null);
    }

    /**
     * Any exception is caught and logged here, so a caller never sees a failure, and the debug
     * notification reports it instead.
     */
    public static void stop() {
        DebugLog.getInstance().add("SendManager.stop()");
        String debugMessage = "";
        try {
            Send.getInstance().setSending(false);
            Intent intent = new Intent(_context, SendManager.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(_context, 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager)_context.getSystemService(_context.ALARM_SERVICE);
            // Cancelling needs a PendingIntent matching the one used in next(). Cancelling the
            // PendingIntent too lets isRunning() report the stop.
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
            // Tells listeners the loop has stopped so they can refresh.
            MyApp.getInstance().sendManagerUpdateBroadcast(null);

            debugMessage += String.format("stopping\n");
        }
        catch(Exception e) {
            DebugLog.getInstance().add(String.format("SendManager.stop> Exception: %s", e.getMessage()));
            debugMessage += String.format("Exception: %s\n", e.getMessage());
        }

        if (AppPreferences.getInstance().getDebugNotifications())
            MyApp.getInstance().sendNotification("NOTIFY_SEND_MANAGER_STOP_DEBUG", "Sms4Cash-Stop", "", debugMessage, null);
    }

    /**
     * Unlike onReceive(), this sends nothing at once; it only checks and schedules the next send.
     * When mustBeSending is false, a loop that was off can start, because start() then sets
     * sending to true.
     */
    public static void nudge(boolean mustBeSending, boolean allowUserNotifications) {
        DebugLog.getInstance().add("SendManager.nudge()");
        String debugMessage = "";
        try {
            runSentinel(mustBeSending, allowUserNotifications);

            start();
        }
        catch(Exception e) {
            debugMessage += String.format("Exception: %s\n", e.getMessage());

            // Here the debug notification is sent only when a check or scheduling fails.
            if (AppPreferences.getInstance().getDebugNotifications())
                MyApp.getInstance().sendNotification("NOTIFY_SEND_MANAGER_NUDGE_DEBUG", "Sms4Cash-Nudge", "", debugMessage, null);

            DebugLog.getInstance().add(String.format("SendManager.nudge> Exception: %s", e.getMessage()));
            Send.getInstance().setSending(false);
        } finally {
            // Requests an update in the finally block after every nudge, the same as onReceive(),
            // and broadcasts a refresh on success or error.
            new UpdateApi(new UpdateApi.UpdateApiListener() {
                @Override
                public void onSuccess() {
                    MyApp.getInstance().sendManagerUpdateBroadcast(null);
                }

                @Override
                public void onError(String ecode, String error) {
                    MyApp.getInstance().sendManagerUpdateBroadcast(null);
                }
            }).start("SEND-MANAGER", null);
        }
    }

    /**
     * Runs the checks in a fixed order and throws on the first failure, so later checks are
     * skipped and at most one user notification goes out per call. The exception message then
     * shows in the callers' logs and debug notifications.
     */
    private static void runSentinel(boolean mustBeSending, boolean allowUserNotifications) throws Exception {
        // ensure sending OK
        if (mustBeSending && !Send.getInstance().getSending()) {
            throw new Exception("not sending");
        }
        else {
            // check roaming
            if (MyApp.getInstance().getNetwork().getIsRoaming() && !Send.getInstance().getRoam()) {
                if (allowUserNotifications) {
                    MyApp.getInstance().sendNotification("SMS_ROAMING", "Sms4Cash", "Sms4Cash is configured not to send when roaming", null, null);
                }
                throw new Exception("roaming not allowed");
            }
            // check SMS send permission
            else if (!MyApp.getInstance().gotSendSmsPermission()) {
                if (allowUserNotifications) {
                    MyApp.getInstance().sendNotification("SMS_PERMISSION", "Sms4Cash", "Sms4Cash needs permission to send SMS", null, null);
                }
                throw new Exception("need sms permission");
            }
            // check destination working
            else if (!Destination.getInstance().getWorking()) {
                if (allowUserNotifications) {
                    MyApp.getInstance().sendNotification("SMS_DESTINATION", "Sms4Cash", "Sms4Cash needs to verify if your magic number is working", null, null);
                }
                throw new Exception("user destination not working");
            }
            // check destination free
            else if (!Destination.getInstance().getFree()) {
                if (allowUserNotifications) {
                    MyApp.getInstance().sendNotification("SMS_DESTINATION", "Sms4Cash", "Sms4Cash needs you to check if your magic number is free to use", null, null);
                }
                throw new Exception("user destination not free");
           }
        }
    }

    private static void serverUpdate() {
    }
}
