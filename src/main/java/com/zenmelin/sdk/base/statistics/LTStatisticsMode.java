/*
 * Builds JSON log entries for SDK launch, heartbeat, account, game and SDK events, stores some of
 * them through LTStatisticsDBOption and uploads them over HTTP on background threads. Each public
 * send method assigns a fresh LTStatisticsData and calls sendStrategyLog, which uses the log id,
 * the global log type and the per-id rules in LTStatisticsData to decide whether to store, send,
 * both or neither. sendStatisticsRequest marks the picked rows as sending, then runs a copy of
 * this mode on a new thread. That thread posts packets one by one. It deletes the marked rows when
 * its loop ends on its own, and returns them to the added state on any missing or rejected
 * response. The first non-empty response to a normal log starts the shared LTStatisticsHeartBeat,
 * whose thread sends log id 1 through a new mode on each cycle.
 */
package com.zenmelin.sdk.base.statistics;

import android.content.Context;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.http.LTHttpGoHttp;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 类说明: 上报日志模块
 * <p/>
 */
public class LTStatisticsMode {
	/**
	 * Package-private so the heartbeat runner logs under the same tag.
	 */
	static final String LOGTAG = "LTStatisticsLog";

	private String mLogKey;
	private String mLogVal;
	/**
	 * mLogID is the only one of these three that the send copy keeps; Action_run routes on it,
	 * sending id 1 down the retrying heartbeat path and any other id to SendHttpData.
	 */
	private int mLogID;

	/**
	 * Answers the legality and mode questions in sendStrategyLog and builds the packets the upload
	 * loops post; its getSendingLogNumber count drives those loops.
	 */
	private LTStatisticsData mStatisticsData;
	/**
	 * Body of the packet being posted; SendHttpData and the push thread write it just before
	 * sendHttpRequest reads it, so it only holds meaning within one loop step, and the send copy
	 * does not take it.
	 */
	private String mReq;

	/**
	 * Row states passed to LTStatisticsDBOption: rows picked for a request move to DATA_SENDING
	 * and go back to DATA_ADD when a response is missing or rejected; the literal "0" used when
	 * rows are added equals DATA_ADD.
	 */
	private static final String DATA_ADD = "0";
	private static final String DATA_SENDING = "1";

	/**
	 * Ids in this group skip DetermineLegalLog and DetermineSpecialLogs in sendStrategyLog and go
	 * straight to sendStatisticsRequest; these fields are not final, so reassigning one changes
	 * that routing.
	 */
	private static int InitLogId = 0;
	private static int HeartBeatLogId = 1;
	private static int DeviceExceptionLogId = 11;
	private static int LogonFailLogId = 15;
	private static int SdkDebugLogId = 114;
	private static int AnalyticsLogId = 115;

	private Context mContext;

	/**
	 * Shared by all instances; created once, under the class lock, by the first upload that gets a
	 * non-empty response.
	 */
	private static LTStatisticsHeartBeat mHeartBeat;

	/**
	 * Row handles returned by getStatisticsLogsInfo for the current request; when null, the
	 * request thread marks, restores and deletes no rows.
	 */
	private String[] mStatisticsDataFlag = null;

	/**
	 * The statistics URL is static in LTStatisticsData, so only a mode created while it is empty
	 * copies it from the local init data; SendInitStatistics later overwrites it.
	 */
	public LTStatisticsMode() {
		this.mStatisticsData = new LTStatisticsData();

		if (LTSDKUtils.isEmpty(LTStatisticsData.getStatisticsUrl())) {
			LTStatisticsData.setStatisticsUrl(LTBaseDataCollector.getInstance()
					.getLocalInitData().getStatisticsUrl());
		}
	}

	/**
	 * The state of one send, copied for its request thread, so a next send on the same mode does
	 * not change what that thread sends, marks or deletes.
	 */
	private LTStatisticsMode(LTStatisticsMode send) {
		mContext = send.mContext;
		mLogID = send.mLogID;
		mStatisticsData = send.mStatisticsData;
		mStatisticsDataFlag = send.mStatisticsDataFlag;
	}

