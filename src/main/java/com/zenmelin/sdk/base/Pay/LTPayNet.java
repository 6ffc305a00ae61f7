package com.zenmelin.sdk.base.Pay;

import android.content.Context;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNet;
import com.zenmelin.sdk.utils.Log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay requests to the user centre: the body carries service and sessionId like the account
 * requests, and a reply with status "1" hands its "data" object to Success.
 */
public class LTPayNet extends LTBaseAccountNet {

    public LTPayNet(Context context, Account_Net_callback callback) {
        super(context, callback);
    }

    /** Sends service, sessionId, the user and role ids, and the given key, value pairs. */
    public void send(String service, String... keyValues) {
        LTBaseDataCollector data = LTBaseDataCollector.getInstance();
        if (!IsUrl())
            return;
        Url = data.getNetInitData().getUserCentreUrl();
        JSONObject body = new JSONObject();
        try {
            body.put("service", service);
            body.put("sessionId", data.getNetInitData().getSessionId());
            body.put("userId", data.getUserInfo().getUserID());
            body.put("roleId", data.getRoleInfo().getRoleId());
            body.put("serverId", data.getRoleInfo().getGameServerId());
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                body.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logs.i("LTBaseSDKLog", "LTPayNet send = " + body.toString());
        startTask(Url, body.toString());
    }

    @Override
    protected boolean Response(String res) {
        Logs.i("LTBaseSDKLog", "LTPayNet Response = " + res);
        if (!super.Response(res))
            return true;
        try {
            mCallback.Success(null, new JSONObject(res).getJSONObject("data"));
        } catch (JSONException e) {
            mCallback.Fail(-6, e.toString());
        }
        return true;
    }
}
