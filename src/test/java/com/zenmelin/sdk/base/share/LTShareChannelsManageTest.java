/*
 * Tests of sharing. The first test starts the whole game against the stub server. It shares an
 * image and a link through Facebook, then checks the share intents, the Unity messages and the
 * statistics logs the server received. The second test drives the share manager directly with a
 * callback and checks how it fails. The answer helper takes the next activity started for result,
 * checks that it is the Facebook share request, and feeds a result back, which ends that share.
 */
package com.zenmelin.sdk.base.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.eltelio.yxwdmubao.MainActivity;
import com.unity3d.player.UnityPlayer;
import com.facebook.share.widget.ShareDialog;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.bean.LTRoleInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubhost.SdkServer;

import static com.bh.sdk.Interface.LTBaseSDKTest.await;
import static com.zenmelin.sdk.base.analytics.LTAnalyticsChannelsManageTest.messages;
import static com.zenmelin.sdk.base.analytics.LTAnalyticsChannelsManageTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LTShareChannelsManageTest {

    /** Answers the Facebook share screen the activity opened; returns what it was given. */
    private static Intent answer(Activity activity, int resultCode, Intent data) {
        // Idling first lets the share request posted to the main looper start its activity before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        // Action and request code are joined into one string so that a single assertion checks
        // both.
        assertEquals(ShareDialog.ACTION_SHARE + " " + ShareDialog.REQUEST_CODE, share.intent.getAction() + " " + share.requestCode);
        // The result goes back to the activity's onActivityResult, and that is where the share
        // succeeds or fails.
        shadowOf(activity).receiveResult(share.intent, resultCode, data);
        return share.intent;
    }

    @Test
    public void imageAndLinkSharesReachFacebookAndEndAsItAnswers() throws Exception {
        SdkServer server = SdkServer.start();
        try {
            MainActivity main = startGame();
            LTRoleInfo role = new LTRoleInfo();
            // Role level 12 marks this test's statistics logs, so they can be picked out by
            // roleLevel below.
            role.setRolelevel("12");
            LTBaseDataCollector.getInstance().setRoleInfo(role);
            int before = UnityPlayer.messages.size();
            main.PlatformShareImage("{\"title\":\"Castle\",\"imagePath\":\"http://127.0.0.1/castle.png\"}");
            Intent image = answer(main, Activity.RESULT_OK, new Intent());
            assertEquals(Arrays.asList("http://127.0.0.1/castle.png"), image.getStringArrayListExtra(ShareDialog.EXTRA_PHOTOS));
            main.PlatformShareUrl("{\"title\":\"Join me\",\"url\":\"http://127.0.0.1/invite\"}");
            Intent link = answer(main, Activity.RESULT_CANCELED, new Intent());
            assertEquals("http://127.0.0.1/invite Join me", link.getStringExtra(ShareDialog.EXTRA_LINK) + " " + link.getStringExtra(ShareDialog.EXTRA_QUOTE));
            List<String> got = messages(before);
            // retainAll drops every other message but keeps the order. The assertion therefore
            // checks that the image share succeeded before the link share failed.
            got.retainAll(Arrays.asList("ShareSuccess image", "ShareFail url"));
            assertEquals(Arrays.asList("ShareSuccess image", "ShareFail url"), got);

            final List<String> started = new ArrayList<String>();
            // The logs arrive asynchronously, so await polls. The list is cleared on each pass so
            // that one log is not counted twice.
            await(() -> {
                started.clear();
                for (JSONObject log : SdkServer.statisticsLogs()) {
                    JSONObject val = log.optJSONObject("val");
                    // Only logs with id 117 that carry this test's role level count.
                    if (log.getString("id").equals("117") && val.optString("roleLevel").equals("12")) {
                        started.add(val.getString("shareChannel") + " " + val.getString("shareEvent"));
                    }
                }
                return started.size() == 2;
            });
            // Each of the two shares logs one Facebook Start event, whatever its result.
            assertEquals(Arrays.asList("Facebook Start", "Facebook Start"), started);
        } finally {
            server.stop();
        }
    }

    /** Text, which no channel takes, fails at once; a Facebook error ends a share as failed. */
    @Test
    public void textSharesAndFacebookErrorsFail() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LTBaseDataCollector.getInstance().setActivity(activity);
        LTBaseDataCollector.getInstance().initBaseData();
        LTShareChannelsManage share = LTShareChannelsManage.getInstance();
        share.init(activity);
        final List<String> results = new ArrayList<String>();
        LTShareCallback callback = new LTShareCallback() {
            @Override
            public void LTBaseShareSuccess(int type) {
                results.add("ok " + type);
            }

            @Override
            public void LTBaseShareFail(int type, int errCode) {
                results.add("fail " + type + " " + errCode);
            }
        };
        // The text share fails right away, so its failure comes first in results.
        share.LTBaseSendShare(params("text", ""), callback);
        share.LTBaseSendShare(params("link", "http://127.0.0.1/invite"), callback);
        // An "error" extra turns the result into a failure even though the result code is
        // RESULT_OK.
        share.onActivityResult(ShareDialog.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("error", "network down"));
        shadowOf(Looper.getMainLooper()).idle();
        // Both shares fail with error code 0. The text share is listed before the link share.
        assertEquals(Arrays.asList("fail 0 0", "fail 6 0"), results);
    }

    private static LTShareParams params(String flag, String url) {
        LTShareParams params = new LTShareParams();
        params.setShareFlag(flag);
        params.setShareText("Hello");
        params.setShareUrl(url);
        return params;
    }
}