	/**
	 * 功能说明: 上报数据库的初始化
	 *
	 * @param context
	 */
	public void initStatisticsLog(Context context) {
		// Only this method sets mContext (a send's copy takes it along). On other instances, such as
		// the one the heartbeat thread creates each cycle, Action_run passes a null context.
		mContext = context;
		this.mStatisticsData.initValidLogsInfo();

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("time", LTSDKUtils.getTimeDate());
			jsonObject.put("loguuid", LTStatisticsData.getUUID());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Only stores the launch record under log id 0; nothing is sent here, and the upload
		// happens when SendInitStatistics is given a URL.
		LTStatisticsDBOption.addStatisticsInfo("0", "lauch",
				jsonObject.toString(), "0", context);
	}

	/**
	 * 功能说明: http请求前的初始化，如果设置了url则发送http请求
	 *
	 * @param str
	 */
	public void SendInitStatistics(String str) {
		// Every send replaces mStatisticsData; a request thread already started keeps its own copy.
		mStatisticsData = new LTStatisticsData();
		// A null or empty URL leaves the stored URL untouched and sends nothing.
		if (str != null && str.length() > 0) {
			LTStatisticsData.setStatisticsUrl(str);
			this.sendStrategyLog("0", "lauch", "");
		}
	}

	/**
	 * 功能说明: 发送SDK_LAUCH
	 */
	public void sendSDK_LAUCH(Context context) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("time", LTSDKUtils.getTimeDate());
			jsonObject.put("loguuid", LTStatisticsData.getUUID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Writes the same record as initStatisticsLog, but leaves mContext and the valid-log info
		// alone.
		LTStatisticsDBOption.addStatisticsInfo("0", "lauch",
				jsonObject.toString(), "0", context);
	}

	/**
	 * 功能说明: 发送心跳日志
	 */
	public void sendHeartBeatLog() {
		Logs.d("LTBaseSDKLog", "sendHeartBeatLog start");
		mStatisticsData = new LTStatisticsData();
		// Id 1 is in the direct group, so this reaches sendStatisticsRequest and, through
		// Action_run, sendHeartBeatHttpData.
		this.sendStrategyLog("1", "heartbeat", "");
	}

	/**
	 * 功能说明: 保存用户注册日志信息
	 */
	public void sendAccountRegister() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("state", "2");
			jsonObject.put("time", LTSDKUtils.getTimeDate());
			jsonObject.put("loguuid", LTStatisticsData.getUUID());
			// A JSONException here is only printed; the entry is still sent with whatever keys
			// were put before the failing one.
			jsonObject.put("uid", LTBaseDataCollector.getInstance()
					.getUserInfo().getUserID());
			jsonObject.put("useridV1", LTBaseDataCollector.getInstance()
					.getUserInfo().getUserID_V1());
			jsonObject.put("useridV2", LTBaseDataCollector.getInstance()
					.getUserInfo().getUserID_V2());
			jsonObject.put("loginType", LTBaseDataCollector.getInstance()
					.getUserInfo().getUserLoginType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mStatisticsData = new LTStatisticsData();
		// Id 2 is outside the direct group, so the log type and the per-id rules in
		// sendStrategyLog decide whether it is stored or sent.
		this.sendStrategyLog("2", "account-register", jsonObject.toString());
	}

	/**
	 * 功能说明: 保存用户登录日志信息
	 */
	public void sendAccountLogin() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("state", "2");
			jsonObject.put("time", LTSDKUtils.getTimeDate());
			jsonObject.put("loguuid", LTStatisticsData.getUUID());
			jsonObject.put("uid", LTBaseDataCollector.getInstance()
					.getUserInfo().getUserID());
			jsonObject.put("useridV1", LTBaseDataCollector.getInstance()
					.getUserInfo().getUserID_V1());
			jsonObject.put("useridV2", LTBaseDataCollector.getInstance()
					.getUserInfo().getUserID_V2());
			jsonObject.put("loginType", LTBaseDataCollector.getInstance()
					.getUserInfo().getUserLoginType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mStatisticsData = new LTStatisticsData();
		this.sendStrategyLog("3", "account-login", jsonObject.toString());
	}

