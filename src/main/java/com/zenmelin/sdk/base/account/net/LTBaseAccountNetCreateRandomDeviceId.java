/*
 * Requests a new random device ID from the user centre. CreateRandomDeviceId checks the URL and
 * posts the service name and session ID. Response first lets the base validate the envelope, then
 * reads data.randomDeviceId, stores it on the phone and passes it to Success with a null JSON
 * argument.
 */
package com.zenmelin.sdk.base.account.net;

import android.content.Context;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

public  class LTBaseAccountNetCreateRandomDeviceId extends LTBaseAccountNet{
    private static final String LOGINFLAG_Service_CreateRandomDeviceId = "palm.platform.ucenter.createRandomDeviceId";
    /**
     * Same callback object as the base's field, kept here under the same name.
     */
    private LTBaseAccountNet.Account_Net_callback mCallback;
    public LTBaseAccountNetCreateRandomDeviceId(Context context, LTBaseAccountNet.Account_Net_callback callback) {
        super(context,callback);
        mCallback = callback;
    }

    public void CreateRandomDeviceId(){
        // IsUrl reports the -2 failure itself, so this simply returns.
        if(!IsUrl())
            return;
        Url = LTBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
        // Preset text used for Fail(-6) when the data section can't be read.
        message = LTRhelperUtil.getString(mContext, "ltbase_tip_paramserror");
        JSONObject object = new JSONObject();
        try {
            object.put("service", LOGINFLAG_Service_CreateRandomDeviceId);
            object.put("sessionId", LTBaseDataCollector.getInstance().getNetInitData().getSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startTask(Url, object.toString());
    }
    @Override
    protected boolean Response(String res) {
        // The base has already reported any failure through Fail, so nothing is parsed. true is
        // returned on every path.
        if(!super.Response(res))
            return  true;

        try {
            JSONObject obj = new JSONObject(res);
            JSONObject data = obj.getJSONObject("data");
            // A missing randomDeviceId throws JSONException and gives Fail(-6, message) with no
            // save.
            RandomDeviceId = data.getString("randomDeviceId");
            // Saved before Success runs, so the stored value already exists when the callback
            // fires.
            SaveQuickUserToSDcar(RandomDeviceId);
            if(mCallback != null)
                mCallback.Success(RandomDeviceId, null);
        } catch (JSONException e) {
            e.printStackTrace();
            Logs.i("LTBaseSDKLog", "LTBaseAccountNetCreateRandomDeviceId Response e = " + e.toString());
            if(mCallback != null)
                mCallback.Fail(-6, message);
        }
        return true;
    }
    private void SaveQuickUserToSDcar(String randomDeviceID) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("RandomDeviceId", randomDeviceID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stored as the bytes of {"RandomDeviceId":"<id>"} under the name "RandomDeviceId", using
        // the collector's activity as context.
        LTSDKUtils.saveDataToPhone(LTBaseDataCollector.getInstance().getmActivity(),obj.toString().getBytes(),"RandomDeviceId");
    }
}
