package com.zenmelin.sdk.base.channels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.Listener.LTBaseAccountBindListener;
import com.zenmelin.sdk.base.Pay.Official.LTOfficialPay;
import com.zenmelin.sdk.base.account.ui.LTAccountLoginWebview;
import com.zenmelin.sdk.base.bean.LTUserInfo;
import com.zenmelin.sdk.base.bean.LTUserInfoDatabase;
import com.zenmelin.sdk.base.callback.LTDispatcherCallBack;
import com.zenmelin.sdk.utils.Log.Logs;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 渠道管理
 * This app carries no channel SDK, so the manager runs the official mode: the SDK's own account and
 * pay flows, the capability checks answered by the SDK, and the init reported to the game once the
 * server init answers. The channel-only calls have nothing to do here.
 */
public class LTChannelsManage {

    private static final String TAG = "LTChannelsManage -- ";
    private static LTChannelsManage instance;

    private LTChannelsManage() {
    }

    public static LTChannelsManage getInstance() {
        if (instance == null) {
            synchronized (LTChannelsManage.class) {
                if (instance == null) {
                    instance = new LTChannelsManage();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the channel that an info class names (getPackageName() + "." + getClassName()), as
     * the push and share managers do; null when the info class or the channel is not in the build.
     */
    public static Object newChannel(String infoClassName) {
        try {
            Object info = Class.forName(infoClassName).newInstance();
            String packageName = (String) info.getClass().getDeclaredMethod("getPackageName").invoke(info);
            String className = (String) info.getClass().getDeclaredMethod("getClassName").invoke(info);
            return Class.forName(packageName + "." + className).newInstance();
        } catch (Exception e) {
            Logs.i("LTBaseSDKLog", TAG + "newChannel " + infoClassName + " e = " + e);
            return null;
        }
    }

    public void init() {
        LTBaseDataCollector.isZenmeLinOfficial = true;
        Logs.fi("LTBaseSDKLog", TAG + "init isZenmeLinOfficial = true");
    }

    /** The server init answered: the game gets code 1, or 2 on failure. */
    public void InitNetResult(boolean success) {
        if (success) {
            LTBaseUnionCallBack.InitSuccess();
        } else {
            LTBaseUnionCallBack.InitFail(2, "init net fail");
        }
    }

    public LTChannelsBaseInterface getChannelsObject() {
        return null;
    }

    public void Login() {
    }

    public void logout() {
    }

    public void SwitchAccount() {
    }

    public void Goto_UserCenter() {
    }

    public void SendRoleInfo(int type, String serverid, String rolename, String roleid) {
    }

    /** The verified user is saved, so that the next login signs it in again. */
    public void LoginVerifySuccess() {
        LTUserInfoDatabase.save(LTBaseDataCollector.getInstance().getmActivity(), LTBaseDataCollector.getInstance().getUserInfo());
    }

    public void Channel_ReplaceOrder() {
    }

    public void ShowFloatFrame() {
    }

    public void CloseFloatFrame() {
    }

    /** False lets the SDK show its own exit dialog. */
    public boolean Exit() {
        return false;
    }

    /**
     * "getPayCurrency" (with product ids after it, if any) asks the official pay, which answers
     * through ExtendListener.
     */
    public String Channel_Extend(String... args) {
        Logs.i("LTBaseSDKLog", TAG + "Channel_Extend " + (args.length > 0 ? args[0] : ""));
        if (args.length > 0 && "getPayCurrency".equals(args[0])) {
            LTOfficialPay.getInstance().getPayCurrency(Arrays.copyOfRange(args, 1, args.length));
            return "";
        }
        return null;
    }

    public String Channel_Extend(HashMap<String, Object> mParamsHashMap, Object... args) {
        return null;
    }

    public boolean isUserCenterEnable() {
        return true;
    }

    public boolean isSwitchAccountEnable() {
        return true;
    }

    public boolean isLogoutEnable() {
        return true;
    }

    /** A guest is the SDK's own tourist user. */
    public boolean checkUserisgGuest() {
        LTUserInfo user = LTBaseDataCollector.getInstance().getUserInfo();
        return user != null && user.getUserType() == LTUserInfo.USER_TYPE_Tourist;
    }

    public void bindAccount(LTBaseAccountBindListener mLTBaseAccountBindListener) {
    }

    public void GoSnsShare(int thirdType, String shareTitle, String shareContent, String shareLocalImgPath, String shareNetUrl) {
    }

    public boolean ChannelsDispatcher(Activity mActivity, HashMap<String, Object> mParamsHashMap, LTDispatcherCallBack mLTDispatcherCallBack) {
        return false;
    }

    public void setPushStatus(boolean status) {
    }

    public boolean getPushStatus() {
        return false;
    }

    public boolean openUserAgreement() {
        return false;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void Destroyed() {
    }

    public void onBackPressed() {
    }

    public void onNewIntent(Intent intent) {
    }

    /** The result goes to the Facebook login the login page started. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LTAccountLoginWebview.onActivityResult(requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void attachBaseContext(Context newBase) {
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }
}
