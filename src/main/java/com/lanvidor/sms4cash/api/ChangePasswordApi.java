/*
 * Sends an email with old and new passwords to the "change-password" server API and reports
 * success or failure to an optional listener. start() adds the three fields to the base parameters
 * and posts them. The onResponse callback hands the reply to processResponse(), which applies the
 * base class's checks and then calls onSuccess. Any failure on the way is turned into one onError
 * call with a code and a message.
 */
package com.lanvidor.sms4cash.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordApi extends ServerApi {
  private static final String API_NAME = "change-password";

  private ApiListener _listener;

  public ChangePasswordApi(ApiListener listener) {
    super(API_NAME);

    _listener = listener;
  }

  public void start(String email, String oldPassword, String newPassword) {
    try {
      // Starts from the base parameters so the common fields travel with this request.
      JSONObject params = getParams();

      // Values are stored as given. A null value removes the key instead of sending it, per
      // org.json's put.
      params.put("email", email);
      params.put("oldPassword", oldPassword);
      params.put("newPassword", newPassword);

      // The callbacks passed here are the only path by which the listener hears back.
      startPost(params, new ServerApiListener() {
          @Override
          public void onResponse(JSONObject response) {
            try {
              processResponse(response);
            } catch (ServerApiException e) {
              // A ServerApiException passes its own error code and message through unchanged.
              if (_listener != null)
                _listener.onError(e.getEcode(), e.getMessage());
            } catch (JSONException e) {
              // Malformed JSON in the reply becomes E_UNKNOWN with a fixed message.
              if (_listener != null)
                _listener.onError(ServerApiException.E_UNKNOWN, "Invalid API response");
            } catch (Exception e) {
              // Other failures keep their message, such as the rethrow from processResponse.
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
      // Covers failures while building parameters or starting the post.
      if (_listener != null)
        _listener.onError(ServerApiException.E_UNKNOWN, "Invalid parameters");
    }
  }

  @Override
  protected void processResponse(JSONObject response) throws Exception {
    // we can process common api params
    super.processResponse(response);

    // all good, call listener in try block to catch any exceptions from listener
    try {
      if (_listener != null)
        _listener.onSuccess();
    } catch (Exception e) {
      // The rethrown exception reaches the generic catch in onResponse, so the caller sees
      // E_UNKNOWN "Invalid API response" even though onSuccess already ran.
      if (_listener != null)
        throw new Exception("Invalid API response");
    }
  }

  public interface ApiListener {
    void onError(String ecode, String error);
    void onSuccess();
  }
}
