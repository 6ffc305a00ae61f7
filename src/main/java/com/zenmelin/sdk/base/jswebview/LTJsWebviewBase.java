/*
 * Shows a web page inside a dialog and keeps the SDK's floating view hidden while the page is up.
 * show_webview loads the URL, shows the dialog and hides the float view. Every URL the page
 * navigates to passes through shouldOverrideUrlLoading first. That method can close the dialog,
 * send the link to an outside app, or open a second page, and any other URL loads in place.
 * closeDialog is the single exit: it dismisses the dialog, shows the float view again and fires
 * the stored callback.
 */
package com.zenmelin.sdk.base.jswebview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenmelin.sdk.base.LTBaseConstant;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.floatview.LTBaseFloatManager;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;
import com.zenmelin.utils.jsbridge.BridgeWebView;

/**
 * Full-screen dialog hosting a bridge WebView. The close button, the back key on the first page
 * and a link carrying "event=close" all end in closeDialog.
 */
public class LTJsWebviewBase extends Dialog {
    protected BridgeWebView mWebView;
    private ZenmeLin_Webview_Base_Close_callback mCloseCallback;

    public interface ZenmeLin_Webview_Base_Close_callback {
        void WebviewClose();
    }

    public LTJsWebviewBase(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(LTRhelperUtil.getLayoutResIDByName(context, "ltbase_ui_baseview_webview"));
        // The base page has only the close button. The tab bar stays hidden here, and
        // LTSpecifyingWebView makes it visible when showTab is set.
        findViewById(LTRhelperUtil.getIdResIDByName(context, "ltbase_ui_webview_tablayout")).setVisibility(View.GONE);
        findViewById(LTRhelperUtil.getIdResIDByName(context, "ltbase_ui_webview_closebtn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        // Protected so that subclasses can drive navigation (back, forward, reload) on the same
        // view.
        mWebView = (BridgeWebView) findViewById(LTRhelperUtil.getIdResIDByName(context, "ltbase_ui_webview"));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logs.i("LTBaseSDKLog", "LTJsWebviewBase url = " + url);
                // The close anchor is tested before the browser anchor, so a URL that contains
                // both closes the dialog and opens nothing.
                int browser = url.indexOf(LTBaseConstant.urlOpenBrowserAnchor);
                if (url.contains(LTBaseConstant.urlCloseAnchor)) {
                    closeDialog();
                } else if (browser >= 0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Uri.decode(url.substring(browser + LTBaseConstant.urlOpenBrowserAnchor.length()))));
                    getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (url.contains(LTBaseConstant.urlOpenUrlAnchor)) {
                    // The full URL, anchor included, opens in a new page with the tab bar on the
                    // collector's activity, while this dialog stays open.
                    new LTSpecifyingWebView(LTBaseDataCollector.getInstance().getmActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, true).show_webview(url);
                } else {
                    // Returning false lets the WebView load the URL itself.
                    return false;
                }
                // Returning true stops the current page from navigating to the handled URL.
                return true;
            }
        });
    }

    public void setWebview_Base_Close_callback(ZenmeLin_Webview_Base_Close_callback callback) {
        mCloseCallback = callback;
    }

    public void show_webview(String url) {
        mWebView.loadUrl(url);
        show();
        // closeDialog brings the float view back, so the two calls stay paired.
        LTBaseFloatManager.getInstance().gone(true);
    }

    /** Closes the page and fires the close callback once. */
    protected void closeDialog() {
        dismiss();
        LTBaseFloatManager.getInstance().show(false);
        // The callback is cleared before it runs. A second close, such as the back key after the
        // close button, therefore does not notify the caller again.
        ZenmeLin_Webview_Base_Close_callback callback = mCloseCallback;
        mCloseCallback = null;
        if (callback != null) {
            callback.WebviewClose();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key walks the page history first, and only closes the dialog once there is no
        // earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            closeDialog();
        }
    }
}
