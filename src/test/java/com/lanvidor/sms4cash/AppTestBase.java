package com.lanvidor.sms4cash;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanvidor.sms4cash.api.CheckDestinationApi;
import com.lanvidor.sms4cash.api.RegisterApi;
import com.lanvidor.sms4cash.api.UpdateApi;
import com.lanvidor.sms4cash.data.DebugLog;
import com.lanvidor.sms4cash.data.Destination;
import com.lanvidor.sms4cash.data.Install;
import com.lanvidor.sms4cash.data.Rewards;
import com.lanvidor.sms4cash.data.Send;
import com.lanvidor.sms4cash.data.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import stubs.ApiServerStub;
import stubs.SmsNetwork;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as the phone does under Robolectric, against the API server's stand-in started
 * in-process and pointed at through the app's stored settings. Robolectric keeps static fields
 * between tests, so the app's singletons (and the receivers that a test's screens registered with
 * LocalBroadcastManager) are cleared after each one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServerStub server;
    protected MyApp app;

    @Before
    public void startServer() throws Exception {
        server = new ApiServerStub().setApprovalDelaySeconds(0).start(0);
        app = MyApp.getInstance();
        AppPreferences.getInstance().setAppSettings(new JSONObject()
                .put("version", "29991231").put("api-url", server.getApiUrl()));
    }

    @After
    public void clearApp() throws Exception {
        server.stop();
        app.getApiRequestQueue().stop();
        for (Class<?> type : new Class<?>[]{AppPreferences.class, MyAppSettings.class, SmsManager.class,
                SendManager.class, User.class, Destination.class, Install.class, Rewards.class, Send.class,
                DebugLog.class, LocalBroadcastManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper until the condition holds, while the server's replies come in. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Runs the main looper for a while, for replies that are expected to change nothing. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static <A extends Activity> A launch(Class<A> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Starts the screen that the given activity asked Android to start next. */
    protected static Activity openNext(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a view and lets the main looper run, as ButterKnife's debounced clicks need. */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected void grantSmsPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
    }

    /** Registers a user through the app's own RegisterApi and logs in as LoginActivity does. */
    protected void registerAndLogIn(String email, String password) throws Exception {
        final boolean[] done = {false};
        new RegisterApi(new RegisterApi.ApiListener() {
            @Override
            public void onSuccess() {
                User.getInstance().setLoginNow(email);
                done[0] = true;
            }

            @Override
            public void onError(String ecode, String error) {
                throw new AssertionError(ecode + " " + error);
            }
        }).start(email, password, null);
        waitFor(() -> done[0]);
    }

    /** The check the magic-number screen runs (CheckSmsTest goes through that screen): a test SMS arrives. */
    protected void confirmWorking() throws Exception {
        SmsManager.send(app, Destination.getInstance().getNumber(),
                SmsManager.getFormattedMessage("Checking SMS send.", Install.getInstance().getId(), ".1"));
        deliverSms();
        new CheckDestinationApi(null).start(".1");
        waitFor(() -> Destination.getInstance().getWorking());
    }

    /** The user confirms the number free, as the magic-number screen sends it. */
    protected void confirmFree() throws Exception {
        new UpdateApi(null).start("DESTINATION-FREE", null);
        waitFor(() -> Destination.getInstance().getFree());
    }

    /** Hands the last SMS the app sent to the stand-in server, as the SMS network would. */
    protected String deliverSms() throws Exception {
        return SmsNetwork.deliver(server.getSmsUrl());
    }
}
