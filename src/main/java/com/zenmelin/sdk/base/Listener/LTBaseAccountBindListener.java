package com.zenmelin.sdk.base.Listener;

/**
 * The result of binding a guest to an account; the channel that binds names its methods, and no
 * channel is in this app.
 */
public interface LTBaseAccountBindListener {
}
