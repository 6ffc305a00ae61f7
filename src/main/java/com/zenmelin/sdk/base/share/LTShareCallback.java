package com.zenmelin.sdk.base.share;

/**
 * A share's result; type is the LTShareParams share type, 0 when no channel was picked.
 */
public interface LTShareCallback {

    void LTBaseShareSuccess(int type);

    void LTBaseShareFail(int type, int errCode);
}
