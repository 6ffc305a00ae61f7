/*
 * Runs the server init request with failover across the configured URLs. startInit records the
 * flag, loads the URL list and sends to the first URL. Each answer arrives in Response: status "1"
 * stores the parsed data in LTBaseDataCollector and reports success; anything else moves to the
 * next URL, or reports failure after the last. report clears the in-progress flag and passes the
 * current mFlag to the callback.
 */
package com.zenmelin.sdk.base.init;

import android.app.Activity;

import com.zenmelin.sdk.base.LTBaseConstant;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.bean.LTGameUpdateInfo;
import com.zenmelin.sdk.base.bean.LTInitDataInfo;
import com.zenmelin.sdk.base.callback.InitNetCallback;
import com.zenmelin.sdk.base.net.LTNetBase;
import com.zenmelin.sdk.base.utils.LTSDKSPUtil;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络初始化: asks the init URLs of ltgame.cfg in turn until one answers, fills LTInitDataInfo
 * and reports the current flag once to the callback (on the main thread).
 */
public class LTInitNet extends LTNetBase {
    /**
     * The type values that startInit and setflag store and that the callback receives.
     */
    public static final int INIT_NET_INIT = 1;
    public static final int INIT_NET_LOGIN = 2;
    private static final String Service_Init = "palm.platform.sdk.init";

    private Activity mActivity;
    private InitNetCallback mCallback;
    private String[] mInitUrls;
    private int mUrlIndex;
    private int mFlag;
    private boolean isIniting = false;

    public LTInitNet(Activity activity, InitNetCallback callback) {
        super(activity);
        mActivity = activity;
        mCallback = callback;
    }

    public void startInit(int type) {
        mFlag = type;
        mInitUrls = LTBaseDataCollector.getInstance().getLocalInitData().getInitUrl();
        // A missing URL list fails at once without a request, and the callback still gets the type
        // just stored.
        if (mInitUrls == null) {
            Logs.f("LTBaseSDKLog", "LTInitNet initUrl missing in ltgame.cfg");
            report(false);
            return;
        }
        // isInitNeting returns true from here until report clears it.
        isIniting = true;
        // A restart always begins again from the first URL.
        mUrlIndex = 0;
        sendInit();
    }

    public boolean isInitNeting() {
        return isIniting;
    }

    public void setflag(int type) {
        mFlag = type;
    }

    private void sendInit() {
        JSONObject params = new JSONObject();
        try {
            // The body is only the service name, {"service":"palm.platform.sdk.init"}.
            params.put("service", Service_Init);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.i("LTBaseSDKLog", "LTInitNet url = " + mInitUrls[mUrlIndex]);
        startTask(mInitUrls[mUrlIndex], params.toString());
    }

    @Override
    protected boolean Response(String res) {
        try {
            JSONObject obj = new JSONObject(res);
            if ("1".equals(obj.getString("status"))) {
                // A missing "data" object throws before report(true). It is caught below and
                // counts as a failure, so the next URL is tried.
                saveInitData(obj.getJSONObject("data"));
                report(true);
                return true;
            }
            Logs.f("LTBaseSDKLog", "LTInitNet refused: " + obj.optString("errorDesc"));
        } catch (Exception e) {
            Logs.f("LTBaseSDKLog", "LTInitNet Response e = " + e);
        }
        // 失败时尝试下一个初始化地址
        if (++mUrlIndex < mInitUrls.length) {
            sendInit();
        } else {
            // With three URLs, failures at indexes 0 and 1 move on to 1 and 2; a failure at 2
            // raises the index to 3, and failure is reported.
            report(false);
        }
        return false;
    }

    private void saveInitData(JSONObject data) {
        LTInitDataInfo info = new LTInitDataInfo();
        info.setSessionId(data.optString("sessionId"));
        info.setActivateTokenId(data.optString("activateTokenId"));
        info.setUserCentreUrl(data.optString("userCentreUrl"));
        info.setHeartbeatUrl(data.optString("heartbeatUrl"));
        // Missing keys fall back to these defaults: heartbeatTime "5", agreementSwitch and
        // agreementVersion "0", and updateType 3 below. Other optString reads give "".
        info.setHeartbeatTime(data.optString("heartbeatTime", "5"));
        info.setStatisticsUrl(data.optString("statisticsUrl"));
        // 页面地址 = H5 域名 + SDK 的页面路径
        String h5Url = data.optString("h5Url");
        // When h5Url is absent, the empty string leaves each page address as the bare SDK path.
        info.setAccountLoginUrl(h5Url + LTBaseConstant.AccountLoginUrl);
        info.setAccountSwittchLoginUrl(h5Url + LTBaseConstant.AccountSwittchLoginUrl);
        info.setAccountBindUrl(h5Url + LTBaseConstant.AccountBindUrl);
        info.setAccountUpgradeUrl(h5Url + LTBaseConstant.AccountUpgradeUrl);
        info.setAccountIndex(h5Url + LTBaseConstant.AccountIndex);
        info.setAccountMenuUrl(h5Url + LTBaseConstant.UcenterMennu);
        info.setAccountPromptUrl(h5Url + LTBaseConstant.AccountPromptUrl);
        info.setCdkPromptUrl(h5Url + LTBaseConstant.cdkPromptUrl);
        info.setPayUpgradeUrl(h5Url + LTBaseConstant.PayUpgradeUrl);
        info.setExperienceOverUrl(h5Url + LTBaseConstant.experienceOverUrl);
        info.setUcenterPrivacy(h5Url + LTBaseConstant.UCENTER_PRIVACY_Url);
        info.setNoticeSwitch(data.optInt("noticeSwitch"));
        info.setTipExitGame(data.optBoolean("tipExitGame"));
        info.setOpenActivateWin(data.optInt("openActivateWin"));
        info.setAgreementSwitch(data.optString("agreementSwitch", "0"));
        info.setAgreementVersion(data.optString("agreementVersion", "0"));
        info.setUserVersionInteger(data.optInt("userVersion"));
        info.setPayIdentityAuth(data.optInt("payIdentityAuth"));
        String cdnPathList = data.optString("cdnPathList");
        info.setCdnPathList(cdnPathList);
        // The CDN list is persisted only when it is non-empty, so a blank answer keeps the list
        // stored earlier.
        if (!LTSDKUtils.isEmpty(cdnPathList)) {
            LTSDKSPUtil.put(mActivity, LTBaseConstant.SP_KEY_CDNPATHLIST, cdnPathList);
        }
        LTGameUpdateInfo updateInfo = new LTGameUpdateInfo();
        updateInfo.setUpdateType(data.optInt("updateType", 3));
        LTBaseDataCollector.getInstance().setUpdateInfo(updateInfo);
        // The update info is stored before the init data, and both are stored before report(true)
        // reaches the callback.
        LTBaseDataCollector.getInstance().setNetInitData(info);
    }

    private void report(boolean success) {
        isIniting = false;
        // mFlag is read here rather than at send time, so a setflag call during the request
        // changes the type that the callback receives.
        Logs.i("LTBaseSDKLog", "LTInitNet report success = " + success + " type = " + mFlag);
        if (success) {
            mCallback.InitSuccess(mFlag);
        } else {
            mCallback.InitFail(mFlag);
        }
    }
}
