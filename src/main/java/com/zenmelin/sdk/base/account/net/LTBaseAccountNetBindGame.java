/*
 * Tells the user centre which role, on which server, the logged-in user is playing, as a bindGame
 * request on the current session. The callback passed to the base class is null, so no listener
 * hears the reply. Nothing is sent when IsUrl returns false.
 */
package com.zenmelin.sdk.base.account.net;

import android.content.Context;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.utils.LTSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色登录时绑定账号与游戏角色
 */
public class LTBaseAccountNetBindGame extends LTBaseAccountNet {
    private static final String Service_BindGame = "palm.platform.ucenter.bindGame";

    public LTBaseAccountNetBindGame(Context context) {
        super(context, null);
    }

    public void bindGame() {
        if (!IsUrl()) {
            return;
        }
        // URL and session come from the init data, so this must run after init has filled them.
        Url = LTBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
        JSONObject params = new JSONObject();
        try {
            params.put("service", Service_BindGame);
            params.put("sessionId", LTBaseDataCollector.getInstance().getNetInitData().getSessionId());
            params.put("userId", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getUserInfo().getUserID()));
            params.put("roleId", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getRoleId()));
            params.put("roleName", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getRoleName()));
            params.put("serverId", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getServerid()));
        } catch (JSONException e) {
            // A JSON error is only printed, and the body is sent with whatever fields were already
            // put.
            e.printStackTrace();
        }
        startTask(Url, params.toString());
    }
}
