/*
 * Front door for account actions requested by the game. Login and switch requests first pass
 * announcement gates: the web prompt, and for login only, the native login notice. Each gate
 * records which flow should follow and returns early while it is pending. Once past them, the work
 * is posted to a main-looper Handler, which picks between the built-in LTAccount path and the
 * channel manager. checkLogin blocks re-entry and starts network init when init data lacks a user
 * centre URL. LTAccountSetGameInfo copies role data into the collector, sends register or login
 * logs, and forwards the role to the channel manager.
 */
package com.zenmelin.sdk.base.account;

import android.os.Handler;
import android.os.Looper;

import com.bh.sdk.Interface.LTBaseSDK;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNetBindGame;
import com.zenmelin.sdk.base.account.prompt.LTPromptWebview;
import com.zenmelin.sdk.base.bean.LTRoleInfo;
import com.zenmelin.sdk.base.channels.LTChannelsManage;
import com.zenmelin.sdk.base.floatview.LTBaseFloatView;
import com.zenmelin.sdk.base.nativeNotice.LTBaseNativeNoticeManage;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.base.view.LTLoading;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import java.util.HashMap;

/**
 * Lazily created singleton. It routes account calls either to LTAccount or to the channel manager,
 * depending on isZenmeLinOfficial.
 */
public class LTAccountEntry {
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built object to
	 * other threads.
	 */
	private static volatile LTAccountEntry instance;
	/**
	 * Bound to the main looper, so every posted runnable runs on the UI thread whatever thread
	 * called in.
	 */
	private Handler mHandler;

	public LTAccountEntry() {
		super();
		mHandler = new Handler(Looper.getMainLooper());
	}

	public static LTAccountEntry getInstance() {
		if (instance == null) {
			synchronized (LTAccountEntry.class) {
				if (instance == null) {
					instance = new LTAccountEntry();
				}
			}
		}
		return instance;
	}

