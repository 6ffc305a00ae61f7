/*
 * A plain value object for one scheduled local notification: its id, title, text, autocancel flag
 * and the time to show it. Setters store values as given, and toString prints every field for
 * logs.
 */
package com.zenmelin.sdk.base.bean;

/**
 * A local notification: shown at broadcastTime (epoch ms).
 */
public class LTPushLocalData {

    /**
     * Defaults to 0, so two notifications whose ids were never set share id 0.
     */
    private int notificationId;
    private String title;
    private String content;
    private boolean autocancel;
    /**
     * Epoch milliseconds; the default 0 is a moment already past.
     */
    private long broadcastTime;

    public int getNotificationId() {
        return notificationId;
    }
    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }

    public boolean isAutocancel() {
        return autocancel;
    }
    public void setAutocancel(boolean autocancel) {
        this.autocancel = autocancel;
    }

    public long getBroadcastTime() {
        return broadcastTime;
    }
    public void setBroadcastTime(long broadcastTime) {
        this.broadcastTime = broadcastTime;
    }

    @Override
    public String toString() {
        return "LTPushLocalData {  notificationId : " + notificationId + " title : " + title
                + " content : " + content + " autocancel : " + autocancel
                + " broadcastTime : " + broadcastTime + "}";
    }
}
