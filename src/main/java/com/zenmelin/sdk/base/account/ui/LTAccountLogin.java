/*
 * Each login entry point records the user type and third-party type to be saved later. It shows an
 * optional loading dialog with a switch button, then starts one user-centre request with this
 * object as the callback. Success saves the user with those types, the auto-login flag and the
 * password, shows the float frame, and reports LoginSuccess with the session id. A negative fail
 * code reports LoginFail, while any other code opens the switch-login webview. Once the switch
 * button is pressed, both callbacks ignore the pending reply.
 */
package com.zenmelin.sdk.base.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNet;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNetLoginQuick;
import com.zenmelin.sdk.base.account.net.LTBaseLoginByAccessToken;
import com.zenmelin.sdk.base.bean.LTUserInfo;
import com.zenmelin.sdk.base.bean.LTUserInfoDatabase;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.base.view.LTLoading;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native auto-login of a saved user: a tourist by the device id, access-token and third-party
 * users by the token saved with them, account users by name (phone, email) and password. A server
 * refusal, or the switch button, opens the switch-login page; a request that cannot be made
 * reports LoginFail.
 */
public class LTAccountLogin implements LTBaseAccountNet.Account_Net_callback {
    private Context mContext;
    private Dialog mLoading;
    /**
     * Set by the switch button and never reset in this class, so every later Success or Fail on
     * this object is dropped.
     */
    private boolean mSwitched;
    /**
     * Set by the entry point before the request, because Success writes these onto the user info
     * rather than taking them from the reply.
     */
    private int mUserType, mOtherType;
    /**
     * Saved with the user on Success; the tourist login leaves it as null or as any value an
     * earlier call set.
     */
    private String mPwd;

    public LTAccountLogin(Context context) {
        mContext = context;
    }

    public void Login_TouristAuth(String userId) {
        Logs.i("LTBaseSDKLog", "LTAccountLogin Login_TouristAuth userId = " + userId);
        // Tourist login always uses the LT other-login type, whatever a saved user had.
        mUserType = LTUserInfo.USER_TYPE_Tourist;
        mOtherType = LTUserInfo.USER_OTHERLOGIN_TYPE_LT;
        showLoading(LTRhelperUtil.getString(mContext, "ltbase_dialog_loading_tip_tourist"));
        // The stored random device id is the tourist's credential.
        new LTBaseAccountNetLoginQuick(mContext, this).Login_Quick(LTBaseAccountNetLoginQuick.GetUserRandomDeviceId(mContext));
    }

    public void Login_AutoLogin_accessToken(String userName, String pwd, LTUserInfo saved) {
        mUserType = saved.getUserType();
        mOtherType = saved.getUserLoginOtherType();
        mPwd = pwd;
        // Without a saved token there is nothing to log in with, so the switch-login page opens
        // and no request or callback follows.
        if (LTSDKUtils.isEmpty(saved.getUserLoginToken())) {
            openLoginPage();
            return;
        }
        showLoading(LTSDKUtils.isEmpty(userName) ? saved.getUserNick() : userName);
        new LTBaseLoginByAccessToken(mContext, this).LoginByAccessToken(saved.getUserLoginToken());
    }

    public void Login_AutoLogin(String account, String pwd, LTUserInfo saved) {
        mUserType = saved.getUserType();
        mOtherType = saved.getUserLoginOtherType();
        // Only the types come from the saved user; the login itself is the same name and password
        // request as a manual one.
        LTBase_Login_SupportPreApi(account, pwd);
    }

    /** Logs in by name, phone or email and password. */
    public void LTBase_Login_SupportPreApi(String name, String password) {
        mPwd = password;
        // An empty name or password opens the page without a request; e.g. a saved account with no
        // stored password goes straight to switch-login.
        if (LTSDKUtils.isEmpty(name) || LTSDKUtils.isEmpty(password)) {
            openLoginPage();
            return;
        }
        showLoading(name);
        new AccountLogin().Login(name, password);
    }

