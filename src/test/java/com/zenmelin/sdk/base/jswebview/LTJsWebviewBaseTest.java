/*
 * Checks the SDK's web-view pages. The feedback page and pages opened by url load their address,
 * close on their button or an event=close link, and route the links they follow. open() asks
 * LTBaseSDK for a page, takes the top dialog and counts its close callbacks in closed. go() calls
 * the page's WebViewClient as the engine would: true means the client handled the link, false lets
 * the web view load it.
 */
package com.zenmelin.sdk.base.jswebview;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bh.sdk.Interface.LTBaseSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubhost.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LTJsWebviewBaseTest {
    private static final String PAGE = "http://127.0.0.1:18321/h5/forum/index";
    private SdkServer server;
    private Host host;
    /**
     * Close callbacks of pages from open(). It starts at zero per test because JUnit makes a new
     * instance for each test.
     */
    private int closed;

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

    private LTJsWebviewBase open(String url) throws Exception {
        LTBaseSDK.getInstance(host.main).LTBaseSDKOpenSpecificWebView(url);
        // Lets the page open before topDialog is read.
        host.settle(3000);
        LTJsWebviewBase page = (LTJsWebviewBase) host.topDialog();
        page.setWebview_Base_Close_callback(new LTJsWebviewBase.ZenmeLin_Webview_Base_Close_callback() {
            public void WebviewClose() { closed++; }
        });
        return page;
    }

    /** The page the page itself navigates to, as the web engine asks the client. */
    private static boolean go(LTJsWebviewBase page, String url) {
        WebView web = page.mWebView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        return client.shouldOverrideUrlLoading(web, url);
    }

    /** The feedback page loads on the init answer's page host and closes on its button; an event=close link closes a page and fires its close callback once. */
    @Test
    public void pagesLoadTheirUrlAndCloseOnTheButtonOrAnEventCloseLink() throws Exception {
        host.exec("PlatformFeedback");
        assertTrue(host.screen.contains("WEBVIEW http://127.0.0.1:18321/h5/question/question_index"));
        host.exec("@click ltbase_ui_webview_closebtn");
        // After the close button, the feedback page is no longer the top dialog.
        assertFalse(host.topDialog() instanceof LTSpecifyingWebView);

        LTJsWebviewBase page = open(PAGE);
        assertTrue(host.screen.contains("WEBVIEW " + PAGE));
        assertTrue(go(page, PAGE + "?event=close"));
        host.settle(1000);
        assertFalse(page.isShowing());
        // Closing again after the link closed the page must not fire the callback a second time,
        // so closed stays 1.
        page.closeDialog();
        assertEquals(1, closed);
    }

    /** Links: event_open_browser= hands the decoded address to the browser, event=openurl opens another page, others load in place; back on the first page closes. */
    @Test
    public void linksOpenTheBrowserAnotherPageOrLoadInPlace() throws Exception {
        LTJsWebviewBase page = open(PAGE);
        assertTrue(go(page, PAGE + "?event_open_browser=https%3A%2F%2Fexample.org%2Fa%3Fb%3D1"));
        Intent browser = shadowOf(host.main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/a?b=1", browser.getDataString());
        // event=openurl opens a new page dialog that loads the full url, event included.
        assertTrue(go(page, PAGE + "?event=openurl&u=2"));
        host.settle(1000);
        assertNotSame(page, host.topDialog());
        assertEquals(PAGE + "?event=openurl&u=2", shadowOf(((LTJsWebviewBase) host.topDialog()).mWebView).getLastLoadedUrl());
        // A plain link is not handled, so the web view loads it in place.
        assertFalse(go(page, PAGE + "?p=2"));
        // Back on the first page closes it and fires the close callback once.
        page.onBackPressed();
        assertFalse(page.isShowing());
        assertEquals(1, closed);
    }
}
