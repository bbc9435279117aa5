/*
 * The view builds its whole layout in code. Seek bar progress is the range start in ms, and
 * onPrepared supplies the duration that sets the bar's maximum. getEnd() derives the end from the
 * start, the maximum duration and the duration, and trim() turns start and end into an FFmpeg
 * command. The minimum duration is read only in resetMetaData(), so it takes effect when it is set
 * before the video is prepared or when resetMetaData() is called again.
 */
package com.jalmerex.india.videoTrimmer;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.jalmerex.india.videoTrimmer.interfaces.OnHgLVideoListener;
import com.jalmerex.india.videoTrimmer.interfaces.OnTrimVideoListener;

import java.io.File;
import java.util.Locale;

/**
 * Trimming view: the video plays in a VideoView, a seek bar picks where the kept range starts and
 * the range runs for the maximum duration (cut short by the video's end, never shorter than the
 * minimum). Save cuts that range with the FFmpeg library into the destination path and hands it back as a
 * file Uri; Cancel asks the listener to leave.
 */
public class HgLVideoTrimmer extends FrameLayout {
    private final VideoView mVideoView;
    private final TextView mInfo;
    private final SeekBar mStartBar;
    private OnTrimVideoListener mOnTrimVideoListener;
    private OnHgLVideoListener mOnHgLVideoListener;
    private Uri mSrc;
    private String mDestination;
    /**
     * Both are in ms. mMaxDuration starts at 0, so until it is set the range ends where it starts.
     */
    private int mMaxDuration, mMinDuration;
    /**
     * In ms; 0 until the player has prepared the video, and then the range is not cut at the end
     * (ffmpeg stops at the end of the input by itself).
     */
    private int mDuration;
    /**
     * The range start in ms, kept equal to the seek bar's progress.
     */
    private int mStart;

    public HgLVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        // The VideoView fills the frame; the panel is added after it, so it is drawn over the
        // video at the bottom.
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0x80000000);
        mInfo = new TextView(context);
        mInfo.setTextColor(Color.WHITE);
        panel.addView(mInfo);
        mStartBar = new SeekBar(context);
        panel.addView(mStartBar);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        // Width 0 with weight 1 on both buttons splits the row evenly.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button save = new Button(context);
        save.setText(android.R.string.ok);
        buttons.addView(save, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        panel.addView(buttons);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTrimVideoListener != null) mOnTrimVideoListener.cancelAction();
            }
        });
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trim();
            }
        });
        mStartBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mStart = progress;
                updateInfo();
                // Only a drag seeks the video; programmatic changes, such as setMax clamping the
                // progress, only update the text.
                if (fromUser) mVideoView.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mDuration = mp.getDuration();
                resetMetaData();
                // Playback begins at the current range start instead of at 0.
                mVideoView.seekTo(mStart);
                mVideoView.start();
                if (mOnHgLVideoListener != null) mOnHgLVideoListener.onVideoPrepared();
            }
        });
        updateInfo();
    }

    public void setMaxDuration(int maxDuration) {
        mMaxDuration = maxDuration;
    }

    public void setMinDuration(int minDuration) {
        mMinDuration = minDuration;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        mOnTrimVideoListener = listener;
    }

    public void setOnHgLVideoListener(OnHgLVideoListener listener) {
        mOnHgLVideoListener = listener;
    }

    public void setDestinationPath(String destination) {
        mDestination = destination;
    }

    public void setVideoURI(Uri uri) {
        mSrc = uri;
        mVideoView.setVideoURI(uri);
    }

    public void setVideoInformationVisibility(boolean visible) {
        mInfo.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Applies the current minimum and maximum to the start bar and the shown range.
     */
    public void resetMetaData() {
        // Keeps a start at least the minimum before the end: duration 30000 and minimum 3000 give
        // a maximum of 27000. At 27000, with a maximum duration of 15000, the range ends at 30000
        // and lasts 3 s.
        mStartBar.setMax(Math.max(0, mDuration - mMinDuration));
        // setMax may have clamped the progress, so mStart is read back from the bar.
        mStart = mStartBar.getProgress();
        updateInfo();
    }

    public void destroy() {
        mVideoView.stopPlayback();
    }

    private int getEnd() {
        // For example, start 5000, maximum 15000 and duration 12000 give an end of 12000, a 7 s
        // range.
        int end = mStart + mMaxDuration;
        return mDuration > 0 ? Math.min(end, mDuration) : end;
    }

    private void updateInfo() {
        mInfo.setText(String.format(Locale.US, "%.1f s - %.1f s", mStart / 1000f, getEnd() / 1000f));
    }

    private static String seconds(int ms) {
        // Three decimals for FFmpeg, e.g. 5000 gives "5.000"; Locale.US keeps the decimal point a
        // dot.
        return String.format(Locale.US, "%.3f", ms / 1000f);
    }

    private void trim() {
        if (mOnTrimVideoListener == null) {
            return;
        }
        if (mSrc == null || mDestination == null) {
            mOnTrimVideoListener.onError("No video to trim");
            return;
        }
        // -ss comes before -i, so it seeks in the input; -t is a length, not an end time; -y
        // overwrites an existing file. The Uri's path part is passed as the input file.
        String[] cmd = {"-y", "-ss", seconds(mStart), "-i", mSrc.getPath(),
                "-t", seconds(getEnd() - mStart), "-preset", "ultrafast", mDestination};
        mVideoView.pause();
        mOnTrimVideoListener.onTrimStarted();
        // getAbsoluteFile gives even a relative destination a parent folder to create.
        new File(mDestination).getAbsoluteFile().getParentFile().mkdirs();
        try {
            // execute returns at once and the callbacks come later; starting while another command
            // runs throws, which is reported through onError.
            FFmpeg.getInstance(getContext()).execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    mOnTrimVideoListener.getResult(Uri.fromFile(new File(mDestination)));
                }

                @Override
                public void onFailure(String message) {
                    mOnTrimVideoListener.onError(message);
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            mOnTrimVideoListener.onError(e.getMessage());
        }
    }
}
