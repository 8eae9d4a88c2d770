/*
 * Requests contact messages from the "get-contact" server API and passes them to an optional
 * listener as a JSON array. start() sends the base parameters plus a "maxId" value.
 * processResponse() runs the common checks, requires a "messages" array and calls onSuccess with
 * it. Failures from any step reach the listener as one onError call.
 */
package com.lanvidor.sms4cash.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetContactApi extends ServerApi {
  private static final String API_NAME = "get-contact";

  private ApiListener _listener;

  public GetContactApi(ApiListener listener) {
    super(API_NAME);

    _listener = listener;
  }

  public void start(int maxMessageId) {
    try {
      JSONObject params = getParams();

      // The argument is sent under the key "maxId", not under its own name.
      params.put("maxId", maxMessageId);

      // The listener hears back only through these callbacks.
      startPost(params, new ServerApiListener() {
          @Override
          public void onResponse(JSONObject response) {
            try {
              processResponse(response);
            } catch (ServerApiException e) {
              // A ServerApiException keeps its code and message.
              if (_listener != null)
                _listener.onError(e.getEcode(), e.getMessage());
            } catch (JSONException e) {
              // JSON errors raised outside the try in processResponse get this fixed message.
              if (_listener != null)
                _listener.onError(ServerApiException.E_UNKNOWN, "Invalid API response");
            } catch (Exception e) {
              // Other exceptions, such as the "Unexpected API response" check, are reported as
              // E_UNKNOWN with their own message.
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
      // Fires when building parameters or starting the post throws.
      if (_listener != null)
        _listener.onError(ServerApiException.E_UNKNOWN, "Invalid parameters");
    }
  }

  @Override
  protected void processResponse(JSONObject response) throws Exception {
    // we can process common api params
    super.processResponse(response);

    // An absent key fails with "Unexpected API response", while a key that is present but not an
    // array fails below with "Invalid API response".
    if (!response.has("messages"))
      throw new Exception("Unexpected API response");

    try {
      // Throws a JSONException when the value is not an array. The generic catch turns it into a
      // plain Exception, so it is not reported by the JSONException branch.
      JSONArray messages = response.getJSONArray("messages");

      // all good, call listener in try block to catch any exceptions from listener
      if (_listener != null)
        _listener.onSuccess(messages);
    } catch (Exception e) {
      // Replaces the original error text, so the listener sees only the fixed message.
      if (_listener != null)
        throw new Exception("Invalid API response");
    }
  }

  public interface ApiListener {
    void onError(String ecode, String error);
    void onSuccess(JSONArray messages);
  }
}
