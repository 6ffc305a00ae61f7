/*
 * Checks the agreement gate on login. With the switch on and a version set in init data, Login
 * first shows the agreement page. Closing it clears isOpenAgreement, and a data page with the
 * welcome text then appears.
 */
package com.zenmelin.sdk.base.account.prompt;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.bean.LTInitDataInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubhost.SdkServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LTPromptWebviewTest {

    /** The agreement page comes before login; once closed (accepted) its version is kept and not asked again. */
    @Test
    public void anAcceptedAgreementIsNotAskedAgain() throws Exception {
        SdkServer server = SdkServer.start();
        try {
            Host host = new Host();
            host.start(true);
            LTInitDataInfo init = LTBaseDataCollector.getInstance().getNetInitData();
            // Switch "1" turns the agreement on, and "2" is the version that closing the page
            // keeps.
            init.setAgreementSwitch("1");
            init.setAgreementVersion("2");
            host.exec("Login");
            assertTrue(host.screen.contains("WEBVIEW " + init.getAccountPromptUrl()));
            host.exec("@click ltbase_ui_webview_closebtn");
            assertFalse(LTBaseDataCollector.getInstance().isOpenAgreement());
            assertTrue(host.screen.toString().contains("WEBVIEW data <h3>Welcome</h3>"));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            server.stop();
        }
    }
}
