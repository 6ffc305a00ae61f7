/*
 * Checks the saved-user store. Saving a user whose id is already stored replaces that entry and
 * moves it to the front. A lookup by id returns the latest copy, or null for an unknown id.
 */
package com.zenmelin.sdk.base.bean;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LTUserInfoDatabaseTest {

    private static LTUserInfo user(String id, String nick) {
        LTUserInfo user = new LTUserInfo();
        user.setUserID(id);
        user.setUserNick(nick);
        return user;
    }

    @Test
    public void theLastSavedUserComesFirstOnceAndIsFoundById() {
        Context context = RuntimeEnvironment.getApplication();
        LTUserInfoDatabase.save(context, user("1", "Ann"));
        LTUserInfoDatabase.save(context, user("2", "Bob"));
        // Saving id 1 again puts it ahead of 2 and keeps a single entry for it, so the list reads
        // 1, 2 and not 1, 2, 1.
        LTUserInfoDatabase.save(context, user("1", "Ann2"));
        List<String> order = new ArrayList<String>();
        for (LTUserInfo user : LTUserInfoDatabase.getUserInfoList(context, false, false)) {
            order.add(user.getUserID());
        }
        assertEquals(Arrays.asList("1", "2"), order);
        assertEquals("Ann2", LTUserInfoDatabase.getUserInfo_id(context, "1").getUserNick());
        assertNull(LTUserInfoDatabase.getUserInfo_id(context, "3"));
    }
}
