/*
 * Lets the user preview a freshly recorded video with an optional added music track, balance the
 * two volumes, place animated stickers and pick a cover, then renders the result and opens the
 * upload screen. Preview starts in resetMedia. Its prepared callback starts the VideoView, builds
 * a separate MediaPlayer for the music, and starts a 50 ms timer that keeps the music at the
 * video's position. A 100 ms CountDownTimer chain meanwhile flips every sticker to its next frame.
 * Shared state lives in fields: mAddedAudioPath (empty means no music), the two volumes,
 * stickerlist, mCoverPath, and the isClickOnNext gate that blocks input while a save runs. On
 * Next, SaveThread screenshots the sticker layer into six frames, overlays them on the video,
 * mixes the audio with ffmpeg, optionally re-encodes the music, and passes the paths to
 * VideoUploadAndShareActivity.
 */
package com.jalmerex.india.Camera;

import Jni.VideoUitls;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ezandroid.ezfilter.media.util.MediaUtil;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sdsmdg.tastytoast.TastyToast;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.activity.SongWithTabActivity;
import com.jalmerex.india.adapter.StickerAdapter;
import com.jalmerex.india.helper.FileUtils;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.TinyDB;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.EffectModel;
import com.jalmerex.india.model.EffectRowModel;
import com.jalmerex.india.model.EmojiModel;
import com.jalmerex.india.model.ErrorPojoClass;
import com.jalmerex.india.model.MusicTrimModel;
import com.jalmerex.india.model.StickerTypeModel;
import com.jalmerex.india.util.DialogAlertConfirm;
import com.jalmerex.india.util.DisplayMetricsHandler;
import com.jalmerex.india.util.EqualSpacingItemDecoration;
import com.jalmerex.india.util.HelperLovePhotoGIf;
import com.jalmerex.india.view.StickerViewAnimated;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that a single onClick switch serves every button registered
 * in initView. Nearly every user-facing handler first checks isClickOnNext, so input is ignored
 * while a save is in progress or after exit has been confirmed.
 */
