/*
 * Remembers the most recently created logo activity in a static field so that other code can
 * finish it. Clearing the field after finish makes any later call do nothing.
 */
package com.zenmelin.sdk.base.logo;

import android.app.Activity;
import android.os.Bundle;

/**
 * The logo screen; closeLogoActivity ends it if it is showing.
 */
public class LTBaseLogoScreenActivity extends Activity {
    private static Activity mLogoActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLogoActivity = this;
    }

    public static void closeLogoActivity() {
        if (mLogoActivity != null) {
            mLogoActivity.finish();
            mLogoActivity = null;
        }
    }
}
