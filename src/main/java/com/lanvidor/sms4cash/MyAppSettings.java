/*
 * Holds remote-configurable app settings (API address, share text, sleep switch, withdrawal and
 * referral amounts) as a lazy singleton backed by preferences. getInstance starts from built-in
 * defaults and swaps in the stored copy only when its version string sorts after the built-in one.
 * update applies a new JSON object and persists it, so later launches pick up the last settings
 * received.
 */
package com.lanvidor.sms4cash;

import android.text.TextUtils;

import org.json.JSONObject;

public class MyAppSettings {
    private static final String LOG_TAG = "MyAppSettings";

    private static final String DEFAULT_API = "https://secure.app-api.example/ait/app/api/";
    private static final String DEFAULT_SHARELINK = "Sms4Cash: Trade your SMS for Cash using your text allowance. https://app-site.example/";
    private static final double DEFAULT_MINIMUM_WITHDRAWAL = 10.00D;
    private static final double DEFAULT_REFERRAL_REWARD = 2.00D;
    private static final int DEFAULT_REFERRAL_THRESHOLD = 3000;

    private static MyAppSettings _instance = null;

    private String _version = "19700101";
    private String _apiUrl = DEFAULT_API;
    private String _shareLink = DEFAULT_SHARELINK;
    private boolean _sleep = false;
    private double _minimumWithdrawal = DEFAULT_MINIMUM_WITHDRAWAL;
    private double _referralReward = DEFAULT_REFERRAL_REWARD;
    private int _referralThreshold = DEFAULT_REFERRAL_THRESHOLD;

    private MyAppSettings() {
    }

    /**
     * Requires AppPreferences to be created first. Versions are compared as plain strings, so a
     * stored copy wins only when its version sorts lexicographically after the built-in one; a
     * stored copy with no version reads as "" and loses, leaving the defaults in place.
     */
    public static MyAppSettings getInstance() {
        if (_instance == null) {
            _instance = new MyAppSettings();
            JSONObject jsonObject = AppPreferences.getInstance().getAppSettings();
            MyAppSettings storedSettings = new MyAppSettings();
            if (jsonObject != null)
                storedSettings.fromJSON(jsonObject);
            if (_instance.getVersion().compareTo(storedSettings.getVersion()) < 0)
                _instance = storedSettings;
        }
        return _instance;
    }

    /**
     * Every field is replaced from the given object, so a key it lacks falls back to its default
     * rather than keeping the current value; the result is then saved for the next launch.
     */
    public void update(JSONObject jsonObject) {
        fromJSON(jsonObject);
        AppPreferences.getInstance().setAppSettings(toJSON());
    }

    private void fromJSON(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // A missing version becomes "", which always sorts before the built-in version in
                // getInstance.
                _version = jsonObject.optString("version", "");
                _apiUrl = jsonObject.optString("api-url", DEFAULT_API);
                _shareLink = jsonObject.optString("share-link", DEFAULT_SHARELINK);
                _sleep = jsonObject.optBoolean("sleep", false);
                _minimumWithdrawal = jsonObject.optDouble("minimum-withdrawal", DEFAULT_MINIMUM_WITHDRAWAL);
                _referralReward = jsonObject.optDouble("referral-reward", DEFAULT_REFERRAL_REWARD);
                _referralThreshold = jsonObject.optInt("referral-threshold", DEFAULT_REFERRAL_THRESHOLD);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Empty strings are left out, so on reload those keys fall back to their defaults in fromJSON.
     */
    private JSONObject toJSON() {
        JSONObject obj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(_version))
                obj.put("version", _version);
            if (!TextUtils.isEmpty(_apiUrl))
                obj.put("api-url", _apiUrl);
            if (!TextUtils.isEmpty(_shareLink))
                obj.put("share-link", _shareLink);
            obj.put("sleep", _sleep);
            obj.put("minimum-withdrawal", _minimumWithdrawal);
            obj.put("referral-reward", _referralReward);
            obj.put("referral-threshold", _referralThreshold);
        } catch (Exception e) {
        }
        return obj;
    }

    public String getVersion() {
        return _version;
    }

    public String getApiUrl() {
        return _apiUrl;
    }

    public String getShareLink() {
        return _shareLink;
    }

    public Boolean getSleep() {
        return _sleep;
    }

    public double getMinimumWithdrawal() {
        return _minimumWithdrawal;
    }

    public double getReferralReward() {
        return _referralReward;
    }

    public int getReferralThreshold() {
        return _referralThreshold;
    }

}
