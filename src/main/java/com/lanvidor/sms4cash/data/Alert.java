/*
 * Keeps a queue of alerts stored as a JSON array in AppPreferences, where the first element is the
 * current alert. update appends incoming alerts whose id is not stored yet, getCurrent reads the
 * head, and closeCurrent removes it. Alert objects are only built from JSON and are read through
 * getters. The ACTION constants are values the action field may hold. The static methods swallow
 * every exception, so on error they do nothing or return null.
 */
package com.lanvidor.sms4cash.data;

import android.text.TextUtils;

import com.lanvidor.sms4cash.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

public class Alert {
    public static final String ACTION_WEBSITE = "WEBSITE";
    public static final String ACTION_ABOUT = "ABOUT";
    public static final String ACTION_PRIVACY = "PRIVACY";
    public static final String ACTION_TERMS = "TERMS";
    public static final String ACTION_DEBUG = "DEBUG";
    public static final String ACTION_PROFILE = "PROFILE";
    public static final String ACTION_UPDATE = "UPDATE";
    public static final String ACTION_CHECK_SMS = "CHECK_SMS";
    public static final String ACTION_HOW_IT_WORKS = "HOW_IT_WORKS";
    public static final String ACTION_SETTINGS = "SETTINGS";
    public static final String ACTION_WITHDRAW = "WITHDRAW";
    public static final String ACTION_REFER = "REFER";
    public static final String ACTION_SHARE = "SHARE";

    public static final String ACTION_REWARDS = "REWARDS";
    public static final String ACTION_REWARDS_DETAILS = "REWARDS_DETAILS";
    public static final String ACTION_WITHDRAWAL_DETAILS = "WITHDRAWAL_DETAILS";

    private String _id;
    private String _text;
    private String _action;
    private JSONObject _data;


    /**
     * Returns null when nothing is stored, when the array is empty, or when reading fails. The
     * head is returned without checking its id or text.
     */
    public static final Alert getCurrent() {
        try {
            JSONArray jsonAlerts = AppPreferences.getInstance().getAlerts();
            if (jsonAlerts != null && jsonAlerts.length() > 0) {
                return new Alert(jsonAlerts.getJSONObject(0));
            }
        } catch (Exception e) {
        }

        return null;
    }


    public static final void closeCurrent() {
        try {
            JSONArray jsonAlerts = AppPreferences.getInstance().getAlerts();
            if (jsonAlerts != null && jsonAlerts.length() > 0) {
                JSONArray jsonAlertsNew = new JSONArray();
                // The copy starts at index 1, which drops the head: [a, b, c] becomes [b, c]. A
                // single stored alert leaves an empty array.
                for (int i = 1; i < jsonAlerts.length(); i++) {
                    jsonAlertsNew.put(jsonAlerts.get(i));
                }

                AppPreferences.getInstance().setAlerts(jsonAlertsNew);
            }
        } catch (Exception e) {
        }
    }


    /**
     * optString with a null default gives null for a missing key. An alert without a non-empty id
     * and a non-empty text is therefore rejected.
     */
    private static final Alert createFromJSONObject(JSONObject jsonItem) {
        Alert item = new Alert(jsonItem);
        if (!TextUtils.isEmpty(item.getId()) && !TextUtils.isEmpty(item.getText())) {
            return item;
        }

        return null;
    }


    public static final void update(JSONArray jsonAlertsNew) {
        try {
            if (jsonAlertsNew != null && jsonAlertsNew.length() > 0) {
                JSONArray jsonAlerts = AppPreferences.getInstance().getAlerts();
                if (jsonAlerts == null) {
                    jsonAlerts = new JSONArray();
                }

                // Stored alerts are matched by id, and new ones are appended to the same array.
                // Duplicates within one incoming batch are skipped too: stored [A] plus incoming
                // [B, A, B] gives [A, B].
                for (int i = 0; i < jsonAlertsNew.length(); i++) {
                    Alert item = Alert.createFromJSONObject(jsonAlertsNew.getJSONObject(i));
                    if (item != null) {
                        int j = 0;

                        while (j < jsonAlerts.length()) {
                            Alert itemCmp = new Alert(jsonAlerts.getJSONObject(j));
                            if (TextUtils.equals(itemCmp.getId(), item.getId())) {
                                break;
                            }

                            j++;
                        }

                        // j only reaches the length when no stored id matched, so only unseen ids
                        // are appended.
                        if (j >= jsonAlerts.length()) {
                            jsonAlerts.put(item.toJSONObject());
                        }
                    }
                }

                // The array is written back even when every incoming alert was rejected or already
                // present.
                AppPreferences.getInstance().setAlerts(jsonAlerts);
            }
        } catch (Exception e) {
        }
    }


    private Alert() {
        init();
    }


    private Alert(JSONObject jsonAlert) {
        init();

        fromJSONObject(jsonAlert);
    }


    private void init() {
        _id = null;
        _text = null;
        _action = null;
        _data = null;
    }


    /**
     * Keys that are missing keep the nulls set by init. "data" stays null unless it holds a JSON
     * object.
     */
    private void fromJSONObject(JSONObject jsonAlert) {
        if (jsonAlert != null) {
            try {
                _id = jsonAlert.optString("id", _id);
                _text = jsonAlert.optString("text", _text);
                _action = jsonAlert.optString("action", _action);
                _data = jsonAlert.optJSONObject("data");
            } catch (Exception e) {
            }
        }
    }


    /**
     * In org.json, put with a null value removes the key. A null action or data is therefore left
     * out of the stored alert, and reading it back gives null again.
     */
    private JSONObject toJSONObject() {
        JSONObject jsonAlert = new JSONObject();

        try {
            jsonAlert.put("id", _id);
            jsonAlert.put("text", _text);
            jsonAlert.put("action", _action);
            jsonAlert.put("data", _data);
        } catch (Exception e) {
        }

        return jsonAlert;
    }


    public String getId() {
        return _id;
    }


    public String getText() {
        return _text;
    }


    public String getAction() {
        return _action;
    }


    public JSONObject getData() {
        return _data;
    }
}
