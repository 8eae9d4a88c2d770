/*
 * Persists app state as key-value entries in two private SharedPreferences stores: one named after
 * the package holds identifiers, network text, debug settings and JSON documents kept in their
 * string form, while a second "temp" store holds the onboarding flag and permission-request
 * counters. Callers reach it through getInstance(), which builds the single instance lazily from
 * MyApp when create(Context) has not run first. JSON getters parse the stored string on each call
 * and return null when the key is absent, empty or unparseable. JSON setters remove the key when
 * given null or an empty document, so a removed document and an empty one read back the same way.
 */
package com.lanvidor.sms4cash;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppPreferences {

    private static final String LOG_TAG = AppPreferences.class.getSimpleName();

    private static final String PROPERTY_APP_INSTALL_ID = "app_install_id";
    private static final String PROPERTY_APP_SETTINGS = "app_settings";
    private static final String PROPERTY_NOTIFICATION_ID = "notification_id";
    private static final String PROPERTY_NETWORK = "network";
    private static final String PROPERTY_NETWORK_UPDATE = "network_update";
    private static final String PROPERTY_DESTINATION = "destination";
    private static final String PROPERTY_USER = "user";
    private static final String PROPERTY_SEND = "send";
    private static final String PROPERTY_REWARDS = "rewards";
    private static final String PROPERTY_INSTALL = "install";
    /**
     * The onboarded flag and both permission-request counters are read and written only through
     * the temp store, never the package-named one.
     */
    private static final String PROPERTY_ONBOARDED = "onboarded";
    private static final String PROPERTY_SMS_PERMISSION_REQUEST_COUNT = "sms_permission_request_count";
    private static final String PROPERTY_WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_COUNT = "write_external_storage_permission_request_count";
    private static final String PROPERTY_DEBUG_LOG_ENABLED = "debug_log_enabled";
    private static final String PROPERTY_DEBUG_NOTIFICATIONS = "system_notifications";
    private static final String PROPERTY_DEBUG_LOG = "debug_log";
    private static final String PROPERTY_ALERTS = "alerts";

    //Properties
    private static AppPreferences _instance;
    /**
     * Static, so every AppPreferences object shares these two handles, and each run of the
     * constructor reassigns them.
     */
    private static SharedPreferences _sharedPreferences;
    private static SharedPreferences _sharedPreferencesTemp;

    // ----------------------------------------------------------------------------------------
    // Constructors
    // ----------------------------------------------------------------------------------------

    public AppPreferences(Context context) {
        // The main store takes its name from the package name of the given Context and is opened
        // in private mode.
        _sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        _sharedPreferencesTemp = context.getSharedPreferences("com.lanvidor.sms4cash.temp", Context.MODE_PRIVATE);
    }

    // ----------------------------------------------------------------------------------------
    // Methods - static
    // ----------------------------------------------------------------------------------------

    public static void create(Context context) {
        // Only the first call builds the instance; a later call with another Context is ignored
        // because _instance is already set.
        if (_instance == null) {
            _instance = new AppPreferences(context);
        }
    }

    public static AppPreferences getInstance() {
        // When create has not run, the instance is built with MyApp.getInstance() as its Context,
        // so getInstance can be called without a prior create.
        if (_instance == null) {
            _instance = new AppPreferences(MyApp.getInstance());
        }

        return _instance;
    }


    // ----------------------------------------------------------------------------------------
    // Methods - public
    // ----------------------------------------------------------------------------------------

    public String getAppInstallId() {
        return _sharedPreferences.getString(PROPERTY_APP_INSTALL_ID, null);
    }

    public void setAppInstallId(String appInstallId) {

        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after this sees the new value.
        SharedPreferences.Editor editor = _sharedPreferences.edit();
        editor.putString(PROPERTY_APP_INSTALL_ID, appInstallId);
        editor.apply();
    }

    public JSONObject getAppSettings() {
        JSONObject jsonAppSettings = null;

        try {
            String appSettings = _sharedPreferences.getString(PROPERTY_APP_SETTINGS, null);

            // An absent or empty string yields null rather than an empty object, and a string that
            // fails to parse also ends as null because the catch leaves jsonAppSettings unset.
            if (!TextUtils.isEmpty(appSettings)) {
                jsonAppSettings = new JSONObject(appSettings);
            }
        } catch (Exception e) {
        }

        return jsonAppSettings;
    }

    public void setAppSettings(JSONObject jsonAppSettings) {

        SharedPreferences.Editor editor = _sharedPreferences.edit();

        try {
            // Null and an empty object both remove the key; for example, setAppSettings(new
            // JSONObject()) followed by getAppSettings() returns null, not {}.
            if (jsonAppSettings == null || jsonAppSettings.length() == 0) {
                editor.remove(PROPERTY_APP_SETTINGS);
            } else {
                editor.putString(PROPERTY_APP_SETTINGS, jsonAppSettings.toString());
            }

            editor.apply();
        } catch (Exception e) {
        }
    }

    public String getNotificationId() {
        return _sharedPreferences.getString(PROPERTY_NOTIFICATION_ID, null);
    }

    public void setNotificationId(String notificationId) {
        SharedPreferences.Editor editor = _sharedPreferences.edit();
        editor.putString(PROPERTY_NOTIFICATION_ID, notificationId);
        editor.apply();
    }

    /**
     * Returns the raw stored string, or null when none is set; callers must still catch or rethrow
     * the declared Exception.
     */
    public String getNetworkString() throws Exception {
        return _sharedPreferences.getString(PROPERTY_NETWORK, null);
    }

    public void setNetworkString(String network) {
        SharedPreferences.Editor editor = _sharedPreferences.edit();

        // Null or "" removes the key, so getNetworkString then returns null rather than an empty
        // string.
        if (TextUtils.isEmpty(network)) {
            editor.remove(PROPERTY_NETWORK);
        } else {
            editor.putString(PROPERTY_NETWORK, network);
        }

        editor.apply();
    }

    public Boolean getNetworkUpdate() {
        return _sharedPreferences.getBoolean(PROPERTY_NETWORK_UPDATE, false);
    }

    public void setNetworkUpdate(Boolean networkUpdate) {

        SharedPreferences.Editor editor = _sharedPreferences.edit();

        // Only true is stored; false removes the key, which reads back as false through the
        // default in getNetworkUpdate.
        if (!networkUpdate) {
            editor.remove(PROPERTY_NETWORK_UPDATE);
        } else {
            editor.putBoolean(PROPERTY_NETWORK_UPDATE, networkUpdate);
        }

        editor.apply();
    }

    public JSONObject getInstall() {
        JSONObject jsonInstall = null;

        try {
            String install = _sharedPreferences.getString(PROPERTY_INSTALL, null);

            // Same read pattern as the other documents: a missing, empty or malformed install
            // string comes back as null.
            if (!TextUtils.isEmpty(install)) {
                jsonInstall = new JSONObject(install);
            }
        } catch (Exception e) {
        }

        return jsonInstall;
    }

    public void setInstall(JSONObject jsonInstall) {

        SharedPreferences.Editor editor = _sharedPreferences.edit();

        try {
            // Passing an object with no keys clears the stored install record instead of saving
            // "{}".
            if (jsonInstall == null || jsonInstall.length() == 0) {
                editor.remove(PROPERTY_INSTALL);
            } else {
                editor.putString(PROPERTY_INSTALL, jsonInstall.toString());
            }

            editor.apply();
        } catch (Exception e) {
        }
    }

    public JSONObject getDestination() {
        JSONObject jsonDestination = null;

        try {
            String destination = _sharedPreferences.getString(PROPERTY_DESTINATION, null);

            // Parsing happens on every call, so each call returns a new JSONObject built from the
            // stored text.
            if (!TextUtils.isEmpty(destination)) {
                jsonDestination = new JSONObject(destination);
            }
        } catch (Exception e) {
        }

        return jsonDestination;
    }

    public void setDestination(JSONObject jsonDestination) {

        SharedPreferences.Editor editor = _sharedPreferences.edit();

        try {
            // A null or keyless destination removes the entry; any other object is stored as its
            // toString() text.
            if (jsonDestination == null || jsonDestination.length() == 0) {
                editor.remove(PROPERTY_DESTINATION);
            } else {
                editor.putString(PROPERTY_DESTINATION, jsonDestination.toString());
            }

            editor.apply();
        } catch (Exception e) {
        }
    }

    public JSONObject getUser() {
        JSONObject jsonUser = null;

        try {
            String user = _sharedPreferences.getString(PROPERTY_USER, null);

            // The user document is rebuilt from its stored string, and null means nothing usable
            // is stored.
            if (!TextUtils.isEmpty(user)) {
                jsonUser = new JSONObject(user);
            }
        } catch (Exception e) {
        }

        return jsonUser;
    }

    public void setUser(JSONObject jsonUser) {

        SharedPreferences.Editor editor = _sharedPreferences.edit();

        try {
            // Saving an empty user object has the same effect as clearing the user entry.
            if (jsonUser == null || jsonUser.length() == 0) {
                editor.remove(PROPERTY_USER);
            } else {
                editor.putString(PROPERTY_USER, jsonUser.toString());
            }

            editor.apply();
        } catch (Exception e) {
        }
    }

    public JSONObject getSend() {
        JSONObject jsonSend = null;

        try {
            String send = _sharedPreferences.getString(PROPERTY_SEND, null);

            if (!TextUtils.isEmpty(send)) {
                // An unparseable send string is returned as null, the same as when none is stored.
                jsonSend = new JSONObject(send);
            }
        } catch (Exception e) {
        }

        return jsonSend;
    }

    public void setSend(JSONObject jsonSend) {

        SharedPreferences.Editor editor = _sharedPreferences.edit();

        try {
            // Null or an empty object clears the send entry instead of storing an empty document.
            if (jsonSend == null || jsonSend.length() == 0) {
                editor.remove(PROPERTY_SEND);
            } else {
                editor.putString(PROPERTY_SEND, jsonSend.toString());
            }

            editor.apply();
        } catch (Exception e) {
        }
    }

    public JSONObject getRewards() {
        JSONObject jsonRewards = null;

        try {
            String rewards = _sharedPreferences.getString(PROPERTY_REWARDS, null);

            if (!TextUtils.isEmpty(rewards)) {
                // The rewards document follows the same rule: absent, empty or malformed text
                // gives null.
                jsonRewards = new JSONObject(rewards);
            }
        } catch (Exception e) {
        }

        return jsonRewards;
    }

    public void setRewards(JSONObject jsonRewards) {

        SharedPreferences.Editor editor = _sharedPreferences.edit();

        try {
            // Null or an empty object clears the rewards entry.
            if (jsonRewards == null || jsonRewards.length() == 0) {
                editor.remove(PROPERTY_REWARDS);
            } else {
                editor.putString(PROPERTY_REWARDS, jsonRewards.toString());
            }

            editor.apply();
        } catch (Exception e) {
        }
    }

    public boolean getOnboarded() {
        // Defaults to false until setOnboarded(true) has been called.
        return _sharedPreferencesTemp.getBoolean(PROPERTY_ONBOARDED, false);
    }

    public void setOnboarded(boolean onboarded) {
        SharedPreferences.Editor editor = _sharedPreferencesTemp.edit();
        editor.putBoolean(PROPERTY_ONBOARDED, onboarded);
        editor.apply();
    }

    public int getSmsPermissionRequestCount() {
        return _sharedPreferencesTemp.getInt(PROPERTY_SMS_PERMISSION_REQUEST_COUNT, 0);
    }

    public void incrementSmsPermissionRequestCount() {
        SharedPreferences.Editor editor = _sharedPreferencesTemp.edit();
        // Reads the current count, 0 when absent, and stores one more, so the first call stores 1;
        // two calls in a row give 2 because apply updates memory at once.
        editor.putInt(PROPERTY_SMS_PERMISSION_REQUEST_COUNT, getSmsPermissionRequestCount() + 1);
        editor.apply();
    }

    public int getWriteExternalStoragePermissionRequestCount() {
        return _sharedPreferencesTemp.getInt(PROPERTY_WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_COUNT, 0);
    }

    public void incrementWriteExternalStoragePermissionRequestCount() {
        SharedPreferences.Editor editor = _sharedPreferencesTemp.edit();
        // Same read-then-store-plus-one step as the SMS counter, kept under its own key.
        editor.putInt(PROPERTY_WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_COUNT, getWriteExternalStoragePermissionRequestCount() + 1);
        editor.apply();
    }

    public String getDebugLogString() {
        return _sharedPreferences.getString(PROPERTY_DEBUG_LOG, null);
    }

    public void setDebugLogString(String debugLog) {
        SharedPreferences.Editor editor = _sharedPreferences.edit();

        // An empty or null log removes the key, so getDebugLogString then returns null.
        if (TextUtils.isEmpty(debugLog)) {
            editor.remove(PROPERTY_DEBUG_LOG);
        } else {
            editor.putString(PROPERTY_DEBUG_LOG, debugLog);
        }

        editor.apply();
    }

    public boolean getDebugNotifications() {
        // Reads false until setDebugNotifications(true) stores the flag.
        return _sharedPreferences.getBoolean(PROPERTY_DEBUG_NOTIFICATIONS, false);
    }

    public void setDebugNotifications(boolean debugNotifications) {
        SharedPreferences.Editor editor = _sharedPreferences.edit();
        editor.putBoolean(PROPERTY_DEBUG_NOTIFICATIONS, debugNotifications);
        editor.apply();
    }

    public JSONArray getAlerts() {
        JSONArray jsonAlerts = null;

        try {
            String alerts = _sharedPreferences.getString(PROPERTY_ALERTS, null);

            if (!TextUtils.isEmpty(alerts)) {
                // Alerts are held as a JSON array rather than an object; text that does not parse
                // as an array reads as null.
                jsonAlerts = new JSONArray(alerts);
            }
        } catch (Exception e) {
        }

        return jsonAlerts;
    }

    public void setAlerts(JSONArray jsonAlerts) {

        SharedPreferences.Editor editor = _sharedPreferences.edit();

        try {
            // An empty array removes the key, so getAlerts then returns null rather than [].
            if (jsonAlerts == null || jsonAlerts.length() == 0) {
                editor.remove(PROPERTY_ALERTS);
            } else {
                editor.putString(PROPERTY_ALERTS, jsonAlerts.toString());
            }

            editor.apply();
        } catch (Exception e) {
        }
    }

}
