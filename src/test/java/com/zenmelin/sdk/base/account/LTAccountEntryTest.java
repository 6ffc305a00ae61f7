/*
 * Runs the account flows end to end. Host starts MainActivity, executes game calls such as Login
 * or PlatformSwitchAccount and scripted actions (@click, @js, @back, @result, @wait), and records
 * what the screen shows, while SdkServer answers the SDK's requests. Each test notes how many
 * UnityPlayer messages already exist, and sent() reduces only the newer ones to logins with their
 * uid, login failures and logouts. start() resets static state the SDK keeps across tests, and
 * stop() restores ann's heartbeat reply.
 */
package com.zenmelin.sdk.base.account;

import com.unity3d.player.UnityPlayer;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.Pay.LTPayNet;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNet;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNetBindGame;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNetCreateRandomDeviceId;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNetLoginQuick;
import com.zenmelin.sdk.base.account.net.LTBaseLoginByAccessToken;
import com.zenmelin.sdk.base.account.ui.LTAccountLogin;
import com.zenmelin.sdk.base.account.ui.LTAccountLoginWebview;
import com.zenmelin.sdk.base.bean.LTInitDataInfo;
import com.zenmelin.sdk.base.bean.LTUserInfo;
import com.zenmelin.sdk.base.bean.LTUserInfoDatabase;
import com.zenmelin.sdk.base.utils.LTSDKUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubhost.Host;
import stubhost.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account jobs as the game calls them through MainActivity, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LTAccountEntryTest {
    /**
     * Started in start() and stopped in stop(). The page URLs the tests expect point at this
     * server's local port.
     */
    private SdkServer server;
    Host host;
    /**
     * Size of the static UnityPlayer.messages list when the test began. sent() reads only from
     * this index on.
     */
    int from;

    @Before
    public void start() throws Exception {
        server = SdkServer.start();
        // The flag is static, and clearing it makes each test begin with no login marked as
        // executing.
        LTBaseDataCollector.isExecuteLogin = false;
        host = new Host();
        host.start(true);
        from = UnityPlayer.messages.size();
        // mInstance is a private static field, so it is reached by reflection; set(null, null)
        // writes the static value.
        Field page = LTAccountLoginWebview.class.getDeclaredField("mInstance");
        page.setAccessible(true);
        page.set(null, null); // one page per process: not the one an earlier test's activity made
    }

    @After
    public void stop() throws Exception {
        // Puts ann's heartbeat reply back to "1" with no message, because the heartbeat tests
        // change it to 2 or 3.
        SdkServer.setHeartbeatLimit("10000001", "1", "");
        server.stop();
    }

    /** The login page's bridge call handing over an account the server holds (ann 10000001, bob 10000002). */
    static String page(String userId, String name) throws Exception {
        // The user JSON, encoded with WebViewDataEnCode, follows "@js invokeSdkLoginSuccess"; for
        // ann the password is "ann-pass".
        return "@js invokeSdkLoginSuccess " + LTSDKUtils.WebViewDataEnCode(new JSONObject().put("userId", userId)
                .put("userName", name).put("password", name + "-pass").put("nickName", name).put("loginType", "commonLogin")
                .put("currentUserType", "common").toString());
    }

    /** What the game got since the test began: method, and the uid of a login. */
    List<String> sent() throws Exception {
        List<String> got = new ArrayList<String>();
        for (String[] m : UnityPlayer.messages.subList(from, UnityPlayer.messages.size())) {
            // A login payload is JSON whose uid is kept, e.g. "PlatformLogin 10000001". A failure
            // keeps only its method name, matched by prefix so any PlatformLoginFail variant
            // counts. Every other message is dropped.
            if (m[1].equals("PlatformLogin")) got.add("PlatformLogin " + new JSONObject(m[2]).getString("uid"));
            else if (m[1].startsWith("PlatformLoginFail") || m[1].equals("Logout")) got.add(m[1]);
        }
        return got;
    }

    /** The first login: the login notice closed, then the page hands over ann. */
    public static void firstLogin(Host host) throws Exception {
        host.exec("Login");
        host.exec("@click ltbase_tip_close_btn");
        host.exec(page("10000001", "ann"));
    }

    @Test
    public void firstLoginThroughThePageThenTheSameUserLogsInByHimself() throws Exception {
        firstLogin(host);
        // Screen entries so far. The second Login must add no WEBVIEW after this point, because
        // the saved user logs in without the page.
        int pages = host.screen.size();
        host.exec("Login");
        // Both logins report ann: the first comes from the page, the second from the saved user.
        assertEquals(Arrays.asList("PlatformLogin 10000001", "PlatformLogin 10000001"), sent());
        assertTrue(host.screen.contains("WEBVIEW http://127.0.0.1:18321/h5/login/login_first"));
        assertTrue(!host.screen.subList(pages, host.screen.size()).toString().contains("WEBVIEW"));
    }

    @Test
    public void switchingHandsTheGameTheOtherUserAndClosingThePageCancels() throws Exception {
        firstLogin(host);
        // Closing the switch page reports PlatformLoginFail. The second switch, answered with bob,
        // reports bob's uid.
        host.exec("PlatformSwitchAccount");
        host.exec("@click ltbase_ui_webview_closebtn");
        host.exec("PlatformSwitchAccount");
        host.exec(page("10000002", "bob"));
        assertEquals(Arrays.asList("PlatformLogin 10000001", "PlatformLoginFail", "PlatformLogin 10000002"), sent());
    }

    @Test
    public void logoutMarksTheUserSoLoginOpensTheSwitchPageAndTheUserCentreNeedsAUser() throws Exception {
        firstLogin(host);
        host.exec("PlatformAccountCenter");
        assertTrue(host.screen.contains("WEBVIEW http://127.0.0.1:18321/h5/ucenter/menu"));
        host.exec("@back");
        host.exec("PlatformLogout");
        // Logout keeps the user saved but sets its login flag to 1. After that the account centre
        // refuses with a toast, and Login opens login_switch instead of logging in.
        assertEquals(1, LTUserInfoDatabase.getUserInfoList(host.main, false, false).get(0).getUserLoginFlag());
        host.exec("PlatformAccountCenter");
        assertTrue(host.screen.contains("TOAST The user id is not valid"));
        host.exec("Login");
        assertEquals("WEBVIEW http://127.0.0.1:18321/h5/login/login_switch", host.screen.get(host.screen.size() - 1));
        assertEquals(Arrays.asList("PlatformLogin 10000001", "Logout"), sent());
    }

    @Test
    public void facebookLoginCancelledFailedThenSignedIn() throws Exception {
        host.exec("Login");
        host.exec("@click ltbase_tip_close_btn");
        // Each FBLogin bridge call is answered by @result: first cancelled, then cancelled with an
        // error, then OK with a user.
        host.exec("@js FBLogin");
        host.exec("@result CANCELED");
        host.exec("@js FBLogin");
        host.exec("@result CANCELED error=network");
        host.exec("@js FBLogin");
        host.exec("@result OK user_id=fb1 name=Fay");
        String no = "PAGE GOT window.ZenmeLinJsBridgeCallback(\"host%d\",\"ZmFsc2U=\")";
        // Each failed attempt must reach the page through ZenmeLinJsBridgeCallback, under host1
        // and host2. The payload string is compared as it is.
        assertTrue(host.screen.containsAll(Arrays.asList(String.format(no, 1), String.format(no, 2))));
        assertEquals(1, sent().size());
        assertTrue(sent().get(0).startsWith("PlatformLogin "));
        // Only the OK attempt logs in, and the signed-in user carries this platform id.
        assertEquals("0231", LTBaseDataCollector.getInstance().getUserInfo().getUserPlatformID());
    }

    @Test
    public void autoLoginFollowsTheSavedUsersType() throws Exception {
        // A saved guest logs in on Login once the notice is closed, and again on the next Login.
        LTUserInfoDatabase.save(host.main, saved("t1", LTUserInfo.USER_TYPE_Tourist, "speedyLogin", null));
        host.exec("Login");
        host.exec("@click ltbase_tip_close_btn");
        host.exec("Login");
        // Saving makes x1 the first saved user, and the server never issued its token.
        LTUserInfoDatabase.save(host.main, saved("x1", LTUserInfo.USER_TYPE_OtherUser, "accessTokenLogin", "never-issued"));
        host.exec("Login");
        host.exec("@click ltbase_ui_webview_closebtn");
        LTUserInfo ann = saved("10000001", LTUserInfo.USER_TYPE_Member, "commonLogin", null);
        ann.setUserName("ann");
        ann.setUserPwd("wrong");
        LTUserInfoDatabase.save(host.main, ann);
        host.exec("Login");
        List<String> sent = sent();
        // The guest's two logins carry the same uid. The two rejected saved users together add one
        // PlatformLoginFail, and login_switch opens twice.
        assertEquals(Arrays.asList(sent.get(0), sent.get(0), "PlatformLoginFail"), sent);
        assertEquals(2, Collections.frequency(host.screen, "WEBVIEW http://127.0.0.1:18321/h5/login/login_switch"));
    }

    /**
     * currentUserType is always "common". The token may be null for users whose login type does
     * not use one.
     */
    private static LTUserInfo saved(String userId, int type, String loginType, String token) {
        LTUserInfo user = new LTUserInfo();
        user.setUserID(userId);
        user.setUserType(type);
        user.setUserLoginType(loginType);
        user.setCurrentUserType("common");
        user.setUserLoginToken(token);
        return user;
    }

    @Test
    public void heartbeatLimitsOpenTheExperienceOverPageOrCountDownToLogout() throws Exception {
        firstLogin(host);
        LTAccountHeartBeat heartbeat = LTBaseDataCollector.getInstance().getLTAccountHeartBeat();
        // The running heartbeat is stopped, so only the explicit run() calls reach the server,
        // each answered with the limit set just before it.
        heartbeat.stopHeartbeat();
        SdkServer.setHeartbeatLimit("10000001", "2", "");
        heartbeat.run();
        host.settle(3000);
        // Limit 2 opens experience_over. Limit 3 with a message shows a tip counting down from 10,
        // and the game gets Logout only when the countdown ends.
        assertTrue(host.screen.contains("WEBVIEW http://127.0.0.1:18321/h5/ucenter/experience_over"));
        host.exec("@back");
        SdkServer.setHeartbeatLimit("10000001", "3", "Time is up");
        heartbeat.run();
        host.settle(3000);
        assertTrue(host.screen.contains("DIALOG LTTip [Time is up] [OK (10)]"));
        assertEquals(Arrays.asList("PlatformLogin 10000001"), sent());
        // Waits past the 10-second countdown so the logout fires.
        host.exec("@wait 11000");
        assertEquals(Arrays.asList("PlatformLogin 10000001", "Logout"), sent());
    }

    @Test
    public void theHeartbeatStartsAgainAfterAZeroInterval() throws Exception {
        firstLogin(host);
        LTBaseDataCollector.getInstance().getLTAccountHeartBeat().stopHeartbeat();
        LTInitDataInfo init = LTBaseDataCollector.getInstance().getNetInitData();
        // A second heartbeat reads the shared init data. It is started with interval "0" and again
        // with "1", and the second start must still schedule runs, so limit 4's tip appears within
        // the waits.
        LTAccountHeartBeat heartbeat = new LTAccountHeartBeat();
        init.setHeartbeatTime("0");
        heartbeat.startHeartbeat();
        init.setHeartbeatTime("1");
        SdkServer.setHeartbeatLimit("10000001", "4", "Rest a while");
        try {
            heartbeat.startHeartbeat();
            Thread.sleep(1500);
            host.settle(3000);
        } finally {
            heartbeat.stopHeartbeat();
            // The init data belongs to the collector singleton, so its interval goes back to null
            // even if the test fails.
            init.setHeartbeatTime(null);
        }
        assertTrue(host.screen.toString().contains("DIALOG LTTip [Rest a while]"));
    }

    @Test
    public void loginRequestsBeforeTheInitDataFailInsteadOfCrashing() throws Exception {
        final List<Integer> codes = new ArrayList<Integer>();
        LTBaseAccountNet.Account_Net_callback callback = new LTBaseAccountNet.Account_Net_callback() {
            @Override
            public void Success(String randomdeviceID, JSONObject resjson) {
                codes.add(0);
            }

            @Override
            public void Fail(int resid, String message) {
                codes.add(resid);
            }
        };
        LTInitDataInfo init = LTBaseDataCollector.getInstance().getNetInitData();
        // Clearing init data makes every request run as if init had not answered. The finally
        // block restores it because the collector is a singleton.
        LTBaseDataCollector.getInstance().setNetInitData(null);
        try {
            new LTBaseAccountNetLoginQuick(host.main, callback).Login_Quick("device-1");
            new LTBaseAccountNetCreateRandomDeviceId(host.main, callback).CreateRandomDeviceId();
            new LTBaseLoginByAccessToken(host.main, callback).LoginByAccessToken("token-1");
            new LTPayNet(host.main, callback).send("palm.platform.ucenter.bindGame");
            new LTBaseAccountNetBindGame(host.main).bindGame();
            new LTAccountLogin(host.main).LTBase_Login_SupportPreApi("ann", "ann-pass");
        } finally {
            LTBaseDataCollector.getInstance().setNetInitData(init);
        }
        // Four requests take the callback, and each gets -2. bindGame and the LTAccountLogin call
        // pass no callback, so they only have to return without throwing.
        assertEquals(Arrays.asList(-2, -2, -2, -2), codes);
    }

    @Test
    public void aTokenLoginGetsItsOwnReplyAfterAnotherSetAForwardingCallback() throws Exception {
        // This instance exists only to install a callback that ignores replies. The later Login's
        // own token request must still get its reply, so the refused token opens login_switch and
        // the executing-login flag ends clear.
        new LTBaseLoginByAccessToken(host.main, null).setLoginByAccessCallback(new LTBaseLoginByAccessToken.LTBaseLoginByAccessToken_callback() {
            @Override
            public void Data_Response(String data) {
            }
        });
        LTUserInfoDatabase.save(host.main, saved("x1", LTUserInfo.USER_TYPE_OtherUser, "accessTokenLogin", "never-issued"));
        host.exec("Login");
        host.exec("@click ltbase_tip_close_btn");
        assertTrue(host.screen.contains("WEBVIEW http://127.0.0.1:18321/h5/login/login_switch"));
        assertFalse(LTBaseDataCollector.isExecuteLogin);
    }
}
