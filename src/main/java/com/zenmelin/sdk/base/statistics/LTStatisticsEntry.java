/*
 * Singleton facade for statistics logging. Each method builds a fresh LTStatisticsMode and
 * forwards its arguments to the same-named method, so no instance state is carried from one call
 * to the next. Init, SDK and game event logs, special attributes, account events and stopping the
 * heartbeat are all routed this way.
 */
package com.zenmelin.sdk.base.statistics;

import android.content.Context;

import com.zenmelin.sdk.base.LTBaseDataCollector;

import java.util.HashMap;

/**
 * 日志上报入口. Every call runs on its own LTStatisticsMode.
 */
public class LTStatisticsEntry {
    private static LTStatisticsEntry instance;

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized LTStatisticsEntry getInstance() {
        if (instance == null) {
            instance = new LTStatisticsEntry();
        }
        return instance;
    }

    public void initStatisticsLog(Context context) {
        new LTStatisticsMode().initStatisticsLog(context);
    }

    public void SendInitStatistics(String url) {
        new LTStatisticsMode().SendInitStatistics(url);
    }

    public void sendSdkEventLog(String logID, String key, HashMap<String, Object> data) {
        new LTStatisticsMode().sendSdkEventLog(logID, key, data);
    }

    public void sendGameInfoLog(String logID, String key, HashMap<String, Object> data) {
        new LTStatisticsMode().sendGameInfoLog(logID, key, data);
    }

    public void saveGameInfoLog(String logID, String key, HashMap<String, Object> data) {
        new LTStatisticsMode().saveGameInfoLog(logID, key, data);
    }

    public void setSpecialAttributes(HashMap<String, String> data) {
        new LTStatisticsMode().setSpecialAttributes(data);
    }

    public void cleanSpecialAttributes() {
        new LTStatisticsMode().cleanSpecialAttributes();
    }

    public void sendAccountLogin() {
        new LTStatisticsMode().sendAccountLogin();
    }

    public void sendAccountRegister() {
        new LTStatisticsMode().sendAccountRegister();
    }

    public void sendAccountLogout() {
        new LTStatisticsMode().sendAccountLogout();
    }

    public void sendAccountLogonFail(String code, String message, String detail) {
        new LTStatisticsMode().sendAccountLogonFail(code, message, detail);
    }

    public void destroyStatistics() {
        // Before the SDK's base data exists no mode can be made, and nothing runs yet.
        if (LTBaseDataCollector.getInstance().getLocalInitData() != null) {
            // Only the heartbeat is stopped here; stored logs are left in place.
            new LTStatisticsMode().stopHeartBeatLog();
        }
    }
}
