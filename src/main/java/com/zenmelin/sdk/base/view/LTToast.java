package com.zenmelin.sdk.base.view;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.zenmelin.sdk.base.LTBaseDataCollector;

public class LTToast {
    public static Context mContext;
    public static int mDuration;
    public static String mText;
    public static boolean showToast = true;

    /**
     * Runs on a new thread with its own Looper, so the Toast can be made off the main thread.
     * loop() keeps that thread running.
     */
    private static Runnable run = new Runnable() {
        public void run() {
            Looper.prepare();
            Toast.makeText(mContext, mText, mDuration).show();
            Looper.loop();
        }
    };

    public static void makeText(Context mContext, String mText, int Duration) {

        // With showToast false, the call does nothing.
        if (showToast) {
            LTToast.mContext = mContext;
            LTToast.mText = mText;
            LTToast.mDuration = Duration;

            new Thread(run).start();
        }
    }

	@Deprecated
	public static void makeText_ex(String mText, int Duration) {
		if (showToast) {
			LTToast.mContext = LTBaseDataCollector.getInstance().getmActivity();
			LTToast.mText = mText;
			LTToast.mDuration = Duration;
			new Thread(run).start();
		}
	}      

     
}
