package com.zenmelin.sdk.base.share;

import com.zenmelin.sdk.base.channels.LTBaseInterfaceClass;

/**
 * Base of the share facade and of each share channel: Init and the lifecycle come from
 * LTBaseInterfaceClass.
 */
public abstract class LTBaseShare extends LTBaseInterfaceClass {

    public abstract void LTBaseSendShare(int type, LTShareParams params, LTShareCallback callback);

    public abstract void LTBaseSendShare(LTShareParams params, LTShareCallback callback);

    public abstract void LTBaseSendShareTask(int type, String taskName, LTShareParams params, LTShareCallback callback);

    public abstract void LTBaseSendShareTask(String taskName, LTShareParams params, LTShareCallback callback);
}
