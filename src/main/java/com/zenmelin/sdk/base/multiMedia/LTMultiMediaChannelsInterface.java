/*
 * Defines the voice channel that LTMultiMediaChannelsManage loads by class name. The manager
 * forwards each public call to the matching method here. Results that arrive later, such as
 * recording, playback, speech to text and entering or leaving a room, go to the
 * LTMultiMediaCallback passed to setListener. The getters answer directly.
 */
package com.zenmelin.sdk.base.multiMedia;

import com.zenmelin.sdk.base.channels.LTBaseInterfaceClass;

/**
 * 多媒体(语音)渠道基类: voice messages, speech-to-text and voice rooms. Results reach the
 * LTMultiMediaCallback given with setListener.
 */
public abstract class LTMultiMediaChannelsInterface extends LTBaseInterfaceClass {
    public abstract void setAppId(String appId);
    /**
     * The manager calls this only on a channel that is already loaded, and it never loads one to
     * do so.
     */
    public abstract void unInit();
    public abstract void setListener(LTMultiMediaCallback callback);
    public abstract void setOpenId(String openId);
    public abstract String getOpenId();
    /**
     * The manager passes true from StartRecordingWithStreamingRecognition and false from
     * StartRecording.
     */
    public abstract void startRecording(boolean streamingRecognition);
    public abstract void stopRecording();
    /**
     * PlayRecordedFile passes 0 for changVoice, while PlayRecordedFileVoice passes the caller's
     * value through unchanged.
     */
    public abstract void playRecordedFile(String fileId, int changVoice);
    public abstract void setMaxMessageLength(int maxLength);
    public abstract int getVoiceFileDuration(String fileId);
    /**
     * The one-argument LTVoiceSpeechToText passes null for both languages, so implementations must
     * accept nulls here.
     */
    public abstract void speechToText(String fileId, String voiceLanguage, String translateLanguage);
    public abstract void enterRoom(String roomId, int roomType);
    public abstract void exitRoom();
    public abstract boolean isRoomEntered();
    public abstract int getRoomType();
    public abstract void changeRoomType(int roomType);
    public abstract int getMicState();
    public abstract void enableMic(boolean enable);
    public abstract boolean getAudioCaptureDeviceState();
    public abstract void enableAudioCaptureDevice(boolean enable);
    public abstract boolean getAudioSendEnabledState();
    public abstract void enableAudioSend(boolean enable);
    public abstract int getMicLevel();
    public abstract int getSendStreamLevel();
    public abstract void setMicVolume(int volume);
    public abstract int getMicVolume();
    public abstract void enableSpeaker(boolean enable);
    public abstract int getSpeakerState();
    public abstract void enableAudioPlayDevice(boolean enable);
    public abstract boolean getAudioPlayDeviceState();
    public abstract void enableAudioRecv(boolean enable);
    public abstract boolean getAudioRecvState();
    public abstract int getSpeakerLevel();
    /**
     * Unlike the other level getters, this one is per member and is keyed by that member's open
     * id.
     */
    public abstract int getRecvStreamLevel(String openId);
    public abstract void setSpeakerVolume(int volume);
    public abstract int getSpeakerVolume();
    public abstract void enableLoopBack(boolean enable);
}
