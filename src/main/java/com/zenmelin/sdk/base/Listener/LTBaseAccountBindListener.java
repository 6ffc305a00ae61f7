package com.zenmelin.sdk.base.Listener;

/**
 * The result of binding a guest to an account.
 */
public interface LTBaseAccountBindListener {

    void LTBaseAccountBindResult(int code, String msg);
}
