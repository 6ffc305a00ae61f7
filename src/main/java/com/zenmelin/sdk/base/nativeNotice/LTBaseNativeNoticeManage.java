/*
 * Holds the notices fetched from the GSC host and shows them in a dialog, with the login notice
 * able to pause the login flow. getNoticeNetData replaces mNotices and works out from a stored
 * version whether the login notice is new. show builds HTML from the notices of one type and
 * displays it. When the dialog is dismissed, a login notice records its version as seen, and
 * resumeFlow continues the login if ISPromptPostFlow asks for it. postGsc is the shared request
 * helper that the other notice classes also use.
 */
package com.zenmelin.sdk.base.nativeNotice;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.zenmelin.sdk.base.LTBaseConstant;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.account.LTAccountEntry;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNet;
import com.zenmelin.sdk.base.utils.LTSDKSPUtil;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.http.LTHttpGoHttp;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native notices from the GSC host: the login notice shown before login, and the game
 * (activity) notices the game opens.
 */
public class LTBaseNativeNoticeManage {
    /** A notice step is running; LTAccountEntry clears it when the login goes on. */
    public static boolean ISPromptstart;
    /** 1: the login waits for the notice to close. */
    public static int ISPromptPostFlow = 0;

    /**
     * Created lazily under the class lock; volatile makes the published instance visible to every
     * thread.
     */
    private static volatile LTBaseNativeNoticeManage instance;
    /**
     * Empty until a fetch succeeds, so show finds nothing before then. Each successful fetch
     * replaces the whole array.
     */
    private JSONArray mNotices = new JSONArray();
    /** 0 not fetched, 1 a login notice not seen yet, 2 nothing to show or already shown. */
    private int mLoginNoticeStatus = 0;

    public static LTBaseNativeNoticeManage getInstance() {
        if (instance == null) {
            synchronized (LTBaseNativeNoticeManage.class) {
                if (instance == null) {
                    instance = new LTBaseNativeNoticeManage();
                }
            }
        }
        return instance;
    }

