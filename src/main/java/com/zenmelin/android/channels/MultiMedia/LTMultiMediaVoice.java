/*
 * Adapts the voice SDK's VoiceEngine to the SDK's multimedia channel interface. Each game call
 * goes straight to the engine, and only getVoiceFileDuration alters the result. The engine's
 * completion events come back through the VoiceEngine.Listener methods and go on to the stored
 * LTMultiMediaCallback. The constructor registers this object as the engine's listener, so events
 * can arrive before setListener is called, and those are dropped while mCallback is null. Init
 * hands the activity to the engine.
 */
package com.zenmelin.android.channels.MultiMedia;

import android.app.Activity;

import com.voicesdk.VoiceEngine;
import com.zenmelin.sdk.base.multiMedia.LTMultiMediaCallback;
import com.zenmelin.sdk.base.multiMedia.LTMultiMediaChannelsInterface;

/**
 * Voice channel over the voice SDK: its results go to the game's LTMultiMediaCallback (code 0 is
 * success). Durations are in milliseconds; a file id is the recorded file's path.
 */
public class LTMultiMediaVoice extends LTMultiMediaChannelsInterface implements VoiceEngine.Listener {

    /**
     * Taken from VoiceEngine.getInstance when the object is built, so every method here works on
     * that one engine instance.
     */
    private final VoiceEngine mVoiceEngine = VoiceEngine.getInstance();
    /**
     * Null until setListener runs; every event method checks it, so events before then, or after
     * setListener(null), are dropped.
     */
    private LTMultiMediaCallback mCallback;

    public LTMultiMediaVoice() {
        mVoiceEngine.setListener(this);
    }

    @Override
    public void Init(Activity activity) {
        mVoiceEngine.init(activity);
    }

    @Override
    public void setAppId(String appId) {
        mVoiceEngine.setAppId(appId);
    }

    @Override
    public void unInit() {
        mVoiceEngine.unInit();
    }

    @Override
    public void setListener(LTMultiMediaCallback callback) {
        mCallback = callback;
    }

    @Override
    public void setOpenId(String openId) {
        mVoiceEngine.setOpenId(openId);
    }

    @Override
    public String getOpenId() {
        return mVoiceEngine.getOpenId();
    }

    /**
     * The finished recording is reported later through onRecordDone, not returned here.
     */
    @Override
    public void startRecording(boolean streamingRecognition) {
        mVoiceEngine.startRecording(streamingRecognition);
    }

    @Override
    public void stopRecording() {
        mVoiceEngine.stopRecording();
    }

    /**
     * changVoice is passed on unchanged; the end of playback is reported through onPlayDone.
     */
    @Override
    public void playRecordedFile(String fileId, int changVoice) {
        mVoiceEngine.playFile(fileId, changVoice);
    }

    @Override
    public void setMaxMessageLength(int maxLength) {
        mVoiceEngine.setMaxMessageLength(maxLength);
    }

    /**
     * Math.max turns a negative engine result into 0, so callers get zero or more: -1 becomes 0,
     * while 1500 stays 1500 milliseconds.
     */
    @Override
    public int getVoiceFileDuration(String fileId) {
        return Math.max(mVoiceEngine.getFileDuration(fileId), 0);
    }

    /**
     * The recognised text arrives through onSpeechToText rather than as a return value.
     */
    @Override
    public void speechToText(String fileId, String voiceLanguage, String translateLanguage) {
        mVoiceEngine.speechToText(fileId, voiceLanguage, translateLanguage);
    }

    /**
     * The outcome comes through onEnterRoom with the engine's code rather than as a return value.
     */
    @Override
    public void enterRoom(String roomId, int roomType) {
        mVoiceEngine.enterRoom(roomId, roomType);
    }

    @Override
    public void exitRoom() {
        mVoiceEngine.exitRoom();
    }

    @Override
    public boolean isRoomEntered() {
        return mVoiceEngine.isRoomEntered();
    }

