/*
 * Posts an email address under the refer-email API name and passes the server's message text back
 * to a listener. The body is the shared base parameters plus the email field, and the reply runs
 * through the base processResponse before the message is read. Errors at any stage reach the
 * listener as one onError call.
 */
package com.lanvidor.sms4cash.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferEmailApi extends ServerApi {
    private static final String API_NAME = "refer-email";

    private ReferEmailApiListener _listener;

    public ReferEmailApi(ReferEmailApiListener listener) {
        super(API_NAME);
        _listener = listener;
    }

    public void start(String email) {
        try {
            JSONObject postData = getParams();
            // The address is not validated here; any rejection comes back as a server ERROR result
            // carrying the server's error id.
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
        super.processResponse(response);
        try {
            // optString yields an empty string when message is missing, so such a reply still
            // counts as success with empty text.
            String message = response.optString("message");

            if (_listener != null) {
                _listener.onSuccess(message);
            }
        }
        catch(Exception e) {
            if (_listener != null) throw new Exception("Invalid API response");
        }
    }

    public interface ReferEmailApiListener {
        void onSuccess(String message);
        void onError(String ecode, String error);
    }
}
