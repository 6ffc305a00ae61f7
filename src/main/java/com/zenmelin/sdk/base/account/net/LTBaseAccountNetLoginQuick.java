/*
 * Logs a user in quickly by device id against the user-centre service and turns the reply into the
 * SDK's user state. Login_Quick either uses the given id or first fetches a random one from the
 * server; Login_Quick_net then remembers the id, builds the JSON body and starts the request, and
 * the reply comes back through Response. Response either forwards the raw text to a registered
 * callback or parses it: it saves the id after a quick registration, fills the shared user info,
 * sends register or login statistics and reports to mCallback. GetUserRandomDeviceId reads the
 * saved id back and prefers the collector's cached value.
 */
package com.zenmelin.sdk.base.account.net;

import android.content.Context;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.statistics.LTStatisticsEntry;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LTBaseAccountNetLoginQuick extends LTBaseAccountNet {

    /**
     * Sent as the "service" field of every quick-login request body.
     */
    private final static String LOGINFLAG_Service_Login_Quick = "palm.platform.ucenter.speedyLogin";

    /**
     * While it is set, Response hands over this instance's raw reply and skips all parsing below.
     */
    private Login_Quick_Net_callback mLogin_Net_callback = null;

    /**
     * Passing null restores normal parsing for later replies.
     */
    public void setLoginNetCallback(Login_Quick_Net_callback mLogin_Net_callback) {
        this.mLogin_Net_callback = mLogin_Net_callback;
    }

// 快速登录返回值数据
    public interface Login_Quick_Net_callback {
        void Data_Response(String data);
    }


    public LTBaseAccountNetLoginQuick(Context context,Account_Net_callback Callback) {
        super(context,Callback);

    }

    /**
     * 快速  DeviceId 登录
     */
    public  void  Login_Quick(String DeviceId){
        // A non-empty id logs in directly. A null or empty id first asks the server for a random
        // id, and the returned token is used as the device id.
        if(!LTSDKUtils.isEmpty(DeviceId)){
            Login_Quick_net(DeviceId);
        }else{
            //需要和 登录测试分隔开
            new LTBaseAccountNetCreateRandomDeviceId(mContext,new Account_Net_callback() {
                @Override
                public void Success(String token, JSONObject data) {
                    Logs.i("LTBaseSDKLog", "LTBaseAccountNetCreateRandomDeviceId Success token = " + token);
                    Login_Quick_net(token);
                }
                @Override
                public void Fail(int code, String msg) {
                    Logs.i("LTBaseSDKLog", "LTBaseAccountNetCreateRandomDeviceId Response msg = " + msg);
                    // A failure to get a random id is reported with -6, the same code Response
                    // uses when a reply can't be parsed.
                    mCallback.Fail(-6,msg);
                }
            }).CreateRandomDeviceId();
        }
    }



    /**
     * 快速登录  取回DeviceId 返回
     */
    public void Login_Quick_net(String deviceId) {
        // The id is stored before the URL check so that Response can save it after a
        // speedyRegister reply. It is set even when IsUrl stops the request.
        this.RandomDeviceId = deviceId;

        if (!IsUrl()) {
            return;
        }
        this.Url = LTBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
        // Preset failure text, reported with code -6 if the reply can't be parsed.
        message = LTRhelperUtil.getString(mContext,"ltbase_dialog_login_login_fail");

        JSONObject cjson_params = new JSONObject();
        // A JSONException only prints the stack trace, and the request is still sent with the
        // fields added so far.
        try {
            cjson_params.put("service", LOGINFLAG_Service_Login_Quick);
            cjson_params.put("sessionId", LTBaseDataCollector.getInstance().getNetInitData().getSessionId());
            cjson_params.put("activateTokenId", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getNetInitData().getActivateTokenId()));
            cjson_params.put("deviceId", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.i("LTBaseSDKLog", "Login  cjson_params.toString() = " + cjson_params.toString());
        startTask(Url, cjson_params.toString());
    }


    /**
     * 快速登录 返回
     * */
    @Override
    protected boolean Response(String data) {
        // The base class's verdict is taken first. When a raw callback is registered, that verdict
        // is ignored. Otherwise a false verdict ends handling with true and without calling
        // mCallback here.
        boolean accepted = super.Response(data);

        if (mLogin_Net_callback != null){
            mLogin_Net_callback.Data_Response(data);
            return true;
        }else{
            if (!accepted){
                return true;
            }
        }
        try {
            JSONObject json_data = new JSONObject(data);
            JSONObject json_data_user = json_data.getJSONObject("data");

            // getString and getJSONObject throw if "data", "userId" or "loginType" is missing,
            // which leads to the catch and Fail(-6).
            String userId = json_data_user.getString("userId");
            String loginType = json_data_user.getString("loginType");
            SaveQuickUserToSDcar(loginType, RandomDeviceId);
            LTBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(json_data);

            // The named types are checked before the suffix rules, so "commonRegister" sends only
            // a register event even though it ends in "Register". For example, "phoneRegister"
            // matches no named type, falls to endsWith("Register") and sends register then login.
            // "accessTokenLogin" ends in "Login" and sends only login. A type matching neither
            // suffix sends no event but still succeeds.
            if ("commonRegister".equals(loginType)) {
                LTStatisticsEntry.getInstance().sendAccountRegister();
            }else if ("speedyRegister".equals(loginType)) {
                LTStatisticsEntry.getInstance().sendAccountRegister();
                LTStatisticsEntry.getInstance().sendAccountLogin();
            }else if ("speedyLogin".equals(loginType)
                    || "commonLogin".equals(loginType)
                    || "phoneLogin".equals(loginType)
                    || "emailLogin".equals(loginType)) {
                LTStatisticsEntry.getInstance().sendAccountLogin();
            }else if (loginType.endsWith("Register")) {//其他注册方式
                LTStatisticsEntry.getInstance().sendAccountRegister();
                LTStatisticsEntry.getInstance().sendAccountLogin();
            }else if (loginType.endsWith("Login")) {//其他登录方式
                LTStatisticsEntry.getInstance().sendAccountLogin();
            }


            // The first argument is the userId, and the second is the whole reply rather than just
            // its "data" object.
            mCallback.Success(userId, json_data);
        } catch (JSONException e) {
            e.printStackTrace();
            Logs.i("LTBaseSDKLog", " Account_Net Response e = " + e.toString());
            mCallback.Fail(-6, message);
        }
        // Returns true after a parse failure as well.
        return true;

    }


    /**
     * 存 当前快速 的 DeviceId
     * */
    private void SaveQuickUserToSDcar(String LoginType, String RandomDeviceId) {

        // Only speedyRegister writes the id. For any other type nothing is written, so a
        // previously saved id stays.
        if (LoginType != null){
            if (LoginType.equals("speedyRegister")){ //注册是 才可以保存
                JSONObject cjson_data = new JSONObject();
                try {
                    cjson_data.put("RandomDeviceId", RandomDeviceId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Stored as a JSON object with one "RandomDeviceId" entry under the storage key
                // "RandomDeviceId", which GetUserRandomDeviceId reads back.
                LTSDKUtils.saveDataToPhone(LTBaseDataCollector.getInstance().getmActivity(), cjson_data.toString().getBytes(), "RandomDeviceId");
            }

        }
    }

    /**
     *   取 当前快速 的 DeviceId
     * */
    public static String GetUserRandomDeviceId(Context mContext) {
        String deviceId = null;
        // The id cached in the collector wins, and storage is read only when that id is empty.
        if (!LTSDKUtils.isEmpty(LTBaseDataCollector.getInstance().getDeviceUniqueId())){
            deviceId = LTBaseDataCollector.getInstance().getDeviceUniqueId();
        }else{
            byte[] data = LTSDKUtils.getDataFromPhone(mContext, "RandomDeviceId");
            String dataString = null;
            if (data != null) {
                dataString = new String(data);
            }

            if (dataString != null) {
                try {
                    JSONObject cjson_data = new JSONObject(dataString);
                    deviceId = cjson_data.getString("RandomDeviceId");
                    // The read id is cached so later calls skip storage. The method returns null
                    // when nothing is stored or the stored text lacks a valid "RandomDeviceId"
                    // entry.
                    LTBaseDataCollector.getInstance().setDeviceUniqueId(deviceId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return deviceId;

    }


}
