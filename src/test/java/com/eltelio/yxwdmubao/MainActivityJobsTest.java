package com.eltelio.yxwdmubao;

import com.appsflyer.AppsFlyerLib;
import com.unity3d.player.UnityPlayer;
import com.zenmelin.sdk.base.account.LTAccountEntryTest;

import org.json.JSONObject;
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

import static com.bh.sdk.Interface.LTBaseSDKTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The game's jobs as Unity calls them on MainActivity (the host plays the script lines), told by the messages it gets back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {

    private SdkServer server;
    private Host host;
    private int from, logsFrom;

    @Before
    public void start() throws Exception {
        server = SdkServer.start();
        from = UnityPlayer.messages.size();
        logsFrom = SdkServer.statisticsLogs().size();
        host = new Host();
        host.start(true);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The start tells the game its build, its advertising id and the init answer; getCDNPath repeats the answer. */
    @Test
    public void startSendsBuildAdvertisingIdAndInitAndGetCdnPathRepeatsIt() throws Exception {
        assertEquals(MainActivity.getVersionCode(), payloads("SetBuildVersion").get(0));
        assertTrue(payloads("SetAdvertisingId").get(0).length() > 0);
        JSONObject init = new JSONObject(payloads("SDKInit").get(0));
        assertEquals(Arrays.asList("2071", "31021000000", "2", "2", "2"), Arrays.asList(init.getString("snid"), init.getString("channelid"),
                init.getString("switchAccountType"), init.getString("userCenterType"), init.getString("logoutType")));
        assertEquals("http://127.0.0.1:18321/cdn", new JSONObject(init.getString("CDNPath")).getString("sourceDomain"));
        host.exec("getCDNPath");
        assertEquals(Arrays.asList(init.toString(), init.toString()), payloads("SDKInit"));
    }

    /** A role report: creation goes out as log 6, login as log 7 (with the role), a type above 2 as neither. */
    @Test
    public void roleCreationAndLoginAreReported() throws Exception {
        login();
        String role = "PlatformRoleInfo {\"sendtype\":\"%s\",\"playerid\":\"r1\",\"rolename\":\"Ann\",\"rolelevel\":\"3\",\"viplevel\":\"0\",\"serverid\":\"s1\"}";
        host.exec(String.format(role, "2"));
        host.exec(String.format(role, "1"));
        host.exec(String.format(role, "3"));
        await(() -> logs("7").size() > 0);
        host.settle(1000);
        assertEquals(Arrays.asList("r1 3 s1"), logs("6"));
        assertEquals(Arrays.asList("r1 3 s1"), logs("7"));
    }

    /** Pay: the order is made, the store stand-in takes no money, so the game hears CODE_PAY_FAIL; the pay currency comes back. */
    @Test
    public void payEndsInThePayTypeAndTheCurrencyComesBack() throws Exception {
        login();
        host.exec("PlatformPay {\"productId\":\"gem100\",\"productName\":\"Gems\",\"price\":\"0.99\",\"buyNum\":\"1\",\"currency\":\"USD\",\"extension\":\"ext1\",\"CurrencyType\":\"USD\"}");
        JSONObject paid = new JSONObject(payloads("PaySuccess").get(0));
        assertEquals(Arrays.asList("gem100", "CODE_PAY_FAIL"), Arrays.asList(paid.getString("pbid"), paid.getString("payType")));
        host.exec("GetPayCurrency getPayCurrency");
        assertEquals(Arrays.asList("USD"), payloads("GetPayCurrencyCallback"));
    }

    /** Game events: guide-end goes to AppsFlyer, resource events as logs 4001-4006 with their fields, any other as role-act 1003. */
    @Test
    public void recordPointSendsEachEventItsWay() throws Exception {
        int events = AppsFlyerLib.trackedEvents.size();
        host.exec("RecordPoint {\"eventType\":\"guide-end\"}");
        assertEquals("af_tutorial_completion", AppsFlyerLib.trackedEvents.get(events)[0]);
        host.exec("RecordPoint {\"eventType\":\"resource-update-fail\",\"param1\":\"res/a.zip\",\"param2\":\"10.0.0.1\",\"param3\":\"timeout\"}");
        host.exec("RecordPoint {\"eventType\":\"castle-upgrade\"}");
        await(() -> logs("1003").size() > 0 && logs("4003").size() > 0);
        JSONObject fail = log("4003");
        assertEquals(Arrays.asList("res/a.zip", "10.0.0.1", "timeout", "fail"), Arrays.asList(fail.getString("dataPath"),
                fail.getString("dataCDNIP"), fail.getString("failType"), fail.getString("detail")));
        assertEquals("castle-upgrade", log("1003").getString("actId"));
    }

    /** A local notification shows its title and text when its delay has passed, not before. */
    @Test
    public void localNotificationShowsWhenItsTimeComes() throws Exception {
        host.exec("PushAddLocalNotification 2 | Castle | Your castle is built | 60");
        host.exec("@wait 30000");
        assertTrue(!host.screen.contains("NOTIFICATION Castle | Your castle is built"));
        host.exec("@wait 31000");
        assertTrue(host.screen.contains("NOTIFICATION Castle | Your castle is built"));
    }

    /** Verification: a passed check tells the game VerificationSuccess, a closed one VerificationFail with its code. */
    @Test
    public void verificationPassedThenClosed() throws Exception {
        host.exec("PlatformStartVerification");
        host.exec("@click button1");
        host.exec("PlatformStartVerification");
        host.exec("@click button2");
        assertEquals(Arrays.asList(""), payloads("VerificationSuccess"));
        assertEquals(Arrays.asList("1"), payloads("VerificationFail"));
    }

    private void login() throws Exception {
        LTAccountEntryTest.firstLogin(host);
        assertEquals(1, payloads("PlatformLogin").size());
    }

    private List<String> payloads(String method) {
        List<String> got = new ArrayList<>();
        for (String[] m : UnityPlayer.messages.subList(from, UnityPlayer.messages.size())) {
            if (m[0].equals(MainActivity.mSDKName) && m[1].equals(method)) got.add(m[2]);
        }
        return got;
    }

    /** The role logs of an id since the test began, "role level server". */
    private List<String> logs(String id) throws Exception {
        List<String> got = new ArrayList<>();
        for (JSONObject log : SdkServer.statisticsLogs().subList(logsFrom, SdkServer.statisticsLogs().size())) {
            JSONObject val = log.getJSONObject("val");
            if (log.getString("id").equals(id)) got.add(val.optString("roleId") + " " + val.optString("roleLevel") + " " + val.optString("logicDeployNodeCode"));
        }
        return got;
    }

    private JSONObject log(String id) throws Exception {
        for (JSONObject log : SdkServer.statisticsLogs().subList(logsFrom, SdkServer.statisticsLogs().size())) {
            if (log.getString("id").equals(id)) return log.getJSONObject("val");
        }
        return null;
    }
}
