/*
 * Drives LTBaseSDK under Robolectric against the local SdkServer stub. Init reports code 1 when
 * the server answers and 2 when nothing listens. A role report is stored in LTBaseDataCollector
 * under the field names the SDK reads. init builds an activity, passes a proxy listener that
 * records init codes, and pumps the main looper until the first code arrives.
 */
package com.bh.sdk.Interface;

import android.app.Activity;
import android.os.Looper;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.Listener.LTBaseSDKListener;
import com.zenmelin.sdk.base.bean.LTRoleInfo;
import com.zenmelin.sdk.base.utils.LTSDKSPUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubhost.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LTBaseSDKTest {

    /**
     * Holds the first argument of every LTBaseSDKInitCallBack call in order, so a test can check
     * both the code and that it came only once.
     */
    private final List<Object> initCodes = new ArrayList<Object>();

    /** Runs the main looper while the network threads work, until done (at most 15 s). */
    public static void await(Callable<Boolean> done) throws Exception {
        // 750 rounds with a 20 ms sleep give the 15 s cap. Idling the main looper between sleeps
        // lets callbacks posted from network threads run. It returns quietly on time-out, leaving
        // the assertions to fail.
        for (int i = 0; i < 750 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private Activity init() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LTBaseSDK.getInstance(activity).LTBaseSDKInit("1.0.0", (LTBaseSDKListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{LTBaseSDKListener.class}, (proxy, method, args) -> {
                    // Every other listener method is ignored and answered with null.
                    if (method.getName().equals("LTBaseSDKInitCallBack")) initCodes.add(args[0]);
                    return null;
                }));
        await(() -> !initCodes.isEmpty());
        return activity;
    }

    @Test
    public void initAgainstTheServerSucceedsAndKeepsItsCdnList() throws Exception {
        SdkServer server = SdkServer.start();
        try {
            Activity activity = init();
            assertEquals(Arrays.<Object>asList(1), initCodes);
            // The CDN list is kept in shared preferences as JSON text, and its sourceDomain must
            // point back at the stub server.
            String cdn = (String) LTSDKSPUtil.get(activity, "sp_cdnPathlList_Key", "");
            assertEquals("http://127.0.0.1:18321/cdn", new JSONObject(cdn).getString("sourceDomain"));
            assertEquals("2071", LTBaseSDK.getInstance(activity).getsnId());
        } finally {
            server.stop();
        }
    }

    @Test
    public void initWithTheServerStoppedFails() throws Exception {
        // Starting and stopping at once leaves nothing listening, so the init request fails.
        SdkServer.start().stop();
        init();
        assertEquals(Arrays.<Object>asList(2), initCodes);
    }

    @Test
    public void aRoleReportKeepsTheGamesFieldsUnderTheNamesTheSdkReads() throws Exception {
        Activity activity = init();
        LTRoleInfo role = new LTRoleInfo();
        role.setSendtype("0");
        role.setPlayerid("r1");
        role.setRolelevel("3");
        role.setViplevel("2");
        role.setServerid("s1");
        LTBaseSDK.getInstance(activity).LTBaseSDKRoleInfo(role);
        LTRoleInfo kept = LTBaseDataCollector.getInstance().getRoleInfo();
        // Each value set once must come back under both names. playerid is read as roleId and as
        // playerid, rolelevel as roleLv, viplevel as roleVipLv, and serverid as serverid and
        // gameServerId.
        assertEquals(Arrays.asList("r1", "r1", "3", "2", "s1", "s1"), Arrays.asList(kept.getRoleId(),
                kept.getPlayerid(), kept.getRoleLv(), kept.getRoleVipLv(), kept.getServerid(), kept.getGameServerId()));
        role.setSendtype(null); // the game set no send type: reported as type 0, and the call returns
        LTBaseSDK.getInstance(activity).LTBaseSDKRoleInfo(role);
    }
}
