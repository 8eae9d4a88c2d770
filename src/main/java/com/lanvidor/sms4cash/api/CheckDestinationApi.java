/*
 * Sends a token to the "check-destination" server API and tells an optional listener whether the
 * call succeeded. start() adds the token to the base parameters and posts them. The onResponse
 * callback runs processResponse(), which performs the base class's common checks and then calls
 * onSuccess without reading any response field. Errors from the transport, from processing or from
 * building parameters each become one onError call.
 */
package com.lanvidor.sms4cash.api;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckDestinationApi extends ServerApi {
  private static final String API_NAME = "check-destination";

  private CheckDestinationApiListener _listener;

  public CheckDestinationApi(CheckDestinationApiListener listener) {
    super(API_NAME);

    _listener = listener;
  }

  public void start(String token) {
    try {
      JSONObject params = getParams();

      // The token is the only request-specific field. A null token leaves the key out of the
      // request.
      params.put("token", token);

      // Results come back only through this callback object.
      startPost(params, new ServerApiListener() {
          @Override
          public void onResponse(JSONObject response) {
            try {
              processResponse(response);

              // nothing to do actually
            } catch (ServerApiException e) {
              // Keeps the server's error code and message from a ServerApiException.
              if (_listener != null)
                _listener.onError(e.getEcode(), e.getMessage());
            } catch (JSONException e) {
              // A reply that cannot be parsed as expected gets a fixed message.
              if (_listener != null)
                _listener.onError(ServerApiException.E_UNKNOWN, "Invalid API response");
            } catch (Exception e) {
              // Any other exception is reported as E_UNKNOWN with its own message.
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
      // Fires when parameter setup or the post call throws before any callback is registered.
      if (_listener != null)
        _listener.onError(ServerApiException.E_UNKNOWN, "Invalid parameters");
    }
  }

  @Override
  protected void processResponse(JSONObject response) throws Exception {
    // Must run before onSuccess so common errors in the reply are raised first.
    super.processResponse(response);

    try {
      if (_listener != null)
        _listener.onSuccess();
    } catch (Exception e) {
      // Turns an exception thrown by onSuccess into a fixed-message failure, which onResponse then
      // reports through onError.
      if (_listener != null)
        throw new Exception("Invalid API response");
    }
  }

  public interface CheckDestinationApiListener {
    void onError(String ecode, String error);
    void onSuccess();
  }
}
