/*
 * The work runs on its own thread: the caller starts it and reads the results on the handler's
 * looper. stopExtract() may be called from any other thread; the volatile flag is checked before
 * each frame and again before each post. After a stop, the frame in progress may still be written
 * to disk, but it is not posted.
 */
package com.jalmerex.india.trimvideo;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import com.jalmerex.india.model.VideoEditInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes thumbnailsCount frames of the video, evenly from startPosition (ms) towards endPosition,
 * scales each to the given size, saves it as a JPEG in the output folder and posts it to the
 * handler as a VideoEditInfo (path and time in ms) with what = 0. A frame the retriever cannot
 * give is skipped.
 */
public class ExtractFrameWorkThread extends Thread {
    private final int mWidth, mHeight;
    private final Handler mHandler;
    private final String mVideoPath, mOutDir;
    private final long mStartPosition, mEndPosition;
    private final int mThumbnailsCount;
    private volatile boolean mStopped;

    public ExtractFrameWorkThread(int extractW, int extractH, Handler handler, String videoPath, String outDir,
                                  long startPosition, long endPosition, int thumbnailsCount) {
        mWidth = extractW;
        mHeight = extractH;
        mHandler = handler;
        mVideoPath = videoPath;
        mOutDir = outDir;
        mStartPosition = startPosition;
        mEndPosition = endPosition;
        mThumbnailsCount = thumbnailsCount;
    }

    @Override
    public void run() {
        // A count of zero or less returns before the retriever is opened; this also keeps the
        // division below from dividing by zero.
        if (mThumbnailsCount <= 0) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mVideoPath);
            new File(mOutDir).mkdirs();
            // Integer division keeps the end itself out of range: start 0, end 10000 and count 10
            // give 1000 ms and times 0 to 9000.
            long interval = (mEndPosition - mStartPosition) / mThumbnailsCount;
            for (int i = 0; i < mThumbnailsCount && !mStopped; i++) {
                long time = mStartPosition + i * interval;
                // getFrameAtTime takes microseconds, hence the * 1000. With OPTION_CLOSEST_SYNC
                // the image is the nearest sync frame, so it can come from a little before or
                // after the time that is reported.
                Bitmap frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    continue;
                }
                // The thumbnail is stretched to exactly this size, so the aspect ratio is not
                // kept.
                Bitmap thumb = Bitmap.createScaledBitmap(frame, mWidth, mHeight, true);
                // Files are named by their time, so a second run into the same folder overwrites
                // frames that fall at the same times.
                File file = new File(mOutDir, "frame_" + time + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
                VideoEditInfo info = new VideoEditInfo();
                info.path = file.getAbsolutePath();
                info.time = time;
                if (!mStopped) {
                    mHandler.sendMessage(mHandler.obtainMessage(0, info));
                }
            }
        } catch (Exception e) {
            // Any exception, such as a bad path or a failed write, ends the whole run; frames
            // posted before it stay delivered.
            e.printStackTrace();
        } finally {
            try {
                // The retriever is released in finally, whether the run ends normally, is stopped
                // or fails.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void stopExtract() {
        mStopped = true;
    }
}
