/*
 * Singleton that holds an id string. It loads the id from AppPreferences on first access, and
 * update merges "id" from a JSON object and saves the result.
 */
package com.lanvidor.sms4cash.data;

import com.lanvidor.sms4cash.AppPreferences;

import org.json.JSONObject;

public class Install {
    private static Install _instance = null;

    private String _id;


    public static Install getInstance() {
        if (_instance == null) {
            _instance = new Install();
        }

        return _instance;
    }


    private Install() {
        init();
        load();
    }


    private void init() {
        _id = null;
    }


    private void fromJSONObject(JSONObject jsonInstall) {
        if (jsonInstall != null) {
            try {
                // A missing "id" keeps the current value, and a non-string value is stored in its
                // string form.
                _id = jsonInstall.optString("id", _id);
            } catch (Exception e) {
            }
        }
    }


    private JSONObject toJSONObject() {
        JSONObject jsonInstall = new JSONObject();

        try {
            // A null id removes the key, so an empty object is stored and load leaves the id null.
            jsonInstall.put("id", _id);
        } catch (Exception e) {
        }

        return jsonInstall;
    }


    private void load() {
        JSONObject jsonInstall = AppPreferences.getInstance().getInstall();
        if (jsonInstall != null) {
            fromJSONObject(jsonInstall);
        }
    }


    private void save() {
        AppPreferences.getInstance().setInstall(toJSONObject());
    }


    public void update(JSONObject jsonInstall) {
        fromJSONObject(jsonInstall);

        save();
    }


    public String getId() {
        return _id;
    }
}
