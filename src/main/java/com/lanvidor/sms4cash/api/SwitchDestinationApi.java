/*
 * Sends the "switch-destination" POST using the base class's parameters. When a reply comes back,
 * the "destination" object in it is merged into the shared Destination singleton and saved, and
 * then the listener's onSuccess is called. Every failure is reported through the listener's
 * onError with an error code and a message: bad parameters, a transport error, a reply the base
 * class rejects, or a reply without "destination". Each report is skipped when no listener was
 * given.
 */
package com.lanvidor.sms4cash.api;

import com.lanvidor.sms4cash.data.Destination;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchDestinationApi extends ServerApi {
    private static final String API_NAME = "switch-destination";

    private SwitchDestinationApiListener _listener;


    public SwitchDestinationApi(SwitchDestinationApiListener listener) {
        super (SwitchDestinationApi.API_NAME);

        _listener = listener;
    }


    public void start() {
        try {
            startPost(getParams(), new ServerApiListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The catch order keeps each mapping separate: ServerApiException passes
                        // on its own code, a JSONException becomes a fixed "Invalid API response"
                        // message, and anything else passes on its own message under E_UNKNOWN.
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
            // Any exception raised while building the parameters or starting the request ends up
            // here as E_UNKNOWN with "Invalid parameters".
            if (_listener != null) {
                _listener.onError(ServerApiException.E_UNKNOWN, "Invalid parameters");
            }
        }
    }


    @Override
    protected void processResponse(JSONObject response) throws Exception {
        // The base class checks the reply first, so its errors are raised before the "destination"
        // key is looked at.
        super.processResponse(response);

        if (!response.has("destination")) {
            throw new Exception("Unexpected API response");
        }

        try {
            // onSuccess runs only after the destination has been merged and saved. An exception
            // thrown by onSuccess itself is also caught below and comes back to the same listener
            // through onError.
            Destination.getInstance().update(response.getJSONObject("destination"));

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
    public interface SwitchDestinationApiListener {
        void onSuccess();
        void onError(String ecode, String error);
    }
}
