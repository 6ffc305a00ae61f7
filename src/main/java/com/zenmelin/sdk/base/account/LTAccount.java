/*
 * Chooses how an account screen is opened for the current user. Login reads the first stored user
 * record and either signs in silently through LTAccountLogin with the credential that record calls
 * for, or opens a login page through LTAccountLoginWebview. For the page, it uses a URL from the
 * collector's network init data. The bind, pay-upgrade, switch and user-centre methods also pick a
 * URL from the user's type and state. Logout marks the logged-in user as manual login and reports
 * success. Login, Login_autom, SwitchAccount and logout record the current login type on
 * LTBaseDataCollector: 0 for a silent login, 1 for a page-based one.
 */
package com.zenmelin.sdk.base.account;

import android.content.Context;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.account.ui.LTAccountLogin;
import com.zenmelin.sdk.base.account.ui.LTAccountLoginWebview;
import com.zenmelin.sdk.base.bean.LTUserInfo;
import com.zenmelin.sdk.base.bean.LTUserInfoDatabase;
import com.zenmelin.sdk.base.floatview.LTBaseFloatManager;
import com.zenmelin.sdk.base.jswebview.LTJsWebviewBase;
import com.zenmelin.sdk.base.view.LTToast;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import java.util.List;

public class LTAccount {

	/**
	 *
	 * 显示用户登录框(自动以及 登录界面)
	 */
	public static void Login(Context context) {

		// The stored list is read through the collector's activity, not the passed context. Only
		// the first entry decides the path, and an empty list goes straight to the first-time
		// login page.
		List<LTUserInfo> mUserList = LTUserInfoDatabase.getUserInfoList(LTBaseDataCollector.getInstance().getmActivity(),false, false);
		Logs.i("LTBaseSDKLog", " mUserList.size = "+mUserList.size());
		if (mUserList.size() > 0) {
			LTUserInfo mUserInfo = mUserList.get(0);
			Logs.i("LTBaseSDKLog", " mUserList.getUserLoginFlag = "+mUserInfo.getUserLoginFlag());
			// Silent path: login type 0 is recorded before any request starts. Tourists sign in by
			// user ID alone; other users replay the saved password with an identifier chosen
			// below.
			if (mUserInfo.getUserLoginFlag() == LTUserInfo.USER_LOGIN_AUTOM) {
				LTAccountLogin mLTAccountLogin = new LTAccountLogin(LTBaseDataCollector.getInstance().getmActivity());
				LTBaseDataCollector.getInstance().setCurrentUserLoginType(0);
				if (mUserInfo.getUserType() == LTUserInfo.USER_TYPE_Tourist) {// 匿名用户
					mLTAccountLogin.Login_TouristAuth(mUserInfo.getUserID());
				}else {
					// Records whose login type starts with "accessToken" or "thirdHidden" use the
					// token login with the stored user name, even if a phone number or email is
					// saved.
					if (mUserInfo.getUserLoginType().startsWith("accessToken") || mUserInfo.getUserLoginType().startsWith("thirdHidden")) {
						mLTAccountLogin.Login_AutoLogin_accessToken(mUserInfo.getUserName(), mUserInfo.getUserPwd(), mUserInfo);
					} else {
						// The identifier follows the current user type: "phone" sends the phone
						// number, "email" sends the email, and any other value falls back to the
						// user name.
						if (mUserInfo.getCurrentUserType().equals("phone")) {
							mLTAccountLogin.Login_AutoLogin(mUserInfo.getUserPhone(), mUserInfo.getUserPwd(),mUserInfo);
						}else if (mUserInfo.getCurrentUserType().equals("email")) {
							mLTAccountLogin.Login_AutoLogin(mUserInfo.getUserEmail(), mUserInfo.getUserPwd(),mUserInfo);
						}else {
							mLTAccountLogin.Login_AutoLogin(mUserInfo.getUserName(), mUserInfo.getUserPwd(),mUserInfo);
						}
					}
				}
			} else {
				// A stored user without the automatic flag gets the switch-login URL, whereas the
				// empty-list branch below opens the plain login URL.
				LTBaseDataCollector.getInstance().setCurrentUserLoginType(1);
				LTAccountLoginWebview.getInstance(context).show_webview_login(LTBaseDataCollector.getInstance().getNetInitData().getAccountSwittchLoginUrl());
			}
		} else {
			LTBaseDataCollector.getInstance().setCurrentUserLoginType(1);
			LTAccountLoginWebview.getInstance(context).show_webview_login(LTBaseDataCollector.getInstance().getNetInitData().getAccountLoginUrl());
		}
	}
	/**
	 * Repeats Login's check without acting: true only when a first stored user exists and carries
	 * the automatic-login flag.
	 */
	public static boolean isAutomLogin(){
		List<LTUserInfo> mUserList = LTUserInfoDatabase.getUserInfoList(LTBaseDataCollector.getInstance().getmActivity(),false, false);
		Logs.i("LTBaseSDKLog", " mUserList.size = "+mUserList.size());
		if (mUserList.size() > 0) {
			LTUserInfo mUserInfo = mUserList.get(0);
			Logs.i("LTBaseSDKLog", " mUserList.getUserLoginFlag = "+mUserInfo.getUserLoginFlag());
			if (mUserInfo.getUserLoginFlag() == LTUserInfo.USER_LOGIN_AUTOM) {
				return true;
			}
		}
		return false;
	}
	/**
	 *
	 * 直接显示用户登录界面
	 */
	public static void Login_autom(Context context){
		// Skips the stored-user check and opens the same switch-login page that Login shows for a
		// manually flagged user.
		LTBaseDataCollector.getInstance().setCurrentUserLoginType(1);
		LTAccountLoginWebview.getInstance(context).show_webview_login(LTBaseDataCollector.getInstance().getNetInitData().getAccountSwittchLoginUrl());
	}
	
