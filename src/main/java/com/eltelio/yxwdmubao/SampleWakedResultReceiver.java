/*
 * Sets a shared static flag to 1 when the app-launched broadcast arrives; nothing here resets it
 * to 0.
 */
package com.eltelio.yxwdmubao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenmelin.sdk.utils.Log.Logs;

public class SampleWakedResultReceiver extends BroadcastReceiver {
    /**
     * Volatile, so a value set on the receiver's thread is seen by readers on other threads.
     */
    public static volatile int IsPushOpen = 0; //0 不是推送打开的 1 是推送打开的
    public void onReceive(Context context, Intent intent)
    {
        Logs.fi("LTPush", " SampleWakedResultReceiver onReceive，接收到应用被拉起事件 ");

        SampleWakedResultReceiver.IsPushOpen = 1;

    }

}
