/*
 * Loads an optional analytics implementation by reflection and relays events and Activity
 * lifecycle calls to it. init checks for the mapping asset, creates the class by name and calls
 * its Init; every other method first checks that an instance was loaded, so calls made before
 * init, or after a failed init, do nothing.
 */
package com.zenmelin.sdk.base.analytics;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import java.util.HashMap;

/**
 * 第三方统计管理
 * The analytics facade is created when the build ships its event mapping asset; without it every
 * call is a logged no-op.
 */
public class LTAnalyticsChannelsManage {

    private static final String TAG = "LTAnalyticsChannelsManage -- ";
    private static final String Analytics_File_Name = "zenmelin_statlog.json";
    /**
     * Resolved at run time; if the class is absent or is not an LTBaseAnalytics, init catches the
     * error and leaves analytics off.
     */
    private static final String Analytics_Class_Name = "com.zenmelin.android.channels.analytics.Zenmelin_Analytics";
    private static LTAnalyticsChannelsManage instance;
    private LTBaseAnalytics mAnalytics_Base;

    private LTAnalyticsChannelsManage() {
    }

    /**
     * Double-checked lazy creation under the class lock.
     */
    public static LTAnalyticsChannelsManage getInstance() {
        if (instance == null) {
            synchronized (LTAnalyticsChannelsManage.class) {
                if (instance == null) {
                    instance = new LTAnalyticsChannelsManage();
                }
            }
        }
        return instance;
    }

    public void init() {
        // Clears the old instance first, so calling init again reloads analytics, or turns it off
        // if the asset is gone.
        mAnalytics_Base = null;
        if (!LTSDKUtils.fileIsExist_Assets(Analytics_File_Name)) {
            Logs.i("LT_Analytics", TAG + "init no " + Analytics_File_Name);
            return;
        }
        try {
            mAnalytics_Base = (LTBaseAnalytics) Class.forName(Analytics_Class_Name).newInstance();
        } catch (Exception e) {
            Logs.i("LT_Analytics", TAG + "init e = " + e);
            return;
        }
        // Outside the try: an exception from Init is not caught and leaves mAnalytics_Base set.
        mAnalytics_Base.Init();
    }

    public void LTBaseSendAnalyticsInfoLog(String keyId, String logKey, HashMap<String, Object> values) {
        // Only event sending logs when analytics is off; the lifecycle relays below skip silently.
        if (mAnalytics_Base == null) {
            Logs.i("LT_Analytics", TAG + "LTBaseSendAnalyticsInfoLog no analytics, logKey = " + logKey);
            return;
        }
        mAnalytics_Base.SendAnalyticsInfoLog(keyId, logKey, values);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle relay is a null-checked pass-through to the matching LTBaseAnalytics
        // method.
        if (mAnalytics_Base != null) {
            mAnalytics_Base.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        if (mAnalytics_Base != null) {
            mAnalytics_Base.onStart();
        }
    }

    public void onResume() {
        if (mAnalytics_Base != null) {
            mAnalytics_Base.onResume();
        }
    }

    public void onPause() {
        if (mAnalytics_Base != null) {
            mAnalytics_Base.onPause();
        }
    }

    public void onStop() {
        if (mAnalytics_Base != null) {
            mAnalytics_Base.onStop();
        }
    }

    public void onRestart() {
        if (mAnalytics_Base != null) {
            mAnalytics_Base.onRestart();
        }
    }

    public void Destroyed() {
        if (mAnalytics_Base != null) {
            mAnalytics_Base.Destroyed();
        }
    }

    public void onNewIntent(Intent intent) {
        if (mAnalytics_Base != null) {
            mAnalytics_Base.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mAnalytics_Base != null) {
            mAnalytics_Base.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void ConfigurationChanged(Configuration newConfig) {
        // Relays to onConfigurationChanged under a different name.
        if (mAnalytics_Base != null) {
            mAnalytics_Base.onConfigurationChanged(newConfig);
        }
    }
}
