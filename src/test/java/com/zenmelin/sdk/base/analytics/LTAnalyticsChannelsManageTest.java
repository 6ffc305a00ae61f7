/*
 * Checks how game analytics events reach AppsFlyer and the SDK's statistics logs. startGame builds
 * MainActivity as Android would and waits, through LTBaseSDKTest.await, until an SDKInit message
 * reaches UnityPlayer, so later calls run on an initialised SDK. The first test follows a game
 * call to AppsFlyer and then, after a resend of the backup logs, to the server as log 115. The
 * second test drives LTAnalyticsChannelsManage directly to show how the mapping asset filters
 * events and converts values.
 */
package com.zenmelin.sdk.base.analytics;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.eltelio.yxwdmubao.MainActivity;
import com.unity3d.player.UnityPlayer;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.statistics.LTStatisticsSendBackupsLogs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import stubhost.SdkServer;

import static com.bh.sdk.Interface.LTBaseSDKTest.await;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LTAnalyticsChannelsManageTest {

    /** Starts the game as Android does; the SDK init it runs has reached the game. */
    public static MainActivity startGame() throws Exception {
        // Counts existing messages first, so only an SDKInit sent by this start ends the wait.
        int before = UnityPlayer.messages.size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "SDKInit {" matches the method name followed by the start of its JSON payload.
        await(() -> messages(before).toString().contains("SDKInit {"));
        return main;
    }

    /** The game's messages since from, each "method payload". */
    public static List<String> messages(int from) {
        List<String> list = new ArrayList<String>();
        for (String[] m : UnityPlayer.messages.subList(from, UnityPlayer.messages.size())) {
            // Each message array holds the method at index 1 and the payload at index 2.
            list.add(m[1] + " " + m[2]);
        }
        return list;
    }

    @Test
    public void aGameEventReachesAppsFlyerUnderItsMappedNameAndIsKeptAsLog115() throws Exception {
        SdkServer server = SdkServer.start();
        try {
            MainActivity main = startGame();
            int before = AppsFlyerLib.trackedEvents.size();
            main.SetHoustonDevices_id("dna-1");
            // This is the first event tracked after the call: ubi_open, with the device id under
            // af_customer_user_id.
            Object[] event = AppsFlyerLib.trackedEvents.get(before);
            assertEquals(Arrays.asList("ubi_open", "{af_customer_user_id=dna-1}"), Arrays.asList(event[0], event[1].toString()));

            // Resending posts the kept event to the server. The wait loops until a log with id 115
            // and eventKey ubiOpen has arrived, collecting its user_id and advertiserTo.
            new LTStatisticsSendBackupsLogs(main).ReSendLogs();
            final List<String> kept = new ArrayList<String>();
            await(() -> {
                for (JSONObject log : SdkServer.statisticsLogs()) {
                    JSONObject val = log.optJSONObject("val");
                    if (log.getString("id").equals("115") && val.getString("eventKey").equals("ubiOpen")) {
                        kept.add(val.getJSONObject("eventParas").getString("user_id") + " " + val.getString("advertiserTo"));
                    }
                }
                return !kept.isEmpty();
            });
            assertEquals("dna-1 AppsFlyer", kept.get(0));
        } finally {
            server.stop();
        }
    }

    /**
     * Only mapped events go on, with only the parameters they declare, revenue from hundredths; a
     * null value, or text that is no number where the asset wants one, is left out.
     */
    @Test
    public void theAssetDecidesWhatAppsFlyerGets() {
        LTBaseDataCollector.getInstance().setActivity(Robolectric.setupActivity(Activity.class));
        LTAnalyticsChannelsManage analytics = LTAnalyticsChannelsManage.getInstance();
        analytics.init();
        int before = AppsFlyerLib.trackedEvents.size();
        // An event the asset does not map tracks nothing, which the size check below proves.
        analytics.LTBaseSendAnalyticsInfoLog("", "not_in_the_asset", new HashMap<String, Object>());
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("userId", "10000001");
        values.put("price", "499");
        values.put("orderId", "o-7");
        analytics.LTBaseSendAnalyticsInfoLog("", "PaymentStart", values);
        // Only PaymentStart is tracked. Its price "499" in hundredths becomes af_revenue 4.99f,
        // and userId, not declared for it, is dropped, leaving two parameters.
        assertEquals(before + 1, AppsFlyerLib.trackedEvents.size());
        Object[] event = AppsFlyerLib.trackedEvents.get(before);
        HashMap<String, Object> expected = new HashMap<String, Object>();
        expected.put("af_revenue", 4.99f);
        expected.put("af_order_id", "o-7");
        assertEquals(Arrays.asList("af_initiated_checkout", expected), Arrays.asList(event));

        // "4,99" does not parse as a number, so af_revenue is sent as 0.0f while af_order_id
        // stays.
        values.put("price", "4,99");
        analytics.LTBaseSendAnalyticsInfoLog("", "PaymentStart", values);
        expected.put("af_revenue", 0.0f);
        assertEquals(Arrays.asList("af_initiated_checkout", expected), Arrays.asList(AppsFlyerLib.trackedEvents.get(before + 1)));
        values.put("price", "499");
        // A null orderId leaves af_order_id out of the tracked map, and the price is back to
        // 4.99f.
        values.put("orderId", null);
        analytics.LTBaseSendAnalyticsInfoLog("", "PaymentStart", values);
        expected.put("af_revenue", 4.99f);
        expected.remove("af_order_id");
        assertEquals(Arrays.asList("af_initiated_checkout", expected), Arrays.asList(AppsFlyerLib.trackedEvents.get(before + 2)));
    }
}
