/*
 * Full-screen translucent web dialog for a prompt page that the page can ask to download a game
 * package, and that on closing records the agreement version and resumes a pending account flow.
 * show_webview loads the page only while the static start flag is unset, sets the flag, then
 * registers the JS bridge handler. closeDialog reads the static ISPromptPostFlow, which callers
 * set beforehand, to choose which account flow follows.
 */
package com.zenmelin.sdk.base.account.prompt;

import android.content.Context;

import com.zenmelin.sdk.base.LTBaseConstant;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.account.LTAccountEntry;
import com.zenmelin.sdk.base.jswebview.LTJsWebviewBase;
import com.zenmelin.sdk.base.update.UpdateUtils;
import com.zenmelin.sdk.base.utils.LTSDKSPUtil;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.utils.jsbridge.BridgeHandler;
import com.zenmelin.utils.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class LTPromptWebview extends LTJsWebviewBase{
    Context mContext;

    public LTPromptWebview(Context context) {
        super(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mContext = context;
    }


    public LTPromptWebview(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public static final int PromptPostFlow_Login = 1;
    public static final int PromptPostFlow_SwitchLogin = 2;

    public static final int CallBack_Type_Login = 3;
    public static final int CallBack_Type_SwitchLogin = 4;

    /**
     * Static flags shared across instances: ISPromptstart gates show_webview, and ISPromptOver is
     * raised when the dialog closes.
     */
    public static boolean ISPromptstart;
    public static boolean ISPromptOver;
    /**
     * Chooses the flow closeDialog resumes: 1 is login and 2 is switch account; the default 0, or
     * any other value, resumes nothing.
     */
    public static int ISPromptPostFlow = 0;



    @Override
    public void show_webview(String str) {
        // A show while the flag is set is dropped, so the page and its bridge handler are set up
        // only once.
        if(ISPromptstart){
            return;
        }
        super.show_webview(str);
        ISPromptstart = true;
        Logs.i("LTBaseSDKLog","show_webview url = " + str);
        invokeSdkDownloadGame();
    }

    public void invokeSdkDownloadGame(){
        // The page sends JSON, in LTSDKUtils' web view encoding, holding url and fileSize; the
        // reply is the encoded string "true" after the download is started, or "false" when the
        // JSON or either field fails to parse.
        mWebView.registerHandler("invokeSdkDownloadGame", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                data = LTSDKUtils.WebViewDataDeCode(data);

                try {

                    JSONObject downjson = new JSONObject(data);
                    String url = downjson.getString("url");
                    // fails the request when the size field is missing
                    downjson.getString("fileSize");
                    Logs.i("LTBaseSDKLog","downjson=" + downjson.toString());

                    UpdateUtils.getInstance().downloadAPK(mContext,url);

                } catch (JSONException e) {
                    e.printStackTrace();
                    function.onCallBack(LTSDKUtils.WebViewDataEnCode("false"));
                    return;
                }

                function.onCallBack(LTSDKUtils.WebViewDataEnCode("true"));
            }

        });
    }



    @Override
    protected  void closeDialog(){
        super.closeDialog();
        Logs.i("LTBaseSDKLog"," LTPromptWebview closeDialog ");
        ISPromptOver = true;
        // the page is closed once its agreement is accepted: isOpenAgreement stops asking for this version
        LTSDKSPUtil.put(mContext, LTBaseConstant.LT_SP_KEY_AGREEMWNT_VERSION, LTBaseDataCollector.getInstance().getNetInitData().getAgreementVersion());
        // Runs last, after the flag and the stored version are set; cases 1 and 2 hand control
        // back to the account entry.
        switch (ISPromptPostFlow){
            case PromptPostFlow_Login:{
                LTAccountEntry.getInstance().LTAccountLogin();
            }
            break;
            case PromptPostFlow_SwitchLogin:{
                LTAccountEntry.getInstance().LTAccountSwitchAccount();
            }
            break;
        }
    }


}
