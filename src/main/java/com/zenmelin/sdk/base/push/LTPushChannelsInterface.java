/*
 * Declares the push operations a push channel must provide on top of the lifecycle methods
 * inherited from LTBaseInterfaceClass; LTPushChannelsManage creates one concrete subclass by
 * reflection and forwards both lifecycle and push calls to it.
 */
package com.zenmelin.sdk.base.push;

import com.zenmelin.sdk.base.Listener.LTBaseSDKPushListener;
import com.zenmelin.sdk.base.bean.LTPushLocalData;
import com.zenmelin.sdk.base.channels.LTBaseInterfaceClass;

import java.util.Set;

/**
 * @Description :推送渠道基类接口
 */
public abstract class LTPushChannelsInterface extends LTBaseInterfaceClass {
    /**
     * Shared log tag, also imported statically by LTPushChannelsManage for its own logging.
     */
    public static final String Log_Tag = "LTPush";

    //Push
    public abstract void setPushListener(LTBaseSDKPushListener pushListener);
    public abstract void getPushToken() ;
    public abstract void setPushTime(Set<Integer> days, int hour, int minute);
    public abstract void setSilenceTime(int startHour, int startMinute, int endHour, int endMinute);
    public abstract void addLocalNotification(LTPushLocalData data) ;
    public abstract void RemoveLocalNotification(String notificationId) ;
    public abstract void ClearAllNotification() ;

}
