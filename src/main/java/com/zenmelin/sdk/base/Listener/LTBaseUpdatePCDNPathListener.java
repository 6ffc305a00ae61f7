package com.zenmelin.sdk.base.Listener;

import org.json.JSONObject;

/**
 * The CDN path list for game updates, or the code 501 when there is none.
 */
public interface LTBaseUpdatePCDNPathListener {

    void getPathSuccess(JSONObject cdnPath);

    void getPathFail(int code);
}
