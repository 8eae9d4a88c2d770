/*
 * Pairs a text with its creation time in epoch milliseconds and converts it to and from JSON;
 * DebugLog uses this form for storage.
 */
package com.lanvidor.sms4cash.data;

import org.json.JSONObject;

public class DebugLogEntry {
    private long _time;
    private String _text;


    public DebugLogEntry(String text) {
        _time = System.currentTimeMillis();
        _text = text;
    }


    public DebugLogEntry(JSONObject json) {
        fromJSON(json);
    }


    public long getTime() {
        return _time;
    }


    public String getText() {
        return _text;
    }


    public JSONObject toJSON() {
        JSONObject json = new JSONObject();

        try {
            json.put("time", _time);
            json.put("text", _text);
        } catch (Exception e) {
        }

        return json;
    }


    /**
     * getLong and getString throw on missing keys. A missing "time" leaves time 0 and text null,
     * while a missing "text" keeps the time already read.
     */
    public void fromJSON(JSONObject json) {
        try {
            _time = json.getLong("time");
            _text = json.getString("text");
        } catch (Exception e) {
        }
    }
}
