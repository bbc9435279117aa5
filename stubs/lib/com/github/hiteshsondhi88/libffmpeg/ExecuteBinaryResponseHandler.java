// Stand-in for FFmpeg-Android's ExecuteBinaryResponseHandler (served AAR's binary runs on Android only): the reports of FFmpeg.execute.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    /** One line of ffmpeg's output. */
    public void onProgress(String message) {
    }

    /** ffmpeg's whole output. */
    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
