/*
 * Static helpers shared across the app's screens: dialogs and progress display, share intents,
 * watermarking a video with EpEditor, time and size formatting, beauty filter choice and a screen
 * wake lock. State lives in static fields. releaseResource resets the music, song and duration
 * fields, GetScaleRatio reads the bitmap size fields, and ShowProgress stores the progress views
 * that SetProgress later drives. AddWaterMark reads the image that CopyWatermarkFromAssets copies
 * out of assets. When encoding succeeds it hides the dialog, bumps the share count, reports it
 * through VideoViewDownloadCount and passes the output file to ShareVideo.
 */
package com.jalmerex.india.helper;

import Jni.VideoUitls;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.model.MusicTrimModel;
import com.jalmerex.india.model.SongData;
import com.jalmerex.india.model.VideoFeed;
import com.jalmerex.india.particle.LookupRender512;
import com.jalmerex.india.particle.LookupRender64;
import com.jalmerex.india.particle.NoFilterRender;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GlobalDatatmp {

    /**
     * Notification type keys held in a fixed order, so callers can refer to them by index 0 to 2.
     */
    public static final String[] NOTI_FLAG = {"LIKE","FOLLOW","COMMENT"};

    /**
     * Shared song selection; releaseResource replaces it with an empty SongData rather than null.
     */
    public static SongData mSongData;
    /**
     * Holds the most recent lock from stratWakeLock; each call overwrites it, so releaseWakeLock
     * only reaches the latest one.
     */
    public static PowerManager.WakeLock wakeLock;

    /**
     * Default output dimensions, width 1280 by height 720; they are public and mutable, so other
     * code may change them.
     */
    public static int VIDEO_WIDTH = 1280;
    public static int VIDEO_HEIGHT = 720;

    /**
     * Music trim state shared between screens; releaseResource resets both models to fresh
     * instances.
     */
    public static MusicTrimModel originalMusicModel = new MusicTrimModel();
    public static MusicTrimModel selectedMusicModel = new MusicTrimModel();

    public static boolean isMoreDownloadMagic;

    public static String songName = "";

    /**
     * Source bitmap size that GetScaleRatio reads; while either value is 0 it returns the fallback
     * "576:-1".
     */
    public static int bitmapWidth,bitmapHeight;

    /**
     * Shared video length; releaseResource sets it back to 0.
     */
    public static long videoDuration = 0;

    /**
     * Acquires a screen-dim wake lock with no timeout, so it stays held until releaseWakeLock
     * runs. Any exception is swallowed, which leaves wakeLock at its previous value.
     */
    public static void stratWakeLock(Context mContext){
        try {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
            wakeLock.acquire();
        } catch (Exception e){}
    }

    public static void releaseWakeLock(){
        try {
            // The isHeld check lets this be called repeatedly, or before any lock was acquired,
            // without releasing twice.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception e) {}
    }


    /**
     * Shows a cancelable one-button message dialog; tapping the positive button or outside the
     * dialog closes it.
     */
    public static void showAlert(Context mContext, String message) {
        final Dialog mdialog = new Dialog(mContext);
        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mdialog.setContentView(R.layout.dialog_default_alert_msg);
        TextView tvPositive = (TextView) mdialog.findViewById(R.id.tv_positive);
        TextView tv_msg = (TextView) mdialog.findViewById(R.id.tv_msg);
        tv_msg.setText(message);
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
            }
        });
        mdialog.setCancelable(true);
        mdialog.setCanceledOnTouchOutside(true);
        mdialog.show();
    }

    /**
     * Shows a non-cancelable, transparent, wrap-content loading dialog and returns it, so the
     * caller must close it later, for example with HideDialog.
     */
    public static Dialog ShowLoading(Activity mAct) {
        LogUtil.d("ShowLoading", "ShowLoading......................................");
        final Dialog mProgressDialog = new Dialog(mAct);
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mProgressDialog.setContentView(R.layout.diloag_loading);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgressDialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window's current attributes are copied first so that only width and height change
        // when they are applied.
        lp.copyFrom(mProgressDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mProgressDialog.getWindow().setAttributes(lp);
        mProgressDialog.show();

        ImageView loadingImg = (ImageView) mProgressDialog.findViewById(R.id.imgLogo);

        // Glide loads the animated drawable into the logo view after show(), once the content view
        // exists.
        Glide.with(mAct)
                .load(R.drawable.like_anim)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(loadingImg);

        return mProgressDialog;
    }

    /**
     * These views belong to the dialog built by the latest ShowProgress call; SetProgress only
     * ever updates that dialog.
     */
    private static TextView txtProgress;
    private static ProgressBar mProgress;
    private static ProgressBar progressLoading;
    /**
     * Builds the same kind of dialog as ShowLoading, but with a percent label, a determinate bar
     * and a spinner. It caches these three views in static fields so that SetProgress can reach
     * them without the dialog.
     */
    public static Dialog ShowProgress(Activity mAct) {
        final Dialog mProgressDialog = new Dialog(mAct);
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mProgressDialog.setContentView(R.layout.diloag_progress);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgressDialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mProgressDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mProgressDialog.show();
        mProgressDialog.getWindow().setAttributes(lp);

        txtProgress = (TextView)mProgressDialog.findViewById(R.id.txtProgress);
        mProgress = (ProgressBar) mProgressDialog.findViewById(R.id.progress);
        progressLoading = (ProgressBar) mProgressDialog.findViewById(R.id.progressLoading);
        return mProgressDialog;
    }

    /**
     * Values up to 100 show the text and bar, so 42 shows "42%". Anything above 100, for example
     * 101, hides both and shows the indeterminate spinner. It does nothing until ShowProgress has
     * run.
     */
    public static void SetProgress(final int prog){
        if(txtProgress != null && mProgress != null && progressLoading != null){
            if(prog <= 100){
                txtProgress.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.VISIBLE);
                progressLoading.setVisibility(View.GONE);

                txtProgress.setText(prog+"%");
                mProgress.setProgress(prog);
            }else{
                txtProgress.setVisibility(View.GONE);
                mProgress.setVisibility(View.GONE);
                progressLoading.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Null-safe and idempotent; cancel() also fires any cancel listener set on the dialog before
     * it is dismissed.
     */
    public static void HideDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * Plays the raw loading animation in the given view through Glide, caching it on disk
     * automatically.
     */
    public static void LoadMoreData(Activity mAct, ImageView loadingImg) {
        Glide.with(mAct)
                .load(R.raw.loading4)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(loadingImg);
    }

    /**
     * Delegates to the native getPassword; the library that provides it must already be loaded, or
     * Java throws UnsatisfiedLinkError.
     */
    public static String getPwd() {
        return getPassword();
    }

    /**
     * Clears per-session media state so the next editing flow starts from empty models and a zero
     * duration.
     */
    public static void releaseResource() {
        originalMusicModel = new MusicTrimModel();
        selectedMusicModel = new MusicTrimModel();
        mSongData = new SongData();
        videoDuration = 0;
    }

    /**
     * Maps a filter index from 0 to 22 to a render built from a lookup drawable. Any other index
     * keeps the initial NoFilterRender. Some indices share a drawable, such as 2 and 7, and 13 and
     * 16.
     */
    public static FilterRender getBeautyFilterByNo(Context context, int nBeautyNo) {
        FilterRender beautyFilterRender = new NoFilterRender();

        switch (nBeautyNo) {
            case 0:
                beautyFilterRender = new NoFilterRender();
                break;

            case 1:
                beautyFilterRender = new LookupRender64(context, R.drawable.ic_bt_wt_9);
                break;

            case 2:
                beautyFilterRender = new LookupRender64(context, R.drawable.ic_bt_lut_6);
                break;

            case 3:
                beautyFilterRender = new LookupRender512(context, R.drawable.ic_bt_lut_fuzhout_2);
                break;

            case 4:
                beautyFilterRender = new LookupRender64(context, R.drawable.ic_bt_lut_5);
                break;

            case 5:
                beautyFilterRender = new LookupRender64(context, R.drawable.ic_bt_wt_13);
                break;

            case 6:
                beautyFilterRender = new LookupRender64(context, R.drawable.ic_bt_wt_6);
                break;

            case 7:
                beautyFilterRender = new LookupRender64(context, R.drawable.ic_bt_lut_6);
                break;

            case 8:
                beautyFilterRender = new LookupRender64(context, R.drawable.ic_bt_mt_4);
                break;

            case 9:
                beautyFilterRender = new LookupRender512(context, R.drawable.ic_bt_lut_1);
                break;

            case 10:
                beautyFilterRender = new LookupRender64(context, R.drawable.ic_bt_mt_8);
                break;

            case 11:
                beautyFilterRender = new LookupRender512(context, R.drawable.ic_bt_lut_fuzhout_4);
                break;

            case 12:
                beautyFilterRender = new LookupRender512(context, R.drawable.ic_bt_lut_fuzhout_5);
                break;

            case 13:
                beautyFilterRender = new LookupRender64(context, R.drawable.ic_bt_wt_14);
                break;

            case 14:
                beautyFilterRender = new LookupRender64(context, R.drawable.ic_bt_wt_4);
                break;

            case 15:
                beautyFilterRender = new LookupRender64(context, R.drawable.ic_bt_mt_3);
                break;

            case 16:
                beautyFilterRender = new LookupRender64(context, R.drawable.ic_bt_wt_14);
                break;

            case 17:
                beautyFilterRender = new LookupRender64(context, R.drawable.ic_bt_wt_10);
                break;

            case 18:
                beautyFilterRender = new LookupRender64(context, R.drawable.ic_bt_wt_12);
                break;

            case 19:
                beautyFilterRender = new LookupRender64(context, R.drawable.ic_bt_mt_2);
                break;

            case 20:
                beautyFilterRender = new LookupRender64(context, R.drawable.ic_bt_wt_3);
                break;

            case 21:
                beautyFilterRender = new LookupRender64(context, R.drawable.ic_bt_mt_9);
                break;

            case 22:
                beautyFilterRender = new LookupRender64(context, R.drawable.ic_bt_wt_7);
                break;
        }

        return beautyFilterRender;
    }

    /**
     * Hides the soft keyboard only when a view in the activity has focus, because its window token
     * is needed.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The uri parameter is a package name; getApplicationInfo throws NameNotFoundException when
     * the package is not found, so the method returns false.
     */
    public static boolean isAppInstalled(Activity activity, String uri) {
        PackageManager pm = activity.getPackageManager();
        boolean app_installed;
        try {
            pm.getApplicationInfo(uri, 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Sends the video file to another app. shareId "DOWNLOAD" only shows a saved toast. "NA" opens
     * a chooser, the Instagram story action uses its own intent action, and any other value
     * targets that package with ACTION_SEND.
     */
    public static void ShareVideo(Activity activity, String shareId, String VideoNm) {
        if( shareId.equalsIgnoreCase("DOWNLOAD")) {
            Toast.makeText(activity, activity.getString(R.string.save_video), Toast.LENGTH_LONG).show();
        } else {
            LogUtil.w("ShareFile","Path : " + VideoNm + "\tshareFlag : " + shareId);
            File tempFile  = new File(VideoNm);
            if (tempFile.exists()) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

                String shareText = String.format(activity.getString(R.string.share_msg_referral), "com.jalmerex.india");

                Uri imageUri = Uri.fromFile(tempFile);
                Intent sharingIntent = null;

                // The story action carries the video as data plus type, not as EXTRA_STREAM, so
                // the target app reads it from the intent data.
                if (shareId.equalsIgnoreCase("com.instagram.share.ADD_TO_STORY")) {
                    sharingIntent = new Intent(shareId);
                    sharingIntent.setDataAndType(imageUri, "video/*");
                } else {
                    sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    if(!shareId.equalsIgnoreCase("NA")) {
                        sharingIntent.setPackage(shareId);
                    }
                    sharingIntent.setType("video/*");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                }

                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);

                if(shareId.equalsIgnoreCase("com.instagram.share.ADD_TO_STORY")){
                    // A custom action gets no automatic grant, so read permission on the Uri is
                    // granted to the Instagram package explicitly. Other intents carry the
                    // read-grant flag instead.
                    activity.grantUriPermission("com.instagram.android", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }else{
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                try {
                    // A specific package launches directly; "NA" has no package, so a chooser lets
                    // the user pick.
                    if (!shareId.equalsIgnoreCase("NA")) {
                        activity.startActivity(sharingIntent);
                    } else {
                        activity.startActivity(Intent.createChooser(sharingIntent, "Share to"));
                    }
                } catch (ActivityNotFoundException ignored) {
                    if (shareId.equalsIgnoreCase("com.facebook.katana")) {
                        Toast.makeText(activity, "Please install Facebook App", Toast.LENGTH_LONG).show();
                    } else if (shareId.equalsIgnoreCase("com.instagram.android")) {
                        Toast.makeText(activity, "Please install Instagram App", Toast.LENGTH_LONG).show();
                    } else if (shareId.equalsIgnoreCase("com.instagram.share.ADD_TO_STORY")) {
                        Toast.makeText(activity, "Please install Instagram App", Toast.LENGTH_LONG).show();
                    } else if (shareId.equalsIgnoreCase("com.facebook.orca")) {
                        Toast.makeText(activity, "Please install Messenger App", Toast.LENGTH_LONG).show();
                    } else if (shareId.equalsIgnoreCase("com.whatsapp")) {
                        Toast.makeText(activity, "Please install WhastApp App", Toast.LENGTH_LONG).show();
                    } else if (shareId.equalsIgnoreCase("com.twitter.android")) {
                        Toast.makeText(activity, "Please install Twitter App", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(activity, "App not found", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(activity, "Something went wrong...!!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Converts dp to pixels with the display density, for example 10 dp at density 2.0 gives 20.0
     * px.
     */
    public static float getMarginInPixel(Activity activity, float dps) {
        float scale = activity.getResources().getDisplayMetrics().density;
        return (dps * scale);
    }

    public static String getTimeAgo(long time) {
        // timestamps given in seconds are converted to milliseconds
        if(time < 1000000000000L){
            time *= 1000;
        }
        long now = System.currentTimeMillis();

        // Future times and non-positive times return null, so callers must handle a null result.
        if(time > now || time <= 0)
            return null;

        final long diff = now - time;

        // Thresholds are in ms: 1 min, 2 min, 50 min, 90 min, 24 h and 48 h. A diff of 2,700,000
        // gives "45 minutes ago" and 7,200,000 gives "2 hours ago". Anything from 50 to 90 minutes
        // reads "an hour ago".
        if( diff < 60000L)
            return "Just Now";
        else if( diff < 120000L)
            return "a minute ago";
        else if ( diff < 3000000L)
            return diff / 60000L + " minutes ago";
        else if( diff < 5400000L)
            return "an hour ago";
        else if ( diff < 86400000L)
            return diff / 3600000L + " hours ago";
        else if ( diff < 172800000L)
            return "Yesterday";
        else
            return diff / 86400000L + " days ago";
    }

    /**
     * Formats a duration as clock text. UTC avoids a local offset, so 3,725,042 ms gives
     * "01:02:05.042". Durations of 24 hours or more wrap, because HH only shows the hour of the
     * day.
     */
    public static String GetHumanTime(long milliseconds) {
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(milliseconds));
    }

    /**
     * Plays a 300 ms pulse that scales the view to 90% and back on both axes at the same moment.
     */
    public static void ViewAnimation(View view) {
        ObjectAnimator scaleDown1 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f, 1f);
        ObjectAnimator scaleDown2 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f, 1f);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.setDuration(300);
        scaleDown.play(scaleDown1).with(scaleDown2);
        scaleDown.start();
    }

    /**
     * Reports a share of video uid to the server, with the stored user id and unique id, as an
     * asynchronous Retrofit call. The outcome is only logged and nothing is returned to the
     * caller.
     */
    public static void VideoViewDownloadCount(Activity activity, boolean isCount , String uid) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        TinyDB token = new TinyDB(activity);

        String access_token = token.getString("user_token");
        if (isCount && !token.getString("user_token").equalsIgnoreCase("")) {
            access_token = token.getString("user_token");
        }

        Call<ResponseBody> call = apiService.add_share(SaveSharedPreference.getUserid(activity), SaveSharedPreference.getUniqueid(activity), uid);
        // enqueue runs the request off the calling thread; the callbacks here only log and never
        // touch the UI.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response != null && response.isSuccessful()) {
                        LogUtil.w("VideoViewDownloadCount", "Successfullyyyyyyyyyyyyyyyyy");
                    }
                } catch (Exception e) {}
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.e("TAG", t.toString());
            }
        });
    }

    public static String GetFileName(String strURL,boolean fileNm_ext) {
        // Takes the last path segment, so ".../a/clip.mp4" gives "clip.mp4" or "clip". A name
        // without a dot is returned whole.
        String FileName = strURL.substring(strURL.lastIndexOf('/') + 1, strURL.length());
        // lastIndexOf keeps every dot but the final one, so "clip.v2.mp4" yields "clip.v2" without
        // the extension.
        int dotIndex = FileName.lastIndexOf('.');
        String iOnly = dotIndex >= 0 ? FileName.substring(0, dotIndex) : FileName;
        LogUtil.e("FolderName",">>:"+iOnly);
        return fileNm_ext ? FileName : iOnly;
    }

    /**
     * Returns the Settings.Secure ANDROID_ID string for this device and logs it.
     */
    public static String GetAndroidId(Activity activity){
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        LogUtil.w("DeviceInfo", "ANDROID_ID: " + androidId);
        return androidId;
    }

    /**
     * Copies every file in the assets "watermark" folder into the app's hidden directory under
     * "watermark", overwriting files already there. AddWaterMark later reads wmark_1.png from that
     * folder.
     */
    public static void CopyWatermarkFromAssets(Activity activity) {
        String TAG = "CopyFontFromAssets";
        AssetManager assetManager = activity.getAssets();

        String state = Environment.getExternalStorageState();

        String[] files = null;
        try {
            files = assetManager.list("watermark");
        } catch (IOException e) {
            LogUtil.e(TAG, "Failed to get asset file list." + e);
        }

        for (String filename : files) {
            // mkdir creates only one level, so the hidden directory returned by FileUtils must
            // already exist for success to be true.
            File filePath = new File(FileUtils.getAppHidenDir(activity)+ "/watermark");
            boolean success = true;
            if (!filePath.exists()) {
                success = filePath.mkdir();
            }
            if (success) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = assetManager.open("watermark/" + filename);
                    out = new FileOutputStream(FileUtils.getAppHidenDir(activity)+ "/watermark/" + filename);
                    try {
                        LogUtil.i(TAG, FileUtils.getAppHidenDir(activity) + "/watermark/" + filename);
                        copyFile(in, out);
                        // Each stream is nulled after closing so the finally block does not close
                        // it a second time; the finally closes only streams left open by an
                        // exception.
                        in.close();
                        in = null;
                        out.flush();
                        out.close();
                        out = null;
                    } catch (IOException e) {
                        LogUtil.e(TAG, "Failed to copy asset file: " + filename);
                    }
                } catch (IOException e) {
                    LogUtil.e(TAG, "Failed to copy asset file: " + filename);
                } finally {
                    if (in != null) {
                        try { in.close(); } catch (IOException ignored) { }
                    }
                    if (out != null) {
                        try { out.close(); } catch (IOException ignored) { }
                    }
                }
            }
        }
    }

    /**
     * Streams the input to the output in 1 KB chunks until read returns -1. The caller owns both
     * streams and closes them.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Returns {width, height} read from the file's metadata, or {0, 0} when the source or its
     * metadata cannot be read. The sizing helpers below treat 0 as unknown and use fixed defaults.
     */
    private static int[] GetVideoWidth(String VideoPath){
        int[] VideoWidth = {0,0};

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(VideoPath);
            VideoWidth[0] = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            VideoWidth[1] = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

        } catch (IllegalArgumentException e) {
            LogUtil.e("SavedActivity", "Exception"+ e.getMessage());
        } catch (RuntimeException e) {
            LogUtil.e("SavedActivity", "Exception"+ e.getMessage());
        } finally {
            // release() is called in finally so the retriever is freed on both the success path
            // and the error paths.
            try { mediaMetadataRetriever.release(); } catch (java.io.IOException ignored) { }
        }

        LogUtil.w("GetVideoWidth()", "VideoWidth : " + VideoWidth[0] + "\tVideoHeight : " + VideoWidth[1]);
        return VideoWidth;
    }

    /**
     * Scales a width of 150 on a 576-wide basis to the video. Width 1080 gives 1080*150/576 = 281,
     * so "scale=281:-1", where -1 keeps the aspect ratio.
     */
    private static String GetScale(int[] videoSize){
        String scale = "";

        scale = videoSize[0] != 0 ? "scale=" + String.valueOf((int) ((videoSize[0] * 150) / 576)) + ":-1" : "scale=150:-1";

        LogUtil.w("GetScale()", "GetScale: " + scale);
        return scale;
    }

    /**
     * Scales the offset (15, 20) from a 576x1024 basis. A 1080x1920 video gives x=16200/576=28 and
     * y=38400/1024=37.
     */
    private static String GetWaterMarkXY(int[] videoSize){
        String xy = "";

        xy = videoSize[0] != 0 && videoSize[1] != 0 ? "x="+String.valueOf((int)((videoSize[0] * 15)/ 576))
                                                    + ":y="+String.valueOf((int)((videoSize[1] * 20)/ 1024)): "x=15:y=20";

        LogUtil.w("GetWaterMarkXY()", "GetWaterMarkXY: " + xy);
        return xy;
    }

    /**
     * Scales the offset (65, 54) from the same 576x1024 basis. A 1080x1920 video gives x=121 and
     * y=101.
     */
    private static String GetUserNameXY(int[] videoSize){
        String xy = "";

        xy = videoSize[0] != 0 && videoSize[1] != 0 ? "x=" + String.valueOf((int) ((videoSize[0] * 65) / 576))
                                                    + ":y=" + String.valueOf((int) ((videoSize[1] * 54) / 1024)) : "x=65:y=54";

        LogUtil.w("GetUserNameXY()", "GetUserNameXY: " + xy);
        return xy;
    }

    /**
     * Scales 14 by width/576 with integer division, so a width of 1080 gives 15120/576 = 26.
     */
    private static int GetFontSize(int[] videoSize){
        int newFontSize = 14;

        newFontSize = videoSize[0] != 0 ? (int)((videoSize[0] * newFontSize)/ 576) : newFontSize;

        LogUtil.w("GetFontSize()", "newFontSize: " + newFontSize);
        return newFontSize;
    }

    /**
     * Overlays the watermark image on the selected video with EpEditor and writes the result to
     * the download folder under a name built from the video's uId. On success it runs the share
     * flow on the UI thread.
     */
    public static void AddWaterMark(final Activity activity, String SelectedPath, final VideoFeed videoFeed, final Dialog dialog, final String shareFlag, final TextView txt_share_count) {
        String ImagePath = FileUtils.getAppHidenDir(activity) + File.separator + "watermark" + File.separator + "wmark_1.png";
        FileUtils.getAppHidenDir(activity);
        int[] videoSize = GetVideoWidth(SelectedPath);

        String OutputFilePath = FileUtils.getDownloadVideoSavePath(activity,false,false) + File.separator + FileUtils.GetVideoName(activity,videoFeed.getuId());

        StringBuilder sb = new StringBuilder();
        sb.append("-y ");
        sb.append("-i ");
        sb.append(SelectedPath);
        // The image is looped at 7 fps so it lasts as long as the video. lut multiplies its alpha
        // by 0.3, and overlay places it at the top-left corner of input 0.
        sb.append(" -framerate 7 -loop 1 -i ");
        sb.append(ImagePath);
        sb.append(" -filter_complex [1]lut=a=val*0.3[a];[0][a]overlay=0:0");
        sb.append(" -preset ultrafast ");
        sb.append(OutputFilePath);

        String finalVideoOutput = OutputFilePath;
        // The source duration is passed with the command so EpEditor can report progress as a
        // fraction.
        long duration = VideoUitls.getDuration(SelectedPath);
        LogUtil.w("AddWaterMark","Cmd : "+ sb.toString());
        EpEditor.execCmd(sb.toString(), duration, new OnEditorListener() {
            @Override
            public void onSuccess() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GlobalDatatmp.HideDialog(dialog);
                        // The share count only changes when the target package is installed; an
                        // empty count counts as 0, so "" becomes "1" and "9" becomes "10".
                        if (GlobalDatatmp.isAppInstalled(activity, shareFlag)) {
                            String share = videoFeed.getShare();
                            videoFeed.setShare(String.valueOf((share.isEmpty() ? 0 : Integer.valueOf(share)) + 1));
                            int shareCnt = Integer.parseInt(videoFeed.getShare());
                            txt_share_count.setText(FileUtils.ApplyFormat(shareCnt));

                            GlobalDatatmp.VideoViewDownloadCount(activity,false, videoFeed.getuId());
                        }
                        // The share runs whether or not the count changed; ShareVideo shows its
                        // own toast if no app handles the intent.
                        GlobalDatatmp.ShareVideo(activity, shareFlag, new File(finalVideoOutput).getAbsolutePath());
                    }
                });
                LogUtil.w("AddWaterMark","onSuccess()   ==> ");
            }

            @Override
            public void onFailure() {
                LogUtil.e("AddWaterMark","onFailure()   ==> ");
                GlobalDatatmp.HideDialog(dialog);
            }

            @Override
            public void onProgress(final float progress) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int prog = (int) (progress * 100);
                        if(prog>=0 && prog<=100)
                            LogUtil.e("AddWaterMark","onProgress()   ==> "+String.valueOf(prog)+"%");
                        else
                            LogUtil.e("AddWaterMark","onProgress() ********************"+String.valueOf(prog)+"********************");
                    }
                });
            }
        });
    }

    /**
     * Returns "576:H", where H is the bitmap height scaled to a width of 576 and then rounded up
     * to an even number. Height 1025 at width 576 gives 1025, which becomes "576:1026". A
     * 1080x1920 bitmap gives "576:1024".
     */
    public static String GetScaleRatio(){
        String percentage = "-1";
        if(bitmapWidth != 0 && bitmapHeight != 0) {
            // The int division happens before the float conversion, so h is always whole and the
            // parity test is exact.
            float h = bitmapHeight * 576 / bitmapWidth;
            // keep the height even
            percentage = h%2 == 0 ? String.valueOf((int)h) : String.valueOf((int)(h+1));
        }
        LogUtil.w("GetScaleRatio()","bitmapWidth : "+bitmapWidth+ "\nbitmapHeight : "+bitmapHeight + "\t==> Scale : 576:" + percentage);
        return "576:" + percentage;
    }

    /**
     * Implemented in native code; getPwd is its only caller here.
     */
    public static native String getPassword();
}
