/*
 * Tests of LTSDKUtils: reading values from the config, and a DES round trip.
 */
package com.zenmelin.sdk.base.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LTSDKUtilsTest {

    @Test
    public void cfgValuesComeFromLtgameCfgAndAnAbsentKeyIsNull() {
        assertEquals("2000004131021000000", LTSDKUtils.getCfgValue("serviceId"));
        // Asking for a key that is not in the config gives null, not an exception or an empty
        // string.
        assertNull(LTSDKUtils.getCfgValue("noSuchKey"));
    }

    @Test
    public void desTextDecryptsToTheSameTextNonAsciiIncluded() {
        String text = "{\"service\":\"palm.platform.sdk.init\",\"nickName\":\"玩家 Zoë\"}";
        String sent = LTSDKUtils.EncryptToDESFromKey(text);
        // The encrypted text must not contain the plain word. The round trip must give back the
        // Chinese text and "ë" unchanged.
        assertFalse(sent.contains("service"));
        assertEquals(text, LTSDKUtils.DecryptByDESFromKey(sent));
    }
}
