/*
 * Tests of the JavaScript bridge in the prompt web page. Before each test, a prompt page opens and
 * its BridgeWebView is looked up by resource name. call invokes a handler through the web view's
 * JavaScript interface, as the page script would. It idles the main looper and returns the last
 * script the web view ran, which is the answer sent back to the page. downloads queries
 * DownloadManager to see whether a download was started.
 */
package com.zenmelin.utils.jsbridge;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.zenmelin.sdk.base.account.prompt.LTPromptWebview;
import com.zenmelin.sdk.base.utils.LTSDKUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewTest {
    private static final String APK = "http://127.0.0.1:18321/cdn/game-2.apk";
    private Activity activity;
    private BridgeWebView web;

    @Before
    public void openPromptPage() {
        activity = Robolectric.setupActivity(Activity.class);
        // The static flag is set to false so that each test's page starts from the same value.
        LTPromptWebview.ISPromptstart = false;
        LTPromptWebview page = new LTPromptWebview(activity);
        page.show_webview("http://127.0.0.1:18321/h5/login/login_prompt");
        web = (BridgeWebView) page.findViewById(activity.getResources().getIdentifier("ltbase_ui_webview", "id", activity.getPackageName()));
    }

    /** What the page's script gets back after calling a handler the way it does. */
    private String call(String handler, String data, String callbackId) {
        // The object registered under JS_INTERFACE is itself a BridgeWebView, so its handlers can
        // be called directly.
        BridgeWebView bridge = (BridgeWebView) shadowOf(web).getJavascriptInterface(BridgeWebView.JS_INTERFACE);
        bridge.callHandler(handler, data, callbackId);
        // Idling lets the handler's answer, posted to the main thread, run as JavaScript.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    private Cursor downloads() {
        return ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
    }

    /** The prompt page asks for the new game package: the download starts and the page gets "true" back. */
    @Test
    public void downloadHandlerGetsThePagesDataAndAnswersThePage() {
        // The data is encoded with WebViewDataEnCode, as the page encodes it, and includes both
        // url and fileSize.
        String answer = call("invokeSdkDownloadGame", LTSDKUtils.WebViewDataEnCode("{\"url\":\"" + APK + "\",\"fileSize\":\"1024\"}"), "cb1");
        // The answer calls the page callback with the callback id and the encoded result.
        assertEquals("window.ZenmeLinJsBridgeCallback(\"cb1\",\"" + LTSDKUtils.WebViewDataEnCode("true") + "\")", answer);
        Cursor c = downloads();
        c.moveToFirst();
        assertEquals(APK, c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
    }

    /** Data without its size is refused with "false" and nothing downloads; a handler nobody registered gets no answer. */
    @Test
    public void incompleteDataIsRefusedAndUnknownHandlersAreNotAnswered() {
        int before = downloads().getCount();
        String answer = call("invokeSdkDownloadGame", LTSDKUtils.WebViewDataEnCode("{\"url\":\"" + APK + "\"}"), "cb2");
        // Without fileSize the handler answers with the encoded "false".
        assertEquals("window.ZenmeLinJsBridgeCallback(\"cb2\",\"" + LTSDKUtils.WebViewDataEnCode("false") + "\")", answer);
        assertEquals(before, downloads().getCount());
        // No answer is run for an unknown handler, so the last script is still the answer to cb2.
        assertEquals(answer, call("noSuchHandler", "", "cb3"));
    }
}