	public void LTAccountLogin() {
		Logs.fi("LTBaseSDKLog","LTAccountEntry, LTAccountLogin  checkOpenPrompt == " +LTBaseDataCollector.getInstance().checkOpenPrompt()+" ISPromptOver = "+LTPromptWebview.ISPromptOver);
		// While the prompt is pending, the follow-up flow is marked as login and the prompt page
		// is opened only if one is not already running, so repeated calls do not stack pages.
		if (LTBaseDataCollector.getInstance().checkOpenPrompt() && !LTPromptWebview.ISPromptOver) { // 检查公告是否开启，是否已经完成公告步骤。
			LTPromptWebview.ISPromptPostFlow = LTPromptWebview.PromptPostFlow_Login; // 标记后续流程为 登录账号
			if (!LTPromptWebview.ISPromptstart) { // 判断是否正在执行公告
				Logs.i("LTBaseSDKLog"," 登录账号 开始执行 执行公告接口 ");
				new LTPromptWebview(LTBaseDataCollector.getInstance().getmActivity()).show_webview(LTBaseDataCollector.getInstance().getNetInitData().getAccountPromptUrl());
			}
			return;
		}
		
		 //原生 新公告。 
		Logs.fi("LTBaseSDKLog","LTAccountEntry, LTAccountLogin  getLoginNoticeStatus == " +LTBaseNativeNoticeManage.getInstance().getLoginNoticeStatus()+" ISPromptstart = "+LTBaseNativeNoticeManage.ISPromptstart);
		// The native login notice is shown, on the activity's UI thread, unless its status is 2 or
		// it is already marked as started; login then stops here. Otherwise ISPromptstart is
		// cleared and login proceeds, including the case where a notice was already marked as
		// started.
		if (!(LTBaseNativeNoticeManage.getInstance().getLoginNoticeStatus() == 2) && !LTBaseNativeNoticeManage.ISPromptstart) {
			LTBaseNativeNoticeManage.ISPromptPostFlow = 1; // 标记后续流程为 登录账号	
			Logs.i("LTBaseSDKLog"," 登录账号 开始执行 执行登陆公告接口 ");
			(LTBaseDataCollector.getInstance().getmActivity()).runOnUiThread(new Runnable() {
				public void run() {
					LTBaseNativeNoticeManage.getInstance().showAutomaticNotice();
				}
			});
			return;
		}else {
			LTBaseNativeNoticeManage.ISPromptstart = false;
		}

		Logs.fi("LTBaseSDKLog","LTAccountEntry, LTAccountLogin  isZenmeLinOfficial == " +LTBaseDataCollector.isZenmeLinOfficial);
		// isZenmeLinOfficial is read when the runnable runs on the main thread, not at call time.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// When the official flag is set, the built-in LTAccount flow runs and that choice
				// is recorded on the collector; otherwise the channel manager's Login runs.
				if (LTBaseDataCollector.isZenmeLinOfficial) {
					LTBaseDataCollector.getInstance().setZenmeLinOfficialLogin(true);
					LTAccount.Login(LTBaseDataCollector.getInstance().getmActivity());
				} else {
					LTBaseDataCollector.getInstance().setZenmeLinOfficialLogin(false);
					LTChannelsManage.getInstance().Login();
				}
			}
		});
	}

	public void LTAccountLogout() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Same dispatch for logout, with no announcement gate in front.
				if (LTBaseDataCollector.isZenmeLinOfficial) {
					LTAccount.logout();
				} else {
					LTChannelsManage.getInstance().logout();
				}
			}
		});
	}

	public boolean checkLogin(int initType) {
		// The first call sets isExecuteLogin and this method never clears it, so later calls
		// return false until other code resets the flag.
		if (LTBaseDataCollector.isExecuteLogin) {// 正在执行登录中。
			Logs.i("LTBaseSDKLog","checkLogin IsExecute == true");
			return false;
		}else {
			LTBaseDataCollector.isExecuteLogin = true;
		}
		// An empty user centre URL is treated as missing init data. Loading is shown, then init is
		// started with initType, or initType is passed through setflag if init is already running.
		// Either way the result is false.
		if (LTSDKUtils.isEmpty(LTBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl())) {// 用户中心地址为空时，请求初始化
			LTLoading.show_Loading(LTBaseDataCollector.getInstance().getmActivity(),
					LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(), "ltbase_tip_loading"), false);
			if (!LTBaseDataCollector.getInstance().getLTInitNet().isInitNeting()) {
				LTBaseDataCollector.getInstance().getLTInitNet().startInit(initType);
			}else {
				LTBaseDataCollector.getInstance().getLTInitNet().setflag(initType);
			}
			return false;
		}
			Logs.i("LTBaseSDKLog"," LTBaseDataCollector.getInstance().getNetInitData() getOpenActivateWin = " + LTBaseDataCollector.getInstance().getNetInitData().getOpenActivateWin());
		// True only when the guard was free and the user centre URL is present.
		return true;
	}
	

	public void LTAccountSwitchAccount() {
		// Same web prompt gate as login, but with the switch-account follow-up; the native login
		// notice is not checked here.
		if (LTBaseDataCollector.getInstance().checkOpenPrompt() && !LTPromptWebview.ISPromptOver) { // 检查公告是否开启，是否已经完成公告步骤。
			LTPromptWebview.ISPromptPostFlow = LTPromptWebview.PromptPostFlow_SwitchLogin; // 标记后续流程为 切换账号
			if (!LTPromptWebview.ISPromptstart) { // 判断是否正在执行公告
				Logs.i("LTBaseSDKLog"," 切换账号 开始执行 执行公告接口 ");
				new LTPromptWebview(LTBaseDataCollector.getInstance().getmActivity()).show_webview(LTBaseDataCollector.getInstance().getNetInitData().getAccountPromptUrl());
			}
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (LTBaseDataCollector.isZenmeLinOfficial) {
					LTAccount.SwitchAccount(LTBaseDataCollector.getInstance().getmActivity());
				} else {
					LTChannelsManage.getInstance().SwitchAccount();;
				}
			}
		});
	}
	
	public void LTAccountGoCenter() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (LTBaseDataCollector.isZenmeLinOfficial) {
					// LTAccount.UserCenter shows a toast instead of a page when nobody is logged
					// in.
					LTAccount.UserCenter(LTBaseDataCollector.getInstance().getmActivity());
				} else {
					LTChannelsManage.getInstance().Goto_UserCenter();
				}
			}
		});
	}

	public void LTFloatViewFunction() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Show and remove both fetch the float view for the collector's current activity,
				// on the main thread.
				LTBaseFloatView.getInstance(LTBaseDataCollector.getInstance().getmActivity()).show();
			}
		});
	}

	public void LTCloseFloatViewFunction() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				LTBaseFloatView.getInstance(LTBaseDataCollector.getInstance().getmActivity()).removeView();
			}
		});
	}

	// 游戏传入服务器信息接口
	/* @param roleLoginType 游戏服务器状态。
	 * 0: 只更新角色信息，不修改角色登录类型
	 * 1. 表示 角色登录
	 * 2: 角色注册 创建角色成功后调用此接口
	 */
	public void LTAccountSetGameInfo(int roleLoginType, LTRoleInfo info) {
		Logs.i("LTBaseSDKLog","LTAccountSetGameInfo, gameservername == " + info.getServername() + ", gameserverid == " + info.getServerid() + ", rolename == " + info.getRoleName()
				+ ", roleid == " + info.getRoleId() + ", rolelv == " + info.getRoleLv() + ", roleviplv == " + info.getRoleVipLv());

		// Type 0 keeps the previously stored role login type. Any other value replaces it, but
		// only 1 and 2 trigger a log below.
		if (roleLoginType != 0) {
			LTBaseDataCollector.getInstance().setGameRoleLoginType(roleLoginType);
		}
		// Each role field is copied onto the collector's role object; the passed info itself is
		// not stored.
		LTBaseDataCollector.getInstance().getRoleInfo().setServername(info.getServername());
		LTBaseDataCollector.getInstance().getRoleInfo().setServerid(info.getServerid());
		LTBaseDataCollector.getInstance().getRoleInfo().setRoleName(info.getRoleName());
		LTBaseDataCollector.getInstance().getRoleInfo().setPlayerid(info.getRoleId());
		LTBaseDataCollector.getInstance().getRoleInfo().setRolelevel(info.getRoleLv());
		LTBaseDataCollector.getInstance().getRoleInfo().setViplevel(info.getRoleVipLv());
		LTBaseDataCollector.getInstance().getRoleInfo().setExtension(info.getExtension());
		LTBaseDataCollector.getInstance().getRoleInfo().setLaborunion(info.getLaborunion());
		LTBaseDataCollector.getInstance().getRoleInfo().setRoleCreateTime(info.getRoleCreateTime());
		LTBaseDataCollector.getInstance().getRoleInfo().setRoleLevelMTime(info.getRoleLevelMTime());

		// Payload shared by both log events: state "2" plus the role and VIP levels.
		HashMap<String,Object> map = new HashMap<>();
		try {
			map.put("state","2");
			map.put("roleLevel", info.getRoleLv());
			map.put("roleVipLevel", info.getRoleVipLv());
		}catch (Exception e){
			e.printStackTrace();
		}

		// Type 2 sends event "6" role-register. Type 1 sends "7" role-login and also starts the
		// game-binding request. Any other value sends no log.
		if (roleLoginType == 2) {
			// 创建角色信息上报
			LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity()).LTBaseSDKSendGameInfoLog("6", "role-register", map);
		} else if (roleLoginType == 1) {
			// 角色登录信息上报
			LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity()).LTBaseSDKSendGameInfoLog("7", "role-login", map);

			// 角色登陆时 ,发起绑定请求。
			new LTBaseAccountNetBindGame(LTBaseDataCollector.getInstance().getmActivity()).bindGame();
		}
		// The channel manager receives the role for every type, including 0.
		LTChannelsManage.getInstance().SendRoleInfo(roleLoginType, info.getServerid(), info.getRoleName(), info.getRoleId());
	}
}
