/*
 * Posts a contact message together with a message id from the caller, and returns the server's
 * messages array to a listener. start builds the body from the shared base parameters, and
 * processResponse runs the base checks before requiring the messages key. Errors from any stage
 * reach the listener as one onError call.
 */
package com.lanvidor.sms4cash.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendContactApi extends ServerApi {
    private static final String API_NAME = "send-contact";

    private ApiListener _listener;

    public SendContactApi(ApiListener listener) {
        super(API_NAME);
        _listener = listener;
    }

    public void start(String message, int maxMessageId) {
        try {
            JSONObject postData = getParams();
            postData.put("message", message);
            // Both values join the body built by getParams; under org.json put rules a null
            // message removes its key instead of sending null.
            postData.put("maxId", maxMessageId);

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

        // The key check sits outside the try, so a missing array reports "Unexpected API
        // response", while a messages value that is not an array fails inside the try and reports
        // "Invalid API response".
        if (!response.has("messages")) {
            throw new Exception("Unexpected API response");
        }
        try {
            JSONArray messages = response.getJSONArray("messages");

            if (_listener != null) {
                _listener.onSuccess(messages);
            }
        }
        catch(Exception e) {
            if (_listener != null) throw new Exception("Invalid API response");
        }
    }

    public interface ApiListener {
        void onSuccess(JSONArray data);
        void onError(String ecode, String error);
    }
}
