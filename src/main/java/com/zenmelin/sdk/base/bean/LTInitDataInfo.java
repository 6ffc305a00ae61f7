/*
 * Holds the values applied from the server's init reply as plain getter and setter pairs, with no
 * checks or conversion. Setters store what they are given, null and empty text included, and
 * getters return it unchanged, except getAgreementSwitch, which substitutes a default. Before the
 * reply is applied, every string is null unless set elsewhere, the int switches read 0 and
 * tipExitGame reads false.
 */
package com.zenmelin.sdk.base.bean;

/**
 * 网络初始化信息: what the server's init reply sets, read across the SDK.
 */
public class LTInitDataInfo {

    /**
     * Null until the reply sets it; the account dialog passes it to the game at each login
     * success, so a login before init hands the game a null token.
     */
    private String sessionId;   // 会话token, handed to the game as its token
    private String statisticsUrl;
    private String userCentreUrl;   // empty until init is done
    private String heartbeatUrl;
    /**
     * Kept as the server's text; whoever reads it must parse the minutes and deal with null or
     * non-numeric values.
     */
    private String heartbeatTime;   // whole minutes
    private String activateTokenId;
    private String agreementVersion;
    private String ucenterPrivacy;
    /**
     * Stored unparsed, so a reader parses the JSON each time it needs the list.
     */
    private String cdnPathList;   // JSON text
    private String accountLoginUrl;
    private String accountSwittchLoginUrl;
    private String accountBindUrl;
    private String accountUpgradeUrl;
    private String accountIndex;
    private String accountMenuUrl;
    private String accountPromptUrl;
    private String payUpgradeUrl;
    private String cdkPromptUrl;
    private String experienceOverUrl;
    /**
     * These int switches default to 0 and tipExitGame to false, so each reads as its off value
     * until the reply sets it.
     */
    private int noticeSwitch;   // 1 shows the prompt
    private int openActivateWin;   // 1 turns on the activation code
    private int userVersionInteger;   // 2 makes the game uid the userID
    private int payIdentityAuth;   // 1 asks for identity before pay
    private boolean tipExitGame;   // true shows the prompt
    /**
     * The raw value may be null; read it through getAgreementSwitch.
     */
    private String agreementSwitch;   // "1" shows the agreement

    /**
     * Getters and setters here are direct field access; nothing validates URLs or ranges.
     */
    public String getSessionId() {
        return sessionId;
    }
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getStatisticsUrl() {
        return statisticsUrl;
    }
    public void setStatisticsUrl(String statisticsUrl) {
        this.statisticsUrl = statisticsUrl;
    }

    public String getUserCentreUrl() {
        return userCentreUrl;
    }
    public void setUserCentreUrl(String userCentreUrl) {
        this.userCentreUrl = userCentreUrl;
    }

    public String getHeartbeatUrl() {
        return heartbeatUrl;
    }
    public void setHeartbeatUrl(String heartbeatUrl) {
        this.heartbeatUrl = heartbeatUrl;
    }

    public String getHeartbeatTime() {
        return heartbeatTime;
    }
    public void setHeartbeatTime(String heartbeatTime) {
        this.heartbeatTime = heartbeatTime;
    }

    public String getActivateTokenId() {
        return activateTokenId;
    }
    public void setActivateTokenId(String activateTokenId) {
        this.activateTokenId = activateTokenId;
    }

    public String getAgreementVersion() {
        return agreementVersion;
    }
    public void setAgreementVersion(String agreementVersion) {
        this.agreementVersion = agreementVersion;
    }

    public String getUcenterPrivacy() {
        return ucenterPrivacy;
    }
    public void setUcenterPrivacy(String ucenterPrivacy) {
        this.ucenterPrivacy = ucenterPrivacy;
    }

    public String getCdnPathList() {
        return cdnPathList;
    }
    public void setCdnPathList(String cdnPathList) {
        this.cdnPathList = cdnPathList;
    }

    public String getAccountLoginUrl() {
        return accountLoginUrl;
    }
    public void setAccountLoginUrl(String accountLoginUrl) {
        this.accountLoginUrl = accountLoginUrl;
    }

    public String getAccountSwittchLoginUrl() {
        return accountSwittchLoginUrl;
    }
    public void setAccountSwittchLoginUrl(String accountSwittchLoginUrl) {
        this.accountSwittchLoginUrl = accountSwittchLoginUrl;
    }

    public String getAccountBindUrl() {
        return accountBindUrl;
    }
    public void setAccountBindUrl(String accountBindUrl) {
        this.accountBindUrl = accountBindUrl;
    }

    public String getAccountUpgradeUrl() {
        return accountUpgradeUrl;
    }
    public void setAccountUpgradeUrl(String accountUpgradeUrl) {
        this.accountUpgradeUrl = accountUpgradeUrl;
    }

    public String getAccountIndex() {
        return accountIndex;
    }
    public void setAccountIndex(String accountIndex) {
        this.accountIndex = accountIndex;
    }

    public String getAccountMenuUrl() {
        return accountMenuUrl;
    }
    public void setAccountMenuUrl(String accountMenuUrl) {
        this.accountMenuUrl = accountMenuUrl;
    }

    public String getAccountPromptUrl() {
        return accountPromptUrl;
    }
    public void setAccountPromptUrl(String accountPromptUrl) {
        this.accountPromptUrl = accountPromptUrl;
    }

    public String getPayUpgradeUrl() {
        return payUpgradeUrl;
    }
    public void setPayUpgradeUrl(String payUpgradeUrl) {
        this.payUpgradeUrl = payUpgradeUrl;
    }

    public String getCdkPromptUrl() {
        return cdkPromptUrl;
    }
    public void setCdkPromptUrl(String cdkPromptUrl) {
        this.cdkPromptUrl = cdkPromptUrl;
    }

    public String getExperienceOverUrl() {
        return experienceOverUrl;
    }
    public void setExperienceOverUrl(String experienceOverUrl) {
        this.experienceOverUrl = experienceOverUrl;
    }

    public int getNoticeSwitch() {
        return noticeSwitch;
    }
    public void setNoticeSwitch(int noticeSwitch) {
        this.noticeSwitch = noticeSwitch;
    }

    public int getOpenActivateWin() {
        return openActivateWin;
    }
    public void setOpenActivateWin(int openActivateWin) {
        this.openActivateWin = openActivateWin;
    }

    public int getUserVersionInteger() {
        return userVersionInteger;
    }
    public void setUserVersionInteger(int userVersionInteger) {
        this.userVersionInteger = userVersionInteger;
    }

    public int getPayIdentityAuth() {
        return payIdentityAuth;
    }
    public void setPayIdentityAuth(int payIdentityAuth) {
        this.payIdentityAuth = payIdentityAuth;
    }

    public boolean isTipExitGame() {
        return tipExitGame;
    }
    public void setTipExitGame(boolean tipExitGame) {
        this.tipExitGame = tipExitGame;
    }

    /** Never null: callers compare it with equals. */
    public String getAgreementSwitch() {
        // Example: if the reply never sets the switch, or sets it to null, this returns "0", so
        // comparing with "1" gives false rather than a NullPointerException; an empty string is
        // returned as is.
        return agreementSwitch == null ? "0" : agreementSwitch;
    }
    public void setAgreementSwitch(String agreementSwitch) {
        this.agreementSwitch = agreementSwitch;
    }
}
