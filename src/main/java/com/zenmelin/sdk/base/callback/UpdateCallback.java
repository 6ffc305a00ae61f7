package com.zenmelin.sdk.base.callback;

/**
 * Called once the update check lets the game go on.
 */
public interface UpdateCallback {

    void Success(int type);
}
