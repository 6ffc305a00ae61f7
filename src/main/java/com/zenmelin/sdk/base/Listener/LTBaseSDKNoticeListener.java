package com.zenmelin.sdk.base.Listener;

/**
 * SDK notices for the game (设置sdk通知回调); it is only kept, and nothing calls it.
 */
public interface LTBaseSDKNoticeListener {
}
