package com.lanvidor.sms4cash;

import com.lanvidor.sms4cash.api.PingApi;
import com.lanvidor.sms4cash.data.Alert;
import com.lanvidor.sms4cash.data.Destination;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules the jobs rest on: ServerApi's reply checks, Alert's queue, MyAppSettings' version. */
public class ServerApiTest extends AppTestBase {
    private volatile int _status;
    private volatile String _body;

    /** Replies that break the protocol reach the listener as the matching error code and message. */
    @Test
    public void replyChecksAndErrorCodes() throws Exception {
        HttpServer bad = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bad.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            byte[] bytes = _body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(_status, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        bad.start();
        try {
            MyAppSettings.getInstance().update(new JSONObject().put("version", "29991231")
                    .put("api-url", "http://127.0.0.1:" + bad.getAddress().getPort() + "/api/"));
            String place = ",\"install\":{\"id\":\"9\"},\"destination\":{\"number\":\"447700900123\",\"working\":true}";

            assertPing("E_UNKNOWN Invalid API response", 200, "{}");
            assertPing("E_UNKNOWN Unexpected API response", 200, "{\"result\":\"MAYBE\"" + place + "}");
            assertPing("E_UNKNOWN Unexpected API response", 200, "{\"result\":\"ERROR\"}");
            assertPing("E_USER_TOKEN_EXPIRED log in again", 200,
                    "{\"result\":\"ERROR\",\"error\":{\"id\":\"E_USER_TOKEN_EXPIRED\",\"message\":\"log in again\"}}");
            assertPing("E_UNKNOWN Unexpected API response", 200, "{\"result\":\"OK\",\"destination\":{}}");
            assertPing("E_UNKNOWN Unexpected API response", 200, "{\"result\":\"OK\",\"install\":{\"id\":\"9\"}}");
            assertPing("E_UNKNOWN com.android.volley.ServerError", 500, "{\"result\":\"OK\"" + place + "}");
            assertPing("OK", 200, "{\"result\":\"OK\"" + place + "}");
            assertEquals("447700900123", Destination.getInstance().getNumber());
        } finally {
            bad.stop(0);
        }
    }

    /** Pings the test's own server, which answers with the given status and body. */
    private void assertPing(String expected, int status, String body) throws Exception {
        _status = status;
        _body = body;
        assertEquals(body, expected, ping());
    }

    /** Runs the app's PingApi and returns "OK" or "<ecode> <error>" as its listener hears it. */
    private static String ping() throws Exception {
        String[] got = {null};
        new PingApi(new PingApi.PingApiListener() {
            @Override
            public void onSuccess() {
                got[0] = "OK";
            }

            @Override
            public void onError(String ecode, String error) {
                got[0] = ecode + " " + error;
            }
        }).start();
        waitFor(() -> got[0] != null);
        return got[0];
    }

    /** New alerts join the queue in order, once per id, only with id and text; closing drops the head. */
    @Test
    public void alertQueueMerge() throws Exception {
        Alert.update(new JSONArray("[{\"id\":\"1\",\"text\":\"one\"},{\"id\":\"2\",\"text\":\"\"},"
                + "{\"text\":\"no id\"},{\"id\":\"1\",\"text\":\"one again\"},{\"id\":\"3\",\"text\":\"three\"}]"));
        Alert.update(new JSONArray("[{\"id\":\"3\",\"text\":\"three again\"},{\"id\":\"4\",\"text\":\"four\",\"action\":\"ABOUT\"}]"));
        for (String text : new String[]{"one", "three", "four"}) {
            assertEquals(text, Alert.getCurrent().getText());
            Alert.closeCurrent();
        }
        assertNull(Alert.getCurrent());
    }

    /** Stored settings replace the defaults only when their version sorts after; a server reply's settings are applied and stored. */
    @Test
    public void settingsVersionRule() throws Exception {
        server.setSettingsVersion("30000101").setMinimumWithdrawal(25);
        assertEquals("OK", ping());
        assertEquals(25.0, MyAppSettings.getInstance().getMinimumWithdrawal(), 0);
        assertEquals(25.0, reloadSettings(AppPreferences.getInstance().getAppSettings()).getMinimumWithdrawal(), 0);
        assertEquals("30000101", MyAppSettings.getInstance().getVersion());

        String defaultUrl = reloadSettings(null).getApiUrl();
        assertEquals("19700101", MyAppSettings.getInstance().getVersion());
        assertEquals(defaultUrl, reloadSettings(new JSONObject().put("version", "19691231").put("api-url", "http://old/")).getApiUrl());
        assertEquals(defaultUrl, reloadSettings(new JSONObject().put("api-url", "http://none/")).getApiUrl());
        assertEquals("http://new/", reloadSettings(new JSONObject().put("version", "19700102").put("api-url", "http://new/")).getApiUrl());
    }

    /** Stores the settings and makes MyAppSettings load them again, as on the next run. */
    private static MyAppSettings reloadSettings(JSONObject stored) throws Exception {
        AppPreferences.getInstance().setAppSettings(stored);
        Field instance = MyAppSettings.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return MyAppSettings.getInstance();
    }
}
