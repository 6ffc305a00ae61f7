/*
 * Keeps one float ball for the current activity, attached to the window's decor view. Each state
 * change (show, removeView, login, logout, hide) ends in update. update either hides the root or
 * builds it once from the float config, then picks the ball image by side and unread badge.
 * onClick folds the menu or routes an item to the account, notice, service or web entry.
 * LTBaseFloatManager reaches setHidden, detach and refresh through mInstance.
 */
package com.zenmelin.sdk.base.floatview;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.account.LTAccountEntry;
import com.zenmelin.sdk.base.bean.LTInitFloatViewInfo;
import com.zenmelin.sdk.base.jswebview.LTWebViewEntry;
import com.zenmelin.sdk.base.nativeNotice.LTBaseNativeNoticeManage;
import com.zenmelin.sdk.base.opservice.LTOpServiceEntry;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

/**
 * The float ball and its menu, laid out from floatingbar.cfg. It shows while a user is logged in,
 * the config loaded, the game has not closed it and LTBaseFloatManager does not hide it. A menu item
 * shows when its config value is set and not "0"; the forum value is the page it opens.
 */
public class LTBaseFloatView implements View.OnClickListener {
    /**
     * Package-visible for LTBaseFloatManager, and replaced whenever getInstance is given a
     * different activity.
     */
    static LTBaseFloatView mInstance;
    private Activity mActivity;
    private View mRoot, mMenu;
    private ImageView mBall;
    /**
     * mOpened starts true, so the ball appears after login without a call to show(). mHidden is
     * the manager's flag, and login clears it.
     */
    private boolean mOpened = true, mHidden;

    public static LTBaseFloatView getInstance(Activity activity) {
        // A new activity gets a fresh instance; the old instance's root is not detached here.
        if (mInstance == null || mInstance.mActivity != activity) {
            mInstance = new LTBaseFloatView(activity);
        }
        return mInstance;
    }

    private LTBaseFloatView(Activity activity) {
        mActivity = activity;
    }

    public void show() {
        mOpened = true;
        update();
    }

    public void removeView() {
        mOpened = false;
        update();
    }

    public void loginNoticeListener() {
        mHidden = false;
        update();
    }

    public void logoutNoticeListener() {
        update();
    }

    void setHidden(boolean hidden, boolean closeMenu) {
        mHidden = hidden;
        // closeMenu folds the menu even when the ball is being shown, as show(true) does.
        if (closeMenu && mMenu != null) {
            mMenu.setVisibility(View.GONE);
        }
        update();
    }

