/*
 * Creates an account by posting email, password and an optional referral code with the shared base
 * parameters, then loads the returned user record into the User singleton. The reply first passes
 * the base processResponse, which checks the result and refreshes install, destination and other
 * global state. The listener gets a plain onSuccess after the user is updated, or one onError with
 * a code and message for any failure.
 */
package com.lanvidor.sms4cash.api;

import android.text.TextUtils;

import com.lanvidor.sms4cash.data.User;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterApi extends ServerApi {
    private static final String API_NAME = "register";

    private ApiListener _listener;

    public RegisterApi(ApiListener listener) {
        super(API_NAME);
        _listener = listener;
    }

    public void start(String email, String password, String referral) {
        try {
            JSONObject postData = getParams();
            postData.put("email", email);
            postData.put("password", password);
            // TextUtils.isEmpty treats null and "" alike, so the referral key is sent only when a
            // non-empty code is given.
            if (!TextUtils.isEmpty(referral)) postData.put("referral", referral);

            startPost(postData, new ServerApiListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        processResponse(response);
                    }
                    catch(ServerApiException e) {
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

        // The user object is required; its absence ends in "Unexpected API response" even though
        // the base step has already updated global state.
        if (!response.has("user")) {
            throw new Exception("Unexpected API response");
        }

        try {
            User user = User.getInstance();
            JSONObject userObj = response.getJSONObject("user");
            user.update(userObj);

            if (_listener != null) {
                _listener.onSuccess();
            }
        }
        catch(Exception e) {
            if (_listener != null) throw new Exception("Invalid API response");
        }
    }

    public interface ApiListener {
        void onSuccess();
        void onError(String ecode, String error);
    }
}
