/*
 * Tests a cloud-game reconnect. A quick login gets a session from SdkServer, and a heartbeat limit
 * tip is set on the server for that user. LTBaseSDKResetConfigLogin is then called with a bad
 * token and with the session's token. After LTBaseSDKCloudGameExit no heartbeat tip may appear
 * while the main looper runs; a new reconnect must bring the tip back.
 */
package com.zenmelin.sdk.base.CloudGame;

import android.app.Dialog;
import android.os.Looper;

import com.eltelio.yxwdmubao.MainActivity;
import com.unity3d.player.UnityPlayer;
import com.zenmelin.sdk.base.Listener.LTBaseResetConfigLoginListener;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNet;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNetLoginQuick;
import com.zenmelin.sdk.base.view.LTTip;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubhost.SdkServer;

import static com.bh.sdk.Interface.LTBaseSDKTest.await;
import static com.zenmelin.sdk.base.analytics.LTAnalyticsChannelsManageTest.messages;
import static com.zenmelin.sdk.base.analytics.LTAnalyticsChannelsManageTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LTBaseSDKCloudGameEntryTest {

    /**
     * Listener results, one entry per callback in arrival order, shared by every reconnect in the
     * test.
     */
    private final List<String> results = new ArrayList<String>();
    private final LTBaseResetConfigLoginListener listener = new LTBaseResetConfigLoginListener() {
        @Override
        public void resetConfigSuccess(String result) {
            results.add("ok");
        }

        @Override
        public void resetConfigFail(int code, String msg) {
            results.add("fail " + code);
        }
    };

    private void reconnect(String token) throws Exception {
        // The size is taken before the call so the wait ends on this call's answer, not an earlier
        // one.
        int before = results.size();
        LTBaseSDKCloudGameEntry.getInstance().LTBaseSDKResetConfigLogin("accessToken", token, listener);
        await(() -> results.size() > before);
    }

    /** A heartbeat limit tip is up: the account heartbeat ran. */
    private static boolean heartbeatTipShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Any showing LTTip counts, since the heartbeat limit is the only tip this test
            // expects.
            if (dialog instanceof LTTip && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aReconnectLogsInWithTheSessionsTokenAndAPauseHoldsTheHeartbeat() throws Exception {
        SdkServer server = SdkServer.start();
        try {
            MainActivity main = startGame();
            final JSONObject[] session = new JSONObject[1];
            new LTBaseAccountNetLoginQuick(main, new LTBaseAccountNet.Account_Net_callback() {
                @Override
                public void Success(String token, JSONObject data) {
                    session[0] = data.optJSONObject("data");
                }

                @Override
                public void Fail(int code, String msg) {
                }
            }).Login_Quick_net("cloud-device");
            // The quick login answers asynchronously, so the session is awaited before its userId
            // and accessToken are used.
            await(() -> session[0] != null);
            SdkServer.setHeartbeatLimit(session[0].getString("userId"), "4", "Time for a break");

            int before = UnityPlayer.messages.size();
            reconnect("not-a-token");
            reconnect(session[0].getString("accessToken"));
            LTBaseSDKCloudGameEntry.getInstance().LTBaseSDKCloudGameExit();
            // The bad token gets fail 1002 and the session's token gets ok.
            assertEquals(Arrays.asList("fail 1002", "ok"), results);
            assertTrue(messages(before).toString().contains("PlatformLogin {"));
            // The main looper is idled 100 times with 20 ms sleeps, about two seconds, giving a
            // heartbeat time to show its tip had it not been held.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertFalse(heartbeatTipShown());

            // A fresh reconnect after the exit starts the heartbeat again, so the tip now appears.
            reconnect(session[0].getString("accessToken"));
            await(() -> heartbeatTipShown());
            assertTrue(heartbeatTipShown());
        } finally {
            // Stops the server even when an assertion fails, so later tests can start their own.
            server.stop();
        }
    }
}
