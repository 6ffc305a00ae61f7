/*
 * Base class that each channel integration extends. Subclasses must implement the abstract
 * members: init, login, pay, charge-info parsing, account switching, the float frame, the user
 * center, logout, capability flags and activity lifecycle callbacks. The other members have
 * default bodies that mostly just log under "LTBaseSDKLog". They return false, null or nothing,
 * except Channel_EnableMusic, which returns true. A subclass overrides only the hooks its channel
 * supports, and the defaults act as "not handled" answers.
 */
package com.zenmelin.sdk.base.channels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zenmelin.sdk.base.Listener.LTBaseAccountBindListener;
import com.zenmelin.sdk.base.Listener.LTBaseExtendListener;
import com.zenmelin.sdk.base.callback.LTDispatcherCallBack;
import com.zenmelin.sdk.utils.Log.Logs;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 渠道接口
 */
public abstract class LTChannelsBaseInterface {

    /**
     * 初始化
     */
    public abstract void Init();

    /**
     * 登录功能
     *
     * @return
     */
    public abstract boolean Login();

    /**
     * 渠道支付
     *
     * @return
     */
    public abstract boolean Pay();

    /**
     * 退出，默认不处理
     */
    public boolean Exit() {
        // The default does nothing and returns false; a channel with its own exit flow overrides
        // this.
        return false;
    }

    /**
     * 渠道支付。JSONObject开发者自己扩展
     *
     * @return
     */
    public abstract boolean Analysis_ChargrInfo(JSONObject feeInfo);


    /**
     * Returns false without logging; there is no abstract counterpart, so overriding is optional.
     */
    public boolean Action_Pause() {
        return false;
    }


    /**
     * 切换帐号
     **/
    public abstract void SwitchAccount();

    /**
     * 浮动窗口
     */
    public abstract void ShowFloatFrame();

    /**
     * 关闭浮动窗口
     */
    public abstract void CloseFloatFrame();

    /**
     * 进入到渠道的用户界面
     */
    public abstract void Goto_UserCenter();


    /**
     * 消息分享
     */
    public void GoSnsShare(int thirdType, String shareTitle, String shareContent, String shareLocalImgPath, String shareNetUrl) {
        // Only logs the five arguments; nothing is shared unless a subclass overrides this.
        Logs.i("LTBaseSDKLog", "GoSnsShare, thirdType == " + thirdType + ", shareTitle == " + shareTitle + ", shareContent == " + shareContent+", shareLocalImgPath == "+shareLocalImgPath+", shareNetUrl == "+shareNetUrl);
    }

    /**
     * 上传角色信息
     */
    public void sendRoleInfo(final int type, final String serverid, final String rolename, final String roleid) {
        // Logs the role data but sends nothing anywhere.
        Logs.i("LTBaseSDKLog", "sendRoleInfo, type == " + type + ", serverid == " + serverid + ", rolename == " + rolename + ", roleid == " + roleid);
    }

    /**
     * 是否开启音乐播放。默认打开
     *
     * @return
     */
    public boolean Channel_EnableMusic() {
        // The only default here that returns true, so music stays on unless a channel overrides
        // it.
        return true;
    }


    /**
     * 是否支持跳转到渠道用户中心
     *
     * @return
     */
    public abstract boolean isUserCenterEnable();

    /**
     * 是否支持渠道切换账号功能
     *
     * @return
     */
    public abstract boolean isSwitchAccountEnable();


    /**
     * 是否支持渠道注销
     *
     * @return
     */
    public abstract boolean isLogoutEnable();

    /**
     * 注销
     */
    public abstract void logout();

    /**
     * 当切换屏幕界面朝向时触发
     *
     * @param newConfig
     */
    public abstract void onConfigurationChanged(Configuration newConfig);

    /**
     * 当activity保存状态时触发
     *
     * @param outState
     */
    public void onSaveInstanceState(Bundle outState) {
        Logs.i("LTBaseSDKLog", " do onSaveInstanceState ");
    }

    /**
     * 权限处理回调
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 权限回调结果
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logs.i("LTBaseSDKLog", " do onRequestPermissionsResult ");
    }

    /**
     * 渠道分发
     *
     * @return 是否走了分发
     */
    public boolean ChannelsDispatcher(Activity mActivity, final HashMap<String, Object> mParamsHashMap, LTDispatcherCallBack mLTDispatcherCallBack) {
        // Per its doc, false means no dispatch happened; the map and the callback are left
        // untouched, so the callback never fires by default.
        Logs.i("LTBaseSDKLog", " do ChannelsDispatcher ");
        return false;
    }


