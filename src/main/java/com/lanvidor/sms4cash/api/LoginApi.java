/*
 * Signs a user in by posting email and password with the shared base parameters, then stores the
 * returned user record in the User singleton. The base processResponse runs first, so install,
 * destination and other global state are refreshed before the user is updated. The listener's
 * onSuccess gets a flag saying whether the server demands a password change, and any failure
 * reaches onError with a code and message.
 */
package com.lanvidor.sms4cash.api;

import com.lanvidor.sms4cash.data.User;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi extends ServerApi {
    private static final String API_NAME = "login";

    private ApiListener _listener;

    public LoginApi(ApiListener listener) {
        super(API_NAME);
        _listener = listener;
    }

    public void start(String email, String password) {
        try {
            // The credentials go into the same object getParams built, so they travel beside the
            // app, send and optional network sections in one POST body.
            JSONObject postData = getParams();
            postData.put("email", email);
            postData.put("password", password);

            startPost(postData, new ServerApiListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        processResponse(response);
                    }
                    catch(ServerApiException e) {
                        // A server ERROR keeps its server error id here, so callers can compare it
                        // against the ServerApiException codes.
                        if (_listener != null) _listener.onError(e.getEcode(), e.getMessage());
                    }
                    catch(JSONException e) {
                        if (_listener != null) _listener.onError(ServerApiException.E_UNKNOWN, "Invalid API response");
                    }
                    catch(Exception e) {
                        if (_listener != null) _listener.onError(ServerApiException.E_UNKNOWN, e.getMessage());
                    }
                }

                @Override
                public void onError(String ecode, String error) {
                    if (_listener != null) _listener.onError(ecode, error);
                }
            });
        }
        catch(Exception e) {
            if (_listener != null) _listener.onError(ServerApiException.E_UNKNOWN, "Invalid parameters");
        }
    }

    @Override
    protected void processResponse(JSONObject response) throws Exception {
        super.processResponse(response);

        // The missing-user check sits outside the try, so it reports "Unexpected API response";
        // failures inside the try report "Invalid API response" instead.
        if (!response.has("user")) {
            throw new Exception("Unexpected API response");
        }
        try {
            User user = User.getInstance();
            JSONObject userObj = response.getJSONObject("user");
            user.update(userObj);

            // An absent flag defaults to false, so a reply without forcePasswordChange leads to
            // onSuccess(false).
            boolean forcePasswordChange = response.optBoolean("forcePasswordChange", false);

            if (_listener != null) {
                _listener.onSuccess(forcePasswordChange);
            }
        }
        catch(Exception e) {
            if (_listener != null) throw new Exception("Invalid API response");
        }
    }

    public interface ApiListener {
        void onSuccess(boolean forcePasswordChange);
        void onError(String ecode, String error);
    }
}
