// Stand-in for FFmpeg-Android's FFmpegCommandAlreadyRunningException (served AAR's binary runs on Android only).
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {
    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
