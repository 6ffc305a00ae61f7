/*
 * Runs a GeeTest captcha as the SDK's verification channel. Init builds the captcha for an
 * activity and must run before startVerification or Destroyed, since both use it. When the
 * callback is null, the outcome of a verification is only logged.
 */
package com.zenmelin.android.channels.Verification;

import android.app.Activity;

import com.geetest.sdk.GeetestCaptcha;
import com.zenmelin.sdk.base.Verification.LTVerificationCallback;
import com.zenmelin.sdk.base.Verification.LTVerificationChannelsInterface;
import com.zenmelin.sdk.utils.Log.Logs;

/**
 * 极验 (GeeTest) verification: the player passes or closes the captcha.
 */
public class LTVerificationGeeTest extends LTVerificationChannelsInterface {

    private GeetestCaptcha mGeetestCaptcha;

    @Override
    public void Init(Activity activity) {
        mGeetestCaptcha = new GeetestCaptcha(activity);
    }

    /** A pass reports the game's extend back; a close reports the captcha's code. */
    @Override
    public void startVerification(final String extend, final LTVerificationCallback callback) {
        mGeetestCaptcha.startVerify(new GeetestCaptcha.Listener() {
            @Override
            public void onSuccess(String result) {
                // The captcha's result string is logged but not passed on.
                Logs.i("LTBaseSDKLog", "LTVerificationGeeTest onSuccess result = " + result);
                if (callback != null) {
                    callback.LTBaseVerificationSuccess(extend);
                }
            }

            @Override
            public void onClosed(int code) {
                Logs.i("LTBaseSDKLog", "LTVerificationGeeTest onClosed code = " + code);
                if (callback != null) {
                    callback.LTBaseVerificationFail(code, extend);
                }
            }
        });
    }

    @Override
    public void Destroyed() {
        mGeetestCaptcha.destroy();
    }
}
