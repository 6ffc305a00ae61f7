/*
 * Shows a short-lived welcome banner naming the signed-in user, as a window layered over the
 * current activity. One shared instance keeps the window manager, the added view and the close
 * handler, so each Show first removes any banner still up and cancels its pending auto-close. The
 * no-argument Show works out the display text from the collected user info and shows it for two
 * seconds; Show(activity, name) does the same for a given name. Close detaches the view and clears
 * the shared references.
 */
package com.zenmelin.sdk.base.account.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.bean.LTUserInfo;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.notch.LTHasNotchInScreen;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

public class LTAccountAutoLoginFloatFrame {
    private AnimationSet mAnimationSet1;
    private View WelcomeView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private Handler mCloseHandler;

    /**
     * Lazily created on the first getInstance call and reused afterwards.
     */
    private static LTAccountAutoLoginFloatFrame mShowFloatFrame;

    public static LTAccountAutoLoginFloatFrame getInstance(){
        if(null == mShowFloatFrame){
            mShowFloatFrame = new LTAccountAutoLoginFloatFrame();
        }
        return mShowFloatFrame;
    }

    public void Show(Activity activity, String name) {
        Show(activity, 2, name);
    }

    /**
     * Default vertical offset from the top, used as the window's y in pixels.
     */
    private static final int FloatFrame_TOP = 25;

    /**
     * Landscape, or portrait without a notch, gives 25; portrait with a notch uses the notch
     * height, so 80 gives 80, and a height of 0 or less falls back to 90.
     */
    private int FloatFrameMarginTop() {
        int TOP = FloatFrame_TOP;
        if (!LTSDKUtils.IsLandscape(LTBaseDataCollector.getInstance().getmActivity())) {
            if (LTHasNotchInScreen.getInstance().hasNotchInScreen_CurrentState(LTBaseDataCollector.getInstance().getmActivity())) {
                int height = LTHasNotchInScreen.getInstance().getNotchPixelSize_height(LTBaseDataCollector.getInstance().getmActivity());
                TOP = height > 0 ? height : 90;
            }
        }
        return TOP;
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which is cast to
     * 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //time 秒
    private void Show(final Activity activity, int time,String name) {
        // Removing the old banner and clearing its scheduled close first means a close queued for
        // an earlier banner cannot remove this one.
        Close();
        if (mCloseHandler != null) mCloseHandler.removeCallbacksAndMessages(null);
        // A time of 0 or less leaves the banner up until Close is called; 2 seconds becomes a 2000
        // ms delay.
        if (time > 0)
        {
            mCloseHandler = new Handler();
            mCloseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Close();
                }
            }, time * 1000);
        }

        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        mAnimationSet1 = new AnimationSet(true);
        AlphaAnimation alphaAnima1 = new AlphaAnimation(0, 1.0f);
        alphaAnima1.setDuration(1500);
        alphaAnima1.setStartOffset(0);
        mAnimationSet1.addAnimation(alphaAnima1);
        mAnimationSet1.setFillBefore(false);
        mAnimationSet1.setFillAfter(true);

        LayoutInflater inflater = LayoutInflater.from(activity);
        WelcomeView = inflater.inflate(LTRhelperUtil.getLayoutResIDByName(activity,"ltbase_account_ui_loginwelcome_bg"), null);
        TextView tv = (TextView) WelcomeView.findViewById(LTRhelperUtil.getIdResIDByName(activity,"ltbase_ui_loginwelcom_username"));

        // Long names are cut to their first 15 characters plus an ellipsis, so a 20-character name
        // shows as 18 characters.
        if (name.length() > 15)
        {
            name = name.substring(0, 15) + "...";
        }
        tv.setText(name);

        mLayoutParams = new WindowManager.LayoutParams();
        // The banner is a full-width strip that wraps its content at the top centre and is
        // slightly translucent; it is not focusable, so key input stays with the activity window.
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.alpha = 0.9F;
        mLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mLayoutParams.y = FloatFrameMarginTop();
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        mWindowManager.addView(WelcomeView, mLayoutParams);

        LTSDKUtils.hideSystemUI(activity.getWindow());
    }

    public void Close() {
        // Both references must be set, and both are nulled after removal, so repeated calls, or a
        // close after the banner is already gone, do nothing.
        if (mWindowManager != null && WelcomeView != null)
        {
            mWindowManager.removeView(WelcomeView);
            WelcomeView = null;
            mWindowManager = null;
        }
    }

    public void Show() {
        // Members show their phone, email or user name according to the current login type;
        // third-party users show their nick inside a per-provider string for Facebook, Google and
        // Apple sign-in, or the bare nick for other providers; everyone else gets the tourist
        // text.
        String name = null;
        if(LTBaseDataCollector.getInstance().getUserInfo().getUserType() == LTUserInfo.USER_TYPE_Member){
            if(LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("phone")){
                name = LTBaseDataCollector.getInstance().getUserInfo().getUserPhone();
                Logs.i("LTBaseSDKLog","LTAccountAutoLoginFloatFrame Show getUserPhone showName = " + name);
            }else if(LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("email")){
                name = LTBaseDataCollector.getInstance().getUserInfo().getUserEmail();
                Logs.i("LTBaseSDKLog","LTAccountAutoLoginFloatFrame Show  getUserEmail showName = " + name);
            } else {
                name = LTBaseDataCollector.getInstance().getUserInfo().getUserName();
            }
        }else if(LTBaseDataCollector.getInstance().getUserInfo().getUserType() == LTUserInfo.USER_TYPE_OtherUser){//第三方
            if (LTBaseDataCollector.getInstance().getUserInfo().getUserLoginOtherType() == LTUserInfo.USER_OTHERLOGIN_TYPE_FACEBOOK) {
                name = LTBaseDataCollector.getInstance().getmActivity().getString(LTRhelperUtil.getStringResIDByName(LTBaseDataCollector.getInstance().getmActivity(),"ltbase_dialog_loading_tip_otherUser_FB"),LTBaseDataCollector.getInstance().getUserInfo().getUserNick());
            } else if (LTBaseDataCollector.getInstance().getUserInfo().getUserLoginOtherType() == LTUserInfo.USER_OTHERLOGIN_TYPE_GOOGLE) {
                name = LTBaseDataCollector.getInstance().getmActivity().getString(LTRhelperUtil.getStringResIDByName(LTBaseDataCollector.getInstance().getmActivity(),"ltbase_dialog_loading_tip_otherUser_GOOGLE"),LTBaseDataCollector.getInstance().getUserInfo().getUserNick());
            }else if (LTBaseDataCollector.getInstance().getUserInfo().getUserLoginOtherType() == LTUserInfo.USER_OTHERLOGIN_TYPE_AppleSign) {
                name = LTBaseDataCollector.getInstance().getmActivity().getString(LTRhelperUtil.getStringResIDByName(LTBaseDataCollector.getInstance().getmActivity(),"ltbase_dialog_loading_tip_otherUser_AppleSign"),LTBaseDataCollector.getInstance().getUserInfo().getUserNick());
            } else {
                name = LTBaseDataCollector.getInstance().getUserInfo().getUserNick();
            }
        }else{ //默认用户
            name = LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(),"ltbase_dialog_loading_tip_tourist");

        }
        // The banner is always shown on the activity held by the data collector, for two seconds.
        Show(LTBaseDataCollector.getInstance().getmActivity(),2,name);
    }
}
