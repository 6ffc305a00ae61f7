/*
 * Routes host activity lifecycle events and push requests to one push channel implementation
 * chosen at run time. init finds the channel by reflection: it loads a fixed info class, reads a
 * package name and a class name from it, and instantiates the joined name as an
 * LTPushChannelsInterface. The channel is kept in a static field reached through the singleton.
 * Every forwarding method checks that field for null first, so init must run before the other
 * calls, or they are only logged and dropped.
 */
package com.zenmelin.sdk.base.push;

import static com.zenmelin.sdk.base.push.LTPushChannelsInterface.Log_Tag;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zenmelin.sdk.base.Listener.LTBaseSDKPushListener;
import com.zenmelin.sdk.base.bean.LTPushLocalData;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

/**
 * @Description : 推送渠道管理
 */
public class LTPushChannelsManage {

	private static final String TAG = "LTPushChannelsManage -- ";
	private static LTPushChannelsManage instance;
	/**
	 * Set only by init_BaseClass and cleared at the start of each init; stays null when reflection
	 * fails or the info class yields empty names.
	 */
	private static LTPushChannelsInterface mPush_Base = null;

	private LTPushChannelsManage() {
	}

	public static LTPushChannelsManage getInstance() {

		// Lazy creation; the second null check inside the class lock stops a thread that waited on
		// the lock from building another instance.
		if (instance == null) {
			synchronized (LTPushChannelsManage.class) {
				if (instance == null) {
					instance = new LTPushChannelsManage();
				}
			}
		}

		return instance;
	}

	/**
	 * Returns null before init or after a failed load, so callers must check.
	 */
	public LTPushChannelsInterface getPushBase() {
		return mPush_Base;
	}

	public void init(Activity activity) {
		// Cleared first so that a failed reload leaves no stale channel from an earlier init.
		mPush_Base = null;

		try {
			Logs.i(Log_Tag,TAG + " init_BaseClass  init+++++++++++++++++++++++++++++");
			init_BaseClass();
			// The channel's Init runs only when loading produced an instance; the int returned by
			// init_BaseClass is ignored, so the outcome is seen only through mPush_Base.
			if (mPush_Base != null) {
				mPush_Base.Init(activity);
			}
		} catch (ClassNotFoundException e) {
			Logs.i(Log_Tag,TAG + " init_BaseClass  ClassNotFoundException, e = " + e);
		} catch (IllegalAccessException e) {
			Logs.i(Log_Tag,TAG + " init_BaseClass  IllegalAccessException, e = " + e);
		} catch (InstantiationException e) {
			Logs.i(Log_Tag,TAG + " init_BaseClass  InstantiationException, e = " + e);
		}
	}

	private int init_BaseClass() throws IllegalAccessException,
			InstantiationException, ClassNotFoundException {

		String className = null;
		String packageName = null;
		// A missing info class throws ClassNotFoundException straight out to init before any
		// channel exists.
		Class<?> cls = Class.forName("com.zenmelin.android.channels.Push.Info.LTBase_Channels_Info");
		Method packageNameMethod;
		Method classNameMethod;
		try {
			packageNameMethod = cls.getDeclaredMethod("getPackageName");
			classNameMethod = cls.getDeclaredMethod("getClassName");
			// Each invoke creates a fresh info instance, so its no-argument constructor runs
			// twice; InstantiationException or IllegalAccessException from it is not caught below
			// and propagates to init.
			packageName = (String) packageNameMethod.invoke(cls.newInstance());
			className = (String) classNameMethod.invoke(cls.newInstance());
			Logs.i(Log_Tag,TAG + " init_BaseClass  channels "
					+ "packageName = " + packageName
					+ " ,className = " + className);
		} catch (SecurityException e) {
			Logs.i(Log_Tag,TAG + " init_BaseClass  SecurityException e = " + e);
		} catch (NoSuchMethodException e) {
			Logs.i(Log_Tag,TAG + " init_BaseClass  NoSuchMethodException e = " + e);
		} catch (IllegalArgumentException e) {
			Logs.i(Log_Tag,TAG + " init_BaseClass  IllegalArgumentException e = " + e);
		} catch (InvocationTargetException e) {
			Logs.i(Log_Tag,TAG + " init_BaseClass  InvocationTargetException e = " + e);
		}

		// Both names must be non-empty; for example packageName "a.b" and className "Push" are
		// joined as "a.b.Push", and that class needs an accessible no-argument constructor for
		// newInstance.
		if (!LTSDKUtils.isEmpty(packageName)
				&& !LTSDKUtils.isEmpty(className)) {

			StringBuffer bf = new StringBuffer();
			bf.append(packageName);
			bf.append(".");
			bf.append(className);
			Class<?> channelClass = Class.forName(bf.toString());
			mPush_Base = (LTPushChannelsInterface) channelClass.newInstance();
		}

		return 0;
	}

