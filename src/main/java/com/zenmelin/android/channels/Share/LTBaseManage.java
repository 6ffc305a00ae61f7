/*
 * Routes share requests to up to four channel implementations (WeChat, QQ, Weibo, Facebook), each
 * loaded by reflection so that a channel absent from the build is simply left null. Init must run
 * first: it loads the channels, initialises each one that loaded, and builds the choice dialog.
 * The lifecycle and activity-result methods forward to every loaded channel. A typed share records
 * a statistics event and hands off to one channel. An untyped share first builds the list of
 * usable channels from the share flag, then shares directly or shows the dialog. The last callback
 * received is kept in a field and reused by dialog clicks, cancels and failure reports.
 */
package com.zenmelin.android.channels.Share;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.android.channels.Share.uidialog.LTBaseShareDialog;
import com.zenmelin.android.channels.Share.uidialog.LTBaseShareItemNode;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.share.LTBaseShare;
import com.zenmelin.sdk.base.share.LTShareCallback;
import com.zenmelin.sdk.base.share.LTShareParams;
import com.zenmelin.sdk.base.statistics.LTStatisticsEntry;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each channel field is null when its class could not be instantiated, and every forwarding method
 * checks for null, so a missing channel is skipped rather than failing the whole manager.
 */
public class LTBaseManage extends LTBaseShare {
    
    /**
     * Replaced by every share call that has a non-null callback; sendShare, the dialog cancel
     * listener and LTBaseShareFail all report to whatever value is here when they run, not to the
     * callback of the call that started them.
     */
    private LTShareCallback mLTShareCallback;
    private Activity mActivity;
    private LTBaseShare mShare_Wechat;
    private LTBaseShare mShare_QQ;
    private LTBaseShare mShare_WeiBo;
    private LTBaseShare mShare_Facebook;
    /**
     * Created only in Init; the share-dialog methods dereference it without a check, so they
     * depend on Init having run first.
     */
    private LTBaseShareDialog mLTBaseShareDialog;
    /**
     * Replaced on each untyped share; sendShare looks up the clicked position in this list, so it
     * has to still match the list the dialog was shaped with.
     */
    private ArrayList<LTBaseShareItemNode> shareDialogItem;
    
    /**
     * Fully qualified class names passed to Class.forName; if a name cannot be loaded,
     * init_BaseClass logs it and the matching channel field stays null.
     */
    private final String Class_Name_WeChat = "com.zenmelin.android.channels.Share.WeChat.LTShareWeChat";
    private final String Class_Name_QQ = "com.zenmelin.android.channels.Share.QQ.LTShareQQ";
    private final String Class_Name_WeiBo = "com.zenmelin.android.channels.Share.WeiBo.LTBaseShareWeibo";
    private final String Class_Name_Facebook = "com.zenmelin.android.channels.Share.facebook.LTShareFacebook";

    @Override
    public void Init(Activity activity) {
        Logs.i("ltshare", " Init ");
        this.mActivity = activity;
        mShare_Wechat = (LTBaseShare)init_BaseClass(Class_Name_WeChat);
        mShare_QQ = (LTBaseShare)init_BaseClass(Class_Name_QQ);
        mShare_WeiBo = (LTBaseShare)init_BaseClass(Class_Name_WeiBo);
        mShare_Facebook = (LTBaseShare)init_BaseClass(Class_Name_Facebook);
                
        if (mShare_Wechat != null){
            mShare_Wechat.Init(activity);
        }
        if (mShare_QQ != null){
            mShare_QQ.Init(activity);
        }
        if (mShare_WeiBo != null){
            mShare_WeiBo.Init(activity);
        }
        if (mShare_Facebook != null){
            mShare_Facebook.Init(activity);
        }

        // The cancel listener is bound here, so cancelling the dialog reports a failure with
        // Share_Type_Unkown through the stored callback.
        mLTBaseShareDialog = new LTBaseShareDialog(mActivity,mOnCancelListener);
    }
    
