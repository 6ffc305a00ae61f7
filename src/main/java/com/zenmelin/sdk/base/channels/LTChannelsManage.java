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
 * Loads the channel SDK the build names through its info class. This app carries none, so it runs
 * in official mode: the SDK's own account and pay flows, the capability checks answered by the
 * SDK, and the init reported to the game once the server init answers. Every call is safe before
 * init.
 */
public class LTChannelsManage {

    private static final String TAG = "LTChannelsManage -- ";
    private static final String Channels_Info = "com.zenmelin.android.channels.Info.LTBase_Channels_Info";
    private static LTChannelsManage instance;
    private LTChannelsBaseInterface mChannels;
    private boolean isInitReported = false;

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
            Class<?> info = Class.forName(infoClassName);
            String packageName = (String) info.getDeclaredMethod("getPackageName").invoke(info.newInstance());
            String className = (String) info.getDeclaredMethod("getClassName").invoke(info.newInstance());
            return Class.forName(packageName + "." + className).newInstance();
        } catch (Exception e) {
            Logs.i("LTBaseSDKLog", TAG + "newChannel " + infoClassName + " e = " + e);
            return null;
        }
    }

    public void init() {
        mChannels = (LTChannelsBaseInterface) newChannel(Channels_Info);
        LTBaseDataCollector.isZenmeLinOfficial = mChannels == null;
        isInitReported = false;
        Logs.fi("LTBaseSDKLog", TAG + "init isZenmeLinOfficial = " + LTBaseDataCollector.isZenmeLinOfficial);
        if (mChannels != null) {
            mChannels.Init();
        }
    }

    /**
     * The server init answered. Success reaches the game once per init(); a failure is reported
     * each time until an init succeeds.
     */
    public void InitNetResult(boolean success) {
        if (isInitReported) {
            return;
        }
        if (success) {
            isInitReported = true;
            LTBaseUnionCallBack.InitSuccess();
        } else {
            LTBaseUnionCallBack.InitFail(2, "init net fail");
        }
    }

    public LTChannelsBaseInterface getChannelsObject() {
        return mChannels;
    }

    public void Login() {
        if (mChannels != null) {
            mChannels.Login();
        }
    }

    public void logout() {
        if (mChannels != null) {
            mChannels.logout();
        }
    }

    public void SwitchAccount() {
        if (mChannels != null) {
            mChannels.SwitchAccount();
        }
    }

    public void Goto_UserCenter() {
        if (mChannels != null) {
            mChannels.Goto_UserCenter();
        }
    }

    public void SendRoleInfo(int type, String serverid, String rolename, String roleid) {
        if (mChannels != null) {
            mChannels.sendRoleInfo(type, serverid, rolename, roleid);
        }
    }

    /** In official mode the verified user is saved, so that the next login signs it in again. */
    public void LoginVerifySuccess() {
        if (mChannels != null) {
            mChannels.LoginVerifySuccess();
        } else {
            LTUserInfoDatabase.save(LTBaseDataCollector.getInstance().getmActivity(), LTBaseDataCollector.getInstance().getUserInfo());
        }
    }

    public void Channel_ReplaceOrder() {
        if (mChannels != null) {
            mChannels.Channel_ReplaceOrder();
        }
    }

    public void ShowFloatFrame() {
        if (mChannels != null) {
            mChannels.ShowFloatFrame();
        }
    }

    public void CloseFloatFrame() {
        if (mChannels != null) {
            mChannels.CloseFloatFrame();
        }
    }

    /** False lets the SDK show its own exit dialog. */
    public boolean Exit() {
        return mChannels != null && mChannels.Exit();
    }

    /**
     * In official mode "getPayCurrency" (with product ids after it, if any) asks the official pay,
     * which answers through ExtendListener.
     */
    public String Channel_Extend(String... args) {
        if (mChannels != null) {
            return mChannels.Channel_Extend(args);
        }
        Logs.i("LTBaseSDKLog", TAG + "Channel_Extend " + (args.length > 0 ? args[0] : ""));
        if (args.length > 0 && "getPayCurrency".equals(args[0])) {
            LTOfficialPay.getInstance().getPayCurrency(Arrays.copyOfRange(args, 1, args.length));
            return "";
        }
        return null;
    }

    public String Channel_Extend(HashMap<String, Object> mParamsHashMap, Object... args) {
        return mChannels == null ? null : mChannels.Channel_Extend(mParamsHashMap, args);
    }

    public boolean isUserCenterEnable() {
        return mChannels == null ? LTBaseDataCollector.isZenmeLinOfficial : mChannels.isUserCenterEnable();
    }

    public boolean isSwitchAccountEnable() {
        return mChannels == null ? LTBaseDataCollector.isZenmeLinOfficial : mChannels.isSwitchAccountEnable();
    }

    public boolean isLogoutEnable() {
        return mChannels == null ? LTBaseDataCollector.isZenmeLinOfficial : mChannels.isLogoutEnable();
    }

    /** In official mode a guest is the SDK's own tourist user. */
    public boolean checkUserisgGuest() {
        if (mChannels != null) {
            return mChannels.checkUserisgGuest();
        }
        LTUserInfo user = LTBaseDataCollector.getInstance().getUserInfo();
        return user != null && user.getUserType() == LTUserInfo.USER_TYPE_Tourist;
    }

    public void bindAccount(LTBaseAccountBindListener mLTBaseAccountBindListener) {
        if (mChannels != null) {
            mChannels.bindAccount(mLTBaseAccountBindListener);
        }
    }

    public void GoSnsShare(int thirdType, String shareTitle, String shareContent, String shareLocalImgPath, String shareNetUrl) {
        if (mChannels != null) {
            mChannels.GoSnsShare(thirdType, shareTitle, shareContent, shareLocalImgPath, shareNetUrl);
        }
    }

    public boolean ChannelsDispatcher(Activity mActivity, HashMap<String, Object> mParamsHashMap, LTDispatcherCallBack mLTDispatcherCallBack) {
        return mChannels != null && mChannels.ChannelsDispatcher(mActivity, mParamsHashMap, mLTDispatcherCallBack);
    }

    public void setPushStatus(boolean status) {
        if (mChannels != null) {
            mChannels.setPushStatus(status);
        }
    }

    public boolean getPushStatus() {
        return mChannels != null && mChannels.getPushStatus();
    }

    public boolean openUserAgreement() {
        return mChannels != null && mChannels.openUserAgreement();
    }

    public void onCreate(Bundle savedInstanceState) {
        if (mChannels != null) {
            mChannels.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        if (mChannels != null) {
            mChannels.onStart();
        }
    }

    public void onResume() {
        if (mChannels != null) {
            mChannels.onResume();
        }
    }

    public void onPause() {
        if (mChannels != null) {
            mChannels.onPause();
        }
    }

    public void onStop() {
        if (mChannels != null) {
            mChannels.onStop();
        }
    }

    public void onRestart() {
        if (mChannels != null) {
            mChannels.onRestart();
        }
    }

    public void Destroyed() {
        if (mChannels != null) {
            mChannels.Destroyed();
        }
    }

    public void onBackPressed() {
        if (mChannels != null) {
            mChannels.onBackPressed();
        }
    }

    public void onNewIntent(Intent intent) {
        if (mChannels != null) {
            mChannels.onNewIntent(intent);
        }
    }

    /** In official mode the result goes to the Facebook login the login page started. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mChannels != null) {
            mChannels.onActivityResult(requestCode, resultCode, data);
        } else {
            LTAccountLoginWebview.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mChannels != null) {
            mChannels.onSaveInstanceState(outState);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (mChannels != null) {
            mChannels.onConfigurationChanged(newConfig);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mChannels != null) {
            mChannels.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void attachBaseContext(Context newBase) {
        if (mChannels != null) {
            mChannels.attachBaseContext(newBase);
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return mChannels != null && mChannels.dispatchKeyEvent(event);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return mChannels != null && mChannels.dispatchTouchEvent(event);
    }
}
