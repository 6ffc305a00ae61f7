/*
 * Adapts Facebook login to the channel interface. Init creates a CallbackManager and registers
 * mFacebookLoginCallback with the LoginManager. Login logs out and then either opens the Facebook
 * login screen or, when it holds a live token, goes straight to LoginSuccess. The login result
 * comes back through onActivityResult, which hands it to the CallbackManager, and that in turn
 * calls mFacebookLoginCallback. LoginSuccess makes sure a current Profile exists, fetching one
 * from the Graph API when needed, and then reports the token to the listener set by
 * setFBOnCompleteListener. Payment, user center, floating frame, account switching and lifecycle
 * hooks do no work beyond logging or returning fixed values.
 */
package com.zenmelin.android.channels.FBLoginLibrary;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.Utility;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zenmelin.sdk.base.channels.LTChannelsBaseInterface;
import com.zenmelin.sdk.utils.Log.Logs;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * desc   : Facebook Login composition
 */
public class LTBase_FBLogin_Charging extends LTChannelsBaseInterface {
	/**
	 * User center, logout and account switching are all reported as not enabled for this channel.
	 */
	@Override
	public boolean isUserCenterEnable() {
		return false;
	}

	@Override
	public boolean isLogoutEnable() {
		return false;
	}

	@Override
	public boolean isSwitchAccountEnable() {
		return false;
	}

	/**
	 * User id prefix for this platform; it is public and is not read anywhere inside this class.
	 */
	public static final String userPlatformId = "0231";//userid前辍
	private static final String Log = "ltfblogin";
	private static final String Log_Tag = " FBPlay ==> ";
	private Activity mActivity;
	/**
	 * Null until Init runs; onActivityResult checks for null, so results that arrive before Init
	 * are dropped.
	 */
	public CallbackManager callbackManager;
	/**
	 * 透过这个權限來確認這個 app 是否有取得使用者的狀態
	 */
	public static final String STATUS = "user_status";
	/**
	 * facebook 用户中心最起碼的使用者訊息。
	 */
	public static final String PROFILE = "public_profile";
	/**
	 * 透過這個權限取使用者的朋友名單資料。(僅取得使用相同 app 的用戶)。
	 */
	public static final String FRIENDS = "user_friends";

