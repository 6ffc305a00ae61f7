/*
 * A mutable value object for the player's role, with every value kept as text and no parsing or
 * checks. Only sendtype starts non-null, as an empty string; every other field is null until the
 * game sets it.
 */
package com.zenmelin.sdk.base.bean;

/**
 * 游戏内玩家信息. The game sets the role with setPlayerid, setRolelevel, setViplevel and
 * setServerid; the SDK reads the same fields as getRoleId / getPlayerid, getRoleLv, getRoleVipLv
 * and getServerid / getGameServerId.
 */
public class LTRoleInfo {

    /** Send type of a role login (LTBaseConstant.GAME_ROLE_TYPE_LOGIN). */
    public static final String LTROLE_SENDTYPE_LOGIN = "1";

    /**
     * Starts as "" rather than null, so comparing it by equals with LTROLE_SENDTYPE_LOGIN is false
     * before any set instead of throwing.
     */
    private String sendtype = "";
    private String playerid;
    private String roleName;
    private String rolelevel;
    private String viplevel;
    private String serverid;
    private String servername;
    private String laborunion;
    /**
     * Times are stored as the given text; no format or unit is enforced here.
     */
    private String roleCreateTime;
    private String roleLevelMTime;
    private String extension;

    public String getSendtype() {
        return sendtype;
    }
    public void setSendtype(String sendtype) {
        this.sendtype = sendtype;
    }

    public String getPlayerid() {
        return playerid;
    }
    /**
     * Returns the same field as getPlayerid, so one setPlayerid call serves both readers.
     */
    public String getRoleId() {
        return playerid;
    }
    public void setPlayerid(String playerid) {
        this.playerid = playerid;
    }

    public String getRoleName() {
        return roleName;
    }
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Levels stay strings; a reader wanting numbers must parse them and handle null or non-numeric
     * text.
     */
    public String getRoleLv() {
        return rolelevel;
    }
    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getRoleVipLv() {
        return viplevel;
    }
    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    public String getServerid() {
        return serverid;
    }
    /**
     * Returns the same field as getServerid.
     */
    public String getGameServerId() {
        return serverid;
    }
    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }
    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getLaborunion() {
        return laborunion;
    }
    public void setLaborunion(String laborunion) {
        this.laborunion = laborunion;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }
    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }
    public void setRoleLevelMTime(String roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }

    public String getExtension() {
        return extension;
    }
    public void setExtension(String extension) {
        this.extension = extension;
    }
}
