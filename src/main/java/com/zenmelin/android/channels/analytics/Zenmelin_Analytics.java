/*
 * Fans out an analytics SDK's lifecycle callbacks and event logs to up to three third-party
 * adapters that are loaded by reflection. Init loads and initializes the adapters only when the
 * asset zenmelin_statlog.json exists, and then ParserData reads that same asset into one event
 * config per channel. Each lifecycle method forwards to every adapter that loaded, always in the
 * order Track, AppsFlyer, TapJoy. SendAnalyticsInfoLog translates the caller's event through each
 * channel's config, sends the result to that channel's adapter, and then saves a "115" statistics
 * record naming the channels that accepted it.
 */
package com.zenmelin.android.channels.analytics;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenmelin.android.channels.analytics.base.Zenmelin_Analytics_Base;
import com.zenmelin.android.channels.analytics.data.Zenmelin_Analytics_Channels;
import com.zenmelin.android.channels.analytics.data.Zenmelin_Analytics_EventParas;
import com.zenmelin.android.channels.analytics.data.Zenmelin_Analytics_Events;
import com.zenmelin.android.channels.analyticsInfo.Zenmelin_Analytics_Application;
import com.zenmelin.sdk.base.analytics.LTBaseAnalytics;
import com.zenmelin.sdk.base.statistics.LTStatisticsEntry;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Zenmelin_Analytics extends LTBaseAnalytics {
    
    /**
     * Each adapter field stays null when the asset is missing or its class cannot be loaded,
     * instantiated or cast, and every forwarding method skips a null adapter without logging
     * anything.
     */
    private Zenmelin_Analytics_Base mZenmelin_Base_Analytics_Track;
    private Zenmelin_Analytics_Base mZenmelin_Base_Analytics_AppsFlyer;
    private Zenmelin_Analytics_Base mZenmelin_Base_Analytics_TapJoy;

    /**
     * These fully qualified names are resolved at runtime with Class.forName, so a build that
     * leaves an adapter class out simply ends up with a null field for it.
     */
    private final String Class_Name_Track = "com.zenmelin.android.channels.analytics.Track.Zenmelin_Analytics_Track";
    private final String Class_Name_AppsFlyer = "com.zenmelin.android.channels.analytics.AppsFlyer.Zenmelin_Analytics_AppsFlyer";
    private final String Class_Name_TapJoy = "com.zenmelin.android.channels.analytics.Tapjoy.Zenmelin_Analytics_TapJoy";

    /**
     * The asset is checked twice: in Init its existence decides whether adapters are loaded at
     * all, and in ParserData its content is parsed into the channel configs.
     */
    private final String File_Name_analytics = "zenmelin_statlog.json";
    /**
     * Stays null if parsing throws JSONException, and then all three channel configs also stay
     * null.
     */
    private JSONObject mStatisticsDataJsonObject;
    /**
     * A channel config is null when its top-level key is absent, and
     * SendAnalyticsInfoLog_Distribute then returns false for that channel. An adapter and its
     * config are loaded independently, so a channel can have one without the other.
     */
    private Zenmelin_Analytics_Channels mAnalytics_Data_Track;
    private Zenmelin_Analytics_Channels mAnalytics_Data_AppsFlyer;
    private Zenmelin_Analytics_Channels mAnalytics_Data_Tapjoy;


    public Zenmelin_Analytics() {
    }

    /**
     * Zenmelin_Analytics_Application.mZenmelin_Channels_Application must already be set before
     * this runs, because it is passed to each adapter's Init. Calling Init a second time replaces
     * the adapter instances with new ones.
     */
    @Override
    public void Init() {
        Logs.i("LT_Analytics", " Zenmelin_Analytics init");
        //是否存在 zenmelin_statlog.json 文件
        //存在
        if(LTSDKUtils.fileIsExist_Assets(File_Name_analytics)){
            Logs.i("LT_Analytics", " 存在 " + File_Name_analytics);
            //1.判断需要 初始化那些第三方
            //1.1 track
            try {
                // newInstance needs a public no-argument constructor. Every failure is caught and
                // logged, and each adapter is tried on its own, so one missing class does not stop
                // the others from loading.
                mZenmelin_Base_Analytics_Track = (Zenmelin_Analytics_Base) Class.forName(Class_Name_Track).newInstance();
            } catch (Exception e) {
                Logs.i("LT_Analytics", " mZenmelin_Base_Analytics_Track Exception  e : " + e.toString());
            }
            //1.2 appsflyer
            try {
                mZenmelin_Base_Analytics_AppsFlyer = (Zenmelin_Analytics_Base) Class.forName(Class_Name_AppsFlyer).newInstance();
            } catch (Exception e) {
                Logs.i("LT_Analytics", " mZenmelin_Base_Analytics_AppsFlyer Exception  e : " + e.toString());
            }
            //1.3 tapjoy
            try {
                mZenmelin_Base_Analytics_TapJoy = (Zenmelin_Analytics_Base) Class.forName(Class_Name_TapJoy).newInstance();
            } catch (Exception e) {
                Logs.i("LT_Analytics", " mZenmelin_Base_Analytics_TapJoy Exception  e : " + e.toString());
            }
            // All three loads finish before any adapter is initialized. Initialization then runs
            // in the fixed order Track, AppsFlyer, TapJoy.
            if(mZenmelin_Base_Analytics_Track != null){
                Logs.i("LT_Analytics", " mZenmelin_Base_Analytics_Track != null");
                mZenmelin_Base_Analytics_Track.Init(Zenmelin_Analytics_Application.mZenmelin_Channels_Application);
            }
            if (mZenmelin_Base_Analytics_AppsFlyer != null) {
                Logs.i("LT_Analytics", " mZenmelin_Base_Analytics_AppsFlyer != null");
                mZenmelin_Base_Analytics_AppsFlyer.Init(Zenmelin_Analytics_Application.mZenmelin_Channels_Application);
            }
            if (mZenmelin_Base_Analytics_TapJoy != null) {
                Logs.i("LT_Analytics", " mZenmelin_Base_Analytics_TapJoy != null");
                mZenmelin_Base_Analytics_TapJoy.Init(Zenmelin_Analytics_Application.mZenmelin_Channels_Application);
            }
            //2. 解析 json 文件
            ParserData();
        }
    }

    /**
     * Fills mStatisticsDataJsonObject and the three channel configs from the asset. Keys that are
     * absent leave their config field unchanged.
     */
    private void ParserData(){
        //读取 文本
        if(LTSDKUtils.fileIsExist_Assets(File_Name_analytics)){
            try {
                // Malformed JSON is only logged, which leaves the object null so that the analysis
                // step below is skipped.
                this.mStatisticsDataJsonObject = new JSONObject(LTSDKUtils.getFile_Assets(File_Name_analytics));
            } catch (JSONException e) {
                Logs.i("LT_Analytics", " Zenmelin_SendAnalyticsInfoLog ParserData JSONException e = " + e.toString());
            }
        }
        //分析
        if(mStatisticsDataJsonObject != null){
            //track io
            if(mStatisticsDataJsonObject.has("trackingio")){
                // The key lookups are case-sensitive and must match "trackingio", "AppsFlyer" and
                // "tapjoy" exactly. optJSONObject returns null when the value is not a JSON
                // object, and that null is what gets passed to the constructor.
                mAnalytics_Data_Track = new Zenmelin_Analytics_Channels(this.mStatisticsDataJsonObject.optJSONObject("trackingio"));
            }
            //AppsFlyer
            if(mStatisticsDataJsonObject.has("AppsFlyer")){
                mAnalytics_Data_AppsFlyer = new Zenmelin_Analytics_Channels(this.mStatisticsDataJsonObject.optJSONObject("AppsFlyer"));
            }
            //Tapjoy
            if(mStatisticsDataJsonObject.has("tapjoy")){
                mAnalytics_Data_Tapjoy = new Zenmelin_Analytics_Channels(this.mStatisticsDataJsonObject.optJSONObject("tapjoy"));
            }

        }
        Logs.i("LT_Analytics", " mStatisticsDataJsonObject = " + this.mStatisticsDataJsonObject);
    }

    /**
     * The adapters are told to shut down, but the fields keep their references, so later
     * forwarding calls still reach them.
     */
    @Override
    public void Destroyed() {
        if(mZenmelin_Base_Analytics_Track != null){
            mZenmelin_Base_Analytics_Track.Destroyed();
        }
        if(mZenmelin_Base_Analytics_AppsFlyer != null){
            mZenmelin_Base_Analytics_AppsFlyer.Destroyed();
        }
        if(mZenmelin_Base_Analytics_TapJoy != null){
            mZenmelin_Base_Analytics_TapJoy.Destroyed();
        }
    }

    /**
     * This and the following lifecycle methods share one pattern: forward the argument unchanged
     * to each non-null adapter in the order Track, AppsFlyer, TapJoy.
     */
    @Override
    public void onStart() {
        if(mZenmelin_Base_Analytics_Track != null){
            mZenmelin_Base_Analytics_Track.onStart();
        }
        if(mZenmelin_Base_Analytics_AppsFlyer != null){
            mZenmelin_Base_Analytics_AppsFlyer.onStart();
        }
        if(mZenmelin_Base_Analytics_TapJoy != null){
            mZenmelin_Base_Analytics_TapJoy.onStart();
        }
    }

    @Override
    public void onResume() {
        if(mZenmelin_Base_Analytics_Track != null){
            mZenmelin_Base_Analytics_Track.onResume();
        }
        if(mZenmelin_Base_Analytics_AppsFlyer != null){
            mZenmelin_Base_Analytics_AppsFlyer.onResume();
        }
        if(mZenmelin_Base_Analytics_TapJoy != null){
            mZenmelin_Base_Analytics_TapJoy.onResume();
        }
    }

    @Override
    public void onPause() {
        if(mZenmelin_Base_Analytics_Track != null){
            mZenmelin_Base_Analytics_Track.onPause();
        }
        if(mZenmelin_Base_Analytics_AppsFlyer != null){
            mZenmelin_Base_Analytics_AppsFlyer.onPause();
        }
        if(mZenmelin_Base_Analytics_TapJoy != null){
            mZenmelin_Base_Analytics_TapJoy.onPause();
        }
    }

    @Override
    public void onStop() {
        if(mZenmelin_Base_Analytics_Track != null){
            mZenmelin_Base_Analytics_Track.onStop();
        }
        if(mZenmelin_Base_Analytics_AppsFlyer != null){
            mZenmelin_Base_Analytics_AppsFlyer.onStop();
        }
        if(mZenmelin_Base_Analytics_TapJoy != null){
            mZenmelin_Base_Analytics_TapJoy.onStop();
        }
    }

    @Override
    public void onRestart() {
        if(mZenmelin_Base_Analytics_Track != null){
            mZenmelin_Base_Analytics_Track.onRestart();
        }
        if(mZenmelin_Base_Analytics_AppsFlyer != null){
            mZenmelin_Base_Analytics_AppsFlyer.onRestart();
        }
        if(mZenmelin_Base_Analytics_TapJoy != null){
            mZenmelin_Base_Analytics_TapJoy.onRestart();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if(mZenmelin_Base_Analytics_Track != null){
            mZenmelin_Base_Analytics_Track.onConfigurationChanged(configuration);
        }
        if(mZenmelin_Base_Analytics_AppsFlyer != null){
            mZenmelin_Base_Analytics_AppsFlyer.onConfigurationChanged(configuration);
        }
        if(mZenmelin_Base_Analytics_TapJoy != null){
            mZenmelin_Base_Analytics_TapJoy.onConfigurationChanged(configuration);
        }
    }

    /**
     * Adapters receive onCreate only if Init has already run; otherwise all three fields are still
     * null and nothing is forwarded.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if(mZenmelin_Base_Analytics_Track != null){
            mZenmelin_Base_Analytics_Track.onCreate(bundle);
        }
        if(mZenmelin_Base_Analytics_AppsFlyer != null){
            mZenmelin_Base_Analytics_AppsFlyer.onCreate(bundle);
        }
        if(mZenmelin_Base_Analytics_TapJoy != null){
            mZenmelin_Base_Analytics_TapJoy.onCreate(bundle);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if(mZenmelin_Base_Analytics_Track != null){
            mZenmelin_Base_Analytics_Track.onNewIntent(intent);
        }
        if(mZenmelin_Base_Analytics_AppsFlyer != null){
            mZenmelin_Base_Analytics_AppsFlyer.onNewIntent(intent);
        }
        if(mZenmelin_Base_Analytics_TapJoy != null){
            mZenmelin_Base_Analytics_TapJoy.onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(mZenmelin_Base_Analytics_Track != null){
            mZenmelin_Base_Analytics_Track.onActivityResult(requestCode, resultCode , data);
        }
        if(mZenmelin_Base_Analytics_AppsFlyer != null){
            mZenmelin_Base_Analytics_AppsFlyer.onActivityResult(requestCode, resultCode , data);
        }
        if(mZenmelin_Base_Analytics_TapJoy != null){
            mZenmelin_Base_Analytics_TapJoy.onActivityResult(requestCode, resultCode , data);
        }
    }

    @Override
    public void SendAnalyticsInfoLog(String keyid, String eventkey, HashMap<String, Object> mEventParasMap) {
        //新的统计 转发给三方
        StringBuffer advertiserTo = new StringBuffer("");
        //track
        if(mZenmelin_Base_Analytics_Track != null){
            if(SendAnalyticsInfoLog_Distribute(mZenmelin_Base_Analytics_Track, mAnalytics_Data_Track, eventkey, mEventParasMap)){
                // A comma is added only before the second and any later name, so the list never
                // starts or ends with a separator.
                if(!advertiserTo.toString().equals("")){
                    advertiserTo.append(",");
                }
                advertiserTo.append("trackingio");
            }
        }
        //AppsFlyer
        if(mZenmelin_Base_Analytics_AppsFlyer != null){
            if(SendAnalyticsInfoLog_Distribute(mZenmelin_Base_Analytics_AppsFlyer, mAnalytics_Data_AppsFlyer, eventkey, mEventParasMap)){
                if(!advertiserTo.toString().equals("")){
                    advertiserTo.append(",");
                }
                advertiserTo.append("AppsFlyer");
            }
        }
        //Tapjoy
        if(mZenmelin_Base_Analytics_TapJoy != null){
            Logs.i("LT_Analytics", " mZenmelin_Base_Analytics_TapJoy != null");
            Logs.i("LT_Analytics", " mZenmelin_Base_Analytics_TapJoy mAnalytics_Data_Tapjoy " + mAnalytics_Data_Tapjoy);
            if(SendAnalyticsInfoLog_Distribute(mZenmelin_Base_Analytics_TapJoy, mAnalytics_Data_Tapjoy, eventkey, mEventParasMap)){
                if(!advertiserTo.toString().equals("")){
                    advertiserTo.append(",");
                }
                advertiserTo.append("Tapjoy");
            }
        }

        //统计信息 115
        HashMap<String, Object> mData = new HashMap<String, Object>();
        mData.put("eventKey", eventkey);
        // HashMapToJson returns null when the caller's map is empty or null, so eventParas is
        // stored as null in those cases.
        mData.put("eventParas", HashMapToJson(mEventParasMap));
        mData.put("advertiserTo", advertiserTo.toString());
        // The "115" record is saved even when no channel accepted the event, and advertiserTo is
        // then the empty string.
        LTStatisticsEntry.getInstance().saveGameInfoLog("115", "sdk-three-party-access", mData);
		
        Logs.i("LT_Analytics", " Zenmelin_SendAnalyticsInfoLog  发送115 日志");
    }

    /**
     * 三方适配层-分发处理
     */
    public boolean SendAnalyticsInfoLog_Distribute(Zenmelin_Analytics_Base thirdAnalytics, Zenmelin_Analytics_Channels analyticsdata, String logKey, HashMap<String, Object> eventParas){
        boolean isdo = false;
        Logs.i("LT_Analytics", " mZenmelin_Base_Analytics_TapJoy analyticsdata:" + analyticsdata + " logKey:" + logKey);
        Zenmelin_Analytics_Events Eventsvalue = null;
        if(analyticsdata != null){
            Eventsvalue = analyticsdata.getEvents(logKey);
        }
        Logs.i("LT_Analytics", " mZenmelin_Base_Analytics_TapJoy Eventsvalue " + Eventsvalue);
        if(Eventsvalue == null){
            return isdo;
        }
        HashMap<String, Object> mChannelsMap = new HashMap<String, Object>();
        //事件的变量获取到和当前的 eventParas 获取到的 统一 获取对应的 key value valueType
        //事件的参数 需要在这个地方判断存在不存在
        List<Zenmelin_Analytics_EventParas> EventParasList = Eventsvalue.getEventParasList();
        //先通过 事件变量去 填
        for (Zenmelin_Analytics_EventParas entry : EventParasList) {
            // Only entries of type "0" or "1" take their value from the config here. Type "2"
            // entries are filled from the caller's values below, and entries of any other type are
            // never filled. For example, an entry with type "0", key "level", value "5" and value
            // type "Integer" puts level=5.
            if(entry.getParasType().equals("0") || entry.getParasType().equals("1")){
                param_instance(mChannelsMap, entry.getParasKey(), entry.getParasValue(), entry.getParasValueType());
            }
        }
        //查看对应的 eventParas
        Logs.i("LT_Analytics", " mChannelsMap = " + mChannelsMap);
        if(eventParas != null){
            Iterator<String> keys = eventParas.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                //寻找到对应的 key 的 实例化类型
                Zenmelin_Analytics_EventParas entry = Eventsvalue.getEventParas(key);
                // Caller parameters that this event's config does not declare, or that are null,
                // are dropped, not forwarded.
                if (entry == null || eventParas.get(key) == null) {
                    continue;
                }
                //是否是自定义的参数值
                //是自定义
                if(entry.getParasType().equals("2")){
                    // The caller's key selects the config entry, but the value is stored under
                    // that entry's channel key. That key can differ from the caller's key. A value
                    // that does not parse as the entry's number type is dropped.
                    try {
                        param_instance(mChannelsMap, entry.getParasKey(), eventParas.get(key).toString(), entry.getParasValueType());
                    } catch (NumberFormatException e) {
                        Logs.i("LT_Analytics", " param_instance NumberFormatException e = " + e.toString());
                    }
                }
            }
        }
        //填充完毕
        Logs.i("LT_Analytics", " mChannelsMap = " + mChannelsMap);
        // The adapter receives the event key and LT event key from the config, not the caller's
        // logKey, together with the assembled map.
        thirdAnalytics.SendAnalyticsInfoLog(Eventsvalue.getEventKey(), Eventsvalue.getLTEventKey(), mChannelsMap);
        isdo = true;
        return isdo;
        
    }

    /**
     * Converts parasValue to the named type and stores it under parasKey. parasValueType must not
     * be null, because equals is called on it. Only "Integer" turns a null or empty value into 0;
     * for example "12" becomes 12 and "" becomes 0. The Double, Float and Long branches throw
     * NumberFormatException for text that does not parse. Any other type name stores the raw
     * string.
     */
    private void param_instance(HashMap<String, Object> data, String parasKey, String parasValue, String parasValueType){
        if(parasValueType.equals("Integer")){
            data.put(parasKey, parasValue != null && !TextUtils.isEmpty(parasValue) ? Integer.parseInt(parasValue) : 0);
        }else if(parasValueType.equals("String")){
            data.put(parasKey, parasValue);
        }else if(parasValueType.equals("Double")){
            data.put(parasKey, Double.valueOf(parasValue));
        }else if(parasValueType.equals("Float")){
            data.put(parasKey, Float.valueOf(parasValue));
        }else if(parasValueType.equals("Long")){
            data.put(parasKey, Long.valueOf(parasValue));
        }else if(parasValueType.equals("Boolean")){
            // Boolean.valueOf yields true only for "true" in any letter case; every other value,
            // null included, yields false.
            data.put(parasKey, Boolean.valueOf(parasValue));
        }else{
           data.put(parasKey, parasValue); 
        }
    }

    /**
     * Copies the map entry by entry into a JSONObject. A put that throws JSONException, such as
     * one given a NaN or infinite number, is skipped and the remaining keys are still copied. An
     * empty map returns null, and a null map also returns null, because the NullPointerException
     * from isEmpty is caught by the outer handler.
     */
    private JSONObject HashMapToJson(HashMap<String, Object> hashMap) {

        try {
            if (!hashMap.isEmpty()) {
            	JSONObject json = new JSONObject();
                for (String key : hashMap.keySet()) {
                    Object value = hashMap.get(key);
                    try {
                        // JSONObject.put with a null value removes the key, so caller parameters
                        // that map to null are absent from the result.
                        json.put(key,value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
                }
                return json;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }


    /**
     * Forwards stopTracking to each loaded adapter. SendAnalyticsInfoLog does not check for it, so
     * the "115" record is still saved after tracking stops.
     */
    @Override
    public void stopTracking() {
        Logs.i("LTBaseSDKLog", " stopTracking ");
        if(mZenmelin_Base_Analytics_Track != null){
            mZenmelin_Base_Analytics_Track.stopTracking();
        }
        if(mZenmelin_Base_Analytics_AppsFlyer != null){
            mZenmelin_Base_Analytics_AppsFlyer.stopTracking();
        }
        if(mZenmelin_Base_Analytics_TapJoy != null){
            mZenmelin_Base_Analytics_TapJoy.stopTracking();
        }
    }
    
}
