/*
 * Drives the floating ball through a whole session on MainActivity's views. A login success is fed
 * straight to LTBaseUnionCallBack. The test then checks, in turn, the ball and its menu,
 * LTBaseFloatManager's show, gone and refresh, the customer page, the SDK's close and open calls,
 * and logout. view() finds any view by its resource name at run time.
 */
package com.zenmelin.sdk.base.floatview;

import android.view.View;
import android.widget.ImageView;

import com.bh.sdk.Interface.LTBaseSDK;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.bean.LTUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubhost.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LTBaseFloatViewTest {
    private Host host;

    private View view(String name) {
        // Looks the id up by name in the app's package, so the test needs no generated R fields.
        return host.main.findViewById(host.main.getResources().getIdentifier(name, "id", host.main.getPackageName()));
    }

    /** After login the ball shows; its menu holds the items floatingbar.cfg enables; the manager, the game and logout hide it. */
    @Test
    public void ballShowsAfterLoginWithTheConfiguredMenuAndHidesWithTheManager() throws Exception {
        SdkServer server = SdkServer.start();
        try {
            host = new Host();
            host.start(true);
            LTUserInfo user = new LTUserInfo();
            user.setUserID("10000001");
            user.setCurrentUserType("common");
            LTBaseDataCollector.getInstance().setUserInfo(user);
            // LoginSuccess gets the init data's session id and an empty JSON payload, which skips
            // the login pages.
            LTBaseUnionCallBack.LoginSuccess(LTBaseDataCollector.getInstance().getNetInitData().getSessionId(), "{}");
            host.settle(2000);
            ImageView ball = (ImageView) view("ltbase_float_launcher_img");
            assertTrue(ball.isShown());
            host.exec("@click ltbase_float_launcher_img");
            for (String item : new String[]{"zenmelin_mAccountView", "zenmelin_mNoticeView", "zenmelin_mSwitchView", "zenmelin_mLogoutView", "zenmelin_mCustomerview"}) {
                assertTrue(item, view(item).isShown());
            }
            assertFalse(view("zenmelin_mForumView").isShown());

            // gone(true) hides the ball. show(false) brings it back with its menu closed, because
            // the account item is no longer shown.
            LTBaseFloatManager.getInstance().gone(true);
            assertFalse(ball.isShown());
            LTBaseFloatManager.getInstance().show(false);
            assertTrue(ball.isShown());
            assertFalse(view("zenmelin_mAccountView").isShown());

            // With mFeedBack set, refresh swaps the ball image to ltbase_float_on_left_new,
            // checked through the resource the drawable was created from.
            LTBaseFloatManager.getInstance().mFeedBack = true;
            LTBaseFloatManager.getInstance().refresh();
            host.settle(1000);
            assertEquals(host.main.getResources().getIdentifier("ltbase_float_on_left_new", "drawable", host.main.getPackageName()),
                    shadowOf(ball.getDrawable()).getCreatedFromResId());

            host.exec("@click ltbase_float_launcher_img");
            // The customer page hides the ball while it is up, and back shows the ball again.
            host.exec("@click zenmelin_mCustomerview");
            assertTrue(host.screen.contains("WEBVIEW http://127.0.0.1:18321/h5/question/question_index"));
            assertFalse(ball.isShown());
            host.exec("@back");
            assertTrue(ball.isShown());

            LTBaseSDK.getInstance(host.main).LTBaseSDKCloseFloatViewFunction();
            host.settle(1000);
            assertFalse(ball.isShown());
            LTBaseSDK.getInstance(host.main).LTBaseSDKFloatViewFunction();
            host.settle(1000);
            assertTrue(ball.isShown());
            host.exec("PlatformLogout");
            assertFalse(ball.isShown());
        } finally {
            // Stops the heartbeat the collector holds even when an assertion fails, so it does not
            // run on into later tests.
            LTBaseDataCollector.getInstance().getLTAccountHeartBeat().stopHeartbeat();
            server.stop();
        }
    }
}
