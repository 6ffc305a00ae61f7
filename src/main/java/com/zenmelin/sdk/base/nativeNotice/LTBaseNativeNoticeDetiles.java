/*
 * Gets the page URL for a single activity from the GSC host through
 * LTBaseNativeNoticeManage.postGsc, then opens it as an ACTION_VIEW intent for result. The
 * listener hears Start once the launch returns. It hears NoActivityDetils on a failed request, a
 * missing or empty URL, or a launch that throws. When the page result comes back, the listener
 * hears Close with the stored activity id and the authorization code. mActivityId connects the two
 * phases, so a second request made before the first result arrives replaces the id that gets
 * reported.
 */
package com.zenmelin.sdk.base.nativeNotice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zenmelin.sdk.base.LTBaseConstant;
import com.zenmelin.sdk.base.Listener.LTBaseSDKActivityDetilsListener;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNet;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import org.json.JSONObject;

/**
 * Activity details: fetches one activity from the GSC host and opens its page for result.
 */
public class LTBaseNativeNoticeDetiles {
    private Activity mActivity;
    private LTBaseSDKActivityDetilsListener mListener;
    private String mActivityId;

    public LTBaseNativeNoticeDetiles(Activity activity, LTBaseSDKActivityDetilsListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /** LTBaseSDK hands the role level and VIP level in as the last two values. */
    public void sendGetNotice(final String activityId, String gameServerId, String roleId, String roleLevel, String roleVipLevel) {
        // Stored before the request because the result callback receives no activity id of its
        // own.
        mActivityId = activityId;
        LTBaseNativeNoticeManage.postGsc(LTBaseConstant.LTBASESDK_GSC_NOTICE_GETACTIVITY_URL, new LTBaseAccountNet.Account_Net_callback() {
            @Override
            public void Success(String s, JSONObject res) {
                JSONObject data = res.optJSONObject("data");
                // A reply without a data object counts as having no URL.
                String url = data == null ? "" : data.optString("url");
                if (LTSDKUtils.isEmpty(url)) {
                    mListener.LTBaseSDKNoActivityDetils(activityId);
                    return;
                }
                try {
                    // Any exception from the launch, for example when no app handles the URL, is
                    // caught and reported as no details instead of crashing.
                    mActivity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), LTBaseConstant.REQUEST_CODE_FILE_CHOOSER);
                } catch (Exception e) {
                    Logs.fi("LTBaseSDKLog", "sendGetNotice open e = " + e);
                    mListener.LTBaseSDKNoActivityDetils(activityId);
                    return;
                }
                // This runs only after the launch call returns without throwing.
                mListener.LTBaseSDKActivityDetilsStart(activityId);
            }

            @Override
            public void Fail(int code, String message) {
                Logs.fi("LTBaseSDKLog", "sendGetNotice fail code = " + code + " message = " + message);
                mListener.LTBaseSDKNoActivityDetils(activityId);
            }
        }, "activityId", activityId, "serverId", gameServerId, "roleId", roleId, "roleLevel", roleLevel, "roleVipLevel", roleVipLevel);
    }

    /** The page hands back authorization_code, if any, when it closes. */
    public void OpenAvtivtyDetilsonActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither requestCode nor resultCode is checked, so every result routed here reports a
        // close. A null Intent gives an empty code.
        String code = data == null ? "" : LTSDKUtils.getNotNull(data.getStringExtra("authorization_code"));
        mListener.LTBaseSDKActivityDetilsClose(mActivityId, code);
    }
}
