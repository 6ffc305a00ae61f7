/*
 * Holds the SDK's shared runtime state in one lazily created singleton: device details, the two
 * asset config files, the network init result, user and role data, and the listeners the game
 * registers. A caller sets the Activity (and, for the cached advertising id and signature, the
 * Application) and then calls initBaseData. initBaseData reads manifest meta-data and the asset
 * configs, queues device collection on the UI thread, and builds the network initializer. That
 * initializer's callback then runs the update check, statistics, notices and, for a
 * login-triggered init, the account login. getNetHeader, getNetSourceInfo and getServicecode
 * combine the device map with game, user and role data into headers and encoded strings, so each
 * needs initMapPhoneInfo to have run first.
 */
package com.zenmelin.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bh.sdk.Interface.LTBaseSDK;
import com.zenmelin.sdk.base.Listener.LTBaseExtendListener;
import com.zenmelin.sdk.base.Listener.LTBaseSDKActivityDetilsListener;
import com.zenmelin.sdk.base.Listener.LTBaseSDKListener;
import com.zenmelin.sdk.base.Listener.LTBaseSDKNoticeListener;
import com.zenmelin.sdk.base.Listener.LTBaseUserAgreementListener;
import com.zenmelin.sdk.base.account.LTAccountEntry;
import com.zenmelin.sdk.base.account.LTAccountGetDeviceUniqueId;
import com.zenmelin.sdk.base.account.LTAccountHeartBeat;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNetLoginQuick;
import com.zenmelin.sdk.base.account.net.LTBaseLoginVerify;
import com.zenmelin.sdk.base.account.prompt.LTPromptWebview;
import com.zenmelin.sdk.base.bean.LTChanelsAuthentiInfo;
import com.zenmelin.sdk.base.bean.LTChargeInfo;
import com.zenmelin.sdk.base.bean.LTGameInfo;
import com.zenmelin.sdk.base.bean.LTGameUpdateInfo;
import com.zenmelin.sdk.base.bean.LTInitDataInfo;
import com.zenmelin.sdk.base.bean.LTInitDataLocalInfo;
import com.zenmelin.sdk.base.bean.LTInitFloatViewInfo;
import com.zenmelin.sdk.base.bean.LTPropInfo;
import com.zenmelin.sdk.base.bean.LTRoleInfo;
import com.zenmelin.sdk.base.bean.LTUserInfo;
import com.zenmelin.sdk.base.callback.InitNetCallback;
import com.zenmelin.sdk.base.callback.UpdateCallback;
import com.zenmelin.sdk.base.channels.LTChannelsManage;
import com.zenmelin.sdk.base.init.LTInitNet;
import com.zenmelin.sdk.base.nativeNotice.LTBaseNativeNoticeDetiles;
import com.zenmelin.sdk.base.nativeNotice.LTBaseNativeNoticeManage;
import com.zenmelin.sdk.base.statistics.LTStatisticsEntry;
import com.zenmelin.sdk.base.statistics.LTStatisticsSendBackupsLogs;
import com.zenmelin.sdk.base.update.UpdateManager;
import com.zenmelin.sdk.base.utils.LTSDKSPUtil;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.base.view.LTLoading;
import com.zenmelin.sdk.base.view.LTToast;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.notch.LTHasNotchInScreen;
import com.zenmelin.sdk.utils.phonestate.LTGetAdvertisingIdClient;
import com.zenmelin.sdk.utils.phonestate.LTPhoneState;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础数据收集类
 */
public class LTBaseDataCollector {

	/** 数据存储定义 */

	public static Boolean SDK_FLOATVIEW_MODE = true;					// 悬浮球开启模式
	/**
	 * Static flags belong to the class rather than the instance, so every caller in the process
	 * sees one shared value for each of them.
	 */
	public static boolean SDK_FLOATVIEW_MESSAGE_MODE = false;			// 悬浮球消息模式
	/**
	 * Cleared again by loginCheck, switchloginCheck, a failed login-type init and a successful
	 * login-type init, so the login flow is never left marked as running after those paths.
	 */
	public static boolean isExecuteLogin = false;						// 是否已经执行登录流程
	public static boolean isIsExecutePay = false;						// 是否已经执行充值流程

	public static boolean isZenmeLinOfficial = false;						// 是否是龙图官方渠道

	private  boolean  isZenmeLinOfficialLogin = false;					// 是否是Longtu渠道的官方登录
	private Activity mActivity;											// 当前持有的 Activity
    private Application mApplication;									// 基础对象Application 和 Activity 引用区别
	private boolean isGuestUpgrade = true; 								// 是否需要游客升级

	private LTUserInfo userInfo;										// 登录后用户信息
	private LTRoleInfo roleInfo;										// 游戏内玩家信息

	private LTChargeInfo mChargeInfo;									// 充值数据信息
	private LTGameInfo mGameInfo;										// 游戏信息

	private LTInitDataLocalInfo localInitData;							// 本地默认配置信息
	private LTInitFloatViewInfo localFloatViewInitData;					// 悬浮按钮配置信息

	private LTInitDataInfo netInitData;									// 网络初始化信息
	private LTInitNet mLTInitNet;										// 网络初始化逻辑对象

	private LTAccountHeartBeat mLTAccountHeartBeat;						// 心跳上报

	private LTGameUpdateInfo mUpdateInfo;								// 更新信息

	/**
	 * Keyed by product id; getLTPropInfo looks products up here, and the map is only replaced,
	 * never merged, by setPropsMap.
	 */
	private HashMap<String,LTPropInfo> propsMap;						// 商品数据信息

	private UpdateManager mUpdateManager;								// 版本升级信息
	private Locale mUserLocale;											// 本地设置和用户选择的语言

	private LTBaseSDKListener mLTBaseSDKListener;				  		//  SDK 回调信息

    private String GoogleAdvertisingId;  								// 谷歌定位的唯一广告Id
	/**
	 * Filled by initMapPhoneInfo under the instance lock and read by the header, source and
	 * service-code builders; it stays null until that method has run once.
	 */
	private HashMap<String, String> mMapPhoneInfo;
	/**
	 * Only ever set to an empty string by getApkFileMD5Thread, so the apkMd5 header and the
	 * service code carry an encoded empty value.
	 */
	private String apkFileMd5; 											// 游戏Apk文件 Md5 值
	private String Oaid;												//OaidApkInfo

	/**
	 * Reused across calls to getNetHeader, which clears and refills it and hands back a copy each
	 * time.
	 */
	private HashMap<String, String> mNetHeaderMap;						// 网络公共Header 数据

	private String apkSignInfo; 										// 游戏Apk文件的签名

	private int GameRoleLoginType;  									// 游戏内登录方式
	private String deviceUniqueId; 										// 设备唯一Id;

	// 设置用户当前登录方式的设备类型
	private int currentUserLoginType = 1;

	public boolean isOpenloginWebView = false;								// 是否允许打开登录判定webView 验证

	private String mHoustonDevicesId; 									//移动基础服设备Id
	private  String UbiDnaId; 											//育碧DNAId
	private boolean isGetOPenVersion; 									//是否开启 OpenGL 版本，读取 ltbase_OpenGlVER

	/** 公告 **/
	private LTBaseNativeNoticeDetiles mDetiles;   						// native方式获取公告
	private LTBaseSDKNoticeListener mLTBaseSDKNoticeListener;			// Unity游戏设置公告监听
	private boolean isShowAutoLoginUi = true; 							// 自动登录时是否显示LTLoading界面

	/**游戏本地语言设置， 默认支持多语音设置*/
	private String defaultLocales_language;								// 默认区域设置
	private String defaultLocales_country;								// 默认区域设置


	private LTBaseUserAgreementListener mAgreementListener; 				// 用户显示协议回调

	private LTChanelsAuthentiInfo mLTChanelsAuthentiInfo;					// 渠道中的实名认证信息
	/** 单例 */
	private static volatile LTBaseDataCollector instance = null;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the second null check inside the lock stops two threads that both saw null from
     * creating two instances.
     */
    public static LTBaseDataCollector getInstance() {
        if (instance == null) {
            synchronized (LTBaseDataCollector.class) {
                if (instance == null) {
                    instance = new LTBaseDataCollector();
                }
            }
        }
        return instance;
    }

