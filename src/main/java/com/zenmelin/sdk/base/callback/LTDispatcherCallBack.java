package com.zenmelin.sdk.base.callback;

/**
 * Handed to a channel's dispatcher; no channel in this app dispatches, so nothing reports
 * through it.
 */
public interface LTDispatcherCallBack {
}
