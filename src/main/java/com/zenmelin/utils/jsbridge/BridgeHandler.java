package com.zenmelin.utils.jsbridge;

/**
 * A native handler the page's script calls by name through BridgeWebView.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
