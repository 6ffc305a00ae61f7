/*
 * Holds the fixed package and simple class names of the Facebook share channel and exposes only
 * those two values through getters, so callers can build the channel's fully qualified class name.
 */
package com.zenmelin.android.channels.Share.facebook.Info;

public class LTShare_Channels_Info {
    private final static String ClassName = "LTShareFacebook";
    private final static String PackageName = "com.zenmelin.android.channels.Share.facebook";
    private final static String OTHER_VER = "V5.13.0";
    private final static String PUSHBASE_VER = "70001.003";

    /**
     * With getClassName this gives com.zenmelin.android.channels.Share.facebook.LTShareFacebook.
     */
    public String getPackageName(){
        return PackageName;
    }
    public String getClassName(){
        return ClassName;
    }
}
