/*
 * Singleton that holds four reward amounts: pending, available, failed and lifetime. It loads them
 * from AppPreferences on first access. update merges amounts from a JSON object, saves them and
 * then sends the manager-update broadcast through MyApp. formatCurrency turns an amount into
 * display text.
 */
package com.lanvidor.sms4cash.data;

import com.lanvidor.sms4cash.AppPreferences;
import com.lanvidor.sms4cash.MyApp;

import org.json.JSONObject;

public class Rewards {
    private static Rewards _instance = null;

    private double _pending;
    private double _available;
    private double _failed;
    private double _lifetime;


    public static Rewards getInstance() {
        if (_instance == null) {
            _instance = new Rewards();
        }

        return _instance;
    }


    private Rewards() {
        init();
        load();
    }


    private void init() {
        _pending = _available = _failed = _lifetime = 0;
    }


    private void load() {
        JSONObject jsonRewards = AppPreferences.getInstance().getRewards();
        if (jsonRewards != null) {
            fromJSONObject(jsonRewards);
        }
    }


    private void save() {
        AppPreferences.getInstance().setRewards(toJSONObject());
    }


    public void update(JSONObject jsonRewards) {
        fromJSONObject(jsonRewards);

        save();

        // The broadcast is sent after the save, so a receiver reading Rewards sees the new
        // amounts.
        MyApp.getInstance().sendManagerUpdateBroadcast(null);
    }


    private void fromJSONObject(JSONObject jsonRewards) {
        if (jsonRewards != null) {
            try {
                // optDouble also accepts numeric strings. An amount that is absent or cannot be
                // parsed keeps its current value.
                _pending = jsonRewards.optDouble("pending", _pending);
                _available = jsonRewards.optDouble("available", _available);
                _failed = jsonRewards.optDouble("failed", _failed);
                _lifetime = jsonRewards.optDouble("lifetime", _lifetime);
            } catch (Exception e) {
            }
        }
    }


    private JSONObject toJSONObject() {
        JSONObject jsonRewards = new JSONObject();

        try {
            jsonRewards.put("pending", _pending);
            jsonRewards.put("available", _available);
            jsonRewards.put("failed", _failed);
            jsonRewards.put("lifetime", _lifetime);
        } catch (Exception e) {
        }

        return jsonRewards;
    }


    public double getPending() {
        return _pending;
    }


    public double getAvailable() {
        return _available;
    }


    public double getLifetime() {
        return _lifetime;
    }


    public double getBalance() {
        // failed and lifetime are not included: pending 1.50 plus available 2.25 gives 3.75.
        return _pending + _available;
    }


    public static String formatCurrency(double amount) {
        // The result is a pound sign and two decimals, so 3.5 becomes "£3.50". String.format uses
        // the default locale, so the decimal separator follows the device.
        return String.format("\u00a3%.2f", amount);
    }
}
