/*
 * Robolectric tests of the launcher activity, which opens MainActivity when the main expansion
 * file is already in the app's OBB directory and otherwise goes through the
 * LTBase_GooglePlay_Downobb helper, showing LTTip messages on failure. Each test first mounts
 * external storage and deletes the expected main file. A test then either writes that file
 * beforehand, or launches without it and drives the helper's callbacks directly to simulate a
 * download. The outcome is read from the started intent, the activity's pending transition or the
 * text of the showing tip. The last test builds the helper on its own with a recording listener to
 * check the MD5 rule without the launcher.
 */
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        // Storage is marked mounted and given a directory before the OBB path below is built from
        // app.getObbDir().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
        // The name is main.<versionCode>.<package>.obb, so version code 5 in package com.x gives
        // main.5.com.x.obb.
        obb = new File(app.getObbDir(), "main." + LTSDKUtils.getAppVersionCode(app) + "." + app.getPackageName() + ".obb");
        // A file left by an earlier test would let the launcher skip the download; delete() just
        // returns false when there is none.
        obb.delete();
    }

    /** Writes an expansion file (1024 bytes, the size the manifest gives) with every byte set to value. */
    private void placeObb(File file, int value) throws Exception {
        byte[] bytes = new byte[1024];
        // Fill value 0 gives the content whose MD5 the manifest holds, and 1 gives other content,
        // so the fill picks whether the check passes.
        Arrays.fill(bytes, (byte) value);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private Activity launch() {
        // The extra has to reach the started game activity, which the first test checks.
        Intent open = new Intent(Intent.ACTION_MAIN).putExtra("google.message_id", "m1"); // as a push tap opens the app
        Activity launcher = Robolectric.buildActivity(LTBase_GooglePlay_DownObbUpdateActivity.class, open).setup().get();
        // Runs the work posted to the main looper (starting the next activity, showing tips)
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    /** The message of the top tip that shows. */
    private String tip() {
        String shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Later entries overwrite earlier ones, so the last showing LTTip in the list wins;
            // null means none is showing.
            if (dialog.isShowing() && dialog instanceof LTTip) shown = ((TextView) dialog.findViewById(id("ltbase_tip_msg"))).getText().toString();
        }
        return shown;
    }

    private int id(String name) {
        // getIdentifier returns 0 for an unknown name, and findViewById(0) gives null, so a wrong
        // name fails with a NullPointerException.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    @Test
    public void withTheExpansionFileInPlaceTheLauncherOpensTheGameWithItsAnimations() throws Exception {
        placeObb(obb, 0);
        Activity launcher = launch();
        // getNextStartedActivity returns null if nothing was started, and the next line then
        // throws.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m1", next.getStringExtra("google.message_id"));
        assertTrue(launcher.isFinishing());
        assertEquals(app.getResources().getIdentifier("ltbase_in_anim", "anim", app.getPackageName()),
                shadowOf(launcher).getPendingTransitionEnterAnimationResourceId());
        assertEquals(app.getResources().getIdentifier("ltbase_out_anim", "anim", app.getPackageName()),
                shadowOf(launcher).getPendingTransitionExitAnimationResourceId());
        // Null means no dialog was shown at all, so the file check produced no tip.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutTheFileTheUnlicensedDownloadFailsAndOffersARetry() {
        Activity launcher = launch();
        assertEquals("The game data download failed.", tip());
        // Confirming the tip retries the download; that fails again, so the same message comes
        // back and the launcher stays open.
        ShadowDialog.getLatestDialog().findViewById(id("ltbase_tip_confirm_btn")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The game data download failed.", tip());
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void aDownloadedFileWithAnotherMd5IsDeletedAndFetchedAgain() throws Exception {
        Activity launcher = launch();
        // The helper is private, so reflection reads it and its callbacks are called directly in
        // place of a real download.
        Field helper = LTBase_GooglePlay_DownObbUpdateActivity.class.getDeclaredField("mObbDownloadHelper");
        helper.setAccessible(true);
        LTBase_GooglePlay_Downobb downloader = (LTBase_GooglePlay_Downobb) helper.get(launcher);
        downloader.onDownloadProgress(new DownloadProgressInfo());
        // All-1 bytes don't match the manifest MD5, so the completed download is judged damaged.
        placeObb(obb, 1);
        downloader.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        assertEquals("The downloaded game data is damaged. Download it again.", tip());
        ShadowDialog.getLatestDialog().findViewById(id("ltbase_tip_confirm_btn")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the damaged-file tip deletes the file and starts a new download, which fails
        // as in the test above.
        assertFalse(obb.exists());
        assertEquals("The game data download failed.", tip());
    }

    /** A finished download is checked on the file it fetched, against the manifest's MD5; with no MD5 given it is good. */
    @Test
    public void aFinishedDownloadIsCheckedOnTheFileItFetched() throws Exception {
        final List<String> told = new ArrayList<String>();
        LTBase_GooglePlay_DownObbProgress listener = new LTBase_GooglePlay_DownObbProgress() {
            public void onDownloadStateChanged(int newState) {
                told.add("state " + newState);
            }

            public void onDownloadProgress(DownloadProgressInfo progress) {
            }

            public void onDownload() {
                told.add("done");
            }
        };
        // A plain Activity hosts the helper, so no launcher logic runs.
        Activity game = Robolectric.setupActivity(Activity.class);
        // With false and version 5 the helper works on the patch file; with true further down it
        // works on the main file.
        File patch = new File(app.getObbDir(), "patch.5." + app.getPackageName() + ".obb");
        patch.delete();
        LTBase_GooglePlay_Downobb downloader = new LTBase_GooglePlay_Downobb(game, listener);
        downloader.downloadExpansionFiles(false, 5, 1024);
        placeObb(patch, 0); // the bytes whose MD5 the manifest gives
        // Only the callbacks caused by completion stay in the list; a passing check adds just
        // "done" and no state report.
        told.clear();
        downloader.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        assertEquals(Arrays.asList("done"), told);

        // Removing the MD5 entry from the package meta-data means the next helper has nothing to
        // compare against, so the all-1 file that failed above now passes.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("LTBase_DownOBBFileMD5");
        downloader = new LTBase_GooglePlay_Downobb(game, listener);
        downloader.downloadExpansionFiles(true, Integer.parseInt(LTSDKUtils.getAppVersionCode(app)), 1024);
        placeObb(obb, 1);
        told.clear();
        downloader.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        assertEquals(Arrays.asList("done"), told);
    }
}