    /**
     * Creates an instance through the class's no-argument constructor; any exception while loading
     * or constructing is logged and turns into a null result instead of propagating, and an empty
     * name skips loading and also returns null.
     */
    private Object init_BaseClass(String classname){
        Logs.i("ltshare", " init_BaseClass classname = "+classname);
        Object objClass =null;
        if(!LTSDKUtils.isEmpty(classname)&&!LTSDKUtils.isEmpty(classname)){
            try {
                objClass = Class.forName(classname).newInstance();
            } catch (InstantiationException e) {
                Logs.i("ltshare", " init_BaseClass InstantiationException classname = "+classname);
            } catch (IllegalAccessException e) {
                Logs.i("ltshare", " init_BaseClass IllegalAccessException classname = "+classname);
            } catch (ClassNotFoundException e) {
                Logs.i("ltshare", " init_BaseClass ClassNotFoundException classname = "+classname);
            } catch (Exception e) {
                Logs.i("ltshare", " init_BaseClass Exception classname = "+classname);
            }
        }
        return objClass;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(mShare_Wechat != null){
            mShare_Wechat.onCreate(savedInstanceState);
        }
        if (mShare_QQ != null){
            mShare_QQ.onCreate(savedInstanceState);
        }
        if (mShare_WeiBo != null){
            mShare_WeiBo.onCreate(savedInstanceState);
        }
        if (mShare_Facebook != null){
            mShare_Facebook.onCreate(savedInstanceState);
        }
    }
    
    @Override
    public void Destroyed() {
        if(mShare_Wechat != null){
            mShare_Wechat.Destroyed();
        }
        if (mShare_QQ != null){
            mShare_QQ.Destroyed();
        }
        if (mShare_WeiBo != null){
            mShare_WeiBo.Destroyed();
        }
        if (mShare_Facebook != null){
            mShare_Facebook.Destroyed();
        }
    }

    @Override
    public void onStart() {
        if(mShare_Wechat != null){
            mShare_Wechat.onStart();
        }
        if (mShare_QQ != null){
            mShare_QQ.onStart();
        }
        if (mShare_WeiBo != null){
            mShare_WeiBo.onStart();
        }
        if (mShare_Facebook != null){
            mShare_Facebook.onStart();
        }
    }

    @Override
    public void onResume() {
        if(mShare_Wechat != null){
            mShare_Wechat.onResume();
        }
        if (mShare_QQ != null){
            mShare_QQ.onResume();
        }
        if (mShare_WeiBo != null){
            mShare_WeiBo.onResume();
        }
        if (mShare_Facebook != null){
            mShare_Facebook.onResume();
        }
    }

    @Override
    public void onPause() {
        if(mShare_Wechat != null){
            mShare_Wechat.onPause();
        }
        if (mShare_QQ != null){
            mShare_QQ.onPause();
        }
        if (mShare_WeiBo != null){
            mShare_WeiBo.onPause();
        }
        if (mShare_Facebook != null){
            mShare_Facebook.onPause();
        }
    }

    @Override
    public void onStop() {
        if(mShare_Wechat != null){
            mShare_Wechat.onStop();
        }
        if (mShare_QQ != null){
            mShare_QQ.onStop();
        }
        if (mShare_WeiBo != null){
            mShare_WeiBo.onStop();
        }
        if (mShare_Facebook != null){
            mShare_Facebook.onStop();
        }
    }

