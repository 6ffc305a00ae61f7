/*
 * Defines what an analytics channel provides: an Init taking a Context, activity lifecycle hooks,
 * an optional stopTracking, and one event method taking LogKey, ZenmelinKey and a map of values.
 */
package com.zenmelin.android.channels.analytics.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

public abstract class Zenmelin_Analytics_Base {

    //初始化
    public abstract void Init(Context context);

    /**
     * Does nothing by default, so a channel overrides it only if it can stop tracking.
     */
    public void stopTracking() {

    }

    public abstract void Destroyed();
    public abstract void onStart();
    public abstract void onResume();
    public abstract void onPause();
    public abstract void onStop();
    public abstract void onRestart();
    public abstract void onConfigurationChanged(Configuration newConfig);
    public abstract void onCreate(Bundle savedInstanceState);
    public abstract void onNewIntent(Intent intent);
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    //发送log
    public abstract void SendAnalyticsInfoLog(String LogKey,String ZenmelinKey,  HashMap<String, Object> LogValue);

    /**
     * Subclasses pass this as the tag in their log calls.
     */
    public static final String Log_Tag = "LT_Analytics";
}
