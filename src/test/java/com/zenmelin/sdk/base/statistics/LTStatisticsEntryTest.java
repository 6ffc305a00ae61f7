package com.zenmelin.sdk.base.statistics;

import android.app.Activity;

import com.zenmelin.sdk.base.LTBaseDataCollector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubhost.SdkServer;

import static com.bh.sdk.Interface.LTBaseSDKTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LTStatisticsEntryTest {

    /** State and key of this test's stored logs (other tests' logs may share the store). */
    private static List<String> stored(Activity activity) {
        List<String> keys = new ArrayList<String>();
        for (String state : new String[]{"0", "1"}) {
            for (String[] row : LTStatisticsDBOption.getStatisticsInfo(activity, state)) {
                if (row[2].startsWith("resource-update")) keys.add(state + ":" + row[2]);
            }
        }
        return keys;
    }

    @Test
    public void aGameLogIsKeptUntilTheServerTakesItThenRemoved() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LTBaseDataCollector.getInstance().setActivity(activity);
        LTBaseDataCollector.getInstance().initBaseData();
        SdkServer.start().stop();
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("dataPath", "/data/1");
        LTStatisticsEntry.getInstance().sendGameInfoLog("4001", "resource-update-start", data);
        await(() -> !stored(activity).contains("1:resource-update-start"));
        assertTrue(stored(activity).contains("0:resource-update-start"));

        SdkServer server = SdkServer.start();
        try {
            LTStatisticsEntry.getInstance().sendGameInfoLog("4002", "resource-update-success", data);
            await(() -> stored(activity).isEmpty());
            assertEquals(new ArrayList<String>(), stored(activity));
            List<String> sent = new ArrayList<String>();
            for (JSONObject log : SdkServer.statisticsLogs()) {
                sent.add(log.getString("key"));
            }
            assertTrue(sent.toString(), sent.contains("resource-update-start") && sent.contains("resource-update-success"));
        } finally {
            server.stop();
        }
    }
}
