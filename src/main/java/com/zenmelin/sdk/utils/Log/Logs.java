package com.zenmelin.sdk.utils.Log;

import android.util.Log;

public class Logs {

    /** i, d and e log only while this is on; f and fi always log. */
    public static boolean isShowLog = false;

    public static void i(String tag, String msg) {
        if (isShowLog) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isShowLog) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isShowLog) Log.e(tag, String.valueOf(msg));
    }

    public static void f(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void fi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
