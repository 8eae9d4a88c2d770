/*
 * Holds a message with an int id, an int time, a text and a boolean "me" flag, and converts it to
 * and from a JSON object with the same keys.
 */
package com.lanvidor.sms4cash.data;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactMessage {
    private int _id;
    private int _time;
    private String _message;
    private boolean _me;


    public ContactMessage(int id, int time, String message, boolean me) {
        _id = id;
        _time = time;
        _message = message;
        _me = me;
    }


    public ContactMessage(JSONObject jsonMessage) {
        fromJSON(jsonMessage);
    }


    public int getId() {
        return _id;
    }


    public int getTime() {
        return _time;
    }


    public String getMessage() {
        return _message;
    }


    public boolean isMe() {
        return _me;
    }


    public JSONObject toJSON() {
        JSONObject jsonMessage = new JSONObject();

        try {
            jsonMessage.put("id", _id);
            jsonMessage.put("time", _time);
            jsonMessage.put("message", _message);

            jsonMessage.put("me", _me);
        } catch (JSONException e) {
            // A failed put makes this return null rather than a partly filled object, so callers
            // have to check for null.
            jsonMessage = null;
        }

        return jsonMessage;
    }


    /**
     * getInt throws when a key is missing or not numeric, and the catch leaves the remaining
     * fields at Java defaults. For example, a missing "time" keeps the id already read but leaves
     * time 0, message null and me false. A null argument leaves every field at its default.
     */
    private void fromJSON(JSONObject jsonMessage) {
        try {
            _id = jsonMessage.getInt("id");
            _time = jsonMessage.getInt("time");
            // isNull is also true for a missing key, so message stays null rather than becoming
            // the text "null".
            if (!jsonMessage.isNull("message")) {
                _message = jsonMessage.getString("message");
            }

            _me = jsonMessage.optBoolean("me", false);
        } catch (Exception e) {
        }
    }
}
