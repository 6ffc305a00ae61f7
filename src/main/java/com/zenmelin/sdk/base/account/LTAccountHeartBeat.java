/*
 * Sends a periodic account heartbeat and reacts to the server's reply. Once startHeartbeat
 * schedules this Runnable, each run builds a JSON body from the session, role and user data in
 * LTBaseDataCollector, encrypts it with the DES helper and sends it to the heartbeat URL from the
 * init data. It then decrypts the reply, sets the float manager's feedback flag and refreshes it,
 * and passes any "limit" object to HeartbeatLimit, which posts its dialogs or webview to the main
 * thread. startHeartbeat and stopHeartbeat own the executor, and run writes mUrl and count from
 * the executor's thread.
 */
package com.zenmelin.sdk.base.account;

import android.os.Handler;
import android.os.Looper;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.account.ui.LTAccountLoginWebview;
import com.zenmelin.sdk.base.floatview.LTBaseFloatManager;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.base.view.LTTip;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.http.LTHttpGoHttp;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号心跳系统
 *
 */
public class LTAccountHeartBeat implements Runnable{
    /**
     * Heartbeat URL, refreshed from the init data by startHeartbeat and again by each run before
     * it is used.
     */
    private String mUrl;
    /**
     * Interval in minutes. startHeartbeat schedules nothing unless it is above 0, and run does
     * nothing when it is 0.
     */
    private int mTime;
    /**
     * Null until the first startHeartbeat, and set back to null by stopHeartbeat so the next start
     * builds a new pool.
     */
    private ScheduledExecutorService service;
    /**
     * Handle of the current periodic task, cancelled before a new one is scheduled on a live
     * executor.
     */
    private ScheduledFuture<?> mSchedule;
    /**
     * Number of runs that passed the session/URL check and completed the request, whether or not a
     * reply came back.
     */
    private int count = 0;
    /**
     * Bound to the main looper because run executes on a pool thread, while HeartbeatLimit's
     * dialogs and webview must be shown on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    @Override
    public void run() {
        Logs.fi("LTBaseSDKLog", "   LTAccountHeartBeat run... count =  "+count+ " time = "+mTime);
            try {
                // Guard: with an interval of 0, the tick returns before any request is built.
                if(mTime == 0) {
                    Logs.i("LTBaseSDKLog", "   LTAccountHeartBeat stopHeartbeat, time is 0");
                    return;
                }

                // The session ID and the heartbeat URL must both be non-empty. Otherwise this tick
                // sends nothing and count is not increased.
                if( (LTBaseDataCollector.getInstance().getNetInitData() != null
                        && !LTSDKUtils.isEmpty(LTBaseDataCollector.getInstance().getNetInitData().getSessionId())
                        && LTBaseDataCollector.getInstance().getNetInitData() != null
                        && !LTSDKUtils.isEmpty(LTBaseDataCollector.getInstance().getNetInitData().getHeartbeatUrl())))
                {

                          mUrl = LTBaseDataCollector.getInstance().getNetInitData().getHeartbeatUrl();
                          JSONObject object = new JSONObject();
                          object.put("service", "palm.platform.ucenter.heartbeat_v2");
                          object.put("sessionId", LTBaseDataCollector.getInstance().getNetInitData().getSessionId());
                          // getRoleInfo() and getUserInfo() are dereferenced directly. If either
                          // returns null, the NullPointerException reaches the outer catch and
                          // this tick is dropped.
                          object.put("roleId", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getPlayerid()));
                          object.put("roleName", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getRoleName()));
                          object.put("roleLevel", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getRoleLv()));
                          object.put("roleVipLevel", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getRoleVipLv()));
                          object.put("serverId", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getGameServerId()));
                          object.put("userId", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getUserInfo().getUserID()));
                          object.put("pCode", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getPcode()));
                          // heartbeatType and sdkClientVersion are fixed strings, and gameId is
                          // always sent empty.
                          object.put("heartbeatType", "1");
                          object.put("sdkClientVersion", "2.0");
                          object.put("gameId", "");
                          // isTour is only read from the user info after login. Otherwise the key
                          // is still sent, with an empty string.
                          if (LTBaseDataCollector.getInstance().isLogin()) {
                              object.put("isTour", LTBaseDataCollector.getInstance().getUserInfo().isTour());
                          }else{
                              object.put("isTour", "");
                          }
                          // Age, adult status and identity ID go in a nested channelInfo object,
                          // not at the top level.
                          JSONObject channelInfo = new JSONObject();
                          channelInfo.put("age", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getUserInfo().getUserAge()));
                          channelInfo.put("isAdult", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getUserInfo().getUserisAdult()));
                          channelInfo.put("identityId", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getUserInfo().getIdentityId()));

                          object.put("channelInfo", channelInfo);
                          String data;
                          // The body is serialized first and only its plaintext length is logged.
                          // The DES-encrypted string is what gets sent.
                          if(object.length() > 0 ) {
                              data = object.toString();
                              if(LTSDKUtils.isEmpty(data)) {
                                  Logs.i("LTBaseSDKLog", "LTAccountHeartBeat run fail, maybe JSONObject tostring is error");
                                  return;
                              }

                              Logs.i("LTBaseSDKLog", "LTAccountHeartBeat 心跳明文数据 length =  " + data.length());
                              data = LTSDKUtils.EncryptToDESFromKey(data);
                          } else {
                              Logs.i("LTBaseSDKLog", "LTAccountHeartBeat run fail, json length = 0, maybe tokenId is null");
                              return;
                          }

                          // The request is synchronous on the scheduler thread. With
                          // scheduleWithFixedDelay, the next delay only starts counting after this
                          // call and the parsing below finish.
                          String res = new LTHttpGoHttp(LTBaseDataCollector.getInstance().getmActivity()).Get_HttpString(mUrl, data, false, true , LTBaseDataCollector.getInstance().getNetHeader(), 0);
                        // A null reply skips all parsing, but the tick still counts.
                        if(res != null) {
                            String res_tem =  LTSDKUtils.DecryptByDESFromKey(res);
                            Logs.i("LTBaseSDKLog", "LTAccountHeartBeat 心跳返回数据 res_tem =  " + res_tem);
                            // Parsing the decrypted reply sits outside the inner try. A non-JSON
                            // reply therefore reaches the outer catch, which also skips count++.
                            JSONObject returnJson = new JSONObject(res_tem);
                            try{
                                JSONObject dataObj = returnJson.getJSONObject("data");
                                JSONArray messages = dataObj.getJSONArray("messages");
                                // The flag follows the highest "show" value across messages. For
                                // example, shows 0, 2, 1 give num = 2, so mFeedBack is true. An
                                // empty array leaves num = 0, so mFeedBack is false.
                                int num = 0;
                                for(int i = 0; i < messages.length();i++)
                                {
                                    JSONObject temp = messages.getJSONObject(i);
                                    num = Math.max(num, temp.getInt("show"));
                                }
                                if(num>0)
                                {
                                    // The flag is set before refresh() in both branches, so the
                                    // float view redraws with the new value.
                                    LTBaseFloatManager.getInstance().mFeedBack = true;
                                    LTBaseFloatManager.getInstance().refresh();
                                }else
                                {
                                    LTBaseFloatManager.getInstance().mFeedBack = false;
                                    LTBaseFloatManager.getInstance().refresh();
                                }
                                // "limit" is optional and only handled when present.
                                if(dataObj.has("limit"))
                                {
                                    JSONObject limitObject = dataObj.getJSONObject("limit");
                                    HeartbeatLimit(limitObject);
                                }
                            }catch (JSONException e) {
                                e.printStackTrace();
                                Logs.i("LTBaseSDKLog", "LTAccountHeartBeat is error, e = " + e);
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                                Logs.i("LTBaseSDKLog", "LTAccountHeartBeat is error, e = " + e);
                            }
                            Logs.i("LTBaseSDKLog", "LTAccountHeartBeat returnJson=" + returnJson);
                        }
                        Logs.i("LTBaseSDKLog", "LTAccountHeartBeat count = " + count);
                        count++;
                    }
                }  catch (Exception e) {
                    Logs.i("LTBaseSDKLog", "LTAccountHeartBeat is error, e = " + e);
                }
    }

    /**
     * 开启心跳
     */
    public void startHeartbeat() {
        Logs.i("LTBaseSDKLog", " LTAccountHeartBeat startHeartbeat ");
        // The URL is only overwritten when the init data provides a non-empty value.
        if(LTBaseDataCollector.getInstance().getNetInitData() != null && !LTSDKUtils.isEmpty(LTBaseDataCollector.getInstance().getNetInitData().getHeartbeatUrl()) ) {
            mUrl = LTBaseDataCollector.getInstance().getNetInitData().getHeartbeatUrl();
        }
        if(LTBaseDataCollector.getInstance().getNetInitData() != null && !LTSDKUtils.isEmpty(LTBaseDataCollector.getInstance().getNetInitData().getHeartbeatTime())) {
            // The server value is parsed as whole minutes. A non-numeric value throws
            // NumberFormatException to the caller before anything is scheduled.
            mTime = Integer.parseInt(LTBaseDataCollector.getInstance().getNetInitData().getHeartbeatTime());
        } else {
            // Default when no interval is configured: 5 minutes.
            mTime = 5;
        }

            if(service == null) {
                // The first call creates the pool. Only one periodic task is ever scheduled on it
                // at a time.
                service = Executors.newScheduledThreadPool(10);
                if(mTime > 0) {
                    // The first heartbeat fires after 1 second, then repeats mTime * 60 seconds
                    // after each run ends. For example, mTime 5 gives 300 s.
                    mSchedule = service.scheduleWithFixedDelay(this, 1, mTime * 60, TimeUnit.SECONDS);
                }
            } else {
                if (service.isShutdown() || service.isTerminated()) {
                    if(mTime > 0) {
                        mSchedule = service.scheduleWithFixedDelay(this, 1, mTime * 60, TimeUnit.SECONDS);
                    }
                } else {
                    // On a live executor, the old task is cancelled (interrupting a request in
                    // progress) so that a restart does not leave two periodic tasks. The new one
                    // sends again after 1 second.
                    if (mSchedule != null) mSchedule.cancel(true);
                    Logs.i("LTBaseSDKLog", " LTAccountHeartBeat startHeartbeat 重新开始发送一次 ");
                    // If the new interval is 0 or less, the old task is still cancelled and no
                    // heartbeat continues, but the pool stays up.
                    if(mTime > 0) {
                        mSchedule = service.scheduleWithFixedDelay(this, 1, mTime * 60, TimeUnit.SECONDS);
                    }
                }
            }

    }

