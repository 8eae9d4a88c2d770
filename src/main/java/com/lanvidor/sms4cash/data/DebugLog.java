/*
 * Holds up to 100 timestamped text entries in memory, with the oldest removed first. The singleton
 * loads them once from a JSON string in AppPreferences when it is first created. Each public add
 * or clear writes the whole list back to that string. A public add also sends the
 * MyApp.BROADCAST_DEBUG_LOG_UPDATE broadcast so that receivers can refresh.
 */
package com.lanvidor.sms4cash.data;

import android.content.Intent;
import android.text.TextUtils;

import com.lanvidor.sms4cash.AppPreferences;
import com.lanvidor.sms4cash.MyApp;

import java.util.ArrayList;

import org.json.JSONArray;

public class DebugLog {
    private static final int DEBUG_LOG_MAX_SIZE = 100;

    private static DebugLog _instance = null;

    private ArrayList<DebugLogEntry> _log;


    public static DebugLog getInstance() {
        if (_instance == null) {
            _instance = new DebugLog();
        }

        return _instance;
    }


    private DebugLog() {
        _log = new ArrayList<>();

        load();
    }


    public ArrayList<DebugLogEntry> getLog() {
        return _log;
    }


    /**
     * Used only by load. It applies the size cap but neither saves nor broadcasts, because the
     * entries are coming from storage. A stored list longer than 100 keeps its last 100 entries.
     */
    private void add(DebugLogEntry entry) {
        _log.add(entry);

        if (_log.size() > DebugLog.DEBUG_LOG_MAX_SIZE) {
            _log.remove(0);
        }
    }


    public void add(String text) {
        _log.add(new DebugLogEntry(text));

        // Only one entry is added at a time, so removing index 0 once keeps the size at 100: the
        // 101st entry pushes out the first one.
        if (_log.size() > DebugLog.DEBUG_LOG_MAX_SIZE) {
            _log.remove(0);
        }

        // The broadcast goes out before the list is saved, and it carries no "info" extra because
        // null is passed.
        sendDebugLogUpdateBroadcast(null);

        save();
    }


    public void clear() {
        _log.clear();

        save();
    }


    public JSONArray toJSONArray() {
        JSONArray jsonDebugLog = new JSONArray();

        if (_log != null) {
            for (int i = 0; i < _log.size(); i++) {
                jsonDebugLog.put(_log.get(i).toJSON());
            }
        }

        return jsonDebugLog;
    }


    private void load() {
        try {
            String strDebugLog = AppPreferences.getInstance().getDebugLogString();

            if (strDebugLog != null) {
                JSONArray jsonDebugLog = new JSONArray(strDebugLog);

                for (int i = 0; i < jsonDebugLog.length(); i++) {
                    add(new DebugLogEntry(jsonDebugLog.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
        }
    }


    private void save() {
        try {
            JSONArray jsonDebugLog = toJSONArray();

            // An empty log is stored as null rather than "[]", and load treats null as having
            // nothing to read.
            String strDebugLog = null;
            if (jsonDebugLog != null && jsonDebugLog.length() > 0) {
                strDebugLog = jsonDebugLog.toString();
            }

            AppPreferences.getInstance().setDebugLogString(strDebugLog);
        } catch (Exception e) {
        }
    }


    private void sendDebugLogUpdateBroadcast(String info) {
        Intent intent = new Intent(MyApp.BROADCAST_DEBUG_LOG_UPDATE);
        // The "info" extra is attached only for non-empty text.
        if (!TextUtils.isEmpty(info)) {
            intent.putExtra("info", info);
        }

        MyApp.getInstance().sendBroadcast(intent);
    }

}
