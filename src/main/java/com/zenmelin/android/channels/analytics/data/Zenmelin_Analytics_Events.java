package com.zenmelin.android.channels.analytics.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One mapped event: the channel's event name, the key the channel adapter switches on, and the
 * parameters.
 */
public class Zenmelin_Analytics_Events {

    private final String eventKey;
    private final String ltEventKey;
    private final List<Zenmelin_Analytics_EventParas> eventParasList = new ArrayList<Zenmelin_Analytics_EventParas>();

    public Zenmelin_Analytics_Events(JSONObject event) {
        eventKey = event.optString("eventKey");
        ltEventKey = event.optString("ltEventKey");
        JSONArray paras = event.optJSONArray("paras");
        for (int i = 0; paras != null && i < paras.length(); i++) {
            eventParasList.add(new Zenmelin_Analytics_EventParas(paras.optJSONObject(i)));
        }
    }

    public String getEventKey() {
        return eventKey;
    }

    public String getLTEventKey() {
        return ltEventKey;
    }

    public List<Zenmelin_Analytics_EventParas> getEventParasList() {
        return eventParasList;
    }

    /** The parameter the game sends under this key; null when the event does not take it. */
    public Zenmelin_Analytics_EventParas getEventParas(String key) {
        for (Zenmelin_Analytics_EventParas paras : eventParasList) {
            if (paras.getKey().equals(key)) {
                return paras;
            }
        }
        return null;
    }
}