    /** Posts the key, value pairs to the GSC host's path off the UI thread; a reply with status "1" goes whole to Success, on the UI thread. */
    public static void postGsc(String path, final LTBaseAccountNet.Account_Net_callback callback, String... keyValues) {
        // Values are paired as key, value. With five values, pairs (0,1) and (2,3) go into the
        // body and the fifth value is ignored.
        final JSONObject body = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                body.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The activity, URL and headers are read on the calling thread before the worker thread
        // starts.
        final Activity activity = LTBaseDataCollector.getInstance().getmActivity();
        final String url = LTBaseDataCollector.getInstance().getLocalInitData().getGscUrl() + path;
        final Handler handler = new Handler(Looper.getMainLooper());
        final HashMap<String, String> headers = LTBaseDataCollector.getInstance().getNetHeader();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String res = null;
                try {
                    // If the request throws, res stays null, and parsing below turns that into a
                    // failure.
                    res = new LTHttpGoHttp(activity).Get_HttpString(url, body.toString(), false, false, headers, 0);
                } catch (Exception e) {
                    Logs.i("LTBaseSDKLog", "postGsc e = " + e);
                }
                Logs.i("LTBaseSDKLog", "postGsc url = " + url + " res = " + res);
                final String reply = res;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject obj;
                        try {
                            // A null or non-JSON reply fails here. A null reply reaches Fail as
                            // code -3 with the message "null".
                            obj = new JSONObject(reply);
                        } catch (Exception e) {
                            callback.Fail(-3, String.valueOf(reply));
                            return;
                        }
                        // The status is compared as a string, and optString turns a numeric 1 into
                        // "1", so both forms count as success. A missing errorCode becomes -1.
                        if ("1".equals(obj.optString("status"))) {
                            callback.Success(null, obj);
                        } else {
                            callback.Fail(obj.optInt("errorCode", -1), obj.optString("errorDesc"));
                        }
                    }
                });
            }
        }).start();
    }

    /** Fetches the notices of the given type ("" for all). */
    public void getNoticeNetData(String type) {
        postGsc(LTBaseConstant.LTGAME_GSC_NOTICE_URL, new LTBaseAccountNet.Account_Net_callback() {
            @Override
            public void Success(String s, JSONObject res) {
                // A missing or non-array data field gives an empty list instead of null, so later
                // loops stay simple.
                mNotices = res.optJSONArray("data") == null ? new JSONArray() : res.optJSONArray("data");
                String version = noticeVersion(LTBaseConstant.GAME_NOTICE_TYPE_LOGIN_KEY);
                String seen = (String) LTSDKSPUtil.get(LTBaseDataCollector.getInstance().getmActivity(),
                        LTBaseConstant.LT_SP_KEY_LOGINNOTICE_VERSION, "");
                // Suppose the latest login notice has version "5". A stored "5" gives 2, and a
                // stored "4" gives 1. With no login notice at all, the version is null and the
                // status is 2.
                mLoginNoticeStatus = version == null || version.equals(seen) ? 2 : 1;
                Logs.fi("LTBaseSDKLog", "getNoticeNetData notices = " + mNotices.length() + " loginStatus = " + mLoginNoticeStatus);
            }

            @Override
            public void Fail(int code, String message) {
                // On failure the previous notices and status are left unchanged.
                Logs.fi("LTBaseSDKLog", "getNoticeNetData fail code = " + code + " message = " + message);
            }
        }, "type", type);
    }

    public int getLoginNoticeStatus() {
        return mLoginNoticeStatus;
    }

    /** The notice before login; when it closes, or when there is none, the login goes on. */
    public void showAutomaticNotice() {
        // The flag is set here and cleared elsewhere, as its field comment says.
        ISPromptstart = true;
        if (!show(LTBaseConstant.GAME_NOTICE_TYPE_LOGIN_KEY)) {
            // With nothing to show, the waiting login continues at once instead of waiting for a
            // dialog that never opens.
            resumeFlow();
        }
    }

    public void showNotice() {
        // The dialog's dismiss still calls resumeFlow, so a login waiting on ISPromptPostFlow
        // resumes here as well.
        show(LTBaseConstant.GAME_NOTICE_TYPE_LOGIN_KEY);
    }

    public void showGameNotice() {
        show(LTBaseConstant.GAME_NOTICE_TYPE_ACTIVITY_KEY);
    }

    /** Version of the last notice of that type, null when there is none. */
    private String noticeVersion(String type) {
        String version = null;
        // The last matching notice wins. For login notices with versions "4" then "5", this
        // returns "5".
        for (int i = 0; i < mNotices.length(); i++) {
            JSONObject notice = mNotices.optJSONObject(i);
            if (notice != null && type.equals(notice.optString("type"))) {
                version = notice.optString("version");
            }
        }
        return version;
    }

    private void resumeFlow() {
        if (ISPromptPostFlow == 1) {
            // The flag is reset before the login call, so a second dismiss or a second
            // showAutomaticNotice does not start the login again.
            ISPromptPostFlow = 0;
            LTAccountEntry.getInstance().LTAccountLogin();
        }
    }

    /** Shows the notices of the type in the notice dialog; false when there are none. */
    private boolean show(final String type) {
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < mNotices.length(); i++) {
            JSONObject notice = mNotices.optJSONObject(i);
            if (notice != null && type.equals(notice.optString("type"))) {
                // Every matching notice is added in array order, and the title and content go in
                // as raw HTML.
                html.append("<h3>").append(notice.optString("title")).append("</h3>").append(notice.optString("content"));
            }
        }
        // Even a notice with empty title and content adds an empty heading, so it still counts as
        // something to show.
        if (html.length() == 0) {
            return false;
        }
        final Activity activity = LTBaseDataCollector.getInstance().getmActivity();
        final Dialog dialog = new Dialog(activity, LTRhelperUtil.getStyleResIDByName(activity, "ltbase_dialog_style_nativenotice_notitle"));
        dialog.setContentView(LTRhelperUtil.getLayoutResIDByName(activity, "ltbase_nativenotice_layout"));
        WebView webView = (WebView) dialog.findViewById(LTRhelperUtil.getIdResIDByName(activity, "ltbase_nativenotice_webview"));
        // The GSC URL serves as the base, so relative links and images in the content resolve
        // against that host.
        webView.loadDataWithBaseURL(LTBaseDataCollector.getInstance().getLocalInitData().getGscUrl(),
                html.toString(), "text/html", "utf-8", null);
        dialog.findViewById(LTRhelperUtil.getIdResIDByName(activity, "ltbase_tip_close_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dismiss listener catches the close button and any other dismissal, such as the back
        // key, so the follow-up steps run only once, here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (LTBaseConstant.GAME_NOTICE_TYPE_LOGIN_KEY.equals(type)) {
                    // Only the login type records its version and marks the notice as seen. A game
                    // notice changes neither.
                    LTSDKSPUtil.put(activity, LTBaseConstant.LT_SP_KEY_LOGINNOTICE_VERSION, noticeVersion(type));
                    mLoginNoticeStatus = 2;
                }
                // This runs for both types, so closing a game notice also lets a waiting login
                // continue.
                resumeFlow();
            }
        });
        dialog.show();
        return true;
    }
}
