/*
 * Runs the SDK's account web pages in one shared full-screen translucent dialog and turns what a
 * page reports into a logged-in user. A finished page login is parsed into an LTUserInfo, made
 * current, saved to the device list and reported to the game; a Facebook request instead sends its
 * token to the collector's server check. Both handlers and closeDialog share three flags: whether
 * a login page is open, whether it is an account switch, and whether a login finished. A login
 * page must be opened with show_webview_login, and SetisSwittch must be called before the login
 * completes.
 */
package com.zenmelin.sdk.base.account.ui;

import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.zenmelin.android.channels.FBLoginLibrary.LTBase_FBLogin_Charging;
import com.zenmelin.android.channels.FBLoginLibrary.LTFBOnCompleteListener;
import com.zenmelin.sdk.base.LTBaseConstant;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.bean.LTUserInfo;
import com.zenmelin.sdk.base.bean.LTUserInfoDatabase;
import com.zenmelin.sdk.base.jswebview.LTJsWebviewBase;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.utils.jsbridge.BridgeHandler;
import com.zenmelin.utils.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The account pages. A login page hands its user over through the "invokeSdkLoginSuccess" handler
 * (base64 JSON in the web format), or asks for a Facebook login through "FBLogin"; closed without
 * a user it reports LoginCancel.
 */
public class LTAccountLoginWebview extends LTJsWebviewBase {
    /**
     * Shared by getInstance and the static onActivityResult; built with the first caller's
     * Context.
     */
    private static LTAccountLoginWebview mInstance;
    /**
     * isSwittch picks the switching callback over the plain one; isLoginPage together with
     * isLoginDone decides whether closeDialog reports a cancel.
     */
    private boolean isSwittch, isLoginPage, isLoginDone;
    /**
     * The latest Facebook login, replaced on each request so that activity results reach the
     * current one.
     */
    private LTBase_FBLogin_Charging mFBLogin;

