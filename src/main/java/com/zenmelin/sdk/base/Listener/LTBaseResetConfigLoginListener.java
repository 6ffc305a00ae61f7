package com.zenmelin.sdk.base.Listener;

/**
 * The result of the cloud game's reconnect login.
 */
public interface LTBaseResetConfigLoginListener {

    void resetConfigSuccess(String result);

    void resetConfigFail(int code, String msg);
}
