package com.zenmelin.sdk.base.Verification;

import com.zenmelin.sdk.base.channels.LTBaseInterfaceClass;

/**
 * 验证渠道基类
 */
public abstract class LTVerificationChannelsInterface extends LTBaseInterfaceClass {

    /** Reports LTBaseVerificationSuccess(extend) or LTBaseVerificationFail(code, extend). */
    public abstract void startVerification(String extend, LTVerificationCallback callback);
}
