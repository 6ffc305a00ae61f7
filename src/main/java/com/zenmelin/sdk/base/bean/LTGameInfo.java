package com.zenmelin.sdk.base.bean;

/**
 * 游戏信息: versions of the game client.
 */
public class LTGameInfo {

    /** Header "gameType" of the crash upload; the other requests send "1" too. */
    public static final String GameType = "1";

    private String gameVersion;     // 游戏客户端版本号
    private String gameVersionCode; // 游戏客户端版本号 (versionCode)
    private String gameResVersion;  // 素材版本号

    public String getGameVersion() {
        return gameVersion;
    }
    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getGameVersionCode() {
        return gameVersionCode;
    }
    public void setGameVersionCode(String gameVersionCode) {
        this.gameVersionCode = gameVersionCode;
    }

    public String getGameResVersion() {
        return gameResVersion;
    }
    public void setGameResVersion(String gameResVersion) {
        this.gameResVersion = gameResVersion;
    }
}
