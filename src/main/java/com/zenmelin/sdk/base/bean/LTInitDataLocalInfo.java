/*
 * A serializable holder for locally stored initialization settings: service, channel, device-group
 * and locale ids, several endpoint URLs, notification prompt settings and a CDN path list. Values
 * go in and come out only through plain getters and setters, with no validation or defaulting
 * beyond isNotice starting at 0.
 */
package com.zenmelin.sdk.base.bean;

import java.io.Serializable;

/**
 * 本地可存储的数据
 */
public class LTInitDataLocalInfo implements Serializable {
    /**
     * An array of init endpoints; toString reports only its length, not its entries.
     */
    private String[] initUrl;
    private String serviceId;
    private String channelId;
    private String opid;
    private String deviceGroupId;
    private String localeId;

    private String statisticsUrl;

    private String gscUrl;

    private String promptNotistyle;
    private long promptNotiDelayed;
    /**
     * Starts at 0, so an instance whose setter is never called reads as 0 rather than an unset
     * value.
     */
    private int isNotice = 0;

    /**
     * Held as one String rather than an array, so any splitting into separate paths is left to
     * whoever reads it.
     */
    private String CdnPathList;

    public String[] getInitUrl() {
        return initUrl;
    }
    public void setInitUrl(String[] initUrl) {
        this.initUrl = initUrl;
    }

    public String getServiceId() {
        return serviceId;
    }
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getChannelId() {
        return channelId;
    }
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getOpid() {
        return opid;
    }
    public void setOpid(String opid) {
        this.opid = opid;
    }

    public String getDeviceGroupId() {
        return deviceGroupId;
    }
    public void setDeviceGroupId(String deviceGroupId) {
        this.deviceGroupId = deviceGroupId;
    }
    public String getLocaleId() {
        return localeId;
    }
    public void setLocaleId(String localeId) {
        this.localeId = localeId;
    }

    public String getStatisticsUrl() {
        return statisticsUrl;
    }
    public void setStatisticsUrl(String statisticsUrl) {
        this.statisticsUrl = statisticsUrl;
    }
    public String getGscUrl() {
        return gscUrl;
    }
    public void setGscUrl(String gscUrl) {
        this.gscUrl = gscUrl;
    }

    @Override
    public String toString() {
        // Reads initUrl.length directly, so calling this before setInitUrl, or after setting it to
        // null, throws NullPointerException; the other fields print as "null" when unset.
        return "serviceId = " + serviceId + ";" + "channelId = " + channelId + ";" + "deviceGroupId = " + deviceGroupId
        + ";"+ "localeId = " + localeId + ";" + "initUrl len = " + initUrl.length;
    }

    public String getPromptNotistyle() {
        return promptNotistyle;
    }

    public long getPromptNotiDelayed() {
        return promptNotiDelayed;
    }

    public void setPromptNotistyle(String promptNotistyle) {
        this.promptNotistyle = promptNotistyle;
    }

    public void setPromptNotiDelayed(long promptNotiDelayed) {
        this.promptNotiDelayed = promptNotiDelayed;
    }

    public int getIsNotice() {
        return isNotice;
    }

    public void setIsNotice(int isNotice) {
        this.isNotice = isNotice;
    }

    public String getCdnPathList() {
        return CdnPathList;
    }

    public void setCdnPathList(String cdnPathList) {
        CdnPathList = cdnPathList;
    }
}
