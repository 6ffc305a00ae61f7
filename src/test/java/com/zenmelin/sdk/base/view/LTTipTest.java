/*
 * Tests of LTTip. A listener records every click as "confirm" or "cancel". The test checks a
 * two-button tip, then a count-down tip confirmed before its time runs out. The id helper finds
 * views by resource name.
 */
package com.zenmelin.sdk.base.view;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LTTipTest {

    /** A click closes the tip and answers once; a count-down the player confirmed early does not confirm again. */
    @Test
    public void aClickClosesTheTipAndAnswersOnce() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> got = new ArrayList<String>();
        LTTip.OnTipClickListener listener = new LTTip.OnTipClickListener() {
            public void onClickConfirm() { got.add("confirm"); }
            public void onClickCancel() { got.add("cancel"); }
        };
        // The second argument is false here. The count-down tip below passes true with no cancel
        // text.
        LTTip twoButtons = new LTTip(activity, false, "Allow", "Not now", "Download?", listener);
        twoButtons.show();
        Button cancel = (Button) twoButtons.findViewById(id(activity, "ltbase_tip_cancel_btn"));
        assertEquals("Not now", cancel.getText().toString());
        cancel.performClick();
        // A click on cancel closes the tip; it is checked through isShowing.
        assertFalse(twoButtons.isShowing());

        LTTip countDown = new LTTip(activity, true, "OK", null, "Time is up", listener);
        countDown.show(3000, 1000);
        // The count-down tip has no cancel text, and its cancel button is hidden.
        assertEquals(View.GONE, countDown.findViewById(id(activity, "ltbase_tip_cancel_btn")).getVisibility());
        countDown.findViewById(id(activity, "ltbase_tip_confirm_btn")).performClick();
        // Five seconds of idling let any timed confirm run. got must still hold only one
        // "confirm", the one from the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("cancel", "confirm"), got);
    }

    private static int id(Activity activity, String name) {
        // getIdentifier returns 0 when no resource has that name.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
