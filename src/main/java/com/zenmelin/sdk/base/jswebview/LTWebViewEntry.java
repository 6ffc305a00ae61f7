package com.zenmelin.sdk.base.jswebview;

import android.app.Activity;

import com.zenmelin.sdk.base.LTBaseDataCollector;

public class LTWebViewEntry {
    private static LTWebViewEntry mInstance;

    public static LTWebViewEntry getInstance() {
        if (mInstance == null) {
            mInstance = new LTWebViewEntry();
        }
        return mInstance;
    }

    /** Opens the game's URL in a web page with the tab bar, on the UI thread. */
    public void OpenSpecificWebView(final String url) {
        final Activity activity = LTBaseDataCollector.getInstance().getmActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new LTSpecifyingWebView(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, true).show_webview(url);
            }
        });
    }
}
