/*
 * Returns, through two getters, the fixed package and class names that together name
 * LTVerificationGeeTest in com.zenmelin.android.channels.Verification.
 */
package com.zenmelin.android.channels.Verification.Info;

/**
 * Names the verification channel LTVerificationChannelsManage loads.
 */
public class LTBase_Channels_Info {
    private final static String ClassName = "LTVerificationGeeTest";
    private final static String PackageName = "com.zenmelin.android.channels.Verification";

    public String getPackageName() {
        return PackageName;
    }

    public String getClassName() {
        return ClassName;
    }
}
