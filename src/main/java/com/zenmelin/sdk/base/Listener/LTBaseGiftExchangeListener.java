package com.zenmelin.sdk.base.Listener;

/**
 * The result of a gift code exchange.
 */
public interface LTBaseGiftExchangeListener {

    void exchangeSuccess(String result);

    void exchangeFail(int code, String msg);
}
