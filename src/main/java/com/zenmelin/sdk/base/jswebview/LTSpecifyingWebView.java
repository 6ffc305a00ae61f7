/*
 * Adds an optional navigation bar to the base web page. When showTab is true, the constructor
 * hides the close layout, shows the tab layout and attaches one shared listener to four icons. The
 * listener picks an action by comparing the clicked view's id with the resolved ids. When showTab
 * is false, the base layout is left as it is.
 */
package com.zenmelin.sdk.base.jswebview;

import android.app.Activity;
import android.view.View;

import com.zenmelin.sdk.utils.res.LTRhelperUtil;

/**
 * A web page on its own; with showTab the bottom bar (back, forward, reload, close) replaces the
 * close button.
 */
public class LTSpecifyingWebView extends LTJsWebviewBase {

    public LTSpecifyingWebView(Activity activity, int themeResId, boolean showTab) {
        super(activity, themeResId);
        if (showTab) {
            findViewById(LTRhelperUtil.getIdResIDByName(activity, "ltbase_ui_webview_closelayout")).setVisibility(View.GONE);
            findViewById(LTRhelperUtil.getIdResIDByName(activity, "ltbase_ui_webview_tablayout")).setVisibility(View.VISIBLE);
            // The ids are resolved once and captured as finals so that the listener can compare
            // against them on each click.
            final int back = LTRhelperUtil.getIdResIDByName(activity, "ltbase_tab_back_icon");
            final int forward = LTRhelperUtil.getIdResIDByName(activity, "ltbase_tab_forward_icon");
            final int update = LTRhelperUtil.getIdResIDByName(activity, "ltbase_tab_update_icon");
            View.OnClickListener tabListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == back) {
                        mWebView.goBack();
                    } else if (v.getId() == forward) {
                        mWebView.goForward();
                    } else if (v.getId() == update) {
                        mWebView.reload();
                    } else {
                        // The only other view that gets this listener is the close icon, so it
                        // ends up here and goes through the same close path as the base class.
                        closeDialog();
                    }
                }
            };
            // The close icon's id is resolved inline because the listener never compares against
            // it, and it needs only the three other ids.
            for (int id : new int[]{back, forward, update, LTRhelperUtil.getIdResIDByName(activity, "ltbase_tab_close_icon")}) {
                findViewById(id).setOnClickListener(tabListener);
            }
        }
    }
}
