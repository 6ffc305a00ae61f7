package com.zenmelin.android.channels.GoogleObbDown;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.eltelio.yxwdmubao.MainActivity;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.base.view.LTTip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LTBase_GooglePlay_DownObbUpdateActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private File obb;

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
        obb = new File(app.getObbDir(), "main." + LTSDKUtils.getAppVersionCode(app) + "." + app.getPackageName() + ".obb");
        obb.delete();
    }

    /** Writes the expansion file (1024 bytes, the size the manifest gives) with every byte set to value. */
    private void placeObb(int value) throws Exception {
        byte[] bytes = new byte[1024];
        Arrays.fill(bytes, (byte) value);
        try (FileOutputStream out = new FileOutputStream(obb)) {
            out.write(bytes);
        }
    }

    private Activity launch() {
        Intent open = new Intent(Intent.ACTION_MAIN).putExtra("google.message_id", "m1"); // as a push tap opens the app
        Activity launcher = Robolectric.buildActivity(LTBase_GooglePlay_DownObbUpdateActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    /** The message of the top tip that shows. */
    private String tip() {
        String shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof LTTip) shown = ((TextView) dialog.findViewById(id("ltbase_tip_msg"))).getText().toString();
        }
        return shown;
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    @Test
    public void withTheExpansionFileInPlaceTheLauncherOpensTheGameWithItsAnimations() throws Exception {
        placeObb(0);
        Activity launcher = launch();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m1", next.getStringExtra("google.message_id"));
        assertTrue(launcher.isFinishing());
        assertEquals(app.getResources().getIdentifier("ltbase_in_anim", "anim", app.getPackageName()),
                shadowOf(launcher).getPendingTransitionEnterAnimationResourceId());
        assertEquals(app.getResources().getIdentifier("ltbase_out_anim", "anim", app.getPackageName()),
                shadowOf(launcher).getPendingTransitionExitAnimationResourceId());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutTheFileTheUnlicensedDownloadFailsAndOffersARetry() {
        Activity launcher = launch();
        assertEquals("The game data download failed.", tip());
        ShadowDialog.getLatestDialog().findViewById(id("ltbase_tip_confirm_btn")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The game data download failed.", tip());
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void aDownloadedFileWithAnotherMd5IsDeletedAndFetchedAgain() throws Exception {
        Activity launcher = launch();
        Field helper = LTBase_GooglePlay_DownObbUpdateActivity.class.getDeclaredField("mObbDownloadHelper");
        helper.setAccessible(true);
        LTBase_GooglePlay_Downobb downloader = (LTBase_GooglePlay_Downobb) helper.get(launcher);
        downloader.onDownloadProgress(new DownloadProgressInfo());
        placeObb(1);
        downloader.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        assertEquals("The downloaded game data is damaged. Download it again.", tip());
        ShadowDialog.getLatestDialog().findViewById(id("ltbase_tip_confirm_btn")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(obb.exists());
        assertEquals("The game data download failed.", tip());
    }
}
