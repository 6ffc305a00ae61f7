package com.zenmelin.sdk.base.multiMedia;

/**
 * Events of the voice channel; code 0 is success, any other code a failure.
 */
public interface LTMultiMediaCallback {

    /** A voice message was recorded; duration as LTVoiceGetVoiceFileDuration gives it. */
    void LTBaseRecordingComplete(int code, String fileId, int duration);

    void LTBasePlayRecordedFileComplete(int code, String fileId);

    /** Text of a recorded file, or of the streaming recognition. */
    void LTBaseSpeechToText(int code, String fileId, String text);

    void LTBaseEnterRoomComplete(int code, String roomId);

    void LTBaseExitRoomComplete(int code, String roomId);
}
