/*
 * Uploads the debug log: start turns the DebugLog singleton into a JSON array and posts it with
 * the shared base parameters under the send-debug-log API name. The reply passes the base
 * processResponse, which checks the result and refreshes global state, and the listener is then
 * told of success with no data. Any failure reaches the listener once through onError.
 */
package com.lanvidor.sms4cash.api;

import com.lanvidor.sms4cash.data.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SendDebugLogApi extends ServerApi {
    private static final String API_NAME = "send-debug-log";

    private SendDebugLogListener _listener;

    public SendDebugLogApi(SendDebugLogListener listener) {
        super(API_NAME);
        _listener = listener;
    }

    public void start() {
        try {
            JSONObject postData = getParams();
            // The log is converted inside the same try, so a failure there is reported as "Invalid
            // parameters" and no request is queued.
            postData.put("debugLog", DebugLog.getInstance().toJSONArray());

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
        // Base validation runs first, so even an OK result fails here if install or destination is
        // missing.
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

    public interface SendDebugLogListener {
        void onSuccess();
        void onError(String ecode, String error);
    }
}
