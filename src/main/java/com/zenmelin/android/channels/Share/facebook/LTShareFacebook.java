/*
 * Implements the Facebook share channel on top of the Facebook SDK's ShareDialog. Init creates a
 * CallbackManager and a dialog, and registers a listener that maps the SDK's success, cancel and
 * error results onto the caller's LTShareCallback. The hosting activity must pass its results to
 * onActivityResult for those results to arrive. LTBaseSendShare(int, ...) stores the caller's
 * callback and picks a content builder from the share flag; image and link content both go through
 * doshare, which either shows the dialog or reports failure. Every lifecycle hook except
 * onActivityResult is empty.
 */
package com.zenmelin.android.channels.Share.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.share.LTBaseShare;
import com.zenmelin.sdk.base.share.LTShareCallback;
import com.zenmelin.sdk.base.share.LTShareParams;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

public class LTShareFacebook extends LTBaseShare {
    /**
     * Created in Init. Both this and shareDialog stay null until Init runs, so Init must come
     * before onActivityResult and before any send.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    /**
     * Replaced on every LTBaseSendShare(int, ...) call, so the dialog listener reports to
     * whichever caller sent most recently. It may be null, hence the check before each use.
     */
    public LTShareCallback mLTShareCallback;
    private final int THUMB_SIZE = 150;

    @Override
    public void Init(Activity activity) {
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(activity);
        // The listener is registered once here but reads mLTShareCallback when a result arrives,
        // so callbacks set by later sends are still reached.
        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {

                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Logs.fi("ltshare", " onSuccess facebook share registerCallback onSuccess");
                        if (mLTShareCallback != null){
                            mLTShareCallback.LTBaseShareSuccess(LTShareParams.Share_Type_Facebook);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Logs.fi("ltshare", " onCancel ");
                        if (mLTShareCallback != null){
                            // Cancellation is reported as a failure with code 0, the same as an
                            // error, so callers cannot tell the two apart.
                            mLTShareCallback.LTBaseShareFail(LTShareParams.Share_Type_Facebook, 0);
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Logs.fi("ltshare", " FacebookException error = "+error.toString());
                        if (mLTShareCallback != null){
                            mLTShareCallback.LTBaseShareFail(LTShareParams.Share_Type_Facebook, 0);
                        }
                    }

                });

    }

    @Override
    public void Destroyed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onNewIntent(Intent newIntent) {

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this forwarding the SDK never delivers share results to the listener registered
        // in Init, and no callback fires after the dialog closes.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void LTBaseSendShare(LTShareParams params, LTShareCallback callback) {

    }
    @Override
    public void LTBaseSendShareTask(String taskName, LTShareParams params, LTShareCallback callback) {

    }
    @Override
    public void LTBaseSendShareTask(int type, String taskName, LTShareParams params, LTShareCallback callback) {

    }

    @Override
    public void LTBaseSendShare(int type, LTShareParams params, LTShareCallback callback) {
        // Stored before dispatch so that both immediate failures and later dialog results reach
        // this caller.
        this.mLTShareCallback = callback;
        String shareFlag = params.getShareFlag();
        // Flags are matched exactly and case-sensitively. An empty or unrecognised flag does
        // nothing, and the callback is never invoked for that request.
        if (!LTSDKUtils.isEmpty(shareFlag) && shareFlag.equals("text")){
            //文本分享
            doShareText(params);
        }else if (!LTSDKUtils.isEmpty(shareFlag) && shareFlag.equals("textimage")){
            //图片分享
            doShareImage(params);
        }else if (!LTSDKUtils.isEmpty(shareFlag) && shareFlag.equals("link")){
            //链接分享
            doShareLink(params);
        }

    }

    /**
     * Text-only sharing fails straight away without showing any dialog, reporting code 0 through
     * the stored callback.
     */
    private void doShareText(LTShareParams params) {
        //暂不支持文本分享
        Logs.fi("ltshare", "doShareText fail 分享失败");
        if (mLTShareCallback != null){
            mLTShareCallback.LTBaseShareFail(LTShareParams.Share_Type_Facebook, 0);
        }
    }

    private void doShareImage(LTShareParams params) {

        String ShareImagepath = params.getShareImagepath();
        SharePhoto photo = null;
        if (!LTSDKUtils.isEmpty(ShareImagepath)){
            // Any path beginning with "http", including https, is handed to Facebook as a remote
            // image URL. Every other non-empty path is read as a local file.
            if (ShareImagepath.startsWith("http")){
                photo = new SharePhoto.Builder().setImageUrl(Uri.parse(ShareImagepath)).build();
            }else {
                //本地文件
                Bitmap thumbBmp = BitmapFactory.decodeFile(ShareImagepath);
                // decodeFile returns null for a missing or undecodable file. A decoded bitmap is
                // shared at its full decoded size, with no scaling.
                if (thumbBmp != null){
                    Logs.i("ltshare", "share thumbBmp  原始 = "+thumbBmp.getByteCount()+" getWidth = "+thumbBmp.getWidth()+" getHeight = "+thumbBmp.getHeight());

                    photo = new SharePhoto.Builder().setBitmap(thumbBmp).build();
                }else {
                    Logs.i("ltshare", "share thumbBmp  原始 = null");
                }
            }
        }

         ShareContent shareContent= new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        doshare(shareContent);
    }

    private void doShareLink(LTShareParams params) {
        String ShareUrl = params.getShareUrl();
        String shareTitle = params.getShareTitle();
        // The share title becomes the quote text shown alongside the link, and the URL is parsed
        // exactly as supplied.
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(ShareUrl))
                .setQuote(shareTitle)
                .build();
        doshare(linkContent);
    }

    private void doshare(ShareContent shareContent) {
        // Both checks must pass: the instance check asks whether this particular content can be
        // shown in automatic mode, and the static check asks whether link content can be shown at
        // all, even when an image is being shared.
        boolean canshowshare = shareDialog.canShow(shareContent, ShareDialog.Mode.AUTOMATIC);
        Logs.fi("ltshare", " doshare canshowshare + "+canshowshare);
        if (ShareDialog.canShow(ShareLinkContent.class) && canshowshare) {
            shareDialog.show(shareContent);
        }else {
            //分享失败
            String message = LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(), "ltbase_share_fb_sharefail_noinstall");
            // The failure toast prefers the application context over the activity, and when
            // neither is available only a log line is written; the fail callback below runs in
            // every case.
            if (LTBaseDataCollector.getInstance().getApplication() != null){
                Toast.makeText(LTBaseDataCollector.getInstance().getApplication(), message, Toast.LENGTH_SHORT).show();
            }else if (LTBaseDataCollector.getInstance().getmActivity() != null){
                Toast.makeText(LTBaseDataCollector.getInstance().getmActivity(), message, Toast.LENGTH_SHORT).show();
            }else {
                Logs.fi("ltshare", " getApplication and  getmActivity null ");
            }
            if (mLTShareCallback != null){
                mLTShareCallback.LTBaseShareFail(LTShareParams.Share_Type_Facebook, 0);
            }
        }
    }

}
