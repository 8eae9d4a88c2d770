package stubs;

import android.telephony.SmsManager;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/**
 * A stand-in for the SMS network, for runs under Robolectric: the phone's SmsManager is
 * Robolectric's shadow, which records the last SMS the app sent. deliver() hands that SMS to the
 * API server's inbound endpoint (ApiServerStub's POST /sms), as the network would deliver it to
 * the number it was sent to, and clears it, so each SMS is delivered once.
 */
public final class SmsNetwork {
    private SmsNetwork() {
    }

    /** Delivers the SMS sent since the last call, if any; returns its text, or null. */
    public static String deliver(String smsUrl) throws Exception {
        ShadowSmsManager phone = shadowOf(SmsManager.getDefault());
        ShadowSmsManager.TextSmsParams sms = phone.getLastSentTextMessageParams();
        if (sms == null)
            return null;
        phone.clearLastSentTextMessageParams();
        byte[] body = new JSONObject().put("number", sms.getDestinationAddress()).put("text", sms.getText())
                .toString().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(smsUrl).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        if (connection.getResponseCode() != 200)
            throw new IllegalStateException("SMS not delivered: HTTP " + connection.getResponseCode());
        connection.getInputStream().close();
        return sms.getText();
    }
}
