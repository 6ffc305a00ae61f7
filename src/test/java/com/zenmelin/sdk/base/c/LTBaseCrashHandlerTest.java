/*
 * Checks that crash records reach the SDK server. A Java exception thrown on a thread is written
 * to a log file and uploaded as record 110. ANR and native records found on disk at the next check
 * are uploaded with their files and then deleted. The second test first runs the check with no
 * server, so the records must survive, then with the server running, so they must go.
 */
package com.zenmelin.sdk.base.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubhost.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LTBaseCrashHandlerTest {

    /** The app's cache folder the handler took at init (the ANR folder is <cache>/anrLogFile/<pkg>/). */
    private static File cache() {
        // The ANR path is <cache>/anrLogFile/<pkg>/, so two getParentFile calls step up to
        // <cache>.
        return new File(LTBaseCrashHandler.getInstance().getAnrPath()).getParentFile().getParentFile();
    }

    private static List<JSONObject> uploads(int count) throws InterruptedException {
        // Polls every 100 ms, at most 100 times, until count uploads are held. It returns the list
        // either way, so a short list makes the caller's get fail.
        for (int i = 0; i < 100 && SdkServer.crashUploads().size() < count; i++) {
            Thread.sleep(100);
        }
        return SdkServer.crashUploads();
    }

    @Test
    public void uncaughtExceptionOnAThreadIsSavedAndUploaded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Uploads are read from this index on, so entries from earlier tests are skipped.
        int before = SdkServer.crashUploads().size();
        SdkServer server = SdkServer.start();
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The thread has no handler of its own, so the exception goes to the default
                    // uncaught-exception handler.
                    throw new IllegalStateException("boom");
                }
            });
            thread.start();
            thread.join();
            JSONObject upload = uploads(before + 1).get(before);
            assertEquals("110", upload.getString("id"));
            assertEquals("ltbase_AndroidSDK", upload.getString("code"));
            assertEquals("boom", upload.getString("message"));
            assertTrue(upload.getString("detail").contains("IllegalStateException: boom"));
            // The upload names one file, native-<digits>.log. The package folder must then be
            // empty, so the file is deleted once uploaded.
            assertTrue(upload.getJSONArray("files").getString(0).matches("native-\\d+\\.log"));
            String[] left = new File(cache(), "nativeLogFile/" + RuntimeEnvironment.getApplication().getPackageName()).list();
            assertEquals(0, left.length);
        } finally {
            server.stop();
        }
    }

    private static void write(String path, String text) throws Exception {
        // A FileOutputStream without append replaces any file already at the path.
        FileOutputStream out = new FileOutputStream(path);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    /** What the next init does: the crash service checks the native records, the resend the ANR records. */
    private static void checkSavedRecords() {
        // create() runs the service's onCreate.
        Robolectric.buildService(LTBaseCrashService.class).create();
        LTBaseCrashHandler.getInstance().CheackAnr(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedAnrAndNativeRecordsAreKeptAfterAFailedUploadAndRemovedAfter200() throws Exception {
        File anrDir = new File(LTBaseCrashHandler.getInstance().getAnrPath());
        File crashDir = new File(cache(), LTBaseCrashHandler.CRASHPATH);
        anrDir.mkdirs();
        crashDir.mkdirs();
        String anr = new File(anrDir, "anr-1").getPath();
        String dump = new File(crashDir, "dump-1").getPath();
        // An ANR record is a .txt JSON holding message, detail, time and the path, without
        // extension, of its .log file.
        write(anr + ".txt", new JSONObject().put("anrmessage", "ANR in main").put("anrdetail", "Input dispatching timed out")
                .put("noResponseDateTime", "2024-05-01 10:00:00").put("anrfile", anr).toString());
        write(anr + ".log", "\"main\" prio=5 tid=1 Blocked");
        write(dump + ".dmp", "MDMP");
        write(dump + ".log", "F/libc: Fatal signal 11 (SIGSEGV)");
        // A native record is a .tmp JSON naming its .dmp file. The .dmp and the .log that share
        // its base name go up with it.
        write(dump + ".tmp", new JSONObject().put("crashmsg", "SIGSEGV").put("filename", dump + ".dmp")
                .put("filetime", "2024-05-01 10:00:01").toString());
        String[] paths = {anr + ".txt", anr + ".log", dump + ".dmp", dump + ".log", dump + ".tmp"};

        checkSavedRecords(); // no server answers
        // Gives the background upload attempts time to fail before the files are checked.
        Thread.sleep(1000);
        for (String path : paths) {
            assertTrue(path, new File(path).exists());
        }

        int before = SdkServer.crashUploads().size();
        SdkServer server = SdkServer.start();
        try {
            checkSavedRecords();
            // Waits for both records, then joins them into one string so either order passes.
            List<JSONObject> got = uploads(before + 2).subList(before, before + 2);
            String received = got.get(0).toString() + got.get(1);
            // The ANR goes up as 11004 with only its .log. The native record goes up as 11002 with
            // both the .dmp and the .log.
            assertTrue(received, received.contains("\"id\":\"11004\",\"code\":\"ltbase_AndroidANR\",\"message\":\"ANR in main\""));
            assertTrue(received, received.contains("\"files\":[\"anr-1.log\"]"));
            assertTrue(received, received.contains("\"id\":\"11002\",\"code\":\"ltbase_AndroidNative\",\"message\":\"SIGSEGV\""));
            assertTrue(received, received.contains("\"files\":[\"dump-1.dmp\",\"dump-1.log\"]"));
            // Deletion follows the upload replies, so the files are checked after a short wait.
            Thread.sleep(500);
            for (String path : paths) {
                assertFalse(path, new File(path).exists());
            }
        } finally {
            server.stop();
        }
    }
}
