package com.zenmelin.sdk.base.floatview;

/**
 * Hides and shows the float ball around pauses and dialogs, and carries its unread badge. The
 * flag of show and gone also folds the menu away.
 */
public class LTBaseFloatManager {
    private static LTBaseFloatManager mInstance;
    public boolean mFeedBack = false;

    public static LTBaseFloatManager getInstance() {
        if (mInstance == null) {
            mInstance = new LTBaseFloatManager();
        }
        return mInstance;
    }

    public void show() {
        show(true);
    }

    public void show(boolean closeMenu) {
        if (LTBaseFloatView.mInstance != null) {
            LTBaseFloatView.mInstance.setHidden(false, closeMenu);
        }
    }

    public void gone() {
        gone(false);
    }

    public void gone(boolean closeMenu) {
        if (LTBaseFloatView.mInstance != null) {
            LTBaseFloatView.mInstance.setHidden(true, closeMenu);
        }
    }

    /** Takes the ball off the screen and clears the badge; it comes back with the next login. */
    public void reset() {
        mFeedBack = false;
        if (LTBaseFloatView.mInstance != null) {
            LTBaseFloatView.mInstance.detach();
        }
    }

    /** Redraws the badge; callable from any thread. */
    public void refresh() {
        if (LTBaseFloatView.mInstance != null) {
            LTBaseFloatView.mInstance.refresh();
        }
    }
}
