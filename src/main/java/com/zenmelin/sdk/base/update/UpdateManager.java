package com.zenmelin.sdk.base.update;

import android.app.Activity;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.bean.LTGameUpdateInfo;
import com.zenmelin.sdk.base.callback.UpdateCallback;
import com.zenmelin.sdk.utils.Log.Logs;

/**
 * 版本更新检查: the update type comes with the server init; type 3 means no update. An offered
 * update is shown by the prompt page, which starts the download through UpdateUtils.
 */
public class UpdateManager {
    private UpdateCallback mCallback;

    public UpdateManager(Activity activity, UpdateCallback callback) {
        mCallback = callback;
    }

    public void checkUpdate() {
        LTGameUpdateInfo info = LTBaseDataCollector.getInstance().getUpdateInfo();
        int type = info == null ? 3 : info.getUpdateType();
        Logs.i("LTBaseSDKLog", "UpdateManager checkUpdate type = " + type);
        mCallback.Success(type);
    }
}
