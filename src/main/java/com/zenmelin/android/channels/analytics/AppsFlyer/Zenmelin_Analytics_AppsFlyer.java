/*
 * Sends the SDK's analytics events to AppsFlyer through the common channel interface. Init only
 * stores the context, and every later trackEvent and stopTracking call passes that context on, so
 * Init must run first. SendAnalyticsInfoLog picks the AppsFlyer event from ZenmelinKey. Five fixed
 * keys map to named events, keys of the form level plus digits send only a level number under
 * LogKey, and any other key forwards LogValue under LogKey. Revenue under af_revenue is divided by
 * 100 before it is sent, and the lifecycle callbacks only write log lines.
 */
package com.zenmelin.android.channels.analytics.AppsFlyer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.zenmelin.android.channels.analytics.base.Zenmelin_Analytics_Base;
import com.zenmelin.sdk.utils.Log.Logs;

import java.util.HashMap;
import java.util.Map;

public class Zenmelin_Analytics_AppsFlyer extends Zenmelin_Analytics_Base{
    private final static String LogTag = "Zenmelin_Analytics_AppsFlyer >>";
    private Context mContext;

    @Override
    public void Init(Context context) {
        Logs.fi(Log_Tag,LogTag+" Init _AppsFlyer Version:5.4.1");

        mContext = context;
        Logs.i(LogTag,LogTag+"  init end");
    }

    @Override
    public void stopTracking() {
        super.stopTracking();
        // Uses the mContext stored by Init; the base method called first does nothing.
        AppsFlyerLib.getInstance().stopTracking(true,mContext);

    }

    /**
     * This and the other lifecycle callbacks below only log, and nothing from them reaches
     * AppsFlyer.
     */
    @Override
    public void Destroyed() {
        Logs.i(Log_Tag,LogTag+" Destroyed ");
    }

    @Override
    public void onStart() {
        Logs.i(Log_Tag,LogTag+" onStart ");
    }

    @Override
    public void onResume() {
        Logs.i(Log_Tag, LogTag + " onResume ");
    }

    @Override
    public void onPause() {

        Logs.i(Log_Tag,LogTag+" onPause ");
    }

    @Override
    public void onStop() {
        Logs.i(Log_Tag, LogTag + " onStop ");
    }

    @Override
    public void onRestart() {
        Logs.i(Log_Tag,LogTag+" onRestart ");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logs.i(Log_Tag,LogTag+" onConfigurationChanged ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logs.i(Log_Tag,LogTag+" onCreate ");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logs.i(Log_Tag,LogTag+" onNewIntent ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.i(Log_Tag,LogTag+" onActivityResult requestCode ="+requestCode+",resultCode = "+resultCode+",data = "+data);
    }

    @Override
    public void SendAnalyticsInfoLog(String LogKey, String ZenmelinKey, HashMap<String, Object> LogValue) {
        Logs.i(Log_Tag,LogTag+" SendAnalyticsInfoLog logKey ="+LogKey+",longtukey = "+ZenmelinKey+",logValue = "+LogValue);
        // Any exception, such as a null LogValue or ZenmelinKey, is only logged and no event is
        // sent.
        try {
            float Price=0.0f;
            Map<String, Object> eventValue = new HashMap<String, Object>();
            if("purchase".equals(ZenmelinKey))
            {
                if(LogValue.get("af_revenue")!=null){
                     // The cast from Object to float unboxes a Float, so af_revenue must hold a
                     // Float. An Integer or Double throws ClassCastException into the catch below,
                     // and no event is sent. A stored 199.0f becomes 1.99.
                     Price=(float)LogValue.get("af_revenue")/100;
                }
                Logs.i(Log_Tag,LogTag+" SendAnalyticsInfoLog price ="+Price);
                // Writes the divided price back into the caller's own map, adding af_revenue as
                // 0.0 when it was absent, and that same map is what AppsFlyer receives.
                LogValue.put("af_revenue",Price);
                AppsFlyerLib.getInstance().trackEvent(mContext, "af_purchase", LogValue);
            } else if("PaymentStart".equals(ZenmelinKey)){
                // Does the same division as the purchase branch in one expression; an absent
                // af_revenue is stored as 0.0.
                LogValue.put("af_revenue",LogValue.get("af_revenue")!=null?(float)LogValue.get("af_revenue")/100: Price);
                AppsFlyerLib.getInstance().trackEvent(mContext, "af_initiated_checkout", LogValue);
            } else if("registration".equals(ZenmelinKey)){
                AppsFlyerLib.getInstance().trackEvent(mContext, "af_complete_registration", LogValue);
            } else if("login".equals(ZenmelinKey)){
                AppsFlyerLib.getInstance().trackEvent(mContext, "af_login", LogValue);
            }
            else if("exit".equals(ZenmelinKey)){
                Logs.i(Log_Tag,LogTag+" 点击了退出事件 ");
                AppsFlyerLib.getInstance().trackEvent(mContext, "exit", LogValue);
            } else if(ZenmelinKey.matches("level\\d+")) {//升级事件
                // Drops the five characters of "level", so "level12" gives "12" and af_level 12. A
                // digit run too large for an int makes Integer.valueOf throw, which the catch
                // logs. The event is named by LogKey, and LogValue itself is not sent.
                String Mylevel = ZenmelinKey.substring(5);
                Logs.i(Log_Tag, LogTag + " 升级事件。level : " + Mylevel);
                Map<String, Object> eventValue_level = new HashMap<String, Object>();
                eventValue_level.put("af_level", Integer.valueOf(Mylevel));
                AppsFlyerLib.getInstance().trackEvent(mContext, LogKey, eventValue_level);
            } else{
                Logs.i(Log_Tag,LogTag+" 点击了自定义效果点时间 ");
                Map<String,Object> eventValue_other = new HashMap<String,Object>();
                for (Map.Entry<String,Object> entry : LogValue.entrySet()) {
                    String key = entry.getKey().toString();
                    if(key.equals("af_revenue")){
                        // Accepts any Number type, unlike the Float-only casts above, and treats a
                        // null value as 0, so 250 becomes 2.5. A value that is not a Number throws
                        // ClassCastException into the catch.
                        float Value = entry.getValue()!=null?((Number) entry.getValue()).floatValue(): 0.0f;
                        eventValue_other.put(key,Value/100);
                    } else{
                        eventValue_other.put(key,entry.getValue());
                    }
                }
                AppsFlyerLib.getInstance().trackEvent(mContext, LogKey, eventValue_other);
            }
        }catch (Exception exception) {
            Logs.i(Log_Tag, LogTag + exception.toString());
        }
    }
}
