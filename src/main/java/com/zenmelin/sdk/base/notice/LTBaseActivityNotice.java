/*
 * Answers whether the GSC host has an activity notice, and opens the activity-type notices on
 * demand. isNotice posts the activity notice type through LTBaseNativeNoticeManage.postGsc and
 * reports one boolean. OpenNoticeWebView shows the notices that the notice manager has already
 * fetched, on the UI thread.
 */
package com.zenmelin.sdk.base.notice;

import android.app.Activity;

import com.zenmelin.sdk.base.LTBaseConstant;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNet;
import com.zenmelin.sdk.base.nativeNotice.LTBaseNativeNoticeManage;

import org.json.JSONObject;

/**
 * Activity notices: whether the GSC host holds one, and the notice view.
 */
public class LTBaseActivityNotice {
    /**
     * Created lazily under the class lock, with volatile used for the same reason as in the notice
     * manager.
     */
    private static volatile LTBaseActivityNotice instance;

    public interface ActivityNoticeListener {
        void isNoticeResult(boolean isNotice);
    }

    public static LTBaseActivityNotice getInstance() {
        if (instance == null) {
            synchronized (LTBaseActivityNotice.class) {
                if (instance == null) {
                    instance = new LTBaseActivityNotice();
                }
            }
        }
        return instance;
    }

    public void isNotice(Activity activity, final ActivityNoticeListener listener) {
        LTBaseNativeNoticeManage.postGsc(LTBaseConstant.LTBASESDK_GSC_NOTICE_URL, new LTBaseAccountNet.Account_Net_callback() {
            @Override
            public void Success(String s, JSONObject res) {
                JSONObject data = res.optJSONObject("data");
                // True only when data.isNotice is "1". A numeric 1 also passes, because optString
                // turns it into "1".
                listener.isNoticeResult(data != null && "1".equals(data.optString("isNotice")));
            }

            @Override
            public void Fail(int code, String message) {
                // Every failure, including a reply that cannot be parsed, is reported as no
                // notice.
                listener.isNoticeResult(false);
            }
        }, "type", LTBaseConstant.GAME_NOTICE_TYPE_ACTIVITY_KEY);
    }

    public void OpenNoticeWebView(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This shows only notices already loaded by getNoticeNetData. If none of the
                // activity type are loaded, show returns false and nothing appears.
                LTBaseNativeNoticeManage.getInstance().showGameNotice();
            }
        });
    }
}
