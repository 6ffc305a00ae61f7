/*
 * Resends stored logs that are waiting. It reads them into one LTStatisticsData and marks their
 * rows sending, then posts them page by page to the statistics URL on a background thread. If
 * every page is accepted, the rows are deleted. If any request fails or its reply is not an
 * acceptance, all rows go back to waiting for a later attempt.
 */
package com.zenmelin.sdk.base.statistics;

import android.app.Activity;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.http.LTHttpGoHttp;

import java.util.HashMap;

/**
 * 补发日志: sends the stored logs still waiting, and removes them once the server accepts them.
 */
public class LTStatisticsSendBackupsLogs {
    private Activity mActivity;

    public LTStatisticsSendBackupsLogs(Activity activity) {
        mActivity = activity;
    }

    public void ReSendLogs() {
        final LTStatisticsData data = new LTStatisticsData();
        final String url = LTStatisticsData.getStatisticsUrl();
        // Returning before reading leaves the rows waiting until the URL and phone info exist.
        if (LTSDKUtils.isEmpty(url) || LTBaseDataCollector.getInstance().getMapPhoneInfo() == null) {
            return;
        }
        // Id 0 with a null key adds no current log, so only stored rows are taken; null means none
        // are waiting.
        final String[] rowFlags = data.getStatisticsLogsInfo(0, null, null, "0", mActivity);
        if (rowFlags == null) {
            return;
        }
        // Marking the rows sending before the thread starts keeps a second call from taking them
        // again.
        LTStatisticsDBOption.updataStatisticsInfoMore(mActivity, rowFlags, "1");
        final HashMap<String, String> header = LTBaseDataCollector.getInstance().getNetHeader();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass packs the next PAGE_SIZE (20) logs; e.g. 45 logs use indexes 0, 1 and
                // 2, leaving 25, 5 and then 0.
                for (int index = 0; data.getSendingLogNumber() > 0; index++) {
                    String rsp = null;
                    try {
                        rsp = new LTHttpGoHttp(mActivity).Get_HttpString(url,
                                data.createStatisticsRequestPacket(index, mActivity), false, false, header, 0);
                    } catch (Exception e) {
                        Logs.i(LTStatisticsMode.LOGTAG, "ReSendLogs e = " + e);
                    }
                    // One failed page returns every row to waiting, including rows from pages
                    // already accepted, so those can be sent again.
                    if (rsp == null || !data.saveServerLogInfo(rsp)) {
                        LTStatisticsDBOption.updataStatisticsInfoMore(mActivity, rowFlags, "0");
                        return;
                    }
                }
                LTStatisticsDBOption.deleteStatisticsInfoMore(mActivity, rowFlags);
            }
        }).start();
    }
}