	/**
	 * 功能说明: 保存用户登出日志信息
	 */
	public void sendAccountLogout() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("time", LTSDKUtils.getTimeDate());
			jsonObject.put("loguuid", LTStatisticsData.getUUID());
			jsonObject.put("uid", LTBaseDataCollector.getInstance()
					.getUserInfo().getUserID());
			jsonObject.put("useridV1", LTBaseDataCollector.getInstance()
					.getUserInfo().getUserID_V1());
			jsonObject.put("useridV2", LTBaseDataCollector.getInstance()
					.getUserInfo().getUserID_V2());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mStatisticsData = new LTStatisticsData();
		this.sendStrategyLog("4", "account-logout", jsonObject.toString());
	}

	/**
	 * 功能说明:上传登录失败日志
	 * <p/>
	 * 日志id：15
	 * <p/>
	 * {"uid", xxxx(用户id)
	 * <p/>
	 * "loginType", xxxxx(登录类型) "code", xxx(错误码) "message", xxx(错误信息)
	 * "detail", xxxx(错误描述) } loginType, code, message, detail。
	 */
	public void sendAccountLogonFail(String code, String message, String detail) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("time", LTSDKUtils.getTimeDate());
			jsonObject.put("loguuid", LTStatisticsData.getUUID());

			String uid = LTBaseDataCollector.getInstance().getUserInfo()
					.getUserID();
			// Missing user values are written as empty strings, so uid and loginType appear even
			// before a login.
			if (LTSDKUtils.isEmpty(uid)) {
				jsonObject.put("uid", "");
			} else {
				jsonObject.put("uid", uid);
			}

			String loginType = LTBaseDataCollector.getInstance().getUserInfo()
					.getUserLoginType();
			if (LTSDKUtils.isEmpty(loginType)) {
				jsonObject.put("loginType", "");
			} else {
				jsonObject.put("loginType", loginType);
			}

			jsonObject.put("code", code);
			jsonObject.put("message", message);
			jsonObject.put("detail", detail);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mStatisticsData = new LTStatisticsData();
		// Stored here and then passed to sendStrategyLog; id 15 is in the direct group, where only
		// ids 11 and 115 are stored, so the entry is saved once.
		LTStatisticsDBOption.addStatisticsInfo("15", "account-logon-fail",
				jsonObject.toString(), "0",
				LTBaseDataCollector.getInstance().getmActivity());
		this.sendStrategyLog("15", "account-logon-fail", jsonObject.toString());
	}

	/**
	 * 功能说明: 将游戏信息保存到数据库
	 *
	 * @param logID
	 * @param key
	 * @param data
	 */
	public void saveGameInfoLog(String logID, String key,
			HashMap<String, Object> data) {
		JSONObject jsonObject = null;
		try {
			// An empty map stores nothing, and any exception is discarded, leaving no record and
			// no log line.
			if (!data.isEmpty()) {
				jsonObject = new JSONObject();
				for (String dataKey : data.keySet()) {
					Object obj = data.get(dataKey);
					try {
						jsonObject.put(dataKey, obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Only stores; nothing is sent from this method.
				LTStatisticsDBOption.addStatisticsInfo(logID, key,
						jsonObject.toString(),
						"0",
						LTBaseDataCollector.getInstance().getmActivity());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 功能说明:记录Sdk的一些事件日志(异常打点日志,SDK调试日志上报,SDK分析统计日志)
	 *
	 * @param logID
	 * @param key
	 * @param data
	 */
	public void sendSdkEventLog(String logID, String key,
			HashMap<String, Object> data) {
		Logs.i(LTStatisticsMode.LOGTAG, "sendSdkEventLog logID = " + logID
				+ " logKey = " + key);

		try {
			JSONObject jsonObject = new JSONObject();
			// Unlike saveGameInfoLog and sendGameInfoLog, a null or empty map still sends an
			// entry, one that carries just time and loguuid.
			if (data != null && !data.isEmpty()) {
				for (String dataKey : data.keySet()) {
					Object obj = data.get(dataKey);
					try {
						jsonObject.put(dataKey, obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Put after the caller's keys, so a caller key named time or loguuid is replaced.
			jsonObject.put("time", LTSDKUtils.getTimeDate());
			jsonObject.put("loguuid", LTStatisticsData.getUUID());
			String content = jsonObject.toString();
			mStatisticsData = new LTStatisticsData();
			// A non-numeric logID makes Integer.valueOf throw in sendStrategyLog; the catch below
			// only logs it.
			this.sendStrategyLog(logID, key, content);
		} catch (Exception e) {
			Logs.f(LTStatisticsMode.LOGTAG,
					"sendSdkEventLog e = " + e.getMessage());
		}
	}

	/**
	 * 功能说明: 发送游戏数据日志(数据上报时调用)
	 *
	 * @param logID
	 * @param key
	 * @param data
	 */
	public void sendGameInfoLog(String logID, String key,
			HashMap<String, Object> data) {
		try {
			// An empty map sends nothing.
			if (!data.isEmpty()) {
				JSONObject jsonObject = new JSONObject();
				for (String dataKey : data.keySet()) {
					Object obj = data.get(dataKey);
					try {
						jsonObject.put(dataKey, obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// These keys are written after the caller's, so they override caller values of the
				// same name; missing user or role info gives empty strings.
				jsonObject.put("time", LTSDKUtils.getTimeDate());
				jsonObject.put("loguuid", LTStatisticsData.getUUID());
				if (LTBaseDataCollector.getInstance().getUserInfo() == null) {
					jsonObject.put("uid", "");
					jsonObject.put("useridV1", "");
					jsonObject.put("useridV2", "");
				} else {
					jsonObject.put("uid", LTBaseDataCollector.getInstance()
							.getUserInfo().getUserID());
					jsonObject.put("useridV1", LTBaseDataCollector.getInstance()
							.getUserInfo().getUserID_V1());
					jsonObject.put("useridV2", LTBaseDataCollector.getInstance()
							.getUserInfo().getUserID_V2());
				}

				if (LTBaseDataCollector.getInstance().getRoleInfo() == null) {
					jsonObject.put("roleId", "");
					jsonObject.put("roleName", "");
					jsonObject.put("logicDeployNodeCode", "");
				} else {
					String roleId = LTBaseDataCollector.getInstance()
							.getRoleInfo().getRoleId();
					if (!LTSDKUtils.isEmpty(roleId)) {
						jsonObject.put("roleId", roleId);
					} else {
						jsonObject.put("roleId", "");
					}

					String roleName = LTBaseDataCollector.getInstance()
							.getRoleInfo().getRoleName();
					if (!LTSDKUtils.isEmpty(roleName)) {
						jsonObject.put("roleName", roleName);
					} else {
						jsonObject.put("roleName", "");
					}

					String logicDeployNodeCode = LTBaseDataCollector
							.getInstance().getRoleInfo().getGameServerId();
					if (!LTSDKUtils.isEmpty(logicDeployNodeCode)) {
						jsonObject.put("logicDeployNodeCode", logicDeployNodeCode);
					} else {
						jsonObject.put("logicDeployNodeCode", "");
					}
				}

				String content = jsonObject.toString();
				mStatisticsData = new LTStatisticsData();
				this.sendStrategyLog(logID, key, content);
			}
		} catch (Exception e) {
			Logs.f(LTStatisticsMode.LOGTAG,
					"sendGameInfoLog e = " + e.getMessage());
		}
	}

	/**
	 * 功能说明: 设置每条日志都必须携带的特有属性参数
	 *
	 * @param data
	 */
	public void setSpecialAttributes(HashMap<String, String> data) {
		JSONObject jsonObject = null;
		String jsonstring = "";
		// An empty map stores an empty attribute string rather than an empty JSON object.
		if (!data.isEmpty()) {
			jsonObject = new JSONObject();
			for (String dataKey : data.keySet()) {
				String obj = data.get(dataKey);
				try {
					jsonObject.put(dataKey, obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			jsonstring = jsonObject.toString();
		}
		LTStatisticsData.setSpecialAttr(jsonstring);
	}

	/**
	 * 功能说明: 删除每条日志都必须携带的特有属性参数
	 */
	public void cleanSpecialAttributes() {
		LTStatisticsData.cleanSpecialAttr();
	}

	/**
	 * 功能说明: 暂停心跳线程
	 */
	public void stopHeartBeatLog() {
		// Only stops the running thread; mHeartBeat stays set, so SendHttpData will not create
		// another heartbeat after this.
		if (mHeartBeat != null) {
			mHeartBeat.DestroyStatisticsHeartBeat();
		}
	}

	/**
	 * 功能说明: 上传日志
	 *
	 * @param logID
	 * @param key
	 * @param val
	 */
	private void sendStrategyLog(String logID, String key, String val) {
		// Read once per log; logType 9 turns every non-direct id into a heartbeat stop, and in
		// mode 2 only logType 0 sends.
		int logType = LTStatisticsData.getLogType();
		// Throws NumberFormatException for a non-numeric id before any field is set.
		int id = Integer.valueOf(logID);
		// These fields carry the current log into sendStatisticsRequest, which hands Action_run a
		// copy of them for its own thread.
		mLogKey = key;
		mLogVal = val;
		mLogID = id;

		Logs.i(LTStatisticsMode.LOGTAG, " mLogKey = " + mLogKey + " mLogVal = "
				+ mLogVal + " mLogID = " + mLogID + " type = " + logType);
		if (id == InitLogId || id == HeartBeatLogId
				|| id == DeviceExceptionLogId || id == LogonFailLogId
				|| id == SdkDebugLogId || id == AnalyticsLogId) {
			if (id == DeviceExceptionLogId || id == AnalyticsLogId) {
				// 异常打点日志和分析日志保存到数据库
				LTStatisticsDBOption.addStatisticsInfo(logID, mLogKey, mLogVal,
						"0",
						LTBaseDataCollector.getInstance().getmActivity());
			}
			sendStatisticsRequest(id);
		} else {
			// With logType 9 the entry is neither stored nor sent.
			if (logType == 9) {
				stopHeartBeatLog();
			} else {
				// Ids the rules reject are dropped without being stored.
				if (!mStatisticsData.DetermineLegalLog(logID)) {
					Logs.i(LTStatisticsMode.LOGTAG, " logid " + logID
							+ " 不允许发送 ");
					return;
				}

				Logs.i(LTStatisticsMode.LOGTAG, " DetermineLegalLog = true");
				int logMode = mStatisticsData
						.DetermineSpecialLogs(logID);

				// Worked case: id "3" in mode 2 is stored, then sent only if logType is 0; with
				// logType 5 it is stored only. A mode of -1, or any value other than 0, 1 or 2,
				// drops the entry.
				if (logMode != -1) {
					switch (logMode) {
						case 0:
							// 保存到数据库
							LTStatisticsDBOption
									.addStatisticsInfo(logID, mLogKey, mLogVal,
											"0", LTBaseDataCollector.getInstance().getmActivity());
							sendStatisticsRequest(id);
							break;
						case 1:
							// 保存到数据库
							LTStatisticsDBOption
									.addStatisticsInfo(logID, mLogKey, mLogVal,
											"0", LTBaseDataCollector.getInstance().getmActivity());
							break;
						case 2:
							// 保存到数据库
							LTStatisticsDBOption
									.addStatisticsInfo(logID, mLogKey, mLogVal,
											"0", LTBaseDataCollector.getInstance().getmActivity());
							// 上报
							if (logType == 0) {
								sendStatisticsRequest(id);
							}
							break;
					}
				}
			}
		}
	}

	/**
	 * 功能说明:先保存再上传游戏信息
	 *
	 * @param id
	 * @param context
	 */
	private void sendPushStatisticsReq(int id, final Context context) {
		// The thread below reads this instance's own fields rather than a copy made with the
		// private constructor.
		this.mStatisticsDataFlag = this.mStatisticsData.getStatisticsLogsInfo(
				mLogID, mLogKey, mLogVal, DATA_ADD, context);
		if (this.mStatisticsDataFlag != null) {
			LTStatisticsDBOption.updataStatisticsInfoMore(context,
					this.mStatisticsDataFlag, DATA_SENDING);
		}
		final int logid = id;
		Thread request = new Thread(new Runnable() {
			@Override
			public void run() {
				int index = 0;
				Logs.i(LTStatisticsMode.LOGTAG,
						"statistics SendPushHttpData logid =" + logid
								+ ",lognum=" + mStatisticsData.getSendingLogNumber());
				// sendPushHttpRequest always returns null, so when any log is pending, the first
				// step restores the marked rows to DATA_ADD and the thread returns without
				// deleting them.
				while (mStatisticsData.getSendingLogNumber() > 0) {
					mReq = mStatisticsData.createStatisticsRequestPacket(index,
							context);
					String rsp = sendPushHttpRequest(context);
					if (rsp != null) {
						if (!mStatisticsData.saveServerLogInfo(rsp)) {
							if (mStatisticsDataFlag != null) {
								LTStatisticsDBOption.updataStatisticsInfoMore(
										context, mStatisticsDataFlag, DATA_ADD);
							}
							return;
						} else {
							index++;
						}
					} else {
						if (mStatisticsDataFlag != null) {
							LTStatisticsDBOption.updataStatisticsInfoMore(
									context, mStatisticsDataFlag, DATA_ADD);
						}
						return;
					}
				}
				if (mStatisticsDataFlag != null) {
					LTStatisticsDBOption.deleteStatisticsInfoMore(context,
							mStatisticsDataFlag);
				}
			}
		});
		request.start();
	}

	/**
	 * 功能说明: 发送上报数据请求(通知runnable发送http请求)
	 *
	 * @param id
	 */
	private void sendStatisticsRequest(int id) {
		// Without phone info nothing is marked and no thread starts; entries already stored keep
		// their added state.
		if (LTBaseDataCollector.getInstance().getMapPhoneInfo() == null) {
			return;
		}
		Logs.fi(LTStatisticsMode.LOGTAG, " sendStatisticsRequest logsid = "
				+ id);

		// A null context is passed here, while the request thread builds packets with the copied
		// mContext.
		this.mStatisticsDataFlag = this.mStatisticsData.getStatisticsLogsInfo(mLogID, mLogKey, mLogVal, DATA_ADD, null);

		if (this.mStatisticsDataFlag != null) {
			// Rows are marked on the caller's thread before the request thread exists, so the
			// copy's mStatisticsDataFlag already names the marked rows.
			LTStatisticsDBOption.updataStatisticsInfoMore(LTBaseDataCollector.getInstance().getmActivity(), this.mStatisticsDataFlag, DATA_SENDING);
		}

		// The copy's own Action_run runs, so it reads the copy's fields. The copy shares this
		// LTStatisticsData object, which a later send on this mode replaces rather than changes.
		Thread request = new Thread(new LTStatisticsMode(this).Action_run);
		request.start();
	}

	/**
	 * Built per instance by a field initializer, so each copy gets a Runnable bound to itself.
	 */
	private Runnable Action_run = new Runnable() {
		@Override
		public void run() {
			if (mLogID == HeartBeatLogId) {
				sendHeartBeatHttpData(mContext, mLogID);
			} else {
				SendHttpData(mContext, mLogID);
			}
		}
	};

	/**
	 * 功能说明: 发送普通日志http请求，收到响应后启动心跳线程
	 *
	 * @param context
	 * @param id
	 */
	private void SendHttpData(Context context, int id) {
		// index counts accepted packets and is passed to createStatisticsRequestPacket for the
		// next one.
		int index = 0;
		Logs.i(LTStatisticsMode.LOGTAG,
				"statistics SendHttpData logid =" + id + ",lognum="
						+ mStatisticsData.getSendingLogNumber() + " mStatisticsDataFlag = " + mStatisticsDataFlag);
		while (mStatisticsData.getSendingLogNumber() > 0) {
			mReq = mStatisticsData.createStatisticsRequestPacket(index, context);
			String rsp = sendHttpRequest();
			// Only a non-empty response starts the heartbeat. The check and creation sit under the
			// class lock, so two request threads cannot both create it. An empty, non-null
			// response still goes on to saveServerLogInfo.
			if (!LTSDKUtils.isEmpty(rsp)) {
				synchronized (LTStatisticsMode.class) {
					if (null == mHeartBeat) {
						mHeartBeat = new LTStatisticsHeartBeat();
						mHeartBeat.CreateStatisticsHeartBeat();
					}
				}
			}
			// A null response, or one saveServerLogInfo rejects, returns the marked rows to
			// DATA_ADD and stops; rows are deleted only after the loop ends on its own.
			if (rsp != null) {
				if (!mStatisticsData.saveServerLogInfo(rsp)) {
					if (mStatisticsDataFlag != null) {
						LTStatisticsDBOption.updataStatisticsInfoMore(LTBaseDataCollector.getInstance().getmActivity(), mStatisticsDataFlag, DATA_ADD);
					}
					return;
				} else {
					index++;
				}
			} else {
				if (mStatisticsDataFlag != null) {
					LTStatisticsDBOption.updataStatisticsInfoMore(LTBaseDataCollector.getInstance().getmActivity(), mStatisticsDataFlag, DATA_ADD);
				}
				return;
			}
		}
		if (mStatisticsDataFlag != null) {
			LTStatisticsDBOption.deleteStatisticsInfoMore(LTBaseDataCollector.getInstance().getmActivity(), mStatisticsDataFlag);
		}
	}

	/**
	 * 功能说明: 发送心跳日志http请求(失败时最多重试两次)
	 *
	 * @param context
	 * @param id
	 */
	private void sendHeartBeatHttpData(Context context, int id) {
		int index = 0;
		while (mStatisticsData.getSendingLogNumber() > 0) {
			String req = mStatisticsData.createStatisticsRequestPacket(index,
					context);
			String rsp = sendHeartRequest(req);

			// Worked case: each packet gets at most three attempts, with two retries 5 s apart; if
			// all three return null, the rows go back to DATA_ADD about 10 s after the first
			// failure. An interrupt ends the retries early without restoring the interrupt flag.
			int retries = 0;
			while (rsp == null) {
				if (retries >= 2) {
					break;
				}
				try {
					Thread.sleep(5000);
					rsp = sendHeartRequest(req);
					retries++;
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}

			if (rsp == null) {
				if (mStatisticsDataFlag != null) {
					LTStatisticsDBOption.updataStatisticsInfoMore(
							LTBaseDataCollector.getInstance().getmActivity(),
							mStatisticsDataFlag, DATA_ADD);
				}
				return;
			}
			if (!mStatisticsData.saveServerLogInfo(rsp)) {
				if (mStatisticsDataFlag != null) {
					LTStatisticsDBOption.updataStatisticsInfoMore(
							LTBaseDataCollector.getInstance().getmActivity(),
							mStatisticsDataFlag, DATA_ADD);
				}
				return;
			}
			index++;
		}
		if (mStatisticsDataFlag != null) {
			LTStatisticsDBOption.deleteStatisticsInfoMore(
					LTBaseDataCollector.getInstance().getmActivity(),
					mStatisticsDataFlag);
		}
	}

	/**
	 * 功能说明:处理心跳日志的HTTP请求
	 *
	 * @param req
	 * @return
	 */
	private String sendHeartRequest(String req) {
		String sRsp = null;
		String url = LTStatisticsData.getStatisticsUrl();
		try {
			LTHttpGoHttp mhttp = new LTHttpGoHttp(LTBaseDataCollector
					.getInstance().getmActivity());

			// Same call as sendHttpRequest, but with the packet passed in, so it does not depend
			// on mReq; any exception is printed and gives null, which the callers treat as a
			// failed send.
			sRsp = mhttp.Get_HttpString(url, req, false, false,
					LTBaseDataCollector.getInstance().getNetHeader(),
					0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sRsp;
	}

	/**
	 * 功能说明: http请求，发送普通日志请求请求预处理
	 *
	 * @return
	 */
	private String sendHttpRequest() {
		String sRsp = null;
		String url = LTStatisticsData.getStatisticsUrl();
		try {
			LTHttpGoHttp mhttp = new LTHttpGoHttp(LTBaseDataCollector
					.getInstance().getmActivity());

			// Reads mReq, so it must run after the loop step that set it.
			sRsp = mhttp.Get_HttpString(url, mReq, false, false,
					LTBaseDataCollector.getInstance().getNetHeader(),
					0);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return sRsp;
	}

	/**
	 * 功能说明: 读取上报地址，不发送请求，始终返回null
	 *
	 * @param context
	 * @return
	 */
	private String sendPushHttpRequest(Context context) {
		// The URL is read and discarded; the null result makes the push thread treat each attempt
		// as failed.
		LTStatisticsData.getStatisticsUrl();
		return null;
	}

	public void savePushLog(String logID, String key,
			HashMap<String, Object> data, Context context) {
	}
}
