/*
 * Exercises MainActivity's game-facing methods under Robolectric, calling most of them through
 * unity so they run on a fresh thread with no Looper before the main looper is idled. A stub
 * SdkServer answers the SDK's init, and an accelerometer is registered before the activity is
 * built. Setup then waits for the SDKInit message. Results are read from UnityPlayer.messages,
 * whose entries hold object, method and payload. from marks where this test's entries begin, and
 * message finds the first entry after it with a given method.
 */
package com.eltelio.yxwdmubao;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.zenmelin.sdk.base.LTBaseDataCollector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

import stubhost.SdkServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's own jobs, called as the game calls them: from Unity's thread, which has no Looper. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityDeviceTest {

    private SdkServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Size of the shared UnityPlayer.messages list when the test began; message looks only past
     * it, so earlier tests' entries are ignored.
     */
    private int from;

    @Before
    public void start() throws Exception {
        server = SdkServer.start();
        from = UnityPlayer.messages.size();
        // Added before buildActivity so the activity finds an accelerometer when it starts; the
        // shake test depends on it.
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Waits at most 250 rounds of 20 ms, 5 s, for SDKInit, and does not fail when none comes.
        for (int i = 0; i < 250 && payload("SDKInit") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @After
    public void stop() {
        // Runs after every test, passed or failed, so the stub never outlives its test.
        server.stop();
    }

    /** Layout sends ViewChange "keyboard height,screen height"; HideSplash22 hides the splash, ShowSplash22 shows it, CloseSplash22 and HideSplash remove it. */
    @Test
    public void screen() throws Exception {
        // With no keyboard shown the first number is 0; the second is the root view's height.
        assertEquals("0," + main.findViewById(android.R.id.content).getRootView().getHeight(), payload("ViewChange"));
        // The Unity player view is content's first child, and its children 0 and 1 are the two
        // splash views that the hide and show calls toggle.
        ViewGroup player = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        unity(main::HideSplash22);
        assertEquals(View.GONE, player.getChildAt(0).getVisibility());
        assertEquals(View.GONE, player.getChildAt(1).getVisibility());
        unity(main::ShowSplash22);
        assertEquals(View.VISIBLE, player.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, player.getChildAt(1).getVisibility());
        // Close removes both splash views, leaving the player with no children.
        unity(main::CloseSplash22);
        assertEquals(0, player.getChildCount());
        // A fresh activity shows that HideSplash by itself also removes them, with no 22 calls
        // before it.
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        unity(other::HideSplash);
        assertEquals(0, ((ViewGroup) ((ViewGroup) other.findViewById(android.R.id.content)).getChildAt(0)).getChildCount());
    }

    /** The dialogs (OK of the 4-argument one sends its method to its object), toast and vibration. */
    @Test
    public void dialogsToastAndVibrator() throws Exception {
        unity(() -> main.ShowDialog("Notice", "Server busy"));
        assertEquals("Server busy", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The four-argument form sets a title and names the object and method that OK calls.
        unity(() -> main.ShowDialog("Leave guild", "Sure?", "GuildPanel", "OnLeaveConfirmed"));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave guild", shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets anything the click posted run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // OK sends its method to the named object with an empty payload.
        assertArrayEquals(new String[] {"GuildPanel", "OnLeaveConfirmed", ""}, message("OnLeaveConfirmed"));
        unity(() -> main.ShowToast("Saved"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        unity(() -> main.ShowVibrator("300"));
        // The string "300" becomes a 300 ms vibration.
        assertEquals(300, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    /** Clipboard ("null" when empty), asset text (lines joined; the name when missing), version code, Android id, push token, notification flag. */
    @Test
    public void clipboardAssetsAndGetters() throws Exception {
        // An empty clipboard reads as the text null, not a Java null.
        assertEquals("null", main.getTextFromClipboard());
        unity(() -> main.copyTextToClipboard("code 42"));
        assertEquals("code 42", main.getTextFromClipboard());
        String cfg = new String(Files.readAllBytes(Paths.get("src/main/assets/ltgame.cfg")), StandardCharsets.UTF_8);
        // Line breaks are dropped, so a file "a\r\nb\n" compares as "ab".
        assertEquals(cfg.replaceAll("\r?\n", ""), main.getFromAssets("ltgame.cfg"));
        // A missing asset gives back the name it was asked for.
        assertEquals("none.txt", main.getFromAssets("none.txt"));
        assertEquals(main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionCode + "", MainActivity.getVersionCode());
        // Sets a known Android id for GetAndroidId to return.
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "9f3c0a1b2d4e5f60");
        assertEquals("9f3c0a1b2d4e5f60", main.GetAndroidId());
        // The listener is set before the token is asked for; the token sent as SetPushToken must
        // equal what GetAndroidDeviceTokenId returns.
        unity(MainActivity::SetPushTokenListener);
        unity(MainActivity::GetPushToken);
        assertNotNull(payload("SetPushToken"));
        assertEquals(payload("SetPushToken"), main.GetAndroidDeviceTokenId());
        // Reads false while the activity is resumed, and the same call reads true after pause and
        // stop.
        assertFalse(main.GetNotificationEnable());
        controller.pause().stop();
        assertTrue(main.GetNotificationEnable());
    }

    /** Album pick: the picked image's file path goes to the caller's object as GetPhotoPath, a cancel as ImagePickerCancel. */
    @Test
    public void albumPick() throws Exception {
        unity(() -> main.openAlbum("Avatar"));
        // The pick is started for a result with a get-content intent for any image type.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // The resolver serves these bytes for the picked Uri, so the activity can copy them.
        shadowOf(main.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals("Avatar", message("GetPhotoPath")[0]);
        // GetPhotoPath's payload is a file path whose content equals the served bytes.
        assertArrayEquals(png, Files.readAllBytes(Paths.get(payload("GetPhotoPath"))));
        unity(() -> main.openAlbum("Avatar"));
        // A cancelled pick with no data sends ImagePickerCancel with an empty payload.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new String[] {"Avatar", "ImagePickerCancel", ""}, message("ImagePickerCancel"));
    }

    /** PathUtils: a file Uri gives its path, a content Uri its DATA column; no Uri or an unreadable one "", never null. */
    @Test
    public void pickedUriPaths() {
        // A file Uri's path comes straight from the Uri.
        assertEquals("/sdcard/DCIM/a.jpg", PathUtils.getImageAbsolutePath(main, Uri.parse("file:///sdcard/DCIM/a.jpg")));
        Uri media = Uri.parse("content://com.gallery/images/9");
        // The stub cursor has a first row and answers every column with the same path, so the DATA
        // lookup reads it.
        shadowOf(main.getContentResolver()).setCursor(media, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int column) { return "/sdcard/DCIM/b.jpg"; }
            @Override public void close() { }
        });
        assertEquals("/sdcard/DCIM/b.jpg", PathUtils.getImageAbsolutePath(main, media));
        // A content Uri with no cursor registered gives "".
        assertEquals("", PathUtils.getImageAbsolutePath(main, Uri.parse("content://com.gallery/images/10")));
        assertEquals("", PathUtils.getImageAbsolutePath(main, null));
    }

    /** Microphone: not granted, false and a request (66), after the rationale dialog's OK when one is due; granted, true. */
    @Test
    public void microphonePermission() throws Exception {
        // An array so the lambda on the other thread can hand back its result.
        boolean[] granted = {true};
        unity(() -> granted[0] = main.checkMicrophonePermission("Microphone", "For voice chat"));
        assertFalse(granted[0]);
        // With no grant and no rationale due, the request goes out at once with code 66.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        assertEquals(66, asked.requestCode);
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        unity(() -> main.checkMicrophonePermission("Microphone", "For voice chat"));
        // With a rationale due, no new request is made yet; a dialog with the reason text shows
        // instead.
        assertSame(asked, shadowOf(main).getLastRequestedPermission());
        AlertDialog why = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("For voice chat", shadowOf(why).getMessage().toString());
        why.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK on that dialog makes a new request.
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Called directly from the test thread: once granted, it returns true.
        assertTrue(main.checkMicrophonePermission("Microphone", "For voice chat"));
    }

    /** A shake (an axis above 17) sends SensorChanged; gravity alone does not, nor a shake while paused. */
    @Test
    public void shake() {
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Consumer<float[]> reading = v -> shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, v).build(), accelerometer);
        // Gravity of 9.8 on one axis and 1 on another both stay under 17, so no message is sent.
        reading.accept(new float[] {0f, 9.8f, 1f});
        assertNull(payload("SensorChanged"));
        // -18 sends SensorChanged with an empty payload, so the reading's size, not its sign, is
        // compared with 17.
        reading.accept(new float[] {0f, 9.8f, -18f});
        assertEquals("", payload("SensorChanged"));
        int sent = UnityPlayer.messages.size();
        controller.pause();
        // While paused, even 25 on one axis adds no message.
        reading.accept(new float[] {25f, 0f, 0f});
        assertEquals(sent, UnityPlayer.messages.size());
    }

    /** Before init succeeds (the server is down), exit called from Unity's thread asks in a local dialog; OK tells the game. */
    @Test
    public void exitBeforeInitAsksLocally() throws Exception {
        // The server is stopped before a second activity is built, so that activity's init fails.
        server.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        unity(MainActivity::PlatformExitGame);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Exit before init completes shows a local confirmation dialog with this fixed message.
        assertEquals("是否确定退出", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK sends ExitCallUnity to the object named by mSDKName.
        assertEquals(MainActivity.mSDKName, message("ExitCallUnity")[0]);
    }

    /** SetSdkLanguage: "Chinese" and "TraditionalChinese" pick those locales, any other text (case counts) English. */
    @Test
    public void language() throws Exception {
        unity(() -> main.SetSdkLanguage("TraditionalChinese"));
        assertEquals(Locale.TRADITIONAL_CHINESE, LTBaseDataCollector.getInstance().getmUserLocale());
        unity(() -> main.SetSdkLanguage("Chinese"));
        assertEquals(Locale.SIMPLIFIED_CHINESE, LTBaseDataCollector.getInstance().getmUserLocale());
        unity(() -> main.SetSdkLanguage("chinese"));
        // Lowercase chinese matches neither name, so it falls back to English.
        assertEquals(Locale.ENGLISH, LTBaseDataCollector.getInstance().getmUserLocale());
    }

    /** Runs a call on a thread of its own, as Unity does, then lets the UI thread run what it posted. */
    static void unity(Runnable call) throws Exception {
        // get waits for the call and rethrows anything it threw, wrapped in ExecutionException, so
        // a failure on the worker thread fails the test.
        FutureTask<Void> task = new FutureTask<>(call, null);
        new Thread(task).start();
        task.get();
        // Then runs whatever the call posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String payload(String method) {
        String[] m = message(method);
        // The payload is the third field, and the result is null when the method was never sent.
        return m == null ? null : m[2];
    }

    private String[] message(String method) {
        for (String[] m : UnityPlayer.messages.subList(from, UnityPlayer.messages.size())) {
            // Returns the first match, so a method sent twice is read as its first sending.
            if (m[1].equals(method)) return m;
        }
        return null;
    }
}