    /**
     * Lazy and unsynchronized; once the instance exists, later Context arguments are ignored.
     */
    public static LTAccountLoginWebview getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LTAccountLoginWebview(context);
        }
        return mInstance;
    }

    /** Forwards an activity result to the Facebook login the page started. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mInstance != null && mInstance.mFBLogin != null) {
            mInstance.mFBLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    private LTAccountLoginWebview(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mWebView.registerHandler("invokeSdkLoginSuccess", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Decoded from the bridge format first; a reply that wraps the user in "data"
                    // is unwrapped, otherwise the top level is read as the user.
                    JSONObject json = new JSONObject(LTSDKUtils.WebViewDataDeCode(data));
                    if (json.has("data")) {
                        json = json.getJSONObject("data");
                    }
                    LTUserInfo user = new LTUserInfo();
                    user.praseToBaseInfo_Web(json);
                    String platformId = user.getUserPlatformID();
                    // The guest test wins: a type such as "speedy01" gives USER_TYPE_Tourist even
                    // with a platform id; otherwise an empty id means an own account and any other
                    // id a third-party one.
                    boolean tourist = user.getCurrentUserType() != null && user.getCurrentUserType().startsWith("speedy");
                    user.setUserType(tourist ? LTUserInfo.USER_TYPE_Tourist : LTSDKUtils.isEmpty(platformId) ? LTUserInfo.USER_TYPE_Member : LTUserInfo.USER_TYPE_OtherUser);
                    // Ids matching none of the three constants, null and empty included, fall back
                    // to USER_OTHERLOGIN_TYPE_LT.
                    user.setUserLoginOtherType(LTBaseConstant.userPlatformIdFacebook.equals(platformId) ? LTUserInfo.USER_OTHERLOGIN_TYPE_FACEBOOK
                            : LTBaseConstant.userPlatformIdGoogle.equals(platformId) ? LTUserInfo.USER_OTHERLOGIN_TYPE_GOOGLE
                            : LTBaseConstant.userPlatformIdAppleSign.equals(platformId) ? LTUserInfo.USER_OTHERLOGIN_TYPE_AppleSign : LTUserInfo.USER_OTHERLOGIN_TYPE_LT);
                    user.setUserLoginFlag(LTUserInfo.USER_LOGIN_AUTOM);
                    LTBaseDataCollector.getInstance().setUserInfo(user);
                    LTUserInfoDatabase.save(getContext(), user);
                    function.onCallBack(LTSDKUtils.WebViewDataEnCode("true"));
                    // The page was answered "true" for any page; only a login page goes on to
                    // close and report to the game.
                    if (isLoginPage) {
                        // Copied first because closeDialog clears isSwittch; read afterwards, it
                        // would always select LoginSuccess.
                        boolean switching = isSwittch;
                        // Set before closing so that closeDialog does not also report LoginCancel.
                        isLoginDone = true;
                        closeDialog();
                        if (switching) {
                            // The game gets the init session id as its token and the user JSON,
                            // after any "data" unwrapping, as text.
                            LTBaseUnionCallBack.SwitchingLoginSuccess(LTBaseDataCollector.getInstance().getNetInitData().getSessionId(), json.toString());
                        } else {
                            LTBaseUnionCallBack.LoginSuccess(LTBaseDataCollector.getInstance().getNetInitData().getSessionId(), json.toString());
                        }
                    }
                } catch (JSONException e) {
                    Logs.i("LTBaseSDKLog", "LTAccountLoginWebview login data e = " + e);
                    // Parse failures are logged and answered "false"; nothing is closed or
                    // reported to the game.
                    function.onCallBack(LTSDKUtils.WebViewDataEnCode("false"));
                }
            }
        });
        mWebView.registerHandler(LTBaseConstant.LTBASESDK_OVERSEA_OTHER_LOGIN_FACEBOOK, new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // Built on the collector's activity, not on this dialog's Context.
                mFBLogin = new LTBase_FBLogin_Charging(LTBaseDataCollector.getInstance().getmActivity());
                mFBLogin.setFBOnCompleteListener(new LTFBOnCompleteListener() {
                    @Override
                    public void onCompleted(AccessToken accessToken) {
                        function.onCallBack(LTSDKUtils.WebViewDataEnCode("true"));
                        // Same order as the page login: copy the switch flag and mark the login
                        // done before closeDialog; here the dialog closes even when no login page
                        // is open.
                        boolean switching = isSwittch;
                        isLoginDone = true;
                        closeDialog();
                        // A fresh user with only its kind set becomes current before the server
                        // check; it is not saved to the device list here.
                        LTUserInfo user = new LTUserInfo();
                        LTBaseDataCollector.getInstance().setUserInfo(user);
                        user.setUserType(LTUserInfo.USER_TYPE_OtherUser);
                        user.setUserLoginOtherType(LTUserInfo.USER_OTHERLOGIN_TYPE_FACEBOOK);
                        user.setUserLoginFlag(LTUserInfo.USER_LOGIN_AUTOM);
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("accessToken", accessToken.getToken());
                        params.put("userId", accessToken.getUserId());
                        // The token and Facebook user id go to the collector's check, the
                        // switching variant for an account switch.
                        if (switching) {
                            LTBaseDataCollector.getInstance().switchloginCheck(params, LTBaseConstant.userPlatformIdFacebook);
                        } else {
                            LTBaseDataCollector.getInstance().loginCheck(params, LTBaseConstant.userPlatformIdFacebook);
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error only answer "false"; the dialog stays open and the game
                        // hears nothing.
                        function.onCallBack(LTSDKUtils.WebViewDataEnCode("false"));
                    }

                    @Override
                    public void onError(FacebookException error) {
                        function.onCallBack(LTSDKUtils.WebViewDataEnCode("false"));
                    }
                });
                mFBLogin.Init();
                mFBLogin.Login();
            }
        });
    }

    /**
     * Read when a login completes, not when a page opens; closeDialog clears it, so each switching
     * page needs its own call.
     */
    public void SetisSwittch(boolean isSwittch) {
        this.isSwittch = isSwittch;
    }

    /** A login page: closing it without a user reports LoginCancel. */
    public void show_webview_login(String url) {
        // The flags are set after show_webview because its override clears isLoginPage; in the
        // other order every login page would act as a plain one.
        show_webview(url);
        isLoginPage = true;
        isLoginDone = false;
    }

    @Override
    public void show_webview(String url) {
        // A plain page clears isLoginPage so that closing it never reports a cancel.
        isLoginPage = false;
        super.show_webview(url);
    }

    @Override
    protected void closeDialog() {
        super.closeDialog();
        // Example: closeDialog runs on a login page before either handler has set isLoginDone, so
        // the game gets LoginCancel(0, "").
        if (isLoginPage && !isLoginDone) {
            LTBaseUnionCallBack.LoginCancel(0, "");
        }
        // Cleared on each close so the next page starts plain and non-switching; isLoginDone is
        // left for show_webview_login to reset.
        isLoginPage = false;
        isSwittch = false;
    }
}