    /** The name and password login; its reply is read as a quick login's (commonLogin, phoneLogin, emailLogin). */
    private class AccountLogin extends LTBaseAccountNetLoginQuick {
        AccountLogin() {
            // This outer instance is the callback, so the commonLogin reply reaches Success and
            // Fail below.
            super(LTAccountLogin.this.mContext, LTAccountLogin.this);
        }

        void Login(String name, String password) {
            if (!IsUrl()) {
                return;
            }
            Url = LTBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
            message = LTRhelperUtil.getString(mContext, "ltbase_dialog_login_login_fail");
            JSONObject params = new JSONObject();
            try {
                params.put("service", "palm.platform.ucenter.commonLogin");
                params.put("sessionId", LTBaseDataCollector.getInstance().getNetInitData().getSessionId());
                params.put("activateTokenId", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getNetInitData().getActivateTokenId()));
                params.put("userName", name);
                params.put("password", password);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            startTask(Url, params.toString());
        }
    }

    private void showLoading(String name) {
        // With the auto-login UI off, no dialog or switch button exists and the login cannot be
        // switched while the request runs.
        if (!LTBaseDataCollector.getInstance().isShowAutoLoginUi()) {
            return;
        }
        mLoading = new Dialog(mContext, LTRhelperUtil.getStyleResIDByName(mContext, "ltbase_LoginDialog"));
        mLoading.setContentView(LTRhelperUtil.getLayoutResIDByName(mContext, "ltbase_account_ui_autoloading"));
        mLoading.setCancelable(false);
        ((TextView) mLoading.findViewById(LTRhelperUtil.getIdResIDByName(mContext, "ltbase_account_autoloading_username"))).setText(name);
        mLoading.findViewById(LTRhelperUtil.getIdResIDByName(mContext, "account_ui_autoloading_swittch")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the page opens so a reply arriving afterwards is dropped instead of
                // logging in the old user.
                mSwitched = true;
                LTLoading.stop_Loading();
                openLoginPage();
            }
        });
        mLoading.show();
    }

    private void openLoginPage() {
        // Dismisses the auto-login dialog when there is one; the entry points may open this page
        // before any dialog exists.
        if (mLoading != null) {
            mLoading.dismiss();
        }
        LTBaseDataCollector.getInstance().setCurrentUserLoginType(1);
        LTAccountLoginWebview.getInstance(mContext).show_webview_login(LTBaseDataCollector.getInstance().getNetInitData().getAccountSwittchLoginUrl());
    }

    @Override
    public void Success(String token, JSONObject resjson) {
        if (mSwitched) {
            return;
        }
        if (mLoading != null) {
            mLoading.dismiss();
        }
        // The collector's user info is updated in place and then saved, with the types taken from
        // this object's fields.
        LTUserInfo user = LTBaseDataCollector.getInstance().getUserInfo();
        user.setUserType(mUserType);
        user.setUserLoginOtherType(mOtherType);
        user.setUserLoginFlag(LTUserInfo.USER_LOGIN_AUTOM);
        user.setUserPwd(mPwd);
        LTUserInfoDatabase.save(mContext, user);
        LTAccountAutoLoginFloatFrame.getInstance().Show();
        // The game gets the reply's data object as text when there is one, otherwise the whole
        // reply; e.g. {"data":{...}} passes only the inner object.
        LTBaseUnionCallBack.LoginSuccess(LTBaseDataCollector.getInstance().getNetInitData().getSessionId(), resjson.optJSONObject("data") != null ? resjson.optJSONObject("data").toString() : resjson.toString());
    }

    @Override
    public void Fail(int code, String message) {
        Logs.i("LTBaseSDKLog", "LTAccountLogin Fail code = " + code + " message = " + message);
        if (mSwitched) {
            return;
        }
        // Negative codes close the dialog and end with LoginFail; zero or more opens the
        // switch-login page, which closes the dialog itself.
        if (code < 0) {
            if (mLoading != null) {
                mLoading.dismiss();
            }
            LTBaseUnionCallBack.LoginFail(code, message);
        } else {
            openLoginPage();
        }
    }
}
