package com.zenmelin.sdk.base.bean;

/**
 * 商品数据信息: the value type of the collector's props map, which nothing fills.
 */
public class LTPropInfo {
}