	/**
	 * The activity is kept so that Login can open the Facebook login screen from it.
	 */
	public LTBase_FBLogin_Charging(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * Optional; every callback path checks it for null, so without a listener login results are
	 * only logged.
	 */
	private LTFBOnCompleteListener mLTFBOnCompleteListener;

	public void setFBOnCompleteListener(LTFBOnCompleteListener listener) {
		this.mLTFBOnCompleteListener = listener;
	}

	@Override
	public void Init() {
		Logs.i(Log, Log_Tag + " Init start ");
		callbackManager = com.facebook.CallbackManager.Factory.create();
		// Registering here means Init must run before Login, or the login result has no callback
		// to reach.
		LoginManager.getInstance().registerCallback(callbackManager, mFacebookLoginCallback);
	}

	@Override
	public boolean Analysis_ChargrInfo(JSONObject result) {
		// Always accepts the charge info, since this channel has no payment.
		return true;
	}

	@Override
	public void ShowFloatFrame() {

	}

	@Override
	public void CloseFloatFrame() {

	}

	@Override
	public void Goto_UserCenter() {

	}

	@Override
	public boolean Pay() {
		Logs.i(Log, Log_Tag + " Pay start ");
		return false;
	}

	@Override
	public boolean Login() {
		Logs.i(Log, Log_Tag + " Login start ");
		//facebook 登录前先 登出.
		LoginManager.getInstance().logOut();

		Profile profile = Profile.getCurrentProfile();
		AccessToken accessToken = AccessToken.getCurrentAccessToken();//如果App以前登录过，这个token会被保存，我可以很容易得到，不过你需要检查看这个token是否过期

		boolean isLoggedIn = (accessToken != null && !accessToken.isExpired());

		Logs.i(Log, Log_Tag + " Login isLoggedIn = " + isLoggedIn);
		if (!isLoggedIn) {
			// Requests the three read permissions; the outcome arrives later through
			// onActivityResult and mFacebookLoginCallback, not as the return value.
			LoginManager.getInstance().logInWithReadPermissions(mActivity,
					Arrays.asList(STATUS, PROFILE, FRIENDS));
		} else {
			Logs.i(Log, Log_Tag + " Login 有登录状态，"
					+ "facebookUserID = " + accessToken.getUserId()
					+ " getApplicationId = " + accessToken.getApplicationId());

			if (profile != null) {
				Logs.i(Log, Log_Tag + " currentProfile  facebookId = " + profile.getId()
						+ " facebookName = " + profile.getName());
			}
			LoginSuccess(accessToken);
		}
		// Returns true on both paths, meaning the login was started, not that it succeeded.
		return true;
	}

	/**
	 * 登录成功
	 */
	public void LoginSuccess(final AccessToken accessToken) {
		// With no cached profile, the listener is told only after the Graph request finishes; with
		// a cached profile, it is told at once on the calling thread.
		Profile profile = Profile.getCurrentProfile();
		if(profile == null){
			Utility.getGraphMeRequestWithCacheAsync(accessToken.getToken(), new Utility.GraphMeRequestWithCacheCallback() {
				@Override
				public void onSuccess(JSONObject userInfo) {
					String userId = userInfo.optString("id");
					// Without a user id, stop here without notifying the listener.
					if (userId == null) {
						return;
					}
					String linkUriString = userInfo.optString("link");
					Uri linkUri = (linkUriString == null ? null : Uri.parse(linkUriString));

					Profile profile = new Profile(
							userId,
							userInfo.optString("first_name"),
							userInfo.optString("middle_name"),
							userInfo.optString("last_name"),
							userInfo.optString("name"),
							linkUri);
					// Caching the built profile lets the next LoginSuccess skip the Graph request
					// and notify directly.
					Profile.setCurrentProfile(profile);
					if (mLTFBOnCompleteListener != null) {
						mLTFBOnCompleteListener.onCompleted(accessToken);
					}
				}

				@Override
				public void onFailure(FacebookException e) {
					// A failed profile request still reports the login as completed with the
					// token, so the caller still gets a completion callback.
					Logs.i(Log, " FBPlay ==> Got unexpected exception: " + e);
					if (mLTFBOnCompleteListener != null) {
						mLTFBOnCompleteListener.onCompleted(accessToken);
					}
				}
			});

		}else{
			if (mLTFBOnCompleteListener != null) {
				mLTFBOnCompleteListener.onCompleted(accessToken);
			}
		}
	}

	@Override
	public void Destroyed() {
		Logs.i(Log, Log_Tag + " Destroyed start ");
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void SwitchAccount() {
		Logs.i(Log, Log_Tag + " SwitchAccount start ");
	}

	@Override
	public void logout() {
		Logs.i(Log, Log_Tag + " logout start ");
		// Clears the Facebook session; no listener is called.
		LoginManager.getInstance().logOut();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logs.i(Log, Log_Tag + " onActivityResult >  requestCode = " + requestCode + " resultCode = " + resultCode + "  data = " + data);
		// Only results with this request code go to the CallbackManager; results from other
		// activities are logged and ignored.
		if (requestCode == 64206) {
			if (callbackManager != null) {
				callbackManager.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	private FacebookCallback<LoginResult> mFacebookLoginCallback = new
			FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					Logs.i(Log, Log_Tag + " onSuccess callbackManager = " + loginResult.getAccessToken().toString());
					AccessToken fbAccessToken = loginResult.getAccessToken();
					Logs.i(Log, Log_Tag + " onSuccess fbAccessToken = " + fbAccessToken.getUserId());

					// The profile fetch runs in the background, so the profile may still be null
					// right after it; LoginSuccess handles that case with its own request.
					Profile.fetchProfileForCurrentAccessToken();
					Profile currentProfile = Profile.getCurrentProfile();
					if (currentProfile != null) {
						Logs.i(Log, Log_Tag + " currentProfile  facebookId = " + currentProfile.getId()
								+ " facebookName = " + currentProfile.getName());
					}
					LoginSuccess(loginResult.getAccessToken());
				}

				@Override
				public void onCancel() {
					Logs.i(Log, Log_Tag + " onCancelonCancelonCancelonCancel ");
					if (mLTFBOnCompleteListener != null) {
						// A cancel goes to the listener's onCancel rather than onCompleted, so
						// callers can tell the two outcomes apart.
						mLTFBOnCompleteListener.onCancel();
					}
				}

				@Override
				public void onError(FacebookException error) {
					Logs.i(Log, Log_Tag + " onErroronErroronErroronError error = " + error.toString());
					if (mLTFBOnCompleteListener != null) {
						// Errors are passed to the listener unchanged.
						mLTFBOnCompleteListener.onError(error);
					}
				}
			};
}
