package com.zenmelin.sdk.base.Listener;

/**
 * SDK notices for the game (设置sdk通知回调).
 */
public interface LTBaseSDKNoticeListener {

    void LTBaseSDKNotice(int code, String msg);
}
