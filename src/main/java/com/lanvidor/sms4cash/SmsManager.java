/*
 * Sends SMS through the platform SMS service and handles the resulting broadcasts on one shared
 * receiver instance. create builds that instance, registers it for the send-status and
 * delivery-status actions, and caches a LocalBroadcastManager. destroy unregisters it. send
 * attaches the destination and text as extras to both status intents, so onReceive can read them
 * back when the radio reports progress. Incoming SMS broadcasts from the sender TXT2WIN are
 * re-broadcast inside the app as NOTIFY intents, which needs create to have run first so the
 * cached manager exists.
 */
package com.lanvidor.sms4cash;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SmsManager extends BroadcastReceiver {

    private static final String LOG_TAG = "SmsManager";

    /**
     * Private action names carried by the PendingIntents that send builds; register listens on
     * these same strings, so a change here changes both sides at once.
     */
    private static final String ACTION_SMS_SEND = "com.lanvidor.sms4cash.ACTION_SMS_SEND";
    private static final String ACTION_SMS_DELIVER = "com.lanvidor.sms4cash.ACTION_SMS_DELIVER";
    /**
     * Platform action for incoming SMS; onReceive reads the raw PDUs from its "pdus" extra and the
     * encoding from "format".
     */
    private static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    private static final String INTENT_EXTRA_DESTINATION = "com.lanvidor.sms4cash.EXTRA_DESTINATION";
    private static final String INTENT_EXTRA_MESSAGE = "com.lanvidor.sms4cash.EXTRA_MESSAGE";

    /**
     * The one receiver object shared by every static call. It is created lazily and kept after
     * destroy, so a later create re-registers the same object.
     */
    private static SmsManager _instance = null;

    /**
     * Set by create and used by onReceive to forward matching incoming messages; it is null until
     * create has been called.
     */
    private static LocalBroadcastManager _localBroadcastManager;

    /**
     * Each call registers the shared instance on the given context, so destroy must later be given
     * that same context to undo the registration.
     */
    public static void create(Context context) {
        if (_instance == null) {
            _instance = new SmsManager();
        }
        _instance.register(context);

        _localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * unregisterReceiver drops every filter registered for this receiver, so one call undoes both
     * filters that register added; _instance is left in place.
     */
    public static void destroy(Context context) {
        if (_instance != null) {
            _instance.unregister(context);
        }
    }

    private SmsManager getInstance() {
        if (_instance == null) {
            throw new IllegalStateException("must call create first");
        }
        return _instance;
    }

    /**
     * Uses one filter per status action; a null context registers nothing, and no status
     * broadcasts arrive.
     */
    private void register(Context context) {
        if (context != null) {
            context.registerReceiver(this, new IntentFilter(ACTION_SMS_SEND));
            context.registerReceiver(this, new IntentFilter(ACTION_SMS_DELIVER));
        }
    }

    private void unregister(Context context) {
        if (context != null) {
            context.unregisterReceiver(this);
        }
    }

    /**
     * Runs on the main thread for each status or incoming-SMS broadcast; the action string picks
     * the branch, and unknown actions fall to default and are ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras();

        switch (action) {
            case ACTION_SMS_SEND: {
                String destination = null;
                // These extras are the ones send attached, which lets a status be matched to the
                // message it reports on.
                if (intent.hasExtra(INTENT_EXTRA_DESTINATION)) {
                    destination = intent.getStringExtra(INTENT_EXTRA_DESTINATION);
                }

                String message = null;
                if (intent.hasExtra(INTENT_EXTRA_MESSAGE)) {
                    message = intent.getStringExtra(INTENT_EXTRA_MESSAGE);
                }

                // getResultCode returns the code the SMS service supplied when it fired the
                // PendingIntent, such as Activity.RESULT_OK after a successful send.
                int resultCode = getResultCode();
            }
            break;

            case ACTION_SMS_DELIVER: {
                String destination = null;
                if (intent.hasExtra(INTENT_EXTRA_DESTINATION)) {
                    destination = intent.getStringExtra(INTENT_EXTRA_DESTINATION);
                }

                String message = null;
                if (intent.hasExtra(INTENT_EXTRA_MESSAGE)) {
                    message = intent.getStringExtra(INTENT_EXTRA_MESSAGE);
                }

                int resultCode = getResultCode();
            }
            break;

            case ACTION_SMS_RECEIVED: {
                // Missing extras or an empty PDU array leave nothing to decode, so the receiver
                // returns early.
                if (extras == null) {
                    return;
                }

                Object pdus[] = (Object[]) extras.get("pdus");

                if (pdus == null || pdus.length == 0) {
                    return;
                }

                String format = extras.getString("format");

                SmsMessage message;

                // Each PDU is decoded and checked on its own, so a long message split into several
                // parts gives one forwarded broadcast per part.
                for (int i = 0; i < pdus.length; i += 1) {
                    // The two-argument createFromPdu, which takes the format string from the
                    // extras, exists from API 23 (M); older devices only have the one-argument
                    // form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        message = SmsMessage.createFromPdu((byte[]) pdus[i], format);
                    } else {
                        message = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    }

                    String address = message.getOriginatingAddress();
                    String body = message.getDisplayMessageBody();

                    // forward messages from the game sender to the app
                    if ("TXT2WIN".equals(address)) {
                        // Sent through LocalBroadcastManager, so only receivers in this app's
                        // process see it; they can tell it apart by task "SMS" and read the text
                        // from "message".
                        Intent notifyIntent = new Intent("com.lanvidor.sms4cash.NOTIFY");
                        notifyIntent.putExtra("task", "SMS");
                        notifyIntent.putExtra("message", body);
                        _localBroadcastManager.sendBroadcast(notifyIntent);
                    }

                }
            }
            break;

            default:
                break;
        }

    }

    private static String bundle2string(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        String string = "Bundle{";
        for (String key : bundle.keySet()) {
            string += " " + key + " => " + bundle.get(key) + ";";
        }
        string += " }Bundle";

        return string;
    }

    /**
     * Builds "Sms4Cash. <message>" and cuts it so that the appended " Sms4Cash-<userId>-<token>"
     * suffix still fits within SmsMessage.MAX_USER_DATA_SEPTETS (160). Example: userId "42" and
     * token "abc" give a 16-character suffix, so the prefixed text is cut to 144 characters and
     * the result is exactly 160. Lengths are counted in Java chars, not encoded septets.
     */
    public static String getFormattedMessage(String message, String userId, String token) {
        String formattedMessage;

        String messageSuffix = " Sms4Cash-" + userId + "-" + token;

        int maxMessageSize = SmsMessage.MAX_USER_DATA_SEPTETS;

        formattedMessage = String.format("Sms4Cash. %s", message);

        // truncate so the message plus its id suffix fits in one SMS
        if (formattedMessage.length() > (maxMessageSize - messageSuffix.length())) {
            // The "Sms4Cash. " prefix counts toward the cut. If the suffix alone is longer than
            // the limit, the end index goes negative and substring throws
            // StringIndexOutOfBoundsException.
            formattedMessage = formattedMessage.substring(0, (maxMessageSize - messageSuffix.length()));
        }

        formattedMessage += messageSuffix;

        return formattedMessage;
    }

    /**
     * Both status intents use request code 0 with FLAG_UPDATE_CURRENT. PendingIntents are matched
     * by action, not by extras, so a newer send overwrites the extras of any still-pending intent
     * with the same action.
     */
    public static void send(Context context, String destination, String message) {
        String destinationAddress;
        // A null service-centre address makes the platform use the device's default SMSC.
        String scAddress = null;

        PendingIntent sentIntent;
        PendingIntent deliveredIntent;

        Intent sentStatusIntent = new Intent(ACTION_SMS_SEND);
        sentStatusIntent.putExtra(INTENT_EXTRA_DESTINATION, destination);
        sentStatusIntent.putExtra(INTENT_EXTRA_MESSAGE, message);

        Intent deliveredStatusIntent = new Intent(ACTION_SMS_DELIVER);
        deliveredStatusIntent.putExtra(INTENT_EXTRA_DESTINATION, destination);
        deliveredStatusIntent.putExtra(INTENT_EXTRA_MESSAGE, message);

        sentIntent = PendingIntent.getBroadcast(context, 0, sentStatusIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        deliveredIntent = PendingIntent.getBroadcast(context, 0, deliveredStatusIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The caller passes the number without a leading plus; for example "15550100" becomes
        // "+15550100".
        destinationAddress = "+" + destination;

        // sentIntent fires when the radio has sent the message, and deliveredIntent fires when the
        // network reports delivery; both come back to the receiver registered in create.
        android.telephony.SmsManager smsManager = android.telephony.SmsManager.getDefault();
        smsManager.sendTextMessage(destinationAddress,
                scAddress,
                message,
                sentIntent,
                deliveredIntent);
    }

}
