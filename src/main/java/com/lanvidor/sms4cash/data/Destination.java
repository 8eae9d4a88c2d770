/*
 * Singleton that holds a number and two Boolean flags, working and free. It loads them from
 * AppPreferences on first access. update merges JSON fields and saves, and setFree also saves.
 * setWorking only changes the value in memory, so the new value is stored only at the next update
 * or setFree.
 */
package com.lanvidor.sms4cash.data;

import com.lanvidor.sms4cash.AppPreferences;

import org.json.JSONObject;

public class Destination {
    private static Destination _instance = null;

    private String _number;
    private Boolean _working;
    private Boolean _free;


    public static Destination getInstance() {
        if (_instance == null) {
            _instance = new Destination();
        }

        return _instance;
    }


    private Destination() {
        init();
        load();
    }


    private void init() {
        _number = null;
        // Both flags start as false rather than null.
        _free = _working = false;
    }


    private void fromJSONObject(JSONObject jsonDestination) {
        if (jsonDestination != null) {
            try {
                // The current values are the defaults, so keys missing from the JSON keep their
                // values. For example, {"free":true} changes only the free flag.
                _number = jsonDestination.optString("number", _number);
                _working = jsonDestination.optBoolean("working", _working);
                _free = jsonDestination.optBoolean("free", _free);
            } catch (Exception e) {
            }
        }
    }


    private JSONObject toJSONObject() {
        JSONObject jsonDestination = new JSONObject();

        try {
            jsonDestination.put("number", _number);
            jsonDestination.put("working", _working);
            jsonDestination.put("free", _free);
        } catch (Exception e) {
        }

        return jsonDestination;
    }


    private void load() {
        JSONObject jsonDestination = AppPreferences.getInstance().getDestination();
        if (jsonDestination != null) {
            fromJSONObject(jsonDestination);
        }
    }


    private void save() {
        AppPreferences.getInstance().setDestination(toJSONObject());
    }


    public void update(JSONObject jsonDestination) {
        fromJSONObject(jsonDestination);

        save();
    }


    public String getNumber() {
        return _number;
    }


    public Boolean getWorking() {
        return _working;
    }


    public void setWorking(Boolean working) {
        // This is not saved here.
        this._working = working;
    }


    public Boolean getFree() {
        return _free;
    }


    public void setFree(Boolean free) {
        this._free = free;

        save();
    }
}
