/*
 * Fetches the rewards details list from the server and hands the "details" array to a listener.
 * start posts the shared base parameters, and the reply goes through processResponse, which runs
 * the base checks and global state updates before reading the array. Every failure, whether
 * building the body or handling the reply, ends in one onError call.
 */
package com.lanvidor.sms4cash.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRewardsDetailsApi extends ServerApi {
    private static final String API_NAME = "get-rewards-details";

    private GetRewardsDetailsApiListener _listener;

    public GetRewardsDetailsApi(GetRewardsDetailsApiListener listener) {
        super(API_NAME);
        _listener = listener;
    }

    public void start() {
        // If getParams throws, no request is queued and the listener gets E_UNKNOWN with "Invalid
        // parameters".
        try {
            startPost(getParams(), new ServerApiListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        processResponse(response);
                    }
                    catch(ServerApiException e) {
                        // A server ERROR result arrives here with the server's own error id and
                        // message.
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
            // optJSONArray returns null both for a missing key and for a non-array value, so both
            // become the generic invalid-response error.
            JSONArray details = response.optJSONArray("details");
            if (details == null) throw new Exception("Invalid API response");

            if (_listener != null) {
                _listener.onSuccess(details);
            }
        }
        catch(Exception e) {
            if (_listener != null) throw new Exception("Invalid API response");
        }
    }

    public interface GetRewardsDetailsApiListener {
        void onSuccess(JSONArray details);
        void onError(String ecode, String error);
    }
}
