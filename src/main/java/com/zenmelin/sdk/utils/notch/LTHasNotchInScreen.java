package com.zenmelin.sdk.utils.notch;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/** Whether the screen has a notch (display cutout), and how tall it is, from the window's insets. */
public class LTHasNotchInScreen {

    private static LTHasNotchInScreen mInstance;
    private boolean mHasNotch;
    private int mNotchHeight;

    public static synchronized LTHasNotchInScreen getInstance() {
        if (mInstance == null) {
            mInstance = new LTHasNotchInScreen();
        }
        return mInstance;
    }

    /** Reads the cutout of the activity's window; the last values read stay while it has no insets yet. */
    public void getNotchParams(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity == null) {
            return;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets != null) {
            DisplayCutout cutout = insets.getDisplayCutout();
            mHasNotch = cutout != null;
            mNotchHeight = cutout == null ? 0 : cutout.getSafeInsetTop();
        }
    }

    public boolean hasNotchInScreen_CurrentState(Activity activity) {
        getNotchParams(activity);
        return mHasNotch;
    }

    public int getNotchPixelSize_height(Activity activity) {
        getNotchParams(activity);
        return mNotchHeight;
    }
}
