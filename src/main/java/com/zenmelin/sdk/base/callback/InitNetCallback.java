package com.zenmelin.sdk.base.callback;

/**
 * The server init's result; type is the LTInitNet init type that was started.
 */
public interface InitNetCallback {

    void InitSuccess(int type);

    void InitFail(int type);
}
