/*
 * Callbacks a verification channel uses to report success or failure.
 */
package com.zenmelin.sdk.base.Verification;

/**
 * The anti-bot verification's result.
 */
public interface LTVerificationCallback {

    void LTBaseVerificationSuccess(String extend);

    void LTBaseVerificationFail(int code, String extend);
}
