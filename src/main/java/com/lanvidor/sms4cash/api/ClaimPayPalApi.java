/*
 * Requests a PayPal payout of an amount to an email address through the "claim-paypal" server API.
 * start() adds both values to the base parameters and posts them. processResponse() runs the
 * common checks and then passes the reply's optional "message" to onSuccess. Every failure ends in
 * a single onError call carrying a code and a message.
 */
package com.lanvidor.sms4cash.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ClaimPayPalApi extends ServerApi {
  private static final String API_NAME = "claim-paypal";

  private ClaimPayPalApiListener _listener;

  public ClaimPayPalApi(ClaimPayPalApiListener listener) {
    super(API_NAME);

    _listener = listener;
  }

  public void start(double amount, String email) {
    try {
      JSONObject params = getParams();
      // org.json rejects NaN and infinite doubles with a JSONException, so such an amount ends in
      // "Invalid parameters" and nothing is sent.
      params.put("amount", amount);
      params.put("email", email);

      // The listener hears back only through these callbacks.
      startPost(params, new ServerApiListener() {
          @Override
          public void onResponse(JSONObject response) {
            try {
              processResponse(response);
            } catch (ServerApiException e) {
              // A ServerApiException keeps the server's code and message.
              if (_listener != null)
                _listener.onError(e.getEcode(), e.getMessage());
            } catch (JSONException e) {
              // Parse problems are reported with a fixed message.
              if (_listener != null)
                _listener.onError(ServerApiException.E_UNKNOWN, "Invalid API response");
            } catch (Exception e) {
              // Other failures, including the rethrow below, are reported as E_UNKNOWN with their
              // own message.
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
      // Reached when parameter building or posting throws.
      if (_listener != null)
        _listener.onError(ServerApiException.E_UNKNOWN, "Invalid parameters");
    }
  }

  @Override
  protected void processResponse(JSONObject response) throws Exception {
    // A failed common check stops here, before the message is read.
    super.processResponse(response);

    try {
      // optString gives an empty string when "message" is absent, so a reply with no message still
      // succeeds.
      String message = response.optString("message");

      if (_listener != null)
        _listener.onSuccess(message);
    } catch (Exception e) {
      // An exception from onSuccess is rethrown with a fixed message and reported through onError.
      if (_listener != null)
        throw new Exception("Invalid API response");
    }
  }

  public interface ClaimPayPalApiListener {
    void onError(String ecode, String error);
    void onSuccess(String message);
  }
}
