/*
 * Singleton that holds the user's id, email, login time, PayPal email and referral. It loads them
 * from AppPreferences on first access. update merges server JSON, and the login, logout and PayPal
 * setters change fields in memory. Every change is saved straight away as one JSON object.
 */
package com.lanvidor.sms4cash.data;

import com.lanvidor.sms4cash.AppPreferences;

import org.json.JSONObject;

public class User {
    private static User _instance = null;

    private String _id;
    private String _email;
    /**
     * Seconds since the epoch at login; 0 means logged out.
     */
    private int _loggedInTime;
    private String _payPalEmail;
    private String _referral;


    public static User getInstance() {
        if (_instance == null) {
            _instance = new User();
        }

        return _instance;
    }


    private User() {
        init();
        load();
    }


    private void init() {
        _id = null;
        _email = null;
        _loggedInTime = 0;
        _payPalEmail = null;
        _referral = null;
    }


    private void fromJSONObject(JSONObject jsonUser) {
        if (jsonUser != null) {
            try {
                _id = jsonUser.optString("id", _id);
                _email = jsonUser.optString("email", _email);
                // The current values are the defaults, so keys missing from the JSON keep their
                // values. A server object holding only "referral" leaves the login state
                // untouched.
                _loggedInTime = jsonUser.optInt("loggedInTime", _loggedInTime);
                _payPalEmail = jsonUser.optString("payPalEmail", _payPalEmail);
                _referral = jsonUser.optString("referral", _referral);
            } catch (Exception e) {
            }
        }
    }


    private JSONObject toJSONObject() {
        JSONObject jsonUser = new JSONObject();

        try {
            jsonUser.put("id", _id);
            jsonUser.put("email", _email);
            jsonUser.put("loggedInTime", _loggedInTime);
            jsonUser.put("payPalEmail", _payPalEmail);
            jsonUser.put("referral", _referral);
        } catch (Exception e) {
        }

        return jsonUser;
    }


    private void load() {
        JSONObject jsonUser = AppPreferences.getInstance().getUser();
        if (jsonUser != null) {
            fromJSONObject(jsonUser);
        }
    }


    private void save() {
        AppPreferences.getInstance().setUser(toJSONObject());
    }


    public void update(JSONObject jsonUser) {
        fromJSONObject(jsonUser);

        save();
    }


    public String getId() {
        return _id;
    }


    public String getEmail() {
        return _email;
    }


    public boolean getIsLoggedIn() {
        // Any positive login time counts as logged in, however old it is.
        return (_loggedInTime > 0);
    }


    public String getPayPalEmail() {
        return _payPalEmail;
    }


    public void setLoginNow(String email) {
        _email = email;
        // Milliseconds divided by 1000 gives whole seconds, which fit the int field that
        // getIsLoggedIn checks.
        _loggedInTime = (int)(System.currentTimeMillis() / 1000);

        save();
    }


    public void setLogout() {
        // Only the time is cleared; id, email, PayPal email and referral stay stored.
        _loggedInTime = 0;

        save();
    }


    public void setPayPalEmail(String payPalEmail) {
        _payPalEmail = payPalEmail;

        save();
    }


    public String getReferral() {
        // The referral can only be set through update from JSON, because no setter exists for it.
        return _referral;
    }
}
