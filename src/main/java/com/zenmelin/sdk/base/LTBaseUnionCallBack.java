/*
 * Relays results from the platform SDK's init, login, account-switch, logout, payment, extension
 * and agreement flows to the listeners the game registered in the shared LTBaseDataCollector
 * singleton. Before each callback fires, most handlers reset the collector's in-progress flags
 * (isExecuteLogin, isIsExecutePay), stop the LTLoading indicator and write a log line, so a later
 * request can start. The two login-success paths also rewrite the stored user JSON, build an
 * LTGameUserData from the collector's user and net-init data, and start the account heartbeat
 * after the listener runs. Logout swaps the user and role objects for fresh empty ones, and
 * exitGame defers the exit callback to the main looper.
 */
package com.zenmelin.sdk.base;

import android.os.Handler;
import android.os.Looper;

import com.bh.sdk.Interface.LTBaseSDK;
import com.bh.sdk.LTGameUserData;
import com.zenmelin.sdk.base.bean.LTRoleInfo;
import com.zenmelin.sdk.base.bean.LTUserInfo;
import com.zenmelin.sdk.base.floatview.LTBaseFloatManager;
import com.zenmelin.sdk.base.floatview.LTBaseFloatView;
import com.zenmelin.sdk.base.logo.LTBaseLogoScreenActivity;
import com.zenmelin.sdk.base.multiMedia.LTMultiMediaChannelsManage;
import com.zenmelin.sdk.base.statistics.LTStatisticsEntry;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.base.view.LTLoading;
import com.zenmelin.sdk.utils.Log.Logs;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LTBaseUnionCallBack {


    /**
     * Closes the logo screen before telling the listener, then passes code 14 with an empty
     * message; exitGame posts this runnable so it always runs on the main thread.
     */
    private static Runnable exit = new Runnable() {
        @Override
        public void run() {
            LTBaseLogoScreenActivity.closeLogoActivity();
            if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null){
                LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKExitgameCallBack(14,"");
            }
        }
    };


    /**
     * Sends the init statistics event before anything else, so the event is recorded even when no
     * listener is registered.
     */
    public static void InitSuccess(){

        LTStatisticsEntry.getInstance().sendSdkEventLog("3002", "sdk-init-succes", null);

        Logs.fi("LTBaseSDKLog", " LTBaseUnionCallBack InitSuccess");
        if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null)
            LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKInitCallBack(1,"");
    }

    /**
     * The numeric code only reaches the log; the listener gets 2 and the message text, without the
     * code.
     */
    public static void InitFail(int code,String result){

        Logs.fi("LTBaseSDKLog", " LTBaseUnionCallBack InitFail code = "+code + " message = "+result);
        if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null)
            LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKInitCallBack(2,result);
    }


    /**
     * Clearing isExecuteLogin lets a new login start; the listener gets 5, the message with the
     * code appended and null user data, so msg "timeout" with code 7 arrives as "timeout code =
     * 7".
     */
    public static void LoginFail(int code,String msg){
        LTBaseDataCollector.isExecuteLogin = false;
        LTLoading.stop_Loading();
        // The same message is passed as both the second and third statistics arguments.
        LTStatisticsEntry.getInstance().sendAccountLogonFail(String.valueOf(code),msg,msg);
        Logs.fi("LTBaseSDKLog", " LTBaseUnionCallBack LoginFail code = "+code+" message = "+msg);
        if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null)
            LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKLoginCallBack(5,msg+ " code = " +code,null);
    }

    /**
     * Handled like LoginFail but with listener code 6 and no statistics event.
     */
    public static void LoginCancel(int code,String msg){
        LTBaseDataCollector.isExecuteLogin = false;
        LTLoading.stop_Loading();
        Logs.fi("LTBaseSDKLog", " LTBaseUnionCallBack LoginCancel code = "+code+" message = "+msg);
        if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null)
            LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKLoginCallBack(6, msg+ " code = "+code,null);
    }

    /**
     * The token itself is never used here; only whether it is null reaches the log. The rest of
     * the login data comes from state the collector already holds.
     */
    public static void LoginSuccess(String token,String result){
        LTBaseDataCollector.isExecuteLogin = false;
        LTLoading.stop_Loading();
        Logs.fi("LTBaseSDKLog", "LoginSuccess tokenId:" + (token == null ? "null" : "***"));
        Logs.i("LTBaseSDKLog", " LTBaseUnionCallBack LoginSuccess tokenId = "+(token == null ? "null" : "***")+" userInfo = "+result);
        // Stores the raw result first, so if the JSON parsing below fails the unmodified string
        // stays as the returned user info.
        LTBaseDataCollector.getInstance().setmReturnLoginUserInfo(result);
        Logs.fi("LTBaseSDKLog", "LTAccountEntry, LTAccountLogin  checkActivateCodeSwitch == " + LTBaseDataCollector.getInstance().checkActivateCodeSwitch()+" isLimit = "+LTBaseDataCollector.getInstance().getUserInfo().getUserLoginIsLimit());


        // The role is replaced with a fresh LTRoleInfo only if one already exists, which drops the
        // previous account's role data; a null role stays null.
        if(LTBaseDataCollector.getInstance().getRoleInfo() != null){
            LTBaseDataCollector.getInstance().setRoleInfo(null);
            LTBaseDataCollector.getInstance().setRoleInfo(new LTRoleInfo());
        }
        // For phone or email accounts, adds or overwrites "userName" with the phone number or
        // email and stores the re-serialized JSON; any other user type stores the same content,
        // re-serialized. A result that is not a JSON object only prints the stack trace.
        try {
            JSONObject object = new JSONObject(result);
            if (LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("phone")) {
                object.put("userName",LTBaseDataCollector.getInstance().getUserInfo().getUserPhone());
            } else if (LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("email")) {
                object.put("userName",LTBaseDataCollector.getInstance().getUserInfo().getUserEmail());
            }
            LTBaseDataCollector.getInstance().setmReturnLoginUserInfo(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Builds the object handed to the game from the channelId config value, the current user
        // info and the session id from the net-init data.
        LTGameUserData userData = new LTGameUserData();
        userData.setChannelid(LTSDKUtils.getCfgValue("channelId"));
        userData.setLogintype(LTBaseDataCollector.getInstance().getUserInfo().getUserLoginType());
        userData.setNickname(LTBaseDataCollector.getInstance().getUserInfo().getUserNick());
        userData.setHeadimg(LTBaseDataCollector.getInstance().getUserInfo().getUserHeadUrl());
        userData.setToken(LTBaseDataCollector.getInstance().getNetInitData().getSessionId());
        // Only user version 2 takes getUserID; any other value, such as 1 or 0, falls back to
        // getUserID_V1.
        if (LTBaseDataCollector.getInstance().getNetInitData().getUserVersionInteger() == 2) {
            userData.setUid(LTBaseDataCollector.getInstance().getUserInfo().getUserID());
        } else {
            userData.setUid(LTBaseDataCollector.getInstance().getUserInfo().getUserID_V1());
        }
        userData.setUsername(LTBaseDataCollector.getInstance().getUserInfo().getUserName());
        // returnJson stays unset when the user info holds no return JSON.
        if (LTBaseDataCollector.getInstance().getUserInfo().getUserReturnJson() != null) {
            userData.setReturnJson(LTBaseDataCollector.getInstance().getUserInfo().getUserReturnJson().toString());
        }

        // Wrapped so a failing float-view notice is only logged and cannot stop the listener
        // callback or the heartbeat below.
        try {
            LTBaseFloatView.getInstance(LTBaseDataCollector.getInstance().getmActivity()).loginNoticeListener();
        }catch (Exception e){
            Logs.i("LTBaseSDKLog", " LTBaseUnionCallBack LoginSuccess e = "+e.toString());
        }


        // Success reaches the listener as code 4 with an empty message and the built user data.
        if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null)
            LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKLoginCallBack(4,"",userData);

        // The heartbeat starts after the listener has been called, and also when no listener is
        // registered.
        LTBaseDataCollector.getInstance().getLTAccountHeartBeat().startHeartbeat();
    }


    /**
     * Like LoginFail but on the switch-login callback with code 5; no statistics event is sent and
     * the file log carries only the code.
     */
    public static void SwitchingLoginFail(int code,String message){
        LTBaseDataCollector.isExecuteLogin = false;
        LTLoading.stop_Loading();
        Logs.fi("LTBaseSDKLog", "SwitchingLoginFail code:" + code);
        Logs.i("LTBaseSDKLog", " LTBaseUnionCallBack SwitchingLoginFail code = "+code+" message = "+message);
        if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null)
            LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKSwitchLoginCallBack(5,message+" code = "+code ,null);
    }

    /**
     * Follows the same steps as LoginSuccess except that no float-view login notice is sent and
     * the result goes to the switch-login callback.
     */
    public static void SwitchingLoginSuccess(String token,String result){
        LTBaseDataCollector.isExecuteLogin = false;
        LTLoading.stop_Loading();
        Logs.fi("LTBaseSDKLog", "SwitchingLoginSuccess tokenId:" + (token == null ? "null" : "***"));
        Logs.i("LTBaseSDKLog", " LTBaseUnionCallBack SwitchingLoginSuccess tokenId = "+(token == null ? "null" : "***") +" userInfo = "+result);
        LTBaseDataCollector.getInstance().setmReturnLoginUserInfo(result);

        if(LTBaseDataCollector.getInstance().getRoleInfo() != null){
            LTBaseDataCollector.getInstance().setRoleInfo(null);
            LTBaseDataCollector.getInstance().setRoleInfo(new LTRoleInfo());
        }
        try {
            JSONObject object = new JSONObject(result);
            if (LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("phone")) {
                object.put("userName",LTBaseDataCollector.getInstance().getUserInfo().getUserPhone());

            } else if (LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("email")) {
                object.put("userName",LTBaseDataCollector.getInstance().getUserInfo().getUserEmail());
            }
            LTBaseDataCollector.getInstance().setmReturnLoginUserInfo(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LTGameUserData userData = new LTGameUserData();
        userData.setChannelid(LTSDKUtils.getCfgValue("channelId"));
        userData.setLogintype(LTBaseDataCollector.getInstance().getUserInfo().getUserLoginType());
        userData.setNickname(LTBaseDataCollector.getInstance().getUserInfo().getUserNick());
        userData.setHeadimg(LTBaseDataCollector.getInstance().getUserInfo().getUserHeadUrl());
        userData.setToken(LTBaseDataCollector.getInstance().getNetInitData().getSessionId());

        // Same uid rule as login: version 2 uses getUserID, anything else getUserID_V1.
        if (LTBaseDataCollector.getInstance().getNetInitData().getUserVersionInteger() == 2) {
            userData.setUid(LTBaseDataCollector.getInstance().getUserInfo().getUserID());
        } else {
            userData.setUid(LTBaseDataCollector.getInstance().getUserInfo().getUserID_V1());
        }
        userData.setUsername(LTBaseDataCollector.getInstance().getUserInfo().getUserName());
        if(LTBaseDataCollector.getInstance().getUserInfo().getUserReturnJson() != null)
            userData.setReturnJson(LTBaseDataCollector.getInstance().getUserInfo().getUserReturnJson().toString());


        // Switch success is code 4 with the built user data, followed by the heartbeat start.
        if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null)
            LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKSwitchLoginCallBack(4,"",userData);

        LTBaseDataCollector.getInstance().getLTAccountHeartBeat().startHeartbeat();

    }



    /**
     * Resets in order: float-window data, user and role objects, float-view logout notice,
     * listener code 9, multimedia channels, then the logout statistics event.
     */
    public static void LogoutSuccess(){
        // 悬浮窗数据重置处理
        LTBaseFloatManager.getInstance().reset();
        Logs.fi("LTBaseSDKLog", " LTBaseUnionCallBack LogoutSuccess ");
        // A non-null user info is swapped for an empty LTUserInfo, so later reads of user fields
        // see blank values for the next login.
        if(LTBaseDataCollector.getInstance().getUserInfo() != null){
            LTBaseDataCollector.getInstance().setUserInfo(null);
            LTBaseDataCollector.getInstance().setUserInfo(new LTUserInfo());
        }
        if(LTBaseDataCollector.getInstance().getRoleInfo() != null){
            LTBaseDataCollector.getInstance().setRoleInfo(null);
            LTBaseDataCollector.getInstance().setRoleInfo(new LTRoleInfo());
        }
        LTBaseFloatView.getInstance(LTBaseDataCollector.getInstance().getmActivity()).logoutNoticeListener();

        if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null)
            LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKLogoutCallBack(9,"");

        // A multimedia unInit failure is only logged, so the logout statistics below are still
        // sent.
        try {
            LTMultiMediaChannelsManage.getInstance().unInit(LTBaseDataCollector.getInstance().getmActivity());
        }catch (Exception e){
            Logs.i("LTBaseSDKLog"," LTMultiMediaChannelsManage unInit e = "+e.toString());
        }


        LTStatisticsEntry.getInstance().sendAccountLogout();


    }

    /**
     * Only logs; no listener is told about a failed logout.
     */
    public static void LogoutFail(int code){
        Logs.fi("LTBaseSDKLog","LTBaseUnionCallBack >> LogoutFail  code = "+code);
    }

    /**
     * Clears isIsExecutePay so a new payment can start; the listener gets 12 with the prop and
     * order ids of the current charge info, or two empty strings when there is none.
     */
    public static void PaymentFail(int code){ //充值失败
        Logs.fi("LTBaseSDKLog","LTBaseUnionCallBack >> PaymentFail  code = "+code);
        LTBaseDataCollector.isIsExecutePay = false;
        LTLoading.stop_Loading();
        // 二次确认回调用户取消
        if(code == 103){
            HashMap<String,Object> data = new HashMap<String, Object>();
            // Code 103 also sends a cancel-payment analytics event with an empty data map.
            LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity()).LTBaseSDKSendAnalyticsInfoLog("custom_Cancel payment",data);
        }
        if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null){
            if(LTBaseDataCollector.getInstance().getChargeInfo() != null) {
                LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKPayCallBack(12, LTBaseDataCollector.getInstance().getChargeInfo().getPropId(), LTBaseDataCollector.getInstance().getChargeInfo().getOrderId());
            }else{
                LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKPayCallBack(12, "", "");
            }
        }

    }

    /**
     * Unlike the single-argument overload, the ids come from the caller rather than the charge
     * info; the listener receives propId before sdkOrderid, the reverse of the parameter order.
     */
    public static void PaymentFail(int code,String sdkOrderid, String propId){ //充值失败
        Logs.fi("LTBaseSDKLog","LTBaseUnionCallBack >> PaymentFail   code = "+code+"  ssid = "+sdkOrderid+" pbid = "+propId);
        LTBaseDataCollector.isIsExecutePay = false;
        LTLoading.stop_Loading();

        // 二次确认回调用户取消
        if(code == 103){
            HashMap<String,Object> data = new HashMap<String, Object>();
            LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity()).LTBaseSDKSendAnalyticsInfoLog("custom_Cancel payment",data);
        }

        if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null) {
            LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKPayCallBack(12, propId, sdkOrderid);
        }

    }

    /**
     * Same reset and id lookup as PaymentFail, reported with code 16; no analytics event is sent.
     */
    public static void PaymentOrderSuccess(){
        Logs.fi("LTBaseSDKLog","LTBaseUnionCallBack >> PaymentOrderSuccess  ");

        LTBaseDataCollector.isIsExecutePay = false;
        LTLoading.stop_Loading();
        if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null) {
            if(LTBaseDataCollector.getInstance().getChargeInfo() != null) {
                LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKPayCallBack(16, LTBaseDataCollector.getInstance().getChargeInfo().getPropId(), LTBaseDataCollector.getInstance().getChargeInfo().getOrderId());
            }else{
                LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKPayCallBack(16, "", "");
            }
        }

    }

    /**
     * Same as PaymentOrderSuccess but reported with code 11.
     */
    public static void PaymentSuccess(){
        Logs.fi("LTBaseSDKLog","LTBaseUnionCallBack >> PaymentSuccess  ");

        LTBaseDataCollector.isIsExecutePay = false;
        LTLoading.stop_Loading();
        if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null) {
            if(LTBaseDataCollector.getInstance().getChargeInfo() != null) {
                LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKPayCallBack(11, LTBaseDataCollector.getInstance().getChargeInfo().getPropId(), LTBaseDataCollector.getInstance().getChargeInfo().getOrderId());
            }else{
                LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKPayCallBack(11, "", "");
            }
        }

    }

    /**
     * Passes the key and the whole varargs array unchanged; with no extend listener registered,
     * the result is dropped and a file log asks the game to call LTBaseSDKSetExtendListener.
     */
    public static void ExtendListener(String key,String ...result){
        Logs.i("LTBaseSDKLog","LTBaseUnionCallBack >> ExtendListener  ");

        if(LTBaseDataCollector.getInstance().getLTBaseExtendListener() != null){
            LTBaseDataCollector.getInstance().getLTBaseExtendListener().extendListener(key,result);
        }else{
            Logs.f("LTBaseSDKLog"," ExtendListener null ,游戏需要接入 LTBaseSDKSetExtendListener 接口。");
        }
    }

    public static void exitGame(){
        // Callable from any thread; the exit runnable runs on the main thread after a delay of at
        // least 10 ms.
        new Handler(Looper.getMainLooper()).postDelayed(exit,10);
    }

    /**
     * With no agreement listener registered, the result is dropped without any log.
     */
    public static void AgreementListener(boolean isAgree,JSONObject result){
        if(LTBaseDataCollector.getInstance().getmAgreementListener() != null){
            LTBaseDataCollector.getInstance().getmAgreementListener().UserAgreementResult(isAgree,result);
        }
    }
}