    /**
     * 停止轮询
     */
    public void stopHeartbeat() {
        Logs.i("LTBaseSDKLog", "LTAccountHeartBeat stopHeartbeat...");
        if(service != null) {
            // shutdown lets a request in progress finish. A scheduled pool's default policy drops
            // delayed periodic tasks on shutdown, so no further ticks run.
            service.shutdown();
            service = null;
        }
    }

    /**
     * Acts on the heartbeat's limit status. "2" opens the experience-over URL in the login
     * webview, "4" shows a plain tip, and "3" shows a tip whose confirm reports logout. Any other
     * value, or no activity, does nothing.
     */
    public void HeartbeatLimit(JSONObject obj)
    {

        String status = null;
        String desc = null;
        // If reading a field throws, it stays null. A null status matches no branch, so no action
        // is taken.
        try {
            status = LTSDKUtils.getJsonString(obj, "status");
            desc = LTSDKUtils.getJsonString(obj, "desc");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.fi("LTBaseSDKLog", " LTAccountHeartBeat HeartbeatLimit status = " +status+" desc = " + desc+" activty = " + LTBaseDataCollector.getInstance().getmActivity());

        if(status != null && status.equals("2")) {
            if(LTBaseDataCollector.getInstance().getmActivity() != null) {

                // Posted to the main thread because HeartbeatLimit is called from run on a pool
                // thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The URL is re-checked when the Runnable executes, since it is read at
                        // that point rather than when posted.
                        if(LTBaseDataCollector.getInstance().getNetInitData() != null && !LTSDKUtils.isEmpty(LTBaseDataCollector.getInstance().getNetInitData().getExperienceOverUrl())) {
                            LTAccountLoginWebview.getInstance(LTBaseDataCollector.getInstance().getmActivity()).show_webview(LTBaseDataCollector.getInstance().getNetInitData().getExperienceOverUrl());
                        }
                    }
                });
            }
        } else if(status!= null && status.equals("4")) {
            if(LTBaseDataCollector.getInstance().getmActivity() != null) {
                // desc is assigned twice, so it is not effectively final. The anonymous class
                // needs this final copy.
                final String finalDesc = desc;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both buttons have empty handlers here, so this tip only informs.
                        new LTTip(LTBaseDataCollector.getInstance().getmActivity(), true, LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(), "ltbase_dialog_confirm"), "", finalDesc, new LTTip.OnTipClickListener() {
                            @Override
                            public void onClickConfirm() {}
                            @Override
                            public void onClickCancel() {}
                        }).show();
                    }
                });
            }
        } else if(status!= null && status.equals("3")) {
            if(LTBaseDataCollector.getInstance().getmActivity() != null) {
                final String finalDesc = desc;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new LTTip(LTBaseDataCollector.getInstance().getmActivity(), true, LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(), "ltbase_dialog_confirm"), "", finalDesc, new LTTip.OnTipClickListener() {
                            @Override
                            public void onClickConfirm() {
                                // Confirming this tip reports a logout through the union callback.
                                LTBaseUnionCallBack.LogoutSuccess();
                            }
                            @Override
                            public void onClickCancel() {}
                        }).show(10000, 1000);
                    }
                });
            }
        }
    }

}
