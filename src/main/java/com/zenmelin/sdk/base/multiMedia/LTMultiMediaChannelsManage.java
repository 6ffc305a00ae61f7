/*
 * Gives the game one entry point for voice features, backed by a channel object loaded by class
 * name. Each public method calls channel(), which loads the channel on first use, and forwards the
 * call only when a channel exists. Without one, actions return silently, int getters give 0,
 * boolean getters give false and the open-id getter gives null. unInit and the lifecycle methods
 * read the field directly, so they reach a channel only after some other call has loaded it.
 */
package com.zenmelin.sdk.base.multiMedia;

import android.app.Activity;

import com.zenmelin.sdk.base.channels.LTChannelsManage;
import com.zenmelin.sdk.utils.Log.Logs;

/**
 * 多媒体渠道管理
 * The voice channel its info class names is loaded at the first call, so a listener or open id set
 * before init is kept. Without a channel every call is a no-op and the getters answer 0 or false.
 */
public class LTMultiMediaChannelsManage {

    private static final String TAG = "LTMultiMediaChannelsManage -- ";
    /**
     * This class name goes to LTChannelsManage.newChannel. The voice support that is present
     * therefore depends entirely on what that name resolves to at runtime.
     */
    private static final String MultiMedia_Info = "com.zenmelin.android.channels.MultiMedia.Info.LTBase_Channels_Info";
    private static LTMultiMediaChannelsManage instance;
    /**
     * Null until channel() loads a channel successfully. After that the same instance serves every
     * call.
     */
    private LTMultiMediaChannelsInterface mMultiMedia_Base;

    private LTMultiMediaChannelsManage() {
    }

    /**
     * Created lazily. The second null check inside the class lock stops two threads from each
     * building an instance.
     */
    public static LTMultiMediaChannelsManage getInstance() {
        if (instance == null) {
            synchronized (LTMultiMediaChannelsManage.class) {
                if (instance == null) {
                    instance = new LTMultiMediaChannelsManage();
                }
            }
        }
        return instance;
    }

    /**
     * If newChannel returns null, the field stays null, so every later call tries to load the
     * channel again.
     */
    private LTMultiMediaChannelsInterface channel() {
        if (mMultiMedia_Base == null) {
            mMultiMedia_Base = (LTMultiMediaChannelsInterface) LTChannelsManage.newChannel(MultiMedia_Info);
        }
        return mMultiMedia_Base;
    }

    public void init(Activity activity) {
        Logs.i("LTBaseSDKLog", TAG + "init");
        if (channel() != null) {
            // Init comes from the base class. Because channel() has already run, a listener or
            // open id set before init was stored on this same object.
            mMultiMedia_Base.Init(activity);
        }
    }

    public void init(Activity activity, String appId) {
        init(activity);
        // Without a channel the app id is dropped and is not kept for a later load.
        if (mMultiMedia_Base != null) {
            mMultiMedia_Base.setAppId(appId);
        }
    }

    /**
     * This reads the field rather than calling channel(), so it never loads a channel just to
     * uninitialise it.
     */
    public void unInit(Activity activity) {
        if (mMultiMedia_Base != null) {
            mMultiMedia_Base.unInit();
        }
    }

    public void LTBaseMultiMediaListener(LTMultiMediaCallback callback) {
        if (channel() != null) {
            mMultiMedia_Base.setListener(callback);
        }
    }

    public void LTBaseMultiMediaSetOpenId(String openId) {
        if (channel() != null) {
            mMultiMedia_Base.setOpenId(openId);
        }
    }

    public String LTBaseMultiMediaGetOpenId() {
        // Null without a channel, unlike the int getters, which give 0.
        return channel() == null ? null : mMultiMedia_Base.getOpenId();
    }

    public void StartRecording() {
        if (channel() != null) {
            mMultiMedia_Base.startRecording(false);
        }
    }

    public void StartRecordingWithStreamingRecognition() {
        if (channel() != null) {
            mMultiMedia_Base.startRecording(true);
        }
    }

    public void StopRecording() {
        if (channel() != null) {
            mMultiMedia_Base.stopRecording();
        }
    }

    public void PlayRecordedFile(String fileId) {
        // A voice-change value of 0 is used for plain playback.
        PlayRecordedFileVoice(fileId, 0);
    }

    public void PlayRecordedFileVoice(String fileId, int changVoice) {
        if (channel() != null) {
            mMultiMedia_Base.playRecordedFile(fileId, changVoice);
        }
    }

    public void SetMaxMessageLength(int maxLength) {
        if (channel() != null) {
            mMultiMedia_Base.setMaxMessageLength(maxLength);
        }
    }

    public int LTVoiceGetVoiceFileDuration(String fileId) {
        return channel() == null ? 0 : mMultiMedia_Base.getVoiceFileDuration(fileId);
    }

    public void LTVoiceSpeechToText(String fileId) {
        // Both languages are null, and the channel decides what that means.
        LTVoiceSpeechToText(fileId, null, null);
    }

    public void LTVoiceSpeechToText(String fileId, String voiceLanguage, String translateLanguage) {
        if (channel() != null) {
            mMultiMedia_Base.speechToText(fileId, voiceLanguage, translateLanguage);
        }
    }

