/*
 * Logs in with an access token. LoginByAccessToken sends the token and session data to the
 * user-centre URL behind a loading spinner, and Response handles the reply. A registered raw
 * callback receives the text unparsed. Otherwise the reply's status decides between failure, a ban
 * dialog, or success, which fills the shared user info, marks the user as an LT user, may send a
 * login statistic and calls mCallback. LTBaseDataCollector.isExecuteLogin is cleared at once on
 * the parsed paths, but only on confirm for the ban dialog.
 */
package com.zenmelin.sdk.base.account.net;

import android.content.Context;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.statistics.LTStatisticsEntry;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.base.view.LTLoading;
import com.zenmelin.sdk.base.view.LTTip;
import com.zenmelin.sdk.base.view.LTToast;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LTBaseLoginByAccessToken extends LTBaseAccountNet {
    /**
     * Sent as the "service" field of the request body.
     */
    private static final String LOGINFLAG_Service_Login = "palm.platform.ucenter.loginByAccessToken";
    /**
     * Set in the constructor and used for toasts and string lookups in Response.
     */
    private Context mContext;
    /**
     * While set, Response forwards this instance's raw reply and skips parsing, status checks and
     * the isExecuteLogin reset.
     */
    private LTBaseLoginByAccessToken_callback mLTBaseLoginByAccessToken_callback;
    private String message;
    /**
     * Kept in fields because the ban dialog's confirm handler reads errorCode and message after
     * Response has returned.
     */
    private String errorCode;
    private LTTip mLTTip;

    public LTBaseLoginByAccessToken(Context context, Account_Net_callback Callback) {
        super(context, Callback);
        mContext = context;
    }

    public interface LTBaseLoginByAccessToken_callback {
        void Data_Response(String data);
    }

    public void setLoginByAccessCallback(LTBaseLoginByAccessToken_callback Login_Net_callback) {
        mLTBaseLoginByAccessToken_callback = Login_Net_callback;
    }

    /**
     * 通过 AccessToken 登录
     */
    public void LoginByAccessToken(String AccessToken) {
        // When IsUrl fails, the method returns without showing the spinner or calling any
        // callback.
        if (!IsUrl())
            return;
        Url = LTBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
        JSONObject cjson_params = new JSONObject();
        try {
            cjson_params.put("service", LOGINFLAG_Service_Login);
            cjson_params.put("sessionId", LTBaseDataCollector.getInstance().getNetInitData().getSessionId());
            cjson_params.put("accessToken", AccessToken);
            cjson_params.put("activateTokenId", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getNetInitData().getActivateTokenId()));
            Logs.i("LTBaseSDKLog", " LoginByAccessToken  cjson_params.toString() = " + cjson_params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.i("LTBaseSDKLog", "LoginByAccessToken  cjson_params.toString() = " + cjson_params.toString());
        // The spinner is shown just before the request starts, and Response stops it.
        LTLoading.show_Loading(LTBaseDataCollector.getInstance().getmActivity(), LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(), "ltbase_tip_loading"), false);
        startTask(Url, cjson_params.toString());

    }

    @Override
    protected boolean Response(String data) {
        Logs.i("LTBaseSDKLog", "LTBaseLoginByAccessToken  data== " + data);
        // Stopped before any branch, including the raw callback, so every reply dismisses the
        // spinner.
        LTLoading.stop_Loading();

        if (mLTBaseLoginByAccessToken_callback != null) {
            mLTBaseLoginByAccessToken_callback.Data_Response(data);
            return true;
        }
        // Default text, used when the reply is empty or parsing fails before errorDesc is read.
        message = LTRhelperUtil.getString(mContext, "ltbase_net_logincheck_fail");
        if (LTSDKUtils.isEmpty(data)) {
            LTToast.makeText(mContext, message, 0);
            mCallback.Fail(-1, message);
            LTBaseDataCollector.isExecuteLogin = false;
            return false;
        }
        JSONObject jsonparam_data = null;

        try {
            jsonparam_data = new JSONObject(data);
            // errorCode and errorDesc are read before status is checked. If either is missing,
            // handling goes to the catch with code 13, even when status is "1".
            String status = jsonparam_data.getString("status");
            errorCode = jsonparam_data.getString("errorCode");
            message = jsonparam_data.getString("errorDesc");
            if ("1".equals(status)) {
                JSONObject mJSONObject = jsonparam_data.getJSONObject("data");
                JSONObject mLimit = mJSONObject.getJSONObject("limit");
                String isLimit = mLimit.getString("isLimit");
                String limitDesc = mLimit.getString("limitDesc");
                // For a banned account the method returns false with the flag still set. Only the
                // confirm button clears the flag and reports Fail with the server's errorCode, and
                // cancel does nothing.
                if ("1".equals(isLimit)) {//封停状态
                    mLTTip = new LTTip(mContext, true, LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(), "ltbase_dialog_confirm"), null, limitDesc, new LTTip.OnTipClickListener() {
                        @Override
                        public void onClickConfirm() {
                            mLTTip.cancel();
                            LTBaseDataCollector.isExecuteLogin = false;
                            mCallback.Fail(Integer.parseInt(errorCode), message);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    mLTTip.show();
                    return false;
                } else {//正常情况
                    LTBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(jsonparam_data);
                    LTBaseDataCollector.getInstance().getUserInfo().setUserIsLTUser(1);
                    String loginType = LTBaseDataCollector.getInstance().getUserInfo().getUserLoginType();
                    // A login event is sent only for types starting with "accessToken". Any other
                    // type still succeeds without an event.
                    if (loginType.startsWith("accessToken")) {
                        LTStatisticsEntry.getInstance().sendAccountLogin();
                    }
                    // The first argument is the session id rather than a user id, and the second
                    // is only the reply's "data" object.
                    mCallback.Success(LTBaseDataCollector.getInstance().getNetInitData().getSessionId(), mJSONObject);
                }
            } else {
                LTToast.makeText(mContext, message, 0);
                // A non-numeric errorCode makes parseInt throw, and the catch then reports code
                // 13.
                mCallback.Fail(Integer.parseInt(errorCode), message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logs.i("LTBaseSDKLog", "LoginCheckResult, e == " + e);
            LTToast.makeText(mContext, message, 0);
            mCallback.Fail(13, message);
        }
        // Reached after success, an error status or an exception, but not after an empty reply or
        // a ban, which return earlier.
        LTBaseDataCollector.isExecuteLogin = false;

        return true;
    }


}
