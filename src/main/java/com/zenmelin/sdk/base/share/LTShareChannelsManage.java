/*
 * Routes host activity lifecycle events and share requests to one LTBaseShare implementation
 * chosen at run time. init loads a fixed share info class, reads a package name and a class name
 * from it by reflection, and instantiates the joined name; the result is kept in a static field
 * reached through the singleton. Each forwarding method checks that field first, so calls made
 * before init, or after a failed load, are logged under the "ltshare" tag and dropped.
 */
package com.zenmelin.sdk.base.share;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LTShareChannelsManage {

	private static final String TAG = "LTShareChannelsManage -- ";
	private static LTShareChannelsManage instance;
	/**
	 * Null until init loads a channel; init clears it first, so a failed reload leaves it null.
	 */
	private static LTBaseShare mShare_Base = null;

	private LTShareChannelsManage() {
	}

	public static LTShareChannelsManage getInstance() {

		// Lazy creation; the inner check stops a thread that waited on the lock from making a
		// second instance.
		if (instance == null) {
			synchronized (LTShareChannelsManage.class) {
				if (instance == null) {
					instance = new LTShareChannelsManage();
				}
			}
		}

		return instance;
	}

	public LTBaseShare getShareBase() {
		return mShare_Base;
	}

	public void init(Activity activity) {
		mShare_Base = null;

		try {
			Logs.i("ltshare", TAG + " init_BaseClass  init+++++++++++++++++++++++++++++");
			init_BaseClass();
			// The channel's Init runs only if loading produced an instance.
			if (mShare_Base != null) {
				mShare_Base.Init(activity);
			}
		} catch (ClassNotFoundException e) {
			Logs.i("ltshare", TAG + " init_BaseClass  ClassNotFoundException, e = "
					+ e);
		} catch (IllegalAccessException e) {
			Logs.i("ltshare", TAG + " init_BaseClass  IllegalAccessException, e = "
					+ e);
		} catch (InstantiationException e) {
			Logs.i("ltshare", TAG + " init_BaseClass  InstantiationException, e = "
					+ e);
		}
	}

	private int init_BaseClass() throws IllegalAccessException,
			InstantiationException, ClassNotFoundException {

		String className = null;
		String packageName = null;
		// The info class name differs from the push manager's only in the Share package segment;
		// if the class is absent, ClassNotFoundException reaches init.
		Class<?> cls = Class
				.forName("com.zenmelin.android.channels.Share.Info.LTBase_Channels_Info");
		Method packageNameMethod;
		Method classNameMethod;
		try {
			packageNameMethod = cls.getDeclaredMethod("getPackageName");
			classNameMethod = cls.getDeclaredMethod("getClassName");
			// Each invoke builds a new info instance; constructor failures are not caught by this
			// block and propagate to init.
			packageName = (String) packageNameMethod.invoke(cls
					.newInstance());
			className = (String) classNameMethod.invoke(cls
					.newInstance());
			Logs.i("ltshare", TAG + " init_BaseClass  channels "
					+ "packageName = " + packageName + " ,className = "
					+ className);
		} catch (SecurityException e) {
			Logs.i("ltshare", TAG + " init_BaseClass  SecurityException e = "
					+ e);
		} catch (NoSuchMethodException e) {
			Logs.i("ltshare", TAG + " init_BaseClass  NoSuchMethodException e = "
					+ e);
		} catch (IllegalArgumentException e) {
			Logs.i("ltshare", TAG + " init_BaseClass  IllegalArgumentException e = "
					+ e);
		} catch (InvocationTargetException e) {
			Logs.i("ltshare", TAG + " init_BaseClass  InvocationTargetException e = "
					+ e);
		}

		// For example packageName "a.b" with className "Share" loads "a.b.Share"; the loaded class
		// must extend LTBaseShare or the cast throws ClassCastException, which init does not
		// catch.
		if (!LTSDKUtils.isEmpty(packageName)
				&& !LTSDKUtils.isEmpty(className)) {

			StringBuffer bf = new StringBuffer();
			bf.append(packageName);
			bf.append(".");
			bf.append(className);
			Class<?> channelClass = Class.forName(bf.toString());
			mShare_Base = (LTBaseShare) channelClass.newInstance();
		}

		return 0;
	}

	public void Destroyed() {
		// As in every forwarding method here, a missing channel means the call is only logged.
		if (mShare_Base == null) {
			Logs.i("ltshare", TAG + "--->Destroyed() mCharging_Base is NULL!!!");
			return;
		}

		mShare_Base.Destroyed();
	}

	/**
	 * 屏幕方向监听<br>
	 * {@link Activity#onConfigurationChanged(Configuration)}
	 *
	 * @param newConfig
	 */
	public void ConfigurationChanged(Configuration newConfig) {
		if (mShare_Base == null) {
			Logs.i("ltshare",
					TAG + "--->ConfigurationChanged(Configuration newConfig) mCharging_Base is NULL!!!");
			return;
		}

		mShare_Base.onConfigurationChanged(newConfig);
	}

	public void onCreate(Bundle savedInstanceState) {
		if (mShare_Base == null) {
			Logs.i("ltshare", TAG + "--->onCreate() mCharging_Base is NULL!!!");
			return;
		}

		mShare_Base.onCreate(savedInstanceState);
	}

	public void onStart() {
		if (mShare_Base == null) {
			Logs.i("ltshare", TAG + "--->onStart() mCharging_Base is NULL!!!");
			return;
		}

		mShare_Base.onStart();
	}

	public void onResume() {
		if (mShare_Base == null) {
			Logs.i("ltshare", TAG + "--->onResume() mCharging_Base is NULL!!!");
			return;
		}

		mShare_Base.onResume();
	}

	public void onPause() {
		if (mShare_Base == null) {
			Logs.i("ltshare", TAG + "--->onPause() mCharging_Base is NULL!!!");
			return;
		}

		mShare_Base.onPause();
	}

	public void onStop() {
		if (mShare_Base == null) {
			Logs.i("ltshare", TAG + "--->onStop() mCharging_Base is NULL!!!");
			return;
		}

		mShare_Base.onStop();
	}

	public void onRestart() {
		if (mShare_Base == null) {
			Logs.i("ltshare", TAG + "--->onRestart() mCharging_Base is NULL!!!");
			return;
		}

		mShare_Base.onRestart();
	}

	/**
	 * {@link Activity#onActivityResult(int, int, Intent)}
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mShare_Base == null) {
			Logs.i("ltshare", TAG + "--->onActivityResult() mCharging_Base is NULL!!!");
			return;
		}

		mShare_Base.onActivityResult(requestCode, resultCode, data);
	}

	public void onNewIntent(Intent intent) {
		if (mShare_Base == null) {
			Logs.i("ltshare", TAG + "--->onNewIntent() mCharging_Base is NULL!!!");
			return;
		}
		mShare_Base.onNewIntent(intent);
	}

	/**
	 * type is passed through unchecked; when no channel is loaded the share never starts and the
	 * listener is never called back.
	 */
	public void LTBaseSendShare(int type, LTShareParams param, LTShareCallback listener) {
		if (mShare_Base == null) {
			Logs.i("ltshare", TAG + "--->LTBaseSendShare() mCharging_Base is NULL!!!");
			return;
		}
		mShare_Base.LTBaseSendShare(type,param,listener);
	}

	/**
	 * Same null rule as above: without a channel the listener gets no callback.
	 */
	public void LTBaseSendShare(LTShareParams param, LTShareCallback listener) {
		if (mShare_Base == null) {
			Logs.i("ltshare", TAG + "--->LTBaseSendShare() mCharging_Base is NULL!!!");
			return;
		}
		mShare_Base.LTBaseSendShare(param, listener);
	}

	/**
	 * The task variants add taskId and forward it unchanged; LTShareParams also carries a
	 * shareTaskID, and this manager does not compare the two.
	 */
	public void LTBaseSendShareTask(int type, String taskId, LTShareParams param, LTShareCallback listener) {
		if (mShare_Base == null) {
			Logs.i("ltshare", TAG + "--->LTBaseSendShareTask() mCharging_Base is NULL!!!");
			return;
		}
		mShare_Base.LTBaseSendShareTask(type,taskId, param,listener);
	}

	public void LTBaseSendShareTask(String taskId, LTShareParams param, LTShareCallback listener) {
		if (mShare_Base == null) {
			Logs.i("ltshare", TAG + "--->LTBaseSendShareTask() mCharging_Base is NULL!!!");
			return;
		}
		mShare_Base.LTBaseSendShareTask(taskId, param, listener);
	}

}
