/*
 * Checks that a toast LTToast is asked for from a thread other than the main one is shown. The
 * test waits for Robolectric's latest toast to be the expected text. threadsIn then confirms that
 * no thread is left running LTToast code.
 */
package com.zenmelin.sdk.base.view;

import android.app.Activity;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.bh.sdk.Interface.LTBaseSDKTest.await;
import static com.zenmelin.sdk.base.statistics.LTStatisticsEntryTest.threadsIn;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LTToastTest {

    /** A toast the SDK asks for from a game thread is shown, and no thread is left behind. */
    @Test
    public void aToastFromAGameThreadIsShownAndLeavesNoThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Thread game = new Thread(() -> LTToast.makeText(activity, "Saved", Toast.LENGTH_SHORT));
        game.start();
        // The join makes sure makeText has returned before the test starts waiting for the toast.
        game.join();
        await(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // No thread may still be inside LTToast or its inner classes.
        assertEquals(0, threadsIn(LTToast.class));
    }
}