	/**
	 *
	 * 直接用传入的值进行登录获取返回值
	 * @param context
	 * @param name
	 * @param password
	 */
	public static void Login(Context context, String name, String password) {
		// Passes the given name and password straight to LTBase_Login_SupportPreApi, leaving the
		// stored list and login type untouched.
		new LTAccountLogin(context).LTBase_Login_SupportPreApi(name, password);
	}
	
	/**
	 *
	 * 显示用户绑定界面
	 */
	public static void BindAccount(Context context, LTJsWebviewBase.ZenmeLin_Webview_Base_Close_callback mWebview_Base_Close_callback) {
		// Tourist and other-user accounts get the upgrade page. Any other type gets the bind page,
		// opened through the collector's activity instead of the passed context.
		if (LTBaseDataCollector.getInstance().getUserInfo().getUserType() == LTUserInfo.USER_TYPE_Tourist) { // 匿名用户
			LTAccountLoginWebview.getInstance(context).setWebview_Base_Close_callback(mWebview_Base_Close_callback);
			LTAccountLoginWebview.getInstance(context).show_webview(LTBaseDataCollector.getInstance().getNetInitData().getAccountUpgradeUrl());
		} else if (LTBaseDataCollector.getInstance().getUserInfo().getUserType() == LTUserInfo.USER_TYPE_OtherUser) {
			LTAccountLoginWebview.getInstance(context).setWebview_Base_Close_callback(mWebview_Base_Close_callback);
			LTAccountLoginWebview.getInstance(context).show_webview(LTBaseDataCollector.getInstance().getNetInitData().getAccountUpgradeUrl());
		} else {
			LTAccountLoginWebview.getInstance(LTBaseDataCollector.getInstance().getmActivity()).setWebview_Base_Close_callback(mWebview_Base_Close_callback);
			LTAccountLoginWebview.getInstance(LTBaseDataCollector.getInstance().getmActivity()).show_webview(LTBaseDataCollector.getInstance().getNetInitData().getAccountBindUrl());
		}
	}
	
