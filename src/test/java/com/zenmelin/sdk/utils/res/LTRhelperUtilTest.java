/*
 * Checks that the name lookups in LTRhelperUtil return the ids in the generated R class and the
 * string text. It also checks the fallbacks for missing names: 0 for an id, "" for a string and
 * null for a drawable.
 */
package com.zenmelin.sdk.utils.res;

import android.content.Context;

import com.calranor.might.magic.dynasty.strategy.rpg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LTRhelperUtilTest {

    @Test
    public void resolvesTheAaptBuiltResourcesByNameAtTheCommittedIds() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(R.layout.ltbase_tip_exit, LTRhelperUtil.getLayoutResIDByName(context, "ltbase_tip_exit"));
        assertEquals(R.string.ltbase_exit_msg, LTRhelperUtil.getStringResIDByName(context, "ltbase_exit_msg"));
        assertEquals(context.getString(R.string.ltbase_exit_msg), LTRhelperUtil.getString(context, "ltbase_exit_msg"));
        // A missing name gives 0, "" or null instead of throwing.
        assertEquals(0, LTRhelperUtil.getIdResIDByName(context, "no_such_view"));
        assertEquals("", LTRhelperUtil.getString(context, "no_such_string"));
        assertNull(LTRhelperUtil.getDrawable(context, "no_such_drawable"));
    }
}
