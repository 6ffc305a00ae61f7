package com.zenmelin.android.channels.Share.Info;

/**
 * Names the share facade LTShareChannelsManage loads; the facade loads each share channel.
 */
public class LTBase_Channels_Info {
    private final static String ClassName = "LTBaseManage";
    private final static String PackageName = "com.zenmelin.android.channels.Share";

    public String getPackageName() {
        return PackageName;
    }

    public String getClassName() {
        return ClassName;
    }
}
