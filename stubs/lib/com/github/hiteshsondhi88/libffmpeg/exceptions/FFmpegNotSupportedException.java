// Stand-in for FFmpeg-Android's FFmpegNotSupportedException (served AAR's binary runs on Android only): no ffmpeg can run here.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
