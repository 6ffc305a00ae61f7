package com.zenmelin.sdk.base.Listener;

/**
 * The game notice asked for by its id: the notice as JSON text, or a fail code with the message.
 */
public interface LTBaseGameNoticeListener {

    void getNoticeSuccess(String noticeJson);

    void getNoticeFail(int code, String msg);
}
