/*
 * Carries the logged-in user's values as plain strings: uid, channel id, token, login type,
 * nickname, head image, user name and the login's JSON reply. Only uid, channel id and token can
 * be read back here; the other five have setters only.
 */
package com.bh.sdk;

/**
 * The logged-in user handed to the game with the login callbacks.
 */
public class LTGameUserData {

    private String uid;
    private String channelid;
    private String token;
    private String logintype;
    private String nickname;
    private String headimg;
    private String username;
    private String returnJson;

    /**
     * Sets nothing, so every field stays null until its setter runs.
     */
    public LTGameUserData() {
    }

    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getChannelid() {
        return channelid;
    }
    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setReturnJson(String returnJson) {
        this.returnJson = returnJson;
    }
}
