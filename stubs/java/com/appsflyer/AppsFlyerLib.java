// Stand-in for the AppsFlyer SDK's AppsFlyerLib (ad attribution, not rebuilt): prints each call it is given and records the events it tracks.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the AppsFlyer SDK, this stub sends nothing to AppsFlyer: it prints each call, never
 * invokes the conversion listener given to init, and stores tracked events in memory.
 */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer ";
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    /** Every event tracked while tracking runs, in order: {eventName, Map of its values}. */
    public static final List<Object[]> trackedEvents = new CopyOnWriteArrayList<Object[]>();
    private boolean trackingStopped;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setLogLevel(AFLogger.LogLevel logLevel) {
        System.out.println(TAG + "setLogLevel " + logLevel);
    }

    public void setDebugLog(boolean debug) {
        System.out.println(TAG + "setDebugLog " + debug);
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        System.out.println(TAG + "init devKey=" + devKey + " package=" + context.getPackageName());
        return this;
    }

    public void startTracking(Application application) {
        trackingStopped = false;
        System.out.println(TAG + "startTracking " + application);
    }

    public void setAndroidIdData(String androidId) {
        System.out.println(TAG + "setAndroidIdData " + androidId);
    }

    public void stopTracking(boolean isTrackingStopped, Context context) {
        trackingStopped = isTrackingStopped;
        System.out.println(TAG + "stopTracking " + isTrackingStopped);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (trackingStopped) {
            System.out.println(TAG + "trackEvent " + eventName + " dropped: tracking stopped");
            return;
        }
        trackedEvents.add(new Object[]{eventName, new HashMap<String, Object>(eventValues)});
        System.out.println(TAG + "trackEvent " + eventName + " " + eventValues);
    }
}
