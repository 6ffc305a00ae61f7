/*
 * Returns, through two getters, the fixed package and class names that together name
 * LTPushFirebase in com.zenmelin.android.channels.Push.
 */
package com.zenmelin.android.channels.Push.Info;

/**
 * Names the push channel LTPushChannelsManage loads.
 */
public class LTBase_Channels_Info {
    private final static String ClassName = "LTPushFirebase";
    private final static String PackageName = "com.zenmelin.android.channels.Push";

    public String getPackageName() {
        return PackageName;
    }

    public String getClassName() {
        return ClassName;
    }
}
