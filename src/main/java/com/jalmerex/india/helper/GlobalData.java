/*
 * Gathers static helpers and shared static state for a video and music app: modal loading and
 * progress dialogs, share intents, relative-time and clock formatting, lookup-filter selection,
 * folders and files under the app's directory on external storage, and watermarking of videos with
 * FFmpeg. The progress dialog keeps its views in static fields, so SetProgress updates whichever
 * dialog ShowProgress built last. The watermark entry points record the activity in mActivity and
 * the waiting dialog in dialog2, then call a getValue variant, which fills complexCommand through
 * getValue2, loads the FFmpeg binary and starts the job. Its callbacks hide dialog2 and, on the
 * share path, raise the share count when shareFlag names an installed package, report the share to
 * the server and hand the finished file to ShareVideo. Each entry point also passes a command
 * string and the input's duration to EpEditor.execCmd, whose listener only logs or, for sharing,
 * runs the same count-and-share steps.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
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
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.sdsmdg.tastytoast.TastyToast;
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

/**
 * Holds only static members and is used without instances; every field below is process-wide, so a
 * value set by one screen stays visible to every later caller until it is overwritten.
 */
public class GlobalData {

    /**
     * Argument array assigned by each getValue variant; the FFmpeg jobs started in those methods
     * run complexCommand, not this array.
     */
    public static String[] commands;
    public static int VIDEO_WIDTH = 1280;
    public static int VIDEO_HEIGHT = 720;
    /**
     * Dialog that the FFmpeg callbacks in the getValue variants hide; each watermark entry point
     * overwrites it, so only the most recently passed dialog is closed when a job ends.
     */
    public static Dialog dialog2;

    /**
     * Source bitmap size read by GetScaleRatio; while either value stays 0 the ratio keeps its -1
     * height.
     */
    public static int bitmapWidth;
    public static int bitmapHeight;
    public static boolean isMoreDownloadMagic;
    /**
     * FFmpeg argument array filled by getValue2 and read by ffmpeg.execute in the getValue
     * variants; it holds the input, watermark and output paths of the last call, so it must be
     * rebuilt before each run.
     */
    public static String[] complexCommand;
    //Notification
    public static final String[] NOTI_FLAG = {"LIKE", "FOLLOW", "COMMENT"};
    /**
     * Shared music selections that releaseResource replaces with fresh objects.
     */
    public static MusicTrimModel originalMusicModel = new MusicTrimModel();
    public static MusicTrimModel selectedMusicModel = new MusicTrimModel();
    public static SongData mSongData;
    public static long videoDuration = 0;
    public static String songName = "";
    /**
     * Activity recorded by each watermark entry point; loadFFMpegBinary and loadFFempg pass it to
     * FFmpeg.getInstance and the share callback in getValue uses it, so it must be set before
     * those run.
     */
    public static Activity mActivity;
    /**
     * FFmpeg library instance, created on demand by loadFFMpegBinary and fetched again by
     * loadFFempg before each job.
     */
    public static FFmpeg ffmpeg;


