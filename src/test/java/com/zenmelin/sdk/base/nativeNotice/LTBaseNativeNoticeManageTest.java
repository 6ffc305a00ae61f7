/*
 * Tests of activity notices, the notice shown during login, activity detail pages and notice
 * queries. They run against a local stub server and a stub game host. Before each test, the server
 * starts before the host, and it is stopped after each test. The tests read results from the
 * host's screen lines, from UnityPlayer.messages and from listener callbacks. Host.settle gives
 * the asynchronous requests time to finish before anything is checked.
 */
package com.zenmelin.sdk.base.nativeNotice;

import com.bh.sdk.Interface.LTBaseSDK;
import com.unity3d.player.UnityPlayer;
import com.zenmelin.sdk.base.Listener.LTBaseGameNoticeListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubhost.Host;
import stubhost.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LTBaseNativeNoticeManageTest {

    private SdkServer server;
    private Host host;

    @Before
    public void start() throws Exception {
        server = SdkServer.start();
        host = new Host();
        host.start(true);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void activityNoticeIsFetchedAndShownWithoutTheLoginNotice() throws Exception {
        LTBaseSDK.getInstance(host.main).LTBaseOpenActivityNotice();
        // Opening the notice fetches it from the server asynchronously, so the screen is checked
        // only after settling.
        host.settle(3000);
        assertTrue(host.screen.contains("WEBVIEW data <h3>Weekend event</h3><p>Double rewards this weekend.</p>"));
        assertFalse(host.screen.toString().contains("Welcome"));
    }

    @Test
    public void loginWaitsForTheLoginNoticeAndGoesOnWhenItCloses() throws Exception {
        host.exec("Login");
        assertTrue(host.screen.contains("WEBVIEW data <h3>Welcome</h3><p>Server maintenance at 02:00.</p>"));
        // While the login notice is open, login must not have moved on to its first page.
        assertFalse(host.screen.toString().contains("login_first"));
        host.exec("@click ltbase_tip_close_btn");
        // Closing the notice lets login go on to the login page from the stub server.
        assertTrue(host.screen.contains("WEBVIEW http://127.0.0.1:18321/h5/login/login_first"));
        assertEquals(2, LTBaseNativeNoticeManage.getInstance().getLoginNoticeStatus());
    }

    @Test
    public void knownActivityOpensForResultAndClosesUnknownOneIsReported() throws Exception {
        // UnityPlayer.messages keeps growing across tests, so only the entries after this index
        // are counted.
        int from = UnityPlayer.messages.size();
        host.exec("OpenActivityDetails 3001 | 5 | 1");
        assertTrue(host.screen.contains("START android.intent.action.VIEW http://127.0.0.1:18321/h5/activity/3001 for result 100000111"));
        // This feeds a result back to the activity that was opened for result. That result
        // produces the second callback.
        host.exec("@result OK authorization_code=c1");
        host.exec("OpenActivityDetails 9999 | 5 | 1");
        List<String> got = new ArrayList<String>();
        for (String[] m : UnityPlayer.messages.subList(from, UnityPlayer.messages.size())) {
            // In each message, index 1 holds the method name and index 2 its payload.
            if (m[1].equals("OpenActivityDetailsCallback")) got.add(m[2]);
        }
        // There is one callback for each step, in order: the open, the returned result, and the
        // unknown id 9999.
        assertEquals(Arrays.asList("1", "2", "0"), got);
    }

    @Test
    public void gameNoticeByIdUnknownIdAndNoticeQuery() throws Exception {
        final List<String> got = new ArrayList<String>();
        LTBaseGameNoticeListener listener = new LTBaseGameNoticeListener() {
            public void getNoticeSuccess(String noticeJson) {
                got.add(noticeJson);
            }

            public void getNoticeFail(int code, String msg) {
                got.add("fail " + code);
            }
        };
        LTBaseSDK sdk = LTBaseSDK.getInstance(host.main);
        sdk.LTBaseSDKGetGameNotice(2001, listener);
        host.settle(3000);
        // Id 42 is unknown to the stub server. Its answer goes through getNoticeFail with code -1.
        sdk.LTBaseSDKGetGameNotice(42, listener);
        host.settle(3000);
        sdk.LTBaseSDKQueryNotice(isNotice -> got.add("isNotice " + isNotice));
        host.settle(3000);
        // The first entry is the notice JSON for id 2001, so only one field of it is checked.
        assertTrue(got.get(0).contains("\"title\":\"Weekend event\""));
        assertEquals(Arrays.asList("fail -1", "isNotice true"), got.subList(1, 3));
    }
}
