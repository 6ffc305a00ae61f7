package com.zenmelin.android.channels.analytics.data;

import org.json.JSONObject;

/**
 * One event parameter. key is the game's name for it, parasKey the channel's. parasType "0" or "1"
 * takes parasValue from the asset, "2" the game's value; parasValueType names the value's type.
 */
public class Zenmelin_Analytics_EventParas {

    private final String key;
    private final String parasKey;
    private final String parasValue;
    private final String parasType;
    private final String parasValueType;

    public Zenmelin_Analytics_EventParas(JSONObject paras) {
        key = paras.optString("key");
        parasKey = paras.optString("parasKey");
        parasValue = paras.optString("parasValue");
        parasType = paras.optString("parasType");
        parasValueType = paras.optString("parasValueType", "String");
    }

    public String getKey() {
        return key;
    }

    public String getParasKey() {
        return parasKey;
    }

    public String getParasValue() {
        return parasValue;
    }

    public String getParasType() {
        return parasType;
    }

    public String getParasValueType() {
        return parasValueType;
    }
}
