/*
 * Tests of how statistics logs are stored, sent and removed, and of the heartbeat loop. stored
 * reads this test's rows from the statistics database in both state values. sentKeys lists the
 * keys the stub server received. threadsIn counts live threads whose stacks run a given class, and
 * LTToastTest also uses it. Two tests create logs and wait until they are sent and no longer
 * stored; the third restarts the heartbeat and counts its threads.
 */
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
                // Column 2 holds the log key. Filtering on the "resource-update" prefix leaves out
                // rows that other tests stored.
                if (row[2].startsWith("resource-update")) keys.add(state + ":" + row[2]);
            }
        }
        return keys;
    }

    /** The keys of the logs the server got, from the given one on. */
    private static List<String> sentKeys(int from) throws Exception {
        List<String> sent = new ArrayList<String>();
        // The server's list is cumulative, so the search starts at from to skip logs from earlier
        // tests.
        for (JSONObject log : SdkServer.statisticsLogs().subList(from, SdkServer.statisticsLogs().size())) {
            sent.add(log.getString("key"));
        }
        return sent;
    }

    /** Threads running code of the class or its inner classes. */
    public static int threadsIn(Class<?> type) {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                // Splitting on $ drops inner and anonymous class suffixes. For example, "a.B$1"
                // becomes "a.B". The break makes each thread count at most once.
                if (frame.getClassName().split("\\$")[0].equals(type.getName())) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    @Test
    public void aGameLogIsKeptUntilTheServerTakesItThenRemoved() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LTBaseDataCollector.getInstance().setActivity(activity);
        LTBaseDataCollector.getInstance().initBaseData();
        // The server is started and stopped at once, so nothing is listening when the first log is
        // sent.
        SdkServer.start().stop();
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("dataPath", "/data/1");
        LTStatisticsEntry.getInstance().sendGameInfoLog("4001", "resource-update-start", data);
        // The test waits until the log is no longer in state 1. It must then still be stored in
        // state 0, because no server took it.
        await(() -> !stored(activity).contains("1:resource-update-start"));
        assertTrue(stored(activity).contains("0:resource-update-start"));

        SdkServer server = SdkServer.start();
        try {
            // Once the server is up, a new log goes out, and the log stored earlier must reach the
            // server as well.
            LTStatisticsEntry.getInstance().sendGameInfoLog("4002", "resource-update-success", data);
            await(() -> stored(activity).isEmpty());
            assertEquals(new ArrayList<String>(), stored(activity));
            List<String> sent = sentKeys(0);
            assertTrue(sent.toString(), sent.contains("resource-update-start") && sent.contains("resource-update-success"));
        } finally {
            server.stop();
        }
    }

    /** Two logs sent one right after the other on one mode: the server gets both, and neither stays stored. */
    @Test
    public void twoLogsSentAtOnceOnOneModeAreBothSentAndRemoved() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LTBaseDataCollector.getInstance().setActivity(activity);
        LTBaseDataCollector.getInstance().initBaseData();
        SdkServer server = SdkServer.start();
        try {
            // Logs already received are skipped, so only this test's logs are checked.
            int from = SdkServer.statisticsLogs().size();
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("dataPath", "/data/2");
            LTStatisticsMode mode = new LTStatisticsMode();
            mode.sendGameInfoLog("4001", "resource-update-start", data);
            // The two sends on the same mode happen back to back, with no wait between them.
            mode.sendGameInfoLog("4002", "resource-update-success", data);
            await(() -> stored(activity).isEmpty());
            assertEquals(new ArrayList<String>(), stored(activity));
            List<String> sent = sentKeys(from);
            assertTrue(sent.toString(), sent.contains("resource-update-start") && sent.contains("resource-update-success"));
        } finally {
            server.stop();
        }
    }

    /** The heartbeat stopped and started again while its thread sleeps: one loop goes on, not two. */
    @Test
    public void aHeartbeatStoppedAndStartedAgainRunsOneLoop() throws Exception {
        // %d fills the period. It is saved as 1 here and set back to 300 in finally.
        String answer = "{\"logConfigs\":{\"period\":%d,\"type\":0,\"logs\":{}},\"validLogs\":[]}";
        new LTStatisticsData().saveServerLogInfo(String.format(answer, 1));
        int before = threadsIn(LTStatisticsHeartBeat.class);
        LTStatisticsHeartBeat heartBeat = new LTStatisticsHeartBeat();
        try {
            heartBeat.CreateStatisticsHeartBeat();
            heartBeat.DestroyStatisticsHeartBeat();
            heartBeat.CreateStatisticsHeartBeat();
            // 2500 ms leaves time for more than one run of a loop with period 1.
            Thread.sleep(2500);
            // Exactly one more thread is in the heartbeat code than before. Destroying and
            // creating again must not leave the old loop running.
            assertEquals(before + 1, threadsIn(LTStatisticsHeartBeat.class));
        } finally {
            heartBeat.DestroyStatisticsHeartBeat();
            new LTStatisticsData().saveServerLogInfo(String.format(answer, 300));
        }
    }
}
