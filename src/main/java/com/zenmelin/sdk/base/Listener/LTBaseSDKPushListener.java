package com.zenmelin.sdk.base.Listener;

/**
 * Hands the push token to the game.
 */
public interface LTBaseSDKPushListener {

    void LTBaseSDKPushToken(int code, String token);
}
