/*
 * Asks the server to reset the password for an email address, posting it with the shared base
 * parameters under the reset-password API name. The reply passes the base processResponse, which
 * checks the result and refreshes global state, and the listener is told only whether the request
 * succeeded. Any failure reaches the listener once through onError.
 */
package com.lanvidor.sms4cash.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordApi extends ServerApi {
    private static final String API_NAME = "reset-password";

    private ApiListener _listener;

    public ResetPasswordApi(ApiListener listener) {
        super(API_NAME);
        _listener = listener;
    }

    public void start(String email) {
        try {
            JSONObject postData = getParams();
            // The email is the only field beyond the base parameters; a server refusal arrives as
            // an ERROR result and reaches onError with the server's id.
            postData.put("email", email);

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
        // A reply whose result is not OK, or that lacks install or destination, throws here, so
        // onSuccess is never called.
        super.processResponse(response);

        try {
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