    void detach() {
        if (mRoot != null && mRoot.getParent() != null) {
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
        // Clearing mRoot makes the next update build the views again, which picks up a changed
        // config.
        mRoot = null;
    }

    void refresh() {
        // update touches views, so calls from other threads are posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                update();
            }
        });
    }

    private void update() {
        LTInitFloatViewInfo cfg = LTBaseDataCollector.getInstance().getLocalFloatViewInitData();
        // Hiding only sets GONE and keeps the built views. A later show reuses them, so side,
        // margins and menu items change only after detach.
        if (!mOpened || mHidden || cfg == null || !cfg.isUseFloatView() || !LTBaseDataCollector.getInstance().isLogin()) {
            if (mRoot != null) {
                mRoot.setVisibility(View.GONE);
            }
            return;
        }
        // Any value other than "right" in any letter case, null included, puts the ball on the
        // left.
        boolean right = "right".equalsIgnoreCase(cfg.getLeftOrRight());
        if (mRoot == null) {
            build(cfg, right);
        }
        mRoot.setVisibility(View.VISIBLE);
        boolean badge = LTBaseFloatManager.getInstance().mFeedBack;
        // Four drawables cover side times badge; for example, the right side with an unread badge
        // takes the "_new" right image.
        mBall.setImageResource(LTRhelperUtil.getDrawableResIDByName(mActivity,
                right ? (badge ? "ltbase_float_on_rigth_new" : "ltbase_float_on_right") : (badge ? "ltbase_float_on_left_new" : "ltbase_float_on_left")));
    }

    private void build(LTInitFloatViewInfo cfg, boolean right) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // Inflated without a parent; its layout params come from the decor addView at the end of
        // build.
        mRoot = inflater.inflate(LTRhelperUtil.getLayoutResIDByName(mActivity, "ltbase_float_layout"), null);
        ViewGroup out = (ViewGroup) mRoot.findViewById(id("ltbase_float_out"));
        View launcher = inflater.inflate(LTRhelperUtil.getLayoutResIDByName(mActivity, "ltbase_float_launcher"), out, false);
        mBall = (ImageView) launcher.findViewById(id("ltbase_float_launcher_img"));
        mBall.setOnClickListener(this);
        mMenu = inflater.inflate(LTRhelperUtil.getLayoutResIDByName(mActivity, "ltbase_floatview_show"), out, false);
        mMenu.setVisibility(View.GONE);
        // On the right side the menu is added first and the ball second; on the left the order is
        // reversed.
        out.addView(right ? mMenu : launcher);
        out.addView(right ? launcher : mMenu);
        // Parallel arrays: values[i] decides whether items[i] shows. For example, a logout value
        // of "0" hides the logout item.
        String[] values = {cfg.getUserCenter(), cfg.getNotice(), cfg.getSwitchAccount(), cfg.getLogout(), cfg.getCustomer(), cfg.getForum()};
        String[] items = {"zenmelin_mAccountView", "zenmelin_mNoticeView", "zenmelin_mSwitchView", "zenmelin_mLogoutView", "zenmelin_mCustomerview", "zenmelin_mForumView"};
        for (int i = 0; i < items.length; i++) {
            View item = mMenu.findViewById(id(items[i]));
            item.setVisibility(LTSDKUtils.isEmpty(values[i]) || "0".equals(values[i]) ? View.GONE : View.VISIBLE);
            item.setOnClickListener(this);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | (right ? Gravity.RIGHT : Gravity.LEFT));
        params.topMargin = dp(cfg.getTopSize());
        // Both margins get the same value, but with the gravity above only the one on the pinned
        // side moves the view.
        params.leftMargin = params.rightMargin = dp(cfg.getMargin());
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mRoot, params);
    }

    @Override
    public void onClick(View v) {
        if (v == mBall) {
            // The ball only toggles the menu and starts no action.
            mMenu.setVisibility(mMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            return;
        }
        // The menu folds before any item's action runs.
        mMenu.setVisibility(View.GONE);
        int clicked = v.getId();
        if (clicked == id("zenmelin_mAccountView")) {
            LTAccountEntry.getInstance().LTAccountGoCenter();
        } else if (clicked == id("zenmelin_mNoticeView")) {
            LTBaseNativeNoticeManage.getInstance().showNotice();
        } else if (clicked == id("zenmelin_mSwitchView")) {
            LTAccountEntry.getInstance().LTAccountSwitchAccount();
        } else if (clicked == id("zenmelin_mLogoutView")) {
            LTAccountEntry.getInstance().LTAccountLogout();
        } else if (clicked == id("zenmelin_mCustomerview")) {
            LTOpServiceEntry.getInstance().EnterServiceQuestion();
        } else {
            // Any other clicked view is taken as the forum item, whose page is read from the
            // current config at click time.
            LTWebViewEntry.getInstance().OpenSpecificWebView(LTBaseDataCollector.getInstance().getLocalFloatViewInitData().getForum());
        }
    }

    private int id(String name) {
        return LTRhelperUtil.getIdResIDByName(mActivity, name);
    }

    private int dp(String value) {
        // The config value is in dp. For example, "12" at density 2.0 gives 24 px, and "5" at 1.5
        // gives 7 because the cast truncates. An empty value gives 0; a non-number throws
        // NumberFormatException.
        return LTSDKUtils.isEmpty(value) ? 0 : (int) (Integer.parseInt(value.trim()) * mActivity.getResources().getDisplayMetrics().density);
    }
}