    /**
     * Acquires a screen-dim wake lock with no timeout, so it holds until releaseWakeLock runs.
     * Each call replaces the wakeLock field, so releaseWakeLock reaches only the lock from the
     * latest call; pair the calls one to one. Any exception thrown while getting or acquiring the
     * lock is swallowed.
     */
    public static void stratWakeLock(Context context) { // keeps the device awake
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
            wakeLock.acquire();
        } catch (Exception e) {
        }
    }

    /**
     * Releases only when a lock exists and is still held; calling it without a prior
     * stratWakeLock, or a second time, does nothing.
     */
    public static void releaseWakeLock() {
        try {
            if (null != wakeLock) {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }

        } catch (Exception e) {
        }
    }


    /**
     * Shows a one-button message dialog whose text is title; the button only dismisses it, and the
     * dialog is not returned, so callers cannot close it themselves.
     */
    public static void showAlert(Context context, String title) {
        final Dialog mdialog = new Dialog(context);
        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mdialog.setContentView(R.layout.dialog_default_alert_msg);
        TextView mBtnOkay = (TextView) mdialog.findViewById(R.id.tv_positive);
        TextView mTvMsg = (TextView) mdialog.findViewById(R.id.tv_msg);
        mTvMsg.setText(title);
        mBtnOkay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mdialog.dismiss();


            }
        });
        // Back press and a tap outside the dialog close it as well as the button.
        mdialog.setCancelable(true);
        mdialog.setCanceledOnTouchOutside(true);

        mdialog.show();


    }

    /**
     * Shows a modal spinner dialog and returns it so the caller can close it later with
     * HideDialog. Back press cannot cancel it, so every path that opens it needs a matching
     * HideDialog, or the screen stays blocked.
     */
    public static Dialog ShowLoading(Activity mContext) {
        LogUtil.d("ShowLoading", "ShowLoading......................................");
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.diloag_loading);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);

        // Copies the window's current attributes before setting width and height to wrap the
        // content, so the other attributes already on the window are kept.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        dialog.show();
        return dialog;
    }


    /**
     * Builds the same kind of non-cancelable dialog as ShowLoading but with a percentage layout,
     * and stores its text and bar views in the static fields that SetProgress writes to. A second
     * call replaces those references, so SetProgress then drives only the newer dialog.
     */
    public static Dialog ShowProgress(Activity mContext) {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.diloag_progress);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        txtProgress = (TextView) dialog.findViewById(R.id.txtProgress);
        mProgress = (ProgressBar) dialog.findViewById(R.id.progress);
        progressLoading = (ProgressBar) dialog.findViewById(R.id.progressLoading);
        return dialog;
    }


    /**
     * Views of the last dialog built by ShowProgress; they stay null until then, and SetProgress
     * does nothing while any of them is null.
     */
    private static ProgressBar mProgress;
    private static TextView txtProgress;
    private static ProgressBar progressLoading;
    public static PowerManager.WakeLock wakeLock;

    /**
     * Shows a value from 0 to 100 as text and bar, for example 42 gives "42%" with the bar at 42.
     * Any value above 100 hides both and shows the progressLoading bar instead. Negative values
     * take the first branch and are shown as they are.
     */
    public static void SetProgress(int progress) {
        if (txtProgress != null && mProgress != null && progressLoading != null) {
            if (progress <= 100) {
                txtProgress.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.VISIBLE);
                progressLoading.setVisibility(View.GONE);
                txtProgress.setText(progress + "%");
                mProgress.setProgress(progress);
            } else {
                txtProgress.setVisibility(View.GONE);
                mProgress.setVisibility(View.GONE);
                progressLoading.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Null-safe close: nothing happens for a null or hidden dialog. cancel also runs any cancel
     * listener set on the dialog before dismissing it.
     */
    public static void HideDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }


    /**
     * Loads the raw loading4 resource with Glide into imageView; the request is tied to the
     * activity's lifecycle, so it stops with the activity.
     */
    public static void LoadMoreData(Activity activity, ImageView imageView) {
        Glide.with(activity).load(R.raw.loading4).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imageView);
    }

    /**
     * Implemented in native code; calls fail with UnsatisfiedLinkError until the matching native
     * library has been loaded into the process.
     */
    static public native String getPassword();

    /**
     * Plain wrapper that returns getPassword's value unchanged.
     */
    public static String getPwd() {
        return getPassword();
    }

    /**
     * Puts the shared music and song state back to empty objects and the duration to 0; songName
     * is left as it is.
     */
    public static void releaseResource() {
        originalMusicModel = new MusicTrimModel();
        selectedMusicModel = new MusicTrimModel();
        mSongData = new SongData();
        videoDuration = 0;
    }

    /**
     * Maps a filter number to a render: 0 and any number outside 1..22 give NoFilterRender, the
     * rest load a lookup drawable into one of two lookup render classes; keep each drawable with
     * its render class when editing a case. Numbers 2 and 7 both load ic_bt_lut_6, and 13 and 16
     * both load ic_bt_wt_14, so each of those pairs produces the same look.
     */
    public static FilterRender getBeautyFilterByNo(Context context, int index) {

        // NoFilterRender is the starting value, so case 0 and the default branch return it
        // untouched.
        FilterRender filterRender = new NoFilterRender();
        switch (index) {
            case 0:
                break;
            case 1:
                filterRender = new LookupRender64(context, R.drawable.ic_bt_wt_9);
                break;
            case 2:
                filterRender = new LookupRender64(context, R.drawable.ic_bt_lut_6);
                break;
            case 3:
                filterRender = new LookupRender512(context, R.drawable.ic_bt_lut_fuzhout_2);
                break;
            case 4:
                filterRender = new LookupRender64(context, R.drawable.ic_bt_lut_5);
                break;
            case 5:
                filterRender = new LookupRender64(context, R.drawable.ic_bt_wt_13);
                break;
            case 6:
                filterRender = new LookupRender64(context, R.drawable.ic_bt_wt_6);
                break;
            case 7:
                filterRender = new LookupRender64(context, R.drawable.ic_bt_lut_6);
                break;
            case 8:
                filterRender = new LookupRender64(context, R.drawable.ic_bt_mt_4);
                break;
            case 9:
                filterRender = new LookupRender512(context, R.drawable.ic_bt_lut_1);
                break;
            case 10:
                filterRender = new LookupRender64(context, R.drawable.ic_bt_mt_8);
                break;
            case 11:
                filterRender = new LookupRender512(context, R.drawable.ic_bt_lut_fuzhout_4);
                break;
            case 12:
                filterRender = new LookupRender512(context, R.drawable.ic_bt_lut_fuzhout_5);
                break;
            case 13:
                filterRender = new LookupRender64(context, R.drawable.ic_bt_wt_14);
                break;
            case 14:
                filterRender = new LookupRender64(context, R.drawable.ic_bt_wt_4);
                break;
            case 15:
                filterRender = new LookupRender64(context, R.drawable.ic_bt_mt_3);
                break;
            case 16:
                filterRender = new LookupRender64(context, R.drawable.ic_bt_wt_14);
                break;
            case 17:
                filterRender = new LookupRender64(context, R.drawable.ic_bt_wt_10);
                break;
            case 18:
                filterRender = new LookupRender64(context, R.drawable.ic_bt_wt_12);
                break;
            case 19:
                filterRender = new LookupRender64(context, R.drawable.ic_bt_mt_2);
                break;
            case 20:
                filterRender = new LookupRender64(context, R.drawable.ic_bt_wt_3);
                break;
            case 21:
                filterRender = new LookupRender64(context, R.drawable.ic_bt_mt_9);
                break;
            case 22:
                filterRender = new LookupRender64(context, R.drawable.ic_bt_wt_7);
                break;
            default:
                break;
        }

        return filterRender;
    }

    /**
     * Hides the soft keyboard only when some view in the activity has focus, because the window
     * token is taken from that view; with nothing focused the method returns without acting.
     */
    public static void hideKeyboard(Activity activity) {
        // Check if no view has focus:
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Checks installation by asking the package manager for the package's info;
     * NameNotFoundException means it is not installed. Flag strings that are not installed package
     * names, such as "NA" or "DOWNLOAD", therefore return false.
     */
    public static boolean isAppInstalled(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shares or saves a finished video depending on shareFlag: "DOWNLOAD" only shows the saved
     * message, a package name targets that app with ACTION_SEND, "NA" opens the system chooser,
     * and the story action string checked below is sent as its own intent action. A missing file
     * shows a generic error toast instead of an intent.
     */
    public static void ShareVideo(Activity activity, String shareFlag, String VideoFile) {
        if (shareFlag.equalsIgnoreCase("DOWNLOAD")) {
            Toast.makeText(activity, activity.getString(R.string.save_video), Toast.LENGTH_LONG).show();
        } else {
            LogUtil.w("ShareFile", "Path : " + VideoFile + "\tshareFlag : " + shareFlag);

            final File videoFile = new File(VideoFile);

            if (videoFile.exists()) {

                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                // The share text is formatted from a string resource with the app's package name
                // as its argument.
                String SharingBody_Text = String.format(activity.getString(R.string.share_msg_referral), "com.jalmerex.india");
                Uri URI_ShareVideo = Uri.fromFile(videoFile);
                Intent ShareVideo_Intent;
                // For the story action the file goes in the intent's data with a video type; every
                // other target gets the file as EXTRA_STREAM on ACTION_SEND.
                if (shareFlag.equalsIgnoreCase("com.instagram.share.ADD_TO_STORY")) {
                    ShareVideo_Intent = new Intent(shareFlag);
                    ShareVideo_Intent.setDataAndType(URI_ShareVideo, "video/*");
                } else {
                    ShareVideo_Intent = new Intent(Intent.ACTION_SEND);
                    // A package name restricts ACTION_SEND to that one app; "NA" leaves the intent
                    // open so the chooser below can list every matching app.
                    if (!shareFlag.equalsIgnoreCase("NA"))
                        ShareVideo_Intent.setPackage(shareFlag);
                    ShareVideo_Intent.setType("video/*");
                    ShareVideo_Intent.putExtra(Intent.EXTRA_STREAM, URI_ShareVideo);
                }
                ShareVideo_Intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                ShareVideo_Intent.putExtra(Intent.EXTRA_TEXT, SharingBody_Text);

                // The story intent grants read access to the named package directly, while
                // ACTION_SEND targets rely on the read flag carried on the intent itself.
                if (shareFlag.equalsIgnoreCase("com.instagram.share.ADD_TO_STORY")) {
                    activity.grantUriPermission("com.instagram.android", URI_ShareVideo, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    ShareVideo_Intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                try {
                    // A targeted intent starts directly and throws ActivityNotFoundException when
                    // no activity in that package can take it; the catch below turns known package
                    // names into an install hint and falls back to "App not found".
                    if (!shareFlag.equalsIgnoreCase("NA")) {
                        activity.startActivity(ShareVideo_Intent);
                    } else
                        activity.startActivity(Intent.createChooser(ShareVideo_Intent, "Share to"));
                } catch (ActivityNotFoundException execp) {
                    if (shareFlag.equalsIgnoreCase("com.facebook.katana"))
                        Toast.makeText(activity, "Please install Facebook App", Toast.LENGTH_LONG).show();
                    else if (shareFlag.equalsIgnoreCase("com.instagram.android")) {
                        Toast.makeText(activity, "Please install Instagram App", Toast.LENGTH_LONG).show();
                    } else if (shareFlag.equalsIgnoreCase("com.instagram.share.ADD_TO_STORY")) {
                        Toast.makeText(activity, "Please install Instagram App", Toast.LENGTH_LONG).show();
                    } else if (shareFlag.equalsIgnoreCase("com.facebook.orca")) {
                        Toast.makeText(activity, "Please install Messenger App", Toast.LENGTH_LONG).show();
                    } else if (shareFlag.equalsIgnoreCase("com.whatsapp")) {
                        Toast.makeText(activity, "Please install WhastApp App", Toast.LENGTH_LONG).show();
                    } else if (shareFlag.equalsIgnoreCase("com.twitter.android")) {
                        Toast.makeText(activity, "Please install Twitter App", Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(activity, "App not found", Toast.LENGTH_LONG).show();
                }
            } else
                Toast.makeText(activity, "Something went wrong...!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Converts dp to pixels with the screen density, for example 16 at density 2.0 gives 32.0; the
     * result is not rounded.
     */
    public static float getMarginInPixel(Activity activity, float margin) {
        float scale = activity.getResources().getDisplayMetrics().density;
        float pixels = margin * scale;
        return pixels;
    }

    /**
     * Turns a timestamp into a short relative phrase. Inputs below 1,000,000,000,000 are taken as
     * seconds and multiplied by 1000, so 1,600,000,000 becomes 1,600,000,000,000 ms; larger inputs
     * are used as milliseconds. Returns null for future times and for values that end up 0 or
     * negative.
     */
    public static String getTimeAgo(long time) {
        if (time < 1000000000000L) {
            time *= 1000;
        }
        long now = System.currentTimeMillis();
        Log.e("Now time", now + "   123");
        if (time > now || time <= 0) {
            return null;
        }
        // Buckets by elapsed milliseconds: under 1 minute "Just Now", under 2 minutes "a minute
        // ago", under 50 minutes whole minutes (2,700,000 ms gives "45 minutes ago"), under 90
        // minutes "an hour ago", under 24 hours whole hours (3 h 40 min gives "3 hours ago"),
        // under 48 hours "Yesterday", then whole days.
        final long diff = now - time;
        if (diff < 60000L) {
            return "Just Now";
        } else if (diff < 2 * 60000L) {
            return "a minute ago";
        } else if (diff < 50 * 60000L) {
            return diff / 60000L + " minutes ago";
        } else if (diff < 90 * 60000L) {
            return "an hour ago";
        } else if (diff < 24 * 3600000L) {
            return diff / 3600000L + " hours ago";
        } else if (diff < 48 * 3600000L) {
            return "Yesterday";
        } else {
            return diff / 86400000L + " days ago";
        }

    }

    /**
     * Formats a millisecond count as hours:minutes:seconds.millis so it reads as a duration:
     * 3,723,004 gives "01:02:03.004". Only the hour of day is printed, so 90,000,000 ms (25 h)
     * shows "01:00:00.000".
     */
    public static String GetHumanTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
        // Without GMT the device's zone offset would be added, so 0 would not print as
        // "00:00:00.000".
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(new Date(time));
    }

    /**
     * Pulses the view down to 90% size and back on both axes together over 300 ms; only scale
     * properties are animated, so the view's layout bounds do not change.
     */
    public static void ViewAnimation(View view) {
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.90f, 1f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.90f, 1f);

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.setDuration(300);
        scaleDown.play(scaleDownX).with(scaleDownY);

        scaleDown.start();
    }

    /**
     * With isDownloadCount false, reports a share of the video whose id is uniqueid to the server
     * through add_share, sending the user id and unique id stored in shared preferences. The
     * request runs asynchronously and its result is only logged, so a failed report leaves no
     * trace in the UI.
     */
    public static void VideoViewDownloadCount(Activity mActivity, boolean isDownloadCount, String uniqueid) {
        ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        final TinyDB tinyDB = new TinyDB(mActivity);
        Call<ResponseBody> mCall;
        if (isDownloadCount) {
            mCall = null;
        } else {
            mCall = mApiInterface.add_share(SaveSharedPreference.getUserid(mActivity), SaveSharedPreference.getUniqueid(mActivity), uniqueid);
            Log.e("UserId", "uid" + SaveSharedPreference.getUserid(mActivity) + "uni" + SaveSharedPreference.getUniqueid(mActivity) + uniqueid);
        }
        mCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    if (response != null && response.isSuccessful()) {
                        LogUtil.w("VideoViewDownloadCount", "Successfullyyyyyyyyyyyyyyyyy");
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.e("TAG", t.toString());
            }
        });
    }

    /**
     * Keeps the text after the last '/' and, without hasExt, drops everything from the last '.'.
     * "a/b/clip.v2.mp4" gives "clip.v2.mp4" or "clip.v2". A last segment without a '.' is
     * returned whole.
     */
    public static String GetFileName(String url, boolean hasExt) {
        String UniqueName = "";
        String newStr = url.substring(url.lastIndexOf('/') + 1, url.length());
        int dotIndex = newStr.lastIndexOf('.');
        String newStr2 = dotIndex >= 0 ? newStr.substring(0, dotIndex) : newStr;
        LogUtil.e("FolderName", ">>:" + newStr2);
        if (hasExt) {
            UniqueName = newStr;
        } else {
            UniqueName = newStr2;
        }
        return UniqueName;
    }

    /**
     * Returns the device's Settings.Secure.ANDROID_ID string and also writes it to the log.
     */
    public static String GetAndroidId(Activity activity) {
        String android_id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        LogUtil.w("DeviceInfo", "ANDROID_ID: " + android_id);
        return android_id;
    }

    public static void TmpSaveGallery(Activity activity) {
        AssetManager assetManager = activity.getAssets();
        String[] files = null;
        String state = Environment.getExternalStorageState();
        try {
            files = assetManager.list("watermark");
        } catch (IOException e) {
            LogUtil.e("CopyFontFromAssets", "Failed to get asset file list." + e);
        }
        // the asset names are walked through but nothing is copied
        for (String filename : files) {
        }
    }

    /**
     * Writes finalBitmap as a PNG named image_name into the app-named folder at the root of
     * external storage, creating the folder if needed. An existing file with that name is deleted
     * first. PNG is lossless, so the quality value 90 has no effect. Errors are only printed, so
     * callers cannot tell whether the file was written.
     */
    public static void saveImage(Activity activity, Bitmap finalBitmap, String image_name) {

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + activity.getString(R.string.app_name));
        myDir.mkdirs();
        String fname = image_name;
        File file = new File(myDir, fname);
        if (file.exists()) {
            Log.i("file exists", "" + fname);
            file.delete();
        } else {
            Log.i("file does not exists", "" + fname);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            // Flush the stream
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes watermark/<strName> from the app's assets. A missing asset raises IOException, which
     * is printed, and the method returns null; data BitmapFactory cannot decode also yields null.
     * The stream is closed in the finally block whenever it was opened.
     */
    public static Bitmap getBitmapFromAsset(Activity activity, String strName) {
        AssetManager assetManager = activity.getAssets();
        Bitmap isStr = null;
        InputStream istr = null;

        try {
            istr = assetManager.open("watermark/" + strName);
            if (istr.equals(null)) {
                Log.e("isStr", "" + istr);
                isStr = BitmapFactory.decodeStream(assetManager.open("save_fatwa.jpg"));
            } else {

                isStr = BitmapFactory.decodeStream(istr);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (istr != null) {
                try { istr.close(); } catch (IOException ignored) { }
            }
        }
        return isStr;
    }

    /**
     * Empties four subfolders of the app folder on external storage, then deletes the entries of
     * the app folder itself. File.delete fails on a non-empty directory, so the subfolders are
     * emptied first and the final pass can then remove them; any other subfolder that still holds
     * files stays in place. Folders nested inside the subfolders are not walked.
     */
    public static void fileDelete(Context context) {
        String root;

       /*Delete Emoji Folder */
        root = Environment.getExternalStorageDirectory().toString();
        File EmojiDownloadaa = new File(root + "/" + context.getString(R.string.app_name) + "/Emoji");

        if (!EmojiDownloadaa.isDirectory()) {

        } else {
            // list gives bare names, so each is resolved against its parent folder before
            // deletion.
            String[] append = EmojiDownloadaa.list();
            for (int i = 0; i < append.length; i++) {
                File myFile = new File(EmojiDownloadaa, append[i]);
                myFile.delete();
            }
        }

       /*Delete Temp Folder */
        root = Environment.getExternalStorageDirectory().toString();
        File Temp = new File(root + "/" + context.getString(R.string.app_name) + "/tmp");

        if (!Temp.isDirectory()) {

        } else {
            String[] delete1 = Temp.list();
            for (int i = 0; i < delete1.length; i++) {
                File myFile = new File(Temp, delete1[i]);
                myFile.delete();
            }
        }


        /*Delete User Videos Folder */
        root = Environment.getExternalStorageDirectory().toString();
        File UserVideos = new File(root + "/" + context.getString(R.string.app_name) + "/UserVideos");

        if (!UserVideos.isDirectory()) {

        } else {
            String[] delete3 = UserVideos.list();
            for (int i = 0; i < delete3.length; i++) {
                File myFile = new File(UserVideos, delete3[i]);
                myFile.delete();
            }
        }


        /*Delete Watermark Folder */
        root = Environment.getExternalStorageDirectory().toString();
        File Watermark = new File(root + "/" + context.getString(R.string.app_name) + "/watermark");

        if (!Watermark.isDirectory()) {

        } else {
            String[] delete4 = Watermark.list();
            for (int i = 0; i < delete4.length; i++) {
                File myFile = new File(Watermark, delete4[i]);
                myFile.delete();
            }
        }


        /*Delete App Folder */
        root = Environment.getExternalStorageDirectory().toString();
        File App = new File(root + "/" + context.getString(R.string.app_name));

        if (!App.isDirectory()) {

        } else {
            String[] delete5 = App.list();
            for (int i = 0; i < delete5.length; i++) {
                File myFile = new File(App, delete5[i]);
                myFile.delete();
            }
        }
    }


    /**
     * Makes the app folder and its watermark subfolder on external storage; mkdirs just returns
     * false when they already exist, so the method can be called again.
     */
    public static void createDir(Activity activity) {

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + activity.getString(R.string.app_name));
        myDir.mkdirs();

        File watermark = new File(root + "/" + activity.getString(R.string.app_name) + "/watermark");
        watermark.mkdirs();


    }

    /**
     * Copies every file listed under the watermark asset folder into <app folder>/watermark on
     * external storage, overwriting files of the same name. Each file has its own try block, so a
     * failed copy is logged and the loop moves on to the next one. AddWaterMark calls this first
     * so the watermark image and font paths it builds exist on disk.
     */
    public static void CopyWatermarkFromAssets(Activity activity) {
        AssetManager assetManager = activity.getAssets();
        String[] files = null;
        String state = Environment.getExternalStorageState();
        try {
            files = assetManager.list("watermark");
        } catch (IOException e) {
            LogUtil.e("CopyFontFromAssets", "Failed to get asset file list." + e);
        }
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + activity.getString(R.string.app_name));
        myDir.mkdirs();

        for (String filename : files) {
            InputStream in = null;
            OutputStream out = null;
            try {
                boolean isdirCreated = false;
                // The folder is checked, and created if missing, on every pass; when mkdir fails
                // the file is skipped without a log entry.
                File myDirs = new File(myDir, "/" + "watermark");

                if (!myDirs.exists()) {
                    isdirCreated = myDirs.mkdir();
                } else {
                    isdirCreated = true;
                }
                if (isdirCreated) {
                    in = assetManager.open("watermark/" + filename);
                    out = new FileOutputStream(myDir + "/watermark/" + filename);
                    LogUtil.i("CopyFontFromAssets", "" + myDir + "/watermark/" + filename);
                    Log.e("CopyFontAssetssucess", "" + myDir + "/watermark/" + filename);
                    copyFile(in, out);
                    in.close();
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                LogUtil.e("CopyFontFromAssets", "Failed to copy asset file: " + filename);
                Log.e("CopyFontFromAssets", "Failed to copy asset file: " + filename);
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

    /**
     * Streams in to out through a 1 KB buffer until read returns -1; neither stream is closed
     * here, so the caller owns both.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Returns {width, height} read from the file's metadata, for example {1080, 1920} for a
     * portrait 1080p clip. A source that cannot be opened gives {0, 0}, and a size missing from
     * the metadata stays 0, since Integer.valueOf on a null string throws a RuntimeException that
     * is caught here.
     */
    private static int[] GetVideoWidth(String filePath) {
        int[] videoWS = {0, 0};
        int videoWidth = 0, videoHeight = 0;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(filePath);
            videoWidth = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (IllegalArgumentException iAE) {
            LogUtil.e("SavedActivity", "Exception" + iAE.getMessage());
        } catch (RuntimeException Rex) {
            LogUtil.e("SavedActivity", "Exception" + Rex.getMessage());
        } finally {
            // release is wrapped because it is declared to throw IOException; the retriever is
            // freed whether or not reading succeeded.
            try { mediaMetadataRetriever.release(); } catch (java.io.IOException ignored) { }
        }
        videoWS[0] = videoWidth;
        videoWS[1] = videoHeight;
        LogUtil.w("GetVideoWidth()", "VideoWidth : " + videoWidth + "\tVideoHeight : " + videoHeight);
        return videoWS;
    }

    /**
     * Scales a width-150 reference, taken against a 576-pixel-wide frame, to the real video width:
     * 1080 gives 1080*150/576 = 281 after integer division, so "scale=281:-1". A width of 0 keeps
     * "scale=150:-1"; the -1 lets FFmpeg derive the height from the aspect ratio.
     */
    private static String GetScale(int[] videoWS) {
        String newScale = "scale=150:-1";
        if (videoWS[0] != 0) {
            int height = (int) (videoWS[0] * 150) / 576;
            newScale = "scale=" + height + ":-1";
        }
        LogUtil.w("GetScale()", "GetScale: " + newScale);
        return newScale;
    }


    /**
     * Scales the reference position x=15, y=20 from a 576x1024 frame to the real size; a 1080x1920
     * video gives x = 16200/576 = 28 and y = 38400/1024 = 37, so "x=28:y=37". If either size is 0
     * the reference values are kept.
     */
    private static String GetWaterMarkXY(int[] videoWS) {
        String newWaterMarkXY = "x=15:y=20";
        if (videoWS[0] != 0 && videoWS[1] != 0) {
            int x = 15;
            int y = 20;
            x = (int) (videoWS[0] * 15) / 576;
            y = (int) (videoWS[1] * 20) / 1024;
            newWaterMarkXY = "x=" + x + ":y=" + y;
        }
        LogUtil.w("GetWaterMarkXY()", "GetWaterMarkXY: " + newWaterMarkXY);
        return newWaterMarkXY;
    }

    /**
     * Same scaling as GetWaterMarkXY with reference x=65, y=54: 1080x1920 gives x = 70200/576 =
     * 121 and y = 103680/1024 = 101, so "x=121:y=101".
     */
    private static String GetUserNameXY(int[] videoWS) {
        String newUserNameXY = "x=65:y=54";
        if (videoWS[0] != 0 && videoWS[1] != 0) {
            int x = 65;
            int y = 54;
            x = (int) (videoWS[0] * 65) / 576;
            y = (int) (videoWS[1] * 54) / 1024;
            newUserNameXY = "x=" + x + ":y=" + y;
        }
        LogUtil.w("GetUserNameXY()", "GetUserNameXY: " + newUserNameXY);
        return newUserNameXY;
    }

    /**
     * Scales a 14-point reference font by width over 576; 1080 gives 15120/576 = 26. Only the
     * width is checked, so a width of 0 keeps 14 whatever the height.
     */
    private static int GetFontSize(int[] videoWS) {
        int fontSize = 14;
        int newFontSize = fontSize;
        if (videoWS[0] != 0) {
            newFontSize = (int) (14 * videoWS[0]) / 576;
        }
        LogUtil.w("GetFontSize()", "newFontSize: " + newFontSize);
        return newFontSize;
    }

    /**
     * Watermarks a downloaded video into the ShareVideo folder and, once encoding finishes, shares
     * it according to shareFlag. Work starts asynchronously in two engines: getValue starts the
     * FFmpeg library job, whose success callback hides dialog2 and shares, and EpEditor.execCmd
     * below gets the builder getValue returns, with a listener that runs the same count update and
     * share on the UI thread. The method returns right after starting both.
     */
    public static void AddWaterMark(final Activity temactivity, File downloadedFile, final VideoFeed mVideoFeed, Dialog dialog, String shareFlag, final TextView tmpTxtDownloadCount) {
        final Activity activity = temactivity;
        // Must be set before getValue runs, because loadFFMpegBinary and loadFFempg pass mActivity
        // to FFmpeg.getInstance and the share callback reads it.
        mActivity = activity;
        final String root = Environment.getExternalStorageDirectory().toString();
        File sdWaterMarkFolder = new File(root + "/" + activity.getString(R.string.app_name) + "/watermark");
        File sdVideoDownloadFolder = new File(root + "/" + activity.getString(R.string.app_name) + "/ShareVideo");
        // Copies the watermark image and font out of the assets first, so wmark_1.png and
        // extrabold.ttf exist under the watermark folder before their paths go into the command.
        CopyWatermarkFromAssets(activity);
        File imagefile_1 = new File(sdWaterMarkFolder, "wmark_1.png");
        File fontfile = new File(sdWaterMarkFolder, "extrabold.ttf");
        sdVideoDownloadFolder.mkdirs();
        Log.e("TagFile", "" + imagefile_1);
        System.out.println("TagFile================" + imagefile_1);
        System.out.println("TagFile================" + fontfile);
        String watermark_imaage = imagefile_1 + "";

        String fonts_v = fontfile + "";
        String finalwatermark_imaage = watermark_imaage;

        FileUtils.getAppHidenDir(activity);
        FileUtils.getAppHidenDir(activity);
        // Output file in ShareVideo, named by FileUtils.GetVideoName from the video's unique id;
        // an earlier file with that name is replaced because the FFmpeg arguments start with -y.
        String finalVideoOutputtmp = new File(sdVideoDownloadFolder, FileUtils.GetVideoName(activity, mVideoFeed.getUniqueIdentifier())).toString();

        String fonts = fonts_v;
        final String inputVideoPath = downloadedFile.toString();


        GetVideoWidth(inputVideoPath);


        // Assigned before getValue because getValue hides dialog2 right away when another FFmpeg
        // job is still running, and its callbacks hide it when the job ends.
        dialog2 = dialog;
        // Builds complexCommand and starts the FFmpeg job inside this call; the builder it returns
        // is the one getValue2 creates.
        final StringBuilder command = getValue(downloadedFile, watermark_imaage, fonts, finalVideoOutputtmp, mVideoFeed, shareFlag, activity, tmpTxtDownloadCount);
        System.out.println("TagFile================" + command);
        // built but not used
        new StringBuilder().append("-y ")
                .append("-i ")
                .append(downloadedFile)
                .append("-framerate 7 -loop 1 -i ")
                .append(finalwatermark_imaage)
                .append("-filter_complex [0:v][1:v]overlay=10:10,drawtext=enable=between(t,0,12) :fontfile=" + fonts + " :text=@Sometext   :fontcolor=black :fontsize=18 :box=1 :boxcolor=yellow@0.5 :boxborderw=5 x=(w-text_w)/1.15 y=30,")
                .append(" -preset ultrafast ")
                .append(finalVideoOutputtmp);
        LogUtil.w("TagFile", "Cmd : " + command.toString());

        // The input's duration goes with the command so EpEditor can report progress as a
        // fraction; the listener wraps its view work in runOnUiThread so it can be called from a
        // worker thread.
        EpEditor.execCmd(command.toString(), VideoUitls.getDuration(inputVideoPath), new OnEditorListener() {
            @Override
            public void onSuccess() {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The count only moves when shareFlag names an installed package, so "NA",
                        // "DOWNLOAD" and the story action string share the file without counting.
                        if (isAppInstalled(activity, shareFlag)) {
                            String share = mVideoFeed.getShare();
                            // An empty share count becomes 1, otherwise the stored number goes up
                            // by one, for example "7" becomes "8"; the text view then shows the
                            // value formatted by FileUtils.ApplyFormat.
                            mVideoFeed.setShare(String.valueOf(share.isEmpty() ? 1 : Integer.valueOf(share) + 1));
                            int shareCount = Integer.parseInt(mVideoFeed.getShare());
                            String share_count = FileUtils.ApplyFormat(shareCount);
                            tmpTxtDownloadCount.setText(share_count);

                            VideoViewDownloadCount(activity, false, mVideoFeed.getUniqueIdentifier());
                        }
                        ShareVideo(activity, shareFlag, new File(finalVideoOutputtmp).getAbsolutePath());
                    }
                });
                LogUtil.w("AddWaterMark", "onSuccess()   ==> ");
            }

            @Override
            public void onFailure() {
                LogUtil.e("AddWaterMark", "onFailure()   ==> ");
            }

            @Override
            public void onProgress(float progress) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Turns the 0..1 fraction into a whole percent, for example 0.456 gives
                        // 45; values outside 0..100 are logged under a separate marker.
                        int percentage = (int) (progress * 100);
                        if (percentage >= 0 && percentage <= 100) {
                            LogUtil.e("AddWaterMark", "onProgress()   ==> " + String.valueOf(percentage) + "%");
                        } else {
                            LogUtil.e("AddWaterMark", "onProgress() ********************" + String.valueOf(percentage) + "********************");
                        }
                    }
                });
            }
        });

    }

    /**
     * Watermarks a video into the "Uploaded Video" folder under filename and returns the output
     * path at once. Encoding runs asynchronously in getValue1 and EpEditor, so the file may be
     * absent or incomplete when the path is returned; the success callbacks only hide dialog2 and
     * log. Unlike AddWaterMark it does not copy the assets, so wmark_1.png must already be in the
     * watermark folder.
     */
    public static String AddWaterMark1(final Activity temactivity, Dialog dialog, File downloadedFile, String filename) {
        final Activity activity = temactivity;
        mActivity = activity;
        final String root = Environment.getExternalStorageDirectory().toString();
        File sdWaterMarkFolder = new File(root + "/" + activity.getString(R.string.app_name) + "/watermark");
        File sdVideoDownloadFolder = new File(root + "/" + activity.getString(R.string.app_name) + "/Uploaded Video");
        File imagefile_1 = new File(sdWaterMarkFolder, "wmark_1.png");
        File fontfile = new File(sdWaterMarkFolder, "extrabold.ttf");
        sdVideoDownloadFolder.mkdirs();
        Log.e("TagFile", "" + imagefile_1);
        System.out.println("TagFile================" + imagefile_1);
        System.out.println("TagFile================" + fontfile);
        String watermark_imaage = imagefile_1 + "";
        String fonts_v = fontfile + "";
        String finalwatermark_imaage = watermark_imaage;
        FileUtils.getAppHidenDir(activity);
        FileUtils.getAppHidenDir(activity);
        String finalVideoOutputtmp = new File(sdVideoDownloadFolder, filename).toString();

        String fonts = fonts_v;
        final String inputVideoPath = downloadedFile.toString();


        GetVideoWidth(inputVideoPath);


        final StringBuilder command = getValue1(downloadedFile, watermark_imaage, fonts, finalVideoOutputtmp, activity);
        System.out.println("TagFile================" + command);
        // built but not used
        new StringBuilder().append("-y ")
                .append("-i ")
                .append(downloadedFile)
                .append("-framerate 7 -loop 1 -i ")
                .append(finalwatermark_imaage)
                .append("-filter_complex [0:v][1:v]overlay=10:10,drawtext=enable=between(t,0,12) :fontfile=" + fonts + " :text=@Sometext   :fontcolor=black :fontsize=18 :box=1 :boxcolor=yellow@0.5 :boxborderw=5 x=(w-text_w)/1.15 y=30,")
                .append(" -preset ultrafast ")
                .append(finalVideoOutputtmp);
        LogUtil.w("TagFile", "Cmd : " + command.toString());
        // Set after getValue1 has started the job; the callbacks read dialog2 only when they fire,
        // and getValue1's busy path hides no dialog.
        dialog2 = dialog;

        // Success here only logs; the runOnUiThread body is empty.
        EpEditor.execCmd(command.toString(), VideoUitls.getDuration(inputVideoPath), new OnEditorListener() {
            @Override
            public void onSuccess() {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                LogUtil.w("AddWaterMark", "onSuccess()   ==> ");
            }

            @Override
            public void onFailure() {
                LogUtil.e("AddWaterMark", "onFailure()   ==> ");
            }

            @Override
            public void onProgress(float progress) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int percentage = (int) (progress * 100);
                        if (percentage >= 0 && percentage <= 100) {
                            LogUtil.e("AddWaterMark", "onProgress()   ==> " + String.valueOf(percentage) + "%");
                        } else {
                            LogUtil.e("AddWaterMark", "onProgress() ********************" + String.valueOf(percentage) + "********************");
                        }
                    }
                });
            }
        });

        return new File(finalVideoOutputtmp).getAbsolutePath();
    }

    /**
     * Same steps as AddWaterMark1 but through getValuefordirectvideo, which also toasts when the
     * FFmpeg job starts and when it succeeds. The returned path is in the "Uploaded Video" folder
     * and is complete only after that job finishes; like AddWaterMark1 it does not copy the
     * watermark assets first.
     */
    public static String AddWaterMarkonUploadVideo(final Activity temactivity, Dialog dialog, File downloadedFile, String filename) {
        final Activity activity = temactivity;
        mActivity = activity;
        final String root = Environment.getExternalStorageDirectory().toString();
        File sdWaterMarkFolder = new File(root + "/" + activity.getString(R.string.app_name) + "/watermark");
        File sdVideoDownloadFolder = new File(root + "/" + activity.getString(R.string.app_name) + "/Uploaded Video");
        File imagefile_1 = new File(sdWaterMarkFolder, "wmark_1.png");
        File fontfile = new File(sdWaterMarkFolder, "extrabold.ttf");
        sdVideoDownloadFolder.mkdirs();
        Log.e("TagFile", "" + imagefile_1);
        System.out.println("TagFile================" + imagefile_1);
        System.out.println("TagFile================" + fontfile);
        String watermark_imaage = imagefile_1 + "";
        String fonts_v = fontfile + "";
        String finalwatermark_imaage = watermark_imaage;
        FileUtils.getAppHidenDir(activity);
        FileUtils.getAppHidenDir(activity);
        String finalVideoOutputtmp = new File(sdVideoDownloadFolder, filename).toString();

        String fonts = fonts_v;
        final String inputVideoPath = downloadedFile.toString();


        GetVideoWidth(inputVideoPath);


        final StringBuilder command = getValuefordirectvideo(downloadedFile, watermark_imaage, fonts, finalVideoOutputtmp, activity);
        System.out.println("TagFile================" + command);
        // built but not used
        new StringBuilder().append("-y ")
                .append("-i ")
                .append(downloadedFile)
                .append("-framerate 7 -loop 1 -i ")
                .append(finalwatermark_imaage)
                .append("-filter_complex [0:v][1:v]overlay=10:10,drawtext=enable=between(t,0,12) :fontfile=" + fonts + " :text=@Sometext   :fontcolor=black :fontsize=18 :box=1 :boxcolor=yellow@0.5 :boxborderw=5 x=(w-text_w)/1.15 y=30,")
                .append(" -preset ultrafast ")
                .append(finalVideoOutputtmp);
        LogUtil.w("TagFile", "Cmd : " + command.toString());
        dialog2 = dialog;


        Log.e("murl d", downloadedFile + "  l");
        // The duration is read from the same file as the input, given here as String.valueOf of
        // the File.
        EpEditor.execCmd(command.toString(), VideoUitls.getDuration(String.valueOf(downloadedFile)), new OnEditorListener() {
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
            public void onProgress(float progress) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        int percentage = (int) (progress * 100);
                        if (percentage >= 0 && percentage <= 100) {
                            LogUtil.e("AddWaterMark", "onProgress()   ==> " + String.valueOf(percentage) + "%");
                            Log.e("AddWaterMark", "onProgress()   ==> " + String.valueOf(percentage) + "%");
                        } else {
                            LogUtil.e("AddWaterMark", "onProgress() ********************" + String.valueOf(percentage) + "********************");
                            Log.e("AddWaterMark", "onProgress() ********************" + String.valueOf(percentage) + "********************");
                        }
                    }
                });
            }
        });

        return new File(finalVideoOutputtmp).getAbsolutePath();
    }

    /**
     * Starts the share-path FFmpeg job: getValue2 writes complexCommand, the binary is loaded, and
     * execute runs it asynchronously. On success it hides dialog2, updates the share count and
     * view when shareFlag is an installed package, reports the share, then calls ShareVideo on the
     * output; on failure it only hides dialog2 and logs. The feed, flag, activity and text view
     * feed these callbacks, not the command.
     */
    private static StringBuilder getValue(File downloadedFile, String finalwatermark_imaage, String fonts, String finalVideoOutputtmp, VideoFeed mVideoFeed, String shareFlag, Activity activity, TextView tmpTxtDownloadCount) {
        // Stored in the static commands field; the job below runs complexCommand from getValue2,
        // not this array.
        commands = new String[]{"-y", "-i", String.valueOf(downloadedFile), "-i", finalwatermark_imaage, "-filter_complex"
                , "[1:v]scale=200:200 [ovrl], [0:v][ovrl]overlay=main_w-overlay_w-5:main_h-overlay_h-5:enable='between(t,0,12)'"

                , "-codec:a", "copy", "-strict", "-2", "-c:v", "libx264"
                , "-preset", "ultrafast", finalVideoOutputtmp};

        String s = downloadedFile + "";

        // Must run before execute, since it fills the static complexCommand that execute reads;
        // the builder it returns is handed back to AddWaterMark.
        StringBuilder command = getValue2(downloadedFile, finalwatermark_imaage, fonts, finalVideoOutputtmp);

        // loadFFMpegBinary creates the instance from mActivity if needed and asks the library to
        // load its binary with a callback; loadFFempg then fetches the instance again.
        loadFFMpegBinary();
        loadFFempg();
        execFFmpegBinary(complexCommand);


        try {
            // If another FFmpeg job is still running, execute throws
            // FFmpegCommandAlreadyRunningException. The request is then dropped, the loading
            // dialog is hidden, and none of these callbacks fire.
            ffmpeg.execute(complexCommand, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    HideDialog(dialog2);
                    Log.d("TAG", "FAILED with output : " + s);
                }

                @Override
                public void onSuccess(String s) {
                    HideDialog(dialog2);
                    Log.d("TAG", "SUCCESS with output : " + s);
                    // Reads mActivity rather than the activity parameter, so it uses whichever
                    // activity the latest entry point stored.
                    if (isAppInstalled(mActivity, shareFlag)) {
                        String share = mVideoFeed.getShare();
                        mVideoFeed.setShare(String.valueOf(share.isEmpty() ? 1 : Integer.valueOf(share) + 1));
                        int shareCount = Integer.parseInt(mVideoFeed.getShare());
                        String share_count = FileUtils.ApplyFormat(shareCount);
                        tmpTxtDownloadCount.setText(share_count);

                        VideoViewDownloadCount(mActivity, false, mVideoFeed.getUniqueIdentifier());
                    }
                    ShareVideo(mActivity, shareFlag, new File(finalVideoOutputtmp).getAbsolutePath());
                }

                @Override
                public void onProgress(String s) {
                    Log.d("TAG", "Started command : ffmpeg " + complexCommand);
                    Log.d("TAG", "progress : " + s);
                }

                @Override
                public void onStart() {
                    Log.d("TAG", "Started command : ffmpeg " + complexCommand);

                }


                @Override
                public void onFinish() {

                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            HideDialog(dialog2);
        }
        return command;
    }


    /**
     * Same job setup as getValue with no sharing: success and failure only hide dialog2 and log.
     * When another job is running the exception is printed and dialog2 stays open.
     */
    private static StringBuilder getValue1(File downloadedFile, String finalwatermark_imaage, String fonts, String finalVideoOutputtmp, Activity activity) {
        commands = new String[]{"-y", "-i", String.valueOf(downloadedFile), "-i", finalwatermark_imaage, "-filter_complex"
                , "[1:v]scale=200:200 [ovrl], [0:v][ovrl]overlay=main_w-overlay_w-5:main_h-overlay_h-5:enable='between(t,0,12)'"

                , "-codec:a", "copy", "-strict", "-2", "-c:v", "libx264"
                , "-preset", "ultrafast", finalVideoOutputtmp};

        String s = downloadedFile + "";

        StringBuilder command = getValue2(downloadedFile, finalwatermark_imaage, fonts, finalVideoOutputtmp);

        loadFFMpegBinary();
        loadFFempg();
        execFFmpegBinary(complexCommand);


        try {
            ffmpeg.execute(complexCommand, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    HideDialog(dialog2);
                    Log.d("TAG", "FAILED with output : " + s);
                }

                @Override
                public void onSuccess(String s) {
                    HideDialog(dialog2);
                    Log.d("TAG", "SUCCESS with output : " + s);
                }

                @Override
                public void onProgress(String s) {
                    Log.d("TAG", "Started command : ffmpeg " + complexCommand);
                    Log.d("TAG", "progress : " + s);
                }

                @Override
                public void onStart() {
                    Log.d("TAG", "Started command : ffmpeg " + complexCommand);

                }


                @Override
                public void onFinish() {

                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }
        return command;
    }

    /**
     * Same setup as getValue1, plus TastyToast messages shown to the user when the job starts and
     * when it succeeds; failure hides dialog2 without a message.
     */
    private static StringBuilder getValuefordirectvideo(File downloadedFile, String finalwatermark_imaage, String fonts, String finalVideoOutputtmp, Activity activity) {
        commands = new String[]{"-y", "-i", String.valueOf(downloadedFile), "-i", finalwatermark_imaage, "-filter_complex"
                , "[1:v]scale=200:200 [ovrl], [0:v][ovrl]overlay=main_w-overlay_w-5:main_h-overlay_h-5:enable='between(t,0,12)'"

                , "-codec:a", "copy", "-strict", "-2", "-c:v", "libx264"
                , "-preset", "ultrafast", finalVideoOutputtmp};

        String s = downloadedFile + "";

        StringBuilder command = getValue2(downloadedFile, finalwatermark_imaage, fonts, finalVideoOutputtmp);

        loadFFMpegBinary();
        loadFFempg();
        execFFmpegBinary(complexCommand);


        try {
            ffmpeg.execute(complexCommand, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    HideDialog(dialog2);
                    Log.d("TAG", "FAILED with output : " + s);
                    Log.e("TAGD", "FAILED with output : " + s);
                }

                @Override
                public void onSuccess(String s) {
                    HideDialog(dialog2);

                    TastyToast.makeText(activity, "Video Progress Completed", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);

                    Log.d("TAG", "SUCCESS with output : " + s);
                    Log.e("TAGD", "SUCCESS with output : " + s);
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
        return command;
    }


    /**
     * Makes sure ffmpeg exists, creating it from mActivity on first use, then asks the library to
     * load its binary. FFmpegNotSupportedException is swallowed and the load callbacks only log,
     * so callers are not told whether the load worked.
     */
    public static void loadFFMpegBinary() {
        try {
            // FFmpeg.getInstance needs a context, so a null mActivity at this point fails inside
            // the library and lands in the generic catch below.
            if (ffmpeg == null) {
                Log.d("TAG", "ffmpeg : era nulo");
                ffmpeg = FFmpeg.getInstance(mActivity);
            }

            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onSuccess() {
                    Log.d("TAG", "ffmpeg : correct Loaded");

                }

                @Override
                public void onFailure() {
                }
            });
        } catch (FFmpegNotSupportedException e) {
        } catch (Exception e) {
            Log.d("TAG", "EXception no controlada : " + e);
        }
    }

    /**
     * Fetches the FFmpeg instance for mActivity again and stores it in the ffmpeg field, after
     * loadFFMpegBinary has run.
     */
    private static void loadFFempg() {
        ffmpeg = FFmpeg.getInstance(mActivity);

    }

    public static void execFFmpegBinary(String[] command) {
    }


    /**
     * Writes the full argument list into the static complexCommand and returns a new builder with
     * nothing appended.
     */
    public static StringBuilder getValue2(File downloadedFile, String finalwatermark_imaage, String fonts, String finalVideoOutputtmp) {
        // The watermark path is placed inside the -vf filter text without quoting, so a path
        // containing ':', ',', ';' or '[' would be read as filter syntax. Audio is re-encoded to 2
        // channels at 22050 Hz with -ab 48000, and video to mpeg4 at -b 15496k.
        StringBuilder command = new StringBuilder();
        // overlays the watermark image 10 px from the top-right corner, output 550x350 at 30 fps
        complexCommand = new String[]{
                "-y", "-i", String.valueOf(downloadedFile),
                "-strict", "experimental", "-vf",
                "movie=" + finalwatermark_imaage + " [watermark]; [in][watermark] overlay=main_w-overlay_w-10:10 [out]",
                "-s", "550x350", "-r", "30",
                "-b", "15496k", "-vcodec", "mpeg4",
                "-ab", "48000", "-ac", "2", "-ar", "22050",
                finalVideoOutputtmp
        };

        return command;
    }

    /**
     * Gives a 576-wide scale that keeps the bitmap's aspect ratio, with the height rounded up to
     * even because H.264 and most YUV 4:2:0 encoders need even dimensions. A 1080x1920 bitmap
     * gives 1920*576/1080 = 1024, so "576:1024"; 1000x1333 gives 767, bumped to 768. With either
     * size 0 it returns "576:-1".
     */
    public static String GetScaleRatio() {
        int width = 576;
        int height = -1;
        if (bitmapWidth != 0 && bitmapHeight != 0) {
            height = (int) (bitmapHeight * width) / bitmapWidth;
            height = height % 2 == 0 ? height : height + 1;
        }
        LogUtil.w("GetScaleRatio()", "bitmapWidth : " + bitmapWidth + "\nbitmapHeight : " + bitmapHeight + "\t==> Scale : " + width + ":" + height);
        return width + ":" + height;
    }


    public static void mp3SongSave() {
    }
}
