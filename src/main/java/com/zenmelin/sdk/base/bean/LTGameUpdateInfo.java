package com.zenmelin.sdk.base.bean;

/**
 * 更新信息: the update check's result. Type 3 asks for no prompt.
 */
public class LTGameUpdateInfo {

    private int updateType;

    public int getUpdateType() {
        return updateType;
    }
    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }
}
