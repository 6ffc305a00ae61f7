package com.zenmelin.sdk.base.CloudGame;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.Listener.LTBaseResetConfigLoginListener;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNet;
import com.zenmelin.sdk.base.account.net.LTBaseLoginByAccessToken;
import com.zenmelin.sdk.utils.Log.Logs;

import org.json.JSONObject;

/**
 * Cloud game: a reconnecting session logs in again with the access token it hands over; a pause
 * stops the account heartbeat until then.
 */
public class LTBaseSDKCloudGameEntry {
    private static volatile LTBaseSDKCloudGameEntry instance;

    public static LTBaseSDKCloudGameEntry getInstance() {
        if (instance == null) {
            synchronized (LTBaseSDKCloudGameEntry.class) {
                if (instance == null) {
                    instance = new LTBaseSDKCloudGameEntry();
                }
            }
        }
        return instance;
    }

    /** 重连接口: value is the session's access token (key names it); success is a login. */
    public void LTBaseSDKResetConfigLogin(String key, String value, final LTBaseResetConfigLoginListener listener) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDKResetConfigLogin key = " + key);
        new LTBaseLoginByAccessToken(LTBaseDataCollector.getInstance().getmActivity(), new LTBaseAccountNet.Account_Net_callback() {
            @Override
            public void Success(String sessionId, JSONObject data) {
                LTBaseUnionCallBack.LoginSuccess(sessionId, data.toString());
                listener.resetConfigSuccess(data.toString());
            }

            @Override
            public void Fail(int code, String message) {
                listener.resetConfigFail(code, message);
            }
        }).LoginByAccessToken(value);
    }

    /** 云游戏暂停接口 */
    public void LTBaseSDKCloudGameExit() {
        if (LTBaseDataCollector.getInstance().getLTAccountHeartBeat() != null) {
            LTBaseDataCollector.getInstance().getLTAccountHeartBeat().stopHeartbeat();
        }
    }
}
