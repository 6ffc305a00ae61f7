/*
 * Checks that a service ID's channel digits select the snid: one ID maps to "2184", while an
 * unlisted channel, a near variant and an empty string all fall back to "2001".
 */
package com.zenmelin.sdk.base;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LTBaseSnidMappingTest {

    @Test
    public void theChannelPartOfTheServiceIdPicksTheSnidWithTheGamesOverridesAndDefault() {
        LTBaseSnidMapping mapping = LTBaseSnidMapping.getInstance();
        assertEquals("2184", mapping.getSnidForServiceId("2000004031014335000"));
        assertEquals("2001", mapping.getSnidForServiceId("2000004131014335000"));
        assertEquals("2001", mapping.getSnidForServiceId("2000004199999999999"));
        assertEquals("2001", mapping.getSnidForServiceId(""));
    }
}
