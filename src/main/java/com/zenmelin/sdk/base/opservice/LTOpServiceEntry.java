/*
 * Lazily created singleton that opens the customer-service question page in a full-screen
 * translucent web view on the collector's current activity.
 */
package com.zenmelin.sdk.base.opservice;

import android.app.Activity;

import com.zenmelin.sdk.base.LTBaseConstant;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.jswebview.LTSpecifyingWebView;

public class LTOpServiceEntry {
    private static LTOpServiceEntry mInstance;

    public static LTOpServiceEntry getInstance() {
        if (mInstance == null) {
            mInstance = new LTOpServiceEntry();
        }
        return mInstance;
    }

    /** The customer-service page: the question path on the page host the init answer gave. */
    public void EnterServiceQuestion() {
        final Activity activity = LTBaseDataCollector.getInstance().getmActivity();
        // The web view is built inside runOnUiThread because views must be created on the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String index = LTBaseDataCollector.getInstance().getNetInitData().getAccountIndex();
                // Cuts as many trailing characters as AccountIndex is long, so the index must end
                // with that suffix; an index shorter than the suffix makes substring throw.
                String pageHost = index.substring(0, index.length() - LTBaseConstant.AccountIndex.length());
                new LTSpecifyingWebView(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, false)
                        .show_webview(pageHost + LTBaseConstant.AccountQuestionUrl);
            }
        });
    }
}
