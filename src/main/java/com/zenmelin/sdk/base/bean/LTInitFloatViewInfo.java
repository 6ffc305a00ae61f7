/*
 * Carries the floating-button settings read from the config asset: the first-level entries, the
 * button's position values and its orientation, all as raw strings. Nothing here parses them or
 * supplies defaults, so a reader gets null for each missing key and must convert the numbers
 * itself. useFloatView records whether the file loaded, and toString dumps every field for
 * logging.
 */
package com.zenmelin.sdk.base.bean;

/**
 * 悬浮按钮配置信息: the values of assets/floatingbar.cfg, each null when its key is absent.
 */
public class LTInitFloatViewInfo {

    /** 悬浮球一级界面 */
    private String userCenter;
    /**
     * Like userCenter, each of these holds the file's text for one first-level entry, or null.
     */
    private String notice;
    private String switchAccount;
    private String logout;
    private String customer;
    private String forum;
    private String agreement;
    /** 悬浮球位置设置 */
    private String leftOrRight;
    /**
     * margin, topSize and spacing stay text with no unit or numeric check; a reader must parse
     * them and handle null.
     */
    private String margin;
    private String topSize;
    private String spacing;
    /** 悬浮球方向 */
    private String viewOrientation;
    /** True once floatingbar.cfg has loaded. */
    private boolean useFloatView;

    /**
     * Getters return the fields unchanged; unlike LTInitDataInfo.getAgreementSwitch, none replaces
     * null with a default.
     */
    public String getUserCenter() {
        return userCenter;
    }
    public void setUserCenter(String userCenter) {
        this.userCenter = userCenter;
    }

    public String getNotice() {
        return notice;
    }
    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getSwitchAccount() {
        return switchAccount;
    }
    public void setSwitchAccount(String switchAccount) {
        this.switchAccount = switchAccount;
    }

    public String getLogout() {
        return logout;
    }
    public void setLogout(String logout) {
        this.logout = logout;
    }

    public String getCustomer() {
        return customer;
    }
    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getForum() {
        return forum;
    }
    public void setForum(String forum) {
        this.forum = forum;
    }

    public String getAgreement() {
        return agreement;
    }
    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getLeftOrRight() {
        return leftOrRight;
    }
    public void setLeftOrRight(String leftOrRight) {
        this.leftOrRight = leftOrRight;
    }

    public String getMargin() {
        return margin;
    }
    public void setMargin(String margin) {
        this.margin = margin;
    }

    public String getTopSize() {
        return topSize;
    }
    public void setTopSize(String topSize) {
        this.topSize = topSize;
    }

    public String getSpacing() {
        return spacing;
    }
    public void setSpacing(String spacing) {
        this.spacing = spacing;
    }

    public String getViewOrientation() {
        return viewOrientation;
    }
    public void setViewOrientation(String viewOrientation) {
        this.viewOrientation = viewOrientation;
    }

    public boolean isUseFloatView() {
        return useFloatView;
    }
    /**
     * Set apart from the other fields, so it can be true while entries are still null when the
     * file lacks their keys.
     */
    public void setUseFloatView(boolean useFloatView) {
        this.useFloatView = useFloatView;
    }

    @Override
    public String toString() {
        // String concatenation prints each null field as the word null.
        return "LTInitFloatViewInfo {  userCenter : " + userCenter + " notice : " + notice
                + " switchAccount : " + switchAccount + " logout : " + logout
                + " customer : " + customer + " forum : " + forum + " agreement : " + agreement
                + " leftOrRight : " + leftOrRight + " margin : " + margin + " topSize : " + topSize
                + " spacing : " + spacing + " viewOrientation : " + viewOrientation
                + " useFloatView : " + useFloatView + "}";
    }
}
