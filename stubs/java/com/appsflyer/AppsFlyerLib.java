// Stand-in for the AppsFlyer SDK's AppsFlyerLib (ad attribution, not rebuilt): logs what it is given and records the events it tracks.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    /** Every event tracked while tracking runs, in order: {eventName, Map of its values}. */
    public static final List<Object[]> trackedEvents = new CopyOnWriteArrayList<Object[]>();
    private boolean trackingStopped;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setLogLevel(AFLogger.LogLevel logLevel) {
        Log.i(TAG, "setLogLevel " + logLevel);
    }

    public void setDebugLog(boolean debug) {
        Log.i(TAG, "setDebugLog " + debug);
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        Log.i(TAG, "init devKey=" + devKey + " package=" + context.getPackageName());
        return this;
    }

    public void startTracking(Application application) {
        trackingStopped = false;
        Log.i(TAG, "startTracking " + application.getPackageName());
    }

    public void setAndroidIdData(String androidId) {
        Log.i(TAG, "setAndroidIdData " + androidId);
    }

    public void stopTracking(boolean isTrackingStopped, Context context) {
        trackingStopped = isTrackingStopped;
        Log.i(TAG, "stopTracking " + isTrackingStopped);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (trackingStopped) {
            Log.i(TAG, "trackEvent " + eventName + " dropped: tracking stopped");
            return;
        }
        trackedEvents.add(new Object[]{eventName, new HashMap<String, Object>(eventValues)});
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
    }
}
