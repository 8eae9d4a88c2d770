/*
 * Asks the "check-for-update" server API whether an update exists and, if so, where to fetch it.
 * start() posts the base parameters. processResponse() runs the common checks, reads the "update"
 * flag, and requires "url", "file" and "mimeType" only when that flag is true. The parsed values
 * go to onCheckForUpdateSuccess, and failures go to onCheckForUpdateError. Unlike the other API
 * classes, this listener uses its own method names.
 */
package com.lanvidor.sms4cash.api;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckForUpdateApi extends ServerApi {
  private static final String API_NAME = "check-for-update";

  private CheckForUpdateApiListener _listener;

  public CheckForUpdateApi(CheckForUpdateApiListener listener) {
    super(API_NAME);

    _listener = listener;
  }

  public void start() {
    try {
      // Only the base parameters are sent.
      startPost(getParams(), new ServerApiListener() {
          @Override
          public void onResponse(JSONObject response) {
            try {
              processResponse(response);
            } catch (ServerApiException e) {
              // Error paths call onCheckForUpdateError instead of onError. The code and message
              // mapping is the same as in the other API classes.
              if (_listener != null)
                _listener.onCheckForUpdateError(e.getEcode(), e.getMessage());
            } catch (JSONException e) {
              if (_listener != null)
                _listener.onCheckForUpdateError(ServerApiException.E_UNKNOWN, "Invalid API response");
            } catch (Exception e) {
              if (_listener != null)
                _listener.onCheckForUpdateError(ServerApiException.E_UNKNOWN, e.getMessage());
            }
          }

          @Override
          public void onError(String ecode, String error) {
            if (_listener != null)
              _listener.onCheckForUpdateError(ecode, error);
          }
      });
    } catch (Exception e) {
      if (_listener != null)
        _listener.onCheckForUpdateError(ServerApiException.E_UNKNOWN, "Invalid parameters");
    }
  }

  @Override
  protected void processResponse(JSONObject response) throws Exception {
    // we can process common api params
    super.processResponse(response);

    // A reply without "update" fails as E_UNKNOWN "Unexpected API response".
    if (!response.has("update"))
      throw new Exception("Unexpected API response");

    // getBoolean throws a JSONException if the value is not a boolean or a "true"/"false" string,
    // which onResponse reports as "Invalid API response".
    boolean update = response.getBoolean("update");

    // Stay null when no update is offered. For example, {"update":false} yields
    // onCheckForUpdateSuccess(false, null, null, null).
    String urlAddress = null;
    String fileName = null;
    String fileMimeType = null;

    // The three fields are required only when an update exists. If one is absent, for example
    // {"update":true,"url":"u"} with no file, the call fails with "Unexpected API response".
    if (update) {
      if (!response.has("url"))
        throw new Exception("Unexpected API response");
      if (!response.has("file"))
        throw new Exception("Unexpected API response");
      if (!response.has("mimeType"))
        throw new Exception("Unexpected API response");

      // getString accepts non-string values by converting them to text, so only absent keys fail
      // here.
      urlAddress = response.getString("url");
      fileName = response.getString("file");
      fileMimeType = response.getString("mimeType");
    }

    // all good, call listener
    if (_listener != null)
      _listener.onCheckForUpdateSuccess(update, urlAddress, fileName, fileMimeType);
  }

  public interface CheckForUpdateApiListener {
    void onCheckForUpdateError(String ecode, String error);
    void onCheckForUpdateSuccess(boolean update, String urlAddress, String fileName, String fileMimeType);
  }
}
