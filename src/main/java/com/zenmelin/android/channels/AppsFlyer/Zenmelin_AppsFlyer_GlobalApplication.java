/*
 * Starts AppsFlyer when the app process is created. onCreate calls init with the application
 * itself. init reads the SDK key and a debug flag from the manifest meta-data, sets the log level,
 * initializes the AppsFlyer singleton with a conversion listener, starts tracking and hands over
 * the Android ID. The listener's four callbacks only write the received conversion or attribution
 * data to the log. init can also be called directly with another Context, because the AppsFlyer
 * calls go through that context's application context.
 */
package com.zenmelin.android.channels.AppsFlyer;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.phonestate.LTPhoneState;

import java.util.Map;

/**
 * desc   : appsflyer composition - at GlobalApplication to Init
 */

@SuppressLint("NewApi")
public class Zenmelin_AppsFlyer_GlobalApplication extends Application {

	private final String LogTag = "LT_Analytics_AppsFlyer >> ";

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs after super.onCreate so the Application is attached before its package manager and
		// application context are used.
		init(this);
	}

	/**
	 * Init AndroidManifest.xml <meta-data -> AppsFlyer Key>
	 *
	 * @param context ApplicationContext
	 */
	public void init(Context context ) {
		Logs.fi("LTBaseSDKLog", LogTag + " Init mContext：" + context);

		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Logs.i("LTBaseSDKLog", LogTag + "  init e : " + e.getMessage());
		}
		// getString yields null when the key is missing, and that null is passed on to the
		// AppsFlyer init call unchanged.
		String appsFlyerSDK_key = applicationInfo.metaData.getString("appsFlyerSDK_key");
		Logs.i("LTBaseSDKLog", LogTag + "  init start => appsFlyerSDK_key : " + appsFlyerSDK_key);
		// A missing or non-boolean lt_appsFlyerSDK_debug entry falls back to false, which leaves
		// AppsFlyer logging at its default.
		boolean lt_AppsFlyer_debug = applicationInfo.metaData.getBoolean("lt_appsFlyerSDK_debug", false);
		Logs.i("LTBaseSDKLog", LogTag + "  init start => lt_AppsFlyer_debug : " + lt_AppsFlyer_debug);
		AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

			@Override
			public void onConversionDataSuccess(Map<String, Object> map) {
				Logs.fi("LTBaseSDKLog", LogTag + " appsflyer init calllback=> onConversionDataSuccess : map" + map.toString());
			}

			@Override
			public void onConversionDataFail(String s) {
				Logs.fi("LTBaseSDKLog", LogTag + " appsflyer init calllback=> onConversionDataFail : var1" + s);
			}

			@Override
			public void onAppOpenAttribution(Map<String, String> map) {
				Logs.fi("LTBaseSDKLog", LogTag + " appsflyer init calllback=> onAppOpenAttribution : map" + map.toString());
			}

			@Override
			public void onAttributionFailure(String s) {
				Logs.fi("LTBaseSDKLog", LogTag + " appsflyer init calllback=> onAttributionFailure : s" + s);
			}
		};

		// Log level and debug logging are set before init, so they already apply while the SDK
		// starts.
		if (lt_AppsFlyer_debug) {
			AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
			AppsFlyerLib.getInstance().setDebugLog(true);
		}
		AppsFlyerLib.getInstance().init(appsFlyerSDK_key,conversionListener,context.getApplicationContext());

		// Tracking starts only after init has given the SDK its key and listener; the cast holds
		// because the application context is the Application object.
		AppsFlyerLib.getInstance().startTracking((Application)context.getApplicationContext());

		// The Android ID comes from the shared LTPhoneState singleton and is set after tracking
		// has started.
		AppsFlyerLib.getInstance().setAndroidIdData(LTPhoneState.getInstance().getAndroidId(context));
		Logs.fi(LogTag, LogTag + "  init end");
	}
}
