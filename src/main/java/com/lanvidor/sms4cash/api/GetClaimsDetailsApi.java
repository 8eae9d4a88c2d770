/*
 * Fetches claim details from the "get-claims-details" server API and passes them to an optional
 * listener as a JSON array. start() posts the base parameters. processResponse() applies the
 * common checks, requires a "details" array and calls onSuccess with it. Every failure is reported
 * through onError with a code and a message.
 */
package com.lanvidor.sms4cash.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetClaimsDetailsApi extends ServerApi {
  private static final String API_NAME = "get-claims-details";

  private GetClaimsDetailsApiListener _listener;

  public GetClaimsDetailsApi(GetClaimsDetailsApiListener listener) {
    super(API_NAME);

    _listener = listener;
  }

  public void start() {
    try {
      // No request-specific fields are added to the base parameters.
      startPost(getParams(), new ServerApiListener() {
          @Override
          public void onResponse(JSONObject response) {
            try {
              processResponse(response);
            } catch (ServerApiException e) {
              // Server error codes and messages from a ServerApiException are forwarded as they
              // are.
              if (_listener != null)
                _listener.onError(e.getEcode(), e.getMessage());
            } catch (JSONException e) {
              // Malformed replies are reported with a fixed message.
              if (_listener != null)
                _listener.onError(ServerApiException.E_UNKNOWN, "Invalid API response");
            } catch (Exception e) {
              // All remaining exceptions are reported as E_UNKNOWN with their own message.
              if (_listener != null)
                _listener.onError(ServerApiException.E_UNKNOWN, e.getMessage());
            }
          }

          @Override
          public void onError(String ecode, String error) {
            if (_listener != null)
              _listener.onError(ecode, error);
          }
      });
    } catch (Exception e) {
      // Reached if the request cannot be built or started.
      if (_listener != null)
        _listener.onError(ServerApiException.E_UNKNOWN, "Invalid parameters");
    }
  }

  @Override
  protected void processResponse(JSONObject response) throws Exception {
    // The common checks run before "details" is looked at.
    super.processResponse(response);

    try {
      // optJSONArray returns null both when the key is absent and when the value is not an array,
      // so one null check covers both cases.
      JSONArray details = response.optJSONArray("details");

      // This throw happens inside the try, so the catch below rethrows it with the same message.
      if (details == null)
        throw new Exception("Invalid API response");

      // The array is passed on as parsed, so the listener must read the entries itself.
      if (_listener != null)
        _listener.onSuccess(details);
    } catch (Exception e) {
      // An exception from onSuccess also ends up as "Invalid API response" through onError.
      if (_listener != null)
        throw new Exception("Invalid API response");
    }
  }

  public interface GetClaimsDetailsApiListener {
    void onError(String ecode, String error);
    void onSuccess(JSONArray details);
  }
}