    /**
     * Returning false leaves the key event unclaimed by the channel.
     */
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        Logs.i("LTBaseSDKLog", " do dispatchKeyEvent ");
        return false;
    }

    /**
     * Returning false leaves the touch event unclaimed, as with key events.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Logs.i("LTBaseSDKLog", " do dispatchTouchEvent ");
        return false;
    }



    /**
     * 当activity创建时触发
     *
     * @param savedInstanceState
     */
    public void onCreate(Bundle savedInstanceState) {
        // Logs only; the saved state is ignored unless a subclass overrides this.
        Logs.i("LTBaseSDKLog", "onCreate ");
    }


    /**
     * 当activity重启时触发
     */
    public abstract void onRestart();

    /**
     * 当activity启动时触发
     */
    public abstract void onStart();

    /**
     * 当activity子界面返回结果时触发
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Logs all three values; the result Intent is not read further.
        Logs.i("LTBaseSDKLog", " onActivityResult requestCode =" + requestCode + ",resultCode = " + resultCode + ",data = " + data);

    }

    /**
     * 当activity获取新的状态时
     *
     * @param intent
     */
    public void onNewIntent(Intent intent) {
        Logs.i("LTBaseSDKLog", "onNewIntent()");
    }

    /**
     * 当activity返回键被监听时吊起
     */
    public void onBackPressed() {
        Logs.i("LTBaseSDKLog", " do onBackPressed ");
    }

    /**
     * 当activity绑定基础上下文时触发
     *
     * @param oldBase
     */
    public void attachBaseContext(Context oldBase) {
        // Only logs; the base class does not wrap oldBase.
        Logs.i("LTBaseSDKLog", " do attachBaseContext ");
    }

    /**
     * 当activity重新活跃操作时调用
     */
    public abstract void onResume();

    /**
     * 当activity暂停时调用
     */
    public abstract void onPause();

    /**
     * 当activity停止的时候
     */
    public abstract void onStop();

    /**
     * 当activity销毁的时候
     */
    public abstract void Destroyed();

    /**
     * The three Channel_Extend overloads all return null by default; a call passing only Strings
     * binds to this varargs form.
     */
    public String Channel_Extend(String... args) {

        Logs.i("LTBaseSDKLog", " Channel_Extend data =" + args);
        return null;
    }

    /**
     * 渠道扩展的地方
     *
     * @param args
     * @return
     */
    public String Channel_Extend(final HashMap<String, Object> mParamsHashMap, Object... args) {

        // This overload takes a parameter map plus any objects and, like the others, returns null.
        Logs.i("LTBaseSDKLog", " Channel_Extend data =" + args);
        return null;
    }

    /**
     * 更换cporder
     */
    public void Channel_ReplaceOrder() {

        // Logs only; no order value is changed by default.
        Logs.i("LTBaseSDKLog", " do Channel_ReplaceOrder ");
    }

    /**
     * 渠道的定制扩展，如果数据想要操作后返回给cp，那就是funName
     *
     * @param funName
     * @return
     */
    public String Channel_Extend(String funName, final HashMap<String, Object> mParamsHashMap, LTBaseExtendListener mLTBaseExtendListener) {

        // Per its doc, funName names the operation whose data goes back to the caller; the
        // listener is never called by default.
        Logs.i("LTBaseSDKLog", " Channel_Extend funName =" + funName);
        return null;
    }

    /**
     * 登陆成功后调用到服务器验证成功后
     */
    public void LoginVerifySuccess() {
        Logs.i("LTBaseSDKLog", " LoginVerifySuccess");
    }

    /**
     * 是否游客用户
     *
     * @return
     */
    public boolean checkUserisgGuest() {
        // Returns false, so every user counts as non-guest unless a channel overrides this.
        Logs.i("LTBaseSDKLog", " LoginVerifySuccess");
        return false;
    }

    /**
     * 绑定账号
     */
    public void bindAccount(LTBaseAccountBindListener mLTBaseAccountBindListener) {
        // The listener is never called by default.
        Logs.i("LTBaseSDKLog", " bindAccount");
    }

    /**
     * 推送的状态 true 为表示有推送，false 表示关闭推送通知
     *
     * @return
     */
    public boolean getPushStatus() {
        // Returns false without logging, so push reads as off by default.
        return false;
    }

    /**
     * 设置推送的状态 true 为表示有推送，false 表示关闭推送通知
     */
    public void setPushStatus(boolean status) {
        // Only logs; getPushStatus keeps returning false, because the base class stores no status.
        Logs.i("LTBaseSDKLog", " setPushStatus status = " + status);
    }

    /**
     * 打开渠道的用户协议界面
     *
     * @return 打开用户协议
     */
    public boolean openUserAgreement() {
        // Returns false without logging, meaning the channel opened no agreement screen.
        return false;
    }
}
