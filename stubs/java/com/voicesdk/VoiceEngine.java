// Stand-in for the third-party voice SDK (voice messages, speech-to-text, voice rooms; its service is not on this machine): keeps the state the calls set; no sound is captured or played, so levels are 0 and recognised text is empty.
package com.voicesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class VoiceEngine {

    public static final int OK = 0;
    public static final int ERROR_NOT_INIT = 1;
    public static final int ERROR_STATE = 2;
    public static final int ERROR_FILE = 3;

    /** Every result, failures included, comes back here on the calling thread (playback: when it ends). */
    public interface Listener {
        void onRecordDone(int code, String fileId, int duration);

        void onPlayDone(int code, String fileId);

        void onSpeechToText(int code, String fileId, String text);

        void onEnterRoom(int code, String roomId);

        void onExitRoom(int code, String roomId);
    }

    private static final VoiceEngine instance = new VoiceEngine();
    private Listener listener;
    private File dir;
    private String appId;
    private String openId;
    private int maxMessageLength = 60000;
    private long recordStart = -1;
    private boolean streaming;
    private String roomId;
    private int roomType;
    private boolean captureDevice, audioSend, playDevice, audioRecv, loopBack;
    private int micVolume = 100;
    private int speakerVolume = 100;

    public static VoiceEngine getInstance() {
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void init(Context context) {
        dir = new File(context.getFilesDir(), "voice");
        dir.mkdirs();
    }

    public void unInit() {
        recordStart = -1;
        if (roomId != null) {
            exitRoom();
        }
        dir = null;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    /** In milliseconds; a longer recording is cut to it. */
    public void setMaxMessageLength(int maxMessageLength) {
        this.maxMessageLength = maxMessageLength;
    }

    public void startRecording(boolean streaming) {
        if (dir == null) {
            listener.onRecordDone(ERROR_NOT_INIT, null, 0);
            return;
        }
        this.streaming = streaming;
        recordStart = SystemClock.elapsedRealtime();
    }

    /** The file id is the recorded file's path; the file holds its length in milliseconds. */
    public void stopRecording() {
        if (recordStart < 0) {
            listener.onRecordDone(ERROR_STATE, null, 0);
            return;
        }
        int duration = (int) Math.min(SystemClock.elapsedRealtime() - recordStart, maxMessageLength);
        recordStart = -1;
        // The file holds only the duration as decimal text, such as "2500" for a 2.5 s recording,
        // which getFileDuration parses back; no audio is written.
        File file = new File(dir, UUID.randomUUID().toString() + ".voice");
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(String.valueOf(duration).getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            listener.onRecordDone(ERROR_FILE, null, 0);
            return;
        }
        listener.onRecordDone(OK, file.getPath(), duration);
        if (streaming) {
            listener.onSpeechToText(OK, file.getPath(), "");
        }
    }

    /** Milliseconds; -1 when fileId is no recorded file. */
    public int getFileDuration(String fileId) {
        try {
            FileInputStream in = new FileInputStream(fileId);
            byte[] data = new byte[16];
            int length = in.read(data);
            in.close();
            return Integer.parseInt(new String(data, 0, length, "UTF-8"));
        } catch (Exception e) {
            return -1;
        }
    }

    public void playFile(final String fileId, int voiceType) {
        int duration = getFileDuration(fileId);
        if (duration < 0) {
            listener.onPlayDone(ERROR_FILE, fileId);
            return;
        }
        // Playback is only a timer as long as the file's duration, such as 2500 ms, before OK is
        // reported; nothing is heard.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onPlayDone(OK, fileId);
            }
        }, duration);
    }

    public void speechToText(String fileId, String language, String translateLanguage) {
        listener.onSpeechToText(getFileDuration(fileId) < 0 ? ERROR_FILE : OK, fileId, "");
    }

    public void enterRoom(String roomId, int roomType) {
        if (dir == null || this.roomId != null) {
            listener.onEnterRoom(dir == null ? ERROR_NOT_INIT : ERROR_STATE, roomId);
            return;
        }
        // Entering is only local bookkeeping: no room service is joined, so no other member is
        // heard or reached.
        this.roomId = roomId;
        this.roomType = roomType;
        listener.onEnterRoom(OK, roomId);
    }

    /** Leaving a room turns its audio off. */
    public void exitRoom() {
        String left = roomId;
        roomId = null;
        captureDevice = audioSend = playDevice = audioRecv = false;
        listener.onExitRoom(left == null ? ERROR_STATE : OK, left);
    }

    public boolean isRoomEntered() {
        return roomId != null;
    }

    public int getRoomType() {
        return roomType;
    }

    public void changeRoomType(int roomType) {
        this.roomType = roomType;
    }

    /** The mic is the capture device plus sending; 1 when both are on. */
    public void enableMic(boolean enable) {
        captureDevice = audioSend = enable;
    }

    public int getMicState() {
        return captureDevice && audioSend ? 1 : 0;
    }

    public void enableAudioCaptureDevice(boolean enable) {
        captureDevice = enable;
    }

    public boolean isAudioCaptureDeviceEnabled() {
        return captureDevice;
    }

    public void enableAudioSend(boolean enable) {
        audioSend = enable;
    }

    public boolean isAudioSendEnabled() {
        return audioSend;
    }

    /** The speaker is the play device plus receiving; 1 when both are on. */
    public void enableSpeaker(boolean enable) {
        playDevice = audioRecv = enable;
    }

    public int getSpeakerState() {
        return playDevice && audioRecv ? 1 : 0;
    }

    public void enableAudioPlayDevice(boolean enable) {
        playDevice = enable;
    }

    public boolean isAudioPlayDeviceEnabled() {
        return playDevice;
    }

    public void enableAudioRecv(boolean enable) {
        audioRecv = enable;
    }

    public boolean isAudioRecvEnabled() {
        return audioRecv;
    }

    /** No sound reaches this stand-in, so every level is silence. */
    public int getLevel() {
        return 0;
    }

    public void setMicVolume(int volume) {
        // Volumes are only stored and read back, and with no sound in this stub they change
        // nothing.
        micVolume = volume;
    }

    public int getMicVolume() {
        return micVolume;
    }

    public void setSpeakerVolume(int volume) {
        speakerVolume = volume;
    }

    public int getSpeakerVolume() {
        return speakerVolume;
    }

    public void enableLoopBack(boolean enable) {
        loopBack = enable;
    }
}
