/*
 * Verifies a third-party hidden login with the user-centre service and reports the outcome to an
 * OnCompleteListener. start checks the user-centre URL, builds the request body through LoginCheck
 * from the caller's key/value map and the session data, then sends it, and the reply arrives in
 * Response. Response fails on empty or error replies and shows a dialog for banned accounts.
 * Otherwise it fills the shared user info, sends statistics and either calls onComplete_Success or
 * opens the CDK web page. Every path clears LTBaseDataCollector.isExecuteLogin at once except the
 * ban dialog, which clears it on confirm.
 */
package com.zenmelin.sdk.base.account.net;

import android.content.Context;

import com.zenmelin.sdk.base.LTBaseConstant;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.account.ui.LTAccountLoginWebview;
import com.zenmelin.sdk.base.net.LTNetBase;
import com.zenmelin.sdk.base.statistics.LTStatisticsEntry;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.base.view.LTTip;
import com.zenmelin.sdk.base.view.LTToast;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录验证
 */
public class LTBaseLoginVerify extends LTNetBase {
    private Context mContext;
    /**
     * Sent as "userPlatformId", with null turned into "" by getNotNull.
     */
    private String userPlatformId;
    protected OnCompleteListener mOnCompleteListener;
    private String message;
    private String errorCode;
    private LTTip mLTTip;

    public LTBaseLoginVerify(Context context, String userPlatformId,LTBaseLoginVerify.OnCompleteListener listener) {
        super(context);
        this.mContext = context;
        this.userPlatformId =userPlatformId;
        this.mOnCompleteListener = listener;
    }

    public interface OnCompleteListener {
        void onComplete_Success(String sessionId, String JSON_data);
        void onComplete_Fail(int resultCode, String resultMsg);
    }


    /**
     * 开始登陆验证
     */
    public void start(HashMap<String, String> hashMaps_Data) {
        String userCentreUrl = LTBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
        // Checked before building any parameters. An empty URL reports -2, clears the flag and
        // sends no request.
        if(LTSDKUtils.isEmpty(userCentreUrl)) {
            String message_usercenterurl_error = LTRhelperUtil.getString(mContext, "ltbase_net_usercenterurl_error");
            LTToast.makeText(mContext,message_usercenterurl_error, 0);
            mOnCompleteListener.onComplete_Fail(-2, message_usercenterurl_error);
            LTBaseDataCollector.isExecuteLogin = false;
            return;
        }
        String cjsonparam = LoginCheck(hashMaps_Data);
        // LoginCheck returns null when building the JSON fails, which is reported as code 14.
        if(LTSDKUtils.isEmpty(cjsonparam))
        {
            String tip_paramserror = LTRhelperUtil.getString(mContext,"ltbase_tip_paramserror");
            LTToast.makeText(mContext, tip_paramserror, 0);
            mOnCompleteListener.onComplete_Fail(14,	tip_paramserror);
            LTBaseDataCollector.isExecuteLogin = false;
            return;
        }
       startTask(userCentreUrl, cjsonparam);
    }



