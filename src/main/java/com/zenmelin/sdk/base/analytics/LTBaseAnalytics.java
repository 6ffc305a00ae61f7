package com.zenmelin.sdk.base.analytics;

import com.zenmelin.sdk.base.channels.LTBaseInterfaceClass;

import java.util.HashMap;

/**
 * Base of the analytics facade that LTAnalyticsChannelsManage drives; the lifecycle comes from
 * LTBaseInterfaceClass.
 */
public abstract class LTBaseAnalytics extends LTBaseInterfaceClass {

    public abstract void Init();

    public abstract void SendAnalyticsInfoLog(String keyid, String eventkey, HashMap<String, Object> mEventParasMap);

    public abstract void stopTracking();
}
