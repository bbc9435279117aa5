/*
 * Lets the user trim a video and pick a playback speed, then produces a muted copy and opens the
 * editing screen with it. onCreate reads the source path and duration limits from the intent,
 * configures the trimmer through resetVideoTrimmer, builds the speed options and loads the FFmpeg
 * binary. When the trimmer reports a result, getResult runs SaveThread, which either mutes the
 * trimmed file directly at speed 1 or first re-times it with EpEditor and then mutes that output.
 * The shared mDialog field holds whichever loading or progress dialog is currently open, so each
 * failure path can hide it.
 */
package com.jalmerex.india.Camera;

import Jni.VideoUitls;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.jalmerex.india.Camera.adapter.SpeedSelectorAdpater;
import com.jalmerex.india.R;
import com.jalmerex.india.helper.FileUtils;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.util.DialogAlertConfirm;
import com.jalmerex.india.util.DisplayMetricsHandler;
import com.jalmerex.india.util.EqualSpacingItemDecoration;
import com.jalmerex.india.videoTrimmer.HgLVideoTrimmer;
import com.jalmerex.india.videoTrimmer.interfaces.OnHgLVideoListener;
import com.jalmerex.india.videoTrimmer.interfaces.OnTrimVideoListener;

import java.io.File;
import java.util.ArrayList;

public class NewVideoTrimmerActivity extends BaseActivity implements OnHgLVideoListener, OnTrimVideoListener {

    /**
     * Static and shared by all instances; assigned only by initialize, which must run before
     * executeCmd is used.
     */
    static FFmpeg ffmpeg;
    public HgLVideoTrimmer mVideoTrimmer;
    private String fromKey = "", fromValue = "", isFrom = "";
    /**
     * Index 2 is the "1.0" entry of speedList, matching the initial selectedSpeed of 1.
     */
    public int mSelectedspeedPos = 2;
    private int maxDuration = 10;
    private String trmmedVideoPath;
    private String path = "";
    public float selectedSpeed = 1;
    private RecyclerView rvSpeedList;
    public ArrayList<String> speedList = new ArrayList();
    /**
     * Caps both trim limits and decides whether the 2x and 3x options are offered.
     */
    private int videoTotalDuration = 0;