	/**
	 *
	 * 显示用户 支付时 匿名账号升级界面
	 */
	public static void BindAccount_PAY(Context context, LTJsWebviewBase.ZenmeLin_Webview_Base_Close_callback mWebview_Base_Close_callback) {
		// The callback is installed once, up front, because every branch below shows its page
		// through getInstance(context).
		LTAccountLoginWebview.getInstance(context).setWebview_Base_Close_callback(mWebview_Base_Close_callback);

		if (LTBaseDataCollector.getInstance().getUserInfo().getUserType() == LTUserInfo.USER_TYPE_Tourist) { // 匿名用户
			LTAccountLoginWebview.getInstance(context).show_webview(LTBaseDataCollector.getInstance().getNetInitData().getPayUpgradeUrl());
		} else if (LTBaseDataCollector.getInstance().getUserInfo().getUserType() == LTUserInfo.USER_TYPE_OtherUser) {
			LTAccountLoginWebview.getInstance(context).show_webview(LTBaseDataCollector.getInstance().getNetInitData().getPayUpgradeUrl());
		} else { // 普通用户， 判断用户 是否有完成实名认证
			// A regular user gets the pay upgrade page only when init data requires identity
			// checks (value 1) and the identity is "0" or "-1". For example, with the setting at 1
			// and identity "1", the bind page opens instead, as it also does whenever the setting
			// is not 1.
			if (LTBaseDataCollector.getInstance().getNetInitData().getPayIdentityAuth() == 1) { // 需要进行用户实名认证
				if ("0".equals(LTBaseDataCollector.getInstance().getUserInfo().getUserIdentity()) || "-1".equals(LTBaseDataCollector.getInstance().getUserInfo().getUserIdentity())) {
					LTAccountLoginWebview.getInstance(context).show_webview(LTBaseDataCollector.getInstance().getNetInitData().getPayUpgradeUrl());
				} else {
					LTAccountLoginWebview.getInstance(context).show_webview(LTBaseDataCollector.getInstance().getNetInitData().getAccountBindUrl());
				}
			} else {
				LTAccountLoginWebview.getInstance(context).show_webview(LTBaseDataCollector.getInstance().getNetInitData().getAccountBindUrl());
			}
		}
	}
	
	/**
	 *
	 * 切换账号
	 * 
	 * @param context
	 */
	public static void SwitchAccount(Context context) {
		LTBaseDataCollector.getInstance().setCurrentUserLoginType(1);
		// The switch mark is set on the webview before the page is shown.
		LTAccountLoginWebview.getInstance(context).SetisSwittch(true);
		LTAccountLoginWebview.getInstance(context).show_webview_login(LTBaseDataCollector.getInstance().getNetInitData().getAccountSwittchLoginUrl());
	}
	
	public static void UserCenter(Context context) {
		// Without a logged-in user, a localized error toast is shown and no page opens;
		// UserCenter_Menu applies the same guard.
		if (!LTBaseDataCollector.getInstance().isLogin()) {
			LTToast.makeText(LTBaseDataCollector.getInstance().getmActivity(),
					LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(), "ltbase_tip_useriderror"), 0);
			return;
		}
		LTAccountLoginWebview.getInstance(context).show_webview(LTBaseDataCollector.getInstance().getNetInitData().getAccountIndex());
	}

	public static void UserCenter_Menu(Context context) {
		if (!LTBaseDataCollector.getInstance().isLogin()) {
			LTToast.makeText(LTBaseDataCollector.getInstance().getmActivity(),
					LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(), "ltbase_tip_useriderror"), 0);
			return;
		}
		LTAccountLoginWebview.getInstance(context).show_webview(LTBaseDataCollector.getInstance().getNetInitData().getAccountMenuUrl());
	}
	
	/**
	 * 用户登出
	 */
	public static void logout() {
		// The floating view is hidden first, whether or not anyone is logged in.
		LTBaseFloatManager.getInstance().gone();
		Logs.i("LTBaseSDKLog"," logout start ");
		// Only a logged-in user is rewritten to manual login and saved. As a result, Login and
		// isAutomLogin will not treat that record as automatic when it is read back first.
		if (LTBaseDataCollector.getInstance().isLogin()) {
			Logs.i("LTBaseSDKLog"," logout 当前为登录状态。重置当前用户为不自动登录 ");
			LTBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(LTUserInfo.USER_LOGIN_MANUAL);
			LTUserInfoDatabase.save(LTBaseDataCollector.getInstance().getmActivity(), LTBaseDataCollector.getInstance().getUserInfo());
		}
		// The login type reset and the LogoutSuccess callback run on every call, even when nobody
		// was logged in.
		LTBaseDataCollector.getInstance().setCurrentUserLoginType(1);
		Logs.i("LTBaseSDKLog"," logout end  LogoutSuccess ");
		LTBaseUnionCallBack.LogoutSuccess();
	}

	
	public static boolean checkUserType() {
		// True only for the member user type; tourists and other users give false.
		return LTBaseDataCollector.getInstance().getUserInfo().getUserType() == LTUserInfo.USER_TYPE_Member ? true : false;
	}
	
}
