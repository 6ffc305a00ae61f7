/*
 * Fetches one game notice by id from the GSC notice URL and reports it to the listener. On success
 * the listener gets the first entry of the reply's data array as JSON text; otherwise it gets a
 * failure code and message.
 */
package com.zenmelin.sdk.base.notice;

import android.app.Activity;

import com.zenmelin.sdk.base.LTBaseConstant;
import com.zenmelin.sdk.base.Listener.LTBaseGameNoticeListener;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNet;
import com.zenmelin.sdk.base.nativeNotice.LTBaseNativeNoticeManage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One game notice, by its id, from the GSC host's notice list.
 */
public class LTBaseGameNotice {
    public LTBaseGameNotice(Activity activity) {
    }

    public void getGameNotice(int noticeId, final LTBaseGameNoticeListener listener) {
        // The trailing arguments pass "type" with an empty string and "noticeId" with the id as
        // decimal text.
        LTBaseNativeNoticeManage.postGsc(LTBaseConstant.LTGAME_GSC_NOTICE_URL, new LTBaseAccountNet.Account_Net_callback() {
            @Override
            public void Success(String s, JSONObject res) {
                JSONArray data = res.optJSONArray("data");
                // A missing or empty data array counts as failure -1 with "no notice", not as an
                // empty success.
                if (data == null || data.length() == 0) {
                    listener.getNoticeFail(-1, "no notice");
                } else {
                    // Only the first element is passed on; any further entries are ignored.
                    listener.getNoticeSuccess(data.optJSONObject(0).toString());
                }
            }

            @Override
            public void Fail(int code, String message) {
                listener.getNoticeFail(code, message);
            }
        }, "type", "", "noticeId", String.valueOf(noticeId));
    }
}
