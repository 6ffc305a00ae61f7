package com.zenmelin.sdk.base.Listener;

import org.json.JSONObject;

/**
 * Whether the user accepted the user agreement.
 */
public interface LTBaseUserAgreementListener {

    void UserAgreementResult(boolean isAgree, JSONObject result);
}
