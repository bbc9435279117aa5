// Stand-in for EZFilter's RecordableRender (not served by Maven): records the camera picture into an mp4 written by Debian's ffmpeg.
package cn.ezandroid.ezfilter.media.record;

import android.util.Log;

import cn.ezandroid.ezfilter.core.GLRender;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The recording shows what the stand-in camera shows, a plain gray picture, with a silent sound track
 * when sound is recorded, for as long as the recording ran by the wall clock.
 */
public class RecordableRender extends GLRender {
    private final String mOutputPath;
    private final boolean mRecordVideo;
    private final boolean mRecordAudio;
    private IRecordListener mRecordListener;
    private boolean mRecording;
    private long mStartNanos;

    public RecordableRender(String outputPath, boolean recordVideo, boolean recordAudio, int width, int height) {
        mOutputPath = outputPath;
        mRecordVideo = recordVideo;
        mRecordAudio = recordAudio;
        mWidth = width;
        mHeight = height;
    }

    public void setRecordListener(IRecordListener recordListener) {
        mRecordListener = recordListener;
    }

    public synchronized boolean isRecording() {
        return mRecording;
    }

    /** False when it is already recording. */
    public synchronized boolean startRecording() {
        if (mRecording) {
            return false;
        }
        mRecording = true;
        mStartNanos = System.nanoTime();
        if (mRecordListener != null) {
            mRecordListener.onStart();
        }
        return true;
    }

    /** Writes the output file before it returns. */
    public synchronized void stopRecording() {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        double seconds = (System.nanoTime() - mStartNanos) / 1e9;
        if (mRecordListener != null) {
            mRecordListener.onStop();
        }
        List<String> command = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-y"));
        if (mRecordVideo) {
            command.addAll(Arrays.asList("-f", "lavfi", "-i", "color=c=gray:s=" + mWidth + "x" + mHeight + ":r=30"));
        }
        if (mRecordAudio) {
            command.addAll(Arrays.asList("-f", "lavfi", "-i", "anullsrc=r=44100:cl=stereo"));
        }
        command.addAll(Arrays.asList("-t", String.format(Locale.US, "%.3f", seconds), "-c:v", "libx264",
                "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", mOutputPath));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
            if (process.waitFor() != 0) {
                Log.e("RecordableRender", "ffmpeg could not write " + mOutputPath);
            }
        } catch (Exception e) {
            Log.e("RecordableRender", "ffmpeg could not run", e);
        }
        if (mRecordListener != null) {
            mRecordListener.onFinish();
        }
    }
}
