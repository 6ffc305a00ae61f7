/*
 * Acts as the single entry point that a game calls into this SDK: a lazily built singleton whose
 * public methods log, then hand each call to manager singletons for accounts, pay, statistics,
 * channels, share, verification, push, multimedia, notices and cloud play. State is shared through
 * LTBaseDataCollector, which holds the current Activity, the user listener, game and user info and
 * the init data that later calls read. LTBaseSDKInit must run first: it sets the listener, fills
 * base data, starts the modules and the init network request, and reads the useCheckLog switch.
 * While that switch is on, many calls also send an "sdk-debug" trace through sendCheckLog. The
 * host Activity is expected to forward its lifecycle, result, permission, configuration and input
 * callbacks to the matching methods here, which fan them out to each module.
 */
package com.bh.sdk.Interface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.bh.sdk.LTProduct;
import com.zenmelin.sdk.base.CloudGame.LTBaseSDKCloudGameEntry;
import com.zenmelin.sdk.base.LTBaseConstant;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseSnidMapping;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.Listener.LTBaseAccountBindListener;
import com.zenmelin.sdk.base.Listener.LTBaseExtendListener;
import com.zenmelin.sdk.base.Listener.LTBaseGameNoticeListener;
import com.zenmelin.sdk.base.Listener.LTBaseGiftExchangeListener;
import com.zenmelin.sdk.base.Listener.LTBaseResetConfigLoginListener;
import com.zenmelin.sdk.base.Listener.LTBaseSDKActivityDetilsListener;
import com.zenmelin.sdk.base.Listener.LTBaseSDKListener;
import com.zenmelin.sdk.base.Listener.LTBaseSDKNoticeListener;
import com.zenmelin.sdk.base.Listener.LTBaseSDKPushListener;
import com.zenmelin.sdk.base.Listener.LTBaseUpdatePCDNPathListener;
import com.zenmelin.sdk.base.Listener.LTBaseUserAgreementListener;
import com.zenmelin.sdk.base.Pay.LTPayEntry;
import com.zenmelin.sdk.base.Pay.Official.LTOfficialPay;
import com.zenmelin.sdk.base.Verification.LTVerificationCallback;
import com.zenmelin.sdk.base.Verification.LTVerificationChannelsManage;
import com.zenmelin.sdk.base.account.LTAccount;
import com.zenmelin.sdk.base.account.LTAccountEntry;
import com.zenmelin.sdk.base.account.prompt.LTPromptWebview;
import com.zenmelin.sdk.base.analytics.LTAnalyticsChannelsManage;
import com.zenmelin.sdk.base.bean.LTPushLocalData;
import com.zenmelin.sdk.base.bean.LTRoleInfo;
import com.zenmelin.sdk.base.c.LTBaseCrashHandler;
import com.zenmelin.sdk.base.c.LTBaseCrashService;
import com.zenmelin.sdk.base.callback.LTDispatcherCallBack;
import com.zenmelin.sdk.base.channels.LTChannelsBaseInterface;
import com.zenmelin.sdk.base.channels.LTChannelsManage;
import com.zenmelin.sdk.base.floatview.LTBaseFloatManager;
import com.zenmelin.sdk.base.init.LTInitNet;
import com.zenmelin.sdk.base.jswebview.LTSpecifyingWebView;
import com.zenmelin.sdk.base.jswebview.LTWebViewEntry;
import com.zenmelin.sdk.base.multiMedia.LTMultiMediaCallback;
import com.zenmelin.sdk.base.multiMedia.LTMultiMediaChannelsManage;
import com.zenmelin.sdk.base.nativeNotice.LTBaseNativeNoticeManage;
import com.zenmelin.sdk.base.notice.LTBaseActivityNotice;
import com.zenmelin.sdk.base.notice.LTBaseGameNotice;
import com.zenmelin.sdk.base.opservice.LTOpServiceEntry;
import com.zenmelin.sdk.base.push.LTPushChannelsManage;
import com.zenmelin.sdk.base.share.LTShareCallback;
import com.zenmelin.sdk.base.share.LTShareChannelsManage;
import com.zenmelin.sdk.base.share.LTShareParams;
import com.zenmelin.sdk.base.statistics.LTStatisticsEntry;
import com.zenmelin.sdk.base.utils.LTLocaleUtils;
import com.zenmelin.sdk.base.utils.LTSDKSPUtil;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.base.view.LTExit;
import com.zenmelin.sdk.base.view.LTToast;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no Activity of its own; every call that needs one reads it back from LTBaseDataCollector,
 * so the Activity given to the most recent getInstance call is the one that all later work uses.
 */
public class LTBaseSDK {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile LTBaseSDK instance = null;
    /**
     * Stays false until MainLooperInit runs. It then becomes true unless the manifest meta-data
     * "useCheckLog" is exactly "NO". While it is false, sendCheckLog is never reached from any
     * method here.
     */
    private boolean useCheckLog = false;
    /**
     * Bound to the main Looper when the singleton is built, so a Runnable posted to it always runs
     * on the UI thread, whatever thread posted it.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());


    /**
     * The first call builds the instance under the class lock, and the second null check stops two
     * racing threads from each building one. Every call, the first one included, then overwrites
     * the shared Activity. The returned object is therefore the same each time, but the Activity
     * that later calls use is always whichever one was passed last.
     */
    public static LTBaseSDK getInstance(Activity activity) {
        if (instance == null) {
            synchronized (LTBaseSDK.class) {
                if (instance == null) {
                    instance = new LTBaseSDK();
                }
            }
        }
        // Runs outside the lock and on every call, so a later call with a different Activity
        // replaces the one stored by an earlier call.
        instance.setActivity(activity);
        return instance;
    }

    /**
     * Writes only to LTBaseDataCollector, so any module that reads the Activity from there sees
     * this change too.
     */
    private void setActivity(Activity activity) {
        LTBaseDataCollector.getInstance().setActivity(activity);
    }