    @Override
    public int getRoomType() {
        return mVoiceEngine.getRoomType();
    }

    @Override
    public void changeRoomType(int roomType) {
        mVoiceEngine.changeRoomType(roomType);
    }

    @Override
    public int getMicState() {
        return mVoiceEngine.getMicState();
    }

    @Override
    public void enableMic(boolean enable) {
        mVoiceEngine.enableMic(enable);
    }

    @Override
    public boolean getAudioCaptureDeviceState() {
        return mVoiceEngine.isAudioCaptureDeviceEnabled();
    }

    @Override
    public void enableAudioCaptureDevice(boolean enable) {
        mVoiceEngine.enableAudioCaptureDevice(enable);
    }

    @Override
    public boolean getAudioSendEnabledState() {
        return mVoiceEngine.isAudioSendEnabled();
    }

    @Override
    public void enableAudioSend(boolean enable) {
        mVoiceEngine.enableAudioSend(enable);
    }

    /**
     * getMicLevel, getSendStreamLevel, getSpeakerLevel and getRecvStreamLevel all return the same
     * engine getLevel value, whatever the direction.
     */
    @Override
    public int getMicLevel() {
        return mVoiceEngine.getLevel();
    }

    @Override
    public int getSendStreamLevel() {
        return mVoiceEngine.getLevel();
    }

    @Override
    public void setMicVolume(int volume) {
        mVoiceEngine.setMicVolume(volume);
    }

    @Override
    public int getMicVolume() {
        return mVoiceEngine.getMicVolume();
    }

    @Override
    public void enableSpeaker(boolean enable) {
        mVoiceEngine.enableSpeaker(enable);
    }

    @Override
    public int getSpeakerState() {
        return mVoiceEngine.getSpeakerState();
    }

    @Override
    public void enableAudioPlayDevice(boolean enable) {
        mVoiceEngine.enableAudioPlayDevice(enable);
    }

    @Override
    public boolean getAudioPlayDeviceState() {
        return mVoiceEngine.isAudioPlayDeviceEnabled();
    }

    @Override
    public void enableAudioRecv(boolean enable) {
        mVoiceEngine.enableAudioRecv(enable);
    }

    @Override
    public boolean getAudioRecvState() {
        return mVoiceEngine.isAudioRecvEnabled();
    }

    @Override
    public int getSpeakerLevel() {
        return mVoiceEngine.getLevel();
    }

    /**
     * openId is not used; the result is the same single level the other level getters return.
     */
    @Override
    public int getRecvStreamLevel(String openId) {
        return mVoiceEngine.getLevel();
    }

    @Override
    public void setSpeakerVolume(int volume) {
        mVoiceEngine.setSpeakerVolume(volume);
    }

    @Override
    public int getSpeakerVolume() {
        return mVoiceEngine.getSpeakerVolume();
    }

    @Override
    public void enableLoopBack(boolean enable) {
        mVoiceEngine.enableLoopBack(enable);
    }

    /**
     * Each event method passes the engine's code and values unchanged to the matching callback
     * method, once mCallback is known not to be null.
     */
    @Override
    public void onRecordDone(int code, String fileId, int duration) {
        if (mCallback != null) {
            mCallback.LTBaseRecordingComplete(code, fileId, duration);
        }
    }

    @Override
    public void onPlayDone(int code, String fileId) {
        if (mCallback != null) {
            mCallback.LTBasePlayRecordedFileComplete(code, fileId);
        }
    }

    @Override
    public void onSpeechToText(int code, String fileId, String text) {
        if (mCallback != null) {
            mCallback.LTBaseSpeechToText(code, fileId, text);
        }
    }

    @Override
    public void onEnterRoom(int code, String roomId) {
        if (mCallback != null) {
            mCallback.LTBaseEnterRoomComplete(code, roomId);
        }
    }

    @Override
    public void onExitRoom(int code, String roomId) {
        if (mCallback != null) {
            mCallback.LTBaseExitRoomComplete(code, roomId);
        }
    }
}
