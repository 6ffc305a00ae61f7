package com.zenmelin.sdk.base.bean;

/**
 * 渠道中的实名认证信息: held by the collector; no channel in this app sets it.
 */
public class LTChanelsAuthentiInfo {
}
