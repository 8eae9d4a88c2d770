/*
 * Posts the base request parameters to the server API named "app-start" and reports the result to
 * an optional listener. Control runs from start() through startPost() into the onResponse
 * callback. It then goes to processResponse(), which runs the base class's common checks and then
 * calls onSuccess. Transport errors, processing failures and parameter errors are all routed to
 * onError.
 */
package com.lanvidor.sms4cash.api;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStartApi extends ServerApi {
  private static final String API_NAME = "app-start";

  private AppStartApiListener _listener;

  public AppStartApi(AppStartApiListener listener) {
    super(API_NAME);

    _listener = listener;
  }

  public void start() {
    try {
      // No extra fields are added. Only the base parameters from getParams() are sent.
      startPost(getParams(), new ServerApiListener() {
          @Override
          public void onResponse(JSONObject response) {
            try {
              processResponse(response);

              // nothing to do actually
            } catch (ServerApiException e) {
              // The catches go from most to least specific: a ServerApiException keeps its own
              // code and message.
              if (_listener != null)
                _listener.onError(e.getEcode(), e.getMessage());
            } catch (JSONException e) {
              // Any JSON parsing problem is reported with a fixed message instead of the parser's
              // text.
              if (_listener != null)
                _listener.onError(ServerApiException.E_UNKNOWN, "Invalid API response");
            } catch (Exception e) {
              // Anything else, including the rethrow from processResponse, is reported as
              // E_UNKNOWN with its own message.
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
      // Reached if building the parameters or starting the post throws; the listener then gets
      // E_UNKNOWN with a fixed message.
      if (_listener != null)
        _listener.onError(ServerApiException.E_UNKNOWN, "Invalid parameters");
    }
  }

  @Override
  protected void processResponse(JSONObject response) throws Exception {
    // Runs first, so a failing common check stops the call before onSuccess is reached.
    super.processResponse(response);

    try {
      // The response body is not read; reaching this point is itself success.
      if (_listener != null)
        _listener.onSuccess();
    } catch (Exception e) {
      // If onSuccess throws, the error is rethrown with a fixed message, so the listener's onError
      // is called after its own onSuccess failed.
      if (_listener != null)
        throw new Exception("Invalid API response");
    }
  }

  public interface AppStartApiListener {
    void onError(String ecode, String error);
    void onSuccess();
  }
}