    @Override

    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trimmer2);
        // Output location the trimmer writes the cut clip to; its Uri comes back through
        // getResult.
        trmmedVideoPath = FileUtils.getCroppedVideoPath(this);
        Intent extraIntent = getIntent();
        if (extraIntent != null) {
            isFrom = getIntent().getStringExtra("isFrom");
            fromKey = getIntent().getStringExtra("fromKey");
            fromValue = getIntent().getStringExtra("fromValue");
            path = extraIntent.getStringExtra("EXTRA_VIDEO_PATH");
            maxDuration = extraIntent.getIntExtra("VIDEO_MAX_DURATION", 10);
            videoTotalDuration = extraIntent.getIntExtra("VIDEO_TOTAL_DURATION", 10);

            LogUtil.w("onSaveClicked", "*************maxDuration :" + maxDuration + "\tvideoTotalDuration: " + videoTotalDuration);
        }


        mVideoTrimmer = findViewById(R.id.timeLine);

        // Runs while selectedSpeed is still 1, so the trimmer starts with the unscaled limits.
        resetVideoTrimmer(true);


        rvSpeedList = findViewById(R.id.rvSpeedList);


        rvSpeedList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        rvSpeedList.addItemDecoration(new EqualSpacingItemDecoration(DisplayMetricsHandler.dp2Px((int) getResources().getDimension(R.dimen._4sdp)), 0));


        // The 2.0 option appears only when the whole video is at least 10000 long, and 3.0 only at
        // 15000 or more. "3.0 " still parses, because Float.parseFloat trims surrounding
        // whitespace.
        speedList.add("0.1");
        speedList.add("0.5");
        speedList.add("1.0");
        if (videoTotalDuration >= 10000) {
            speedList.add("2.0");
        }
        if (videoTotalDuration >= 15000) {
            speedList.add("3.0 ");
        }
        SpeedSelectorAdpater speedSelectorAdpater = new SpeedSelectorAdpater(this, mSelectedspeedPos, speedList, new SpeedSelectorAdpater.OnSpeedSelectorListener() {
            @Override
            public void onSelectspeed(String speedType, int position) {
                // The speed is stored on every tap, but the trimmer is rebuilt only when the
                // position actually changes; the reset passes false so that resetMetaData runs.
                selectedSpeed = Float.parseFloat(speedList.get(position));
                if (mSelectedspeedPos != position) {
                    mSelectedspeedPos = position;
                    resetVideoTrimmer(false);
                }
            }
        });
        rvSpeedList.setAdapter(speedSelectorAdpater);
        speedSelectorAdpater.notifyDataSetChanged();

        // Loads the FFmpeg binary used later by openNextActiivty; loading happens asynchronously
        // and its success callback does nothing.
        initialize(this);
    }

    /**
     * Recomputes the max and min trim lengths for the current selectedSpeed, then rebinds
     * listeners, destination and source. Every step is skipped when the timeline view was not
     * found.
     */
    public void resetVideoTrimmer(boolean isFirstInit) {
        if (mVideoTrimmer != null) {
            int calMaxDuration = (int) getCalculatedMaxSpeed(maxDuration);
            mVideoTrimmer.setMaxDuration(calMaxDuration);
            // The minimum is always derived from 5000; for example, at speed 1 this becomes 5000 +
            // 100 = 5100, or less if the video is shorter.
            int calMinDuration = (int) getCalculatedMinSpeed(5000);
            LogUtil.e("TAG", "RESET maxDuration = " + maxDuration + "\t calMaxDuration=>" + calMaxDuration + "\t calMinDuration=>" + calMinDuration);
            mVideoTrimmer.setMinDuration(calMinDuration);
            mVideoTrimmer.setOnTrimVideoListener(this);
            mVideoTrimmer.setOnHgLVideoListener(this);
            mVideoTrimmer.setDestinationPath(trmmedVideoPath);


            mVideoTrimmer.setVideoURI(Uri.parse(path));

            mVideoTrimmer.setVideoInformationVisibility(true);

            if (!isFirstInit)
                mVideoTrimmer.resetMetaData();
        }
    }


    @Override
    public void onTrimStarted() {
        // Keeps the loading dialog in mDialog so getResult or onError can hide it.
        mDialog = GlobalData.ShowLoading(this);
    }

    @Override
    public void getResult(final Uri uri) {
        // After a fixed 1000 delay on the main thread, the loading dialog is closed and SaveThread
        // is run on the main thread; it is a Runnable, not a new thread. Its constructor then
        // opens a progress dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GlobalData.HideDialog(mDialog);
                        runOnUiThread(new SaveThread(uri.getPath()));
                    }
                }, 1000);


            }
        });
    }


    @Override
    public void cancelAction() {
        // Cancelling goes through the same exit confirmation as the back button.
        onBackPressed();
    }

    @Override
    public void onError(final String message) {
        // The dialog is hidden before the toast, which is posted to the UI thread because this
        // callback may arrive off it.
        GlobalData.HideDialog(mDialog);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NewVideoTrimmerActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onVideoPrepared() {

    }


    /**
     * Uses the application context so the FFmpeg singleton does not hold this activity. On
     * unsupported devices the failure is logged and a toast is shown, but ffmpeg stays assigned.
     */
    public static void initialize(Context context) {
        ffmpeg = FFmpeg.getInstance(context.getApplicationContext());
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                }
            });
        } catch (FFmpegNotSupportedException e) {
            Log.e("Tagvideo", "FFmpeg not supported on this device", e);
            Toast.makeText(context.getApplicationContext(), "Video processing is not supported on this device", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * An empty command array does nothing. If a command is already running, the exception is
     * caught and this call has no effect. On success the editing screen receives videoPath plus
     * the origin extras, and "audiofile" is set to fromValue only when isFrom matches the soundId
     * string.
     */
    private void executeCmd(String cmd[], final String videoPath) {
        try {

            if (cmd.length != 0) {
                ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onSuccess(String message) {
                        Log.e("Tagvideo", "onSuccess==" + message);
                        Intent intent = new Intent(NewVideoTrimmerActivity.this, VideoEditingActivity.class);
                        intent.putExtra("path", videoPath);
                        intent.putExtra("isFrom", isFrom);
                        intent.putExtra("fromKey", fromKey);
                        intent.putExtra("fromValue", fromValue);

                        if (isFrom.equals(getString(R.string.soundId)))
                            intent.putExtra("audiofile", fromValue);
                        else
                            intent.putExtra("audiofile", "");


                        startActivity(intent);


                    }

                    @Override
                    public void onProgress(String message) {
                        super.onProgress(message);

                        Log.e("Tagvideo", "onProgress==" + message);


                    }

                    @Override
                    public void onFailure(String message) {

                        Log.e("Tagvideo", "onFailure==" + message);
                        // A failed FFmpeg run hides the current dialog and shows a generic
                        // message, staying on this screen.
                        GlobalData.HideDialog(mDialog);
                        Toast.makeText(NewVideoTrimmerActivity.this, "Failed to process video", Toast.LENGTH_LONG).show();

                    }
                });
            }
        } catch (FFmpegCommandAlreadyRunningException e) {
        }
    }


    /**
     * Writes an audio-free copy of videoPath to the muted path: -y overwrites any old file, "-c
     * copy" copies streams without re-encoding and -an drops audio. That muted path is what the
     * next screen receives.
     */
    public void openNextActiivty(String videoPath) {

        GlobalData.ShowProgress(this);
        String vCMD = "-i" + videoPath + "-c copy" + "-an" + videoPath;//mute setting that removes the audio
        executeCmd(new String[]{"-y", "-i", videoPath, "-c", "copy", "-an", FileUtils.getMutedvideoPath(this)}, FileUtils.getMutedvideoPath(this));


    }

    /**
     * Holds the paths for one save. Its constructor opens a progress dialog, stored in mDialog,
     * that stays up until FFmpeg or EpEditor fails.
     */
    public class SaveThread implements Runnable {
        NewVideoTrimmerActivity activity;
        String originalVideo = "";
        File noSoundVideoFile;
        File extractedAudioFile;
        String tempVideoPath = "";
        SaveThread saveThread;

        public SaveThread(String path1) {
            LogUtil.e("TAG", "SaveThread2: run  ");
            this.activity = NewVideoTrimmerActivity.this;
            saveThread = this;
            this.originalVideo = path1;
            this.tempVideoPath = originalVideo;
            noSoundVideoFile = new File(FileUtils.getMutedvideoPath(NewVideoTrimmerActivity.this));
            this.extractedAudioFile = new File(FileUtils.getExtractedAudioPath(NewVideoTrimmerActivity.this));
            mDialog = GlobalData.ShowProgress(NewVideoTrimmerActivity.this);
        }


        @Override
        public void run() {
            // At speed 1 re-timing is skipped and the trimmed file is muted directly. Any other
            // speed first produces a re-timed file.
            if (selectedSpeed == 1)
                openNextActiivty(originalVideo);
            else
                runOnUiThread(new videospeedManag(tempVideoPath));

        }

        /**
         * Builds an FFmpeg command string that re-times videoPath into the managed-speed path.
         */
        class videospeedManag implements Runnable {
            String videoPath = "";

            public videospeedManag(String videoPath) {
                this.videoPath = videoPath;

            }

            @Override
            public void run() {
                // Reassigning originalVideo to the speed output means onSuccess mutes the re-timed
                // file, not the trimmed one.
                originalVideo = FileUtils.getManagedSpeedVideoPath(NewVideoTrimmerActivity.this);
                String setSpeed = " -y -preset ultrafast ";
                // setpts scales video timestamps. PTS/0.5 doubles the duration and PTS/2.0 halves
                // it, while atempo changes audio speed by the same factor. The 0.1 option
                // stretches video 3x (3.0*PTS), while the chained audio factors multiply to 0.5 ×
                // 0.65 = 0.325. For 3.0, the audio factors multiply to 2 × 1.5 = 3. The initial "
                // -y -preset ultrafast " is appended in the 0.1, 0.5 and 2.0 branches; the last
                // two branches write it out themselves.
                if (selectedSpeed == 0.1f)
                    setSpeed = "-i " + videoPath + " -vf setpts=3.0*PTS -af atempo=0.5,atempo=0.65 -max_muxing_queue_size 1024" + setSpeed + originalVideo;
                else if (selectedSpeed == 0.5f)
                    setSpeed = "-i " + videoPath + " -filter_complex [0:v]setpts=PTS/0.5[v];[0:a]atempo=0.5[a] -map [v] -map [a]" + setSpeed + originalVideo;
                else if (selectedSpeed == 2.0f)
                    setSpeed = "-i " + videoPath + " -filter_complex [0:v]setpts=PTS/2.0[v];[0:a]atempo=2.0[a] -map [v] -map [a]" + setSpeed + originalVideo;
                else if (selectedSpeed == 3.0f)
                    setSpeed = "-i " + videoPath + " -vf setpts=PTS/3.0 -af atempo=2,atempo=1.5 -y -preset ultrafast " + originalVideo;
                else
                    setSpeed = "-i " + videoPath + " -filter_complex [0:v]setpts=PTS/1.0[v];[0:a]atempo=1.0[a] -map [v] -map [a] -y -preset ultrafast " + originalVideo;
                LogUtil.e("CMD", "Command==>" + setSpeed);
                // The input's duration is passed so EpEditor can report progress for this command.
                EpEditor.execCmd(setSpeed, VideoUitls.getDuration(videoPath), new OnEditorListener() {
                    @Override
                    public void onSuccess() {//speeded video success.
                        openNextActiivty(originalVideo);

                    }

                    @Override
                    public void onFailure() {
                        LogUtil.e("TAG", "run: video speeded fail==>");
                        // A failed re-time only hides the dialog; no message is shown and the user
                        // stays on this screen.
                        GlobalData.HideDialog(mDialog);
                    }

                    @Override
                    public void onProgress(final float progress) {
                        LogUtil.e("TAG", "onProgress:==>" + "" + progress);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //Print current progress.
                                int checkvalue = (int) (progress * 100);

                                // Progress is scaled to a percentage, and only values in 0..100
                                // reach the progress dialog; for example, 0.42 becomes 42.
                                if (checkvalue >= 0 && checkvalue <= 100)
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            int progre = (int) (progress * 100);
                                            GlobalData.SetProgress(progre);
                                        }
                                    });
                            }
                        });
                    }

                });


            }
        }


    }


    /**
     * Results from launched screens are only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.e("tg", "resultCode = " + resultCode + " data " + data);
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so the screen closes only after "yes", which hides the dialog
        // and releases the trimmer before finishing. "No" leaves everything as it was.
        new DialogAlertConfirm(NewVideoTrimmerActivity.this, getString(R.string.alert_exit_video_trim), getString(R.string.no), getString(R.string.yes), new DialogAlertConfirm.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick() {
                GlobalData.HideDialog(mDialog);
                mVideoTrimmer.destroy();
                NewVideoTrimmerActivity.this.finish();
            }

            @Override
            public void onNegativeClick() {

            }
        });
    }

    /**
     * Scales the limit by the selected speed using integer arithmetic, then adds 50 and caps it at
     * the video length. For example, 15000 at speed 0.5 gives 15000 / 2 = 7500, then 7550. At
     * speed 0.1, 10000 / 3 truncates to 3333, then 3383.
     */
    private float getCalculatedMaxSpeed(int maximumTimeOut) {
        float value = maximumTimeOut;
        if (selectedSpeed == 0.1f)
            value = maximumTimeOut / 3;
        else if (selectedSpeed == 0.5f)
            value = maximumTimeOut / 2;
        else if (selectedSpeed == 2.0f)
            value = maximumTimeOut * 2;
        else if (selectedSpeed == 3.0f)
            value = maximumTimeOut * 3;
        value = value + 50;
        if (value > videoTotalDuration)
            value = videoTotalDuration;
        LogUtil.e("TAG", "getCalculatedMaxSpeed  videoTotalDuration =>" + videoTotalDuration + "\tselectedSpeed==>" + selectedSpeed + "      maximumTimeOut: ==>" + maximumTimeOut + "  value==>" + value);
        return value;
    }


    private float getCalculatedMinSpeed(int minimumtimeout) {
        float value = minimumtimeout;
        if (selectedSpeed == 0.1f)
            value = minimumtimeout / 3;
        else if (selectedSpeed == 0.5f)
            value = minimumtimeout / 2;
        else if (selectedSpeed == 2.0f)
            value = minimumtimeout * 2;
        else if (selectedSpeed == 3.0f)
            value = minimumtimeout * 3;
        // Snaps the scaled minimum up to 2000, 3000 or 5000, leaves values of 5000 or more as they
        // are, then adds 100 and caps at the video length. For example, 5000 at speed 0.1 gives
        // 1666, then 2000, then 2100; at speed 0.5 it gives 2500, then 3000, then 3100.
        if (value < 2000)
            value = 2000;
        else if (value < 3000)
            value = 3000;
        else if (value < 5000)
            value = 5000;

        value = value + 100;
        if (value > videoTotalDuration)
            value = videoTotalDuration;
        LogUtil.e("TAG", "getCalculatedMinSpeed selectedSpeed==>" + selectedSpeed + "      maximumTimeOut: ==>" + minimumtimeout + "  value==>" + value);
        return value;
    }
}
