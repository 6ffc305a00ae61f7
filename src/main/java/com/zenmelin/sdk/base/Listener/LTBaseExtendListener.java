package com.zenmelin.sdk.base.Listener;

/**
 * Results of the channel extend calls, keyed by the extend type (e.g. "getPayCurrency").
 */
public interface LTBaseExtendListener {

    void extendListener(String extendType, String... args);
}
