/*
 * Tests of the SDK's voice messages and voice rooms under Robolectric. setUp registers a listener
 * that turns each callback into one line in events, and only then calls init. The tests then check
 * those lines and their order. Recording length and the later play and speech-to-text results
 * depend on advancing the main looper's clock, so the tests idle it between calls.
 */
package com.zenmelin.sdk.base.multiMedia;

import android.app.Activity;
import android.os.Looper;

import com.bh.sdk.Interface.LTBaseSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LTMultiMediaChannelsManageTest {

    /**
     * Each callback appends one space-separated line here. Tests read the lines in order and split
     * them to get ids back. JUnit makes a new test object for each test, so each test starts with
     * an empty list.
     */
    private final List<String> events = new ArrayList<String>();
    private LTBaseSDK sdk;

    @Before
    public void setUp() {
        sdk = LTBaseSDK.getInstance(Robolectric.setupActivity(Activity.class));
        // The listener is set before LTBaseMultiMediaInit so that every callback fired from then
        // on, by init or by a test, ends up in events.
        sdk.LTBaseMultiMediaListener(new LTMultiMediaCallback() {
            public void LTBaseRecordingComplete(int code, String fileId, int duration) {
                events.add("recorded " + code + " " + fileId + " " + duration);
            }

            public void LTBasePlayRecordedFileComplete(int code, String fileId) {
                events.add("played " + code + " " + fileId);
            }

            public void LTBaseSpeechToText(int code, String fileId, String text) {
                events.add("text " + code + " " + fileId);
            }

            public void LTBaseEnterRoomComplete(int code, String roomId) {
                events.add("entered " + code + " " + roomId);
            }

            public void LTBaseExitRoomComplete(int code, String roomId) {
                events.add("exited " + code + " " + roomId);
            }
        });
        sdk.LTBaseMultiMediaInit("app1");
    }

    @Test
    public void voiceMessageIsRecordedTimedPlayedAndTurnedIntoText() {
        sdk.LTBaseStartRecording();
        // Only the looper clock moves here, so the recording spans exactly these 1500 ms. The test
        // expects that same figure as the duration in the callback and from
        // LTVoiceGetVoiceFileDuration.
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        sdk.LTBaseStopRecording();
        // The file id is the third token of the line. For example, "recorded 0 abc 1500" splits
        // into [recorded, 0, abc, 1500], so index 2 is "abc". This only works while ids contain no
        // spaces.
        String fileId = events.get(0).split(" ")[2];
        assertEquals("recorded 0 " + fileId + " 1500", events.get(0));
        assertEquals(1500, sdk.LTVoiceGetVoiceFileDuration(fileId));
        sdk.LTBasePlayRecordedFile(fileId);
        sdk.LTVoiceSpeechToText(fileId);
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        // Index 1 onward skips the recording line. The text result is expected before the play
        // result, even though playback was asked for first.
        assertEquals("[text 0 " + fileId + ", played 0 " + fileId + "]", events.subList(1, events.size()).toString());
    }

    @Test
    public void roomIsEnteredWithTheMicOnAndExited() {
        sdk.LTBaseMultiMediaEnterRoom("room1", 1);
        sdk.LTBaseMultiMediaEnableMic(true);
        assertTrue(sdk.LTBaseMultiMediaIsRoomEntered());
        assertEquals(1, sdk.LTBaseMultiMediaGetMicState());
        sdk.LTBaseMultiMediaExitRoom();
        assertFalse(sdk.LTBaseMultiMediaIsRoomEntered());
        // Entering and leaving the room each give exactly one callback, in call order.
        assertEquals("[entered 0 room1, exited 0 room1]", events.toString());
    }

    @Test
    public void unknownVoiceFileHasNoDurationAndFails() {
        assertEquals(0, sdk.LTVoiceGetVoiceFileDuration("no-such-file"));
        sdk.LTBasePlayRecordedFile("no-such-file");
        sdk.LTVoiceSpeechToText("no-such-file");
        // Each call on an unknown id still answers exactly once, which gives two lines. Neither
        // may carry code 0, the code the successful cases report.
        assertEquals(2, events.size());
        assertFalse(events.get(0).startsWith("played 0") || events.get(1).startsWith("text 0"));
    }
}
