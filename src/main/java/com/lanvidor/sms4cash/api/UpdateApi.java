/*
 * Sends the "update" POST with the base class's parameters, a "reason" value and any extra fields
 * the caller passes. The reply body is not read beyond the base class's check, after which the
 * listener's onSuccess is called. Failures in building the request, in transport or in the reply
 * are mapped to onError calls with an error code and a message. Each call to the listener is
 * skipped when none was given.
 */
package com.lanvidor.sms4cash.api;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateApi extends ServerApi {
    private static final String API_NAME = "update";

    private UpdateApiListener _listener;


    public UpdateApi(UpdateApiListener listener) {
        super (UpdateApi.API_NAME);

        _listener = listener;
    }


    public void start(String reason, JSONObject params) {
        try {
            JSONObject postParams = getParams();

            // "reason" is written before the caller's fields are copied in. A caller key of the
            // same name overwrites it, as it also overwrites any base parameter. For example,
            // params {"reason":"x"} sends "x" rather than the reason argument.
            postParams.put("reason", reason);
            // With null params the request carries only the base parameters plus "reason".
            if (params != null) {
                Iterator<String> iter = params.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    postParams.put(key, params.get(key));
                }
            }

            startPost(postParams, new ServerApiListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        processResponse(response);
                    } catch (ServerApiException e) {
                        if (_listener != null) {
                            _listener.onError(e.getEcode(), e.getMessage());
                        }
                    } catch (JSONException e) {
                        if (_listener != null) {
                            _listener.onError(ServerApiException.E_UNKNOWN, "Invalid API response");
                        }
                    } catch (Exception e) {
                        if (_listener != null) {
                            _listener.onError(ServerApiException.E_UNKNOWN, e.getMessage());
                        }
                    }
                }

                @Override
                public void onError(String ecode, String error) {
                    if (_listener != null) {
                        _listener.onError(ecode, error);
                    }
                }
            });
        } catch (Exception e) {
            // This also catches a failure while copying a caller value, so such a failure is
            // reported as "Invalid parameters" and no request is sent.
            if (_listener != null) {
                _listener.onError(ServerApiException.E_UNKNOWN, "Invalid parameters");
            }
        }
    }


    @Override
    protected void processResponse(JSONObject response) throws Exception {
        // Nothing in the reply body is read here; passing the base check is enough to count as
        // success.
        super.processResponse(response);

        try {
            // If onSuccess throws, it is rethrown as "Invalid API response", and start's handler
            // passes that to onError. The listener can then see onSuccess followed by onError.
            if (_listener != null) {
                _listener.onSuccess();
            }
        } catch (Exception e) {
            if (_listener != null) {
                throw new Exception("Invalid API response");
            }
        }
    }


    //*****************************************************************************
    public interface UpdateApiListener {
        void onSuccess();
        void onError(String ecode, String error);
    }
}