	public void Destroyed() {
		// This null guard is repeated in every forwarding method below: without a channel the call
		// is logged and returns, so nothing reaches a push implementation.
		if (mPush_Base == null) {
			Logs.i(Log_Tag,TAG + "--->Destroyed() mCharging_Base is NULL!!!");
			return;
		}

		mPush_Base.Destroyed();
	}

	/**
	 * 屏幕方向监听<br>
	 * {@link Activity#onConfigurationChanged(Configuration)}
	 *
	 * @param newConfig
	 */
	public void ConfigurationChanged(Configuration newConfig) {
		if (mPush_Base == null) {
			Logs.i(Log_Tag,TAG + "--->ConfigurationChanged(Configuration newConfig) mCharging_Base is NULL!!!");
			return;
		}

		mPush_Base.onConfigurationChanged(newConfig);
	}

	public void onCreate(Bundle savedInstanceState) {
		if (mPush_Base == null) {
			Logs.i(Log_Tag,TAG + "--->onCreate() mCharging_Base is NULL!!!");
			return;
		}

		mPush_Base.onCreate(savedInstanceState);
	}

	public void onStart() {
		if (mPush_Base == null) {
			Logs.i(Log_Tag,TAG + "--->onStart() mCharging_Base is NULL!!!");
			return;
		}

		mPush_Base.onStart();
	}

	public void onResume() {
		if (mPush_Base == null) {
			Logs.i(Log_Tag,TAG + "--->onResume() mCharging_Base is NULL!!!");
			return;
		}

		mPush_Base.onResume();
	}

	public void onPause() {
		if (mPush_Base == null) {
			Logs.i(Log_Tag,TAG + "--->onPause() mCharging_Base is NULL!!!");
			return;
		}

		mPush_Base.onPause();
	}

	public void onStop() {
		if (mPush_Base == null) {
			Logs.i(Log_Tag,TAG + "--->onStop() mCharging_Base is NULL!!!");
			return;
		}

		mPush_Base.onStop();
	}

	public void onRestart() {
		if (mPush_Base == null) {
			Logs.i(Log_Tag,TAG + "--->onRestart() mCharging_Base is NULL!!!");
			return;
		}

		mPush_Base.onRestart();
	}

	/**
	 * {@link Activity#onActivityResult(int, int, Intent)}
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mPush_Base == null) {
			Logs.i(Log_Tag,TAG + "--->onActivityResult() mCharging_Base is NULL!!!");
			return;
		}

		mPush_Base.onActivityResult(requestCode, resultCode, data);
	}

	public void onNewIntent(Intent intent) {
		if (mPush_Base == null) {
			Logs.i(Log_Tag,TAG + "--->onNewIntent() mCharging_Base is NULL!!!");
			return;
		}
		mPush_Base.onNewIntent(intent);
	}

	//Push
	public void setPushListener(LTBaseSDKPushListener pushListener) {
		// The listener is handed only to the channel; if no channel is loaded it is dropped and
		// will never be called back.
		if (mPush_Base == null) {
			Logs.i(Log_Tag,TAG + "--->setPushListener() mCharging_Base is NULL!!!");
			return;
		}
		mPush_Base.setPushListener(pushListener);
	}

	public void getPushToken() {
		if (mPush_Base == null) {
			Logs.i(Log_Tag,TAG + "--->getPushToken() mCharging_Base is NULL!!!");
			return;
		}
		mPush_Base.getPushToken();
	}

	/**
	 * Days, hour and minute are passed through without range checks; any validation is up to the
	 * channel.
	 */
	public void setPushTime(Set<Integer> days, int hour, int minute) {
		if (mPush_Base == null) {
			Logs.i(Log_Tag,TAG + "--->setPushTime() mCharging_Base is NULL!!!");
			return;
		}
		mPush_Base.setPushTime(days, hour, minute);
	}

	public void setSilenceTime(int startHour, int startMinute, int endHour, int endMinute) {
		if (mPush_Base == null) {
			Logs.i(Log_Tag,TAG + "--->setSilenceTime() mCharging_Base is NULL!!!");
			return;
		}
		mPush_Base.setSilenceTime(startHour,startMinute,endHour,endMinute);
	}

	public void addLocalNotification(LTPushLocalData data) {
		if (mPush_Base == null) {
			Logs.i(Log_Tag,TAG + "--->addLocalNotification() mCharging_Base is NULL!!!");
			return;
		}
		mPush_Base.addLocalNotification(data);
	}

	/**
	 * The identification argument is forwarded as the channel's notificationId.
	 */
	public void RemoveLocalNotification(String identification) {
		if (mPush_Base == null) {
			Logs.i(Log_Tag,TAG + "--->RemoveLocalNotification() mCharging_Base is NULL!!!");
			return;
		}
		mPush_Base.RemoveLocalNotification(identification);
	}

	public void ClearAllNotification() {
		if (mPush_Base == null) {
			Logs.i(Log_Tag,TAG + "--->ClearAllNotification() mCharging_Base is NULL!!!");
			return;
		}
		mPush_Base.ClearAllNotification();
	}



}
