package com.lanvidor.sms4cash.data;

import android.content.Context;

import com.lanvidor.sms4cash.AppPreferences;
import com.lanvidor.sms4cash.SmsManager;

import org.json.JSONObject;

/**
 * Singleton for the send limit and sending state, stored in AppPreferences. At most _limit SMS are
 * sent per period of _limitPeriod seconds; _sent counts those of the period that began at
 * _periodStart (epoch seconds, 0 until the first period starts).
 */
public class Send {
    private static final int DEFAULT_LIMIT = 100;
    private static final int DEFAULT_LIMIT_PERIOD = 30 * 86400;

    private static Send _instance = null;

    private int _limit;
    private int _limitPeriod;
    private int _periodStart;
    private int _sent;
    private boolean _sending;
    private boolean _roam;
    private int _next;


    public static Send getInstance() {
        if (_instance == null) {
            _instance = new Send();
        }

        return _instance;
    }


    private Send() {
        init();
        load();
    }


    private void init() {
        _limit = DEFAULT_LIMIT;
        _limitPeriod = DEFAULT_LIMIT_PERIOD;
        _periodStart = 0;
        _sent = 0;
        _sending = false;
        _roam = false;
        _next = 0;
    }


    /**
     * Absent keys keep their current values.
     */
    private void fromJSONObject(JSONObject jsonSend) {
        if (jsonSend != null) {
            try {
                _limit = jsonSend.optInt("limit", _limit);
                _limitPeriod = jsonSend.optInt("limitPeriod", _limitPeriod);
                _periodStart = jsonSend.optInt("periodStart", _periodStart);
                _sent = jsonSend.optInt("sent", _sent);
                _sending = jsonSend.optBoolean("sending", _sending);
                _roam = jsonSend.optBoolean("roam", _roam);
                _next = jsonSend.optInt("next", _next);
            } catch (Exception e) {
            }
        }
    }


    public JSONObject toJSONObject() {
        JSONObject jsonSend = new JSONObject();

        try {
            jsonSend.put("limit", _limit);
            jsonSend.put("limitPeriod", _limitPeriod);
            jsonSend.put("periodStart", _periodStart);
            jsonSend.put("sent", _sent);
            jsonSend.put("sending", _sending);
            jsonSend.put("roam", _roam);
            jsonSend.put("next", _next);
        } catch (Exception e) {
        }

        return jsonSend;
    }


    private void load() {
        JSONObject jsonSend = AppPreferences.getInstance().getSend();
        if (jsonSend != null) {
            fromJSONObject(jsonSend);
        }
    }


    private void save() {
        AppPreferences.getInstance().setSend(toJSONObject());
    }


    private static int now() {
        return (int)(System.currentTimeMillis() / 1000);
    }


    public int getLimit() {
        return _limit;
    }


    /**
     * Stores the limit and returns true only when it is valid (0 or more) and differs from the
     * current one.
     */
    public boolean setLimit(int limit) {
        if (limit < 0 || limit == _limit) {
            return false;
        }

        _limit = limit;

        save();

        return true;
    }


    public int getLimitPeriod() {
        return _limitPeriod;
    }


    /**
     * A period of 0 seconds or less is ignored. The current period keeps its start.
     */
    public void setLimitPeriod(int seconds) {
        if (seconds > 0) {
            _limitPeriod = seconds;

            save();
        }
    }


    public void setLimitPeriodDefault() {
        setLimitPeriod(DEFAULT_LIMIT_PERIOD);
    }


    public boolean getRoam() {
        return _roam;
    }


    public void setRoam(boolean roam) {
        _roam = roam;

        save();
    }


    public boolean getSending() {
        return _sending;
    }


    public void setSending(boolean sending) {
        _sending = sending;

        save();
    }


    public int getSent() {
        return _sent;
    }


    /**
     * Seconds from now to the end of the current period, 0 when it has ended. With renew, an
     * ended period is replaced by one starting now with nothing sent, and saved.
     */
    public long getSecondsRemaining(boolean renew) {
        int now = now();

        if (renew && now >= (long)_periodStart + _limitPeriod) {
            _periodStart = now;
            _sent = 0;

            save();
        }

        return Math.max(0, (long)_periodStart + _limitPeriod - now);
    }


    /**
     * The epoch second of the next alarm.
     */
    public void setNext(int next) {
        _next = next;

        save();
    }


    /**
     * Sends one SMS to the destination and counts it. The token pairs the time in seconds with the
     * count sent so far, so no two messages share one.
     */
    public void sendNow(Context context) {
        String number = Destination.getInstance().getNumber();
        String token = String.format(".%d.%d", now(), _sent);
        String message = SmsManager.getFormattedMessage("Sending SMS.", Install.getInstance().getId(), token);

        SmsManager.send(context, number, message);

        _sent++;

        save();

        DebugLog.getInstance().add(String.format("Send.sendNow> sent %d of %d to %s", _sent, _limit, number));
    }
}