    /**
     * 登录验证参数 拼装
     */
    private String LoginCheck(HashMap<String, String> hashMaps_Data) {
        // Stays null unless every put succeeds, because it is assigned only after the last put.
        String cjsonparam = null;
        JSONObject cjson_params = new JSONObject();
        JSONObject sdkParams = new JSONObject();
        try {
            cjson_params.put("service", "palm.platform.ucenter.thirdHiddenLogin");
            cjson_params.put("sessionId", LTBaseDataCollector.getInstance().getNetInitData().getSessionId());
            cjson_params.put("userPlatformId", getNotNull(userPlatformId));
            // Each caller entry is copied into a nested "sdkParams" object. For example, a map
            // {a=1, b=2} gives "sdkParams":{"a":"1","b":"2"}, with the values kept as strings.
            for (String key : hashMaps_Data.keySet()) {
                sdkParams.put(key,hashMaps_Data.get(key));
            }
            cjson_params.put("sdkParams", sdkParams);
            cjson_params.put("activateTokenId", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getNetInitData().getActivateTokenId()));
            cjsonparam = cjson_params.toString();
            Logs.i("LTBaseSDKLog", " LoginCheck  cjson_params.toString() = " + cjson_params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cjsonparam;
    }

    /**
     * 处理登录验证返回数据
     * @return 数据为空或账号封停时返回 false，其余情况返回 true
     */
    @Override
    protected boolean Response(String data) {
        Logs.i("LTBaseSDKLog", "LoginCheckResult  data== " + data);

        // Default text, used when the reply is empty or parsing fails before errorDesc is read.
        message = LTRhelperUtil.getString(mContext,"ltbase_net_logincheck_fail");
        if (LTSDKUtils.isEmpty(data)) {
            LTToast.makeText(mContext,message, 0);
            mOnCompleteListener.onComplete_Fail(-1,message);
            LTBaseDataCollector.isExecuteLogin = false;
            return false;
        }
        JSONObject jsonparam_data = null;
        try {
            jsonparam_data = new JSONObject(data);
            String status = jsonparam_data.getString("status");
            // As with errorCode, a missing errorDesc throws before status is acted on, so handling
            // goes to the catch with code 13.
            errorCode = jsonparam_data.getString("errorCode");
            message = jsonparam_data.getString("errorDesc");


            if ("1".equals(status)) {
                JSONObject mJSONObject = jsonparam_data.getJSONObject("data");
                JSONObject mLimit = mJSONObject.getJSONObject("limit");
                String isLimit = mLimit.getString("isLimit");
                String limitDesc = mLimit.getString("limitDesc");
                // For a banned account the method returns false with the flag still set. Only
                // confirm clears the flag and reports the server's errorCode, and cancel does
                // nothing.
                if ("1".equals(isLimit)) {//封停状态
                    mLTTip = new LTTip(mContext, true, LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(), "ltbase_dialog_confirm"), null, limitDesc, new LTTip.OnTipClickListener() {
                        @Override
                        public void onClickConfirm() {
                            mLTTip.cancel();
                            LTBaseDataCollector.isExecuteLogin = false;
                            mOnCompleteListener.onComplete_Fail(Integer.parseInt(errorCode),message);

                        }

                        @Override
                        public void onClickCancel() {

                        }

                    });
                    mLTTip.show();
                    return false;
                }else{//正常情况
                    LTBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(jsonparam_data);
                    LTBaseDataCollector.getInstance().getUserInfo().setUserIsLTUser(1);
                    String loginType = LTBaseDataCollector.getInstance().getUserInfo().getUserLoginType();
                    // Only these two exact types send events. Any other type succeeds without a
                    // statistic.
                    if ("thirdHiddenRegister".equals(loginType)) {
                        LTStatisticsEntry.getInstance().sendAccountRegister();
                    }else if("thirdHiddenLogin".equals(loginType)){
                        LTStatisticsEntry.getInstance().sendAccountLogin();
                    }
                    // The listener receives "userName" as an empty string in the data it is given.
                    mJSONObject.put("userName","");

                    // With the CDK limit, the CDK prompt page is opened instead of calling
                    // onComplete_Success. The listener gets no call on this path, but the flag is
                    // still cleared below.
                    if ( LTBaseDataCollector.getInstance().getUserInfo().getUserLoginIsLimit() == LTBaseConstant.LOGIN_USER_LIMIT_CDK){//显示cdk登录
                        LTAccountLoginWebview.getInstance(mContext).show_webview_login(LTBaseDataCollector.getInstance().getNetInitData().getCdkPromptUrl());
                    }else {
                        mOnCompleteListener.onComplete_Success(LTBaseDataCollector.getInstance().getNetInitData().getSessionId(), mJSONObject.toString());
                    }
                }
            } else {
                LTToast.makeText(mContext,message, 0);
                // A non-numeric errorCode makes parseInt throw, and the catch then reports code
                // 13.
                mOnCompleteListener.onComplete_Fail(Integer.parseInt(errorCode),message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logs.i("LTBaseSDKLog", "LoginCheckResult, e == " + e);
            LTToast.makeText(mContext,message, 0);
            mOnCompleteListener.onComplete_Fail(13,message);
        }
        // Reached after success, the CDK page, an error status or an exception, but not after an
        // empty reply or a ban.
        LTBaseDataCollector.isExecuteLogin = false;
        return true;
    }

    /**
     * Maps null to "" so that the key is still written. JSONObject.put with a null value would
     * leave "userPlatformId" out of the body.
     */
    private String getNotNull(String string){
        if (string == null){
            return "";
        }else{
            return string;
        }
    }

}
