/*
 * Sends only the shared base parameters under the ping API name, so the server's reply can refresh
 * app-wide state. All the work on the reply happens in the base processResponse: the result check,
 * then settings, install, destination, rewards and alerts. The listener learns only success or
 * failure.
 */
package com.lanvidor.sms4cash.api;

import org.json.JSONException;
import org.json.JSONObject;

public class PingApi extends ServerApi {
    private static final String API_NAME = "ping";

    private PingApiListener _listener;

    public PingApi(PingApiListener listener) {
        super(API_NAME);
        _listener = listener;
    }

    public void start() {
        try {
            // getParams may include network details and a stored notification id, so even a ping
            // delivers those; they are marked sent only after an OK reply.
            startPost(getParams(), new ServerApiListener() {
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
        // A base-level failure, such as a missing install or destination object, throws here and
        // skips onSuccess.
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

    public interface PingApiListener {
        void onSuccess();
        void onError(String ecode, String error);
    }
}
