package com.zenmelin.sdk.base.Listener;

import com.bh.sdk.LTGameUserData;

/**
 * The game's SDK callbacks. Codes: init 1 success, 2 fail; login and switch login 4 success,
 * 5 fail, 6 cancel; logout 9; exit 14; pay 11 success, 12 fail, 16 order placed.
 */
public interface LTBaseSDKListener {

    void LTBaseSDKInitCallBack(int code, String msg);

    void LTBaseSDKLoginCallBack(int code, String msg, LTGameUserData userData);

    void LTBaseSDKSwitchLoginCallBack(int code, String msg, LTGameUserData userData);

    void LTBaseSDKLogoutCallBack(int code, String msg);

    void LTBaseSDKExitgameCallBack(int code, String msg);

    void LTBaseSDKPayCallBack(int code, String propId, String orderId);
}
