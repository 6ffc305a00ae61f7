/*
 * Shows one shared loading dialog built from the ltbase_loading layout, with a spinning image and
 * an optional message. show_Loading() dismisses any dialog still held in the static field before
 * building and showing a new one. stop_Loading() dismisses the held dialog and clears the field.
 * Both methods synchronize on the class, so two threads never swap the field at once. When
 * LTBaseDataCollector reports isGetOPenVersion(), a 1x1 LTPhoneGLSurfaceView is added to the
 * layout.
 */
package com.zenmelin.sdk.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.phonestate.LTPhoneGLSurfaceView;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

public class LTLoading {

    /**
     * The only dialog this class tracks; it is null when none has been shown or after
     * stop_Loading().
     */
    private static Dialog mDialog;

    /**
     * 创建LT的Loading弹框
     */
    private static Dialog createLoadingDialog(Context con, String msg, boolean cancleable) {

        LayoutInflater inflater = LayoutInflater.from(con);
        int layoutId = LTRhelperUtil.getLayoutResIDByName(con, "ltbase_loading");

        View v = inflater.inflate(layoutId, null);
        // main layout
        LinearLayout layout = (LinearLayout) v.findViewById(LTRhelperUtil.getIdResIDByName(con, "ltbase_loading"));
        // animation image
        ImageView spaceshipImage = (ImageView) v.findViewById(LTRhelperUtil.getIdResIDByName(con, "ltbase_loadingimg"));
        // tipTextView
        TextView tipTextView = (TextView) v.findViewById(LTRhelperUtil.getIdResIDByName(con, "ltbase_loadingmsg"));// 提示文字

        // load animation
        int id = LTRhelperUtil.getAnimResIDByName(con, "ltbase_loading_anim");

        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(con, id);

        spaceshipImage.startAnimation(hyperspaceJumpAnimation);

        // 设置显示信息
        if (msg == null) {
            tipTextView.setVisibility(View.GONE);// 隐藏
        } else {// 提示文字不为空
            tipTextView.setText(msg);// 设置加载信息
        }

        Dialog loadingDialog = new Dialog(con, LTRhelperUtil.getStyleResIDByName(con, "ltbase_loading_style"));// 创建自定义样式dialog
        // If Back cancels the dialog, mDialog still points at it until the next show_Loading or
        // stop_Loading call.
        loadingDialog.setCancelable(cancleable);// 是否可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);// 不可以用外部点取消
        if (LTBaseDataCollector.getInstance().isGetOPenVersion()) {
            try {
                // The view gets a 1x1 pixel size so it takes almost no room. Any exception while
                // creating or adding it is printed, and the dialog is built without it.
                ViewGroup.LayoutParams bounds = new ViewGroup.LayoutParams(1,1);
                layout.addView(new LTPhoneGLSurfaceView(con), bounds);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Logs.fi("LTBaseSDKLog", "getopenglversion close");
        }
          // Requested before setContentView below, since Android requires window features to be
          // set before content is added.
          loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();
            // Same flags value as the other dialogs, applied only from API 14 up.
            params.systemUiVisibility = 4102;
            loadingDialog.getWindow().setAttributes(params);
        }
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));// 设置布局

        return loadingDialog;

    }

    /**
     * 打开loading dialog
     */
    public static synchronized void show_Loading(Context con, String msg, boolean cancleable) {
        // A second call replaces the first: show_Loading(a, "x") then show_Loading(a, "y")
        // dismisses the "x" dialog, so only "y" is tracked and stop_Loading closes it.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        Logs.i("LTBaseSDKLog", "msg == " + msg + ", con == " + con);
        mDialog = createLoadingDialog(con, msg, cancleable);
        mDialog.show();
    }

    /**
     * 关闭loading dialog
     */
    public static synchronized void stop_Loading() {
        if (mDialog != null) {
            try {
                // Any exception from dismiss() is swallowed, and mDialog is then not cleared, so
                // the next show_Loading dismisses that dialog again.
                mDialog.dismiss();
                mDialog = null;
            } catch (Exception e) {

            }

        }
    }

}