    public void LTBaseMultiMediaEnterRoom(String roomId, int roomType) {
        if (channel() != null) {
            mMultiMedia_Base.enterRoom(roomId, roomType);
        }
    }

    public void LTBaseMultiMediaExitRoom() {
        if (channel() != null) {
            mMultiMedia_Base.exitRoom();
        }
    }

    public boolean LTBaseMultiMediaIsRoomEntered() {
        // Short-circuit evaluation gives false without a channel and never calls into a null
        // field.
        return channel() != null && mMultiMedia_Base.isRoomEntered();
    }

    public int LTBaseMultiMediaGetRoomType() {
        return channel() == null ? 0 : mMultiMedia_Base.getRoomType();
    }

    public void LTBaseMultiMediaChangeRoomType(int roomType) {
        if (channel() != null) {
            mMultiMedia_Base.changeRoomType(roomType);
        }
    }

    public int LTBaseMultiMediaGetMicState() {
        return channel() == null ? 0 : mMultiMedia_Base.getMicState();
    }

    public void LTBaseMultiMediaEnableMic(boolean enable) {
        if (channel() != null) {
            mMultiMedia_Base.enableMic(enable);
        }
    }

    public boolean LTBaseMultiMediaGetAudioCaptureDeviceState() {
        return channel() != null && mMultiMedia_Base.getAudioCaptureDeviceState();
    }

    public void LTBaseMultiMediaEnableAudioCaptureDevice(boolean enable) {
        if (channel() != null) {
            mMultiMedia_Base.enableAudioCaptureDevice(enable);
        }
    }

    public boolean LTBaseMultiMediaGetAudioSendEnabledState() {
        return channel() != null && mMultiMedia_Base.getAudioSendEnabledState();
    }

    public void LTBaseMultiMediaEnableAudioSend(boolean enable) {
        if (channel() != null) {
            mMultiMedia_Base.enableAudioSend(enable);
        }
    }

    public int LTBaseMultiMediaGetMicLevel() {
        return channel() == null ? 0 : mMultiMedia_Base.getMicLevel();
    }

    public int LTBaseMultiMediaGetSendStreamLevel() {
        return channel() == null ? 0 : mMultiMedia_Base.getSendStreamLevel();
    }

    public void LTBaseMultiMediaSetMicVolume(int volume) {
        if (channel() != null) {
            mMultiMedia_Base.setMicVolume(volume);
        }
    }

    public int LTBaseMultiMediaGetMicVolume() {
        return channel() == null ? 0 : mMultiMedia_Base.getMicVolume();
    }

    public void LTBaseMultiMediaEnableSpeaker(boolean enable) {
        if (channel() != null) {
            mMultiMedia_Base.enableSpeaker(enable);
        }
    }

    public int LTBaseMultiMediaGetSpeakerState() {
        return channel() == null ? 0 : mMultiMedia_Base.getSpeakerState();
    }

    public void LTBaseMultiMediaEnableAudioPlayDevice(boolean enable) {
        if (channel() != null) {
            mMultiMedia_Base.enableAudioPlayDevice(enable);
        }
    }

    public boolean LTBaseMultiMediaGetAudioPlayDeviceState() {
        return channel() != null && mMultiMedia_Base.getAudioPlayDeviceState();
    }

    public void LTBaseMultiMediaEnableAudioRecv(boolean enable) {
        if (channel() != null) {
            mMultiMedia_Base.enableAudioRecv(enable);
        }
    }

    public boolean LTBaseMultiMediaGetAudioRecvState() {
        return channel() != null && mMultiMedia_Base.getAudioRecvState();
    }

    public int LTBaseMultiMediaGetSpeakerLevel() {
        return channel() == null ? 0 : mMultiMedia_Base.getSpeakerLevel();
    }

    public int LTBaseMultiMediaGetRecvStreamLevel(String openId) {
        return channel() == null ? 0 : mMultiMedia_Base.getRecvStreamLevel(openId);
    }

    public void LTBaseMultiMediaSetSpeakerVolume(int volume) {
        if (channel() != null) {
            mMultiMedia_Base.setSpeakerVolume(volume);
        }
    }

    public int LTBaseMultiMediaGetSpeakerVolume() {
        return channel() == null ? 0 : mMultiMedia_Base.getSpeakerVolume();
    }

    public void LTBaseMultiMediaEnableLoopBack(boolean enable) {
        if (channel() != null) {
            mMultiMedia_Base.enableLoopBack(enable);
        }
    }

    /**
     * The lifecycle forwards below use the field directly. They do nothing until some other call
     * has loaded the channel, and they never trigger loading.
     */
    public void onPause() {
        if (mMultiMedia_Base != null) {
            mMultiMedia_Base.onPause();
        }
    }

    public void onResume() {
        if (mMultiMedia_Base != null) {
            mMultiMedia_Base.onResume();
        }
    }

    public void onRestart() {
        if (mMultiMedia_Base != null) {
            mMultiMedia_Base.onRestart();
        }
    }

    public void onStop() {
        if (mMultiMedia_Base != null) {
            mMultiMedia_Base.onStop();
        }
    }

    public void Destroyed() {
        if (mMultiMedia_Base != null) {
            // The field is not cleared, so calls made after Destroyed still reach the same channel
            // object.
            mMultiMedia_Base.Destroyed();
        }
    }
}
