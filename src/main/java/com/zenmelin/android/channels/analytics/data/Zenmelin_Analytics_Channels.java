package com.zenmelin.android.channels.analytics.data;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * One channel block of zenmelin_statlog.json: the game's event key mapped to that channel's event,
 * e.g. {"PaymentStart": {"eventKey": ..., "ltEventKey": ..., "paras": [...]}}.
 */
public class Zenmelin_Analytics_Channels {

    private final HashMap<String, Zenmelin_Analytics_Events> mEvents = new HashMap<String, Zenmelin_Analytics_Events>();

    public Zenmelin_Analytics_Channels(JSONObject channelObj) {
        if (channelObj == null) {
            return;
        }
        Iterator<String> keys = channelObj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject event = channelObj.optJSONObject(key);
            if (event != null) {
                mEvents.put(key, new Zenmelin_Analytics_Events(event));
            }
        }
    }

    /** Null when the channel does not map this event. */
    public Zenmelin_Analytics_Events getEvents(String logKey) {
        return mEvents.get(logKey);
    }
}