    /**
     * 隆图基础sdk 日志打印控制
     *
     * @param pSetLogs bool  true  开启打印  false  关闭打印
     */
    public void setLogs(boolean pSetLogs) {
        // Logs.isShowLog is a static flag, so this setting reaches every Logs call in the process,
        // not only the calls made from this class.
        Logs.isShowLog = pSetLogs;
        // The toast is shown only when logging is turned on; turning it off gives no feedback. The
        // tip text is resolved through LTRhelperUtil from the current Activity's resources.
        if (pSetLogs) {
            LTToast.makeText(LTBaseDataCollector.getInstance().getmActivity(),
                    LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(), "ltbase_tip_setlog_true"),
                    Toast.LENGTH_LONG);

        }

    }

    /**
     * 隆图基础sdk 初始化
     *
     * @param pGameResVer       String       游戏资源版本
     * @param paramLTBaseSDKListener   LTBaseSDKListener  用户回调类
     */
    public void LTBaseSDKInit(final String pGameResVer, final LTBaseSDKListener paramLTBaseSDKListener) {
        // Compares the calling thread's Looper with the main Looper. A worker thread with no
        // Looper gets null here and so also counts as off the main thread.
        final boolean isMainLoop = Looper.myLooper() == Looper.getMainLooper();
        Logs.fi("LTBaseSDKLog", " LTBaseSDKInit isMainThread = " + isMainLoop);
        // On the main thread the whole init runs before this method returns. From any other thread
        // it is only queued, so the caller returns before the listener is stored and before any
        // module has started.
        if (isMainLoop) {
            // 主线程处理
            MainLooperInit(pGameResVer, paramLTBaseSDKListener);
        } else {
            // Posts to the main-thread handler because the init steps start services and touch the
            // Activity, which is work for the UI thread.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MainLooperInit(pGameResVer, paramLTBaseSDKListener);
                }
            });
        }

    }

    /**
     * The listener is checked first. If it is null, the method returns before any other step, so
     * no module starts, no data is set and useCheckLog keeps its default of false. The remaining
     * steps run in a fixed order: crash handler, meta-data switch, listener and base data, game
     * version info, statistics, channels, network init, analytics, crash service, share,
     * verification, push, system data, and finally the optional check log.
     */
    private void MainLooperInit(String pGameResVer, LTBaseSDKListener paramLTBaseSDKListener) {
        Logs.fi("LTBaseSDKLog", " LTBaseSDKInit MainLooperInit start ");
        if (paramLTBaseSDKListener == null) {

            Logs.f("LTBaseSDKLog", "LTBaseSDKInit  listener == null");
            return;
        }
        // Any exception from the crash-handler init, the package lookup or the meta-data read is
        // only printed. Init then goes on with useCheckLog as it stood, which is false on a first
        // run.
        try {
            LTBaseCrashHandler.getInstance().init(LTBaseDataCollector.getInstance().getmActivity());
            // GET_META_DATA is requested so that ai.metaData carries the application's manifest
            // meta-data entries that the next lines read.
            ApplicationInfo ai = LTBaseDataCollector.getInstance().getmActivity().getPackageManager()
                    .getApplicationInfo(LTBaseDataCollector.getInstance().getmActivity().getPackageName(),
                            PackageManager.GET_META_DATA);
            if (ai != null) {
                String useCheckLogTemp = ai.metaData.getString("useCheckLog");
                // Only the exact string "NO" turns the trace log off. For example, a missing key
                // gives null, so the switch becomes true; "no" in lower case fails equals, so it
                // is also true; only "NO" gives false.
                if (null != useCheckLogTemp && "NO".equals(useCheckLogTemp)) {
                    useCheckLog = false;
                } else {
                    useCheckLog = true;
                }

                Logs.i("LTBaseSDKLog", "useCheckLog == " + useCheckLog);
            }


        } catch (Exception e) {
            // Nothing is rethrown, so a failed meta-data read never stops the rest of init.
            e.printStackTrace();
        }
        // Resets the static prompt flag on LTPromptWebview each time init runs, so state left from
        // an earlier session does not carry into this one.
        LTPromptWebview.ISPromptstart = false;
        // 设置回调基类

        LTBaseDataCollector.getInstance().setUnionSDKListener(paramLTBaseSDKListener);
        // Runs after the user listener has been stored on the line above, so base data set up here
        // already has the listener available.
        LTBaseDataCollector.getInstance().initBaseData();

        // pGameResVer: 游戏资源版本
        LTBaseDataCollector.getInstance().getGameInfo().setGameResVersion(pGameResVer);
        // The version name comes from the app's own package, not from the game. It is trimmed
        // before storing, so a value such as " 1.2.0 " is kept as "1.2.0".
        String gameVersion = LTSDKUtils.getAppVersion(LTBaseDataCollector.getInstance().getmActivity());
        gameVersion = gameVersion.trim();
        LTBaseDataCollector.getInstance().getGameInfo().setGameVersion(gameVersion);

        // Stores the package version code beside the version name; the init check log further down
        // reads both values back from game info.
        LTBaseDataCollector.getInstance().getGameInfo()
                .setGameVersionCode(LTSDKUtils.getAppVersionCode(LTBaseDataCollector.getInstance().getmActivity()));

        // 初始化日志统计模块
        Logs.i("LTBaseSDKLog", "  基础数据设置完毕，初始化日志统计模块，将启动日志添加到数据库 ");
        // The statistics log store is started here, before the first SDK event is sent on the
        // lines below.
        LTStatisticsEntry.getInstance().initStatisticsLog(LTBaseDataCollector.getInstance().getmActivity());

        // 发送初始化日志
        Logs.i("LTBaseSDKLog", "  基础数据设置完毕，sdk初始化被调用打点 ");
        // Event "3001" marks that init began. It is sent before the channel init and before the
        // network request, so it is logged even if those steps fail later.
        LTStatisticsEntry.getInstance().sendSdkEventLog("3001", "sdk-init-start", null);
        // 渠道初始化
        LTChannelsManage.getInstance().init();

        // 发起初始化联网
        Logs.i("LTBaseSDKLog", "  基础数据设置完毕，准备发起联网 biubiubiu..... ");
        // Starts the init network request with the INIT_NET_INIT mode. Later calls such as
        // getUpdateCDNPath read the data this request stores in getNetInitData, so those calls
        // depend on this request having finished.
        LTBaseDataCollector.getInstance().getLTInitNet().startInit(LTInitNet.INIT_NET_INIT);

        // 第三方统计渠道初始化
        Logs.i("LTBaseSDKLog", "  基础数据设置完毕，游戏端发送第三方的日志 初始化   ");
        // Third-party analytics channels start after the network init has been started;
        // LTBaseSDKSendAnalyticsInfoLog and the PaymentStart report send their data through these
        // channels.
        LTAnalyticsChannelsManage.getInstance().init();

        // 启动崩溃日志上传&检查服务
        Logs.i("LTBaseSDKLog", "  基础数据设置完毕，启动崩溃日志上传&检查服务   ");
        // Starts LTBaseCrashService as an Android Service from the current Activity. It runs apart
        // from the crash handler that was set up at the start of init.
        Intent crashIntent = new Intent(LTBaseDataCollector.getInstance().getmActivity(), LTBaseCrashService.class);
        LTBaseDataCollector.getInstance().getmActivity().startService(crashIntent);

        // 初始化分享渠道
        Logs.i("LTBaseSDKLog", "  基础数据设置完毕，初始化分享渠道SDK  ");
        // Share channels are given the current Activity here. All LTBaseSDKSendShare and
        // LTBaseSendShareTask calls go through this manager later on.
        LTShareChannelsManage.getInstance().init(LTBaseDataCollector.getInstance().getmActivity());
        Logs.i("LTBaseSDKLog", "  基础数据设置完毕， 发送检查日志  ");


        // 渠道检测初始化
        LTVerificationChannelsManage.getInstance().init(LTBaseDataCollector.getInstance().getmActivity());

        // push渠道初始化
        LTPushChannelsManage.getInstance().init(LTBaseDataCollector.getInstance().getmActivity());

        // 发送渠道系统数据
        LTBaseDataCollector.getInstance().sendAnalyticsSystemVison();
        // The check log is sent only after every module has been started, so the trace records
        // that init ran to its end.
        if (useCheckLog) {

            // The payload is built as JSON and then sent as a plain string in the "params" field
            // of the trace.
            JSONObject json = new JSONObject();
            try {
                // gameType is always the literal string "1" in this payload; the three version
                // fields come from the game info that was set earlier in this method.
                json.put("gameType", "1");
                json.put("gameVer", LTBaseDataCollector.getInstance().getGameInfo().getGameVersion());
                json.put("gameVerCode", LTBaseDataCollector.getInstance().getGameInfo().getGameVersionCode());
                json.put("gameResVer", pGameResVer);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // "LTBase_Init" is the function name under which this trace appears in the statistics
            // log.
            sendCheckLog("LTBase_Init", json.toString());
        }

        Logs.i("LTBaseSDKLog", "  基础数据设置完毕， " +
                "接口 调用完成 ");
    }


    /**
     * BaseSDK登录界面唤出
     */
    public void LTBaseSDKShowLoginView() {
        Logs.fi("LTBaseSDKLog", " LTBaseSDKShowLoginView  ");
        // “开始登录”打点
        LTStatisticsEntry.getInstance().sendSdkEventLog("3004", "sdk-login-start", null);

        // 检测状态
        if (!LTAccountEntry.getInstance().checkLogin(LTInitNet.INIT_NET_LOGIN)) {

            // Ends the call when the account module's checkLogin fails for the INIT_NET_LOGIN
            // mode. The "3004" login-start event above has already been sent by then, so every
            // attempt is counted, including the ones that stop here.
            return;
        }
        // The current user info is cleared only after the account login call returns, and the
        // isExecuteLogin flag is reset after that, so both resets run after this call.
        LTAccountEntry.getInstance().LTAccountLogin();
        // 清除当前用户信息
        LTBaseDataCollector.getInstance().clearCurrentUserInfo();
        // Puts the static isExecuteLogin flag on LTBaseDataCollector back to false each time a
        // login view is shown.
        LTBaseDataCollector.isExecuteLogin = false;
        // The trace carries an empty parameter string, since the login call itself takes no
        // arguments.
        if (useCheckLog) {
            sendCheckLog("LTBase_Login", "");
        }
    }

    /**
     * 用户是否自动登录
     */

    public boolean isAutomLogin() {
        Logs.fi("LTBaseSDKLog", " isAutomLogin  ");
        // Returns the static answer from LTAccount directly; no init state is checked here.
        return LTAccount.isAutomLogin();
    }


    /**
     * 隆途基础sdk 设置UbiDnaId
     *
     * @param pDnaId String, 为某玩家的UbiDnaId
     */
    public void LTBaseSDKSetUbiDnaId(String pDnaId) {
        Logs.fi("LTBaseSDKLog", " LTBaseSDKSetUbiDnaId dnaId： " + pDnaId);
        // The id is wrapped as a one-entry map under "user_id" for the analytics channels.
        HashMap<String, Object> paramHashMap = new HashMap<String, Object>();
        paramHashMap.put("user_id", pDnaId);

        // Goes through getInstance with the Activity already stored, so the shared Activity is
        // written again with the same value. The "ubiOpen" report is sent before the id is stored
        // on the next line.
        getInstance(LTBaseDataCollector.getInstance().getmActivity()).LTBaseSDKSendAnalyticsInfoLog("ubiOpen", paramHashMap);
        // Stores the id in LTBaseDataCollector after the analytics report has been sent.
        LTBaseDataCollector.getInstance().setUbiDnaId(pDnaId);
    }

    // 角色信息上报
    public void LTBaseSDKRoleInfo(LTRoleInfo paramRoleInfo) {
        // A null role object is rejected with a toast, and nothing is forwarded or logged.
        if (null == paramRoleInfo) {
            LTToast.makeText(LTBaseDataCollector.getInstance().getmActivity(),
                    "角色信息设置错误，对象为空", Toast.LENGTH_LONG);
            return;
        }
        // Stays 0 when the send type string cannot be parsed as an int. For example, "abc" or null
        // becomes 0 and is then accepted as type 0.
        int sendType = 0;
        try {
            sendType = Integer.parseInt(paramRoleInfo.getSendtype());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logs.fi("LTBaseSDKLog", " sendType = " + sendType);
        // Only values above 2 are rejected, so 0, 1, 2 and any negative number pass. For example,
        // "3" shows the error toast and returns, while "-1" goes on to the account module.
        if (sendType > 2) {
            LTToast.makeText(LTBaseDataCollector.getInstance().getmActivity(),
                    "角色信息设置错误，数据上报类型错误 sendType = " + sendType, Toast.LENGTH_LONG);
            return;
        }
        try {
            // Exceptions thrown by the account module are only printed and logged, so the
            // multimedia step and the trace below still run.
            LTAccountEntry.getInstance().LTAccountSetGameInfo(sendType, paramRoleInfo);
        } catch (Exception e) {
            e.printStackTrace();
            Logs.i("LTBaseSDKLog", " e = " + e.getMessage());
        }
        // Compares the raw send type string with the login constant rather than the parsed number.
        // Multimedia channels are started only when a role reports the login send type.
        if (LTRoleInfo.LTROLE_SENDTYPE_LOGIN.equals(paramRoleInfo.getSendtype())) {
            try {
                LTMultiMediaChannelsManage.getInstance().init(LTBaseDataCollector.getInstance().getmActivity());
            } catch (Exception e) {
                Logs.i("LTBaseSDKLog", " LTMultiMediaChannelsManage init e = " + e.toString());
            }
        }
        // The trace records the parsed send type, so an unparsable value shows up in it as 0.
        if (useCheckLog) {

            JSONObject json = new JSONObject();
            try {
                json.put("sendType", sendType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendCheckLog("LTBaseSDKRoleInfo", json.toString());
        }
    }

    /**
     * BaseSDK登出接口
     */
    public void LTBaseSDKLogout() {
        Logs.fi("LTBaseSDKLog", " LTBaseSDKLogout start ");
        // The logout is passed straight to the account module; no login check is made first.
        LTAccountEntry.getInstance().LTAccountLogout();

        if (useCheckLog) {
            sendCheckLog("LTBase_Logout", "");
        }
    }

    /**
     * 强切 BaseSDK强切
     */
    public void LTBaseSDKSwitchAccount() {
        Logs.fi("LTBaseSDKLog", " LTBaseSDKSwitchAccount ");
        // 检测状态
        if (!LTAccountEntry.getInstance().checkLogin(LTInitNet.INIT_NET_LOGIN)) {

            // Stops the switch when the account module's checkLogin fails for the INIT_NET_LOGIN
            // mode, in which case no trace is sent.
            return;
        }
        // The switch itself is handled by the account module; this class only gates and traces it.
        LTAccountEntry.getInstance().LTAccountSwitchAccount();

        if (useCheckLog) {
            sendCheckLog("LTBase_SwitchAccount", "");
        }
    }

    /**
     * BaseSDK个人中心接口
     */
    public void LTBaseSDKShowUserCenter() {
        Logs.fi("LTBaseSDKLog", " LTBaseSDKShowUserCenter ");
        // Opens the account center through the account module with no login check here.
        LTAccountEntry.getInstance().LTAccountGoCenter();

        if (useCheckLog) {
            sendCheckLog("LTBase_GoCenter", "");
        }
    }

    /**
     * 显示浮标
     */
    public void LTBaseSDKFloatViewFunction() {
        Logs.fi("LTBaseSDKLog", " LTBaseSDKFloatViewFunction ");

        // new Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one. The float view is shown 100 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LTAccountEntry.getInstance().LTFloatViewFunction();

            }
        }, 100);

        // The trace is sent right away, before the delayed Runnable above has shown the float
        // view.
        if (useCheckLog) {
            sendCheckLog("LTBase_FloatViewFunction", "");
        }
    }

    /**
     * 关闭浮标
     */
    public void LTBaseSDKCloseFloatViewFunction() {
        Logs.fi("LTBaseSDKLog", " LTBaseSDKCloseFloatViewFunction ");
        // The close runs at once, unlike the 100 ms delay used when the float view is opened, so a
        // close called within 100 ms of an open can run before the open.
        LTAccountEntry.getInstance().LTCloseFloatViewFunction();

        if (useCheckLog) {
            sendCheckLog("LTBase_FloatViewFunctionClose", "");
        }
    }

    /**
     * BaseSDK支付入口
     *
     * @param paramProduct LTProduct
     */
    public void LTBaseSDKPay(final LTProduct paramProduct) {
        Logs.fi("LTBaseSDKLog",
                (" product = " + (paramProduct == null ? " null " : paramProduct.toString())));
        // “订单开始”打点
        LTStatisticsEntry.getInstance().sendSdkEventLog("3005", "sdk-pay-start", null);
        // A null product only shows a toast. The "3005" pay-start event above has already been
        // sent even in that case.
        if (paramProduct == null) {
            LTToast.makeText(LTBaseDataCollector.getInstance().getmActivity(),
                    " 道具信息为空。", Toast.LENGTH_LONG);
        } else {
            // The pay request runs later on the UI thread, while the PaymentStart report and the
            // trace below are sent right away from the calling thread, so they can go out before
            // the request starts.
            LTBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 请求支付
                    LTPayEntry.getInstance(LTBaseDataCollector.getInstance().getmActivity()).LTPayFormSdk(paramProduct.getProductId(),
                            paramProduct.getPrice(), paramProduct.getCurrencyType(), paramProduct.getProductName(),
                            paramProduct.getBuyNum(), paramProduct.getProductDesc(), paramProduct.getGamedDeliverUrl(),
                            paramProduct.getCurrency(), paramProduct.getBuyNum(), paramProduct.getExtension(),
                            paramProduct.getRoleLv(), paramProduct.getRoleVipLv());
                }
            });
            // 发送支付开始数据
            HashMap<String, Object> paramHashMap = new HashMap<String, Object>();
            // The user id is read from the current user info at call time. If no login has filled
            // it, whatever value it holds then is reported.
            paramHashMap.put("userId", LTBaseDataCollector.getInstance().getUserInfo().getUserID());
            paramHashMap.put("price", paramProduct.getPrice());
            // The analytics report uses the product extension as its orderId value.
            paramHashMap.put("orderId", paramProduct.getExtension());
            getInstance(LTBaseDataCollector.getInstance().getmActivity()).LTBaseSDKSendAnalyticsInfoLog("PaymentStart", paramHashMap);

            // The trace names the product fields with their own keys (propId, chargeCash and so
            // on), which differ from the getter names.
            if (useCheckLog) {

                JSONObject json = new JSONObject();
                try {
                    json.put("propId", paramProduct.getProductId());
                    json.put("chargeCash", paramProduct.getPrice());
                    json.put("currencyType", paramProduct.getCurrencyType());
                    json.put("propName", paramProduct.getProductName());
                    json.put("propCount", paramProduct.getBuyNum());
                    json.put("propDes", paramProduct.getProductDesc());
                    json.put("Gameurl", paramProduct.getGamedDeliverUrl());
                    json.put("ExtendParams", paramProduct.getExtension());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendCheckLog("LTBase_Pay", json.toString());
            }
        }

    }

    /**
     * 打点接口
     *
     * @param pTemplateID    String
     * @param pEventID       String
     * @param paramHashMap HashMap<String, Object>
     */
    public void LTBaseSDKSendGameInfoLog(String pTemplateID, String pEventID,
                                         HashMap<String, Object> paramHashMap) {
        Logs.fi("LTBaseSDKLog", " LTBaseSDKSendGameInfoLog logID:" + pTemplateID + " logKey : " + pEventID);
        // Passes the template id, event id and map to the statistics module unchanged.
        LTStatisticsEntry.getInstance().sendGameInfoLog(pTemplateID, pEventID, paramHashMap);
    }

    /**
     * 设置特殊属性
     *
     * @param paramHashMap HashMap<String, String>
     */
    public void LTBaseSDKSetSpecAttr(HashMap<String, String> paramHashMap) {
        // The special attributes are handed to the statistics module; cleanSpecialAttributes below
        // clears them.
        LTStatisticsEntry.getInstance().setSpecialAttributes(paramHashMap);
    }

    /**
     * 清除特殊属性
     */
    public void LTBaseSDKCleanSpecAttr() {
        // Clears whatever special attributes LTBaseSDKSetSpecAttr stored earlier.
        LTStatisticsEntry.getInstance().cleanSpecialAttributes();
    }


    /**
     * 厂商特殊打点
     */
    public void LTBaseSDKSendAnalyticsInfoLog(String pLogKey, HashMap<String, Object> pLogValue) {
        // pLogValue must not be null, because its toString is called here for the log line.
        Logs.i("LTBaseSDKLog", "logKey : " + pLogKey + "  logValue : " + pLogValue.toString());
        // The first argument is always an empty string from this method; only the key and the map
        // come from the caller.
        LTAnalyticsChannelsManage.getInstance().LTBaseSendAnalyticsInfoLog("", pLogKey, pLogValue);
    }

    /**
     * 显示渠道自带浮标
     */
    public void LTBaseSDKOpenFrame() {
        // The channel manager shows its own float frame, separate from the SDK float view that
        // LTBaseSDKFloatViewFunction controls.
        LTChannelsManage.getInstance().ShowFloatFrame();
    }

    /**
     * 关闭渠道自带浮标
     */
    public void LTBaseSDKCloseFrame() {
        LTChannelsManage.getInstance().CloseFloatFrame();
    }

    /**
     * 退出游戏，渠道未处理退出时显示SDK退出框
     */
    public void LTBaseSDKExitGame() {
        Logs.fi("LTBaseSDKLog", " LTBaseSDKExitGame ");
        // The choice between the channel's exit and the SDK's dialog is made on the UI thread,
        // since that dialog has to be built there.
        LTBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK's exit dialog is shown only when the channel's Exit returns false; when
                // it returns true, the channel has taken over the exit and nothing more happens
                // here.
                if (!LTChannelsManage.getInstance().Exit()) {
                    LTExit exit = new LTExit(LTBaseDataCollector.getInstance().getmActivity());
                    exit.show();
                }
            }
        });
        // The trace is sent before the posted exit check runs.
        if (useCheckLog) {
            sendCheckLog("LTBase_ExitGame", "");
        }
    }

    /**
     * 礼品码兑换
     *
     * @param pGiftCode      String
     * @param pUrl           String
     * @param extendParams   String
     * @param exchangeResult LTBaseGiftExchangeListener
     */
    public void LTBaseSDKGiftExchange(final String pGiftCode, final String pUrl,
                                      final String extendParams,
                                      final LTBaseGiftExchangeListener exchangeResult) {
        // A null listener shows a short toast from the "ltbase_tip_callbackerror" string and
        // stops, because the exchange result could not be delivered anywhere.
        if (exchangeResult == null) {
            Toast.makeText(LTBaseDataCollector.getInstance().getmActivity(),
                    LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(),
                            "ltbase_tip_callbackerror"), Toast.LENGTH_SHORT).show();
            return;
        }
        // The exchange request is built on the UI thread, and its result is delivered through the
        // given listener rather than returned.
        LTBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LTPayEntry.getInstance(LTBaseDataCollector.getInstance().getmActivity()).LTPayExchangeGiftCode(pGiftCode,
                        pUrl, extendParams, exchangeResult);

            }
        });
    }

    /**
     * 渠道的扩展功能
     *
     * @param paramStrings String
     */
    public String LTBaseSDKChannelExtend(String... paramStrings) {
        // Passes the string varargs to the channel manager and returns whatever string the channel
        // gives back.
        return LTChannelsManage.getInstance().Channel_Extend(paramStrings);
    }

    /**
     * 渠道的扩展功能
     *
     * @param paramHashMap HashMap<String, Object>
     * @param paramObjects Object
     */
    public String LTBaseSDKChannelExtend(HashMap<String, Object> paramHashMap,
                                         Object... paramObjects) {
        // The map overload lets a channel receive named values plus extra objects; the channel's
        // string answer is returned unchanged.
        return LTChannelsManage.getInstance().Channel_Extend(paramHashMap, paramObjects);
    }

    /**
     * 扩展接口调用监听
     *
     * @param paramLTBaseExtendListener LTBaseExtendListener
     */
    public void LTBaseSDKSetExtendListener(LTBaseExtendListener paramLTBaseExtendListener) {
        // Only stores the listener. Nothing in this class calls it, so it is the channel or module
        // code that reports through it.
        LTBaseDataCollector.getInstance().setLTBaseExtendListener(paramLTBaseExtendListener);
    }

    /**
     * 用户中心是否独立
     *
     * @return true 独立账户中心   false 借用渠道中心
     */
    public boolean isUserCenterEnable() {


        // In the official build the static flag short-circuits to true, and the channel manager is
        // not asked at all.
        if (LTBaseDataCollector.isZenmeLinOfficial) {
            return true;
        } else {
            return LTChannelsManage.getInstance().isUserCenterEnable();
        }

    }

    /**
     * 渠道sdk是否支持切换账号
     *
     * @return true 支持   false 不支持
     */
    public boolean isSwitchAccountEnable() {

        // Follows the same rule as isUserCenterEnable: the official flag gives true, and otherwise
        // the channel decides.
        if (LTBaseDataCollector.isZenmeLinOfficial) {
            return true;
        } else {
            return LTChannelsManage.getInstance().isSwitchAccountEnable();
        }
    }

    /**
     * 渠道sdk是否支持切换登出
     *
     * @return true 支持   false 不支持
     */
    public boolean isLogoutEnable() {
        // Follows the same rule again: the official flag gives true, and otherwise the channel's
        // own answer is returned.
        if (LTBaseDataCollector.isZenmeLinOfficial) {
            return true;
        } else {
            return LTChannelsManage.getInstance().isLogoutEnable();
        }

    }

    /**
     * 分享接口
     *
     * @param pPlatformID int   平台类型
     * @param shareParams LTShareParams    分享参数
     * @param pCallBack   LTShareCallback 回调大类
     */
    public void LTBaseSDKSendShare(final int pPlatformID, final LTShareParams shareParams,
                                   final LTShareCallback pCallBack) {

        // The share call is posted to the UI thread, so this method returns before the share
        // starts, and the result comes back only through pCallBack.
        LTBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LTShareChannelsManage.getInstance().LTBaseSendShare(pPlatformID, shareParams, pCallBack);


            }
        });

    }

    /**
     * 分享接口，不指定平台类型
     *
     * @param shareParams LTShareParams    分享参数
     * @param pCallBack   LTShareCallback 回调大类
     */
    public void LTBaseSDKSendShare(final LTShareParams shareParams, final LTShareCallback pCallBack) {

        // Same as the overload above, but no platform id is given, so the share manager picks the
        // target itself.
        LTBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LTShareChannelsManage.getInstance().LTBaseSendShare(shareParams, pCallBack);

            }
        });

    }


    /**
     * 分享任务接口
     *
     * @param pPlatformID         int 平台id
     * @param pScheduledTasksName String 任务id
     * @param shareParams         LTShareParams    分享参数
     * @param pCallBack           LTShareCallback 回调大类
     */
    public void LTBaseSendShareTask(final int pPlatformID,
                                    final String pScheduledTasksName,
                                    final LTShareParams shareParams,
                                    final LTShareCallback pCallBack) {
        // The task name is passed along with the platform, and the share manager runs the named
        // share task on the UI thread.
        LTBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LTShareChannelsManage.getInstance().LTBaseSendShareTask(pPlatformID,
                        pScheduledTasksName, shareParams, pCallBack);


            }
        });
    }

    /**
     * 分享任务接口，不指定平台id
     *
     * @param pScheduledTasksName String 任务id
     * @param shareParams         LTShareParams    分享参数
     * @param pCallBack           LTShareCallback 回调大类
     */
    public void LTBaseSendShareTask(final String pScheduledTasksName,
                                    final LTShareParams shareParams,
                                    final LTShareCallback pCallBack) {
        // The task overload with no platform id; like the others, it runs on the UI thread and
        // reports through pCallBack.
        LTBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LTShareChannelsManage.getInstance().LTBaseSendShareTask(pScheduledTasksName,
                        shareParams, pCallBack);


            }
        });
    }

    /**
     * 检查玩家是否是游客模式
     *
     * @return true 是游客   false 不是游客
     */
    public boolean LTBaseCheckUserisgGuest() {
        // The channel decides guest status; this method adds no check of its own.
        return LTChannelsManage.getInstance().checkUserisgGuest();
    }

    /**
     * 游客绑定账号
     *
     * @param paramLTBaseAccountBindListener LTBaseAccountBindListener
     */
    public void LTBaseChannelBindAccount(
            LTBaseAccountBindListener paramLTBaseAccountBindListener) {
        // The bind result is reported to the given listener by the channel manager.
        LTChannelsManage.getInstance().bindAccount(paramLTBaseAccountBindListener);
    }

    /**
     * 反馈接口
     */
    public void LTBaseSDKFeedback() {
        // Opens the question entry of the op-service module; it takes no arguments and returns
        // nothing.
        LTOpServiceEntry.getInstance().EnterServiceQuestion();

    }

    /**
     * 打开Web
     *
     * @param pURl String
     */
    public void LTBaseSDKOpenSpecificWebView(String pURl) {
        // Opens the URL through the shared web view entry; LTBaseSDKOpenWebviewWithNavbar also
        // forwards here.
        LTWebViewEntry.getInstance().OpenSpecificWebView(pURl);
    }

    /**
     * 自带分享界面专用的分享接口
     *
     * @param pPlatformID int
     * @param bundle      Bundle
     */
    public void LTBaseSDKGoSnsShare(final int pPlatformID, final Bundle bundle) {
        // The Bundle is read inside the UI-thread Runnable, so it must not be null and must not be
        // changed by the caller before the Runnable runs.
        LTBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The four keys read are "message_title", "message_content", "local_img_path" and
                // "net_url"; a missing key gives null to the channel.
                String m_title = bundle.getString("message_title");
                String m_content = bundle.getString("message_content");
                String l_imgPath = bundle.getString("local_img_path");
                String m_net_url = bundle.getString("net_url");

                LTChannelsManage.getInstance().GoSnsShare(pPlatformID, m_title, m_content,
                        l_imgPath, m_net_url);
            }
        });
    }

    /**
     * 获取游戏公告
     *
     * @param pNoticeId             int
     * @param paramLTBaseGameNoticeListener LTBaseGameNoticeListener
     */
    public void LTBaseSDKGetGameNotice(int pNoticeId,
                                       LTBaseGameNoticeListener paramLTBaseGameNoticeListener) {
        // A new LTBaseGameNotice is built for each call, so no notice state is kept between calls
        // here.
        new LTBaseGameNotice(LTBaseDataCollector.getInstance().getmActivity())
                .getGameNotice(pNoticeId, paramLTBaseGameNoticeListener);
    }

    /**
     * 传入回调接口查询公告
     *
     * @param pActivityNoticeListener ActivityNoticeListener
     */
    public void LTBaseSDKQueryNotice(LTBaseActivityNotice.ActivityNoticeListener pActivityNoticeListener) {
        // The notice query answers through the listener and is given the current Activity.
        LTBaseActivityNotice.getInstance().isNotice(LTBaseDataCollector.getInstance().getmActivity(),
                pActivityNoticeListener);
    }

    /**
     * 打开系统公告界面
     */
    public void LTBaseSDKOpenNotice() {
        // Opens the notice web view on the current Activity; the thread is not switched here.
        LTBaseActivityNotice.getInstance().OpenNoticeWebView(LTBaseDataCollector.getInstance().getmActivity());
    }

    /**
     * Returns the channel object that the channel manager holds, so the game can call it directly.
     */
    public LTChannelsBaseInterface LTBaseSDKGetChannelsObject() {
        return LTChannelsManage.getInstance().getChannelsObject();
    }

    /**
     * 获得客服信息
     */
    public String LTBaseSDKgetServicecode() {
        Logs.fi("LTBaseSDKLog", "LTBaseSDKgetServicecode statrt");
        // Returns the service code held in LTBaseDataCollector; it is filled elsewhere, and this
        // method only reads it.
        return LTBaseDataCollector.getInstance().getServicecode();
    }


    /**
     * 获得更新支持CDN列表
     *
     * @param paramLTBaseUpdatePCDNPathListener
     */
    public void LTBaseSDKgetUpdateCDNPath(LTBaseUpdatePCDNPathListener paramLTBaseUpdatePCDNPathListener) {
        // A null listener makes the call return with no work and no log, since the result has
        // nowhere to go.
        if (null == paramLTBaseUpdatePCDNPathListener) {
            return;
        }
        // Uses the same main-thread test as LTBaseSDKInit. Off the main thread the lookup is
        // queued, so the listener is called later on the UI thread.
        final boolean isMainLoop = Looper.myLooper() == Looper.getMainLooper();
        if (isMainLoop) {
            // 主线程处理
            getUpdateCDNPath(paramLTBaseUpdatePCDNPathListener);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getUpdateCDNPath(paramLTBaseUpdatePCDNPathListener);
                }
            });
        }
    }

    /**
     * Picks the CDN path list from three sources in turn and reports either a parsed JSONObject or
     * error 501. Any string of 3 characters or fewer from the first two sources counts as empty,
     * so the next source is tried.
     */
    private void getUpdateCDNPath(LTBaseUpdatePCDNPathListener paramLTBaseUpdatePCDNPathListener) {
        // The first source is the list returned by the init network request. It is empty until
        // that request has stored its data.
        String CdnPathList = LTBaseDataCollector.getInstance().getNetInitData().getCdnPathList();

        // For example, "{}" has length 2, so it is skipped like an empty value, while a list of 4
        // or more characters is kept.
        if (LTSDKUtils.isEmpty(CdnPathList) || CdnPathList.length() <= 3) {
            CdnPathList = (String) LTSDKSPUtil.get(LTBaseDataCollector.getInstance().getmActivity(),
                    "sp_cdnPathlList_Key", "");
            // The second source is the "sp_cdnPathlList_Key" entry in the SDK's shared
            // preferences, with "" as its default. The local config is read only when this entry
            // is short or empty as well.
            if (LTSDKUtils.isEmpty(CdnPathList) || CdnPathList.length() <= 3) {
                // 使用本地配置
                CdnPathList = LTBaseDataCollector.getInstance().getLocalInitData().getCdnPathList();
            }
        }
        Logs.fi("LTBaseSDKLog", " LTBaseSDKgetUpdateCDNPath 33 CdnPathList = " + CdnPathList);
        // Only emptiness is checked at this point. A short local value such as "[]" still goes on
        // to parsing, where it fails and gets code 501.
        if (LTSDKUtils.isEmpty(CdnPathList)) {
            paramLTBaseUpdatePCDNPathListener.getPathFail(501);
        } else {

            // Left null until the parse succeeds; the method returns early when parsing fails, so
            // a null is never passed to getPathSuccess.
            JSONObject	cdnJson = null;
            try {
                // The chosen string must be a JSON object. A JSON array or plain text throws
                // JSONException here.
                cdnJson = new JSONObject(CdnPathList);
            }catch (JSONException e) {
                e.printStackTrace();
                // A parse failure gets the same 501 code as an empty list, so the caller cannot
                // tell the two cases apart.
                paramLTBaseUpdatePCDNPathListener.getPathFail(501);
                return;
            }
            // Each call ends in exactly one of getPathSuccess or getPathFail.
            paramLTBaseUpdatePCDNPathListener.getPathSuccess(cdnJson);
        }
    }

    /**
     * 重连接口
     *
     * @param pKey                             String
     * @param pValue                           String
     * @param paramLTBaseResetConfigLoginListener LTBaseResetConfigLoginListener
     */
    public void LTBaseSDKResetConfigLogin(String pKey, String pValue,
                                          LTBaseResetConfigLoginListener paramLTBaseResetConfigLoginListener) {
        Logs.fi("LTBaseSDKLog", " LTBaseSDKResetConfigLogin  start ");
        // The key, value and listener are passed to the cloud-game entry, which reports the result
        // through the listener.
        LTBaseSDKCloudGameEntry.getInstance().LTBaseSDKResetConfigLogin(pKey, pValue,
                paramLTBaseResetConfigLoginListener);
    }

    /**
     * 云游戏暂停接口
     */
    public void LTBaseSDKCloudGameExit() {
        Logs.fi("LTBaseSDKLog", " LTBaseSDKCloudGameExit  start ");
        // Passes straight to the cloud-game entry; no trace is sent for this call.
        LTBaseSDKCloudGameEntry.getInstance().LTBaseSDKCloudGameExit();
    }

    /**
     * 发送调用方法日志
     *
     * @param function String 方法名
     * @param para     String 参数
     */
    private void sendCheckLog(String function, String para) {
        // The function name and parameters are also written to the local log before being sent.
        Logs.fi("LTBaseSDKLog", "function == " + function + ", json == " + para);
        // The map always has two keys: "function" holds the call name and "params" holds the JSON
        // string, or "" for calls with no arguments.
        HashMap<String, Object> logKvs = new HashMap<String, Object>();
        logKvs.put("function", function);
        logKvs.put("params", para);

        // Every trace goes to the statistics module under template "114" and event "sdk-debug", so
        // all traces share one event type and are told apart only by their "function" value.
        LTStatisticsEntry.getInstance().sendGameInfoLog("114", "sdk-debug", logKvs);
    }

    //---------------------------------------------------------------------
    //
    // 配置参数
    //
    //---------------------------------------------------------------------

    /**
     * 获取serviceId
     *
     * @return 返回serviceId
     */
    public String getServiceId() {
        // Each config getter reads one named key through LTSDKUtils.getCfgValue and returns its
        // value unchanged.
        return LTSDKUtils.getCfgValue("serviceId");
    }

    /**
     * 获取channelId
     *
     * @return 返回渠道ID
     */
    public String getChannelId() {
        return LTSDKUtils.getCfgValue("channelId");
    }

    /**
     * 获取channelName
     *
     * @return 返回渠道名称
     */
    public String getChannelName() {
        return LTSDKUtils.getCfgValue("channelName");
    }

    /**
     * 获取deviceGroup
     *
     * @return 返回设备组ID
     */
    public String getDeviceGroupId() {
        return LTSDKUtils.getCfgValue("deviceGroupId");
    }

    /**
     * 获取snId
     *
     * @return 返回对应的snid
     */
    public String getsnId() {
        // Maps the configured serviceId to a snid through LTBaseSnidMapping, so the result depends
        // on the "serviceId" config value.
        String snid = LTBaseSnidMapping.getInstance().getSnidForServiceId(getServiceId());
        Logs.i("LTBaseSDKLog", "snid=" + snid);
        return snid;
    }

    /**
     * 获取业务实体ID
     *
     * @return 返回渠道opid
     */
    public String getOpId() {
        // Reads the "opid" config key; the key name is all lower case.
        return LTSDKUtils.getCfgValue("opid");
    }

    /**
     * 游戏相关
     */
    public String getGameAbout() {
        // Reads the "about" entry of the "game" section through getInfoValue, a different lookup
        // from getCfgValue.
        return LTSDKUtils.getInfoValue("game", "about");
    }

    /**
     * 获取LocaleId
     *
     * @return 返回LocaleId
     */
    public String getLocaleId() {
        return LTSDKUtils.getCfgValue("localeId");
    }


    /**
     * sdk判定渠道调用
     *
     * @param paramActivity         Activity
     * @param pParamsHashMap        HashMap<String, Object>
     * @param paramLTDispatcherCall LTDispatcherCallBack
     * @return boolean 渠道分发结果
     */
    public boolean channelsDispatcher(Activity paramActivity, HashMap<String, Object> pParamsHashMap, LTDispatcherCallBack paramLTDispatcherCall) {
        // Passes the Activity, the map and the callback to the channel manager and returns its
        // boolean result.
        return LTChannelsManage.getInstance().ChannelsDispatcher(paramActivity,
                pParamsHashMap, paramLTDispatcherCall);
    }

    /**
     * 隆图基础sdk 显示web页面，等同于 LTBaseSDKOpenSpecificWebView
     *
     * @param pUrl String url
     */
    @Deprecated
    public void LTBaseSDKOpenWebviewWithNavbar(String pUrl) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseSDKOpenWebviewWithNavbar ");
        // Works exactly like LTBaseSDKOpenSpecificWebView, adding only a log line.
        LTBaseSDKOpenSpecificWebView(pUrl);
    }


    //---------------------------------------------------------------------
    //
    // 防沉迷，登录,游戏事件，设置LTVerification回调
    //
    //---------------------------------------------------------------------

    /**
     * 开始验证玩家信息
     *
     * @param extend   String
     * @param callback LTVerificationCallback
     */
    public void LTBaseStartVerification(final String extend, final LTVerificationCallback callback) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseStartVerification extend = " + extend + " callback = " + callback);
        // Verification starts on the UI thread, and its result comes back through the callback,
        // not as a return value.
        LTBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LTVerificationChannelsManage.getInstance().startVerification(extend, callback);
            }
        });

    }


    /**
     * 向sdk发送游戏进程事件
     *
     * @param event int 事件
     */
    public void LTBaseSendGameProcess(final int event) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseSendGameProcess event = " + event);
        // The event number is passed to the data collector, which acts on it; this method adds
        // nothing to it.
        LTBaseDataCollector.getInstance().consumeGameEvent(event);
    }

    /**
     * 设置sdk通知回调
     *
     * @param listener LTBaseSDKNoticeListener 回调
     */
    public void LTBaseSetSDKNoticeListener(LTBaseSDKNoticeListener listener) {

        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseSetSDKNoticeListener listener =  " + listener);
        // Stores the notice listener on LTBaseDataCollector, where the code that raises SDK
        // notices can find it.
        LTBaseDataCollector.getInstance().setLTBaseSDKNoticeListener(listener);

    }

    //---------------------------------------------------------------------
    //
    // 本地公告界面监听和目标活动详情界面回调
    //
    //---------------------------------------------------------------------

    public void LTBaseOpenLoginNotice() {

        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseOpenLoginNotice  ");

        // Shows the login notice from the native notice manager on the UI thread.
        LTBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LTBaseNativeNoticeManage.getInstance().showNotice();

            }
        });
    }

    /**
     * Shows the game notice on the UI thread; this is the same manager as for the login notice,
     * using its showGameNotice entry.
     */
    public void LTBaseOpenActivityNotice() {

        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseOpenActivityNotice  ");

        LTBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LTBaseNativeNoticeManage.getInstance().showGameNotice();

            }
        });
    }

    /**
     * The activity id and role levels are forwarded as strings. A file picker opened from this
     * page returns through onActivityResult under REQUEST_CODE_FILE_CHOOSER.
     */
    public void LTBaseOpenAvtivtyDetils(final String activityId,
                                        final String roleLevel,
                                        final String roleVipLevel,
                                        final LTBaseSDKActivityDetilsListener listener) {

        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseOpenAvtivtyDetils  ");

        // The details page opens on the UI thread, and the outcome is delivered to the given
        // listener.
        LTBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LTBaseDataCollector.getInstance().OpenAvtivtyDetils(activityId,
                        roleLevel, roleVipLevel, listener);

            }
        });

    }


    //---------------------------------------------------------------------
    //
    //  开关push功能
    //
    //---------------------------------------------------------------------


    /**
     *  隆图基础sdk 设置 push推送开关
     * @param pStatus boolean  true 开启  false 关闭
     */
    public void LTBaseSetPushStatus(boolean pStatus){

        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseSetPushStatus status = " + pStatus);
        // The push switch is stored through the channel manager, not the push manager, and
        // LTBaseGetPushStatus reads it back from the same place.
        LTChannelsManage.getInstance().setPushStatus(pStatus);
    }

    /**
     *  隆图基础sdk 获取 push推送开关
     * @return boolean  true 开启  false 关闭
     */
    public boolean LTBaseGetPushStatus(){

        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseGetPushStatus ");

        // Returns what the channel manager holds for the push switch.
        return LTChannelsManage.getInstance().getPushStatus();
    }

    //---------------------------------------------------------------------
    //
    //  多媒体
    //
    //---------------------------------------------------------------------
    /**
     *  隆图基础sdk 多媒体初始化
     * @param pAppId  String
     */
    public void LTBaseMultiMediaInit(String pAppId){

        Logs.i("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaInit ");
        // This init takes an app id; LTBaseSDKRoleInfo also starts the multimedia manager, but
        // with the Activity only, when a login role is reported.
        LTMultiMediaChannelsManage.getInstance().init(LTBaseDataCollector.getInstance().getmActivity(),
                pAppId);
    }

    /**
     *隆图基础sdk 开始录音
     */
    public void LTBaseStartRecording(){
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseStartRecording");
        // Each multimedia method from here on logs its own name and passes the call to the
        // multimedia manager, with results and events reported through the
        // LTBaseMultiMediaListener callback.
        LTMultiMediaChannelsManage.getInstance().StartRecording();
    }

    /**
     *隆图基础sdk 实时语音转文字
     */
    public void LTBaseStartRecordingWithStreamingRecognition(){
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseStartRecordingWithStreamingRecognition");
        LTMultiMediaChannelsManage.getInstance().StartRecordingWithStreamingRecognition();
    }

    /**
     *隆图基础sdk 停止录音
     */
    public void LTBaseStopRecording(){
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseStopRecording");
        LTMultiMediaChannelsManage.getInstance().StopRecording();
    }

    /**
     *隆图基础sdk 播放已经录音
     * @param fileId String
     */
    public void LTBasePlayRecordedFile(String fileId){
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBasePlayRecordedFile");
        LTMultiMediaChannelsManage.getInstance().PlayRecordedFile(fileId);
    }

    /**
     *隆图基础sdk 播放已经录音变声处理
     * @param fileId   String
     * @param changVoice   int
     */
    public void LTBasePlayRecordedFileVoice(String fileId, int changVoice){
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBasePlayRecordedFileVoice");
        LTMultiMediaChannelsManage.getInstance().PlayRecordedFileVoice(fileId, changVoice);
    }

    /**
     *隆图基础 sdk 设置语音消息最大长度
     * @param MaxMsgLen   int
     */
    public void LTBaseSetMaxMessageLength(int MaxMsgLen){
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBasePlayRecordedFileVoice");
        // The maximum length is passed as given; no range is checked here.
        LTMultiMediaChannelsManage.getInstance().SetMaxMessageLength(MaxMsgLen);
    }

    /**
     *隆图基础 sdk 获取语音文件时长
     * @param fileId  String 文件名
     * @return int        时长
     */
    public int LTVoiceGetVoiceFileDuration(final String fileId) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTVoiceGetVoiceFileDuration filePath = " + fileId );
        // Returns the duration that the multimedia manager reports for the file id.
        return  LTMultiMediaChannelsManage.getInstance().LTVoiceGetVoiceFileDuration(fileId);
    }

    /**
     *隆图基础 sdk 录音文件转文字
     * @param fileID  String
     */
    public void LTVoiceSpeechToText(final String fileID){
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTVoiceSpeechToText");
        LTMultiMediaChannelsManage.getInstance().LTVoiceSpeechToText(fileID);
    }

    /**
     * 隆图基础 sdk 录音文件转文字
     * @param fileID   String
     * @param voiceLanguage   String
     * @param text    String
     */
    public void LTVoiceSpeechToText(final String fileID,
                                    final String voiceLanguage,
                                    final String text) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTVoiceSpeechToText fileID = " + fileID
                +" speech = " + voiceLanguage + " translate = " + text);

        LTMultiMediaChannelsManage.getInstance().LTVoiceSpeechToText(fileID, voiceLanguage, text);

    }

     /**
     * 多媒体监听接口
     *
     * @param paramLTMultiMediaCallback 多媒体回调
     */
    public void LTBaseMultiMediaListener(LTMultiMediaCallback paramLTMultiMediaCallback) {
        Logs.fi("LTBaseSDKLog",  "LTBaseSDK, LTBaseMultiMediaListener");
        // The callback is stored by the multimedia manager; recording and room events are sent to
        // it.
        LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaListener(paramLTMultiMediaCallback);
    }

    /**
     * 设置游戏openId接口
     *
     * @param openId String 游戏的id
     */
    public void LTBaseMultiMediaSetOpenId(String openId) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaSetOpenId");
        LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaSetOpenId(openId);

    }

    /**
     * 进入房间接口
     *
     * @param room_id String 房间id
     * @param roomType int 房间类型
     *
     */
    public void LTBaseMultiMediaEnterRoom(String room_id, int roomType) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaEnterRoom");
        LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaEnterRoom(room_id, roomType);
    }

    /**
     * 离开房间接口
     */
    public void LTBaseMultiMediaExitRoom() {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaExitRoom");
        LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaExitRoom();

    }

    /**
     * 是否已经进入房间接口
     *
     * @return boolean true 已经进入房间  false 未进入房间
     */
    public boolean LTBaseMultiMediaIsRoomEntered() {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaIsRoomEntered");
        // The room-entered state is held by the multimedia manager, not by this class.
        return LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaIsRoomEntered();
    }

    /**
     * 获得自己openId接口
     *
     */
    public String LTBaseMultiMediaGetOpenId() {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaGetOpenId");
        return LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaGetOpenId();
    }

    /**
     * 返回房间类型
     *
     * @return int 房间类型
     */
    public int LTBaseMultiMediaGetRoomType() {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaGetRoomType");
        return LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaGetRoomType();
    }

    /**
     * 切换房间类型
     *
     * @param roomType int 房间类型
     */
    public void LTBaseMultiMediaChangeRoomType(int roomType) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaChangeRoomType");
        LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaChangeRoomType(roomType);
    }

    /**
     * 返回麦克风状态
     *
     * @return int 麦克风状态
     */
    public int LTBaseMultiMediaGetMicState() {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaGetMicState");
        return LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaGetMicState();
    }

    /**
     * 打开/关闭麦克风
     *
     * @param enable boolean true 打开  false 关闭
     */
    public void LTBaseMultiMediaEnableMic(boolean enable) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaEnableMic");
        LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaEnableMic(enable);
    }

    /**
     * 返回麦克风采集设备状态
     *
     * @return boolean true 打开  false 关闭
     */
    public boolean LTBaseMultiMediaGetAudioCaptureDeviceState() {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaGetAudioCaptureDeviceState");
        return LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaGetAudioCaptureDeviceState();
    }

    /**
     * 打开/关闭麦克风采集设备接口
     *
     * @param enable boolean true 打开 false 关闭
     */
    public void LTBaseMultiMediaEnableAudioCaptureDevice(boolean enable) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaEnableAudioCaptureDevice");
        LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaEnableAudioCaptureDevice(enable);
    }

    /**
     * 获取是否允许向服务器发送流
     *
     * @return boolean true 允许   false 不允许
     */
    public boolean LTBaseMultiMediaGetAudioSendEnabledState() {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaGetAudioSendEnabledState");
        return LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaGetAudioSendEnabledState();
    }

    /**
     * 允许/不允许向服务器发送流
     *
     * @param enable boolean true 真   false 否
     */
    public void LTBaseMultiMediaEnableAudioSend(boolean enable) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaEnableAudioSend");
        LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaEnableAudioSend(enable);
    }

    /**
     * 获取麦克风音量大小，本地录入的音量
     *
     * @return int 值
     */
    public int LTBaseMultiMediaGetMicLevel() {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaGetMicLevel");
        return LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaGetMicLevel();
    }


    /**
     * 获取发送声音的音量
     *
     * @return int 值
     */
    public int LTBaseMultiMediaGetSendStreamLevel() {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaGetSendStreamLevel");
        return LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaGetSendStreamLevel();
    }

    /**
     * 设置麦克风音量
     *
     * @param volume int 麦克风音量
     */
    public void LTBaseMultiMediaSetMicVolume(int volume) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaSetMicVolume");
        LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaSetMicVolume(volume);
    }

    /**
     * 获取麦克风音量
     *
     * @return int 麦克风音量
     */
    public int LTBaseMultiMediaGetMicVolume() {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaGetMicVolume");
        return LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaGetMicVolume();
    }

    /**
     * 打开/关闭扬声器接口
     *
     * @param enable boolean  true 打开  false 关闭
     */
    public void LTBaseMultiMediaEnableSpeaker(boolean enable) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaEnableSpeaker");
        LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaEnableSpeaker(enable);
    }

    /**
     * 返回扬声器状态
     *
     * @return int 扬声器状态
     */
    public int LTBaseMultiMediaGetSpeakerState() {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaGetSpeakerState");
        return LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaGetSpeakerState();
    }

    /**
     * 打开/关闭扬声器设备接口
     *
     * @param enable boolean  true 打开 false 关闭
     */
    public void LTBaseMultiMediaEnableAudioPlayDevice(boolean enable) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaEnableAudioPlayDevice");
        LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaEnableAudioPlayDevice(enable);
    }

    /**
     * 获取扬声器设备状态
     *
     * @return boolean   true 打开 false 关闭
     */
    public boolean LTBaseMultiMediaGetAudioPlayDeviceState() {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaGetAudioPlayDeviceState");
        return LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaGetAudioPlayDeviceState();
    }

    /**
     * 打开/关闭语音接收
     *
     * @param enable boolean  true 打开   false 关闭
     */
    public void LTBaseMultiMediaEnableAudioRecv(boolean enable) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaEnableAudioRecv");
        LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaEnableAudioRecv(enable);
    }

    /**
     * 获取是否接收语音
     *
     * @return boolean  true 接收   false 不接收
     */

    public boolean LTBaseMultiMediaGetAudioRecvState() {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaGetAudioRecvState");
        return LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaGetAudioRecvState();
    }

    /**
     * 获取扬声器音量
     *
     * @return int 值
     */
    public int LTBaseMultiMediaGetSpeakerLevel() {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaGetSpeakerLevel");
        return LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaGetSpeakerLevel();
    }

    /**
     * 获取openId对应音量
     *
     * @return int 值
     */
    public int LTBaseMultiMediaGetRecvStreamLevel(String openId) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaGetRecvStreamLevel");
        return LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaGetRecvStreamLevel(openId);
    }

    /**
     * 设置扬声器音量
     *
     * @param volume int 扬声器音量
     */
    public void LTBaseMultiMediaSetSpeakerVolume(int volume) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaSetSpeakerVolume");
        LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaSetSpeakerVolume(volume);
    }

    /**
     * 获取扬声器音量
     *
     * @return int 扬声器音量
     */
    public int LTBaseMultiMediaGetSpeakerVolume() {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaGetSpeakerVolume");
        return LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaGetSpeakerVolume();
    }


    /**
     * 设置录音数据在本地实时播放接口
     *
     * @param enable boolean true 开启 false 关闭
     */
    public void LTBaseMultiMediaEnableLoopBack(boolean enable) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, LTBaseMultiMediaEnableLoopBack");
        LTMultiMediaChannelsManage.getInstance().LTBaseMultiMediaEnableLoopBack(enable);
    }



    //---------------------------------------------------------------------
    //
    // 通知多语言更新
    //
    //---------------------------------------------------------------------


    public void LTBaseUpdateLocale(final Locale pNewUserLocale) {

        Logs.fi("LTBaseSDKLog", "LTBaseUpdateLocale   start ");

        // A null locale is ignored, apart from the start log line.
        if(null != pNewUserLocale){
            Logs.fi("LTBaseSDKLog", "LTBaseUpdateLocale   pNewUserLocale:" +pNewUserLocale.toString());
            // The new locale is applied to the current Activity first and then stored on the data
            // collector, so both hold the same locale after this call.
            LTLocaleUtils.baseUpdateLocale(LTBaseDataCollector.getInstance().getmActivity(), pNewUserLocale);
            // Storing it lets onConfigurationChanged and other modules read the user's chosen
            // locale back later.
            LTBaseDataCollector.getInstance().setmUserLocale(pNewUserLocale);


        }
    }
    //---------------------------------------------------------------------
    //
    //   用户协议界面监听设置
    //
    //---------------------------------------------------------------------


    public void LTBaseSetAgreementListener(LTBaseUserAgreementListener paramLTBaseUserAgreementListener){

        LTBaseDataCollector.getInstance().setmAgreementListener(paramLTBaseUserAgreementListener);

    }

    /**
     * Lets the channel show its own agreement first; the SDK answers by itself only when the
     * channel does not.
     */
    public void  LTBaseOpenUserAgreement(){

        // true means the channel opened its own agreement screen and will report the result
        // itself.
        boolean isCall =  LTChannelsManage.getInstance().openUserAgreement();

        // When no channel handles it, the stored agreement listener is called right away with true
        // and no extra data, as if the user had accepted.
        if(!isCall){
            //隆图基础sdk内部回调
            LTBaseUnionCallBack.AgreementListener(true, null);
        }

    }



    //---------------------------------------------------------------------
    //
    //   生命周期
    //
    //---------------------------------------------------------------------

    /**
     * 游戏Activity 生命周期
     */
    public void onPause() {
        // Each lifecycle method below passes the event to the module managers that take it and
        // then sends a trace when the switch is on; the set of managers differs from one event to
        // the next.
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, onPause");
        LTChannelsManage.getInstance().onPause();
        // The SDK float view is hidden on pause, and onResume and onRestart show it again.
        LTBaseFloatManager.getInstance().gone();
        LTShareChannelsManage.getInstance().onPause();
        LTAnalyticsChannelsManage.getInstance().onPause();
        LTVerificationChannelsManage.getInstance().onPause();
        LTMultiMediaChannelsManage.getInstance().onPause();
        LTPushChannelsManage.getInstance().onPause();

        if (useCheckLog) {
            sendCheckLog("onPause", "");
        }
    }


    /**
     * The multimedia manager does not receive onStart, although it does receive onPause, onResume,
     * onRestart and onStop.
     */
    public void onStart() {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, onStart");
        LTChannelsManage.getInstance().onStart();
        LTShareChannelsManage.getInstance().onStart();
        LTAnalyticsChannelsManage.getInstance().onStart();
        LTVerificationChannelsManage.getInstance().onStart();
        LTPushChannelsManage.getInstance().onStart();
        if (useCheckLog) {
            sendCheckLog("onStart", "");
        }
    }


    /**
     * Shows the float view again after the channel's onResume has run.
     */
    public void onResume() {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, onResume");
        LTChannelsManage.getInstance().onResume();
        // show is also called from onRestart, so a restart followed by a resume calls show twice.
        LTBaseFloatManager.getInstance().show();
        LTShareChannelsManage.getInstance().onResume();
        LTAnalyticsChannelsManage.getInstance().onResume();
        LTVerificationChannelsManage.getInstance().onResume();
        LTMultiMediaChannelsManage.getInstance().onResume();
        LTPushChannelsManage.getInstance().onResume();
        if (useCheckLog) {
            sendCheckLog("onResume", "");
        }
    }


    /**
     * Same order as onResume: the channel first, then the float view, then the other modules.
     */
    public void onRestart() {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, onRestart");
        LTChannelsManage.getInstance().onRestart();
        LTBaseFloatManager.getInstance().show();
        LTShareChannelsManage.getInstance().onRestart();
        LTAnalyticsChannelsManage.getInstance().onRestart();
        LTVerificationChannelsManage.getInstance().onRestart();
        LTMultiMediaChannelsManage.getInstance().onRestart();
        LTPushChannelsManage.getInstance().onRestart();
        if (useCheckLog) {
            sendCheckLog("onRestart", "");
        }
    }


    /**
     * Only the channel and verification managers receive the back key.
     */
    public void onBackPressed() {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, onBackPressed");
        LTChannelsManage.getInstance().onBackPressed();
        LTVerificationChannelsManage.getInstance().onBackPressed();
        if (useCheckLog) {
            sendCheckLog("onBackPressed", "");
        }
    }


    /**
     * The new Intent is passed unchanged to the channel, share, analytics, verification and push
     * managers.
     */
    public void onNewIntent(Intent intent) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, onNewIntent");
        LTChannelsManage.getInstance().onNewIntent(intent);
        LTShareChannelsManage.getInstance().onNewIntent(intent);
        LTAnalyticsChannelsManage.getInstance().onNewIntent(intent);
        LTVerificationChannelsManage.getInstance().onNewIntent(intent);
        LTPushChannelsManage.getInstance().onNewIntent(intent);
        if (useCheckLog) {
            sendCheckLog("onNewIntent", "");
        }
    }


    /**
     * The stop is passed to the modules in the same order as onPause, without the float view step.
     */
    public void onStop() {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, onStop");
        LTChannelsManage.getInstance().onStop();
        LTShareChannelsManage.getInstance().onStop();
        LTAnalyticsChannelsManage.getInstance().onStop();
        LTVerificationChannelsManage.getInstance().onStop();
        LTMultiMediaChannelsManage.getInstance().onStop();
        LTPushChannelsManage.getInstance().onStop();
        if (useCheckLog) {
            sendCheckLog("onStop", "");
        }
    }


    /**
     * The modules are shut down in turn, then the statistics store, and then the data collector
     * that holds the shared Activity and listener.
     */
    public void onDestroy() {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, onDestroy");
        LTChannelsManage.getInstance().Destroyed();
        // reset on the float manager is called only here; pause and resume only hide and show the
        // float view.
        LTBaseFloatManager.getInstance().reset();
        LTShareChannelsManage.getInstance().Destroyed();
        LTAnalyticsChannelsManage.getInstance().Destroyed();
        LTVerificationChannelsManage.getInstance().Destroyed();
        LTMultiMediaChannelsManage.getInstance().Destroyed();
        LTPushChannelsManage.getInstance().Destroyed();
        // The statistics store is torn down before the data collector; the trace below is sent
        // after both have been shut down.
        LTStatisticsEntry.getInstance().destroyStatistics();
        // The data collector is shut down last among the modules, after every module that reads
        // from it.
        LTBaseDataCollector.getInstance().onDestroy();
        if (useCheckLog) {
            sendCheckLog("onDestroy", "");
        }
    }


    /**
     * Results for the file chooser go only to the activity-details handler. Every other result
     * goes to each module and then to the official pay handler, which runs after the trace.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, onActivityResult  requestCode = " + requestCode + " resultCode = " + resultCode);
        // Takes the early route only when both hold: the request code is the file chooser's, and
        // the result is OK or CANCELED. For example, a file chooser result with a custom result
        // code falls through to the modules below.
        if ((LTBaseConstant.REQUEST_CODE_FILE_CHOOSER == requestCode) &&
                (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)){
            LTBaseDataCollector.getInstance().OpenAvtivtyDetilsonActivityResult(requestCode, resultCode, data);
            return;
        }

        // The channel manager gets the result first; the official pay handler gets it last, after
        // all modules and the trace.
        LTChannelsManage.getInstance().onActivityResult(requestCode, resultCode, data);
        LTShareChannelsManage.getInstance().onActivityResult(requestCode, resultCode, data);
        LTAnalyticsChannelsManage.getInstance().onActivityResult(requestCode, resultCode, data);
        LTVerificationChannelsManage.getInstance().onActivityResult(requestCode, resultCode, data);
        LTPushChannelsManage.getInstance().onActivityResult(requestCode, resultCode, data);
        if (useCheckLog) {
            sendCheckLog("onActivityResult", "");
        }

        // 处理支付
        LTOfficialPay.getInstance().onActivityResultPay(requestCode, resultCode, data);
    }

    /**
     * Only the channel and verification managers save state into the Bundle.
     */
    public void onSaveInstanceState(Bundle outState) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, onSaveInstanceState");
        LTChannelsManage.getInstance().onSaveInstanceState(outState);
        LTVerificationChannelsManage.getInstance().onSaveInstanceState(outState);
        if (useCheckLog) {
            sendCheckLog("onSaveInstanceState", "");
        }
    }

    /**
     * The Activity's locale is brought up to date with the new configuration before the modules
     * hear about it, and only when an Activity has been stored.
     */
    public void onConfigurationChanged(Configuration pNewConfig) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, onConfigurationChanged");
        // A null Activity skips only the locale update; the module fan-out below still runs.
        if(LTBaseDataCollector.getInstance().getmActivity()!=null) {
            LTLocaleUtils.onConfigurationChangedLocale(pNewConfig,
                    LTBaseDataCollector.getInstance().getmActivity());
        }
        LTChannelsManage.getInstance().onConfigurationChanged(pNewConfig);
        LTShareChannelsManage.getInstance().ConfigurationChanged(pNewConfig);
        LTAnalyticsChannelsManage.getInstance().ConfigurationChanged(pNewConfig);
        LTVerificationChannelsManage.getInstance().onConfigurationChanged(pNewConfig);
        if (useCheckLog) {
            sendCheckLog("onConfigurationChanged", "");
        }
    }

    /**
     * The permission result is passed only to the channel and verification managers.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        Logs.fi("LTBaseSDKLog", "LTBaseSDK, onRequestPermissionsResult requestCode + " + requestCode);
        LTChannelsManage.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        LTVerificationChannelsManage.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (useCheckLog) {
            sendCheckLog("onRequestPermissionsResult", "");
        }
    }

    /**
     * Meant to be called from the Activity's attachBaseContext, with the context given to the
     * channel and verification managers.
     */
    public void attachBaseContext(Context newBase) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, attachBaseContext ");
        LTChannelsManage.getInstance().attachBaseContext(newBase);
        LTVerificationChannelsManage.getInstance().attachBaseContext(newBase);
        if (useCheckLog) {
            sendCheckLog("attachBaseContext", "");
        }
    }

    /**
     * The saved state is passed to the channel, share, analytics, verification and push managers;
     * the multimedia manager is not given onCreate.
     */
    public void onCreate(Bundle saveInstanceState) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, onCreate ");
        LTChannelsManage.getInstance().onCreate(saveInstanceState);
        LTShareChannelsManage.getInstance().onCreate(saveInstanceState);
        LTAnalyticsChannelsManage.getInstance().onCreate(saveInstanceState);
        LTVerificationChannelsManage.getInstance().onCreate(saveInstanceState);
        LTPushChannelsManage.getInstance().onCreate(saveInstanceState);
        if (useCheckLog) {
            sendCheckLog("onCreate", "");
        }
    }

    /**
     * The channel's and the verifier's results are ignored, and the method always returns false,
     * so the host should go on with its normal key handling. No trace is sent for input events.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, dispatchKeyEvent ");
        LTChannelsManage.getInstance().dispatchKeyEvent(event);
        LTVerificationChannelsManage.getInstance().dispatchKeyEvent(event);
        // A constant false tells the host Activity that the event was not consumed here.
        return false;
    }

    /**
     * Uses the same pattern for touches: both managers see the event, and the answer is always
     * false.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        Logs.fi("LTBaseSDKLog", "LTBaseSDK, dispatchTouchEvent ");
        LTChannelsManage.getInstance().dispatchTouchEvent(event);
        LTVerificationChannelsManage.getInstance().dispatchTouchEvent(event);
        return false;
    }

    //---------------------------------------------------------------------
    //
    // Push
    //
    //---------------------------------------------------------------------


    /**
     * 设置本地推送的接口
     *
     * @param pPushParam
     */
    public void LTPushAddLocalNotification(final LTPushLocalData pPushParam) {
        // pPushParam must not be null, because its toString is called for the log before it is
        // forwarded.
        Logs.fi("LTBaseSDKLog", "LTPushAddLocalNotification, LTPushLocalData = "
                + pPushParam.toString());
        // The push manager schedules the local notification, and LTPushRemoveLocalNotification
        // cancels it again by its push id.
        LTPushChannelsManage.getInstance().addLocalNotification(pPushParam);
    }

    /**
     * 取消本地推送
     *
     * @param pPushId
     */
    public void LTPushRemoveLocalNotification(final String pPushId) {
        Logs.fi("LTBaseSDKLog", "LTPushRemoveLocalNotification, pushID = " + pPushId);
        // Cancels the local notification stored under this push id.
        LTPushChannelsManage.getInstance().RemoveLocalNotification(pPushId);
    }

    /**
     * 清除所有推送
     */
    public void LTPushClearAllNotification() {
        Logs.fi("LTBaseSDKLog", "LTPushClearAllNotification ");
        // Clears every notification the push manager holds, with no id needed.
        LTPushChannelsManage.getInstance().ClearAllNotification();
    }

    /**
     * 获取PushToken
     */
    public void LTPushGetPushToken() {
        Logs.fi("LTBaseSDKLog", "LTPushGetPushToken start");
        // The token is not returned here; the push manager delivers it later, through whatever
        // path it uses, most likely the listener set with LTPushSetPushListener.
        LTPushChannelsManage.getInstance().getPushToken();
    }

    /**
     * 设置PUSH服务器推送消息接收监听
     *
     * @param paramLTBasePushListener
     */
    public void LTPushSetPushListener(LTBaseSDKPushListener paramLTBasePushListener) {
        Logs.fi("LTBaseSDKLog", "setPushListener start");
        // Stores the listener that receives push messages from the server.
        LTPushChannelsManage.getInstance().setPushListener(paramLTBasePushListener);
    }

    /**
     * 休斯顿设置devices_id接口
     */
    public void LTBaseSetHoustonDevices_id(String devices) {
        // One device id is stored in two places: it goes through LTBaseSDKSetUbiDnaId, which sends
        // an analytics report and stores it as the dna id, and then it is kept in its own field.
        Logs.fi("LTBaseSDKLog", "LTBaseSetHoustonDevices_id devicesid:" + devices);
        // Calling the dna id method also sends the "ubiOpen" analytics report with this device id
        // as user_id.
        LTBaseSDKSetUbiDnaId(devices);
        // Stored after the dna id call, so both fields hold the same value once this method
        // returns.
        LTBaseDataCollector.getInstance().setmHoustonDevicesId(devices);

    }

    /**
     * 休斯顿调用TapJoy广告接口
     */
    public void LTBaseToTabJoyAd(String placementName) {
        // The placement name is passed on through the string-varargs channel extend call.
        Logs.fi("LTBaseSDKLog", "LTBaseToTabJoyAd placementName:" + placementName);
        // A fixed command string comes first and the placement name second; the channel's string
        // result is discarded.
        LTBaseSDKChannelExtend("LTBaseToTapJoyAd", placementName);
    }

    /**
     * 休斯顿Naver Cafe首页
     */

    public void LTBaseOpenNaverCafeHome() {
        // Passes a single fixed command string to the channel extend call and ignores the result.
        Logs.fi("LTBaseSDKLog", "LTBaseToTabJoyAd LTBaseOpenNaverCafeHome");
        LTBaseSDKChannelExtend("LTBaseOpenNaverCafeHome");
    }

    /**
     * 休斯顿打开隐私政策页面
     */
    public void LTBaseOpenAgreement() {
        Logs.fi("LTBaseSDKLog", "LTBaseOpenAgreement start");

        // The page opens only when the init data's agreement switch is exactly "1"; any other
        // value means nothing happens, and nothing is reported.
        if (LTBaseDataCollector.getInstance().getNetInitData().getAgreementSwitch().equals("1")) {
            // Builds a full-screen translucent web view dialog on the current Activity; the
            // boolean argument is passed as false.
            LTSpecifyingWebView webView = new LTSpecifyingWebView(
                    LTBaseDataCollector.getInstance().getmActivity(),
                    android.R.style.Theme_Translucent_NoTitleBar_Fullscreen ,false);

            // The URL shown is the privacy address from the init network data, so the init request
            // must have stored it before this call.
            webView.show_webview(LTBaseDataCollector.getInstance().getNetInitData().getUcenterPrivacy());
        }

    }
}
