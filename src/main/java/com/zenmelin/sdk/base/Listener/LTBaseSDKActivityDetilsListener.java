package com.zenmelin.sdk.base.Listener;

/**
 * The activity details page: opened, closed, or no such activity.
 */
public interface LTBaseSDKActivityDetilsListener {

    void LTBaseSDKActivityDetilsStart(String activityId);

    void LTBaseSDKActivityDetilsClose(String activityId, String authorization_code);

    void LTBaseSDKNoActivityDetils(String activityId);
}
