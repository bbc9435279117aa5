// Stand-in for FFmpeg-Android's LoadBinaryResponseHandler (served AAR's binary runs on Android only): the answer of FFmpeg.loadBinary.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    public void onSuccess() {
    }

    public void onFailure() {
    }
}