    @Override
    public void onRestart() {
        if(mShare_Wechat != null){
            mShare_Wechat.onRestart();
        }
        if (mShare_QQ != null){
            mShare_QQ.onRestart();
        }
        if (mShare_WeiBo != null){
            mShare_WeiBo.onRestart();
        }
        if (mShare_Facebook != null){
            mShare_Facebook.onRestart();
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(mShare_Wechat != null){
            mShare_Wechat.onConfigurationChanged(newConfig);
        }
        if (mShare_QQ != null){
            mShare_QQ.onConfigurationChanged(newConfig);
        }
        if (mShare_WeiBo != null){
            mShare_WeiBo.onConfigurationChanged(newConfig);
        }
        if (mShare_Facebook != null){
            mShare_Facebook.onConfigurationChanged(newConfig);
        }
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        if(mShare_Wechat != null){
            mShare_Wechat.onNewIntent(intent);
        }
        if (mShare_QQ != null){
            mShare_QQ.onNewIntent(intent);
        }
        if (mShare_WeiBo != null){
            mShare_WeiBo.onNewIntent(intent);
        }
        if (mShare_Facebook != null){
            mShare_Facebook.onNewIntent(intent);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(mShare_Wechat != null){
            mShare_Wechat.onActivityResult(requestCode, resultCode, data);
        }
        if (mShare_QQ != null){
            mShare_QQ.onActivityResult(requestCode, resultCode, data);
        }
        if (mShare_WeiBo != null){
            mShare_WeiBo.onActivityResult(requestCode, resultCode, data);
        }
        if (mShare_Facebook != null){
            mShare_Facebook.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void LTBaseSendShare(int type, final LTShareParams params,
            LTShareCallback callback) {
        if (callback== null){
            Logs.f("ltshare", "LTBaseManage callback = null ,回调为null 不允许分享");
            return;
        }
        // Stored before dispatch so that a later dialog cancel or failure report reaches this
        // caller.
        this.mLTShareCallback = callback;
        Logs.i("ltshare", "LTBaseManage type = "+type);
        Logs.i("ltshare", "LTBaseManage logValue = "+params.toString());
        switch (type) {
        case LTShareParams.Share_Type_QQ:
        case LTShareParams.Share_Type_Qzone:{
            if (mShare_QQ != null){
                //用户打点
                HashMap<String, Object> extra = new HashMap<String, Object>();
                // Role levels are added only when the collector has role info; for example, a QQ
                // share with no role yields just shareChannel "QQ" and shareEvent "Start".
                if(LTBaseDataCollector.getInstance().getRoleInfo() != null){
                    extra.put("roleLevel", LTBaseDataCollector.getInstance().getRoleInfo().getRoleLv());
                    extra.put("roleVipLevel", LTBaseDataCollector.getInstance().getRoleInfo().getRoleVipLv());
                }
                // QQ and Qzone share one channel object; only the statistics label differs, and
                // the type itself is passed on unchanged.
                String channel= (type==LTShareParams.Share_Type_QQ)?"QQ":"Qzone";
                extra.put("shareChannel", channel);
                extra.put("shareEvent", "Start");
                LTStatisticsEntry.getInstance().sendGameInfoLog("117", "sdk-share", extra);
                
                mShare_QQ.LTBaseSendShare(type, params, callback);
            } else {
                Logs.f("ltshare", " apk内不支持QQ渠道分享， 请打包以后使用此功能或联系技术支持");
                if (callback != null){
                    callback.LTBaseShareFail(type,0);
                }
            }
            break;
        }
        case LTShareParams.Share_Type_WeChat:
        case LTShareParams.Share_Type_WeChatLine:{
            if (mShare_Wechat != null){
                //用户打点
                HashMap<String, Object> extra = new HashMap<String, Object>();
                if(LTBaseDataCollector.getInstance().getRoleInfo() != null){
                    extra.put("roleLevel", LTBaseDataCollector.getInstance().getRoleInfo().getRoleLv());
                    extra.put("roleVipLevel", LTBaseDataCollector.getInstance().getRoleInfo().getRoleVipLv());
                }
                // WeChat and WeChatLine both go to the same WeChat object; the label is "WeChat"
                // only for Share_Type_WeChat, otherwise "WeChatLine".
                String channel= (type==LTShareParams.Share_Type_WeChat)? "WeChat"  :"WeChatLine";
                extra.put("shareChannel", channel);
                extra.put("shareEvent", "Start");
                LTStatisticsEntry.getInstance().sendGameInfoLog("117", "sdk-share", extra);
                
                mShare_Wechat.LTBaseSendShare(type, params, callback);
            } else {
                Logs.f("ltshare", " apk内不支持微信渠道分享， 请打包以后使用此功能或联系技术支持");
                if (callback != null){
                    callback.LTBaseShareFail(type,0);
                }
            }
            break;
        }
        case LTShareParams.Share_Type_SinaWeiBo:{
            if (mShare_WeiBo != null){
                //用户打点
                HashMap<String, Object> extra = new HashMap<String, Object>();
                if(LTBaseDataCollector.getInstance().getRoleInfo() != null){
                    extra.put("roleLevel", LTBaseDataCollector.getInstance().getRoleInfo().getRoleLv());
                    extra.put("roleVipLevel", LTBaseDataCollector.getInstance().getRoleInfo().getRoleVipLv());
                }
                extra.put("shareChannel", "SinaWeibo");
                extra.put("shareEvent", "Start");
                LTStatisticsEntry.getInstance().sendGameInfoLog("117", "sdk-share", extra);
                
                mShare_WeiBo.LTBaseSendShare(type, params, callback);
            } else {
                Logs.f("ltshare", " apk内不支持微博渠道分享， 请打包以后使用此功能或联系技术支持");
                if (callback != null){
                    callback.LTBaseShareFail(type,0);
                }
            }
            break;
        }
        case LTShareParams.Share_Type_Facebook:{
            if (mShare_Facebook != null){
                //用户打点
                HashMap<String, Object> extra = new HashMap<String, Object>();
                if(LTBaseDataCollector.getInstance().getRoleInfo() != null){
                    extra.put("roleLevel", LTBaseDataCollector.getInstance().getRoleInfo().getRoleLv());
                    extra.put("roleVipLevel", LTBaseDataCollector.getInstance().getRoleInfo().getRoleVipLv());
                }
                extra.put("shareChannel", "Facebook");
                extra.put("shareEvent", "Start");
                LTStatisticsEntry.getInstance().sendGameInfoLog("117", "sdk-share", extra);
                
                mShare_Facebook.LTBaseSendShare(type, params, callback);
            } else {
                Logs.f("ltshare", " apk内不支持facebook渠道分享， 请打包以后使用此功能或联系技术支持");
                if (callback != null){
                    callback.LTBaseShareFail(type,0);
                }
            }
            break;
        }
        // An unrecognised type gets no statistics event and no callback.
        default:
            break;
        }
    }
    
    @Override
    public void LTBaseSendShare(final LTShareParams params,
            LTShareCallback callback) {
        if (callback== null){
            Logs.f("ltshare", "LTBaseManage callback = null ,回调为null 不允许分享");
            return;
        }
        Logs.f("ltshare", "LTBaseManage LTBaseSendShare start ");
        this.mLTShareCallback = callback;
        shareDialogItem = getShareDialogItem(params);
        if ( shareDialogItem.size() > 0 ){
            if ((shareDialogItem.size() == 1 )) {
                // Example: if only the Weibo channel is loaded, the list holds a single SinaWeiBo
                // item, so position 0 is shared straight away.
                sendShare(0, params);
            }else{
                mLTBaseShareDialog.reShape(mActivity, shareDialogItem,
                        new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            // The click posts the share to the UI thread instead of running it
                            // inside the click handler.
                            mActivity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    sendShare(position, params);
                                }
                            });
                    }
                });
            }
        } else {
            Logs.f("ltshare", " apk内不支持任何渠道分享， 请打包以后使用此功能或联系技术支持");
            this.LTBaseShareFail(LTShareParams.Share_Type_Unkown, 0);
        }
    }
    
    /**
     * Dismisses the dialog, then calls the typed overload with the item's type and the stored
     * callback, so the statistics and per-channel dispatch happen there. For example, position 1
     * of [QQ, Qzone, WeChat] selects Qzone.
     */
    private void sendShare(int position,final LTShareParams params){
         mLTBaseShareDialog.dismiss();
         this.LTBaseSendShare(shareDialogItem.get(position).getShareType(), params, mLTShareCallback);
    }

    @Override
    public void LTBaseSendShareTask(int type, String taskName,final LTShareParams params, LTShareCallback callback) {
        if (callback== null){
            Logs.f("ltshare", "LTBaseManage callback = null ,回调为null 不允许分享");
            return;
        }
        this.mLTShareCallback = callback;
    }

    @Override
    public void LTBaseSendShareTask(String taskName,final LTShareParams params,
            LTShareCallback callback) {
        if (callback== null){
            Logs.f("ltshare", "LTBaseManage callback = null ,回调为null 不允许分享");
            return;
        }
        this.mLTShareCallback = callback;
        shareDialogItem = getShareDialogItem(params);
        if ( shareDialogItem.size() > 0 ){
                mLTBaseShareDialog.reShape(mActivity, shareDialogItem,
                        new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mLTBaseShareDialog.dismiss();
                    }
                });
        } else {
            Logs.f("ltshare", " apk内不支持任何渠道分享， 请打包以后使用此功能或联系技术支持");
            this.LTBaseShareFail(LTShareParams.Share_Type_Unkown, 0);
        }
    }
    
    private ArrayList<LTBaseShareItemNode> getShareDialogItem(
            LTShareParams params) {
        ArrayList<LTBaseShareItemNode> temp = new ArrayList<LTBaseShareItemNode>();
        String shareFlag = params.getShareFlag();
        if (mShare_QQ != null) {
                if ("text".equals(shareFlag)){
                    temp.add(new LTBaseShareItemNode(LTRhelperUtil.getStringResIDByName(mActivity, "ltbase_share_QZONE"),
                            LTRhelperUtil.getDrawableResIDByName(mActivity, "ltsharebase_logo_qzone"), LTShareParams.Share_Type_Qzone));
                } else if("textimage".equals(shareFlag)){
                    temp.add(new LTBaseShareItemNode(LTRhelperUtil.getStringResIDByName(mActivity, "ltbase_share_QQ"),
                            LTRhelperUtil.getDrawableResIDByName(mActivity, "ltsharebase_logo_qq"), LTShareParams.Share_Type_QQ));
                    temp.add(new LTBaseShareItemNode(LTRhelperUtil.getStringResIDByName(mActivity, "ltbase_share_QZONE"),
                            LTRhelperUtil.getDrawableResIDByName(mActivity, "ltsharebase_logo_qzone"), LTShareParams.Share_Type_Qzone));
                } else if("link".equals(shareFlag)){
                    if(LTSDKUtils.isEmpty(params.getShareTitle())){
                        // This changes the caller's params, so the channel that later shares them
                        // sees the app name as the title.
                        params.setShareTitle(LTSDKUtils.getAppName(mActivity));
                    }
                    temp.add(new LTBaseShareItemNode(LTRhelperUtil.getStringResIDByName(mActivity, "ltbase_share_QQ"),
                            LTRhelperUtil.getDrawableResIDByName(mActivity, "ltsharebase_logo_qq"), LTShareParams.Share_Type_QQ));
                    if (!LTSDKUtils.isEmpty(params.getShareImagepath()) || !LTSDKUtils.isEmpty(params.getShareThumbImage())){
                        temp.add(new LTBaseShareItemNode(LTRhelperUtil.getStringResIDByName(mActivity, "ltbase_share_QZONE"),
                                LTRhelperUtil.getDrawableResIDByName(mActivity, "ltsharebase_logo_qzone"), LTShareParams.Share_Type_Qzone));
                    }
                    
                }
        }
        // The WeChat channel always contributes two entries, chat and moments, whatever the share
        // flag.
        if (mShare_Wechat != null) {
            temp.add(new LTBaseShareItemNode(LTRhelperUtil.getStringResIDByName(mActivity, "ltbase_share_WX"),
                    LTRhelperUtil.getDrawableResIDByName(mActivity, "ltsharebase_logo_wechat"), LTShareParams.Share_Type_WeChat));
            temp.add(new LTBaseShareItemNode(LTRhelperUtil.getStringResIDByName(mActivity, "ltbase_share_PY"),
                    LTRhelperUtil.getDrawableResIDByName(mActivity, "ltsharebase_logo_wechatmoments"), LTShareParams.Share_Type_WeChatLine));
        }
        
        if (mShare_WeiBo != null){
            temp.add(new LTBaseShareItemNode(LTRhelperUtil.getStringResIDByName(mActivity, "ltbase_share_WB"),
                    LTRhelperUtil.getDrawableResIDByName(mActivity, "ltsharebase_logo_sinaweibo"), LTShareParams.Share_Type_SinaWeiBo));
        }
        
        // Facebook is left out only for the "text" flag; a null or unknown flag still includes it.
        if (mShare_Facebook != null && !"text".equals(shareFlag)){
            temp.add(new LTBaseShareItemNode(LTRhelperUtil.getStringResIDByName(mActivity, "ltbase_share_FB"),
                    LTRhelperUtil.getDrawableResIDByName(mActivity, "ltsharebase_logo_fbmoments"), LTShareParams.Share_Type_Facebook));
        }
        return temp;
    }
    /**
     * Created when the object is built, before Init, so it is ready to hand to the dialog
     * constructor.
     */
    private DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener() {
        
        @Override
        public void onCancel(DialogInterface dialog) {
            LTBaseShareFail(LTShareParams.Share_Type_Unkown, 0);
        }
    };
    
    /**
     * Does nothing if no callback has been stored. Otherwise it posts the failure to the UI
     * thread, and the field is read when the task runs, so a callback stored in between receives
     * it.
     */
    private void LTBaseShareFail(final int type,final int flag){
        Logs.f("ltshare", " LTBaseShareFail type = "+type+" flag = "+flag);
        if (mLTShareCallback != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLTShareCallback.LTBaseShareFail(type, flag);
                }
            });
        }
    }
    

}
