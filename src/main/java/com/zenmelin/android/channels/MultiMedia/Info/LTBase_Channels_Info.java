/*
 * Returns, through two getters, the fixed package and class names that together name
 * LTMultiMediaVoice in com.zenmelin.android.channels.MultiMedia.
 */
package com.zenmelin.android.channels.MultiMedia.Info;

/**
 * Names the multimedia (voice) channel LTMultiMediaChannelsManage loads.
 */
public class LTBase_Channels_Info {
    private final static String ClassName = "LTMultiMediaVoice";
    private final static String PackageName = "com.zenmelin.android.channels.MultiMedia";

    public String getPackageName() {
        return PackageName;
    }

    public String getClassName() {
        return ClassName;
    }
}
