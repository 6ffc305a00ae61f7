/*
 * Checks official mode. With no channel SDK, LTChannelsManage init sets isZenmeLinOfficial. The
 * SDK then reports user centre, switch account and logout as enabled and has no channel object,
 * and the guest check follows the current user's type.
 */
package com.zenmelin.sdk.base.channels;

import android.app.Activity;

import com.bh.sdk.Interface.LTBaseSDK;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.bean.LTUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LTChannelsManageTest {

    /** With no channel SDK the SDK answers for itself; its init report is LTBaseSDKTest's. */
    @Test
    public void officialModeAnswersTheChecksAndTellsAGuestByItsUserType() {
        LTBaseSDK sdk = LTBaseSDK.getInstance(Robolectric.setupActivity(Activity.class));
        LTChannelsManage.getInstance().init();
        assertTrue(LTBaseDataCollector.isZenmeLinOfficial);
        assertTrue(sdk.isUserCenterEnable() && sdk.isSwitchAccountEnable() && sdk.isLogoutEnable());
        assertNull(sdk.LTBaseSDKGetChannelsObject());
        LTUserInfo user = new LTUserInfo();
        user.setUserType(LTUserInfo.USER_TYPE_Tourist);
        // The collector holds this same object, so changing its type below changes the answer
        // without a second set.
        LTBaseDataCollector.getInstance().setUserInfo(user);
        assertTrue(sdk.LTBaseCheckUserisgGuest());
        // The next type value is not a guest, so the check compares the type and does not only
        // test that a user exists.
        user.setUserType(LTUserInfo.USER_TYPE_Tourist + 1);
        assertFalse(sdk.LTBaseCheckUserisgGuest());
    }
}
