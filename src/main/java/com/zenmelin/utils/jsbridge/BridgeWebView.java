/*
 * Keeps a name-to-handler map that registerHandler fills, and exposes itself to the page under
 * JS_INTERFACE so the page's script can reach callHandler. Each call moves to the main thread to
 * look up and run its handler. Each answer moves to the main thread again before it is evaluated
 * as script.
 */
package com.zenmelin.utils.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zenmelin.sdk.utils.Log.Logs;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * WebView whose page calls native handlers. The page's script calls
 * ZenmeLinJsBridge.callHandler(handlerName, data, callbackId); the handler runs on the main
 * thread, and its answer comes back to the page as
 * window.ZenmeLinJsBridgeCallback(callbackId, answer).
 */
public class BridgeWebView extends WebView {
    public static final String JS_INTERFACE = "ZenmeLinJsBridge";
    public static final String JS_CALLBACK = "ZenmeLinJsBridgeCallback";
    /**
     * Read only inside main-thread runnables; registering a name again replaces its earlier
     * handler.
     */
    private final HashMap<String, BridgeHandler> mHandlers = new HashMap<String, BridgeHandler>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // The page sees only this object's @JavascriptInterface methods, here callHandler.
        addJavascriptInterface(this, JS_INTERFACE);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        mHandlers.put(handlerName, handler);
    }

    /** Called by the page's script; the web engine calls it off the main thread. */
    @JavascriptInterface
    public void callHandler(final String handlerName, final String data, final String callbackId) {
        // Posting moves the lookup and the handler onto the main thread, where WebView methods may
        // be called.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = mHandlers.get(handlerName);
                Logs.i("LTBaseSDKLog", "BridgeWebView callHandler " + handlerName + " registered = " + (handler != null));
                if (handler == null) {
                    // An unregistered name is only logged, and the page gets no callback for that
                    // callbackId.
                    return;
                }
                handler.handler(data, new CallBackFunction() {
                    @Override
                    public void onCallBack(final String answer) {
                        // Posted again because the handler may answer later and from any thread.
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // quote makes each value a JS string literal: id cb1 with answer
                                // {"a":1} runs window.ZenmeLinJsBridgeCallback("cb1","{\"a\":1}").
                                evaluateJavascript("window." + JS_CALLBACK + "(" + JSONObject.quote(callbackId)
                                        + "," + JSONObject.quote(answer) + ")", null);
                            }
                        });
                    }
                });
            }
        });
    }
}
