package com.zenmelin.sdk.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenmelin.sdk.base.LTBaseDataCollector;

public class LTToast {
    public static Context mContext;
    public static int mDuration;
    public static String mText;
    public static boolean showToast = true;

    /**
     * Runs on the main thread, so the Toast can be asked for from any thread and no thread or
     * Looper is left behind. The fields are set on the main thread just before, so each call
     * shows its own text.
     */
    private static Runnable run = new Runnable() {
        public void run() {
            Toast.makeText(mContext, mText, mDuration).show();
        }
    };

    public static void makeText(final Context context, final String text, final int duration) {

        // With showToast false, the call does nothing.
        if (showToast) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    LTToast.mContext = context;
                    LTToast.mText = text;
                    LTToast.mDuration = duration;

                    LTToast.run.run();
                }
            });
        }
    }

	@Deprecated
	public static void makeText_ex(final String text, final int duration) {
		if (showToast) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					LTToast.mContext = LTBaseDataCollector.getInstance().getmActivity();
					LTToast.mText = text;
					LTToast.mDuration = duration;
					LTToast.run.run();
				}
			});
		}
	}      

     
}
