/*
 * Runs a camera screen that shows the live preview through an EZFilter render pipeline with a skin
 * lookup filter, a fixed beauty lookup filter and one effect filter. It records that preview in
 * numbered segments, optionally while a picked song plays. Each openCamera call bumps numOfSegment
 * and appends a segment path, a pipeline and recordable renders, and filter changes, pauses and
 * stops read those lists at that index. Saving merges the segment files, applies the chosen speed
 * with EpEditor, adds the song when one was picked, and opens the editing screen. A gallery video
 * instead goes through an FFmpeg watermark run to the upload screen.
 */
package com.jalmerex.india.Camera;

import Jni.VideoUitls;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ezandroid.ezfilter.EZFilter;
import cn.ezandroid.ezfilter.core.FilterRender;
import cn.ezandroid.ezfilter.core.GLRender;
import cn.ezandroid.ezfilter.core.RenderPipeline;
import cn.ezandroid.ezfilter.core.environment.FitViewHelper;
import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;
import cn.ezandroid.ezfilter.media.record.IRecordListener;
import cn.ezandroid.ezfilter.media.record.RecordableRender;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.sdsmdg.tastytoast.TastyToast;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.Camera.adapter.BeautySkinFilterAdapter;
import com.jalmerex.india.Camera.adapter.ColorEffctAdapter;
import com.jalmerex.india.Camera.adapter.EffectNameListAdapter;
import com.jalmerex.india.Camera.adapter.GlitchEffectAdapter;
import com.jalmerex.india.Camera.adapter.MagicEffectAdapter;
import com.jalmerex.india.Camera.adapter.SpeedSelectorAdpater;
import com.jalmerex.india.Camera.model.RenderModel;
import com.jalmerex.india.R;
import com.jalmerex.india.activity.SongWithTabActivity;
import com.jalmerex.india.helper.FileUtils;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.TinyDB;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.interfaces.EffectDownloadInterface;
import com.jalmerex.india.interfaces.ItemfilterclickInterface;
import com.jalmerex.india.model.EffectModel;
import com.jalmerex.india.model.EffectRowModel;
import com.jalmerex.india.model.MirrorRender;
import com.jalmerex.india.model.MusicTrimModel;
import com.jalmerex.india.particle.AllMirrorsRender;
import com.jalmerex.india.particle.BWRender;
import com.jalmerex.india.particle.ColorCollageFilter2;
import com.jalmerex.india.particle.ColorCollageFilter3;
import com.jalmerex.india.particle.DrunkRender2;
import com.jalmerex.india.particle.DrunkenRender;
import com.jalmerex.india.particle.DynamicRender;
import com.jalmerex.india.particle.EndlessRender;
import com.jalmerex.india.particle.GPUImageGrayToColorFilter;
import com.jalmerex.india.particle.GPUImageMirror2Filter;
import com.jalmerex.india.particle.GPUImageMirrorFilter;
import com.jalmerex.india.particle.LookupRender;
import com.jalmerex.india.particle.LookupRender512;
import com.jalmerex.india.particle.LookupRender64;
import com.jalmerex.india.particle.NoFilterRender;
import com.jalmerex.india.particle.OldMoveRender;
import com.jalmerex.india.particle.RainerMoodRender;
import com.jalmerex.india.particle.RippleRender1;
import com.jalmerex.india.particle.RoseRendor;
import com.jalmerex.india.particle.SnowRender;
import com.jalmerex.india.particle.WaterDropRender;
import com.jalmerex.india.util.DialogAlertConfirm;
import com.jalmerex.india.util.DisplayMetricsHandler;
import com.jalmerex.india.util.EqualSpacingItemDecoration;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BeautyCameraActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate to the running instance; the static FFmpeg helpers and
     * OpenVideoUploadAndShareActivity1 use it as their Context.
     */
    public static BeautyCameraActivity beautyCameraActivity;
    /**
     * Shared FFmpeg handle for the static helpers, created on first use in loadFFMpegBinary1 and
     * reassigned in loadFFempg1.
     */
    public static FFmpeg ffmpeg1;
    /**
     * Argument array written by getValuefordirectvideo; the FFmpeg run started in that method
     * takes complexCommand.
     */
    public static String[] commands;
    /**
     * Output path of the watermarked gallery video, set by AddWaterMarkonUploadVideo and read by
     * the ffmpeg1 success callback when it opens the upload screen.
     */
    private static String uploadedVideoPath;
    /**
     * File name of the picked gallery video, later passed on as the shared song title for the
     * upload screen.
     */
    private static String filenameforshare;
    /**
     * Path of the thumbnail PNG written for the picked gallery video, sent to the upload screen as
     * its cover path.
     */
    private static String pathforshare;
    /**
     * FFmpeg argument array built by getValue2 and executed through ffmpeg1 in
     * getValuefordirectvideo.
     */
    public static String[] complexCommand;
    public Context mContext;
    /**
     * Minimum horizontal travel in pixels between touch down and touch up that counts as a swipe
     * to change the skin filter.
     */
    public int MIN_HORI_DISTANCE = 150;
    public float touchDownX;
    public float touchUpX;
    public float touchDownY;
    public float touchUpY;
    public int REQUEST_CODE_CHOOSE_VIDEO = 105;
    public ImageView iv_camera_capture;
    public Animation blinkAnimation;
    public TextView tv_filter_name;
    public ProgressBar progressBar;
    public TinyDB tinyDB;
    public FFmpeg ffmpeg;
    String imagepath;
    Dialog custom_dialog;
    /**
     * Request codes matched in onActivityResult for the song picker, the recording length picker
     * and the audio trimmer results.
     */
    private int REQUEST_CODE_PICK_AUDIO = 104, REQUEST_CODE_PICK_TIME = 106, REQUEST_CODE_TRIM_AUDIO = 101;
    public String TAG = BeautyCameraActivity.class.getSimpleName();
    public ProgressBar progress_timeliner;
    public FilterRender mCurrentFilter;
    /**
     * Intent extras from the caller, passed on to the editor, trimmer and upload screens; a caller
     * starting from a sound supplies the song path in fromValue.
     */
    public String isFrom = "";
    public String fromKey = "", fromValue = "";
    /**
     * isSavedVideo blocks a second final save until deleteVideo clears it; isAddedMusic selects
     * the music save path and the song-based time limit; isFromSoundId marks a song supplied by
     * the caller.
     */
    public boolean isSavedVideo = false, isTrimMusic = false, isAddedMusic = false, isFromSoundId = false;
    /**
     * False while setUpMediaPlayer's asynchronous prepare is pending; onPrepared sets it back to
     * true.
     */
    public boolean isPrepaerdMp = true;
    /**
     * Index into mBeautySkinFilterList of the selected skin filter; 0 is Original, which
     * changeFilter treats as no skin filter.
     */
    public int currSelBeautyEffectNo = 0;
    /**
     * Position in mEffectNameList of the last tab picked (0 glitch, 1 magic, 2 beauty, 3 color),
     * which openEffectPanel reopens.
     */
    public int lastSelectedEffectCategory = 0;
    /**
     * Skin filter currently in the pipeline; openCamera adds it again to each new segment's
     * pipeline so the look carries across segments.
     */
    public FilterRender mAppliedSkinFilter;
    public ColorEffctAdapter mColorAdapter;
    public GlitchEffectAdapter mGlitchAdapter;
    public MagicEffectAdapter mMagicAdapter;
    public MediaPlayer mPlayer;
    Dialog mDialog = null;
    /**
     * Device orientation rounded by roundOrientation to a multiple of 90 below 360; starts at 0.
     */
    public int mOrientation;
    /**
     * Set when the time limit or the end of the song closes a recording; while set, the capture
     * button no longer resumes.
     */
    public boolean isRecordingOver = false;
    /**
     * Index of the current segment in recordPathSegment, mRenderPipeline and mSupportRecord.
     * Starts at -1 so the first openCamera makes it 0; deleteVideo resets it to -1.
     */
    public int numOfSegment = -1;
    /**
     * Path of the merged recording written by SaveVideo, later read by SaveAsync for the music
     * step.
     */
    public String recordPath = "";
    /**
     * One output file path per opened camera, in opening order; SaveVideo merges the ones whose
     * files exist.
     */
    public ArrayList<String> recordPathSegment = new ArrayList<>();
    private ArrayList<RenderModel> colorEffectList = new ArrayList<>();
    public ArrayList<RenderModel> mBeautySkinFilterList = new ArrayList<>();
    /**
     * Selected positions in the color, magic and glitch lists, -1 for none; a pick in one list
     * clears the other two so only one adapter shows a selection.
     */
    public int mLastSelectedColorPos = -1, mLastSelectedMagicPos = -1, mLastSelectedGlitchPos = -1;
    public ArrayList<RenderPipeline> mRenderPipeline = new ArrayList<>();
    /**
     * Adapter position of the chosen speed in openSpeedSelector's list; 2 is the 1.0 entry.
     */
    public int mSelectedspeedPos = 2;
    /**
     * Recordable end-point renders collected from each pipeline; the code reads the one at
     * numOfSegment to start and stop recording.
     */
    public ArrayList<RecordableRender> mSupportRecord = new ArrayList<>();
    public ArrayList<RenderModel> magicEffectList = new ArrayList<>();
    /**
     * Song length in ms, read when the player finishes preparing; getMaximumTimeOut uses it while
     * music is added.
     */
    public int mediaFileDuration = 0;
    public String selectedMusicPath = "";
    /**
     * Recording speed picked in openSpeedSelector; 0.1, 0.5, 2.0 and 3.0 select the speed mappings
     * below, any other value acts as 1.0.
     */
    public float selectedSpeed = 1.0f;
    /**
     * Elapsed recording time in milliseconds despite the name, raised by 35 on each timer tick and
     * kept across pauses until deleteVideo resets it.
     */
    public long videoSeconds = 0L;
    public int SELECT_VIDEO_REQUEST = 100;
    public int downloadId = 0;
    private LinearLayout lout_top_effect_list, ll_progress_timeline, ll_timer, ll_upload, ll_filter_menu, ll_top_menu, ll_speed, llBottomPanel, ll_beauty, ll_filter, ll_save_media;
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerViewName;
    private RecyclerView mRecyclerColorFilter;
    private ArrayList<RenderModel> renderEffectList = new ArrayList<>();
    private ArrayList<String> mEffectNameList = new ArrayList<>();
    private SurfaceFitView mRenderView;
    private TextView tvMusicName, tv_no_effects_avl;
    private ImageView iv_trim_music, iv_save_video, iv_beauty;
    private long selectedMusicDuration = 0L;
    private Camera mCamera = null;
    private boolean isBeautyOn = true;
    private int mCurrentCameraId = 0;
    private String mCurrentFlashMode = Camera.Parameters.FLASH_MODE_OFF;
    private FilterRender mBeautyFilter;
    private MyOrientationEventListener mOrientationEventListener;
    private Timer mTimer;
    private boolean isRecording = false;
    private boolean isRecordingVideo = false;
    private boolean isNeedToShowBackExit = false;
    /**
     * Recording limit in seconds when no song is picked; the time picker result replaces it.
     */
    private int maxCaptureTimeOutSec = 60;
    private FrameLayout fram_swipe_gesture;

    /**
     * Writes FFmpeg arguments into the static complexCommand and returns a new StringBuilder with
     * nothing appended. The filter overlays the image at overlay_img_path 10 px from the right and
     * top edges: for a 1280 px wide frame and a 200 px wide image, x = 1280 - 200 - 10 = 1070.
     * Output is 550x350 at 30 fps in mpeg4 with stereo 22050 Hz audio, and -y lets it overwrite
     * compressOutputPath.
     */
    public static StringBuilder getValue2(File original_path, String overlay_img_path, String temp_players, String compressOutputPath) {
        StringBuilder temp_strBuild = new StringBuilder();
        complexCommand = new String[]{"-y",
                "-i", String.valueOf(original_path),
                "-strict", "experimental",
                "-vf", "movie=" + overlay_img_path + " [watermark]; [in][watermark] overlay=main_w-overlay_w-10:10 [out]",
                "-s", "550x350",
                "-r", "30",
                "-b", "15496k",
                "-vcodec", "mpeg4",
                "-ab", "48000",
                "-ac", "2",
                "-ar", "22050",
                compressOutputPath};

        return temp_strBuild;
    }

    /**
     * Creates the shared ffmpeg1 instance on first use, with the static activity as context, then
     * asks it to load its binary asynchronously; both load results are only logged, and an
     * unsupported device ends in the empty catch.
     */
    public static void loadFFMpegBinary1() {
        try {
            if (ffmpeg1 == null) {
                Log.d("TAG", "ffmpeg : era nulo");
                ffmpeg1 = FFmpeg.getInstance(beautyCameraActivity);

            }
            ffmpeg1.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onFailure() {
                    Log.d("TAG", "ffmpeg : fail to Loaded");

                }

                @Override
                public void onSuccess() {
                    Log.d("TAG", "ffmpeg : correct Loaded");
                }
            });
        } catch (FFmpegNotSupportedException e) {
        } catch (Exception e) {
            Log.d("TAG", "EXception no controlada : " + e);
        }
    }

    public static void execFFmpegBinary1(final String[] command) {

    }

    /**
     * Reassigns ffmpeg1 from the library's instance for the static activity;
     * getValuefordirectvideo calls it right after loadFFMpegBinary1.
     */
    private static void loadFFempg1() {
        ffmpeg1 = FFmpeg.getInstance(beautyCameraActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty_camera);
        mContext = this;
        // The static reference has to be set before any static FFmpeg helper runs, since they take
        // it as their context.
        beautyCameraActivity = this;
        tinyDB = new TinyDB(this);

        // clear the camera segment folder
        try {
            org.apache.commons.io.FileUtils.deleteDirectory(new File(FileUtils.getCameraSegmentFolder(this)));
        } catch (IOException e) {
            e.printStackTrace();
        }

        GlobalData.isMoreDownloadMagic = false;
        GlobalData.releaseResource();

        // setUpData reads the intent and then runs initView, which opens the camera and creates
        // segment 0.
        setUpData();
        GlobalData.stratWakeLock(this);

        // Sticker categories are fetched only when both storage permissions are already granted.
        if (checkPermissionsForDownload()) {
            performGetStickerCategory();
        }
    }

    /**
     * True only when both external-storage write and read permissions are granted; nothing is
     * requested here.
     */
    private boolean checkPermissionsForDownload() {
        int result1 = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result2 = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        return result1 == PackageManager.PERMISSION_GRANTED &&
                result2 == PackageManager.PERMISSION_GRANTED;
    }

    private void setUpData() {
        // The isFrom extra is required: it is compared with equals right after, so a missing extra
        // leaves null and the call throws.
        isFrom = getIntent().getStringExtra("isFrom");
        fromKey = getIntent().getStringExtra("fromKey");
        fromValue = getIntent().getStringExtra("fromValue");
        // A caller starting from a sound passes the song path as fromValue, and that song counts
        // as added music from the start.
        if (isFrom.equals(getString(R.string.soundId))) {
            isFromSoundId = true;
            isAddedMusic = true;
            selectedMusicPath = fromValue;
            selectedMusicDuration = FileUtils.getDurationFromFilePath(BeautyCameraActivity.this, selectedMusicPath);
            // Must come after selectedMusicDuration is set, since it stores that duration as the
            // trim end; it also creates GlobalData.originalMusicModel when absent, which the next
            // line relies on.
            setUpSelectedPath();
            GlobalData.originalMusicModel.setOriginalFilePath(selectedMusicPath);
        }
        initView();
    }

    private void initView() {
        // Starts as a filter that applies nothing; openCamera adds this placeholder to segment 0's
        // pipeline and the first skin filter change removes it again.
        mAppliedSkinFilter = new NoFilterRender();

        lout_top_effect_list = (LinearLayout) bindViews(R.id.lout_top_effect_list);
        llBottomPanel = (LinearLayout) bindViews(R.id.ll_bottom_panel);
        mRecyclerView = (RecyclerView) bindViews(R.id.rvList);
        mRecyclerViewName = (RecyclerView) bindViews(R.id.rvNameList);
        mRecyclerColorFilter = (RecyclerView) bindViews(R.id.rvColorList);
        ll_save_media = (LinearLayout) bindViews(R.id.ll_save_media);
        iv_save_video = (ImageView) bindViews(R.id.iv_save_video);
        iv_beauty = (ImageView) bindViews(R.id.iv_beauty);
        ll_upload = (LinearLayout) bindViews(R.id.ll_upload);
        ll_progress_timeline = (LinearLayout) bindViews(R.id.ll_progress_timeline);
        ll_top_menu = (LinearLayout) bindViews(R.id.ll_top_menu);
        ll_filter_menu = (LinearLayout) bindViews(R.id.ll_filter_menu);
        ll_speed = (LinearLayout) bindViews(R.id.ll_speed);
        ll_timer = (LinearLayout) bindViews(R.id.ll_timer);
        ll_beauty = (LinearLayout) bindViews(R.id.ll_beauty);
        ll_filter = (LinearLayout) bindViews(R.id.ll_filter);
        fram_swipe_gesture = (FrameLayout) bindViews(R.id.fram_swipe_gesture);
        mRenderView = (SurfaceFitView) bindViews(R.id.render_view);
        iv_camera_capture = (ImageView) bindViews(R.id.iv_camera_capture);
        iv_trim_music = (ImageView) bindViews(R.id.iv_trim_music);
        tvMusicName = (TextView) bindViews(R.id.tv_music_name);
        tv_filter_name = (TextView) bindViews(R.id.tv_filter_name);
        tv_no_effects_avl = (TextView) bindViews(R.id.tv_no_effects_avl);
        progressBar = (ProgressBar) bindViews(R.id.progressBar);

        // Horizontal strip used for the skin filters in color mode and for the speed selector.
        if (mRecyclerColorFilter != null) {
            mRecyclerColorFilter.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mRecyclerColorFilter.addItemDecoration(new EqualSpacingItemDecoration(DisplayMetricsHandler.dp2Px((int) getResources().getDimension(R.dimen._4sdp)), 0));
        }

        // Six-column grid shared by the glitch, magic, color and beauty lists; each open call
        // swaps in its own adapter.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 6, GridLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new EqualSpacingItemDecoration(DisplayMetricsHandler.dp2Px((int) getResources().getDimension(R.dimen._2sdp)), 2));

        if (mRecyclerViewName != null) {
            mRecyclerViewName.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            // The order of these tabs fixes the positions stored in lastSelectedEffectCategory and
            // switched on in openEffectPanel.
            mEffectNameList.clear();
            mEffectNameList.add(getString(R.string.glitch));
            mEffectNameList.add(getString(R.string.magic));
            mEffectNameList.add(getString(R.string.beauty));
            mEffectNameList.add(getString(R.string.color));
            EffectNameListAdapter adapter = new EffectNameListAdapter(mContext, mEffectNameList, new EffectNameListAdapter.OnEffectNameSelectListener() {
                @Override
                public void onSelectEffectName(String name, int position) {
                    if (name.equals(getString(R.string.glitch))) {
                        openGlitchEffectList();
                    } else if (name.equals(getString(R.string.magic))) {
                        openMagicEffectList();
                    } else if (name.equals(getString(R.string.beauty))) {
                        openBeautyFilter(false);
                    } else if (name.equals(getString(R.string.color))) {
                        openColorEffctList();
                    }
                    // Stored after the list is opened so openEffectPanel can reopen the same tab
                    // later.
                    lastSelectedEffectCategory = position;
                }
            });
            mRecyclerViewName.setAdapter(adapter);
        }

        // Fills the skin filters the swipe gesture steps through; it has to run before any swipe
        // reaches changeFilter.
        fillBeautyEffctList();
        tvMusicName.setSelected(true);
        mCurrentFilter = new NoFilterRender();

        mRenderView.setScaleType(FitViewHelper.ScaleType.CENTER_CROP);
        mOrientationEventListener = new MyOrientationEventListener(this);

        progress_timeliner = findViewById(R.id.progress_timeliner);
        // The timeline maximum is 30000 ms while the timer writes the full elapsed time into it,
        // so longer recordings leave it full.
        progress_timeliner.setMax(30 * 1000);

        // horizontal swipe switches to the next / previous beauty filter
        fram_swipe_gesture.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        // Consuming ACTION_DOWN is what lets this view receive the matching
                        // ACTION_UP.
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        touchUpX = event.getX();
                        touchUpY = event.getY();
                        // A drag from x 500 to x 300 travels 200 px, above the threshold, and
                        // ending left of where it began selects the next filter; the same drag to
                        // the right selects the previous one. At either end of the list the index
                        // stays the same and changeFilter then does nothing.
                        if (Math.abs(touchUpX - touchDownX) > MIN_HORI_DISTANCE) {
                            int newFilterNo = currSelBeautyEffectNo;
                            if (touchUpX <= touchDownX) {
                                if (currSelBeautyEffectNo < mBeautySkinFilterList.size() - 1) {
                                    newFilterNo = currSelBeautyEffectNo + 1;
                                }
                                changeFilter(newFilterNo);
                            } else {
                                if (currSelBeautyEffectNo > 0) {
                                    newFilterNo = currSelBeautyEffectNo - 1;
                                }
                                changeFilter(newFilterNo);
                            }
                        }
                        break;
                    }
                }
                return true;
            }

        });

        ll_save_media.setVisibility(View.GONE);
        initCliks();
        // The speed control is offered only from API 23, where resumeRecording can set the song's
        // playback speed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ll_speed.setVisibility(View.VISIBLE);
        } else {
            ll_speed.setVisibility(View.GONE);
        }
        // A song passed in by the caller is shown and prepared at once so recording can start with
        // it.
        if (isFromSoundId) {
            iv_trim_music.setVisibility(View.VISIBLE);
            tvMusicName.setText(GlobalData.songName);
            setUpMediaPlayer(selectedMusicPath);
        }

        progress_timeliner.setProgress(0);
        progressBar.setProgress(0);
        LogUtil.w("OpenCamera","From initView..................");
        // Opening the camera creates the first segment, its pipeline and its recordable render.
        openCamera(mCurrentCameraId);
    }

    public void hideBottomPanel() {
        llBottomPanel.setVisibility(View.GONE);
        llBottomPanel.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down));
    }

    private void showBottomPanel() {
        llBottomPanel.setVisibility(View.VISIBLE);
        llBottomPanel.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up));
    }

    private void initCliks() {
        bindViews(R.id.ll_close_bottom_panel).setOnClickListener(this);
        bindViews(R.id.switch_camera).setOnClickListener(this);
        bindViews(R.id.switch_flash).setOnClickListener(this);
        bindViews(R.id.iv_add_music).setOnClickListener(this);
        bindViews(R.id.tv_music_name).setOnClickListener(this);
        bindViews(R.id.iv_trim_music).setOnClickListener(this);
        bindViews(R.id.iv_camera_capture).setOnClickListener(this);
        bindViews(R.id.ll_upload).setOnClickListener(this);
        bindViews(R.id.ll_effect).setOnClickListener(this);
        bindViews(R.id.ll_close).setOnClickListener(this);
        bindViews(R.id.ll_speed).setOnClickListener(this);
        bindViews(R.id.ll_timer).setOnClickListener(this);
        bindViews(R.id.ll_beauty).setOnClickListener(this);
        bindViews(R.id.ll_filter).setOnClickListener(this);
        bindViews(R.id.iv_none).setOnClickListener(this);
        bindViews(R.id.iv_close).setOnClickListener(this);
        bindViews(R.id.iv_delete_video).setOnClickListener(this);
        bindViews(R.id.iv_save_video).setOnClickListener(this);
    }

    /**
     * Switches the skin filter after a swipe: shows the filter name for 500 ms, then, only when
     * the index differs from the current one, takes the old skin filter out of the current
     * segment's pipeline and adds the new one. Index 0 leaves mAppliedSkinFilter null, so
     * openCamera adds no skin filter to later segments either. currentFilterNo must be a valid
     * list index; the swipe handler keeps it within 0..size-1.
     */
    public void changeFilter(final int currentFilterNo) {

        tv_filter_name.setText(mBeautySkinFilterList.get(currentFilterNo).getName());
        tv_filter_name.setVisibility(View.VISIBLE);

        // A Handler created here binds to the calling thread's looper; the swipe listener runs on
        // the main thread, so the hide runs there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_filter_name.setVisibility(View.INVISIBLE);
            }
        }, 500);

        LogUtil.e("TAG", "ChangeFilter : currentFilterNo=>" + currentFilterNo + "\t currSelBeautyEffectNo=>" + currSelBeautyEffectNo);
        if (currentFilterNo != currSelBeautyEffectNo) {
            currSelBeautyEffectNo = currentFilterNo;
            if (mAppliedSkinFilter != null)
                mRenderPipeline.get(numOfSegment).removeFilterRender(mAppliedSkinFilter);
            mAppliedSkinFilter = null;

            if (currentFilterNo > 0) {
                mAppliedSkinFilter = mBeautySkinFilterList.get(currentFilterNo).getFilterRender();
                mRenderPipeline.get(numOfSegment).addFilterRender(mAppliedSkinFilter);
            }

        }
    }

    /**
     * Returns the recording limit in ms. With music it is the song length capped at 60000, so a 45
     * s song gives 45000 and a 90 s song 60000; while mediaFileDuration is still 0 the limit is 0
     * too. Without music it is maxCaptureTimeOutSec * 1000, 60000 by default. Callers scale it
     * with getCalculatedSpeed.
     */
    public int getMaximumTimeOut() {

        if (isAddedMusic) {
            if (mediaFileDuration > 1 * 60 * 1000)
                return 1 * 60 * 1000;
            return mediaFileDuration;
        } else {
            return 1 * maxCaptureTimeOutSec * 1000;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_close_bottom_panel: {
                if (llBottomPanel.getVisibility() == View.VISIBLE) {
                    hideBottomPanel();
                }
            }
            break;

            case R.id.ll_close:
                onBackPressed();
                break;
            case R.id.ll_effect:
                TastyToast.makeText(getApplicationContext(), "This features available Coming Soon", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                break;
            case R.id.ll_speed:
                TastyToast.makeText(getApplicationContext(), "This features available Coming Soon", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                break;
            case R.id.iv_close:
                hideBottomPanel();
                break;
            case R.id.ll_timer:
                TastyToast.makeText(getApplicationContext(), "This features available Coming Soon", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                break;
            case R.id.ll_filter:
                TastyToast.makeText(getApplicationContext(), "This features available Coming Soon", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                break;
            case R.id.ll_beauty:
                TastyToast.makeText(getApplicationContext(), "This features available Coming Soon", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                break;
            case R.id.ll_upload:
                selectVideoFromGallery();
                break;
            case R.id.tv_music_name:
            case R.id.iv_add_music:
                LogUtil.e("TAG", "isRecordingVideo====>" + isRecordingVideo);
                // The song can't be changed once recording has begun; isRecordingVideo stays set
                // from the first resume until deleteVideo.
                if (!isRecordingVideo) {
                    Intent intent = new Intent(this, SongWithTabActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_PICK_AUDIO);
                }
                break;
            case R.id.iv_camera_capture:

                // Guards the current segment's recorder before it is used below.
                if (mSupportRecord.get(numOfSegment) == null) {
                    LogUtil.e("TAG", "mSupportRecord.get(numOfSegment)==> Null");
                    return;
                }
                // A tap while recording pauses: SaveVideo(true) stops this segment and opens the
                // camera again for the next one, without merging. A tap while paused resumes into
                // that new segment unless the limit or the song end has closed the recording.
                if (isRecording) {
                    LogUtil.e("CameraCapture", "isRecording==> true");
                    SaveVideo(true);
                } else {
                    LogUtil.e("CameraCapture", "isRecording==> false   isRecordingOver==>" + isRecordingOver);
                    if (!isRecordingOver)
                        resumeRecording();
                }

                break;

            case R.id.iv_trim_music:
                if (mSupportRecord.get(numOfSegment) == null) {
                    return;
                }
                if (!mSupportRecord.get(numOfSegment).isRecording()) {
                    if (!selectedMusicPath.equals("")) {
                        LogUtil.e("TAG", "selectedMusicPath===>" + selectedMusicPath + "\t selectedMusicDuration==>" + selectedMusicDuration);
                    }
                }
                break;

            case R.id.iv_none:
                // The effect filter is taken out of the current pipeline; the NoFilterRender kept
                // in its place is what openCamera adds to later segments.
                if (mCurrentFilter != null) {
                    mRenderPipeline.get(numOfSegment).removeFilterRender(mCurrentFilter);
                    mCurrentFilter = new NoFilterRender();
                }
                mLastSelectedGlitchPos = -1;
                mLastSelectedColorPos = -1;
                mLastSelectedMagicPos = -1;

                // Adapter selections are cleared and the panel hidden on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mMagicAdapter != null)
                            mMagicAdapter.removeSelectedPos();
                        if (mGlitchAdapter != null)
                            mGlitchAdapter.removeSelectedPos();
                        if (mColorAdapter != null)
                            mColorAdapter.removeSelectedPos();

                        hideBottomPanel();
                    }
                });
                break;

            // After the user confirms, deleteVideo discards every segment, resets the session and
            // opens a fresh segment 0.
            case R.id.iv_delete_video:
                new DialogAlertConfirm(mContext, getString(R.string.delete_alert), getString(R.string.no), getString(R.string.yes), new DialogAlertConfirm.OnDialogButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                        deleteVideo();
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });

                break;

            case R.id.iv_save_video:
                // Allows the final save once at least the scaled 5000 ms minimum is recorded: 5000
                // at 1.0, 10000 at 2.0, 5000 / 2 + 500 = 3000 at 0.5. isSavedVideo keeps a second
                // tap from starting another merge.
                if (videoSeconds >= (int) getCalculatedSpeed(5000) && !isSavedVideo) {
                    isSavedVideo = true;
                    SaveVideo(false);
                } else {
                    LogUtil.e("TAG", "Video Second==>" + videoSeconds + "\t condition==>" + (videoSeconds >= (int) getCalculatedSpeed(5000)) + "\t isSavedVideo==>" + isSavedVideo +
                            "\t Final condition==>" + (videoSeconds >= (int) getCalculatedSpeed(5000) && !isSavedVideo));
                }
                break;

            case R.id.switch_camera:
                switchCamera();
                break;

            case R.id.switch_flash:
                switchFlash();
                break;
        }
    }

    public void selectVideoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_VIDEO_REQUEST);
    }

    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column of the first row;
     * returns null when the query gives no cursor.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cursor.moveToFirst();
            Log.e("column data", cursor.getString(column_index) + "    000");
            String path = cursor.getString(column_index);
            cursor.close();
            return path;
        } else return null;
    }

    /**
     * Resets the session to its state before recording: segment index, progress bars, flags and
     * elapsed time cleared, the song rewound, the segment lists emptied and the segment folder
     * deleted, then the camera reopened so segment 0 starts over.
     */
    public void deleteVideo() {
        // Set to -1 so the openCamera call at the end makes it 0 again, matching the lists cleared
        // below.
        numOfSegment = -1;
        progress_timeliner.setProgress(0);
        progressBar.setProgress(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ShowViewsForREcording();
                iv_camera_capture.setImageResource(R.drawable.ic_video_rec);
                blinkAnimation = AnimationUtils.loadAnimation(BeautyCameraActivity.this, R.anim.blink);
                iv_camera_capture.setAnimation(blinkAnimation);
                blinkAnimation.start();
            }
        });

        isRecording = false;
        isRecordingOver = false;
        isSavedVideo = false;
        isRecordingVideo = false;
        videoSeconds = 0L;

        // An existing player is rewound to 1 ms; without one, a picked song is prepared again.
        if (mPlayer != null) {
            mPlayer.seekTo(1);
        } else {
            if (!selectedMusicPath.equals("")) {
                setUpMediaPlayer(selectedMusicPath);
            }
        }

        if (GlobalData.selectedMusicModel != null)
            GlobalData.selectedMusicModel = null;

        recordPathSegment.clear();
        mSupportRecord.clear();
        mRenderPipeline.clear();

        // The shared song title keeps the shown song name only while music is added; otherwise it
        // is blanked.
        if (GlobalData.mSongData != null && GlobalData.mSongData.getSongTitle() != null && !GlobalData.mSongData.getSongTitle().equals("")) {
            if (isAddedMusic)
                GlobalData.mSongData.setSongTitle(tvMusicName.getText().toString());
            else
                GlobalData.mSongData.setSongTitle("");
        }

        // clear the camera segment folder
        try {
            org.apache.commons.io.FileUtils.deleteDirectory(new File(FileUtils.getCameraSegmentFolder(this)));
        } catch (IOException e) {
            e.printStackTrace();
        }

        LogUtil.w("OpenCamera","From deleteVideo..................");
        // Must follow the clears above, since openCamera appends index 0 to each list.
        openCamera(mCurrentCameraId);
    }

    /**
     * Stops the current segment and opens the camera again, which starts a fresh segment. With
     * isAuto true that is all, a pause. With isAuto false it shows a loading dialog and 7000 ms
     * later merges the existing segment files into recordPath with EpEditor; on success the
     * segment folder is deleted and the merged file goes to SaveAsync when music was added, or to
     * SaveThread for the speed change otherwise.
     */
    public void SaveVideo(boolean isAuto) {
        stopRecording(false);
        if (mSupportRecord.get(numOfSegment) != null) {
            mSupportRecord.get(numOfSegment).stopRecording();
        }
        // This sets mCurrentFlashMode to off, so the camera reopened below starts without the
        // torch.
        checkForFlashOff(false);
        LogUtil.w("OpenCamera","From SaveVideo..................");
        // Reopening appends a new segment path and pipeline, which a later resume records into.
        openCamera(mCurrentCameraId);

        if (!isAuto) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDialog = GlobalData.ShowLoading(BeautyCameraActivity.this);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            ArrayList<EpVideo> epVideos = new ArrayList<>();
                            // Paths whose file doesn't exist, such as a segment opened but never
                            // recorded, are skipped and logged.
                            for (String pathRecord : recordPathSegment) {

                                File file = new File(pathRecord);
                                if (file.exists()) {
                                    epVideos.add(new EpVideo(pathRecord));
                                    LogUtil.e("DemoActivity", "List of Segment====> " + pathRecord);
                                } else {
                                    LogUtil.w("DemoActivity", "Outtt of Segment====> " + pathRecord);
                                }
                            }
                            recordPath = FileUtils.getCameraRecordFilePath(BeautyCameraActivity.this, true);

                            Log.e("Record Path :", recordPath);
                            EpEditor.mergeByLc(BeautyCameraActivity.this, epVideos, new EpEditor.OutputOption(recordPath), new OnEditorListener() {
                                @Override
                                public void onSuccess() {
                                    LogUtil.e("DemoActivity", "onSuccess====>" + new File(FileUtils.getCameraSegmentFolder(BeautyCameraActivity.this)).getAbsolutePath());
                                    try {
                                        org.apache.commons.io.FileUtils.deleteDirectory(new File(FileUtils.getCameraSegmentFolder(BeautyCameraActivity.this)));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    GlobalData.HideDialog(mDialog);

                                    // With music the merged file still has to be joined with the
                                    // song through SaveAsync and manageMutedVideoSpeed; without it
                                    // only the speed change in SaveThread remains.
                                    if (isAddedMusic) {
                                        SaveAsync mSaveBG2 = new SaveAsync();
                                        mSaveBG2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else {
                                        runOnUiThread(new SaveThread(BeautyCameraActivity.this, recordPath));
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    // The segment folder is deleted on failure as well, so the
                                    // recorded segments are gone in both outcomes.
                                    try {
                                        org.apache.commons.io.FileUtils.deleteDirectory(new File(FileUtils.getCameraSegmentFolder(BeautyCameraActivity.this)));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    LogUtil.e("DemoActivity", "onFailure====>");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            GlobalData.HideDialog(mDialog);
                                            Toast.makeText(mContext, "Failed to save video", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(float progress) {
                                    LogUtil.e("DemoActivity", "progress====>" + progress);
                                }
                            });
                        }
                    }, 7000);


                }
            });

        }

    }

    public void releaseMediaPlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Toggles between off and torch for back cameras; the new mode is applied by reopening the
     * camera, which also starts a new segment.
     */
    private void switchFlash() {
        // the flash is not switched for the front camera
        if (mCurrentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return;
        }
        if (mCurrentFlashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
            mCurrentFlashMode = Camera.Parameters.FLASH_MODE_TORCH;
            ((ImageView) bindViews(R.id.switch_flash)).setImageResource(R.drawable.ic_flash_on_shadow_48dp);
        } else {
            mCurrentFlashMode = Camera.Parameters.FLASH_MODE_OFF;
            ((ImageView) bindViews(R.id.switch_flash)).setImageResource(R.drawable.ic_flash_off_shadow_48dp);
        }
        LogUtil.w("OpenCamera","From switchFlash..................");
        openCamera(mCurrentCameraId);
    }

    /**
     * Rounds a raw orientation to the nearest multiple of 90, with hysteresis: the value changes
     * only when the reading is at least 50 degrees, measured the short way round the circle, from
     * the previous one. From 90, a reading of 130 (40 away) keeps 90, while 150 gives (150 + 45) /
     * 90 * 90 = 180. From 0, a reading of 350 is 10 away and keeps 0; with no previous value, 44
     * rounds to 0 and 46 to 90.
     */
    public int roundOrientation(int orientation, int orientationHistory) {
        boolean changeOrientation = false;
        if (orientationHistory == OrientationEventListener.ORIENTATION_UNKNOWN) {
            changeOrientation = true;
        } else {
            int dist = Math.abs(orientation - orientationHistory);
            dist = Math.min(dist, 360 - dist);
            changeOrientation = (dist >= 50);
        }
        if (changeOrientation) {
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return orientationHistory;
    }

    /**
     * Prepares the song at musicPath asynchronously, reusing the existing player after reset. When
     * prepared it stores the duration, and a start followed at once by pause leaves it paused.
     * When the song ends during a recording, the recording is marked over and stopped with the
     * progress bar full. The camera is reopened at the end, which adds a segment.
     */
    private void setUpMediaPlayer(String musicPath) {

        try {
            isPrepaerdMp = false;

            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            } else {
                mPlayer.reset();
            }
            mPlayer.setDataSource(musicPath);
            mPlayer.setLooping(false);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mPrepare) {
                    mPlayer = mPrepare;
                    mPlayer.setLooping(false);
                    isPrepaerdMp = true;
                    mediaFileDuration = mPlayer.getDuration();
                    mPrepare.start();
                    mPrepare.pause();
                    LogUtil.e("TAG", "mPlayer onPrepare complete");
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mSupportRecord.get(numOfSegment) != null && mSupportRecord.get(numOfSegment).isRecording()) {
                        isRecordingOver = true;
                        stopRecording(true);
                    }
                }
            });

            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.e("TAG", "mPlayer onError Media Player==>what" + what + "\t extra" + extra);
                    return false;
                }
            });

            // prepareAsync returns at once; until onPrepared runs, isPrepaerdMp is false and
            // mediaFileDuration keeps its previous value.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.w("OpenCamera","From setUpMediaPlayer..................");
        openCamera(mCurrentCameraId);
    }

    private void pauseMediaPlayer() {
        LogUtil.e("TAG", "PauseMediaPlayer");
        if (mPlayer != null)
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
    }

    /**
     * Scales a duration in ms by the recording speed: 0.1 gives timer / 3 + 500, 0.5 gives timer /
     * 2 + 500, 2.0 and 3.0 multiply, anything else returns timer. The division is integer, so 5000
     * at 0.1 gives 1666 + 500 = 2166. The float equality tests hold because selectedSpeed is
     * parsed from the same decimal strings the literals spell.
     */
    public float getCalculatedSpeed(int timer) {
        float result = timer;
        if (selectedSpeed == 0.1f) {
            result = (timer / 3) + 500.0f;
        } else if (selectedSpeed == 0.5f) {
            result = (timer / 2) + 500.0f;
        } else if (selectedSpeed == 2.0f) {
            result = (timer * 2);
        } else if (selectedSpeed == 3.0f) {
            result = (timer * 3);
        } else {
            result = timer;
        }

        return result;
    }

    /**
     * Song playback rate during recording for each speed: 0.1 gives 3.0, 0.5 gives 2.0, 2.0 gives
     * 0.5, 3.0 gives 0.33, anything else 1.0; resumeRecording applies it on API 23 and up.
     */
    private float getPlaybackSpeed() {
        float value = 1.0f;
        if (selectedSpeed == 0.1f) {
            value = 3.0f;
        } else if (selectedSpeed == 0.5f) {
            value = 2.0f;
        } else if (selectedSpeed == 2.0f) {
            value = 0.5f;
        } else if (selectedSpeed == 3.0f) {
            value = 0.33f;
        } else {
            value = 1.0f;
        }
        LogUtil.e(TAG, "getPlaybackSpeed selectedSpeed==>" + selectedSpeed + "      getPlaybackSpeed: ==>" + value);
        return value;
    }

    /**
     * Factor for the FFmpeg setpts filter in manageMutedVideoSpeed, with the same mapping as
     * getPlaybackSpeed; setpts=2.0*PTS doubles every timestamp, so a 10 s recording made at 0.5
     * comes out 20 s long.
     */
    private float getFfmpegValue() {
        float value = 1.0f;
        if (selectedSpeed == 0.1f) {
            value = 3.0f;
        } else if (selectedSpeed == 0.5f) {
            value = 2.0f;
        } else if (selectedSpeed == 2.0f) {
            value = 0.5f;
        } else if (selectedSpeed == 3.0f) {
            value = 0.33f;
        } else {
            value = 1.0f;
        }
        LogUtil.e(TAG, "getFfmpegValue selectedSpeed==>" + selectedSpeed + "  value: ==>" + value);
        return value;
    }

    /**
     * Mapping passed to EpEditor.changePTS in SaveThread, the reverse of getFfmpegValue: 0.1 gives
     * 0.33, 0.5 gives 0.5, 2.0 gives 2.0, 3.0 gives 3.0, anything else 1.0.
     */
    public float getFfmpegValueWithAudio() {
        float value = 1.0f;
        if (selectedSpeed == 0.1f) {
            value = 0.33f;
        } else if (selectedSpeed == 0.5f) {
            value = 0.5f;
        } else if (selectedSpeed == 2.0f) {
            value = 2.0f;
        } else if (selectedSpeed == 3.0f) {
            value = 3.0f;
        } else {
            value = 1.0f;
        }
        LogUtil.e(TAG, "getFfmpegValue selectedSpeed==>" + selectedSpeed + "  value: ==>" + value);
        return value;
    }

    /**
     * Controls for a paused session: camera and flash switches stay, the music and speed controls
     * are hidden, the save control appears and is dimmed to half opacity until the scaled 5000 ms
     * minimum is recorded.
     */
    public void ShowViewsForPauseRecording() {

        bindViews(R.id.switch_camera).setVisibility(View.VISIBLE);
        bindViews(R.id.switch_flash).setVisibility(View.VISIBLE);
        bindViews(R.id.iv_trim_music).setVisibility(View.GONE);
        bindViews(R.id.layoutMusic).setVisibility(View.GONE);
        ll_speed.setVisibility(View.GONE);
        if (isAddedMusic) {
            ll_timer.setVisibility(View.GONE);
        }
        ll_upload.setVisibility(View.GONE);
        ll_top_menu.setVisibility(View.VISIBLE);
        ll_filter_menu.setVisibility(View.VISIBLE);
        ll_save_media.setVisibility(View.VISIBLE);
        if (videoSeconds >= (int) getCalculatedSpeed(5000)) {
            iv_save_video.setAlpha(1.0f);
        } else {
            iv_save_video.setAlpha(0.5f);
        }
    }

    private void hideViewsForREcording() {

        ll_save_media.setVisibility(View.GONE);
        ll_upload.setVisibility(View.INVISIBLE);
        ll_top_menu.setVisibility(View.INVISIBLE);
        ll_filter_menu.setVisibility(View.INVISIBLE);
    }

    /**
     * Restores the controls for a fresh session; the trim button shows only with a song and the
     * speed control only from API 23.
     */
    public void ShowViewsForREcording() {
        ll_save_media.setVisibility(View.GONE);
        ll_upload.setVisibility(View.VISIBLE);
        ll_top_menu.setVisibility(View.VISIBLE);
        ll_filter_menu.setVisibility(View.VISIBLE);
        ll_timer.setVisibility(View.VISIBLE);
        ll_upload.setVisibility(View.VISIBLE);
        bindViews(R.id.layoutMusic).setVisibility(View.VISIBLE);
        bindViews(R.id.switch_camera).setVisibility(View.VISIBLE);
        bindViews(R.id.switch_flash).setVisibility(View.VISIBLE);
        if (isAddedMusic)
            iv_trim_music.setVisibility(View.VISIBLE);
        else
            iv_trim_music.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ll_speed.setVisibility(View.VISIBLE);
        } else {
            ll_speed.setVisibility(View.GONE);
        }
    }

    /**
     * Starts recording into the current segment. If its recorder is already running only the UI
     * state is updated; otherwise it sets the progress maximum, sets the song's playback rate on
     * API 23 and up, and starts the recorder, trying a second time if the first start returns
     * false. The song and timer start only once recording has started.
     */
    private void resumeRecording() {
        Log.e("TAG", "resumeRecording");
        if (mSupportRecord.get(numOfSegment) == null) {
            return;
        }
        if (mSupportRecord.get(numOfSegment).isRecording()) {
            recordingStarted();
        } else {
            isRecordingVideo = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The bar maximum is the scaled limit, so 60000 at 2.0 becomes 120000,
                    // matching what startTimer compares against.
                    progressBar.setMax((int) getCalculatedSpeed(getMaximumTimeOut()));

                }
            });

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (mPlayer != null) {
                        PlaybackParams playbackParams = new PlaybackParams();
                        playbackParams.setSpeed(getPlaybackSpeed());
                        mPlayer.setPlaybackParams(playbackParams);
                        // Kept paused here; recordingStarted starts it together with the timer.
                        pauseMediaPlayer();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean result = mSupportRecord.get(numOfSegment).startRecording();
            if (!result) {
                result = mSupportRecord.get(numOfSegment).startRecording();
            }
            if (result) {
                recordingStarted();
            }
        }
    }

    /**
     * Switches the capture button to pause, hides the side controls, starts the song and starts
     * the timer that ends the recording at the limit. isNeedToShowBackExit makes back ask for
     * confirmation from now on.
     */
    private void recordingStarted() {
        isNeedToShowBackExit = true;
        isRecording = true;
        if (blinkAnimation != null) {
            blinkAnimation.cancel();
        }
        iv_camera_capture.clearAnimation();
        iv_camera_capture.setImageResource(R.drawable.ic_pause);

        hideViewsForREcording();
        if (mPlayer != null) {
            mPlayer.start();
        }
        startTimer();
    }

    /**
     * Pauses: stops the current segment's recorder, pauses the song and the timer, and shows the
     * paused controls. totalCompleted fills the progress bar, as when the song has ended.
     */
    public void stopRecording(final boolean totalCompleted) {
        isRecording = false;

        if (mSupportRecord.get(numOfSegment) != null) {
            mSupportRecord.get(numOfSegment).stopRecording();
        }
        pauseMediaPlayer();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (totalCompleted)
                    progressBar.setProgress(progressBar.getMax());
                ShowViewsForPauseRecording();
                iv_camera_capture.setImageResource(R.drawable.ic_video_rec);
            }
        });
        cancelTimer();

    }

    /**
     * Instance counterpart of loadFFMpegBinary1 for the field ffmpeg; the load result is logged on
     * success and ignored on failure.
     */
    public void loadFFMpegBinary() {
        try {
            if (ffmpeg == null) {
                Log.d("TAG", "ffmpeg : era nulo");
                ffmpeg = FFmpeg.getInstance(this);
            }
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess() {
                    Log.d("TAG", "ffmpeg : correct Loaded");
                }
            });
        } catch (FFmpegNotSupportedException e) {
        } catch (Exception e) {
            Log.d("TAG", "EXception no controlada : " + e);
        }
    }

    private void loadFFempg() {
        ffmpeg = FFmpeg.getInstance(this);
    }

    /**
     * Builds the final video when a song was added, in two EpEditor passes: first the merged
     * recording's timestamps are scaled by getFfmpegValue into vid_speed_video.mp4, then that
     * video is combined with the song into record_camera.mp4, copying the video stream and
     * encoding the audio as AAC. Both files sit in a folder named after the app on external
     * storage and are overwritten. Success opens the editing screen.
     */
    public void manageMutedVideoSpeed(final String recodMutedPath, final String selectedMusicPath) {
        loadFFMpegBinary();
        loadFFempg();

        String root = Environment.getExternalStorageDirectory().toString();
        final File mediaStorageDir = new File(root + "/" + getString(R.string.app_name));
        mediaStorageDir.mkdirs();
        final String destination = String.valueOf(new File(mediaStorageDir, "/vid_speed_video.mp4"));

        mDialog = GlobalData.ShowProgress(this);

        // At speed 0.5 this reads setpts=2.0*PTS, which makes the video twice as long.
        String command = "-i " + recodMutedPath + " -filter:v setpts=" + getFfmpegValue() + "*PTS -y -preset ultrafast " + destination;
        LogUtil.e("CMD", "Command==>" + command + "\nselectedMusicPath : " + selectedMusicPath);

        EpEditor.execCmd(command, VideoUitls.getDuration(recodMutedPath), new OnEditorListener() {
            @Override
            public void onSuccess() {
                final String recordPath = String.valueOf(new File(mediaStorageDir, "/record_camera.mp4"));

                LogUtil.e("TAG", "run: video speeded success==>");

                // -shortest ends the output with whichever of video and song ends first, so a 20 s
                // video with a 60 s song gives 20 s.
                EpEditor.execCmd("-i " + destination + " -i " + selectedMusicPath + " -c:v copy -c:a aac -strict experimental -shortest -y -preset ultrafast " + recordPath, VideoUitls.getDuration(destination), new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        LogUtil.w("DemoActivity", "2.....onSuccess====>");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                openNextActiivty(recordPath, selectedMusicPath);
                                GlobalData.HideDialog(mDialog);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        LogUtil.w("DemoActivity", "2.....onFailure====>");
                        GlobalData.HideDialog(mDialog);
                    }

                    @Override
                    public void onProgress(float progress) {
                        LogUtil.w("DemoActivity", "2.....progress====>" + progress);
                    }
                });
            }

            @Override
            public void onFailure() {
                LogUtil.e("TAG", "run: video speeded fail==>");
                GlobalData.HideDialog(mDialog);
            }

            @Override
            public void onProgress(final float progress) {
                LogUtil.e("TAG", "onProgress:==>" + progress);
                // Progress arrives as a fraction; only values that map to 0..100 percent reach the
                // dialog.
                int percent = (int) (progress * 100);
                if (percent >= 0 && percent <= 100) {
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

    /**
     * Applies preview orientation, size, flash and focus to a newly opened camera. In portrait a
     * front camera gets display rotation 360 minus its sensor orientation and a back camera its
     * sensor orientation, so a front sensor at 270 gives 90 and a back sensor at 90 also gives 90.
     * In landscape the display isn't rotated and the render view rotates instead. Flash and
     * continuous focus are set only when the camera lists them as supported.
     */
    private void setCameraParameters(Camera camera) {

        Camera.Parameters parameters = camera.getParameters();

        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCurrentCameraId, info);
            int rotation;
            parameters.set("orientation", "portrait");
            if (mCurrentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                parameters.set("rotation", 270);
                rotation = (360 - info.orientation);
            } else {
                parameters.set("rotation", 90);
                rotation = info.orientation;
            }
            camera.setDisplayOrientation(rotation);
            mRenderView.setRotate90Degrees(0);
        } else {
            parameters.set("orientation", "landscape");
            camera.setDisplayOrientation(0);
            mRenderView.setRotate90Degrees(1);
        }

        // Preview and picture use the same fixed size from GlobalData.
        parameters.setPreviewSize(GlobalData.VIDEO_WIDTH, GlobalData.VIDEO_HEIGHT);
        parameters.setPictureSize(GlobalData.VIDEO_WIDTH, GlobalData.VIDEO_HEIGHT);
        parameters.setJpegQuality(100);
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(mCurrentFlashMode)) {
            parameters.setFlashMode(mCurrentFlashMode);
        }

        List<String> mFocusModeslist = parameters.getSupportedFocusModes();
        if (mFocusModeslist != null && mFocusModeslist.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        camera.setParameters(parameters);
    }

    /**
     * Moves to the next camera id, wrapping: with two cameras 0 becomes 1 and 1 becomes 0. An id
     * equal to CAMERA_FACING_FRONT turns the torch off first; reopening applies the change and
     * starts a new segment.
     */
    private void switchCamera() {
        mCurrentCameraId = (mCurrentCameraId + 1) % Camera.getNumberOfCameras();
        if (mCurrentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT
                && mCurrentFlashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
            mCurrentFlashMode = Camera.Parameters.FLASH_MODE_OFF;
            ((ImageView) bindViews(R.id.switch_flash)).setImageResource(R.drawable.ic_flash_off_shadow_48dp);
        }
        LogUtil.w("OpenCamera","From switchCamera..................");
        openCamera(mCurrentCameraId);
    }

    /**
     * Opens the camera and builds the next segment: releases the previous camera and timer, sets
     * parameters, bumps numOfSegment, appends a segment file path, and builds an EZFilter pipeline
     * from the camera preview through the current effect filter into the render view, recording to
     * that path. It then adds the beauty and skin filters, collects the recordable end points and
     * sets the capture button blinking.
     */
    private void openCamera(int cameraId) {
        LogUtil.w("OpenCamera","Calling Open camera Methods.........................................");
        releaseCamera();
        mCamera = Camera.open(cameraId);
        setCameraParameters(mCamera);
        // From here on index numOfSegment refers to the entries appended below; the filter and
        // recording code reads that index.
        numOfSegment++;

        recordPathSegment.add(FileUtils.getCameraRecordFilePath(BeautyCameraActivity.this, numOfSegment));

        // The last enableRecord flag follows !isAddedMusic; when a song was picked, the save path
        // adds the song to the video afterwards.
        mRenderPipeline.add(EZFilter.input(mCamera, mCamera.getParameters().getPreviewSize())
                .addFilter(mCurrentFilter)
                .enableRecord(recordPathSegment.get(numOfSegment), true, !isAddedMusic)
                .into(mRenderView));

        // The fixed beauty lookup filter is built anew for each segment while isBeautyOn holds.
        if(isBeautyOn && mRenderPipeline.get(numOfSegment)!=null){
            mBeautyFilter = new LookupRender64(this, R.drawable.ic_bt_mt_4);
            mRenderPipeline.get(numOfSegment).addFilterRender(mBeautyFilter);
        }

        // Re-adding the skin filter keeps the selected look across segments and camera switches.
        if (mAppliedSkinFilter != null && mRenderPipeline.get(numOfSegment) != null) {
            mRenderPipeline.get(numOfSegment).addFilterRender(mAppliedSkinFilter);
        }
        // Every RecordableRender end point is appended; the record listener below is set on the
        // entry at numOfSegment.
        for (GLRender e : mRenderPipeline.get(numOfSegment).getEndPointRenders()) {

            if (e instanceof RecordableRender) {
                mSupportRecord.add((RecordableRender) e);
            }

        }
        mSupportRecord.get(numOfSegment).setRecordListener(new IRecordListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onStop() {

            }

        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iv_camera_capture.setImageResource(R.drawable.ic_video_rec);
                blinkAnimation = AnimationUtils.loadAnimation(BeautyCameraActivity.this, R.anim.blink);
                iv_camera_capture.setAnimation(blinkAnimation);
                blinkAnimation.start();
            }
        });
    }

    /**
     * Stops the preview and frees the camera, and also cancels the recording timer.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        cancelTimer();
    }

    /**
     * Starts a timer that fires every 35 ms on its own background thread, adds 35 to videoSeconds
     * and mirrors it on both progress bars. Because videoSeconds is kept across pauses, the limit
     * covers all segments together.
     */
    private void startTimer() {
        // Any earlier timer is cancelled first, so only one counts at a time.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                try {
                    videoSeconds = videoSeconds + 35;
                    int TimeOut = (int) getCalculatedSpeed(getMaximumTimeOut());
                    long tempTimeOut = videoSeconds - 35;

                    // Progress views are changed on the main thread, since this task runs on the
                    // timer thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            progressBar.setProgress((int) videoSeconds);
                            progress_timeliner.setProgress((int) videoSeconds);
                        }
                    });

                    // Compares the total before this tick's increment, so with a 60000 ms limit at
                    // 1.0 the stop happens on the tick that raises videoSeconds to 60035; the
                    // recording is then marked over and paused through SaveVideo(true).
                    if (tempTimeOut >= TimeOut) {

                        LogUtil.e("TAG", "TIME UP#######################################");
                        LogUtil.e("TAG", "run: stopRecording   tempTimeOut==>" + tempTimeOut + "  videoSeconds==>" + videoSeconds + "    TimeOut==>" + TimeOut);
                        isRecordingOver = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(progressBar.getMax());
                            }
                        });

                        SaveVideo(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 0, 35);
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.w("TAG", "onActivityResult==>" + requestCode + "\t\t" + requestCode);
        // Song picker: title, duration and path come from GlobalData.mSongData. The song is copied
        // to the hidden temp folder under a fixed name, and the copy is used when it is non-empty.
        // A caller-provided sound is dropped, so later screens treat the session as started from
        // home.
        if (requestCode == REQUEST_CODE_PICK_AUDIO) {
            if (resultCode == Activity.RESULT_OK) {
                isNeedToShowBackExit = true;
                isAddedMusic = true;
                tvMusicName.setText(GlobalData.mSongData.getSongTitle());
                tvMusicName.setVisibility(View.VISIBLE);
                selectedMusicDuration = GlobalData.mSongData.getSongDuration();
                selectedMusicPath = GlobalData.mSongData.getSongData();
                iv_trim_music.setVisibility(View.VISIBLE);
                // Runs after selectedMusicDuration and selectedMusicPath are updated, so a
                // different song resets the trim range to its full length.
                setUpSelectedPath();
                checkSelectedMusicDuration(selectedMusicDuration);

                if (isFromSoundId) {
                    isFromSoundId = false;
                    isFrom = getString(R.string.home);
                    fromKey = "";
                    fromValue = "";
                }

                //Copy Selected audio in app Hidden folder
                String destinationtemp2 = FileUtils.getTempHiddenDirectoryPath(BeautyCameraActivity.this) + "/selected_aud_camera" + FileUtils.getExtensionFromPath(selectedMusicPath);
                File sourceFile = new File(selectedMusicPath);
                File destinationFile = new File(destinationtemp2);

                if (sourceFile.exists()) {
                    try (InputStream in = new FileInputStream(sourceFile);
                         OutputStream out = new FileOutputStream(destinationFile)) {
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                        in.close();
                        out.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Falls back to the picked path when the copy failed or came out empty.
                if (destinationFile.exists() && destinationFile.length() > 0) {
                    selectedMusicPath = destinationFile.getAbsolutePath();
                }
                GlobalData.originalMusicModel.setOriginalFilePath(selectedMusicPath);
                setUpMediaPlayer(selectedMusicPath);
            }
        } else if (requestCode == REQUEST_CODE_TRIM_AUDIO) {
            // Trimmer result: the trimmed file replaces the song path and its duration is read
            // again; isTrimMusic makes later screens receive this path as fromValue for a
            // caller-provided sound.
            if (resultCode == Activity.RESULT_OK && data != null) {
                isTrimMusic = true;
                selectedMusicPath = data.getExtras().getString("INTENT_AUDIO_FILE");
                selectedMusicDuration = FileUtils.getDurationFromFilePath(this, selectedMusicPath);
                checkSelectedMusicDuration(selectedMusicDuration);
                setUpMediaPlayer(selectedMusicPath);
            }
        } else if (requestCode == REQUEST_CODE_PICK_TIME) {
            // Time picker result: the new limit in seconds counts only when no song is added, and
            // isRecordingOver is cleared so recording can continue.
            if (resultCode == Activity.RESULT_OK && data != null) {
                maxCaptureTimeOutSec = data.getExtras().getInt("INTENT_SECOND");
                isRecordingOver = false;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setMax((int) getCalculatedSpeed(getMaximumTimeOut()));
                    }
                });

            }

        } else if (requestCode == SELECT_VIDEO_REQUEST && resultCode == RESULT_OK) {
            // Gallery video: resolves its path, reads size in KB and duration in ms, saves a
            // thumbnail, and refuses it only when it is both longer than 30000 ms and larger than
            // 10000 KB; a 40 s clip of 8000 KB passes, as does a 20 s clip of 15000 KB. Accepted
            // videos go to the watermark step.
            if (data.getData() != null) {
                Uri selectedvideo = data.getData();
                String videopath = getPath(selectedvideo);
                if (videopath == null) {
                    Toast.makeText(getApplicationContext(), "Failed to select video", Toast.LENGTH_LONG).show();
                    return;
                }
                File videofile = new File(videopath);
                long file_size = videofile.length() / 1024;
                Log.e("video size", String.valueOf(file_size) + "KB");
                String uriString = videopath.substring(videopath.lastIndexOf("/") + 1);

                Log.e("File name", uriString + "   name");


                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(BeautyCameraActivity.this, Uri.fromFile(videofile));
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                // A missing duration value makes parseLong throw NumberFormatException.
                long timeInmillisec = Long.parseLong(time);

                Log.e("duration", String.valueOf(timeInmillisec / 1000) + " seconds");
                try { retriever.release(); } catch (java.io.IOException ignored) { }

                Bitmap bmThumbnail;
                bmThumbnail = ThumbnailUtils.createVideoThumbnail(videopath, MediaStore.Video.Thumbnails.MINI_KIND);
                createDirectoryAndSaveFile(bmThumbnail, "thumb.png");
                // Same location createDirectoryAndSaveFile wrote thumb.png to just above.
                imagepath = Environment.getExternalStorageDirectory() + "/VideoThumb/thumb.png";
                Log.e("Selectedvideopath", videopath + "    kk");
                Log.e("Selectedvideouri", selectedvideo + "    kk");
                // Stored in statics because the FFmpeg success callback reads them later.
                filenameforshare = uriString;
                pathforshare = imagepath;
                if (timeInmillisec > 30000 && file_size > 10000) {
                    Toast.makeText(mContext, "You can Upload maximum 10 MB using this Option", Toast.LENGTH_LONG).show();
                    return;
                }

                AddWaterMarkonUploadVideo(this, videofile, uriString);

            } else {
                Toast.makeText(getApplicationContext(), "Failed to select video", Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Prepares paths for the watermark run on a picked gallery video: the overlay image
     * wmark_1.png and a font in a watermark folder, and an output named after the source in an
     * Uploaded Video folder, both under the app-named folder on external storage.
     * getValuefordirectvideo starts the FFmpeg run that writes the output and, on success, opens
     * the upload screen. The EpEditor call here gets the text of the builder that method returns,
     * and its callbacks only log.
     */
    public void AddWaterMarkonUploadVideo(final Activity activity, final File videoFileurl, String uriString) {

        String root = Environment.getExternalStorageDirectory().toString();
        final File wmark = new File(root + "/" + activity.getString(R.string.app_name) + "/watermark");
        File mediaStorageDir = new File(root + "/" + activity.getString(R.string.app_name) + "/Uploaded Video");
        File temp_file = new File(wmark, "wmark_1.png");

        File ext_sdcard_fonts = new File(wmark, "extrabold.ttf");

        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs(); // Make Directories if doesn.t exist
        }
        Log.e("TagFile", temp_file + "");
        System.out.println("TagFile================" + temp_file);
        System.out.println("TagFile================" + ext_sdcard_fonts);

        final String overlayImagePath = temp_file.toString();
        final String fonttype = ext_sdcard_fonts.toString();
        FileUtils.getAppHidenDir(activity);
        FileUtils.getAppHidenDir(activity);
        final String cropoutput1 = new File(mediaStorageDir, uriString).toString();

        final StringBuilder valuefordirectvideo = getValuefordirectvideo(videoFileurl, overlayImagePath, fonttype, cropoutput1, activity);
        System.out.println("TagFile================" + valuefordirectvideo);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("-y ");
        stringBuilder.append("-i ");
        stringBuilder.append(videoFileurl);
        stringBuilder.append("-framerate 7 -loop 1 -i ");
        stringBuilder.append(overlayImagePath);
        stringBuilder.append(
                "-filter_complex [0:v][1:v]overlay=10:10,drawtext=enable=between(t,0,12)" +
                        " :fontfile=" + fonttype +
                        " :text=@Sometext  " +
                        " :fontcolor=black" +
                        " :fontsize=18" +
                        " :box=1" +
                        " :boxcolor=yellow@0.5" +
                        " :boxborderw=5" +
                        " x=(w-text_w)/1.15" +
                        " y=30,");

        stringBuilder.append(" -preset ultrafast ");
        stringBuilder.append(cropoutput1);
        LogUtil.w("TagFile", "Cmd : " + valuefordirectvideo.toString());

        String murl = String.valueOf(videoFileurl);
        Log.e("murl d", videoFileurl + "  l");

        EpEditor.execCmd(valuefordirectvideo.toString(), VideoUitls.getDuration(murl), new OnEditorListener() {

            @Override
            public void onSuccess() {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                LogUtil.w("AddWaterMark", "onSuccess()   ==> ");
                Log.e("AddWaterMarkDuplod", "onSuccess()   ==> ");
            }

            @Override
            public void onFailure() {

                LogUtil.e("AddWaterMark", "onFailure()   ==> ");
                Log.e("AddWaterMarkDuplod", "onFailure()   ==> ");

            }

            @Override
            public void onProgress(final float progress) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int percent = (int) (progress * 100);
                        if (percent >= 0 && percent <= 100) {
                            LogUtil.e("AddWaterMark", "onProgress()   ==> " + String.valueOf(percent) + "%");
                            Log.e("AddWaterMark", "onProgress()   ==> " + percent + "%");
                        } else {
                            LogUtil.e("AddWaterMark", "onProgress() ********************" + String.valueOf(percent) + "********************");
                            Log.e("AddWaterMark", "onProgress() ********************" + percent + "********************");
                        }
                    }
                });
            }
        });
        // Recorded for the ffmpeg1 success callback, which passes it to the upload screen.
        uploadedVideoPath = new File(cropoutput1).getAbsolutePath();

    }

    /**
     * Reads width and height from the video's metadata into a two-element array; each stays 0 when
     * reading fails, since a missing value makes Integer.valueOf throw a RuntimeException that is
     * caught here.
     */
    private static int[] GetVideoWidth(String videoPath) {

        int videoWidth = 0;
        int videoHeight = 0;
        int[] videoDemention = new int[]{videoWidth, videoHeight};

        MediaMetadataRetriever Retriever = new MediaMetadataRetriever();
        try {
            Retriever.setDataSource(videoPath);
            videoDemention[0] = Integer.valueOf(Retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoDemention[1] = Integer.valueOf(Retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

        } catch (IllegalArgumentException err) {
            LogUtil.e("SavedActivity", "Exception" + err.getMessage());
        } catch (RuntimeException err1) {
            LogUtil.e("SavedActivity", "Exception" + err1.getMessage());
        } finally {
            try { Retriever.release(); } catch (java.io.IOException ignored) { }
        }
        LogUtil.w("GetVideoWidth()", "VideoWidth : " + videoDemention[0] + "\tVideoHeight : " + videoDemention[1]);

        return videoDemention;
    }

    /**
     * Sets the static commands array, has getValue2 fill complexCommand, loads the shared FFmpeg
     * binary and runs complexCommand through ffmpeg1. onStart shows a non-cancelable loading
     * dialog, onSuccess dismisses it and opens the upload screen with the static path, name and
     * thumbnail, and onFailure hides it. The builder returned is the one from getValue2.
     */
    private StringBuilder getValuefordirectvideo(File original_path, String overlay_img_path, String temp_players, String compressOutputPath, final Activity activity) {

        // Overlay arguments: the second input scaled to 200x200, placed 5 px from the right and
        // bottom edges and shown only for the first 12 s, with audio copied and video encoded with
        // libx264.
        commands = new String[]{"-y", "-i", String.valueOf(original_path),
                "-i", overlay_img_path,
                "-filter_complex", "[1:v]scale=200:200 [ovrl], [0:v][ovrl]overlay=main_w-overlay_w-5:main_h-overlay_h-5:enable='between(t,0,12)'",
                "-codec:a", "copy",
                "-strict", "-2", "-c:v", "libx264", "-preset", "ultrafast", compressOutputPath};

        StringBuilder temp_strBuild = getValue2(original_path, overlay_img_path, temp_players, compressOutputPath);

        loadFFMpegBinary1();
        loadFFempg1();

        execFFmpegBinary1(complexCommand);
        try {
            // When ffmpeg1 is already running a command, execute throws
            // FFmpegCommandAlreadyRunningException; the command then doesn't run and no dialog
            // appears.
            ffmpeg1.execute(complexCommand, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String s) {
                    Log.d("TAG", "FAILED with output : " + s);
                    Log.e("TAGD", "FAILED with output : " + s);
                    GlobalData.HideDialog(custom_dialog);
                }

                @Override
                public void onSuccess(String s) {
                    if (custom_dialog.isShowing()) {
                        custom_dialog.dismiss();
                    }
                    TastyToast.makeText(activity, "Video Progress Completed", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    Log.d("TAG", "SUCCESS with output : " + s);
                    Log.e("TAGD", "SUCCESS with output : " + s);
                    OpenVideoUploadAndShareActivity1(uploadedVideoPath, filenameforshare, pathforshare);
                }

                @Override
                public void onProgress(String s) {
                    Log.d("TAG", "Started command : ffmpeg " + complexCommand);
                    Log.d("TAG", "progress : " + s);
                    Log.e("TAGD", "progress : " + s);
                }

                @Override
                public void onStart() {
                    TastyToast.makeText(activity, "Video In Progress", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    custom_dialog = GlobalData.ShowLoading(activity);
                    custom_dialog.setCancelable(false);
                    custom_dialog.show();
                    Log.d("TAG", "Started command : ffmpeg " + complexCommand);
                    Log.e("TAGD", "Started command : ffmpeg " + complexCommand);

                }

                @Override
                public void onFinish() {

                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }

        Log.e("String builder return", String.valueOf(temp_strBuild) + "  00");
        return temp_strBuild;


    }

    /**
     * Opens the upload screen for a watermarked gallery video with the static activity as context;
     * songName becomes the shared song title and imagePath the cover.
     */
    public void OpenVideoUploadAndShareActivity1(String FinalPath1, String songName, String imagePath) {

        Log.e("TagSong", songName);
        GlobalData.mSongData.setSongTitle(songName);
        Intent intent = new Intent(beautyCameraActivity, VideoUploadAndShareActivity.class);
        intent.putExtra("path", FinalPath1);

        Log.e("VideoPath", "VideoCreate==" + FinalPath1);

        intent.putExtra("mCoverPath", imagePath);
        intent.putExtra("audioPath", "inbuilt audio");
        intent.putExtra("isFrom", isFrom);
        intent.putExtra("fromKey", fromKey);
        intent.putExtra("fromValue", fromValue);


        intent.putExtra("videoupload", "Direct");

        startActivity(intent);

    }


    /**
     * Writes the bitmap as PNG into a VideoThumb folder at the external storage root, creating the
     * folder and replacing any file of the same name. PNG is lossless, so the quality argument has
     * no effect.
     */
    private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {
        File direct = new File(Environment.getExternalStorageDirectory() + "/VideoThumb");
        if (!direct.exists()) {
            File wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + "/VideoThumb");
            wallpaperDirectory.mkdirs();
        }
        File file = new File(Environment.getExternalStorageDirectory() + "/VideoThumb", fileName);
        if (file.exists()) {
            file.delete();
        }

        try (FileOutputStream out = new FileOutputStream(file)) {
            imageToSave.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only warns for songs over 60000 ms; getMaximumTimeOut already caps a recording with music at
     * 60 s.
     */
    private void checkSelectedMusicDuration(long selectedMusicDuration) {

        if (selectedMusicDuration > 1 * 60 * 1000) {
            Toast.makeText(mContext, "You can shoot maximum 60 seconds using this song", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks that the file at recordPath lasts at least the scaled 5000 ms minimum, then copies it
     * off the main thread with MoveVideoTask for trimming. Otherwise the message names
     * getCalculatedSpeed(5000) / 1000 seconds, which is 5 at 1.0.
     */
    public void UploadVideo(String recordPath) {

        LogUtil.w("TAG", "onActivityResult: path==>" + recordPath);
        if (recordPath.isEmpty()) {
            return;
        }
        if (FileUtils.getDurationFromFilePath(mContext, recordPath) >= (int) getCalculatedSpeed(5000)) {
            LogUtil.e("TAG", "onActivityResult: path==>" + recordPath);

            MoveVideoTask moveVideoTask = new MoveVideoTask(recordPath, (int) FileUtils.getDurationFromFilePath(mContext, recordPath));
            moveVideoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            Toast.makeText(mContext, "Please select minimum " + FileUtils.makeShortTimeString(mContext, (long) (getCalculatedSpeed(5000) / 1000f)) + " second video", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Opens the editing screen with the finished video and audio path and the caller's extras; for
     * a caller-provided sound that was trimmed, fromValue becomes the trimmed song path.
     * checkForFlashOff(true) then resets this screen for a new recording.
     */
    public void openNextActiivty(String videoPath, String audioPath) {
        GlobalData.isMoreDownloadMagic = false;
        GlobalData.HideDialog(mDialog);

        Intent intent = new Intent(this, VideoEditingActivity.class);
        intent.putExtra("path", videoPath);
        intent.putExtra("audiofile", audioPath);
        intent.putExtra("isFrom", isFrom);
        intent.putExtra("fromKey", fromKey);
        if (isFromSoundId && isTrimMusic) {
            LogUtil.e("TAG", "isFromSoundId and change from value");
            intent.putExtra("fromValue", selectedMusicPath);
        } else {
            LogUtil.e("TAG", "not isFromSoundId and  not change from value");
            intent.putExtra("fromValue", fromValue);
        }
        startActivity(intent);
        checkForFlashOff(true);
    }

    /**
     * Upload-screen launcher for a video made in the app; the third argument is sent as the cover
     * path.
     */
    public void OpenVideoUploadAndShareActivity(String FinalPath1, String songName, String AudioOnlyPath) {

        Log.e("TagSong", songName);
        GlobalData.HideDialog(mDialog);
        GlobalData.mSongData.setSongTitle(songName);
        GlobalData.HideDialog(mDialog);
        Intent intent = new Intent(mContext, VideoUploadAndShareActivity.class);
        intent.putExtra("path", FinalPath1);

        Log.e("VideoPath", "VideoCreate==" + FinalPath1);

        intent.putExtra("mCoverPath", AudioOnlyPath);
        intent.putExtra("audioPath", "inbuilt audio");
        intent.putExtra("isFrom", isFrom);
        intent.putExtra("fromKey", fromKey);
        intent.putExtra("fromValue", fromValue);

        intent.putExtra("videoupload", "Direct");
        startActivity(intent);
    }

    /**
     * Turns the flash off if it is on, using the current camera or, when none is open, opening one
     * just to change its setting and releasing it again. isFinish additionally resets the session
     * with deleteVideo, which reopens the camera.
     */
    public void checkForFlashOff(boolean isFinish) {
        if (!mCurrentFlashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
            // Camera.open() without an id opens the first back-facing camera.
            Camera camera = mCamera != null ? mCamera : Camera.open();
            Camera.Parameters p = camera.getParameters();
            p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(p);
            if (camera != mCamera) {
                camera.stopPreview();
                camera.release();
            }
            mCurrentFlashMode = Camera.Parameters.FLASH_MODE_OFF;
            ((ImageView) bindViews(R.id.switch_flash)).setImageResource(R.drawable.ic_flash_off_shadow_48dp);
        }
        if (isFinish)
            deleteVideo();
    }

    /**
     * Keeps GlobalData.originalMusicModel in step with the chosen song: it is created if absent,
     * and its trim range is reset to 0..selectedMusicDuration when no song was stored before or a
     * different path is chosen; choosing the same path again keeps the earlier range. Path and
     * total duration are stored in every case.
     */
    private void setUpSelectedPath() {

        if (GlobalData.originalMusicModel == null)
            GlobalData.originalMusicModel = new MusicTrimModel();

        if (GlobalData.originalMusicModel.getSelectedPath().equals("")) {
            GlobalData.originalMusicModel.setStartDuration(0L);
            GlobalData.originalMusicModel.setEndDuration(selectedMusicDuration);
        } else {
            if (!GlobalData.originalMusicModel.getSelectedPath().equals(selectedMusicPath)) {
                GlobalData.originalMusicModel.setStartDuration(0L);
                GlobalData.originalMusicModel.setEndDuration(selectedMusicDuration);
            }
        }
        GlobalData.originalMusicModel.setSelectedPath(selectedMusicPath);
        GlobalData.originalMusicModel.setTotalDuration(selectedMusicDuration);

    }

    /**
     * Builds the skin filter list once; position 0, Original, applies nothing, and the list order
     * is the order the swipe steps through. Each other entry is a lookup-table render over a
     * bundled drawable, in 64 or 512 form.
     */
    private void fillBeautyEffctList() {
        if (mBeautySkinFilterList.size() == 0) {
            mBeautySkinFilterList.clear();
            mBeautySkinFilterList.add(new RenderModel(R.drawable.ic_no_filter, "Original", new NoFilterRender()));
            mBeautySkinFilterList.add(new RenderModel(R.drawable.ic_0_natural, "Natural", new LookupRender64(this, R.drawable.ic_bt_wt_9)));
            mBeautySkinFilterList.add(new RenderModel(R.drawable.ic_1_breeze, "Breeze", new LookupRender64(this, R.drawable.ic_bt_lut_6)));
            mBeautySkinFilterList.add(new RenderModel(R.drawable.ic_2_gorgeous, "Gorgeous", new LookupRender512(this, R.drawable.ic_bt_lut_fuzhout_2)));
            mBeautySkinFilterList.add(new RenderModel(R.drawable.ic_3_glossy, "Glossy", new LookupRender64(this, R.drawable.ic_bt_lut_5)));
            mBeautySkinFilterList.add(new RenderModel(R.drawable.ic_4_lucide, "lucid", new LookupRender64(this, R.drawable.ic_bt_wt_13)));

            mBeautySkinFilterList.add(new RenderModel(R.drawable.ic_5_pure, "Pure", new LookupRender64(this, R.drawable.ic_bt_wt_6)));
            mBeautySkinFilterList.add(new RenderModel(R.drawable.ic_6_charm, "Charm", new LookupRender64(this, R.drawable.ic_bt_mt_5)));
            mBeautySkinFilterList.add(new RenderModel(R.drawable.ic_7_splendid, "Splendid", new LookupRender64(this, R.drawable.ic_bt_mt_6)));
            mBeautySkinFilterList.add(new RenderModel(R.drawable.ic_8_queen, "Queen", new LookupRender64(this, R.drawable.ic_bt_mt_4)));
            mBeautySkinFilterList.add(new RenderModel(R.drawable.ic_9_paris, "Paris", new LookupRender512(this, R.drawable.ic_bt_lut_1)));
            mBeautySkinFilterList.add(new RenderModel(R.drawable.ic_10_romantic, "Romantic", new LookupRender64(this, R.drawable.ic_bt_mt_8)));

            mBeautySkinFilterList.add(new RenderModel(R.drawable.ic_11_froze, "Frozen", new LookupRender512(this, R.drawable.ic_bt_lut_fuzhout_4)));
            mBeautySkinFilterList.add(new RenderModel(R.drawable.ic_12_cream, "Cream", new LookupRender512(this, R.drawable.ic_bt_lut_fuzhout_5)));
            mBeautySkinFilterList.add(new RenderModel(R.drawable.ic_13_luna, "Luna", new LookupRender64(this, R.drawable.ic_bt_wt_14)));
            mBeautySkinFilterList.add(new RenderModel(R.drawable.ic_14_kiss, "Kiss", new LookupRender64(this, R.drawable.ic_bt_wt_4)));
            mBeautySkinFilterList.add(new RenderModel(R.drawable.ic_15_lovely, "Lovely", new LookupRender64(this, R.drawable.ic_bt_mt_3)));
            mBeautySkinFilterList.add(new RenderModel(R.drawable.ic_16_mellow, "Mellow", new LookupRender64(this, R.drawable.ic_bt_wt_10)));

            mBeautySkinFilterList.add(new RenderModel(R.drawable.ic_17_milk, "Milk", new LookupRender64(this, R.drawable.ic_bt_wt_12)));
            mBeautySkinFilterList.add(new RenderModel(R.drawable.ic_18_cocoa, "Cocoa", new LookupRender64(this, R.drawable.ic_bt_mt_2)));
            mBeautySkinFilterList.add(new RenderModel(R.drawable.ic_19_sophie, "Sophie", new LookupRender64(this, R.drawable.ic_bt_wt_3)));
            mBeautySkinFilterList.add(new RenderModel(R.drawable.ic_20_noir, "Noir", new LookupRender64(this, R.drawable.ic_bt_mt_9)));
            mBeautySkinFilterList.add(new RenderModel(R.drawable.ic_21_dusk, "Dusk", new LookupRender64(this, R.drawable.ic_bt_wt_7)));
        }
    }

    /**
     * Builds the glitch list once and shows it in a new adapter that restores
     * mLastSelectedGlitchPos. A pick removes the previous effect filter from the current segment's
     * pipeline, adds the new one, and clears the color and magic selections.
     */
    public void openGlitchEffectList() {

        if (renderEffectList.size() == 0) {
            renderEffectList.clear();
            renderEffectList.add(new RenderModel(R.drawable.ic_01_drunkken, R.drawable.ic_sel_01_drunkken,getString(R.string.drunkken), new DrunkenRender()));
            renderEffectList.add(new RenderModel(R.drawable.ic_02_drunren, R.drawable.ic_sel_02_drunren,getString(R.string.drunren), new DrunkRender2()));
            renderEffectList.add(new RenderModel(R.drawable.ic_03_dynamic, R.drawable.ic_sel_03_dynamic,getString(R.string.dynamic), new DynamicRender()));
            renderEffectList.add(new RenderModel(R.drawable.ic_04_oldmov, R.drawable.ic_sel_04_oldmov,getString(R.string.oldmov), new OldMoveRender()));

            renderEffectList.add(new RenderModel(R.drawable.ic_20_black_white, R.drawable.ic_sel_20_black_white,getString(R.string.gary_to_color), new GPUImageGrayToColorFilter(0)));
            renderEffectList.add(new RenderModel(R.drawable.ic_18_gray, R.drawable.ic_sel_18_gray,getString(R.string.black_and_white), new BWRender(this)));

            renderEffectList.add(new RenderModel(R.drawable.ic_21_endliess, R.drawable.ic_sel_21_endliess,getString(R.string.endliess), new EndlessRender(2)));
            renderEffectList.add(new RenderModel(R.drawable.ic_23_raninder_mo, R.drawable.ic_sel_23_raninder_mo,getString(R.string.raninder), new RainerMoodRender()));
            renderEffectList.add(new RenderModel(R.drawable.ic_24_rippleren, R.drawable.ic_sel_24_rippleren,getString(R.string.rippleren), new RippleRender1()));

            renderEffectList.add(new RenderModel(R.drawable.ic_25_snowren, R.drawable.ic_sel_25_snowren,getString(R.string.snowren), new SnowRender()));
            renderEffectList.add(new RenderModel(R.drawable.ic_26_water_drop, R.drawable.ic_sel_26_water_drop,getString(R.string.water_drop), new WaterDropRender()));

            renderEffectList.add(new RenderModel(R.drawable.ic_19_all_mirrior, R.drawable.ic_sel_19_all_mirrior,getString(R.string.all_mirror), new AllMirrorsRender(2)));
            renderEffectList.add(new RenderModel(R.drawable.ic_22_mirror, R.drawable.ic_sel_22_mirror, getString(R.string.mirror),new MirrorRender()));


            renderEffectList.add(new RenderModel(R.drawable.ic_06_colorcol_04, R.drawable.ic_sel_06_colorcol_04, getString(R.string.color_colage) + " 4", new ColorCollageFilter2()));
            renderEffectList.add(new RenderModel(R.drawable.ic_05_colorcol_09, R.drawable.ic_sel_05_colorcol_09, getString(R.string.color_colage) + " 9", new ColorCollageFilter3(mContext)));


            renderEffectList.add(new RenderModel(R.drawable.ic_07_mirror_1, R.drawable.ic_sel_07_mirror_1, getString(R.string.mirror) + " 1", new GPUImageMirror2Filter(1)));
            renderEffectList.add(new RenderModel(R.drawable.ic_08_mirror_2, R.drawable.ic_sel_08_mirror_2,getString(R.string.mirror) + " 2", new GPUImageMirror2Filter(2)));
            renderEffectList.add(new RenderModel(R.drawable.ic_09_mirror_3, R.drawable.ic_sel_09_mirror_3,getString(R.string.mirror) + " 3", new GPUImageMirror2Filter(3)));
            renderEffectList.add(new RenderModel(R.drawable.ic_10_mirror_4, R.drawable.ic_sel_10_mirror_4,getString(R.string.mirror) + " 4", new GPUImageMirror2Filter(4)));
            renderEffectList.add(new RenderModel(R.drawable.ic_11_mirror_5, R.drawable.ic_sel_11_mirror_5, getString(R.string.mirror) + " 5", new GPUImageMirror2Filter(5)));
            renderEffectList.add(new RenderModel(R.drawable.ic_12_mirror_6, R.drawable.ic_sel_12_mirror_6, getString(R.string.mirror) + " 6", new GPUImageMirror2Filter(6)));

            renderEffectList.add(new RenderModel(R.drawable.ic_13_mirror_3_1, R.drawable.ic_sel_13_mirror_3_1, getString(R.string.mirror) + " 3-1", new GPUImageMirrorFilter(1)));
            renderEffectList.add(new RenderModel(R.drawable.ic_14_mirror_3_2, R.drawable.ic_sel_14_mirror_3_2, getString(R.string.mirror) + " 3-2", new GPUImageMirrorFilter(2)));
            renderEffectList.add(new RenderModel(R.drawable.ic_15_mirror_3_3, R.drawable.ic_sel_15_mirror_3_3,getString(R.string.mirror) + " 3-3", new GPUImageMirrorFilter(3)));
            renderEffectList.add(new RenderModel(R.drawable.ic_16_mirror_3_4, R.drawable.ic_sel_16_mirror_3_4,getString(R.string.mirror) + " 3-4", new GPUImageMirrorFilter(4)));
            renderEffectList.add(new RenderModel(R.drawable.ic_17_mirror_3_5, R.drawable.ic_sel_17_mirror_3_5,getString(R.string.mirror) + " 3-5", new GPUImageMirrorFilter(5)));
        }
        if (renderEffectList.size() > 0) {
            tv_no_effects_avl.setVisibility(View.GONE);

            mGlitchAdapter = new GlitchEffectAdapter(this, mLastSelectedGlitchPos, renderEffectList, new ItemfilterclickInterface() {
                @Override
                public void onfilterClick(int position, FilterRender filterRender) {

                    if (mCurrentFilter != null)
                        mRenderPipeline.get(numOfSegment).removeFilterRender(mCurrentFilter);

                    mCurrentFilter = filterRender;
                    mRenderPipeline.get(numOfSegment).addFilterRender(mCurrentFilter);
                    mLastSelectedGlitchPos = position;
                    mLastSelectedColorPos = -1;
                    mLastSelectedMagicPos = -1;
                }

                @Override
                public void onEffectSelect(int position, FilterRender mCurrentFilter) {

                }

                @Override
                public void oneffctDeselect(int position, FilterRender mCurrentFilter) {

                }
            });
            mRecyclerView.setAdapter(mGlitchAdapter);
            mGlitchAdapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.VISIBLE);

        } else {

            tv_no_effects_avl.setText(getString(R.string.no_glitch_effect_found));
            mRecyclerView.setVisibility(View.GONE);
            tv_no_effects_avl.setVisibility(View.VISIBLE);
        }

    }

    /**
     * An already loaded magic list is first upgraded for effects downloaded since; an empty one is
     * loaded from disk.
     */
    public void openMagicEffectList() {

        if (magicEffectList.size() > 0) {
            updateMagicEffectList(true);
        } else {
            performGetMagicEffectCategory(true);
        }
    }

    /**
     * Opens the bottom panel. For the color strip it shows the skin filters there; otherwise it
     * shows the tab bar and grid and reopens the last tab, with glitch for any other value.
     */
    public void openEffectPanel(boolean isColorlist) {
        showBottomPanel();
        if (isColorlist) {
            lout_top_effect_list.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mRecyclerColorFilter.setVisibility(View.VISIBLE);
            openBeautyFilter(isColorlist);
        } else {
            lout_top_effect_list.setVisibility(View.VISIBLE);
            mRecyclerColorFilter.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

            switch (lastSelectedEffectCategory) {
                case 0:
                    openGlitchEffectList();
                    break;
                case 1:
                    openMagicEffectList();
                    break;
                case 2:
                    openBeautyFilter(isColorlist);
                    break;

                case 3:
                    openColorEffctList();
                    break;

                default:
                    openGlitchEffectList();
                    break;

            }
        }
    }

    /**
     * Shows color effects, loading them from disk the first time.
     */
    public void openColorEffctList() {

        if (colorEffectList.size() > 0) {
            getAllColorEffectOffline(true);
        } else {
            performGetColorEffects(true);
        }
    }

    /**
     * Shows the skin filters in the strip or the grid with currSelBeautyEffectNo marked. A pick
     * swaps mAppliedSkinFilter in the current pipeline; unlike changeFilter it also applies
     * position 0's filter and doesn't compare with the current index.
     */
    public void openBeautyFilter(boolean isColorlist) {
        if (mBeautySkinFilterList.size() > 0) {
            tv_no_effects_avl.setVisibility(View.GONE);
            BeautySkinFilterAdapter adapter = new BeautySkinFilterAdapter(mContext, false, isColorlist, currSelBeautyEffectNo, mBeautySkinFilterList, new ItemfilterclickInterface() {
                @Override
                public void onfilterClick(int position, FilterRender model) {
                    currSelBeautyEffectNo = position;

                    if (mAppliedSkinFilter != null)
                        mRenderPipeline.get(numOfSegment).removeFilterRender(mAppliedSkinFilter);

                    mAppliedSkinFilter = model;
                    mRenderPipeline.get(numOfSegment).addFilterRender(mAppliedSkinFilter);
                }

                @Override
                public void onEffectSelect(int position, FilterRender mCurrentFilter) {

                }

                @Override
                public void oneffctDeselect(int position, FilterRender mCurrentFilter) {

                }
            });
            if (isColorlist) {
                mRecyclerColorFilter.setAdapter(adapter);
                mRecyclerColorFilter.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setAdapter(adapter);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();

        } else {
            if (isColorlist) {
                mRecyclerColorFilter.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.GONE);
            }
            tv_no_effects_avl.setText(getString(R.string.no_beauty_effect_found));
            tv_no_effects_avl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the five speeds in the strip with mSelectedspeedPos marked. The chosen string is
     * parsed into selectedSpeed; parseFloat ignores the trailing space in "3.0 ".
     */
    public void openSpeedSelector() {
        ArrayList<String> speedList = new ArrayList<>();
        speedList.add("0.1");
        speedList.add("0.5");
        speedList.add("1.0");
        speedList.add("2.0");
        speedList.add("3.0 ");

        showBottomPanel();
        lout_top_effect_list.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        tv_no_effects_avl.setVisibility(View.GONE);
        mRecyclerColorFilter.setVisibility(View.VISIBLE);
        SpeedSelectorAdpater adpater = new SpeedSelectorAdpater(mContext, mSelectedspeedPos, speedList, new SpeedSelectorAdpater.OnSpeedSelectorListener() {
            @Override
            public void onSelectspeed(String value, int pos) {
                mSelectedspeedPos = pos;
                selectedSpeed = Float.parseFloat(value);
            }
        });
        mRecyclerColorFilter.setAdapter(adpater);
        adpater.notifyDataSetChanged();
    }

    /**
     * Both branches load from disk; with network and isShow a loading dialog appears first, which
     * getAllColorEffectOffline hides at its end.
     */
    private void performGetColorEffects(boolean isShow) {
        if (Utility.isNetwork(mContext)) {
            if (isShow)
                mDialog = GlobalData.ShowLoading((Activity) mContext);
            getAllColorEffectOffline(isShow);
        } else {
            getAllColorEffectOffline(isShow);
        }
    }

    /**
     * Both paths end in getAllMagicEffectOffline, which hides any loading dialog shown here.
     */
    private void performGetMagicEffectCategory(boolean isShow) {
        if (Utility.isNetwork(mContext)) {
            if (isShow)
                mDialog = GlobalData.ShowLoading(this);
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            tinyDB = new TinyDB(mContext);
        }
        LogUtil.e(TAG, "performGetMagicEffectCategory: Net not Avl");
        getAllMagicEffectOffline(isShow);
    }

    /**
     * With network the list is emptied first, so getAllMagicEffectOffline rebuilds it from disk;
     * without network the existing list is reused.
     */
    public void performGetMagicEffect(boolean isShow, String id, final Integer position, final Integer total) {
        if (Utility.isNetwork(mContext)) {
            magicEffectList.clear();
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            tinyDB = new TinyDB(mContext);
        }
        getAllMagicEffectOffline(isShow);
    }

    /**
     * Reports whether a magic effect folder is ready: it must hold an image file and a subfolder
     * with more than five entries, both existing with a length above 0. A folder with thumb.png
     * and frames/ holding 10 files passes; with 5 files in frames/ it fails. When several entries
     * match, the last one listed counts.
     */
    public boolean checkForMagicAlreadyAval(String parentPath) {

        File folder = new File(parentPath);
        if (folder.exists() && folder.length() > 0) {

            File[] listOfFiles = folder.listFiles();
            String imgPath = "", folderPath = "";
            for (int i = 0; i < listOfFiles.length; i++) {

                if (FileUtils.isImageFile(listOfFiles[i].getPath())) {
                    imgPath = listOfFiles[i].getPath();
                } else if (listOfFiles[i].isDirectory() && listOfFiles[i].listFiles().length > 5) {
                    folderPath = listOfFiles[i].getPath();
                }
            }

            if (!imgPath.equals("") && !folderPath.equals("")) {
                boolean imagePathAval = new File(imgPath).exists() && new File(imgPath).length() > 0;
                boolean folderPathAval = new File(folderPath).exists() && new File(folderPath).length() > 0;

                if (imagePathAval && folderPathAval) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Adds a magic entry. When isOfflineChecked and parentPath holds a ready image and frame
     * folder, by the same test as checkForMagicAlreadyAval, the entry uses the local image and a
     * RoseRendor over that folder; otherwise it keeps the remote image URL and a NoFilterRender
     * and is marked as not available offline.
     */
    public void addMagicEffectInList(int downloadId, String name, String id, String parentPath, String imgUrl, boolean isOfflineChecked) {
        if (isOfflineChecked) {

            boolean isAval = false;
            String imgPath = "", folderPath = "";

            File file = new File(parentPath);
            if (file.isDirectory()) {

                File[] listOfFiles = file.listFiles();

                for (int i = 0; i < listOfFiles.length; i++) {

                    if (FileUtils.isImageFile(listOfFiles[i].getPath())) {
                        imgPath = listOfFiles[i].getPath();
                    } else if (listOfFiles[i].isDirectory() && listOfFiles[i].listFiles().length > 5) {
                        folderPath = listOfFiles[i].getPath();
                    }
                }

                if (!imgPath.equals("") && !folderPath.equals("")) {
                    boolean imagePathAval = new File(imgPath).exists() && new File(imgPath).length() > 0;
                    boolean folderPathAval = new File(folderPath).exists() && new File(folderPath).length() > 0;

                    if (imagePathAval && folderPathAval) {
                        LogUtil.e(TAG, "getAllMagicEffectOffline: imgPath==>" + imgPath + "  folderPath==>" + folderPath);
                        isAval = true;
                    }
                }
            }
            if (isAval) {

                File source = new File(folderPath);
                magicEffectList.add(new RenderModel(downloadId, imgPath, name, id, parentPath, true, new RoseRendor(mContext, "file://" + source.getParentFile().getPath() + "/", 10, source.getName())));
            } else {
                magicEffectList.add(new RenderModel(downloadId, imgUrl, name, id, parentPath, false, new NoFilterRender()));
            }
        } else {
            magicEffectList.add(new RenderModel(downloadId, imgUrl, name, id, parentPath, false, new NoFilterRender()));
        }
    }

    /**
     * Upgrades the entry whose name matches, ignoring case, once its files are on disk. It is
     * called from DownloadAndUnZipAsync's background thread, so the adapter refresh is posted to
     * the main thread.
     */
    public void updateMagicEffectByName(String name) {
        if (magicEffectList.size() > 0) {

            for (int i = 0; i < magicEffectList.size(); i++) {
                if (magicEffectList.get(i).getName().equalsIgnoreCase(name)) {
                    if (!magicEffectList.get(i).isOfflineAvl()) {


                        boolean isAval = false;
                        String imgPath = "", folderPath = "";

                        File file = new File(magicEffectList.get(i).getDirectoryPath());
                        if (file.isDirectory()) {

                            File[] listOfFiles = file.listFiles();

                            for (int j = 0; j < listOfFiles.length; j++) {

                                if (FileUtils.isImageFile(listOfFiles[j].getPath())) {
                                    imgPath = listOfFiles[j].getPath();
                                } else if (listOfFiles[j].isDirectory() && listOfFiles[j].listFiles().length > 5) {
                                    folderPath = listOfFiles[j].getPath();
                                }
                            }

                            if (!imgPath.equals("") && !folderPath.equals("")) {
                                boolean imagePathAval = new File(imgPath).exists() && new File(imgPath).length() > 0;
                                boolean folderPathAval = new File(folderPath).exists() && new File(folderPath).length() > 0;

                                if (imagePathAval && folderPathAval) {
                                    isAval = true;
                                }
                            }
                        }
                        if (isAval) {
                            File source = new File(folderPath);
                            final RenderModel model = magicEffectList.get(i);
                            model.setOfflineAvl(true);
                            model.setFilterRender(new RoseRendor(mContext, "file://" + source.getParentFile().getPath() + "/", 10, source.getName()));
                            magicEffectList.set(i, model);

                            final int finalI = i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mMagicAdapter != null)
                                        mMagicAdapter.notifyItemChanged(finalI);
                                }
                            });

                        }
                    }
                }
            }
        }

    }

    /**
     * Builds the color list once from the color effect folder: every file inside each subfolder
     * and every image file at the top level becomes a LookupRender entry. With isShow it shows the
     * list; a pick replaces mCurrentFilter in the current pipeline, inserting it at position 2
     * rather than appending, and position 0 gets a fresh BWRender in place of its own filter.
     * mDialog is hidden at the end in every case.
     */
    public void getAllColorEffectOffline(boolean isShow) {

        if (colorEffectList.size() == 0) {
            colorEffectList.clear();
            File file = new File(FileUtils.getColorEffectDirPath(mContext));
            if (file.exists()) {

                File[] listOfFiles = file.listFiles();
                for (int i = 0; i < listOfFiles.length; i++) {


                    if (listOfFiles[i].isDirectory()) {
                        File[] files = listOfFiles[i].listFiles();

                        if (files != null && files.length > 0) {

                            for (int j = 0; j < files.length; j++) {
                                colorEffectList.add(new RenderModel(files[j].getPath(), files[j].getName(), new LookupRender(this, files[j].getPath())));
                            }
                        }
                    } else if (FileUtils.isImageFile(listOfFiles[i].getAbsolutePath())) {
                        colorEffectList.add(new RenderModel(listOfFiles[i].getPath(), listOfFiles[i].getName(), new LookupRender(this, listOfFiles[i].getPath())));
                    }

                }
            }
        }

        if (isShow) {
            if (colorEffectList.size() > 0) {
                LogUtil.e(TAG, "getAllColorEffectOffline: SIZE==>" + colorEffectList.size());
                mColorAdapter = new ColorEffctAdapter(this, mLastSelectedColorPos, colorEffectList, new ItemfilterclickInterface() {
                    @Override
                    public void onfilterClick(int position, FilterRender filterRender) {


                        if (position == 0) {
                            if (mCurrentFilter != null)
                                mRenderPipeline.get(numOfSegment).removeFilterRender(mCurrentFilter);

                            mCurrentFilter = new BWRender(mContext);
                            mRenderPipeline.get(numOfSegment).addFilterRender(2, mCurrentFilter);
                        } else {
                            if (mCurrentFilter != null)
                                mRenderPipeline.get(numOfSegment).removeFilterRender(mCurrentFilter);
                            mCurrentFilter = filterRender;
                            mRenderPipeline.get(numOfSegment).addFilterRender(2, mCurrentFilter);
                        }
                        mLastSelectedColorPos = position;
                        mLastSelectedMagicPos = -1;
                        mLastSelectedGlitchPos = -1;
                    }

                    @Override
                    public void onEffectSelect(int position, FilterRender mCurrentFilter) {

                    }

                    @Override
                    public void oneffctDeselect(int position, FilterRender mCurrentFilter) {

                    }
                });
                mRecyclerView.setAdapter(mColorAdapter);
                mColorAdapter.notifyDataSetChanged();

                tv_no_effects_avl.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);

            } else {

                tv_no_effects_avl.setText(getString(R.string.no_color_effect_found));
                mRecyclerView.setVisibility(View.GONE);
                tv_no_effects_avl.setVisibility(View.VISIBLE);
            }
        }
        GlobalData.HideDialog(mDialog);
    }

    /**
     * Builds the magic list once by scanning each subfolder of the magic root for a ready image
     * and frame folder, adding only ready ones with a RoseRendor, an empty id and download id 0.
     * Expects the root folder to exist and be listable.
     */
    private void getAllMagicEffectOffline(boolean isShow) {

        if (magicEffectList.size() == 0) {
            magicEffectList.clear();
            File rootDir = new File(FileUtils.getMagicEffectRootDir(mContext));
            File[] fliderFiles = rootDir.listFiles();
            for (int i = 0; i < fliderFiles.length; i++) {
                if (fliderFiles[i].isDirectory()) {
                    File[] listOfFiles = fliderFiles[i].listFiles();
                    String imgPath = "", folderPath = "";


                    for (int j = 0; j < listOfFiles.length; j++) {

                        if (FileUtils.isImageFile(listOfFiles[j].getPath())) {
                            imgPath = listOfFiles[j].getPath();
                        } else if (listOfFiles[j].isDirectory() && listOfFiles[j].listFiles().length > 5) {
                            folderPath = listOfFiles[j].getPath();
                        }
                    }

                    if (!imgPath.equals("") && !folderPath.equals("")) {
                        final File source = new File(folderPath);
                        boolean imagePathAval = new File(imgPath).exists() && new File(imgPath).length() > 0;
                        boolean folderPathAval = new File(folderPath).exists() && new File(folderPath).length() > 0;

                        if (imagePathAval && folderPathAval) {
                            LogUtil.e(TAG, "getAllMagicEffectOffline: imgPath==>" + imgPath + "  folderPath==>" + folderPath);
                            magicEffectList.add(new RenderModel(0, imgPath, fliderFiles[i].getName(), "", fliderFiles[i].getPath(), true, new RoseRendor(mContext, "file://" + source.getParentFile().getPath() + "/", 10, source.getName())));
                        }
                    }

                }

            }
        }

        if (isShow) {
            displayMagicEffect();
        }
        GlobalData.HideDialog(mDialog);
    }

    /**
     * Shows the magic list with mLastSelectedMagicPos marked, or a message when it is empty. A
     * pick swaps mCurrentFilter in the current pipeline and clears the other selections; a
     * finished download replaces the list entry at its position when that position is in range.
     */
    public void displayMagicEffect() {

        if (magicEffectList.size() > 0) {
            mMagicAdapter = new MagicEffectAdapter(this, mLastSelectedMagicPos, magicEffectList, new ItemfilterclickInterface() {
                @Override
                public void onfilterClick(int position, FilterRender filterRender) {

                    if (mCurrentFilter != null)
                        mRenderPipeline.get(numOfSegment).removeFilterRender(mCurrentFilter);

                    mCurrentFilter = filterRender;
                    mRenderPipeline.get(numOfSegment).addFilterRender(mCurrentFilter);
                    mLastSelectedMagicPos = position;
                    mLastSelectedGlitchPos = -1;
                    mLastSelectedColorPos = -1;
                }

                @Override
                public void onEffectSelect(int position, FilterRender mCurrentFilter) {

                }

                @Override
                public void oneffctDeselect(int position, FilterRender mCurrentFilter) {

                }
            }, new EffectDownloadInterface() {
                @Override
                public void onDownLoadEffect(int position, RenderModel renderModel) {
                    if (magicEffectList.size() > position) {
                        magicEffectList.set(position, renderModel);
                    }
                }
            });

            mRecyclerView.setAdapter(mMagicAdapter);
            mMagicAdapter.notifyDataSetChanged();

            tv_no_effects_avl.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

        } else {
            mRecyclerView.setVisibility(View.GONE);

            tv_no_effects_avl.setText(getString(R.string.no_magic_effect_found));
            tv_no_effects_avl.setVisibility(View.VISIBLE);
        }
        GlobalData.HideDialog(mDialog);
    }

    /**
     * Re-checks each entry not yet available offline and, when its folder now holds a ready image
     * and frame folder, attaches a RoseRendor and marks it available. It then shows the list if
     * asked and clears GlobalData.isMoreDownloadMagic, which onResume checks.
     */
    private void updateMagicEffectList(boolean isShow) {
        if (magicEffectList.size() > 0) {

            for (int i = 0; i < magicEffectList.size(); i++) {
                if (!magicEffectList.get(i).isOfflineAvl()) {

                    boolean isAval = false;
                    String imgPath = "", folderPath = "";

                    File file = new File(magicEffectList.get(i).getDirectoryPath());
                    if (file.isDirectory()) {

                        File[] listOfFiles = file.listFiles();

                        for (int j = 0; j < listOfFiles.length; j++) {

                            if (FileUtils.isImageFile(listOfFiles[j].getPath())) {
                                imgPath = listOfFiles[j].getPath();
                            } else if (listOfFiles[j].isDirectory() && listOfFiles[j].listFiles().length > 5) {
                                folderPath = listOfFiles[j].getPath();
                            }
                        }

                        if (!imgPath.equals("") && !folderPath.equals("")) {
                            boolean imagePathAval = new File(imgPath).exists() && new File(imgPath).length() > 0;
                            boolean folderPathAval = new File(folderPath).exists() && new File(folderPath).length() > 0;

                            if (imagePathAval && folderPathAval) {
                                LogUtil.e(TAG, "getAllMagicEffectOffline: imgPath==>" + imgPath + "  folderPath==>" + folderPath);
                                isAval = true;
                            }
                        }
                    }

                    if (isAval) {
                        File source = new File(folderPath);
                        final RenderModel model = magicEffectList.get(i);
                        model.setFilterRender(new RoseRendor(mContext, "file://" + source.getParentFile().getPath() + "/", 10, source.getName()));
                        model.setOfflineAvl(true);
                        magicEffectList.set(i, model);
                    }
                }
            }
        }
        if (isShow) {
            displayMagicEffect();
        }
        GlobalData.isMoreDownloadMagic = false;
    }

    public void performGetStickerCategory() {
        Utility.isNetwork(mContext);
    }

    /**
     * True when file resolves, with ".." and links resolved, to a path under base. The separator
     * appended to base keeps a sibling such as zips2 from matching zips: with base /d/zips,
     * /d/zips/a.zip passes while /d/zips/../x.zip resolves to /d/x.zip and fails.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void performGetSticker(final String id, final Integer position, final Integer total) {
        Utility.isNetwork(mContext);
    }

    /**
     * Downloads and unpacks effect archives for each row of an EffectModel in the background. type
     * selects the source URL, target folder and TinyDB version key: "sticker_version" and
     * "magic_effect_version_" use keys per effect name, and any other type is handled as color
     * effects sharing the key type itself.
     */
    public class DownloadAndUnZipAsync extends AsyncTask<String, String, String> {

        private EffectRowModel effectRowModel;
        private int counter = 0;
        private String destinationPath = "";
        private long start = 0;
        private EffectModel effectModel;
        private String type;
        private boolean isShowInList;

        /**
         * A loading dialog is shown only when both flags are set and none is already showing.
         */
        public DownloadAndUnZipAsync(boolean isShow, EffectModel effectModel, String type, boolean isShowLoading) {
            if ((mDialog == null || !mDialog.isShowing()) && isShowLoading && isShow) {
                mDialog = GlobalData.ShowLoading(BeautyCameraActivity.this);
            }
            this.effectModel = effectModel;
            this.type = type;
            this.isShowInList = isShow;
            start = System.currentTimeMillis();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {

            for (int i = 0; i < effectModel.getRows().size(); i++) {
                effectRowModel = (EffectRowModel) effectModel.getRows().get(i);
                // skip magic effects whose current version is already unpacked
                if (type.equals("magic_effect_version_")
                        && effectRowModel.getVersion().intValue() == tinyDB.getInt("magic_effect_version_" + effectRowModel.getName())
                        && checkForMagicAlreadyAval(FileUtils.getMagicEffectDir(mContext, effectRowModel.getName()))) {
                    continue;
                }

                // The archive path is built from the row name, so isInsideFolder rejects names
                // that would place it outside the download folder.
                destinationPath = FileUtils.getDownloadZipPath(mContext) + "/" + effectRowModel.getName() + ".zip";
                if (!isInsideFolder(new File(FileUtils.getDownloadZipPath(mContext)), new File(destinationPath))) {
                    LogUtil.e(TAG, "doInBackground: skipping effect with invalid name==>" + effectRowModel.getName());
                    continue;
                }
                // Any earlier archive at this path is removed before downloading.
                FileUtils.deleteFile(new File(destinationPath));

                try {
                    File file = new File(destinationPath);
                    String url;
                    String folderPath;
                    String versionKey;

                    if (type.equals("sticker_version")) {
                        url = effectRowModel.getSticker();
                        folderPath = FileUtils.getStickerDir(mContext, effectRowModel.getName());
                        versionKey = "sticker_version" + effectRowModel.getName();
                    } else if (type.equals("magic_effect_version_")) {
                        url = effectRowModel.getMagicEffect();
                        folderPath = FileUtils.getMagicEffectDir(mContext, effectRowModel.getName());
                        versionKey = "magic_effect_version_" + effectRowModel.getName();
                    } else {
                        url = effectRowModel.getEffect();
                        folderPath = FileUtils.getColorEffectDirPath(mContext);
                        versionKey = type;
                    }
                    LogUtil.e(TAG, "doInBackground: temp==>" + url + "   Sorce==>" + file.getPath());
                    // copyURLToFile downloads the whole archive, creating parent folders; the
                    // unzip then extracts into folderPath using the password from GlobalData.
                    org.apache.commons.io.FileUtils.copyURLToFile(new URL(url), file);
                    ZipArchive zipArchive = new ZipArchive();
                    zipArchive.unzip(destinationPath, folderPath, GlobalData.getPwd());
                    // The version is stored only after download and unzip succeed; an exception
                    // skips it, so that row is fetched again next time.
                    tinyDB.putInt(versionKey, effectRowModel.getVersion());
                    if (type.equals("magic_effect_version_")) {
                        updateMagicEffectByName(effectRowModel.getName());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return "";
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            LogUtil.e(TAG, "DownloadAndUnZipAsync: Completed =>" + (System.currentTimeMillis() - start) + "ms");
            // Deletes the download folder and its archives once every row is processed.
            FileUtils.deleteFile(new File(FileUtils.getDownloadZipPath(mContext)));

            if (!type.equals("magic_effect_version_")) {
                // For color effects the list is rebuilt from disk, which only happens while it is
                // still empty; a run not shown in a list goes on to fetch sticker categories.
                if (type.equals("color_effect_version")) {
                    getAllColorEffectOffline(isShowInList);
                    if (!isShowInList) {
                        performGetStickerCategory();
                    }
                }
            }
            GlobalData.HideDialog(mDialog);

        }
    }

    /**
     * The camera released in onPause is reopened here, adding a new segment; magic entries are
     * re-checked when GlobalData.isMoreDownloadMagic is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        mOrientationEventListener.enable();
        LogUtil.e("TAG", " onResume =>BeautyCamera");
        if (mCamera == null) {
            openCamera(mCurrentCameraId);
        }

        if (GlobalData.isMoreDownloadMagic) {
            updateMagicEffectList(false);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogUtil.e("TAG", " onRestart =>BeautyCamera");

    }


    @Override
    public void onStop() {
        super.onStop();
        LogUtil.e("TAG", " onStop =>BeautyCamera");
    }

    /**
     * A running recording is paused through SaveVideo(true), which reopens the camera;
     * releaseCamera right after leaves it closed until onResume.
     */
    @Override
    public void onPause() {
        super.onPause();

        LogUtil.e("TAG", " onPause =>BeautyCamera");

        mOrientationEventListener.disable();
        if (isRecording) {
            SaveVideo(true);
        }
        releaseCamera();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtil.e("TAG", "onDestroy =>BeautyCamera");
        stopAllPlayer();
        GlobalData.releaseWakeLock();
    }

    /**
     * Frees the player and cancels the timer when the activity is destroyed.
     */
    private void stopAllPlayer() {

        LogUtil.e("MediaPlayer", "stopAllPlayer..");
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }

        if (mSupportRecord.get(numOfSegment) != null)
            mSupportRecord.get(numOfSegment).isRecording();

        cancelTimer();
    }

    /**
     * Back closes the bottom panel first. Once recording has started or a song was added, leaving
     * needs confirmation; leaving frees the player and the shared resources.
     */
    @Override
    public void onBackPressed() {
        if (llBottomPanel.getVisibility() == View.VISIBLE) {
            hideBottomPanel();
            return;
        }

        if (isNeedToShowBackExit) {
            new DialogAlertConfirm(mContext, getString(R.string.alert_exit_camera), getString(R.string.no), getString(R.string.exit), new DialogAlertConfirm.OnDialogButtonClickListener() {
                @Override
                public void onPositiveClick() {
                    releaseMediaPlayer();
                    GlobalData.releaseResource();
                    finish();
                }

                @Override
                public void onNegativeClick() {

                }
            });

        } else {
            releaseMediaPlayer();
            GlobalData.releaseResource();
            finish();
        }
    }

    /**
     * Handles the save without a song: the constructor shows a progress dialog on the main thread,
     * and run posts videospeedManag there, which passes the merged video through
     * EpEditor.changePTS with getFfmpegValueWithAudio into the managed-speed path and opens the
     * editor with an empty audio path. Progress fractions are shown as 0..100 percent.
     */
    public class SaveThread implements Runnable {

        String originalVideo = "", tempVideoPath = "";
        File noSoundVideoFile, extractedAudioFile;
        Activity activity;
        SaveThread saveThread;

        public SaveThread(final Activity activity, String originalVideo) {
            this.activity = activity;
            this.saveThread = this;
            this.originalVideo = originalVideo;
            this.tempVideoPath = originalVideo;
            noSoundVideoFile = new File(FileUtils.getMutedvideoPath(activity));
            extractedAudioFile = new File(FileUtils.getExtractedAudioPath(activity));

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDialog = GlobalData.ShowProgress(activity);
                    LogUtil.e("TAG", "SaveThread2: show progress dialog.........  ");
                }
            });
        }

        @Override
        public void run() {

            LogUtil.e("TAG", "SaveThread2: run  ");

            runOnUiThread(new videospeedManag(tempVideoPath));
        }

        class videospeedManag implements Runnable {
            String videoPath = "";

            public videospeedManag(String videoPath) {
                LogUtil.e("TAG", "videospeedManag()");
                this.videoPath = videoPath;
            }

            @Override
            public void run() {
                LogUtil.e("TAG", "videospeedManag() runnn...............");
                originalVideo = FileUtils.getManagedSpeedVideoPath(mContext);

                if (BeautyCameraActivity.this.selectedSpeed == 0.1f) {
                    originalVideo = originalVideo;
                } else if (BeautyCameraActivity.this.selectedSpeed == 0.5f) {
                    originalVideo = originalVideo;
                } else if (BeautyCameraActivity.this.selectedSpeed == 2.0f) {
                    originalVideo = originalVideo;
                } else if (BeautyCameraActivity.this.selectedSpeed == 3.0f) {
                    originalVideo = originalVideo;
                } else {
                    originalVideo = originalVideo;
                }


                EpEditor.changePTS(videoPath, originalVideo, BeautyCameraActivity.this.getFfmpegValueWithAudio(), EpEditor.PTS.ALL, new OnEditorListener() {
                    @Override
                    public void onSuccess() {

                        GlobalData.HideDialog(mDialog);
                        openNextActiivty(originalVideo, "");

                    }

                    @Override
                    public void onFailure() {
                        LogUtil.e("TAG", "run: video speeded fail==>");
                        GlobalData.HideDialog(mDialog);
                    }

                    @Override
                    public void onProgress(final float progress) {
                        LogUtil.e("TAG", "onProgress:==>" + progress);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int percent = (int) (progress * 100);
                                if (percent >= 0 && percent <= 100) {
                                    GlobalData.SetProgress((int) (progress * 100));
                                }
                            }
                        });
                    }

                });
            }
        }


    }

    /**
     * Feeds orientation readings into mOrientation through roundOrientation; enabled in onResume
     * and disabled in onPause.
     */
    private class MyOrientationEventListener
            extends OrientationEventListener {

        MyOrientationEventListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // We keep the last known orientation. So if the user first orient
            // the camera then point the camera to floor or sky, we still have
            // the correct orientation.
            if (orientation == ORIENTATION_UNKNOWN) return;
            mOrientation = roundOrientation(orientation, mOrientation);
        }
    }

    /**
     * Copies a chosen video to selected_vid plus its extension in the hidden temp folder,
     * replacing any earlier copy, then opens the trimmer with that path, the recording limit and
     * the video's duration, and resets this screen through checkForFlashOff(true).
     */
    public class MoveVideoTask extends AsyncTask<String, String, String> {

        String newPath = "", oldPath = "";
        int duration = 0;

        public MoveVideoTask(String oldPath, int duration) {
            this.oldPath = oldPath;
            this.duration = duration;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mDialog = GlobalData.ShowLoading(BeautyCameraActivity.this);
        }

        @Override
        public String doInBackground(String... strings) {

            try {

                String root = Environment.getExternalStorageDirectory().toString();
                File mediaStorageDir = new File(root + "/" + getString(R.string.app_name));
                mediaStorageDir.mkdirs();

                newPath = FileUtils.getTempHiddenDirectoryPath(BeautyCameraActivity.this) + "/selected_vid"
                        + FileUtils.getExtensionFromPath(oldPath);

                File demoFile = new File(oldPath);


                if (demoFile.exists()) {
                    //Create Temp File
                    File temp_file = new File(newPath);
                    if (temp_file.exists()) {
                        temp_file.delete();
                    }

                    InputStream in = new FileInputStream(demoFile);
                    OutputStream out = new FileOutputStream(temp_file);


                    byte[] buf = new byte[1024];
                    int len;
                    try {
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    } finally {

                        in.close();
                        out.close();

                    }
                }


            } catch (Throwable e) {
                e.printStackTrace();
            }
            return newPath;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            isSavedVideo = true;
            GlobalData.HideDialog(mDialog);
            Intent intent = new Intent(BeautyCameraActivity.this, NewVideoTrimmerActivity.class);
            intent.putExtra("EXTRA_VIDEO_PATH", newPath);
            intent.putExtra("VIDEO_MAX_DURATION", getMaximumTimeOut());
            intent.putExtra("VIDEO_TOTAL_DURATION", duration);
            intent.putExtra("isFrom", isFrom);
            intent.putExtra("fromKey", fromKey);
            if (isFromSoundId && isTrimMusic) {
                intent.putExtra("fromValue", selectedMusicPath);
            } else {
                intent.putExtra("fromValue", fromValue);
            }
            startActivity(intent);
            checkForFlashOff(true);
        }
    }

    /**
     * Downloads url to the file at path in the background; failures are only printed.
     */
    public class ImageDownloadAsync extends AsyncTask<String, String, String> {
        String url = "", path = "";

        public ImageDownloadAsync(String url, String path) {
            this.url = url;
            this.path = path;
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                URL surl = new URL(url);
                File file1 = new File(path);
                org.apache.commons.io.FileUtils.copyURLToFile(surl, file1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Runs after a merge when a song was added: copies the song to the app-named folder on
     * external storage under a fixed name, uses the copy when it is non-empty, records the path in
     * GlobalData.originalMusicModel, and then hands the merged recording and the song to
     * manageMutedVideoSpeed on the main thread.
     */
    public class SaveAsync extends AsyncTask<String, String, String> {

        boolean isSuccess = true;
        private String targetPath = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDialog = GlobalData.ShowLoading(BeautyCameraActivity.this);
                }
            });

        }

        @Override
        public String doInBackground(String... strings) {
            String root = Environment.getExternalStorageDirectory().toString();
            File mediaStorageDir = new File(root + "/" + BeautyCameraActivity.this.getString(R.string.app_name));
            mediaStorageDir.mkdirs();

            //Copy Selected audio in app folder
            String destinationtemp2 = root + "/" + getString(R.string.app_name) + "/selected_aud_camera" + FileUtils.getExtensionFromPath(selectedMusicPath);
            File sourceFile = new File(selectedMusicPath);
            File destinationFile = new File(destinationtemp2);

            if (sourceFile.exists()) {
                try (InputStream in = new FileInputStream(sourceFile);
                     OutputStream out = new FileOutputStream(destinationFile)) {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (destinationFile.exists() && destinationFile.length() > 0) {
                selectedMusicPath = destinationFile.getAbsolutePath();
            }
            targetPath = selectedMusicPath;

            GlobalData.originalMusicModel.setOriginalFilePath(selectedMusicPath);

            return targetPath;
        }


        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            GlobalData.HideDialog(mDialog);
            if (isSuccess) {
                manageMutedVideoSpeed(recordPath, targetPath);
            }
        }
    }

}
