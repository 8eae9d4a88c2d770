/*
 * Base for the server calls: builds the common request body, sends one Volley JSON request per
 * call, and applies the shared part of each reply to app-wide singletons. Subclasses call
 * getParams, add their fields, call startPost, and in the response callback call processResponse,
 * whose overrides first run this base version. getParams and processResponse share the
 * _notificationUpdate flag, so both must run on the same instance, getParams first, for a sent
 * notification id to be cleared.
 */
package com.lanvidor.sms4cash.api;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanvidor.sms4cash.AppPreferences;
import com.lanvidor.sms4cash.MyApp;
import com.lanvidor.sms4cash.MyAppSettings;
import com.lanvidor.sms4cash.data.Alert;
import com.lanvidor.sms4cash.data.Destination;
import com.lanvidor.sms4cash.data.Install;
import com.lanvidor.sms4cash.data.Rewards;
import com.lanvidor.sms4cash.data.Send;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerApi {
    public static final String LOG_TAG = ServerApi.class.getSimpleName();
    /**
     * Set by getParams when a notification id goes into the request; processResponse clears the
     * stored id only after an OK reply.
     */
    boolean _notificationUpdate = false;
    protected String _apiName = "unknown";

    public ServerApi() { }

    public ServerApi(String apiName) {
        _apiName = apiName;
    }

    protected JSONObject getParams() throws Exception {
        JSONObject params = new JSONObject();

        try {
            MyApp myApp = MyApp.getInstance();
            JSONObject app = new JSONObject();
            app.put("app", myApp.getPackageName());
            app.put("os", "android");
            app.put("installId", myApp.getInstallId());
            app.put("version", myApp.getVersionCode());
            app.put("api", Build.VERSION.SDK_INT);
            app.put("settings", MyAppSettings.getInstance().getVersion());
            // The stored id stays until an OK reply clears it, so a failed call sends it again on
            // the next request.
            String notificationId = AppPreferences.getInstance().getNotificationId();
            if (!TextUtils.isEmpty(notificationId)) {
                app.put("notificationId", notificationId);
                _notificationUpdate = true;
            }
            params.put("app", app);

            MyApp.Network network = myApp.getNetwork();
            // Network details are sent only when needUpdate reports a change; processResponse
            // marks them updated after an OK result.
            if (network.needUpdate()) {
                params.put("network", network.toJSONObject());
            }

            Send send = Send.getInstance();
            params.put("send", send.toJSONObject());

            return params;
        }
        catch(Exception e) {
            // Wrapping turns any collection failure into one Exception, which subclass start
            // methods report as "Invalid parameters".
            throw new Exception(e);
        }
    }

    protected void startGet(JSONObject params, final ServerApiListener listener) {
        start(params, null, listener);
    }

    protected void startPost(JSONObject data, final ServerApiListener listener) {
        start(null, data, listener);
    }

    protected void start(JSONObject params, JSONObject data, final ServerApiListener listener) {
        // Example: for API name ping the URL is the settings' API URL followed by ?api=ping;
        // params, when given, are appended as raw JSON text.
        String url = MyAppSettings.getInstance().getApiUrl() + "?api=" + _apiName;
        if (params != null) {
            url += "&params=" + params.toString();
        }

        // Volley's JsonObjectRequest picks POST when data is non-null and GET otherwise, so
        // startGet and startPost differ only in which argument they fill.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
            url,
            data,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(LOG_TAG, "onErrorResponse: " + error.toString());

                    String errorMessage = error.toString();
                    String errorCode = ServerApiException.E_UNKNOWN;
                    // Only timeouts get their own code; every other Volley error, including HTTP
                    // error statuses, becomes E_UNKNOWN with the error's text.
                    if (error instanceof TimeoutError) {
                        errorCode = ServerApiException.E_TIMEOUT;
                    }

                    if (listener != null) {
                        listener.onError(errorCode, errorMessage);
                    }
                }
            }
        );
        // Single attempt, no retries
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApp.getInstance().addToApiRequestQueue(jsonObjectRequest);
    }

    protected void processResponse(JSONObject response) throws Exception {
        // getString throws JSONException when result is missing, which the subclass callbacks
        // report as "Invalid API response".
        String result = response.getString("result");
        if ("OK".equals(result)) {
            // do nothing
        }
        else if ("ERROR".equals(result)) {
            if (!response.has("error")) {
                throw new Exception("Unexpected API response");
            }

            JSONObject errorObj = response.getJSONObject("error");
            String errorCode = errorObj.optString("id");
            String errorMessage = errorObj.getString("message");

            // An ERROR reply stops here before any state is touched.
            throw new ServerApiException(errorCode, errorMessage);
        }
        else {
            throw new Exception("Unexpected API response");
        }

        // These updates run before the install and destination checks, so a reply missing either
        // still counts network and notification data as delivered.
        MyApp.getInstance().getNetwork().setUpdated();
        if (_notificationUpdate) {
            AppPreferences.getInstance().setNotificationId(null);
        }

        if (response.has("settings")) {
            JSONObject settingsObj = response.getJSONObject("settings");
            MyAppSettings.getInstance().update(settingsObj);
        }

        // install and destination are required on every OK reply, while settings, rewards and
        // alerts are optional.
        if (!response.has("install")) {
            throw new Exception("Unexpected API response");
        }
        JSONObject installObj = response.getJSONObject("install");
        Install install = Install.getInstance();
        install.update(installObj);

        if (!response.has("destination")) {
            throw new Exception("Unexpected API response");
        }
        JSONObject destinationObj = response.getJSONObject("destination");
        Destination destination = Destination.getInstance();
        destination.update(destinationObj);

        if (response.has("rewards")) {
            JSONObject rewardsObj = response.getJSONObject("rewards");
            Rewards rewards = Rewards.getInstance();
            rewards.update(rewardsObj);
        }

        if (response.has("alerts")) {
            JSONArray alertsArray = response.getJSONArray("alerts");
            Alert.update(alertsArray);
        }
    }

    public interface ServerApiListener {
        void onResponse(JSONObject response);
        void onError(String ecode, String error);
    }

    public class ServerApiException extends Exception {
        public static final String E_UNKNOWN = "E_UNKNOWN";
        public static final String E_TIMEOUT = "E_TIMEOUT";
        public static final String E_INCORRECT_PASSWORD = "E_INCORRECT_PASSWORD";
        public static final String E_USER_TOKEN_EXPIRED = "E_USER_TOKEN_EXPIRED";

        private String _ecode = E_UNKNOWN;

        public ServerApiException(String ecode, String message) {
            super(message);
            // A null code falls back to E_UNKNOWN, so getEcode never returns null.
            _ecode = ecode == null ? E_UNKNOWN : ecode;
        }

        public String getEcode() {
            return _ecode;
        }
    }
}
