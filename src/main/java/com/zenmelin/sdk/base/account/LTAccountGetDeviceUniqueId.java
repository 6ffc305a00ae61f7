/*
 * Makes sure a random device id exists. When LTBaseAccountNetLoginQuick already has one stored for
 * the activity, nothing is sent. Otherwise a create request goes out, and the id it returns is put
 * into LTBaseDataCollector.
 */
package com.zenmelin.sdk.base.account;

import android.app.Activity;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNet;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNetCreateRandomDeviceId;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNetLoginQuick;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import org.json.JSONObject;

/**
 * 设备唯一Id: keeps the stored random device id, or asks the user centre for one (which stores it).
 */
public class LTAccountGetDeviceUniqueId {
    private Activity mActivity;

    public LTAccountGetDeviceUniqueId(Activity activity) {
        mActivity = activity;
    }

    public void GetDeviceUniqueId() {
        // Any non-empty stored id ends the call, so the request is sent only while no id is
        // stored.
        if (!LTSDKUtils.isEmpty(LTBaseAccountNetLoginQuick.GetUserRandomDeviceId(mActivity))) {
            return;
        }
        new LTBaseAccountNetCreateRandomDeviceId(mActivity, new LTBaseAccountNet.Account_Net_callback() {
            @Override
            public void Success(String randomDeviceId, JSONObject resjson) {
                LTBaseDataCollector.getInstance().setDeviceUniqueId(randomDeviceId);
            }

            @Override
            public void Fail(int code, String message) {
                // A failed request is only logged; with still no id stored, the next
                // GetDeviceUniqueId sends the request again.
                Logs.i("LTBaseSDKLog", "GetDeviceUniqueId Fail code = " + code + " message = " + message);
            }
        }).CreateRandomDeviceId();
    }
}