    // 初始化
    public void initBaseData(){
		// Fresh user, role and game objects replace any earlier ones, so calling this again drops
		// the logged-in user and role.
		userInfo = new LTUserInfo();
		roleInfo = new LTRoleInfo();
		mGameInfo = new LTGameInfo();

		localInitData = new LTInitDataLocalInfo();
		propsMap = new HashMap<String,LTPropInfo>();
		netInitData = new LTInitDataInfo();

		// Needs mActivity to be set by setActivity beforehand, as do runOnUiThread, the package
		// manager lookups and the asset reads below. mInitNetCallback is a field initializer, so
		// it is already built when this line runs.
		mLTInitNet = new LTInitNet(mActivity, mInitNetCallback);

		// 初始化获取读取AndroidManifest中判断是否为部署到欧美地区
		LTBaseIsOversea = Boolean.TRUE.equals(getApplicationInfoBoolean("LTBaseIsOversea"));

		// Only the first init collects device data; a later call keeps the existing map.
		// runOnUiThread runs the task at once when called on the UI thread and otherwise posts it,
		// so the map can still be null right after this method returns.
		if(mMapPhoneInfo == null){
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					initMapPhoneInfo();
				}
			});
		}

		// One meta-data read covers the OpenGL flag, the auto-login loading flag, the
		// guest-upgrade flag and the default locale. When a key is absent, the defaults given here
		// apply: false, true, true and empty strings.
		try {
			ApplicationInfo appInfo = getInstance().getmActivity().getPackageManager().
					getApplicationInfo(getInstance().getmActivity().getPackageName(), PackageManager.GET_META_DATA);
			isGetOPenVersion = appInfo.metaData.getBoolean("ltbase_OpenGlVER",false);
			isShowAutoLoginUi = appInfo.metaData.getBoolean("ltbase_showloginloading",true);

			isGuestUpgrade = appInfo.metaData.getBoolean("ltbase_isguestupgrade",true);

			// 读取游戏内的Default Local Config
			defaultLocales_language = appInfo.metaData.getString("ltbase_Default_Locals_language","");

			defaultLocales_country = appInfo.metaData.getString("ltbase_Default_Locals_country","");

			// The locale is only overridden when a default language is configured. The country may
			// be empty, in which case the Locale carries only the language.
			if(!LTSDKUtils.isEmpty(defaultLocales_language)){
				LTBaseSDK.getInstance(getInstance().getmActivity())
						 .LTBaseUpdateLocale(new Locale(defaultLocales_language,defaultLocales_country));
			}

		}catch (PackageManager.NameNotFoundException e) {
			// A missing package leaves the flags at their field defaults, and the rest of the init
			// carries on.
			e.printStackTrace();
		}


		// 解析本地配置数据
		parseLocalData();

		// parseLocalData and parseLocalFloatViewData each catch their own failures, so a bad asset
		// file never stops the notch check or the heartbeat setup that follow.
		parseLocalFloatViewData();

		// 当前机型是否是刘海屏
		LTHasNotchInScreen.getInstance().getNotchParams(mActivity);

		// Only created here; onDestroy checks it for null because initBaseData may never have run.
		mLTAccountHeartBeat = new LTAccountHeartBeat();

	}

	// 初始化网络回调
	private InitNetCallback mInitNetCallback = new InitNetCallback() {

		// Reports success to channel handling before the shared success steps, so the channel side
		// knows the result before any login starts.
		@Override
		public void InitSuccess(int type) {

			Logs.i("LTBaseSDKLog"," mInitNetCallback InitSuccess = " + type);
			LTChannelsManage.getInstance().InitNetResult(true);
			InitCallbackSuccess(type);
		}
		
		// Any init type that is not the login type just stops the loading view. The login type
		// also clears isExecuteLogin and reports login failure code 9 with a localized message, so
		// the game is not left waiting.
		@Override
		public void InitFail(int type) {
			Logs.i("LTBaseSDKLog"," mInitNetCallback InitFail = " + type);
			LTChannelsManage.getInstance().InitNetResult(false);
			if( type == LTInitNet.INIT_NET_LOGIN){
				isExecuteLogin = false;
				LTLoading.stop_Loading();
				Logs.f("LTBaseSDKLog"," 初始化失败了。。。。。。。");
				LTBaseUnionCallBack.LoginFail(9, LTRhelperUtil.getString(mActivity,"ltbase_LoginFail_Login_Error"));
			}else{
				LTLoading.stop_Loading();
			}
		}
	};

	/** 初始化成功调用公用方法 */
	private void InitCallbackSuccess(int type){
		// Runs in this order: update check, init statistics to the URL from the network init data,
		// channel order replacement, notice fetch, device unique id request. Each step reads
		// netInitData, which must already hold the server reply.
		initUpdateManager();
		LTStatisticsEntry.getInstance().SendInitStatistics(getNetInitData().getStatisticsUrl());
		LTChannelsManage.getInstance().Channel_ReplaceOrder();
		// 获取公告
		LTBaseNativeNoticeManage.getInstance().getNoticeNetData("");
		new LTAccountGetDeviceUniqueId(getmActivity()).GetDeviceUniqueId();
		
		// Only an init triggered by login goes on to the account login. The flag is cleared first,
		// so the login flow can mark itself as running again.
		if(type == LTInitNet.INIT_NET_LOGIN){
			LTLoading.stop_Loading();
			isExecuteLogin = false;
			LTAccountEntry.getInstance().LTAccountLogin();
		}
		// Resending backed-up logs comes last, after all the init-dependent requests have been
		// issued.
		new LTStatisticsSendBackupsLogs(getmActivity()).ReSendLogs();
	}

	/**
	 * Logs event 3003 before the check, and the prompt webview is shown only from the update
	 * callback's Success. A check that never reports success never shows the prompt.
	 */
	private void initUpdateManager() {
		LTStatisticsEntry.getInstance().sendSdkEventLog("3003","sdk-update-start",null);
		// 检测游戏引导用户是否更新
		mUpdateManager = new UpdateManager(getmActivity(), new UpdateCallback() {
			// 更新完毕
			@Override
			public void Success(int type) {
				showPromptWebview();
			}
		});
		mUpdateManager.checkUpdate();
	}
	
	
	/**
	 * Shows the prompt page only when checkOpenPrompt finds a notice, exit tip, update or
	 * agreement to show. The delay comes from promptNotiDelayed in ltgame.cfg, turned from seconds
	 * to milliseconds: a value of 3 becomes 3000 ms.
	 */
	private void showPromptWebview() {

		if(checkOpenPrompt()){
			// 未配置延时则立即显示公告，否则延时显示
			if(LTBaseDataCollector.getInstance().getLocalInitData().getPromptNotiDelayed() == 0){
				new LTPromptWebview(LTBaseDataCollector.getInstance().getmActivity())
						.show_webview(LTBaseDataCollector.getInstance().getNetInitData().getAccountPromptUrl());
			}else{
				// The delayed task runs on the main looper because the webview is a UI object. It
				// checks ISPromptstart when it fires, so a prompt that opened during the wait is
				// not opened twice.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						Logs.i("LTBaseSDKLog", " 开始执行 执行公告接口 ");
						if (LTPromptWebview.ISPromptstart) {
							return;
						}
						new LTPromptWebview(LTBaseDataCollector.getInstance().getmActivity()).show_webview(LTBaseDataCollector.getInstance().getNetInitData().getAccountPromptUrl());
					}
				}, LTBaseDataCollector.getInstance().getLocalInitData().getPromptNotiDelayed());
			}
		}
	}


	/**
	 *  网络公共 Header 数据
	 *
	 * */
	public synchronized HashMap<String, String> getNetHeader() {
		// Synchronized on the instance, the same lock used by initMapPhoneInfo and the
		// advertising-id thread, so the device map cannot change while the header is built.
		// mMapPhoneInfo must be non-null here, since it is read without a check.
		if(mNetHeaderMap == null){
			mNetHeaderMap = new HashMap<String, String>();
		}
		// One map is refilled on every call (threads take turns); each caller gets its own copy.
		mNetHeaderMap.clear();

		// Eight pipe-separated fields in a fixed order: a leading 0, then model, firmware, screen
		// size, udid, SIM type, the base64 phone number, and brand. For example:
		// 0|model|os|size|udid|sim|num|brand.
		String strHeadoUa = 0 + "|" +
				LTSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_model")) + "|" +
				LTSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_firmwareos")) + "|" +
                LTSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_screensize")) + "|" +
				LTSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_udid")) + "|" +
				LTSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_simtype")) + "|" +
				LTSDKUtils.getHeaderValue(LTSDKUtils.base64encode(mMapPhoneInfo.get("p_info_phonenum"))) + "|" +
				LTSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_brand"));
		mNetHeaderMap.put("oUa",strHeadoUa);

		// SDK version, game version and resource version, joined by pipes in that order.
		String strVersion = LTSDKUtils.getHeaderValue(LTBaseConstant.SDKVER) + "|" +
				LTSDKUtils.getHeaderValue(mGameInfo.getGameVersion())+ "|" +
				LTSDKUtils.getHeaderValue(mGameInfo.getGameResVersion());

		mNetHeaderMap.put("version", strVersion);
		mNetHeaderMap.put("oService",LTSDKUtils.getHeaderValue(localInitData.getServiceId()));
		mNetHeaderMap.put("oChannel",LTSDKUtils.getHeaderValue(localInitData.getChannelId()));
		mNetHeaderMap.put("opid",LTSDKUtils.getHeaderValue(localInitData.getOpid()));

		// MAC address followed by two fixed zero fields, for example mac|0|0.
		String strDevice = LTSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_mac")) + "|" +
				0 + "|" +
				0;
		mNetHeaderMap.put("device",strDevice);
		mNetHeaderMap.put("workNetType",LTSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_devicetype")));
		// Computed live from the Activity on each call rather than taken from the cached device
		// map, so it follows network changes.
		mNetHeaderMap.put("networkSubType",String.valueOf(LTSDKUtils.getNetWorkSubType(mActivity)));

		// 基础数据
		mNetHeaderMap.put("oUser",LTSDKUtils.getHeaderValue(LTSDKUtils.base64encode(userInfo.getUserID())));
		// The user ids, user name, phone, email, apk md5 and signature are base64-encoded before
		// the header helper is applied. Session id is sent both plain, as sessionId, and
		// base64-encoded, as oToken.
		mNetHeaderMap.put("useridV1",LTSDKUtils.getHeaderValue(LTSDKUtils.base64encode(userInfo.getUserID_V1())));
		mNetHeaderMap.put("useridV2",LTSDKUtils.getHeaderValue(LTSDKUtils.base64encode(userInfo.getUserID_V2())));
		mNetHeaderMap.put("palmId","0");
		mNetHeaderMap.put("oRole",LTSDKUtils.getHeaderValue(roleInfo.getPlayerid()));
		mNetHeaderMap.put("oServer",LTSDKUtils.getHeaderValue(roleInfo.getServerid()));
		mNetHeaderMap.put("actionId","0");
		mNetHeaderMap.put("gameType","1");
		mNetHeaderMap.put("deviceGroupId",LTSDKUtils.getHeaderValue(localInitData.getDeviceGroupId()));
		mNetHeaderMap.put("localeId",LTSDKUtils.getHeaderValue(localInitData.getLocaleId()));
		mNetHeaderMap.put("deviceIM",LTSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_imei")));
		mNetHeaderMap.put("deviceSerial",LTSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_serial")));
		// Empty until network init has stored a session in netInitData, so headers built before
		// then carry whatever the helper makes of an empty session.
		mNetHeaderMap.put("sessionId",LTSDKUtils.getHeaderValue(netInitData.getSessionId()));
		mNetHeaderMap.put("oToken",LTSDKUtils.getHeaderValue(LTSDKUtils.base64encode(netInitData.getSessionId())));
		mNetHeaderMap.put("userName",LTSDKUtils.getHeaderValue(LTSDKUtils.base64encode(userInfo.getUserName())));
		mNetHeaderMap.put("User-Agent",LTSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_ua")));
		// The advertising id may be missing from the map when the lookup thread in
		// initMapPhoneInfo has not finished yet. The header then carries the helper's value for a
		// null.
		mNetHeaderMap.put("advertising_id",LTSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_adid")));

		// 游戏生成的唯一设备Id
		String strUniqueId = LTBaseAccountNetLoginQuick.GetUserRandomDeviceId(getInstance().getmActivity());

		// This id is generated per user and device by the quick-login code; it is a separate value
		// from the deviceUniqueId field, which is set from the network.
		mNetHeaderMap.put("deviceUniqueID",LTSDKUtils.getHeaderValue(strUniqueId));

		mNetHeaderMap.put("userPhone",LTSDKUtils.getHeaderValue(LTSDKUtils.base64encode(userInfo.getUserPhone())));
		mNetHeaderMap.put("userEmail",LTSDKUtils.getHeaderValue(LTSDKUtils.base64encode(userInfo.getUserEmail())));
		mNetHeaderMap.put("deviceIDFV",String.valueOf(0));
		// cpuInfo, ISEmulator, gpuinfo and phoneinfojson are put as raw values, without the
		// getHeaderValue helper that wraps the other entries.
		mNetHeaderMap.put("cpuInfo",mMapPhoneInfo.get("p_info_cpuinfo"));

		mNetHeaderMap.put("deviceAndroidId",LTSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_androidid")));

		mNetHeaderMap.put("apkMd5",LTSDKUtils.getHeaderValue(LTSDKUtils.base64encode(apkFileMd5)));

		mNetHeaderMap.put("signKey",LTSDKUtils.getHeaderValue(LTSDKUtils.base64encode(mMapPhoneInfo.get("p_info_apksignkey"))));

		// isEmulator
		mNetHeaderMap.put("ISEmulator",mMapPhoneInfo.get("p_info_isemulator"));

		// Taken from the Activity on each call rather than from the device map.
		mNetHeaderMap.put("logDeviceId",LTSDKUtils.getLogDeviceId(mActivity));

		// GpuInfo
		mNetHeaderMap.put("gpuinfo",LTBaseConstant.GetHeaderGpuInfo());

		// phoneinfojson
		mNetHeaderMap.put("phoneinfojson",mMapPhoneInfo.get("p_info_phoneinfojson"));

		// 自动获取的用户语言
		if(LTSDKUtils.isEmpty(getHeaderUserLocale())){
			// The language comes from the string resource read by getHeaderUserLocale, and an
			// empty resource value is sent as the helper's form of an empty string.
			mNetHeaderMap.put("olanguage",LTSDKUtils.getHeaderValue(""));
		}else{
			mNetHeaderMap.put("olanguage",LTSDKUtils.getHeaderValue(getHeaderUserLocale()));
		}

		//   获取本地终端中的语言
        mNetHeaderMap.put("olocalcode",LTSDKUtils.getHeaderValue(LTSDKUtils.getLocale()));

		// The ids set through setmHoustonDevicesId and setmOaid are null until someone sets them,
		// so early headers carry the helper's value for a null.
		mNetHeaderMap.put("houstonDeviceId",LTSDKUtils.getHeaderValue(getmHoustonDevicesId()));
		mNetHeaderMap.put("oaid",LTSDKUtils.getHeaderValue(getmOaid()));

		Logs.i("LTHeader"," mNetHeaderMap keys = " + mNetHeaderMap.keySet());

		// The copy is made while still holding the lock, so callers can change or keep their map
		// without affecting the next call.
		return new HashMap<String, String>(mNetHeaderMap);
	}

	public Activity getmActivity() {
		return mActivity;
	}

	/**
	 * Must be called before initBaseData, parseLocalData and any header build, since all of them
	 * read this Activity.
	 */
	public void setActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	/** 初始化手机参数数据 */
	public synchronized void initMapPhoneInfo() {
	    // Replaces the whole map on each call. Values computed synchronously here include the apk
	    // signature, which is cached after its first successful compute.
	    Logs.fi("LTBaseSDKLog"," initMapPhoneInfo statr ");
		// A fresh map is created rather than cleared, so a map handed out earlier by
		// getMapPhoneInfo keeps its old contents.
		mMapPhoneInfo = new HashMap<String, String>();

		mMapPhoneInfo.put("p_info_imei",LTPhoneState.getInstance().getIM(mActivity));
		mMapPhoneInfo.put("p_info_mac",LTPhoneState.getInstance().getMacAddress(mActivity));
		mMapPhoneInfo.put("p_info_ua",LTPhoneState.getInstance().getPhoneUA(mActivity));
		mMapPhoneInfo.put("p_info_brand",LTPhoneState.getInstance().getPhoneBrand());
		mMapPhoneInfo.put("p_info_model",LTPhoneState.getInstance().getPhoneModel());
		mMapPhoneInfo.put("p_info_screensize",LTPhoneState.getInstance().getScreenSize(mActivity));

		mMapPhoneInfo.put("p_info_serial",LTPhoneState.getInstance().getSerial());
		mMapPhoneInfo.put("p_info_androidid",LTPhoneState.getInstance().getAndroidId(mActivity));
		mMapPhoneInfo.put("p_info_androidversion",LTPhoneState.getInstance().getAndroidVersion());
		mMapPhoneInfo.put("p_info_firmwareos",LTPhoneState.getInstance().getFirmwareOS());

		mMapPhoneInfo.put("p_info_udid",LTPhoneState.getInstance().getDeviceUdid(mActivity));

		mMapPhoneInfo.put("p_info_cpuinfo",LTBaseConstant.GetHeaderCpuInfo());
		mMapPhoneInfo.put("p_info_simtype",LTPhoneState.getInstance().getSimType(mActivity));
		mMapPhoneInfo.put("p_info_phonenum",LTPhoneState.getInstance().getMobile(mActivity));
		mMapPhoneInfo.put("p_info_devicetype",LTPhoneState.getInstance().getDeviceType(mActivity));

		// 模拟器
		mMapPhoneInfo.put("p_info_isemulator", LTSDKUtils.isEmulator(mActivity)?"1" : "0");
		// Emulator detection is stored as the string "1" or "0" so it fits the string-valued map
		// and goes straight into the ISEmulator header.
		mMapPhoneInfo.put("p_info_phoneinfojson",LTPhoneState.getInstance().getPhoneInfo());

		// 获取 Apk相关信息, md5 和APP 签名
		mMapPhoneInfo.put("p_info_apkmd5",getApkFileMD5Thread());
		// Uses the cached signature when setApplication already computed it; otherwise this
		// computes it from mApplication.
		mMapPhoneInfo.put("p_info_apksignkey",getApkSignMD5());

		// 获取googleAdId，未缓存时在线程中获取
		if(LTSDKUtils.isEmpty(GoogleAdvertisingId)){
			// When no advertising id was cached by setApplication, a background lookup fills it in
			// later. Until then the key is absent. Synchronizing on the instance keeps the late
			// put from overlapping a header build.
			new Thread(new Runnable() {
				@Override
				public void run() {
						try {
							String advertisingId = LTGetAdvertisingIdClient.getAdvertisingIdInfo(mActivity).getId();
							Logs.i("LTBaseSDKLog", "advertisingId" + advertisingId);
							// Writes into whichever map is current when the lookup finishes, not
							// necessarily the one built in this call.
							synchronized (LTBaseDataCollector.this) {
								mMapPhoneInfo.put("p_info_adid", advertisingId);
							}
						} catch (Exception e ) {
							e.printStackTrace();
						}
				}
			}).start();

		}else{
			// A cached id is put straight into the map, so no thread is started and the key is
			// present at once.
			Logs.i("LTBaseSDKLog", " initMapPhoneInfo GoogleAdvertisingId" + GoogleAdvertisingId);
			mMapPhoneInfo.put("p_info_adid", GoogleAdvertisingId);
		} 
		Logs.fi("LTBaseSDKLog"," initMapPhoneInfo end ");
	}

    /**
     * Properties.load on a byte stream decodes as ISO-8859-1. Re-encoding to those bytes and
     * decoding as UTF-8 recovers UTF-8 text written in the cfg files. A missing key gives a null
     * value; getBytes then throws, the catch logs it, and null is returned.
     */
    private String getPropertyString(Properties props, String key) {
        // 配置按 ISO-8859-1 读取，转为 UTF-8
        String value = props.getProperty(key);
        try {
            value = new String(value.getBytes("ISO-8859-1"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            Logs.fi("LTBaseSDKLog", "getPropertyString, props == " + props + " key = " + key);
        }
        // Returns the re-decoded text on success, the raw property value if decoding fails, and
        // null for a missing key.
        return value;
    }
	
	/** 解析本地配置数据 */
	public void parseLocalData(){
		// The guard lets this be called on its own, before initBaseData has created the config
		// object.
		if (localInitData == null) {
			localInitData = new LTInitDataLocalInfo();
		}

		Properties props = new Properties();
		// try-with-resources closes the asset stream on both the normal and the exception path.
		try (InputStream in = this.getmActivity().getAssets().open("ltgame.cfg")) {
			props.load(new BufferedInputStream(in));

			String value = null ;
			
			// initUrl may hold several URLs separated by '|'. The pipe is escaped because split
			// takes a regex: "a|b" becomes ["a","b"]. An empty value leaves the earlier URL list
			// in place.
			final String initUrl = getPropertyString(props, "initUrl");
            if (!LTSDKUtils.isEmpty(initUrl)) {
                localInitData.setInitUrl(initUrl.split("\\|"));
            }
            value = getPropertyString(props, "serviceId");
            localInitData.setServiceId(value);

            value = getPropertyString(props, "channelId");
            localInitData.setChannelId(value);

            value = getPropertyString(props, "deviceGroupId");
            localInitData.setDeviceGroupId(value);

            value = getPropertyString(props, "localeId");
            localInitData.setLocaleId(value);

            value = getPropertyString(props, "initStatisticsUrl");
            localInitData.setStatisticsUrl(value);

            value = getPropertyString(props, "initGscUrl");
            localInitData.setGscUrl(value);

            value = getPropertyString(props, "opid");
            localInitData.setOpid(value);

			value = getPropertyString(props, "promptNotistyle");
			localInitData.setPromptNotistyle(value);
			//读取游戏里的公告延时
			value = getPropertyString(props, "promptNotiDelayed");
			// Converted from seconds to milliseconds: 5 is stored as 5000. A non-numeric value
			// throws NumberFormatException, which goes to the catch below and leaves the CDN keys
			// that follow unread.
			if (!LTSDKUtils.isEmpty(value)) {
				long timer = Long.parseLong(value);
				localInitData.setPromptNotiDelayed(timer * 1000);
			}
            // A missing cdnDomains key gives null here, and cdnDataFormat then returns JSON that
            // holds only sourceDomain.
            String domains = getPropertyString(props, "cdnDomains");
            String sourceDomain = getPropertyString(props, "sourceDomain");
            localInitData.setCdnPathList(cdnDataFormat(domains, sourceDomain));
		} catch (Exception e) {
			// Any read or parse failure, including a missing ltgame.cfg, shows a long config-error
			// toast. Keys read before the failure keep their new values.
			e.printStackTrace();
			Logs.f("LTBaseSDKLog", "parseLocalData, e == " + e);

			//配置解析错误
			LTToast.makeText(getmActivity(), LTRhelperUtil.getString(getmActivity(), "ltbase_tip_cfgerror"), Toast.LENGTH_LONG);
		}
	}

    /**
     * Turns the pipe-separated domain list into comma-separated text inside a JSON object. Domains
     * "c1|c2" with source "s" give sourceDomain s and domainList c1,c2. The loop adds a comma
     * after every domain except the last.
     */
    private String cdnDataFormat(String domains, String sourceDomain) {
        JSONObject cdn = new JSONObject();
        try {
            cdn.put("sourceDomain", sourceDomain);
            StringBuffer buffer = new StringBuffer();
            // A null domains value throws here, and the second catch swallows it; sourceDomain has
            // already been put by then.
            String[] domainArr = domains.split("\\|");
            for (int i = 0; i < domainArr.length; i++) {
                buffer.append(domainArr[i]);
                if (i < domainArr.length - 1) {
                    buffer.append(",");
                }
            }
            cdn.put("domainList",buffer);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Always returns a JSON string, even after an exception, holding whatever was put before
        // the failure.
        return cdn.toString();
    }
	
	/** 解析本地悬浮球配置数据 */
	public void parseLocalFloatViewData() {
		// A missing key does not throw, because getPropertyString returns null, so each setter may
		// receive null.
		Logs.d("LTBaseSDKLog","初始化parseLocalFloatViewData");
		if (localFloatViewInitData == null) {
			localFloatViewInitData = new LTInitFloatViewInfo();
		}

		Properties props = new Properties();
		// A missing floatingbar.cfg goes straight to the catch, which turns the float view off.
		try (InputStream in = mActivity.getAssets().open("floatingbar.cfg")) {
			props.load(new BufferedInputStream(in));
			String value = null ;

			/** 悬浮球一级界面 */
			value = getPropertyString(props, "userCenter");
			localFloatViewInitData.setUserCenter(value);
			
			value = getPropertyString(props, "notice");
			localFloatViewInitData.setNotice(value);

			value = getPropertyString(props, "switchAccount");
			localFloatViewInitData.setSwitchAccount(value);
			
			value = getPropertyString(props, "logout");
			localFloatViewInitData.setLogout(value);

			value = getPropertyString(props, "customer");
			localFloatViewInitData.setCustomer(value);

			value = getPropertyString(props, "forum");
			localFloatViewInitData.setForum(value);

			/** 悬浮球位置设置*/
			value = getPropertyString(props, "leftOrRight");
			localFloatViewInitData.setLeftOrRight(value);


			value = getPropertyString(props, "margin");
			localFloatViewInitData.setMargin(value);

			value = getPropertyString(props, "topSize");
			localFloatViewInitData.setTopSize(value);

			value = getPropertyString(props, "spacing");
			localFloatViewInitData.setSpacing(value);

			/** 悬浮球方向 */
			value = getPropertyString(props, "viewOrientation");
			localFloatViewInitData.setViewOrientation(value);

			Logs.d("LTBaseSDKLog","parseLocalFloatViewData=" + localFloatViewInitData.toString());
			
			// Marked usable only after all layout keys are read. agreement is read after this
			// flag, and a failure there still ends in the catch, which turns the flag back off.
			localFloatViewInitData.setUseFloatView(true);

			value = getPropertyString(props, "agreement");
			localFloatViewInitData.setAgreement(value);
		} catch (Exception e) {
			e.printStackTrace();
			Logs.f("LTBaseSDKLog", "parseLocalFloatViewData, e == " + e);
			localFloatViewInitData.setUseFloatView(false);
		
		}
	}

    /** 在子线程中获取 advertisingId */
    private void getGoogleAdvertisingId() {

        // Does nothing when an id is already cached or no Application has been set. The lookup
        // runs off the main thread, and its result only reaches the device map if initMapPhoneInfo
        // runs after it finishes.
        Logs.fi("LTBaseSDKLog", " getGoogleAdvertisingId start ");
        if (!LTSDKUtils.isEmpty(GoogleAdvertisingId)) {
            return;
        } else {
            if (mApplication == null) {
                return;
            }
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String advertisingId = LTGetAdvertisingIdClient.getAdvertisingIdInfo(mApplication).getId();
						Logs.fi("LTBaseSDKLog", "getGoogleAdvertisingId advertisingId :  " + advertisingId);
						// Only the cached field is set here; the device map is not touched. A
						// lookup that throws leaves the field empty, so the next initMapPhoneInfo
						// starts its own lookup.
						GoogleAdvertisingId = advertisingId;
					} catch (Exception e ) {
						e.printStackTrace();
					}
				}
			}).start();
        }
    }
    
    /**
     * Computes the signature from mApplication once and caches it. An empty result is not counted
     * as cached, so the next call computes it again.
     */
    public String getApkSignMD5() {
    	if(!LTSDKUtils.isEmpty(apkSignInfo)){
    		return apkSignInfo;
    	} else {
    		Logs.fi("LTBaseSDKLog"," getApkSignMD5 start");
    		apkSignInfo = LTSDKUtils.getAppMD5Sign(mApplication);
    		Logs.fi("LTBaseSDKLog"," getApkSignMD5 end");
    		return apkSignInfo;
    	}
    }

    /**
     * Returns null until getApkFileMD5Thread has run, and an empty string after that.
     */
    public String getApkFileMd5() {
        return apkFileMd5;
    }




	/** 目前不计算 Apk 文件 MD5，未缓存时返回空串 */
	private String getApkFileMD5Thread() {
		if(!LTSDKUtils.isEmpty(apkFileMd5)){
			return apkFileMd5;
		} else {
			// Storing the empty string means later getters return "" instead of null.
			apkFileMd5 = "";
			return apkFileMd5;
		}
	}

	/** 获取用户登陆、登出参数
	 * 	除网络参数之外的设备来源信息
	 * */
	public synchronized String getNetSourceInfo() {
		// Synchronized like the header builder, so the map is read in one consistent state. A null
		// map means initMapPhoneInfo has not run yet, and an empty string is returned.
		Logs.i("LTBaseSDKLog", " getNetSourceInfo mMapPhoneInfo = " + mMapPhoneInfo);
		if(mMapPhoneInfo == null){
			Logs.f("LTBaseSDKLog", " 初始化设备信息错误。 ");
			return "";
		}
		Logs.i("LTBaseSDKLog", " getNetSourceInfo mMapPhoneInfotoString = " + mMapPhoneInfo.toString());

		String source  = "";
		try {
			// Fourteen pipe-separated fields: mac, two dashes, model, firmware, screen size, udid,
			// brand, imei, a fixed 0, SDK version, game version, resource version, and imei again.
			// Every value goes through StringTransformation.
			source += LTSDKUtils.StringTransformation(mMapPhoneInfo.get("p_info_mac")) + "|"  +
					"-" 															 + "|"      	      +
					"-"															 + "|"				  +
					LTSDKUtils.StringTransformation(mMapPhoneInfo.get("p_info_model"))  + "|"       +   // 设备名称
					LTSDKUtils.StringTransformation(mMapPhoneInfo.get("p_info_firmwareos"))     + "|"       +   // 操作系统
					LTSDKUtils.StringTransformation(mMapPhoneInfo.get("p_info_screensize")) + "|" +      // 屏幕尺寸
					LTSDKUtils.StringTransformation(mMapPhoneInfo.get("p_info_udid"))   + "|" +
					LTSDKUtils.StringTransformation(mMapPhoneInfo.get("p_info_brand")) + "|" +   // 品牌
					LTSDKUtils.StringTransformation(mMapPhoneInfo.get("p_info_imei")) + "|" +
					"0" + "|" + 																  // 网络
		    		LTSDKUtils.StringTransformation(LTBaseConstant.SDKVER) + "|" + 			  // sdk版本号
		    		LTSDKUtils.StringTransformation(mGameInfo.getGameVersion()) + "|" + 		  // 游戏客户端版本号
		    		LTSDKUtils.StringTransformation(mGameInfo.getGameResVersion())		+ "|" +  // 素材版本号
					LTSDKUtils.StringTransformation(mMapPhoneInfo.get("p_info_imei"));          // imei

		} catch (Exception e) {
			// If building the string throws, source keeps its initial empty value, because +=
			// assigns only after the whole expression has been evaluated.
			Logs.i("LTBaseSDKLog", " getNetSourceInfo e = " + e.getMessage());
		}
			return source;
	}
	
	/** 本地判断当前是否已登录 */
	public boolean isLogin() {
		// Logged in means a user object exists and it has a non-empty user id. It is a local check
		// only and asks no server.
		if (userInfo == null) {
			return false;
		}

		return !LTSDKUtils.isEmpty(userInfo.getUserID());
	}

	/**===================================== get/set ================================================*/
	/**用户数据*/
	public LTUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(LTUserInfo userInfo) {
		this.userInfo = userInfo;
	}
	
	/**角色数据*/
	public LTRoleInfo getRoleInfo() {
		return roleInfo;
	}

	public void setRoleInfo(LTRoleInfo mRoleInfo) {
		this.roleInfo = mRoleInfo;
	}
	
	/**充值数据*/
	public LTChargeInfo getChargeInfo() {
		return mChargeInfo;
	}

	public void setChargeInfo(LTChargeInfo mChargeInfo) {
		this.mChargeInfo = mChargeInfo;
	}

	/**游戏信息*/
	public LTGameInfo getGameInfo() {
		return mGameInfo;
	}

	public void setGameInfo(LTGameInfo mGameInfo) {
		this.mGameInfo = mGameInfo;
	}

	/** 网络初始化时获取的配置信息 */
	public LTInitDataInfo getNetInitData() {
		return netInitData;
	}

	public void setNetInitData(LTInitDataInfo netInitData) {
		this.netInitData = netInitData;
	}
	
	public LTInitNet getLTInitNet() {
		return mLTInitNet;
	}

	public void setLTInitNet(LTInitNet mLTInitNet) {
		this.mLTInitNet = mLTInitNet;
	}
		
	/** 心跳管理*/
	public LTAccountHeartBeat getLTAccountHeartBeat() {
		return mLTAccountHeartBeat;
	}

	public void setLTAccountHeartBeat(LTAccountHeartBeat mLTAccountHeartBeat) {
		this.mLTAccountHeartBeat = mLTAccountHeartBeat;
	}

	/** 更新信息 */
	public LTGameUpdateInfo getUpdateInfo() {
		return mUpdateInfo;
	}

	public void setUpdateInfo(LTGameUpdateInfo mUpdateInfo) {
		this.mUpdateInfo = mUpdateInfo;
	}
	
	/** 商品数据信息 */
	public HashMap<String,LTPropInfo> getPropsMap() {
		return propsMap;
	}

	public void setPropsMap(HashMap<String,LTPropInfo> propsMap) {
		this.propsMap = propsMap;
	}

	/** 游戏扩展回调 */
	private LTBaseExtendListener mLTBaseExtendListener;
	
	public void setLTBaseExtendListener(LTBaseExtendListener mLTBaseExtendListener) {
		this.mLTBaseExtendListener = mLTBaseExtendListener;
	}

	public LTBaseExtendListener getLTBaseExtendListener() {
		return  mLTBaseExtendListener;
	}
	
	/** 商品信息 返回商品信息
	 * mProductId 唯一识别码，游戏将通过这个值来判断玩家最终选择的价格钻石等
	 * */
	public LTPropInfo getLTPropInfo(String mProductId) {
		// Returns null for an unknown product id. propsMap is created by initBaseData, so this
		// must not be called before it.
		return propsMap.get(mProductId);
	}

	/** 本地数据配置信息 */
	public LTInitDataLocalInfo getLocalInitData() {
		return localInitData;
	}

	public void setLocalInitData(LTInitDataLocalInfo localInitData) {
		this.localInitData = localInitData;
	}
	
	/**  本地悬浮球配置信息 */
	public LTInitFloatViewInfo getLocalFloatViewInitData() {
		return localFloatViewInitData;
	}

	public void setLocalFloatViewInitData(LTInitFloatViewInfo localFloatViewInitData) {
		this.localFloatViewInitData = localFloatViewInitData;
	}

	/** 设置 Application 上下文对象 */
	public void setApplication(Application mApplication) {
		// Needs to run before initMapPhoneInfo for the cached advertising id and signature to be
		// reused there. The advertising id is fetched asynchronously; the signature is computed
		// synchronously on the calling thread.
		this.mApplication = mApplication;

        // 异步获取谷歌广告Id
		getGoogleAdvertisingId();
		// 获取 apkSign Md5值
		getApkSignMD5();

		// 获取Apk md5值
        getApkFileMD5Thread();
	}
	
	public Application getApplication() {
		return mApplication;
	}
	
	public LTBaseSDKListener getUnionSDKListener() {
		return mLTBaseSDKListener ;
	}

	public void setUnionSDKListener(LTBaseSDKListener mLTBaseSDKListener) {
		this.mLTBaseSDKListener = mLTBaseSDKListener;
	}

	/** 设置从网络获取的设备唯一Id */
	public void setDeviceUniqueId(String deviceUniqueId) {
		this.deviceUniqueId = deviceUniqueId;
	}

	public String getDeviceUniqueId() {
		return deviceUniqueId;
	}

	public void setGameRoleLoginType(int gameRoleLoginType) {
		this.GameRoleLoginType = gameRoleLoginType;
	}

	public int getGameRoleLoginType() {
		return GameRoleLoginType;
	}

	public HashMap<String, String> getMapPhoneInfo() {
		return mMapPhoneInfo;
	}

	// 停止心跳
	public void onDestroy() {
		// Stops the heartbeat only if initBaseData created one.
		if(mLTAccountHeartBeat != null){
			mLTAccountHeartBeat.stopHeartbeat();
		}
	}



	/** 检测是否需要检测检查是否开启公告或更新类型的 */
	public boolean checkOpenPrompt(){

		// Returns true as soon as any reason to show the prompt page is found: notice switch set
		// to 1, exit-game tip on, an update whose type is not 3, or an agreement version the user
		// has not accepted. Update type 3 with nothing else set returns false.
		if(getNetInitData().getNoticeSwitch() == 1){
			return true;
		}

		if(getNetInitData().isTipExitGame()){
			return true;
		}

		// getUpdateInfo stays null until update data has been set, and null counts as no update to
		// show.
		if(getUpdateInfo() != null && getUpdateInfo().getUpdateType() != 3){
			return  true;
		}

		// 检测是否需要显示协议
		if(LTBaseDataCollector.getInstance().isOpenAgreement()){
			// Checked last because it reads shared preferences, while the checks above only read
			// fields in memory.
			return  true;
		}

		return false;
	}

	/** 是否开启激活码*/
	public boolean checkActivateCodeSwitch(){
		// The activation-code window is on only when the server value is exactly 1.
		return getNetInitData().getOpenActivateWin() == 1;
	}


	// 退出游戏
	public void exitGame(){
		LTBaseUnionCallBack.exitGame();
	}

     /** 登陆验证
     * @param msg	加载提示信息
     * @param customMap 字段数据
     * @param mserverType 切换线路
     * */
    private LTBaseLoginVerify mLoginAuth = null;
    /**
     * Shows the loading view, then starts a verifier that is held in mLoginAuth until one of its
     * callbacks clears it. On success it reports the session id from netInitData, not the
     * userToken argument, along with the returned user info.
     */
    public void  loginCheck(String msg,HashMap<String,String> customMap,String mserverType){
    	isExecuteLogin = false;
    	LTLoading.show_Loading(getmActivity(), msg, false);
    	mLoginAuth = new LTBaseLoginVerify(getmActivity(),mserverType,new  LTBaseLoginVerify.OnCompleteListener() {

			@Override
			public void onComplete_Success(String userToken,String userInfo) {
				 mLoginAuth = null;
				 LTChannelsManage.getInstance().LoginVerifySuccess();
				 // Channel handling is told about the verification before the game's login
				 // callback fires.
				 LTBaseUnionCallBack.LoginSuccess(getInstance().netInitData.getSessionId(),userInfo);
			}
	
			@Override
			public void onComplete_Fail(int error_code, String msg) {
				mLoginAuth = null;
				// The verifier's own error code and message are passed through unchanged.
				LTBaseUnionCallBack.LoginFail(error_code, msg);
			}
		});
        mLoginAuth.start(customMap);
    	
    }
    
    /** 参数同上 */
    public void  switchloginCheck(String msg,HashMap<String,String> customMap,String mserverType){
    	// Same flow as loginCheck, but on success the role is replaced with an empty LTRoleInfo,
    	// since the previous role belongs to the old account, and userToken is reported.
    	isExecuteLogin = false;
    	LTLoading.show_Loading(getmActivity(), msg, false);
    	mLoginAuth = new LTBaseLoginVerify(getmActivity(),mserverType,new  LTBaseLoginVerify.OnCompleteListener() {

			@Override
			public void onComplete_Success(String userToken,String userInfo) {
				 mLoginAuth = null;
				 setRoleInfo(null);
				 setRoleInfo(new LTRoleInfo());
				 LTChannelsManage.getInstance().LoginVerifySuccess();
				 LTBaseUnionCallBack.SwitchingLoginSuccess(userToken,userInfo);
			}
	
			@Override
			public void onComplete_Fail(int error_code, String msg) {
				mLoginAuth = null;
				// Every verifier failure is reported as code 10 with an empty message, whatever
				// error the verifier gave.
				LTBaseUnionCallBack.SwitchingLoginFail(10, "");
			}
		});
        mLoginAuth.start(customMap);	
    	
    }

	/**
	 * Both short overloads fill in the localized loading text from the
	 * ltbase_net_logincheck_loading resource.
	 */
	public void  loginCheck(HashMap<String,String> customMap,String mserverType){
		loginCheck(LTRhelperUtil.getString(getmActivity(), "ltbase_net_logincheck_loading"), customMap, mserverType);
	}

	public void  switchloginCheck(HashMap<String,String> customMap,String mserverType){
		switchloginCheck(LTRhelperUtil.getString(getmActivity(), "ltbase_net_logincheck_loading"), customMap, mserverType);
	}



	/** 拼接 pcode：serviceId + channelId + deviceGroupId + localeId
	 *
	 * */
	public String getPcode(){
		// Plain concatenation with no separator: serviceId 12, channelId 3, deviceGroupId 4 and
		// localeId 5 give "12345". A null field appears as the text "null", because of how Java
		// joins strings.
		return LTBaseDataCollector.getInstance().getLocalInitData().getServiceId() +
						LTBaseDataCollector.getInstance().getLocalInitData().getChannelId() +
						LTBaseDataCollector.getInstance().getLocalInitData().getDeviceGroupId() +
						LTBaseDataCollector.getInstance().getLocalInitData().getLocaleId();

	}

	/** 生成 serviceCode：拼接设备与游戏信息后做 base64 编码
	 * */
	public String getServicecode(){
		// The dash and zero fillers go through the same value helper as the real fields, so every
		// piece is formatted alike.
		String string0 = "0";
		String string_ = "-";
		String tempRet = "";
		String pcode = getPcode();
		pcode = LTSDKUtils.getServiceCodeValue(pcode).trim();

		string0 = LTSDKUtils.getServiceCodeValue(string0);
		string_ = LTSDKUtils.getServiceCodeValue(string_);
		String _string_ = LTSDKUtils.getServiceCodeValue("-");

		String gameVersion = LTSDKUtils.getServiceCodeValue(LTBaseDataCollector.getInstance().getGameInfo().getGameVersion());
		String resVersion = LTSDKUtils.getServiceCodeValue(LTBaseDataCollector.getInstance().getGameInfo().getGameResVersion());

		String sdkVersion = LTSDKUtils.getServiceCodeValue(LTBaseConstant.SDKVER);

		// The pieces are joined with no delimiters, so their order alone decides the result;
		// reordering or adding one changes every code produced. The device map, game info and user
		// info must already exist, since they are read without null checks.
		tempRet =  pcode + LTSDKUtils.getServiceCodeValue(LTBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_mac")).trim()+ string_  +
				   _string_ + LTSDKUtils.getServiceCodeValue(LTBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_model")).trim() +
				   LTSDKUtils.getServiceCodeValue(LTBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_firmwareos")).trim() +
				   LTSDKUtils.getServiceCodeValue(LTBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_screensize")).trim() +
				   LTSDKUtils.getServiceCodeValue(LTBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_udid")).trim() +
				   LTSDKUtils.getServiceCodeValue(LTBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_brand")).trim() +
				   LTSDKUtils.getServiceCodeValue(LTBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_simtype")).trim() +
				   string0 + sdkVersion + gameVersion + resVersion +
				   LTSDKUtils.getServiceCodeValue(LTBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_imei")).trim() +
				   LTSDKUtils.getServiceCodeValue(LTBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_adid")).trim()+
				   LTSDKUtils.getServiceCodeValue(LTBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_phonenum"))+
				   LTSDKUtils.getServiceCodeValue("1.2.5")+ string_+
				   LTSDKUtils.getServiceCodeValue(LTBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_androidid")) +
				   LTSDKUtils.getServiceCodeValue(LTBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_apksignkey")) +
				   string_ + string_ 		+
				   LTSDKUtils.getServiceCodeValue(LTPhoneState.getInstance().getTotalMemorySize()) +
				   LTSDKUtils.getServiceCodeValue(String.valueOf(LTPhoneState.getInstance().getCPUNumber()))+
				   LTSDKUtils.getServiceCodeValue(LTPhoneState.getInstance().getMaxCPUFreq()) +
				   LTSDKUtils.getServiceCodeValue(LTPhoneState.getInstance().getCPUName()) +
				   LTSDKUtils.getServiceCodeValue(getApkFileMd5()) + string_  +
				   string_ + LTSDKUtils.getServiceCodeValue(getUserInfo().getUserID_V1()) +
				   LTSDKUtils.getServiceCodeValue(getUserInfo().getUserID_V2())+
				   LTSDKUtils.getServiceCodeValue(LTSDKUtils.getLogDeviceId(mActivity));

		Logs.i("LTBaseSDKLog", "getServicecode tempRet = " + tempRet);


		// The whole joined string is base64-encoded once; the logs above show both the raw and the
		// encoded form.
		String ret = LTSDKUtils.base64encode(tempRet);

		Logs.i("LTBaseSDKLog", "getServicecode ret = " + ret);

		return ret;
	}

	/**
	 *  处理游戏事件
	 * **/
     public void consumeGameEvent(int key) {

		// Game event 3 opens the floating view and 4 closes it; every other key is ignored.
		switch (key) {
			case 3:      // 打开悬浮球
				LTBaseSDK.getInstance(getInstance().mActivity).LTBaseSDKFloatViewFunction();
				break;
			case 4:       		 // 关闭悬浮球
				LTBaseSDK.getInstance(getInstance().mActivity).LTBaseSDKCloseFloatViewFunction();
				break;
			default:
				break;
		}
     }

     /**============ 公告 ================*/
	 /**
	  * 获取Unity 层实现的打开公告接口
	  * */
	public LTBaseSDKNoticeListener getLTBaseSDKNoticeListener() {
		return mLTBaseSDKNoticeListener;
	}
	/**
	 * 保存游戏中实现打开公告的接口
	 * */
	public void setLTBaseSDKNoticeListener(LTBaseSDKNoticeListener mLTBaseSDKNoticeListener) {
		this.mLTBaseSDKNoticeListener = mLTBaseSDKNoticeListener;
	}

	/** 打开页面 native/webivew混合页面
	 *  listenr: 标识:详情必传  SDK 需要游戏内自行实现的接口
	 *  noticeId :公告Id
	 *  sourceNum: 来源参数
	 *  time: 时间
	 * */
	public void  OpenAvtivtyDetils(String  noticeId,final String  sourceNum,final String time,LTBaseSDKActivityDetilsListener  listener){
		// The details object is kept in mDetiles, so a later activity result can be routed back to
		// it.
		mDetiles = new LTBaseNativeNoticeDetiles(getmActivity(),listener);
		String gameServerId = "";
		String roleId = "";
		// Without role data, the server id and role id are sent as empty strings rather than null.
		if( getRoleInfo() != null){
			gameServerId = getRoleInfo().getGameServerId();
			roleId = getRoleInfo().getRoleId();
		}
		mDetiles.sendGetNotice(noticeId,gameServerId,roleId,sourceNum,time);
	}

	/**
	 * @param requestCode		请求码
	 * @param resultCode		结果码
	 * @param data				OpenAvtivtyDetils以Intent形式填充的参数
	 *
	 * */
	public void OpenAvtivtyDetilsonActivityResult(int requestCode, int resultCode, Intent data){
		// Ignores results that arrive before any details page has been opened.
		if(mDetiles != null){
			mDetiles.OpenAvtivtyDetilsonActivityResult(requestCode,resultCode,data);
		}
	}

	 /**
	  * 获取当前登录方式
	  * */
	 public   int getCurrentUserLoginType(){
		 // Starts at 1 until set; the value is stored and returned as is.
		 return currentUserLoginType;
	 }
	 /**
	  * 设置当前登录方式
	  *
	  * */
	 public  void setCurrentUserLoginType(int currentLoginType){
		 currentUserLoginType = currentLoginType;
	 }
	 /**
	  * 获取AndroidMainfest中是否有配置当前属性
	  * @return
	  */
	 public Boolean getApplicationInfoBoolean(String metaKey) {
		 // Returns three kinds of result: null when the lookup throws, including when the app has
		 // no meta-data bundle; false when the key is absent; otherwise the stored boolean.
		 // Callers must allow for null.
		 Boolean isMetaBoolValue = null;

		 try {
			 ApplicationInfo info = getmActivity().getPackageManager()
					 .getApplicationInfo(getmActivity().getPackageName(),
							 PackageManager.GET_META_DATA);
			 isMetaBoolValue = info.metaData.getBoolean(metaKey, false);

		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 return  isMetaBoolValue;
	 }

	 /**
	  * Set only from the manifest flag in initBaseData or by the setter below, and false until
	  * either happens.
	  */
	 private  boolean LTBaseIsOversea;

	 public boolean isLTBaseIsOversea() {
		 return LTBaseIsOversea;
	 }

	 public void setLTBaseIsOversea(boolean LTBaseIsOversea) {
		 this.LTBaseIsOversea = LTBaseIsOversea;
	 }

	 /*缓存用户返回的登录信息*/
	private String  mReturnLoginUserInfo;

	/**
	 * Holds whatever login info string was last stored with the setter, and null before that.
	 */
	public String getmReturnLoginUserInfo() {
		 return mReturnLoginUserInfo;
	 }

	 public void setmReturnLoginUserInfo(String mReturnLoginUserInfo) {
		 this.mReturnLoginUserInfo = mReturnLoginUserInfo;
	 }

	 public boolean isZenmeLinOfficialLogin() {
		 return isZenmeLinOfficialLogin;
	 }

	 public void setZenmeLinOfficialLogin(boolean zenmeLinOfficialLogin) {
		 isZenmeLinOfficialLogin = zenmeLinOfficialLogin;
	 }

	 /*是否开启OpenGL版本，由AndroidMainfest中ltbase_OpenGlVER确定*/
	 public boolean isGetOPenVersion() {
		 return isGetOPenVersion;
	 }

	 // 获取用户是否需要默认显示加载界面
	 public boolean isShowAutoLoginUi() {
		 return isShowAutoLoginUi;
	 }

	 public void setShowAutoLoginUi(boolean showAutoLoginUi) {
		 isShowAutoLoginUi = showAutoLoginUi;
	 }

	 public String getUbiDnaId() {
		return UbiDnaId;
	}


	public void setUbiDnaId(String ubiDnaId) {
		UbiDnaId = ubiDnaId;
	}

	public LTBaseUserAgreementListener getmAgreementListener() {
		return mAgreementListener;
	}

	public void setmAgreementListener(LTBaseUserAgreementListener mAgreementListener) {
		this.mAgreementListener = mAgreementListener;
	}

	 // 渠道实名认证信息
	 public LTChanelsAuthentiInfo getLTChanelsAuthentiInfo() {
		 return mLTChanelsAuthentiInfo;
	 }

	 public void setLTChanelsAuthentiInfo(LTChanelsAuthentiInfo mLTChanelsAuthentiInfo) {
		 this.mLTChanelsAuthentiInfo = mLTChanelsAuthentiInfo;
	 }

	// 获取当前设置的区域标识
	public String getHeaderUserLocale() {
		// Read from a string resource each time, so it follows the resource set chosen for the
		// Activity's current locale.
		return  LTRhelperUtil.getString(getmActivity(),"ltbase_local_olanguage");
	}

	public Locale getmUserLocale() {
		return mUserLocale;
	}

	public void setmUserLocale(Locale mUserLocale) {
		this.mUserLocale = mUserLocale;

	}
	// 保存当前移动基础服 Id
	 public String getmHoustonDevicesId() {
		 return mHoustonDevicesId;
	 }

	 public void setmHoustonDevicesId(String mHoustonDevicesId) {
		 this.mHoustonDevicesId = mHoustonDevicesId;
	 }

	public boolean isGuestUpgrade() {
		return isGuestUpgrade;
	}

	public void setGuestUpgrade(boolean guestUpgrade) {
		isGuestUpgrade = guestUpgrade;
	}

    /**	清除当前用户和角色信息*/

	 public void clearCurrentUserInfo(){

		 // Each object is replaced with an empty one rather than left null, so code that reads
		 // user or role fields, such as getNetHeader, keeps working after logout.
		 if(LTBaseDataCollector.getInstance().getUserInfo() != null){
			 LTBaseDataCollector.getInstance().setUserInfo(null);
			 LTBaseDataCollector.getInstance().setUserInfo(new LTUserInfo());
		 }

		 if(LTBaseDataCollector.getInstance().getRoleInfo() != null){
			 LTBaseDataCollector.getInstance().setRoleInfo(null);
			 LTBaseDataCollector.getInstance().setRoleInfo(new LTRoleInfo());
		 }
	 }

	/**
	 * Takes the five characters that end four characters before the end of SDKVER. For a
	 * 20-character version that is indexes 11 to 15. A version shorter than nine characters
	 * throws, and the catch returns an empty string.
	 */
	public String getSDKChannelsID(){
		String  channelsInfo  = "";
		try{
			channelsInfo = LTBaseConstant.SDKVER.substring(LTBaseConstant.SDKVER.length() -9,LTBaseConstant.SDKVER.length()-4);
		}catch (Exception e){
			e.printStackTrace();
		}

		return channelsInfo;
	}



	 /**
	  * Reads the channel segment from getSDKChannelsID and logs it before comparing it with fixed
	  * ids.
	  */
	 public boolean getOtherLoginisAuth(){
         String sdkChannelsId = getSDKChannelsID();
         Logs.i("LTBaseSDKLog", " Success  sdkChannelsID: " + sdkChannelsId);

         if(LTSDKUtils.isEmpty(sdkChannelsId)){
			 return true;
		 }
		 if(sdkChannelsId.equals("10521")){
			 return true;
		 }
		 if(sdkChannelsId.equals("10522")){
			 return true;
		 }
		 if(sdkChannelsId.equals("10523")){
			 return true;
		 }
		 return true;
	 }

	 /** 根据当前协议版本号判断是否要显示协议 */
	 public  boolean isOpenAgreement(){
	 	// 开关为开启
		 if(getNetInitData().getAgreementSwitch().equals("1")){
		 	// 获取用户最后一次点击的是否可用的版本号
		 	String strLastAgreementVer =(String) LTSDKSPUtil.get(getmActivity(),"sp_agreement_version_Key","0");
            // The last accepted agreement version is read from preferences, defaulting to "0".
            // With the switch at "1", a stored "0" and a server "2" mean the agreement is shown; a
            // stored "2" means it is not.
            Logs.i("LTBaseSDKLog"," agreement_ver = " + strLastAgreementVer
				    + " getAgreementVersion " + getNetInitData().getAgreementVersion());
		 	// 判断是否为 最新
		 	if(!strLastAgreementVer.equals(getNetInitData().getAgreementVersion())){
		 		// Any difference in the version strings counts as new, including a server version
		 		// lower than the stored one.
		 		return true;
			}else{
		 		return  false;
			}
		 }
		 // When the agreement switch is not "1", the agreement is never shown, whatever version is
		 // stored.
		 return false;
	 }

	public String getmOaid() {
		return Oaid;
	}

	public void setmOaid(String oaid) {
		Oaid = oaid;
	}


	/**
	 * Sends the OS-version analytics event at most once per install. The preference flag is set
	 * only after the send call, so a send that throws before then is tried again next time.
	 */
	public void sendAnalyticsSystemVison(){

		// 获取当前不同 Api 版本系统
		int currentApiVersion = Build.VERSION.SDK_INT;
		String customAosLogKey = "";
		Logs.fi("LTBaseSDKLog", "currentApiVersion : " + currentApiVersion);

		// The flag is read with a default of false, so a fresh install always gets past this
		// check.
		Boolean isSended = (Boolean) LTSDKSPUtil.get(getInstance().getmActivity(),"ltbase_send_analytics",false);
		if(isSended){
			Logs.fi("LTBaseSDKLog", "sendAnalyticsSystemVison 已经发送过 ");
			return;
		}
		// Maps the API level to a key by Android major version. API 26 or 27 gives custom_aos8,
		// API 29 gives custom_aos10, and any level not listed, such as 31, falls to custom_aos3.
		switch (currentApiVersion) {
			case Build.VERSION_CODES.HONEYCOMB_MR2:
			case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
			case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
			case Build.VERSION_CODES.JELLY_BEAN:
			case Build.VERSION_CODES.JELLY_BEAN_MR1:
			case Build.VERSION_CODES.JELLY_BEAN_MR2:
			case Build.VERSION_CODES.KITKAT:
			case Build.VERSION_CODES.KITKAT_WATCH:
				customAosLogKey = "custom_aos4";
				break;
			case Build.VERSION_CODES.LOLLIPOP:
			case Build.VERSION_CODES.LOLLIPOP_MR1:
				customAosLogKey = "custom_aos5";
				break;
			case Build.VERSION_CODES.M:
				customAosLogKey = "custom_aos6";
				break;
			case Build.VERSION_CODES.N:
			case Build.VERSION_CODES.N_MR1:
				customAosLogKey = "custom_aos7";
				break;
			case Build.VERSION_CODES.O:
			case Build.VERSION_CODES.O_MR1:
				customAosLogKey = "custom_aos8";
				break;
			case Build.VERSION_CODES.P:
				customAosLogKey = "custom_aos9";
				break;
			case Build.VERSION_CODES.Q:
				customAosLogKey = "custom_aos10";
				break;
			case Build.VERSION_CODES.R:
				customAosLogKey = "custom_aos11";
				break;
			default:    // 其他版本
				customAosLogKey = "custom_aos3";
				break;
		}
		Logs.fi("LTBaseSDKLog", "sendAnalyticsSystemVison customAosLogKey： " + customAosLogKey);
		HashMap<String,Object> param = new HashMap<>();
		// The event is sent with an empty parameter map; the key alone carries the version bucket.
		LTBaseSDK.getInstance(getInstance().getmActivity()).LTBaseSDKSendAnalyticsInfoLog(customAosLogKey,param);
		// Written after the send call, marking the event as sent for every later launch.
		LTSDKSPUtil.put(getInstance().getmActivity(),"ltbase_send_analytics",true);
	}


}