public class VideoEditingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Repeating timer created by startTimer that copies the video position onto the seek bar, the
     * time labels and the music player. startTimer replaces it on each call, and cancelTimer
     * cancels it and sets it to null.
     */
    private Timer mTimer;
    /**
     * The VideoView's own MediaPlayer, captured in the prepared callback so the original-sound
     * slider can change its volume live. It is null until the first preparation completes, which
     * is why the slider checks it.
     */
    public MediaPlayer mPlayerVideo;
    /**
     * Independent player for the added music track. setUpAudiioPlayerAdded rebuilds it, startTimer
     * and the main seek bar keep it in step with the video, and releaseEveryThing releases it and
     * sets it to null.
     */
    public MediaPlayer mPlayerAdded;

    private ImageView iv_adjust_sound, iv_close_adjust, iv_trim_music;
    /**
     * Volumes range from 0 to 1 and are set from the sliders as progress × 0.01, so a slider at 50
     * gives 0.5. They feed both the live players and the ffmpeg volume filters written by
     * SubThread3, so the saved mix matches what the user heard.
     */
    public float originalSoundVol = 1f;
    public float addedSoundVol = 1f;

    public VideoView mVideoView;
    /**
     * Gate raised when Next starts a save or exit is confirmed. It is lowered again by
     * openNextActiivty or ErrorThread, and while it is true the click handlers and playMedia do
     * nothing.
     */
    public boolean isClickOnNext = false;

    /**
     * Each flag is set the first time the user drags the matching slider. playSelectedNewAudio
     * resets a volume to 0.5 only while its flag is still false, so a user's own choice is kept.
     */
    public boolean isEditedAddedsound = false;
    public boolean isEditedOriginalsound = false;

    /**
     * True when the intent's isFrom extra equals the soundId string. It makes the music label show
     * GlobalData.songName, and it stops SubThread3 from asking for the mixSound pass.
     * onActivityResult clears it when new music is picked.
     */
    public boolean isFromSoundId = false;

    /**
     * Launch origin copied from the intent and passed unchanged to the upload screen. It is reset
     * to the home string with an empty key and value once the user replaces the music.
     */
    private String isFrom = "";
    private String fromKey = "";
    private String fromValue = "";

    /**
     * Selects which sticker list getAllStickersOffLine shows and its column count: 3 for GIF
     * stickers, 6 for emoji.
     */
    public boolean isGif = false;

    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static VideoEditingActivity videoEditingActivity;
    /**
     * Decides whether Next may proceed. It is true when the source video has an audio track or
     * when music arrived with the intent or was picked later; when false, Next shows the no-sound
     * alert instead of saving.
     */
    private boolean isOriginalVideoHasAudio = false;
    public Context mContext;
    public FrameLayout frmae_control;
    /**
     * File paths of the six rendered sticker-layer frames, filled by SaveThread. SubThread5 reads
     * the folder of the first entry as the image-sequence input.
     */
    public ArrayList<String> stickPathList;
    /**
     * Holds the six sticker-layer screenshots only between capture and saving to disk. SaveThread
     * clears it before and after use.
     */
    public ArrayList<Bitmap> bitmapList = new ArrayList<>();

    public ImageView iv_play_pause;
    private ImageView iv_beauty;
    public TextView mTvelapsedTime, mTvtotalTime;
    public SeekBar mSeekBar, seek_original_sound, seek_added_sound;

    private TextView tv_music_name;
    private RecyclerView mRecyclerColorFilter;
    private RecyclerView rvStickerList;
    /**
     * Holds only the newest link of the sticker animation chain, so cancelling this field stops
     * the whole chain.
     */
    public CountDownTimer countDownTimer;
    private TextView tv_filter_name;
    /**
     * Still emoji stickers, each stored with its single file repeated six times. An empty list is
     * what makes openSticker download the set again.
     */
    public ArrayList<StickerTypeModel> emojiStickerList = new ArrayList<>();
    private TextView tv_no_stiker;
    private TextView tv_emoji_sticker;
    private TextView tv_gif_sticker;
    private View v_emoji_sticker;
    private View v_gif_sticker;
    public RelativeLayout sticker_holder_layout;

    /**
     * Kept so getAllStickersOffLine can remove the previous spacing decoration before adding a new
     * one. Without this, the gaps would grow every time the sticker tab is reopened.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Source video path from the intent's path extra. resetMedia plays it, capture takes the cover
     * from it, and the save pipeline renders from it.
     */
    public String vidPath = "";

    String finalAudioPath = "";
    /**
     * Destination of the ffmpeg audio-mix pass, from FileUtils.getFinalVideoSavePath. It is
     * computed once in setUpData.
     */
    public String finalVideoPath = "";
    /**
     * Readiness flags for the two players. resetMedia clears both and starts the two players
     * together only when both are true.
     */
    public boolean isVideoPrepared = false;
    public boolean isAddAudPrepared = false;
    public TinyDB tinyDB;

    /**
     * Length of the song picked in SongWithTabActivity, in milliseconds, as the 60000 check in
     * checkSelectedMusicDuration implies.
     */
    long selectedMusicDuration;
    /**
     * Starts true and is set true again whenever music is picked. While it is true,
     * enableDisableTrim keeps the trim button hidden.
     */
    private boolean isAddedSounundFromSongId = true;
    /**
     * Path of the added music; the empty string means none. It starts from the audiofile extra, is
     * replaced by the local copy after a pick, and is cleared by mixSound when re-encoding fails.
     */
    public String mAddedAudioPath = "";
    private String mOriginalVideoPath = "";
    /**
     * Cover JPEG path, set by SaveAsync only after a successful write. openNextActiivty refuses to
     * continue while it is empty.
     */
    public String mCoverPath = "";
    /**
     * Marks whether the sticker animation chain is running. perfromStickerChange sets it, and
     * pauseMedia and SaveThread clear it.
     */
    public boolean isOnAnim;
    private String selectedSongName = "";
    private String videofilePath = "";

    /**
     * Sticker currently showing its edit controls. setCurrentEdit and onEdit take it out of edit
     * mode before switching to another sticker.
     */
    public StickerViewAnimated mCurrentViewNew;
    /**
     * Sticker views in the order they were added. The animation loop and the frame capture both
     * walk this list, and onTop moves an entry to its end.
     */
    public ArrayList<View> stickerlist = new ArrayList<>();
    public TextView tv_music_sound;
    private LinearLayout lout_adjust_sound;
    private LinearLayout ll_bottom_panel, ll_stickerlist;
    /**
     * Single slot shared by the loading and progress dialogs. Several methods overwrite it, so
     * each HideDialog call acts only on the dialog stored last.
     */
    Dialog mDialog;
    public String temp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before setUpData, because initView binds its views from this
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_editing);
        mContext = this;
        videoEditingActivity = this;
        setUpData();
    }

    /**
     * Obtained lazily by loadFFMpegBinary, which SubThread3 calls before every execute.
     */
    FFmpeg ffmpeg;
    String TAG = "Show";

    /**
     * Gets the FFmpeg singleton on first use, then asks it to load its binary each time. The
     * failure callback and the not-supported exception take no action, so execution continues
     * afterwards in either case.
     */
    private void loadFFMpegBinary() {
        try {
            if (ffmpeg == null) {
                Log.d(TAG, "ffmpeg :" + ffmpeg);
                ffmpeg = FFmpeg.getInstance(this);
            }
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, ffmpeg + ":correct Loaded");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            // FFmpeg is not supported by this device
        } catch (Exception e) {
            Log.d(TAG, "EXception not supported : " + e);
        }
    }

    /**
     * Runs an argument array through the FFmpeg instance and only logs each callback stage. If a
     * command is already running, the exception is caught with no action and this command does not
     * run.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Log.d(TAG, "FAILED with output : " + s);

                }

                @Override
                public void onSuccess(String s) {
                    Log.d(TAG, "SUCCESS with output : " + s);
                }

                @Override
                public void onProgress(String s) {
                    Log.d(TAG, "progress :" + s);
                }

                @Override
                public void onStart() {
                    Log.d(TAG, "Started" + command + ":" + ffmpeg + command);
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, "Finished " + command + ":" + ffmpeg + command);
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // a command is already running; ignore
        }
    }


    /**
     * Reads the launch extras, binds the views, starts the preview, and then works out whether the
     * result will carry any sound. The isFrom and audiofile extras must be present, because equals
     * is called on them directly.
     */
    private void setUpData() {
        Log.e("TagSong", GlobalData.songName);
        vidPath = getIntent().getStringExtra("path");
        mOriginalVideoPath = getIntent().getStringExtra("path");
        mAddedAudioPath = getIntent().getStringExtra("audiofile");

        // The output path is fixed here once. SubThread3 writes to it, and mixSound reopens the
        // same FileUtils path when handing off to SubThread1.
        finalVideoPath = FileUtils.getFinalVideoSavePath(mContext);
        tinyDB = new TinyDB(this);

        isFrom = getIntent().getStringExtra("isFrom");
        fromKey = getIntent().getStringExtra("fromKey");
        fromValue = getIntent().getStringExtra("fromValue");

        // Compared against a string resource, so the extra must hold exactly that resource's text
        // for the sound-id behaviour to apply.
        if (isFrom.equals(getString(R.string.soundId))) {
            isFromSoundId = true;
        }

        Log.e("TAG", "vidPath==>" + vidPath);
        Log.e("TAG", "isFrom==>" + isFrom);
        Log.e("TAG", "fromKey==>" + fromKey);
        Log.e("TAG", "fromValue==>" + fromValue);
        Log.e("TAG", "isFromSoundId==>" + isFromSoundId);
        Log.e("TAG", "mAddedAudioPath==>" + mAddedAudioPath);

        // initView also calls resetMedia, so preparation of the video starts here, before the
        // audio-track check below.
        initView();

        // Probed from the file itself. The override below then lets a silent video pass the Next
        // check when music came with the intent.
        isOriginalVideoHasAudio = isVideoHaveAudioTrack(vidPath);
        // Paired with GlobalData.releaseWakeLock in onDestroy.
        GlobalData.stratWakeLock(mContext);

        if (!mAddedAudioPath.equals("")) {
            isOriginalVideoHasAudio = true;
            Log.e("TAG", "mAddedAudioPath==>" + "True");
        }
    }

    /**
     * Asks MediaMetadataRetriever for METADATA_KEY_HAS_AUDIO. Only the exact value "yes" counts as
     * having audio; a null result, returned when the key is absent, gives false.
     */
    private boolean isVideoHaveAudioTrack(String path) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        String hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        try {
            // release is wrapped in its own try, so an exception there cannot prevent the result
            // from being returned.
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean hasAud = false;
        if (hasAudio != null && hasAudio.equals("yes")) {
            hasAud = true;
        }
        LogUtil.e("TAG", "isOriginalVideoHasAudio==>" + hasAud);
        return hasAud;
    }


    /**
     * Binds every view, wires the click and slider listeners, and ends by calling
     * resetMedia(true). That call must come after the bindings, because its prepared callback
     * writes to the seek bar, labels, trim button and sticker layer.
     */
    private void initView() {
        iv_adjust_sound = (ImageView) bindViews(R.id.iv_adjust_sound);
        iv_close_adjust = (ImageView) bindViews(R.id.iv_close_adjust);
        iv_trim_music = (ImageView) bindViews(R.id.iv_trim_music);

        mTvelapsedTime = (TextView) bindViews(R.id.tv_elapsedTime);
        mTvtotalTime = (TextView) bindViews(R.id.tv_totalTime);
        mSeekBar = (SeekBar) bindViews(R.id.seek_bar);
        mVideoView = (VideoView) bindViews(R.id.video_view);
        frmae_control = (FrameLayout) bindViews(R.id.frmae_control);
        tv_filter_name = (TextView) bindViews(R.id.tv_filter_name);
        iv_play_pause = (ImageView) bindViews(R.id.iv_play_pause);
        iv_beauty = (ImageView) bindViews(R.id.iv_beauty);

        tv_no_stiker = (TextView) bindViews(R.id.tv_no_stiker);
        tv_emoji_sticker = (TextView) bindViews(R.id.tv_emoji_sticker);
        tv_gif_sticker = (TextView) bindViews(R.id.tv_gif_sticker);

        v_emoji_sticker = bindViews(R.id.v_emoji_sticker);
        v_gif_sticker = bindViews(R.id.v_gif_sticker);

        sticker_holder_layout = (RelativeLayout) bindViews(R.id.sticker_holder_layout);
        mRecyclerColorFilter = (RecyclerView) bindViews(R.id.rvColorList);
        rvStickerList = (RecyclerView) bindViews(R.id.rvStickerList);

        tv_music_sound = (TextView) bindViews(R.id.tv_music_sound);
        tv_music_name = (TextView) bindViews(R.id.tv_music_name);
        tv_music_name.setSelected(true);
        seek_original_sound = (SeekBar) bindViews(R.id.seek_original_sound);
        seek_added_sound = (SeekBar) bindViews(R.id.seek_added_sound);
        lout_adjust_sound = (LinearLayout) bindViews(R.id.lout_adjust_sound);

        ll_bottom_panel = (LinearLayout) bindViews(R.id.ll_bottom_panel);
        ll_stickerlist = (LinearLayout) bindViews(R.id.ll_stickerlist);

        // Both sliders start at 100, matching the initial volumes of 1f.
        seek_original_sound.setProgress(100);
        seek_added_sound.setProgress(100);

        bindViews(R.id.iv_add_music).setOnClickListener(this);
        bindViews(R.id.tv_next).setOnClickListener(this);
        bindViews(R.id.ll_close).setOnClickListener(this);
        bindViews(R.id.ll_filter).setOnClickListener(this);
        bindViews(R.id.ll_beauty).setOnClickListener(this);
        bindViews(R.id.iv_play_pause).setOnClickListener(this);
        bindViews(R.id.ll_special_effect).setOnClickListener(this);
        bindViews(R.id.ll_sticker).setOnClickListener(this);
        bindViews(R.id.ll_cover).setOnClickListener(this);
        bindViews(R.id.ll_emoji_sticker).setOnClickListener(this);
        bindViews(R.id.ll_gif_sticker).setOnClickListener(this);
        bindViews(R.id.iv_play_pause).setOnClickListener(this);
        bindViews(R.id.ll_close_bottom_panel).setOnClickListener(this);
        iv_adjust_sound.setOnClickListener(this);
        iv_close_adjust.setOnClickListener(this);
        iv_trim_music.setOnClickListener(this);

        // With no music, the added-volume slider and its label stay disabled. onActivityResult
        // enables them once a song is picked.
        if (mAddedAudioPath.equals("")) {
            tv_music_sound.setEnabled(false);
            seek_added_sound.setEnabled(false);
        }


        // A sound-id launch shows GlobalData.songName. Otherwise the song title from
        // GlobalData.mSongData is shown, but only when it is non-null and non-empty.
        if (isFromSoundId) {
            tv_music_name.setText(GlobalData.songName);
        } else if (GlobalData.mSongData != null && GlobalData.mSongData.getSongTitle() != null && !GlobalData.mSongData.getSongTitle().equals("")) {
            tv_music_name.setText(GlobalData.mSongData.getSongTitle());
        }


        mRecyclerColorFilter.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The spacing resource is converted from dp to pixels, and the same equal spacing goes
        // between every filter item in the horizontal row.
        mRecyclerColorFilter.addItemDecoration(new EqualSpacingItemDecoration(DisplayMetricsHandler.dp2Px((int) getResources().getDimension(R.dimen._4sdp)), 0));
        seek_original_sound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags count. Programmatic setProgress calls, such as those in
                // playSelectedNewAudio, report fromUser as false, so they neither change the
                // volume here nor mark the sound as edited.
                if (fromUser) {
                    // Example: progress 35 gives 0.35f, which is applied to both stereo channels
                    // of the video player.
                    originalSoundVol = (float) (0.01 * progress);
                    isEditedOriginalsound = true;
                    if (mPlayerVideo != null) {
                        mPlayerVideo.setVolume(originalSoundVol, originalSoundVol);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_added_sound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Same mapping as the original-sound slider. The value is also kept in
                    // addedSoundVol, so a music player rebuilt later starts at this volume.
                    addedSoundVol = (float) (0.01 * progress);
                    LogUtil.e("TAG", "onProgressChanged: addedSoundVol==>" + addedSoundVol);
                    isEditedAddedsound = true;
                    if (mPlayerAdded != null) {
                        mPlayerAdded.setVolume(addedSoundVol, addedSoundVol);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Dragging the main bar scrubs both players. It starts the video if paused and seeks it to
        // the bar position in milliseconds. The music is seeked to the same position, or paused
        // when that position lies past the end of the music.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (fromUser) {
                    if (mVideoView != null) {
                        if (!mVideoView.isPlaying()) {
                            mVideoView.start();
                        }
                        // Positions within 20 ms of the end snap the bar back to 1 instead of
                        // seeking. For example, with a 15000 ms video any progress above 14980 is
                        // not applied.
                        if (progress > mVideoView.getDuration() - 20) {
                            mSeekBar.setProgress(1);
                        } else {
                            mVideoView.seekTo(progress);
                            // Without a music player, only the video is moved.
                            if (mPlayerAdded == null) {
                                return;
                            }
                            if (progress < mPlayerAdded.getDuration()) {
                                mPlayerAdded.seekTo(progress);
                                if (!mPlayerAdded.isPlaying()) mPlayerAdded.start();
                            } else {
                                mPlayerAdded.pause();
                            }
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Tapping the sticker layer, which covers the video, toggles playback the same way the
        // play button does.
        sticker_holder_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playPauseMedia();
            }
        });


        // Passing true makes the prepared callback size the sticker layer to the video and capture
        // a default cover frame.
        resetMedia(true);
        fillBeautyEffctList();
    }

    /**
     * Shows the trim button only when a music path is set, isAddedSounundFromSongId is false, and
     * the music is longer than the video. For example, 30000 ms of music over a 15000 ms video
     * shows it, while 12000 ms of music keeps it hidden and disabled.
     */
    public void enableDisableTrim(String mAddedAudioPath) {
        if (mAddedAudioPath.equals("")) {
            iv_trim_music.setVisibility(View.GONE);
            iv_trim_music.setEnabled(false);
            iv_trim_music.setAlpha(0.5f);
        } else if (isAddedSounundFromSongId) {
            iv_trim_music.setVisibility(View.GONE);
            iv_trim_music.setEnabled(false);
            iv_trim_music.setAlpha(0.5f);
        } else {
            // Reads the length of the file on disk and compares it with the VideoView's duration,
            // so the video must already be prepared for the comparison to mean anything.
            long addedAudioDuration = FileUtils.getDurationFromFilePath(mContext, mAddedAudioPath);
            if (addedAudioDuration > mVideoView.getDuration()) {
                iv_trim_music.setVisibility(View.VISIBLE);
                iv_trim_music.setEnabled(true);
                iv_trim_music.setAlpha(1f);
            } else {
                iv_trim_music.setVisibility(View.GONE);
                iv_trim_music.setEnabled(false);
                iv_trim_music.setAlpha(0.5f);
            }
        }
    }


    /**
     * Uses the play icon's visibility as the playing state, because the icon is hidden while
     * playing. A hidden icon therefore means pause; a visible one means play, unless a save is
     * running.
     */
    public void playPauseMedia() {
        LogUtil.e("TAG", "playPauseMedia");
        if (iv_play_pause.getVisibility() != View.VISIBLE) {
            pauseMedia();
        } else {
            if (!isClickOnNext) {
                playMedia();
            }
        }
    }

    /**
     * Reloads vidPath into the VideoView and leaves the rest to the prepared callback. That
     * callback stores the player, publishes the frame size and duration to GlobalData, starts
     * playback, rebuilds the music player, and starts the sync timer and the sticker animation.
     */
    public void resetMedia(boolean isFromKeepSound) {
        isVideoPrepared = false;
        isAddAudPrepared = false;
        // The bar is reset and the play icon hidden up front, because the prepared callback will
        // start playback.
        mSeekBar.setProgress(0);
        iv_play_pause.setVisibility(View.INVISIBLE);
        mVideoView.setVideoURI(Uri.fromFile(new File(vidPath)));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPlayerVideo = mp;
                // Reapplies the current original volume, so a reload keeps the level chosen on the
                // slider.
                mPlayerVideo.setVolume(originalSoundVol, originalSoundVol);
                // The video loops. startTimer restarts the music from 0 close to the loop point so
                // the two stay aligned.
                mp.setLooping(true);
                // The frame size is published for SubThread3's 576-pixel width test and for
                // SubThread5's overlay scaling.
                GlobalData.bitmapHeight = mp.getVideoHeight();
                GlobalData.bitmapWidth = mp.getVideoWidth();
                int elapsed = mp.getCurrentPosition();
                int duration = mp.getDuration();

                LogUtil.e("TAG", "onPrepared: duration==>" + duration);

                GlobalData.videoDuration = duration;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFromKeepSound) {
                            // The sticker layer is resized to the VideoView's on-screen size, so
                            // that sticker screenshots cover exactly the video area.
                            ViewGroup.LayoutParams mStickerViewLayoutParams = sticker_holder_layout.getLayoutParams();
                            mStickerViewLayoutParams.width = mVideoView.getWidth();
                            mStickerViewLayoutParams.height = mVideoView.getHeight();
                            sticker_holder_layout.setLayoutParams(mStickerViewLayoutParams);
                            capture();
                        }

                        enableDisableTrim(mAddedAudioPath);
                        // Labels show whole seconds. For example, a duration of 65432 ms becomes
                        // 65 before formatting.
                        mTvelapsedTime.setText(FileUtils.makeShortTimeString(VideoEditingActivity.this, elapsed / 1000));
                        mTvtotalTime.setText(FileUtils.makeShortTimeString(VideoEditingActivity.this, duration / 1000));
                        // The bar's maximum is the duration in milliseconds, so its progress value
                        // is a playback position in milliseconds.
                        mSeekBar.setMax(mp.getDuration());
                    }
                });
                isVideoPrepared = true;

                mp.start();
                mp.pause();

                // With no music there is nothing to wait for, so the music counts as ready
                // whenever the path is empty.
                if (!isAddAudPrepared) {
                    isAddAudPrepared = mAddedAudioPath.equals("");
                }

                // When both are ready, the flags are cleared and both players restart together
                // from 1 ms. Otherwise this branch only logs, and the video start below still
                // runs.
                if (isVideoPrepared && isAddAudPrepared) {
                    isVideoPrepared = false;
                    isAddAudPrepared = false;
                    if (mVideoView != null) {
                        mVideoView.seekTo(1);
                        mVideoView.start();
                    }
                    if (mPlayerAdded != null) {
                        mPlayerAdded.seekTo(1);
                        mPlayerAdded.start();
                    }
                    LogUtil.e("PREPARED", "Start media succesFully");
                } else {
                    LogUtil.e("PREPARED", "Media not Prepared");
                }


                // Started in either branch, so the preview plays even while the music player is
                // not yet ready.
                mVideoView.start();

                // Builds a new music player on every preparation. The timer started next brings it
                // to the video's position.
                setUpAudiioPlayerAdded(mAddedAudioPath);

                startTimer();
                perfromStickerChange();
            }

        });
    }

    /**
     * Replaces the music player with a new one for audioPath, releasing the previous one first. An
     * empty path or a missing file leaves any existing player untouched. Exceptions are printed
     * only, and the caller carries on either way.
     */
    public void setUpAudiioPlayerAdded(String audioPath) {
        try {
            if (!audioPath.equals("")) {
                if (new File(audioPath).exists()) {
                    if (mPlayerAdded != null) {
                        mPlayerAdded.release();
                    }
                    mPlayerAdded = new MediaPlayer();
                    mPlayerAdded.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // The volume is applied before loading the file, so a level already chosen on
                    // the slider carries over to the new player.
                    mPlayerAdded.setVolume(addedSoundVol, addedSoundVol);
                    mPlayerAdded.setDataSource(mContext, Uri.parse(audioPath));
                    mPlayerAdded.prepare();
                    // prepare() runs synchronously, so the player can be seeked to the start as
                    // soon as it returns.
                    mPlayerAdded.seekTo(0);
                    mPlayerAdded.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            mp.pause();
                            isAddAudPrepared = true;
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resets both tab labels to gray and both underlines to transparent, then highlights the
     * chosen tab. Exactly one tab ends up marked.
     */
    private void setSelectedStickerListView(TextView tv, View line) {
        tv_emoji_sticker.setTextColor(getResources().getColor(R.color.gray_1));
        tv_gif_sticker.setTextColor(getResources().getColor(R.color.gray_1));
        v_emoji_sticker.setBackgroundColor(getResources().getColor(R.color.transparent));
        v_gif_sticker.setBackgroundColor(getResources().getColor(R.color.transparent));

        tv.setTextColor(getResources().getColor(R.color.black));
        line.setBackground(getResources().getDrawable(R.drawable.ic_line));
    }

    /**
     * Grabs the nearest sync frame at 2000 µs (getFrameAtTime takes microseconds) and hands it to
     * SaveAsync on the thread pool, which writes it as the default cover. A null frame makes
     * SaveAsync report failure, so mCoverPath stays empty.
     */
    public void capture() {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(VideoEditingActivity.this, Uri.parse(vidPath));
        Bitmap frame = mmr.getFrameAtTime(2000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        try {
            mmr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        new SaveAsync(frame).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Every case checks isClickOnNext first, so once a save has started or exit has been
     * confirmed, none of these buttons respond.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_close:
                if (!isClickOnNext) {
                    onBackPressed();
                }
                break;

            case R.id.ll_close_bottom_panel:
                if (!isClickOnNext) {
                    // Closes the bottom panel only when it is open, then brings back the main
                    // controls it replaced.
                    if (ll_bottom_panel.getVisibility() == View.VISIBLE) {
                        hideBottomPanel();
                        frmae_control.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.iv_play_pause:
                if (!isClickOnNext) {
                    playPauseMedia();
                }
                break;

            case R.id.ll_filter:
                if (!isClickOnNext) {
                    ll_stickerlist.setVisibility(View.GONE);
                    openBeautyFilter();
                }
                break;
            case R.id.ll_sticker:
                if (!isClickOnNext) {
                    // The sticker panel replaces the controls, filter row and volume panel, so
                    // only one of them is visible at a time.
                    frmae_control.setVisibility(View.GONE);
                    mRecyclerColorFilter.setVisibility(View.GONE);
                    lout_adjust_sound.setVisibility(View.GONE);
                    ll_stickerlist.setVisibility(View.VISIBLE);
                    showBottomPanel();
                    openSticker();
                }
                break;

            case R.id.ll_emoji_sticker:
                if (!isClickOnNext) {
                    // isGif is set before openSticker, so the grid is built for the tab just
                    // selected.
                    isGif = false;
                    setSelectedStickerListView(tv_emoji_sticker, v_emoji_sticker);
                    openSticker();
                }
                break;

            case R.id.ll_gif_sticker:
                if (!isClickOnNext) {
                    isGif = true;
                    setSelectedStickerListView(tv_gif_sticker, v_gif_sticker);
                    openSticker();
                }
                break;

            case R.id.ll_special_effect:
                if (!isClickOnNext) {
                    pauseMedia();
                }
                break;

            case R.id.ll_cover:
                if (!isClickOnNext) {
                    pauseMedia();
                    // Playback is paused before leaving, and the source video path is handed to
                    // the cover picker under request code 1003.
                    Intent intent = new Intent(mContext, VideoCoverSelectionActivity.class);
                    intent.putExtra("vidPath", vidPath);
                    startActivityForResult(intent, 1003);
                }
                break;

            case R.id.iv_add_music:
                if (!isClickOnNext) {
                    pauseMedia();
                    // Request code 1000 is the one onActivityResult handles when a song comes
                    // back.
                    startActivityForResult(new Intent(this, SongWithTabActivity.class), 1000);
                }
                break;

            case R.id.iv_adjust_sound:
                if (!isClickOnNext) {
                    frmae_control.setVisibility(View.GONE);
                    mRecyclerColorFilter.setVisibility(View.GONE);
                    ll_stickerlist.setVisibility(View.GONE);
                    lout_adjust_sound.setVisibility(View.VISIBLE);
                    showBottomPanel();
                }
                break;
            case R.id.iv_close_adjust:
                if (!isClickOnNext) {
                    hideBottomPanel();
                    frmae_control.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_next:
                if (!isClickOnNext) {
                    // Next requires sound. If the video or intent supplied audio, a music file
                    // must also exist on disk, otherwise a toast asks for a song; with no sound at
                    // all, an alert is shown instead.
                    if (isOriginalVideoHasAudio) {
                        File file = new File(mAddedAudioPath);
                        if (mAddedAudioPath.equals("") || !file.exists()) {
                            TastyToast.makeText(getApplicationContext(), "Plz select song..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        } else {
                            // The gate is raised before pausing, so no tap can restart playback
                            // while rendering runs.
                            isClickOnNext = true;
                            pauseMedia();
                            // SaveThread's constructor posts the progress dialog, and its run
                            // method executes on the UI thread, where the sticker layer is
                            // screenshotted.
                            runOnUiThread(new SaveThread());
                        }
                    } else {
                        GlobalData.showAlert(mContext, getString(R.string.no_sound_alert));
                    }
                }
                break;

            case R.id.iv_trim_music:
                if (!isClickOnNext) {
                    pauseMedia();
                    if (!mAddedAudioPath.equals("")) {
                        long addedAudioDuration = FileUtils.getDurationFromFilePath(mContext, mAddedAudioPath);
                        if (addedAudioDuration > mVideoView.getDuration()) {
                        }
                    }
                }
                break;
        }
    }

    /**
     * Hides the panel first and then plays the slide-down animation on it.
     */
    public void hideBottomPanel() {
        ll_bottom_panel.setVisibility(View.GONE);
        ll_bottom_panel.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down));
    }

    private void showBottomPanel() {
        ll_bottom_panel.setVisibility(View.VISIBLE);
        ll_bottom_panel.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up));
    }

    /**
     * Starts the video if it is paused and the music unconditionally, restarts the sync timer and
     * the sticker chain, and hides the play icon, which playPauseMedia reads as the playing state.
     */
    private void playMedia() {
        if (!isClickOnNext) {
            if (mVideoView != null) {
                if (!mVideoView.isPlaying()) {
                    mVideoView.start();
                }
            }
            if (mPlayerAdded != null) {
                mPlayerAdded.start();
            }
            startTimer();
            perfromStickerChange();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iv_play_pause.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    private void checkSelectedMusicDuration(long selectedMusicDuration) {
        // Durations are in milliseconds, so anything over 60000 (one minute) triggers the warning.
        // The song is still accepted.
        if (selectedMusicDuration > 60000) {
            Toast.makeText(mContext, "You can shoot maximum 60 seconds using this song", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Acts only on request 1000 with RESULT_OK. It takes the chosen song from
     * GlobalData.mSongData, enables the music controls, records trim bounds, copies the file into
     * the app folder on external storage, and points a new music player at that copy.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.w("TAG", "onActivityResult==>" + requestCode + "\t\t" + requestCode);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            isAddedSounundFromSongId = true;
            // A picked song always provides sound, so Next no longer shows the no-sound alert.
            isOriginalVideoHasAudio = true;
            tv_music_name.setText(GlobalData.mSongData.getSongTitle());
            selectedMusicDuration = GlobalData.mSongData.getSongDuration();
            mAddedAudioPath = GlobalData.mSongData.getSongData();
            tv_music_sound.setEnabled(true);
            seek_added_sound.setEnabled(true);
            iv_trim_music.setVisibility(View.VISIBLE);
            tv_music_name.setVisibility(View.VISIBLE);
            setUpSelectedPath(selectedMusicDuration, mAddedAudioPath);
            checkSelectedMusicDuration(selectedMusicDuration);
            // Choosing new music drops the sound-id origin. The upload screen then receives the
            // home origin with an empty key and value, and SubThread3 may request mixSound again.
            if (isFromSoundId) {
                isFromSoundId = false;
                isFrom = getString(R.string.home);
                fromKey = "";
                fromValue = "";
            }

            String shareDirectory = Environment.getExternalStorageDirectory().toString();
            File f = new File(shareDirectory + "/" + getString(R.string.app_name));
            // The destination name is selected_aud_camera plus the source file's extension, in a
            // folder named after the app at the root of external storage. Each pick overwrites the
            // previous copy.
            String screenshot = String.valueOf(new File(f, "/selected_aud_camera" + FileUtils.getExtensionFromPath(mAddedAudioPath)));

            File copiedFile = new File(screenshot);
            File sourceFile = new File(mAddedAudioPath);
            if (sourceFile.exists()) {
                try (InputStream in = new FileInputStream(sourceFile);
                     OutputStream out = new FileOutputStream(copiedFile)) {

                    byte[] buf = new byte[1024];
                    int len;
                    // Copies in 1024-byte chunks. read returns -1 at the end of the stream, which
                    // also ends the loop.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The copy is used only when it exists and is non-empty, so a failed copy falls back
            // to the picked file's own path.
            if (copiedFile.exists() && copiedFile.length() > 0) {
                mAddedAudioPath = copiedFile.getAbsolutePath();
            }

            GlobalData.originalMusicModel.setOriginalFilePath(mAddedAudioPath);
            // The music player is rebuilt from the final path before playback resumes, so the
            // preview plays the file the save pipeline will use.
            setUpAudiioPlayerAdded(mAddedAudioPath);

            playMedia();
        }
    }

    /**
     * Cancels any earlier timer and polls every 50 ms, starting immediately. Each tick reads the
     * video position on the timer thread, then on the UI thread keeps the music aligned and
     * updates the labels and the seek bar.
     */
    public void startTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mVideoView != null) {
                    try {
                        final int position = mVideoView.getCurrentPosition();
                        final int duration = mVideoView.getDuration();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (mPlayerAdded != null) {
                                        // Example: a 10000 ms track under a 15000 ms video plays
                                        // until position 10000, then stays paused for the rest of
                                        // each loop.
                                        if (position >= mPlayerAdded.getDuration()) {
                                            mPlayerAdded.pause();
                                        } else {
                                            // A music player that has stopped while still within
                                            // its length is seeked to the video position before
                                            // starting. This resynchronises it after pauses, seeks
                                            // and reloads.
                                            if (!mPlayerAdded.isPlaying()) {
                                                mPlayerAdded.seekTo(position);
                                                mPlayerAdded.start();
                                            }
                                        }

                                        // Example: with duration 15000 and position 14900, the gap
                                        // is 100, which is under 150, so the music restarts from 0
                                        // just before the video loops back.
                                        if (duration - position < 150) {
                                            mPlayerAdded.pause();
                                            mPlayerAdded.seekTo(0);
                                            mPlayerAdded.start();
                                        }
                                    }

                                    mTvelapsedTime.setText(FileUtils.makeShortTimeString(mContext, position / 1000));
                                    mTvtotalTime.setText(FileUtils.makeShortTimeString(mContext, duration / 1000));
                                    mSeekBar.setProgress(position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 0, 50);
    }

    /**
     * Setting the field to null after cancelling lets startTimer and pauseMedia both call this
     * without tracking state.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("TAG", "onResume  => VideoEditing");
    }

    /**
     * Sets each volume to 0.5 unless the user has already moved that slider, enables the music
     * slider, and reloads the preview. The whole sequence runs on the UI thread.
     */
    private void playSelectedNewAudio() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isEditedOriginalsound) {
                    isEditedOriginalsound = false;
                    originalSoundVol = 0.5f;
                    seek_original_sound.setProgress(50);
                }
                if (!isEditedAddedsound) {
                    addedSoundVol = 0.5f;
                    seek_added_sound.setProgress(50);
                }
                seek_added_sound.setEnabled(true);
                resetMedia(true);
            }
        });
    }

    /**
     * A cover is required. With mCoverPath empty, this only stores the path and shows a toast;
     * otherwise it copies the music label into GlobalData.mSongData and opens the upload screen
     * with the video, cover, music and origin extras. The gate is lowered in both cases, so the
     * buttons work again.
     */
    public void openNextActiivty(String path) {
        if (mCoverPath.equals("")) {
            videofilePath = path;
            Log.e("VideoPath", "VideoCreate==" + videofilePath);
            Toast.makeText(mContext, getText(R.string.msg_select_cover), Toast.LENGTH_LONG).show();
        } else {
            String songName = tv_music_name.getText().toString();
            Log.e("TagSong", songName);
            GlobalData.HideDialog(mDialog);
            GlobalData.mSongData.setSongTitle(songName);
            GlobalData.HideDialog(mDialog);
            Intent i = new Intent(mContext, VideoUploadAndShareActivity.class);
            i.putExtra("path", path);
            Log.e("VideoPath", "VideoCreate==" + path);
            i.putExtra("mCoverPath", mCoverPath);

            // The music path is whatever mAddedAudioPath holds now; it is empty if mixSound
            // failed.
            i.putExtra("audioPath", mAddedAudioPath);

            i.putExtra("isFrom", isFrom);
            i.putExtra("fromKey", fromKey);
            i.putExtra("fromValue", fromValue);
            i.putExtra("videoupload", "Edit");
            startActivity(i);
        }
        isClickOnNext = false;
    }

    /**
     * Downloads the sticker set when the emoji list is still empty; otherwise it rebuilds the grid
     * from files already on disk.
     */
    public void openSticker() {
        if (emojiStickerList.size() <= 0) {
            performGetSticker();
        } else {
            getAllStickersOffLine();
        }
    }

    /**
     * Requests the sticker categories from the server, or builds the grid from local files when
     * there is no network. Failed, unsuccessful, null and empty responses all hide the loading
     * dialog.
     */
    private void performGetStickerCategory() {
        if (Utility.isNetwork(mContext)) {
            mDialog = GlobalData.ShowLoading(VideoEditingActivity.this);
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            tinyDB = new TinyDB(mContext);
            Call<ResponseBody> mCall = apiInterface.callGetStickerCategories();
            mCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response != null) {
                            if (response.isSuccessful()) {
                                EffectModel model = null;
                                Gson gson1 = new GsonBuilder().create();
                                model = gson1.fromJson(response.body().string(), EffectModel.class);
                                if (model.getRows().size() > 0) {
                                    for (int i = 0; i < model.getRows().size(); i++) {
                                    }
                                } else {
                                    GlobalData.HideDialog(mDialog);
                                }
                            } else {
                                GlobalData.HideDialog(mDialog);
                                try {
                                    Gson gson = new GsonBuilder().create();
                                    ErrorPojoClass mError = null;
                                    // The error body is parsed as ErrorPojoClass, and its message
                                    // is shown in an alert.
                                    mError = gson.fromJson(response.errorBody().string(), ErrorPojoClass.class);
                                    GlobalData.showAlert(mContext, mError.getMessage());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            GlobalData.HideDialog(mDialog);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        GlobalData.HideDialog(mDialog);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    GlobalData.HideDialog(mDialog);
                }
            });
        } else {
            LogUtil.e(VideoEditingActivity.class.getSimpleName(), "performGetMagicEffectCategory: Net not Avl");
            getAllStickersOffLine();
        }
    }

    /**
     * Base URL returned with the sticker list. Each download URL is this prefix followed by the
     * item's image name.
     */
    String stickePAth;

    /**
     * Requests the sticker list using the stored user id and unique id. A non-empty list is
     * downloaded on the serial executor; an empty list or no network falls back to the files
     * already on disk.
     */
    public void performGetSticker() {
        if (Utility.isNetwork(mContext)) {
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<EmojiModel> call = apiInterface.get_sticker(SaveSharedPreference.getUserid(getApplicationContext()), SaveSharedPreference.getUniqueid(getApplicationContext()));
            call.enqueue(new Callback<EmojiModel>() {
                @Override
                public void onResponse(Call<EmojiModel> call, Response<EmojiModel> response) {
                    try {
                        if (response != null) {
                            // A null body is treated as an error, and the error body is read for
                            // the message to show.
                            if (response.body() != null) {
                                List<EmojiModel.Datum> usersModels = response.body().data;
                                stickePAth = response.body().iMAGEURL;
                                if (usersModels.size() > 0) {
                                    // The serial executor queues this task behind any other serial
                                    // AsyncTask, so downloads never overlap.
                                    new DownloadAndUnZipAsyncaaaaa(usersModels, "sticker_version").executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                                } else {
                                    getAllStickersOffLine();
                                }
                            } else {
                                GlobalData.HideDialog(mDialog);
                                try {
                                    Gson gson = new GsonBuilder().create();
                                    ErrorPojoClass mError = null;
                                    mError = gson.fromJson(response.errorBody().string(), ErrorPojoClass.class);
                                    GlobalData.showAlert(mContext, mError.getMessage());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            GlobalData.HideDialog(mDialog);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        GlobalData.HideDialog(mDialog);
                    }
                }

                @Override
                public void onFailure(Call<EmojiModel> call, Throwable t) {
                    GlobalData.HideDialog(mDialog);
                    LogUtil.e("TAG", t.toString());
                }
            });
        } else {
            getAllStickersOffLine();
        }
    }

    public ArrayList<StickerTypeModel> gifStickerList = new ArrayList<>();

    /**
     * Fills each list only while it is empty, so later calls reuse the earlier scan. It then
     * installs a fresh grid, decoration and adapter for the current tab and switches between the
     * grid and the no-stickers message.
     */
    public void getAllStickersOffLine() {
        int item_per_grid;
        if (gifStickerList.size() == 0) {
            gifStickerList.clear();
            File folder = new File(FileUtils.getGIFStickerDir(mContext));
            if (folder.exists()) {
                File[] files = folder.listFiles();
                if (files != null && files.length > 0) {
                    // Each entry in the GIF folder is a candidate sticker. Only non-empty
                    // directories become stickers, and their files serve as the frames in the
                    // order listFiles returns them.
                    for (int i = 0; i < files.length; ++i) {
                        StickerTypeModel tmodel = new StickerTypeModel();
                        tmodel.setThumbPath(files[i].getPath());
                        if (files[i].exists() && files[i].length() > 0 && files[i].isDirectory()) {
                            ArrayList<String> imgPaths = new ArrayList<>();
                            File[] subImg = files[i].listFiles();
                            for (File file : subImg) {
                                imgPaths.add(file.getPath());
                            }
                            // Example: frames a,b,c become a,b,c,a,b,c, and frames a,b become
                            // a,b,a,b,a,b, so short stickers repeat to fill the cycle. Folders
                            // with six or more files are kept unchanged.
                            if (imgPaths.size() > 0) {
                                // pad each sticker to six frames
                                switch (imgPaths.size()) {
                                    case 1:
                                        imgPaths.add(imgPaths.get(0));
                                        imgPaths.add(imgPaths.get(1));
                                        imgPaths.add(imgPaths.get(2));
                                        imgPaths.add(imgPaths.get(3));
                                        imgPaths.add(imgPaths.get(4));
                                        break;
                                    case 2:
                                        imgPaths.add(imgPaths.get(0));
                                        imgPaths.add(imgPaths.get(1));
                                        imgPaths.add(imgPaths.get(2));
                                        imgPaths.add(imgPaths.get(3));
                                        break;
                                    case 3:
                                        imgPaths.add(imgPaths.get(0));
                                        imgPaths.add(imgPaths.get(1));
                                        imgPaths.add(imgPaths.get(2));
                                        break;
                                    case 4:
                                        imgPaths.add(imgPaths.get(0));
                                        imgPaths.add(imgPaths.get(1));
                                        break;
                                    case 5:
                                        imgPaths.add(imgPaths.get(0));
                                        break;
                                }
                                // The first frame doubles as the grid thumbnail, and the padded
                                // list becomes the animation frames.
                                gifStickerList.add(new StickerTypeModel(false, imgPaths.get(0), imgPaths));
                            }
                        }
                    }
                }
            }
        }

        // Each non-empty file in the emoji folder is one still sticker. Its path is repeated six
        // times so it fits the same six-frame animation and capture as GIF stickers.
        if (emojiStickerList.size() == 0) {
            emojiStickerList.clear();
            File folder1 = new File(FileUtils.getEmojiSticker(mContext));
            if (folder1.exists()) {
                File[] files = folder1.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; ++i) {
                        if (files[i].exists() && files[i].length() > 0) {
                            ArrayList<String> imgPaths1 = new ArrayList<>();
                            for (int j = 0; j < 6; j++) {
                                imgPaths1.add(files[i].getPath());
                            }
                            emojiStickerList.add(new StickerTypeModel(false, files[i].getPath(), imgPaths1));
                        }
                    }
                }
            }
        }


        int spacing = DisplayMetricsHandler.dp2Px((int) getResources().getDimension(R.dimen._2sdp));
        // GIF stickers get 3 columns and emoji stickers 6, so GIF cells are twice as wide.
        if (isGif) {
            item_per_grid = 3;
        } else {
            item_per_grid = 6;
        }

        rvStickerList.setLayoutManager(new GridLayoutManager(mContext, item_per_grid, GridLayoutManager.VERTICAL, false));
        // The old decoration is removed before the new one is added, so spacing does not
        // accumulate across calls.
        if (itemDecoration != null) {
            rvStickerList.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new EqualSpacingItemDecoration(spacing, 2);
        rvStickerList.addItemDecoration(itemDecoration);

        // The adapter receives the list for the current tab. A tap adds that sticker's frame list
        // as a new view, closes the panel and brings back the controls.
        StickerAdapter mLocalAdapter = new StickerAdapter(mContext, isGif, isGif ? gifStickerList : emojiStickerList, new StickerAdapter.OnStickerClickListener() {
            @Override
            public void onClickSticker(int pos) {
                if (isGif) {
                    addStickerView(gifStickerList.get(pos).getSubImgList());
                } else {
                    addStickerView(emojiStickerList.get(pos).getSubImgList());
                }
                hideBottomPanel();
                frmae_control.setVisibility(View.VISIBLE);
            }
        });

        rvStickerList.setAdapter(mLocalAdapter);
        mLocalAdapter.notifyDataSetChanged();
        LogUtil.e(VideoEditingActivity.class.getSimpleName(), "getAllStickersOffLine: size==>" + emojiStickerList.size());
        LogUtil.e(VideoEditingActivity.class.getSimpleName(), "getAllStickersOffLine: size==>" + gifStickerList.size());

        if (isGif) {
            if (gifStickerList.size() > 0) {
                tv_no_stiker.setVisibility(View.GONE);
                rvStickerList.setVisibility(View.VISIBLE);
            } else {
                rvStickerList.setVisibility(View.GONE);
                tv_no_stiker.setVisibility(View.VISIBLE);
            }
        } else {
            if (emojiStickerList.size() > 0) {
                tv_no_stiker.setVisibility(View.GONE);
                rvStickerList.setVisibility(View.VISIBLE);
            } else {
                rvStickerList.setVisibility(View.GONE);
                tv_no_stiker.setVisibility(View.VISIBLE);
            }
        }
        GlobalData.HideDialog(mDialog);
    }


    /**
     * Starts a self-rearming 100 ms one-shot timer. Each time it fires, every sticker advances one
     * frame, so a six-frame sticker loops every 0.6 s. The chain runs until countDownTimer is
     * cancelled by pauseMedia or SaveThread. The field holds only the newest timer, so any running
     * chain is cancelled here before another one starts.
     */
    public void perfromStickerChange() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        isOnAnim = true;
        // Fires onFinish after 100 ms; onTick does no work.
        countDownTimer = new CountDownTimer(100, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Every entry is cast to StickerViewAnimated, so stickerlist must hold only that
                // type.
                for (View view : stickerlist) {
                    StickerViewAnimated stickerView = (StickerViewAnimated) view;
                    stickerView.changeCurrentStickerImg();
                }
                perfromStickerChange();
            }
        };
        countDownTimer.start();
    }


    /**
     * Creates an animated sticker from the frame paths, adds it full-size over the video and to
     * stickerlist, and makes it the current edit target. After 3 s, whichever sticker is current
     * at that moment leaves edit mode.
     */
    public void addStickerView(final ArrayList<String> imgPaths) {
        StickerViewAnimated stickerView = new StickerViewAnimated(this);
        stickerView.setImagePathList(imgPaths);

        stickerView.setOperationListener(new StickerViewAnimated.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removal from both the list and the layout stops the sticker from animating and
                // keeps it out of the rendered frames.
                stickerlist.remove(stickerView);
                sticker_holder_layout.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerViewAnimated stickerView) {
                // Assumes mCurrentViewNew is already set, which setCurrentEdit ensures whenever a
                // sticker is added.
                mCurrentViewNew.setInEdit(false);
                mCurrentViewNew = stickerView;
                mCurrentViewNew.setInEdit(true);
            }

            @Override
            public void onTop(StickerViewAnimated stickerView) {
                // Moves the sticker to the end of stickerlist, so the animation loop and the frame
                // capture reach it last. A sticker that is already last returns early. Only the
                // list order changes here.
                int position = stickerlist.indexOf(stickerView);
                if (position == stickerlist.size() - 1) {
                    return;
                }
                StickerViewAnimated stickerTemp = (StickerViewAnimated) stickerlist.remove(position);
                stickerlist.add(stickerlist.size(), stickerTemp);
            }
        });
        sticker_holder_layout.addView(stickerView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        stickerlist.add(stickerView);

        setCurrentEdit(stickerView);

        // The delayed task checks mCurrentViewNew at run time, so it may act on a sticker added
        // after this one.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCurrentViewNew != null) {
                    mCurrentViewNew.setInEdit(false);
                }
            }
        }, 3000);
    }


    /**
     * Takes the previous sticker out of edit mode, so at most one sticker shows its controls.
     */
    private void setCurrentEdit(StickerViewAnimated stickerView) {
        if (mCurrentViewNew != null) {
            mCurrentViewNew.setInEdit(false);
        }
        mCurrentViewNew = stickerView;
    }


    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e("TAG", "onPause => VideoEditing");
        // Pausing here stops playback, the sync timer and the sticker chain while the activity is
        // not in the foreground.
        pauseMedia();
    }

    /**
     * Stops everything that moves: it cancels the sync timer and the sticker chain, pauses both
     * players, and then shows the play icon, which playPauseMedia reads as paused. Exceptions from
     * the players are printed, so the icon still updates.
     */
    private void pauseMedia() {
        try {
            cancelTimer();
            if (mPlayerAdded != null) {
                mPlayerAdded.pause();
            }
            if (mVideoView != null) {
                mVideoView.pause();
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (isOnAnim) {
                isOnAnim = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iv_play_pause.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("TAG", "onDestroy => VideoEditing");
        // Releases the players before the wake lock taken in setUpData is released.
        releaseEveryThing();
        GlobalData.releaseWakeLock();
    }

    /**
     * Releases the music player and stops the VideoView, setting both to null, so later null
     * checks in pauseMedia, the seek bar and the timer skip them.
     */
    public void releaseEveryThing() {
        cancelTimer();
        if (mPlayerAdded != null) {
            mPlayerAdded.release();
            mPlayerAdded = null;
        }
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
    }

    /**
     * Resets the trim bounds to the whole song (0 to its duration) when no path was stored or the
     * path differs; re-picking the same path keeps the earlier bounds. The path and total duration
     * are updated every time. For example, a new 45000 ms song gets start 0 and end 45000.
     */
    private void setUpSelectedPath(long selectedMusicDuration, String mAddedAudioPath) {
        if (GlobalData.selectedMusicModel == null) {
            GlobalData.selectedMusicModel = new MusicTrimModel();
        }

        if (GlobalData.selectedMusicModel.getSelectedPath().equals("")) {
            GlobalData.selectedMusicModel.setStartDuration(0);
            GlobalData.selectedMusicModel.setEndDuration(selectedMusicDuration);
        } else {
            if (!GlobalData.selectedMusicModel.getSelectedPath().equals(mAddedAudioPath)) {
                GlobalData.selectedMusicModel.setStartDuration(0);
                GlobalData.selectedMusicModel.setEndDuration(selectedMusicDuration);
            }
        }
        GlobalData.selectedMusicModel.setSelectedPath(mAddedAudioPath);
        GlobalData.selectedMusicModel.setTotalDuration(selectedMusicDuration);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open panel. Otherwise a confirmation dialog appears, and
        // confirming raises the gate, releases the players and finishes the activity.
        if (ll_bottom_panel.getVisibility() == View.VISIBLE) {
            hideBottomPanel();
            frmae_control.setVisibility(View.VISIBLE);
        } else {
            new DialogAlertConfirm(mContext, getString(R.string.alert_exit_camera), getString(R.string.no), getString(R.string.exit), new DialogAlertConfirm.OnDialogButtonClickListener() {
                @Override
                public void onPositiveClick() {
                    isClickOnNext = true;
                    releaseEveryThing();
                    finish();
                }

                @Override
                public void onNegativeClick() {
                }
            });
        }
    }

    /**
     * Resolves both paths canonically and requires the file path to start with the base path plus
     * a separator. This rejects the base itself and siblings such as base-other. Example: base
     * /x/stickers with name ../a.png resolves to /x/a.png and is rejected. Any IOException counts
     * as outside.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the ffmpeg mapping arguments: video from input 0 and the filtered audio label [a].
     * At 1250 or more, it adds a 1250k target, a 1250k minimum, a 3000k maximum and a bufsize of
     * 2048. Example: 900 yields only the two maps, and 4000 yields the full string.
     */
    public String GetBitrateCmd(int vidBitrate) {
        LogUtil.e("VideoProcessing", "vidBitrate : " + vidBitrate + "\t" + "MIN_BIT_RATE : " + 1250);
        StringBuilder cmd = new StringBuilder();
        String sBitRateConfig;
        if (vidBitrate < 1250) {
            sBitRateConfig = " -map 0:v -map [a]";
            cmd.append(sBitRateConfig);
        } else {
            sBitRateConfig = " -map 0:v -map [a] -b "
                    + 1250 + "k" + " -minrate " + 1250 + "k" + " -maxrate " + 3000 + "k" + " -bufsize " +
                    2048;
            cmd.append(sBitRateConfig);
        }

        return String.valueOf(cmd);
    }

    private void fillBeautyEffctList() {
    }

    public void openBeautyFilter() {

    }

    /**
     * Render pipeline started by Next. The constructor posts the progress dialog. run renders
     * stickers into six PNG frames and continues with SubThread5, or goes straight to SubThread4
     * when there are no stickers. SubThread4 picks the music path, SubThread3 mixes the audio with
     * ffmpeg, mixSound optionally re-encodes the music, and SubThread1 opens the upload screen.
     * Exceptions in run and ffmpeg failures in SubThread3 end in ErrorThread.
     */
    public class SaveThread implements Runnable {

        /**
         * Set by SubThread3 while building its command, and read in its success callback to decide
         * whether mixSound runs.
         */
        public boolean isNeedToMixSound = false;
        public VideoEditingActivity activity;
        /**
         * Self reference handed to the nested runnables created from inner callbacks, where this
         * would refer to the callback.
         */
        public SaveThread saveThread;

        public SaveThread() {
            activity = VideoEditingActivity.this;
            saveThread = this;
            VideoEditingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDialog = GlobalData.ShowProgress(VideoEditingActivity.this);
                }
            });
        }


        @Override
        public void run() {
            try {
                if (stickerlist.size() > 0) {
                    // The animation is stopped so the frame index set below is not advanced in the
                    // middle of the capture.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        isOnAnim = false;
                    }
                    stickPathList = new ArrayList<>();

                    bitmapList.clear();
                    // capture one screenshot of the sticker layer per animation frame
                    for (int i = 0; i < 6; i++) {
                        // Every sticker is set to frame i with its edit controls hidden, so
                        // screenshot i shows frame i of all stickers and no handles.
                        for (View view : stickerlist) {
                            StickerViewAnimated stickerView = (StickerViewAnimated) view;
                            stickerView.setStickerImg(i);
                            stickerView.setInEdit(false);
                        }

                        bitmapList.add(HelperLovePhotoGIf.getScreenshot(sticker_holder_layout));
                    }

                    for (int i = 0; i < bitmapList.size(); i++) {
                        // SubThread5 reads these files back through the gif_photo_%01d.png pattern
                        // in the folder of the first path, so the saved names must follow that 0
                        // to 5 numbering.
                        stickPathList.add(HelperLovePhotoGIf.saveCurrentScreenShot(getApplicationContext(), bitmapList.get(i), i));
                    }
                    bitmapList.clear();
                    activity.runOnUiThread(new SubThread5());
                } else {
                    // Without stickers, the source video goes straight to audio mixing.
                    activity.runOnUiThread(new SubThread4(vidPath));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception during capture or saving ends the save through ErrorThread, which
                // lowers the gate.
                activity.runOnUiThread(new ErrorThread(saveThread));
            }
        }


        /**
         * Lowers the gate so the buttons work again, shows the codec toast, and hides whichever
         * dialog is stored in mDialog.
         */
        class ErrorThread implements Runnable {
            final SaveThread mainthread1;

            ErrorThread(SaveThread mainthread1) {
                this.mainthread1 = mainthread1;
            }

            @Override
            public void run() {
                isClickOnNext = false;
                Toast.makeText(activity, "Sorry Video/Audio codec is not supported!", Toast.LENGTH_LONG).show();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GlobalData.HideDialog(mDialog);
                    }
                });
            }
        }

        /**
         * Waits 2000 ms on a main-thread Handler, then hides the dialog and calls openNextActiivty
         * with the rendered path.
         */
        class SubThread1 implements Runnable {

            final SaveThread mainthread1;
            String path = "";

            SubThread1(SaveThread mainthread1, String path) {
                this.mainthread1 = mainthread1;
                this.path = path;
            }

            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GlobalData.HideDialog(mDialog);
                        openNextActiivty(path);
                    }
                }, 2000);
            }
        }

        /**
         * Mixes the (possibly stickered) video's sound with the added audio at the two chosen
         * volumes, scaling wide frames. It also decides through isNeedToMixSound whether mixSound
         * runs afterwards.
         */
        class SubThread3 implements Runnable {

            String addedaudioPath = "", vidPath = "";

            public SubThread3(String vidPath, String addedaudioPath) {
                this.vidPath = vidPath;
                this.addedaudioPath = addedaudioPath;
            }

            @Override
            public void run() {
                StringBuilder fullCmd = new StringBuilder();
                boolean isAudioAdded = false;
                // vidPath here is the constructor argument (the overlay output or the source
                // video), which shadows the activity's field of the same name.
                fullCmd.append("-i ").append(vidPath);
                // The music counts only when its file exists and is non-empty; otherwise the
                // command keeps the original sound alone.
                if (!addedaudioPath.equals("")) {
                    File file = new File(addedaudioPath);
                    if (file.exists() && file.length() > 0) {
                        isAudioAdded = true;
                    }
                }

                // Divided by 1000 before the 1250 threshold in GetBitrateCmd. For example, a
                // reported 2400000 becomes 2400 and gets the capped settings.
                int vidBitrate = MediaUtil.getMetadata(vidPath).bitrate / 1000;
                LogUtil.w("BitrateVideo", "Video : " + vidPath + "\t Bitrate : " + vidBitrate);

                if (isAudioAdded) {

                    LogUtil.e("VideoProcessing", MediaUtil.getMetadata(vidPath).duration + " V > A " + MediaUtil.getMetadata(addedaudioPath).duration);
                    boolean isVidLonger = MediaUtil.getMetadata(vidPath).duration > MediaUtil.getMetadata(addedaudioPath).duration;

                    // When the video is not longer than the music, -ss and -t placed before the
                    // second -i act on the music input, limiting it to the video duration minus
                    // 1250. Example: 15000 becomes 13750, as formatted by GlobalData.GetHumanTime.
                    fullCmd.append(isVidLonger ? "" : " -ss 00:00:00.000 -t " + GlobalData.GetHumanTime(MediaUtil.getMetadata(vidPath).duration - 1250L));

                    fullCmd.append(" -i ").append(addedaudioPath);
                    // Frames at least 576 pixels wide also get a scale filter from
                    // GlobalData.GetScaleRatio. In the filter graph, input 0's audio is set to
                    // originalSoundVol, input 1 to addedSoundVol, and amix joins them into [a],
                    // whose length follows the first input.
                    if (GlobalData.bitmapWidth >= 576) {
                        fullCmd.append(" -filter_complex [0:a]volume=").append(originalSoundVol).append("[a1];[1]volume=").append(addedSoundVol).append("[a2];[a1][a2]amix=inputs=2:duration=first[a] " + "-vf " + "scale=" + GlobalData.GetScaleRatio() + GetBitrateCmd(vidBitrate) + " -y -preset veryfast ");
                    } else {
                        fullCmd.append(" -filter_complex [0:a]volume=").append(originalSoundVol).append("[a1];[1]volume=").append(addedSoundVol).append("[a2];[a1][a2]amix=inputs=2:duration=first[a]").append(GetBitrateCmd(vidBitrate)).append(" -y -preset veryfast ");
                    }

                    // A sound-id launch never requests mixSound, so the music file is passed to
                    // the next screen as is.
                    if (!isFromSoundId) {
                        isNeedToMixSound = true;
                    }
                } else {
                    // Without music, only the video's own audio passes through the volume filter
                    // into [a], which the mapping then selects.
                    if (GlobalData.bitmapWidth >= 576) {
                        fullCmd.append(" -filter_complex [0:a]volume=").append(originalSoundVol).append("[a] " + "-vf " + "scale=" + GlobalData.GetScaleRatio() + GetBitrateCmd(vidBitrate) + " -y -preset veryfast ");
                    } else {
                        fullCmd.append(" -filter_complex [0:a]volume=").append(originalSoundVol).append("[a]").append(GetBitrateCmd(vidBitrate)).append(" -y -preset veryfast ");
                    }
                    // With the original volume at 0, mixSound is skipped even outside a sound-id
                    // launch.
                    if (originalSoundVol != 0) {
                        if (!isFromSoundId) {
                            isNeedToMixSound = true;
                        }
                    }
                }
                // The output path goes last, and -y lets ffmpeg overwrite a file left from an
                // earlier save.
                fullCmd.append(finalVideoPath);

                // The command built above is the one executed, split into its arguments.
                String[] strCommand = fullCmd.toString().trim().split("\\s+");

                // Called before every execute, so the instance is obtained on first use. Because
                // the command string is split on whitespace, every path in it must be free of
                // spaces.
                loadFFMpegBinary();
                LogUtil.e("TAG", "" + fullCmd);
                try {
                    ffmpeg.execute(strCommand, new ExecuteBinaryResponseHandler() {
                        @Override
                        public void onFailure(String s) {
                            Log.d(TAG, "FAILED with output : " + s);
                            activity.runOnUiThread(new ErrorThread(saveThread));
                        }

                        @Override
                        public void onSuccess(String s) {
                            Log.d(TAG, "SUCCESS with output : " + s);

                            // mixSound is queued only when SubThread3 asked for it; otherwise the
                            // rendered video goes straight to SubThread1.
                            if (isNeedToMixSound) {
                                activity.runOnUiThread(new mixSound());
                            } else {
                                activity.runOnUiThread(new SubThread1(saveThread, finalVideoPath));
                            }
                        }

                        @Override
                        public void onProgress(String s) {
                            Log.d(TAG, "progress :" + s);
                        }

                        @Override
                        public void onStart() {
                            // onStart replaces the progress dialog with a loading dialog, reusing
                            // the mDialog slot that later steps hide.
                            GlobalData.HideDialog(mDialog);
                            mDialog = GlobalData.ShowLoading(VideoEditingActivity.this);
                            Log.d(TAG, "Started" + strCommand + ":" + ffmpeg + strCommand);
                        }

                        @Override
                        public void onFinish() {
                            Log.d(TAG, "Finished " + strCommand + ":" + ffmpeg + strCommand);
                        }
                    });
                } catch (FFmpegCommandAlreadyRunningException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Chooses the music path for SubThread3: the absolute path of mAddedAudioPath when it is
         * set and present on disk, otherwise the empty string, which makes SubThread3 keep only
         * the original sound.
         */
        class SubThread4 implements Runnable {
            String videoPath = "";

            public SubThread4(String videoPath) {
                this.videoPath = videoPath;
            }


            @Override
            public void run() {
                File file = new File(mAddedAudioPath);
                String addedPath = "";
                if (!mAddedAudioPath.equals("") && file.exists()) {
                    addedPath = file.getAbsolutePath();
                    activity.runOnUiThread(new SubThread3(videoPath, addedPath));
                } else {
                    activity.runOnUiThread(new SubThread3(videoPath, ""));
                }
            }
        }

        /**
         * Overlays the six sticker PNGs on the video. They are read as a looping image sequence,
         * scaled to the video's frame size, laid over at 0,0, and cut at the shorter input. Audio
         * is copied and video re-encoded with libx264 in yuv420p. Success continues with the
         * overlay output, and failure continues with the original video, both through SubThread4.
         */
        class SubThread5 implements Runnable {

            @Override
            public void run() {

                String outputPath = FileUtils.getStickerVideoPath(activity);
                String inputPath = vidPath;

                // At 10 frames per second, six frames cycle every 0.6 s, matching the 100
                // ms-per-frame preview animation.
                String overLayCmd = " -framerate 10 -loop 1 -i " + new File(stickPathList.get(0)).getParent() + "/gif_photo_%01d.png";
                // The overlay is scaled to GlobalData's video width and height from the prepared
                // callback, so the screenshots of the layer sized to the view cover the whole
                // frame.
                String sizeCondition = " -filter_complex [1]scale=" + GlobalData.bitmapWidth + ":" + GlobalData.bitmapHeight + "[over0];";
                String cmd = "-i " + inputPath + overLayCmd + sizeCondition + "[0:v][over0]overlay=0:0:shortest=1 -pix_fmt yuv420p -c:a copy -c:v libx264 -y -preset ultrafast " + outputPath;
                EpEditor.execCmd(cmd, VideoUitls.getDuration(vidPath), new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        activity.runOnUiThread(new SubThread4(outputPath));
                    }

                    @Override
                    public void onFailure() {
                        activity.runOnUiThread(new SubThread4(vidPath));
                    }

                    @Override
                    public void onProgress(float progress) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Progress arrives as a fraction. Values that become 0 to 100
                                // after multiplying by 100 are passed to GlobalData.SetProgress,
                                // and anything outside that range is ignored.
                                if ((int) (progress * 100) >= 0 && (int) (progress * 100) <= 100) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            GlobalData.SetProgress((int) (progress * 100));
                                        }
                                    });
                                }
                            }
                        });

                    }
                });
            }
        }

        /**
         * Re-encodes the added audio to MP3 with no video (-vn). It writes to
         * "selected_aud_camera1", a different name from the "selected_aud_camera" copy made in
         * onActivityResult, so the input file is never overwritten. It then opens the next screen
         * with the final video path; on failure it first clears mAddedAudioPath.
         */
        class mixSound implements Runnable {
            @Override
            public void run() {
                StringBuilder fullCmd = new StringBuilder();
                if (isNeedToMixSound) {
                    String newPath = "";

                    String sdcardPath = Environment.getExternalStorageDirectory().toString();
                    File f = new File(sdcardPath + "/" + getApplicationContext().getString(R.string.app_name));
                    newPath = String.valueOf(new File(f, "/selected_aud_camera1" + FileUtils.getExtensionFromPath(mAddedAudioPath)));

                    Log.e("TagAudio", mAddedAudioPath);

                    fullCmd.append("-i ").append(mAddedAudioPath);
                    fullCmd.append(" -vn -acodec mp3 -y -preset ultrafast ").append(newPath);


                    LogUtil.e("VideoEditingActivity", "run: cmd==>" + fullCmd.toString());
                }

                LogUtil.e("VideoEditingActivity", "run: start mix audio==>" + System.currentTimeMillis());

                EpEditor.execCmd(fullCmd.toString(), VideoUitls.getDuration(vidPath), new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        LogUtil.e("VideoEditingActivity", "onSuccess: success to make audio end time" + System.currentTimeMillis());
                        // Both outcomes hand SubThread1 the path from
                        // FileUtils.getFinalVideoSavePath, the same call that set finalVideoPath
                        // for SubThread3's output.
                        activity.runOnUiThread(new SubThread1(saveThread, FileUtils.getFinalVideoSavePath(getApplicationContext())));
                    }

                    @Override
                    public void onFailure() {
                        LogUtil.e("VideoEditingActivity", "onFailure: fail to make audio");
                        // Clearing the path means openNextActiivty passes an empty audioPath extra
                        // to the upload screen.
                        mAddedAudioPath = "";
                        activity.runOnUiThread(new SubThread1(saveThread, FileUtils.getFinalVideoSavePath(getApplicationContext())));
                    }

                    @Override
                    public void onProgress(float progress) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Progress for this pass is only logged; the dialog is not
                                // updated.
                                if ((int) (progress * 100) >= 0 && (int) (progress * 100) <= 100) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.e("Tagss", "" + (int) (progress * 100));
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            }
        }
    }


    /**
     * Writes the cover frame as a JPEG at quality 100 after fitting it into a 447x1280 box. The
     * work runs on a background thread, and mCoverPath is set on the UI thread only when the write
     * succeeded. A null frame or any write error leaves mCoverPath unchanged, which blocks Next.
     */
    public class SaveAsync extends AsyncTask<String, String, String> {

        private Bitmap lBitmap;
        private String path;
        private boolean isSuccess = true;

        public SaveAsync(Bitmap lBitmap) {
            this.lBitmap = lBitmap;
        }

        @Override
        public String doInBackground(String... aurl) {
            path = FileUtils.getVideoCoverPath(VideoEditingActivity.this);
            File file = new File(path);
            // Any previous cover at this path is deleted first, even when the write that follows
            // fails.
            if (file.exists()) {
                file.delete();
            }
            if (lBitmap == null) {
                isSuccess = false;
            } else {
                try {

                    file.createNewFile();
                    try (FileOutputStream ostream = new FileOutputStream(file)) {
                        float aspectRatio = lBitmap.getWidth() / (float) lBitmap.getHeight();
                        int width = 447;
                        int height = 1280;
                        // fit the frame into a 447x1280 box keeping its aspect ratio
                        if (((float) width / height) > aspectRatio) {
                            // A frame narrower than the box keeps a height of 1280 and derives its
                            // width. For example, a 300x1280 frame (ratio 0.234) stays 300x1280.
                            width = (int) (height * aspectRatio);
                        } else {
                            // A frame wider than the box ratio 447/1280 ≈ 0.349 keeps a width of
                            // 447. For example, 720x1280 (ratio 0.5625) gives a height of
                            // (int)(447 / 0.5625) = 794.
                            height = (int) (width / aspectRatio);
                        }
                        lBitmap = Bitmap.createScaledBitmap(lBitmap, width, height, true);
                        lBitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                        ostream.flush();
                        ostream.close();
                    }
                } catch (FileNotFoundException fileNotFound) {
                    LogUtil.d("VideoEditingActivity", "File not found: " + fileNotFound.getMessage());
                    isSuccess = false;
                } catch (IOException ioException) {
                    LogUtil.d("VideoEditingActivity", "Error accessing file: " + ioException.getMessage());
                    isSuccess = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    isSuccess = false;
                }
            }
            return "";
        }

        @Override
        public void onPostExecute(String urll) {
            super.onPostExecute(urll);
            if (isSuccess) {
                // Only a successful write publishes the path, so openNextActiivty never sees a
                // cover file that failed to save.
                mCoverPath = path;
            }
        }
    }

    /**
     * Downloads each listed sticker image, from stickePAth followed by its name, into the emoji
     * sticker folder, replacing any existing file. Afterwards it deletes the download zip folder,
     * rebuilds the grid for the sticker_version type, and hides the dialog.
     */
    public class DownloadAndUnZipAsyncaaaaa extends AsyncTask<String, String, String> {
        private String destinationPath = "";
        private long start = 0;
        List<EmojiModel.Datum> effectModel;
        private String type;

        public DownloadAndUnZipAsyncaaaaa(List<EmojiModel.Datum> effectModel, String type) {
            // The loading dialog is shown from the constructor, so it appears as soon as the task
            // is created on the UI thread.
            mDialog = GlobalData.ShowLoading(VideoEditingActivity.this);
            this.effectModel = effectModel;
            this.type = type;
            this.start = System.currentTimeMillis();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... urls) {
            for (int i = 0; i < effectModel.size(); i++) {
                destinationPath = FileUtils.getEmojiSticker(mContext) + "/" + effectModel.get(i).image;
                // Names that resolve outside the sticker folder, such as ones containing .., are
                // skipped before anything is deleted or written.
                if (!isInsideDir(new File(FileUtils.getEmojiSticker(mContext)), new File(destinationPath))) {
                    continue;
                }
                FileUtils.deleteFile(new File(destinationPath));
                try {
                    File sourceFile = new File(destinationPath);
                    temp = stickePAth + effectModel.get(i).image;

                    LogUtil.e(VideoEditingActivity.class.getSimpleName(), "doInBackground: temp==>" + temp + "   Sorce==>" + sourceFile.getPath());

                    // Apache Commons IO copies the URL's content into the file. An exception on
                    // one item is printed and the loop moves on to the next.
                    org.apache.commons.io.FileUtils.copyURLToFile(new URL(temp), sourceFile);
                } catch (
                        Exception e) {
                    e.printStackTrace();
                }
            }
            return "";
        }

        @Override
        public void onPostExecute(String unused) {
            super.onPostExecute(unused);
            LogUtil.e(VideoEditingActivity.class.getSimpleName(), "DownloadAndUnZipAsync: Completed =>" + (System.currentTimeMillis() - start) + "ms");
            // The zip folder is removed after every run, even though this task writes image files
            // straight into the sticker folder.
            FileUtils.deleteFile(new File(FileUtils.getDownloadZipPath(mContext)));
            if (type.equals("sticker_version")) {
                getAllStickersOffLine();
            }
            GlobalData.HideDialog(mDialog);
        }
    }

    /**
     * For each row, downloads a zip into the zip folder and unpacks it with GlobalData.getPwd()
     * into a folder chosen by type: a per-name sticker folder, a per-name magic-effect folder, or
     * the shared colour-effect folder. It then records the row's version in TinyDB. A failure on
     * one row does not stop the rest.
     */
    public class DownloadAndUnZipAsync extends AsyncTask<String, String, String> {
        private String type;
        private EffectModel effectModel;
        private EffectRowModel effectRowModel;
        private String destinationPath = "";
        private long start = 0;

        public DownloadAndUnZipAsync(EffectModel effectModel, String type) {
            mDialog = GlobalData.ShowLoading(VideoEditingActivity.this);
            this.effectModel = effectModel;
            this.type = type;
            this.start = System.currentTimeMillis();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... urls) {
            for (int i = 0; i < effectModel.getRows().size(); i++) {
                effectRowModel = effectModel.getRows().get(i);
                destinationPath = FileUtils.getDownloadZipPath(mContext) + "/" + effectRowModel.getName() + ".zip";
                // A row whose name makes the zip path leave the zip folder is skipped entirely.
                if (!isInsideDir(new File(FileUtils.getDownloadZipPath(mContext)), new File(destinationPath))) {
                    continue;
                }
                FileUtils.deleteFile(new File(destinationPath));
                try {
                    File sourceFile = new File(destinationPath);
                    String temp = "";
                    File destinationFile = null;
                    String tkey = "";
                    // Version keys are sticker_version plus the name, the type plus the name, or
                    // the bare type for colour effects, so all colour-effect rows share one key.
                    if (type.equals("sticker_version")) {
                        temp = effectRowModel.getSticker();
                        destinationFile = new File(FileUtils.getStickerDir(mContext, effectRowModel.getName()));
                        tkey = "sticker_version" + effectRowModel.getName();
                    } else if (type.equals("magic_effect_version_")) {
                        temp = effectRowModel.getMagicEffect();
                        destinationFile = new File(FileUtils.getMagicEffectDir(mContext, effectRowModel.getName()));
                        tkey = type + effectRowModel.getName();
                    } else {
                        temp = effectRowModel.getEffect();
                        destinationFile = new File(FileUtils.getColorEffectDirPath(mContext));
                        tkey = type;
                    }

                    LogUtil.e(VideoEditingActivity.class.getSimpleName(), "doInBackground: temp==>" + temp + "   Sorce==>" + sourceFile.getPath());

                    org.apache.commons.io.FileUtils.copyURLToFile(new URL(temp), sourceFile);

                    new ZipArchive();
                    ZipArchive.unzip(destinationPath, destinationFile.getAbsolutePath(), GlobalData.getPwd());

                    // The version is stored only after both the download and the unzip returned
                    // without an exception, so a failed row keeps whatever version was stored
                    // before.
                    tinyDB.putInt(tkey, effectRowModel.getVersion());
                } catch (
                        Exception e) {
                    e.printStackTrace();
                }
            }
            return "";
        }

        @Override
        public void onPostExecute(String unused) {
            super.onPostExecute(unused);
            LogUtil.e(VideoEditingActivity.class.getSimpleName(), "DownloadAndUnZipAsync: Completed =>" + (System.currentTimeMillis() - start) + "ms");
            FileUtils.deleteFile(new File(FileUtils.getDownloadZipPath(mContext)));
            if (type.equals("sticker_version")) {
                getAllStickersOffLine();
            }
            GlobalData.HideDialog(mDialog);
        }
    }

}
