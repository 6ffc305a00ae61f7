/*
 * Holds one verification channel, created by LTChannelsManage.newChannel from a fixed info class
 * name during init. startVerification and the activity lifecycle calls are forwarded to that
 * channel. Before init, or when no channel was created, each forward does nothing and
 * startVerification only logs. init must therefore come before the other calls, since every
 * forward checks the stored channel.
 */
package com.zenmelin.sdk.base.Verification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zenmelin.sdk.base.channels.LTChannelsManage;
import com.zenmelin.sdk.utils.Log.Logs;

/**
 * 验证渠道管理
 * Loads the verification channel its info class names; without one every call is a logged no-op.
 */
public class LTVerificationChannelsManage {

    private static final String TAG = "LTVerificationChannelsManage -- ";
    /**
     * Fully qualified name handed to LTChannelsManage.newChannel, whose result is cast to
     * LTVerificationChannelsInterface.
     */
    private static final String Verification_Info = "com.zenmelin.android.channels.Verification.Info.LTBase_Channels_Info";
    private static LTVerificationChannelsManage instance;
    /**
     * Null until init creates a channel; every forward below checks it.
     */
    private LTVerificationChannelsInterface mVerification_Base;

    private LTVerificationChannelsManage() {
    }

    public static LTVerificationChannelsManage getInstance() {
        if (instance == null) {
            synchronized (LTVerificationChannelsManage.class) {
                if (instance == null) {
                    instance = new LTVerificationChannelsManage();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        // Each init replaces any earlier channel; the new one gets Init with the activity before
        // any lifecycle call reaches it, and the cast throws if newChannel returns another type.
        mVerification_Base = (LTVerificationChannelsInterface) LTChannelsManage.newChannel(Verification_Info);
        if (mVerification_Base != null) {
            mVerification_Base.Init(activity);
        }
    }

    /**
     * With no channel the callback is never called, so the caller hears neither success nor
     * failure.
     */
    public void startVerification(String extend, LTVerificationCallback callback) {
        if (mVerification_Base == null) {
            Logs.i("LTBaseSDKLog", TAG + "startVerification no verification channel");
            return;
        }
        mVerification_Base.startVerification(extend, callback);
    }

    /**
     * Each lifecycle forward passes its arguments straight through and is skipped while
     * mVerification_Base is null.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (mVerification_Base != null) {
            mVerification_Base.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        if (mVerification_Base != null) {
            mVerification_Base.onStart();
        }
    }

    public void onResume() {
        if (mVerification_Base != null) {
            mVerification_Base.onResume();
        }
    }

    public void onPause() {
        if (mVerification_Base != null) {
            mVerification_Base.onPause();
        }
    }

    public void onStop() {
        if (mVerification_Base != null) {
            mVerification_Base.onStop();
        }
    }

    public void onRestart() {
        if (mVerification_Base != null) {
            mVerification_Base.onRestart();
        }
    }

    public void Destroyed() {
        if (mVerification_Base != null) {
            mVerification_Base.Destroyed();
        }
    }

    public void onNewIntent(Intent intent) {
        if (mVerification_Base != null) {
            mVerification_Base.onNewIntent(intent);
        }
    }

    /**
     * Request codes are not filtered here; the channel receives every activity result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mVerification_Base != null) {
            mVerification_Base.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (mVerification_Base != null) {
            mVerification_Base.onConfigurationChanged(newConfig);
        }
    }

    // The calls below reach no verification channel: the captcha is a dialog that handles its own
    // keys and touches, and keeps no state or permission.

    public void onBackPressed() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void attachBaseContext(Context newBase) {
    }

    public void dispatchKeyEvent(KeyEvent event) {
    }

    public void dispatchTouchEvent(MotionEvent event) {
    }
}
