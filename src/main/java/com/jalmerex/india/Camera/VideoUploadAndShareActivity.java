/*
 * Collects a caption and share options for a recorded video, then uploads it or copies it to the
 * download folder. onCreate reads the paths and flags from the launching intent in setUpData, then
 * builds the views in initviews, which fills the caption from those flags and shows the cover
 * image. Clicks arrive in onClick, which dispatches to sharing, the upload calls, or
 * MoveVideoTask. The upload callbacks, the copy task and the FFmpeg helpers share the inherited
 * mDialog loader and the path fields. A successful upload deletes the temporary directory and
 * closes this screen along with earlier camera screens.
 */
package com.jalmerex.india.Camera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.helper.FileUtils;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.TinyDB;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.ResponseFollowingRequest;
import com.jalmerex.india.util.DialogAlertConfirm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringEscapeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen shown after recording or editing; it handles every click on its own views through
 * onClick.
 */
public class VideoUploadAndShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and used as the Context for dialogs, alerts and file
     * helpers throughout.
     */
    public Context mContext;

    private Switch mSwitchComments, mSwitchAutoShare;
    private TextView mTvLocationName, mTvPrivacy;
    /**
     * Request code that onActivityResult checks before reading the chosen privacy from the result
     * intent.
     */
    private int PRIVACY_SELECTION_CODE = 101;

    /**
     * For DataBase Object
     */
    private TinyDB mTinyDb;
    File coverImage;
    private EditText mEdtCaption;
    private ImageView mIvVideo;
    private LinearLayout lout_hashtaglist, lout_progress;
    private TextView tv_no_found;

    /**
     * Replaced in setUpData by intent extras, which can be null, so the initial empty strings do
     * not survive that call.
     */
    private String fromKey = "", fromValue = "", isFrom = "";
    private boolean isFromSoundId = false;
    private RecyclerView rv_hashtag_list;

    /**
     * Absolute file paths from the intent; each upload reads them fresh and turns them into
     * multipart file parts.
     */
    private String mAudioPath = "", mCoverPath = "";
    /**
     * Chooses the upload endpoint in uploadVideo: "Direct" sends video and cover only, "Edit" also
     * sends the audio file, and any other value sends nothing.
     */
    private String videoUpload = "";
    /**
     * Starts as "PUBLIC" and is replaced by onActivityResult; only an empty value makes the post
     * button ask for confirmation before uploading as public.
     */
    public String mSelectedPrivacy = "PUBLIC";
    private String mVideoPath = "";

    /**
     * setUpData must run before initviews, because initviews reads mCoverPath, isFrom and
     * fromValue that setUpData fills in.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_upload_and_share);
        mContext = VideoUploadAndShareActivity.this;
        mTinyDb = new TinyDB(this);
        setUpData();
        initviews();
    }

    /**
     * Copies the intent extras into fields; isFrom and mCoverPath must be present, since both are
     * dereferenced here.
     */
    private void setUpData() {
        mVideoPath = getIntent().getStringExtra("path");
        mCoverPath = getIntent().getStringExtra("mCoverPath");
        mAudioPath = getIntent().getStringExtra("audioPath");
        isFrom = getIntent().getStringExtra("isFrom");
        fromKey = getIntent().getStringExtra("fromKey");
        fromValue = getIntent().getStringExtra("fromValue");
        videoUpload = getIntent().getStringExtra("videoupload");
        coverImage = new File(mCoverPath);
        // isFromSoundId is set only when isFrom matches the soundId string resource.
        if (isFrom.equals(getString(R.string.soundId)))
            isFromSoundId = true;
        // Starts loading the FFmpeg binary as soon as the intent is read; loading is asynchronous
        // and does not block the screen.
        loadFFMpegBinary();
        Log.e("Tag---A", "VideoPath==" + mVideoPath);
        Log.e("Tag---A", "AudioPath==" + mAudioPath);
    }

    private void initviews() {
        mSwitchComments = (Switch) bindViews(R.id.switch_comments);
        mSwitchAutoShare = (Switch) bindViews(R.id.switch_auto_share);
        mTvLocationName = (TextView) bindViews(R.id.tv_location_name);
        mTvPrivacy = (TextView) bindViews(R.id.tv_privacy_name);

        mEdtCaption = (EditText) bindViews(R.id.edt_caption);
        mIvVideo = (ImageView) bindViews(R.id.iv_video);


        lout_hashtaglist = (LinearLayout) bindViews(R.id.lout_hashtaglist);


        lout_progress = (LinearLayout) bindViews(R.id.lout_progress);
        tv_no_found = (TextView) bindViews(R.id.tv_no_found);
        rv_hashtag_list = (RecyclerView) bindViews(R.id.rv_hashtag_list);
        // Setting the raw input type to plain text, together with the Done action set next, lets
        // the keyboard offer Done instead of a newline key.
        mEdtCaption.setRawInputType(InputType.TYPE_CLASS_TEXT);
        mEdtCaption.setImeActionLabel(getResources().getString(R.string.done), EditorInfo.IME_ACTION_DONE);
        mEdtCaption.setImeOptions(EditorInfo.IME_ACTION_DONE);
        rv_hashtag_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        mSwitchComments.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });

        mSwitchAutoShare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });

        // Each of these views uses this activity as its listener, so the click is handled in the
        // switch in onClick.
        bindViews(R.id.iv_video).setOnClickListener(this);
        bindViews(R.id.ll_back).setOnClickListener(this);
        bindViews(R.id.tv_hashtag).setOnClickListener(this);
        bindViews(R.id.tv_friend).setOnClickListener(this);
        bindViews(R.id.ll_add_location).setOnClickListener(this);
        bindViews(R.id.iv_remove_location).setOnClickListener(this);
        bindViews(R.id.ll_privacy).setOnClickListener(this);
        bindViews(R.id.iv_download).setOnClickListener(this);
        bindViews(R.id.iv_share_wapp).setOnClickListener(this);
        bindViews(R.id.iv_share_fb).setOnClickListener(this);
        bindViews(R.id.iv_share_insta).setOnClickListener(this);
        bindViews(R.id.iv_share_insta_stories).setOnClickListener(this);
        bindViews(R.id.iv_share_other).setOnClickListener(this);
        bindViews(R.id.tv_post_video).setOnClickListener(this);
        LogUtil.e("TAG", "initviews: mCoverPath==>" + mCoverPath);
        // Prefills the caption when opened from a hashtag, adding a leading hash only when
        // missing: "dance" becomes "#dance", "#dance" stays as is, and "" stays empty.
        if (isFrom.equals(getString(R.string.hashtag))) {
            if (!fromValue.equals("") && !fromValue.startsWith("#")) {
                mEdtCaption.setText("#" + fromValue);
            } else {
                mEdtCaption.setText(fromValue);
            }
        }

        mEdtCaption.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                LogUtil.w("TextChanged", "String LEng: " + text.length() + "\tCount : " + count);
                // Only warns and does not trim; once the text is 100 characters or longer, every
                // further change shows the toast again.
                if (text.length() >= 100) {
                    Toast.makeText(VideoUploadAndShareActivity.this, R.string.length_100, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        Log.e("image path", mCoverPath + " 125");
        // The preview is set only when the cover file exists, so a missing file leaves the
        // layout's default image.
        File tempImgaeFile = new File(mCoverPath);
        if (tempImgaeFile.exists()) {
            mIvVideo.setImageURI(Uri.fromFile(tempImgaeFile));
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks by view id; ids without a case, such as location or privacy, fall
        // through with no action.
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.tv_hashtag:
                // Appends a hash, opens the hashtag list and moves the cursor to the end so typing
                // continues after the hash; onBackPressed closes that list first.
                mEdtCaption.setText(mEdtCaption.getText().toString() + "#");
                lout_hashtaglist.setVisibility(View.VISIBLE);
                mEdtCaption.setSelection(mEdtCaption.getText().length());
                break;
            // Registered as a click target but performs no action.
            case R.id.tv_friend:
                break;
            case R.id.iv_share_wapp:
                // The argument is the package or action name that GlobalData.ShareVideo uses to
                // pick the target app; "NA" is used for the generic share button.
                shareOnSelectedAapp("com.whatsapp");
                break;
            case R.id.iv_share_fb:
                shareOnSelectedAapp("com.facebook.katana");
                break;
            case R.id.iv_share_insta:
                shareOnSelectedAapp("com.instagram.android");
                break;
            case R.id.iv_share_insta_stories:
                shareOnSelectedAapp("com.instagram.share.ADD_TO_STORY");
                break;
            case R.id.iv_share_other:
                shareOnSelectedAapp("NA");
                break;
            case R.id.tv_post_video:
                // With the "PUBLIC" default this branch runs only if the privacy was set to an
                // empty value; confirming sets it to "PUBLIC" and uploads, while Cancel only
                // closes the dialog.
                if (mSelectedPrivacy.equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setCancelable(false);
                    builder.setMessage(getString(R.string.alert_upload_video_public))
                            .setPositiveButton(getText(R.string.post_video), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    mSelectedPrivacy = "PUBLIC";
                                    uploadVideo();
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create().show();
                } else {
                    uploadVideo();
                }
                break;

            case R.id.iv_download:
                // Runs the copy on the serial executor, so repeated taps queue one copy after
                // another instead of running in parallel.
                new MoveVideoTask(mVideoPath).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                break;
        }
    }

    /**
     * Checks connectivity first; without a network only an alert is shown and no request is built.
     */
    public void uploadVideo() {
        if (Utility.isNetwork(mContext)) {
            if(videoUpload.equals("Direct"))
                callUploadVideoDirect();
            else if(videoUpload.equals("Edit"))
                callUploadVideo();
        }
        else {
            GlobalData.showAlert(mContext, getString(R.string.error_internet_conn));
        }
    }


    /**
     * Upload for the "Edit" flow: sends caption, user ids, song title, audio, video and cover as
     * one multipart request and shows the loader until a callback hides it.
     */
    private void callUploadVideo() {
        mDialog = GlobalData.ShowLoading(this);

        File videoFile = new File(mVideoPath);
        RequestBody videoBody = RequestBody.create(MediaType.parse("video/*"), videoFile);
        MultipartBody.Part vFile = MultipartBody.Part.createFormData("video", videoFile.getName(), videoBody);


        File imageFile = new File(mCoverPath);
        RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), imageFile);
        MultipartBody.Part iFile = MultipartBody.Part.createFormData("coverImage", imageFile.getName(), imageBody);

        File imageAudio = new File(mAudioPath);
        // The audio part is sent under the form name "mp3" and is built even when the file does
        // not exist; the request body reads the file only when it is written out.
        RequestBody imageAudioBody = RequestBody.create(MediaType.parse("mp3/*"), imageAudio);
        MultipartBody.Part mAudioFile = MultipartBody.Part.createFormData("mp3", imageAudio.getName(), imageAudioBody);


        String mComment = StringEscapeUtils.escapeJava(mEdtCaption.getText().toString());
        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), SaveSharedPreference.getUserid(getApplicationContext()));
        RequestBody uniqueID = RequestBody.create(MediaType.parse("text/plain"), SaveSharedPreference.getUniqueid(getApplicationContext()));
        RequestBody mdescription = RequestBody.create(MediaType.parse("text/plain"), mComment);
        // Reads the title from the shared GlobalData.mSongData, which therefore must be set before
        // posting.
        RequestBody mTitleVAl = RequestBody.create(MediaType.parse("text/plain"), GlobalData.mSongData.getSongTitle());

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<ResponseFollowingRequest> call = apiInterface.uploadVideoToServer(userId, uniqueID, mdescription, mTitleVAl, mAudioFile, vFile, iFile);

        // Retrofit on Android delivers these callbacks on the main thread, so they can update
        // dialogs and finish activities directly.
        call.enqueue(new Callback<ResponseFollowingRequest>() {
            @Override
            public void onResponse(Call<ResponseFollowingRequest> call, Response<ResponseFollowingRequest> response) {

                ResponseFollowingRequest result = response.body();
                // The loader is hidden before the result check, so it closes whether or not the
                // upload counts as a success.
                GlobalData.HideDialog(mDialog);

                // Only a body with a non-empty status counts as success. Any other response just
                // hides the loader and keeps the screen open, and a network failure hides the
                // loader and shows an alert.
                if (result != null && !TextUtils.isEmpty(result.getStatus())) {
                    Toast.makeText(VideoUploadAndShareActivity.this, "" + result.getMessage(), Toast.LENGTH_LONG).show();
                    Log.d("TAG", "Result " + result.getMessage());
                    // On success the temporary directory is deleted and shared resources released
                    // before the screens close, so the temporary media cannot be reused
                    // afterwards.
                    FileUtils.deleteFile(new File(FileUtils.getTempHiddenDirectoryPath(mContext)));
                    GlobalData.releaseResource();
                    finish();
                    // Closes the camera and editing screens through their static instance fields;
                    // both must still hold an instance when this runs.
                    BeautyCameraActivity.beautyCameraActivity.finish();
                    VideoEditingActivity.videoEditingActivity.finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseFollowingRequest> call, Throwable t) {
                Log.d("TAG", "Error message " + t.getMessage());
                GlobalData.HideDialog(mDialog);
                GlobalData.showAlert(mContext, getString(R.string.error_internet_conn));
            }
        });
    }


    /**
     * Upload for the "Direct" flow: same fields as callUploadVideo but without the audio part,
     * sent to the endpoint that takes no mp3.
     */
    private void callUploadVideoDirect() {
        mDialog = GlobalData.ShowLoading(this);

        File videoFile = new File(mVideoPath);
        RequestBody videoBody = RequestBody.create(MediaType.parse("video/*"), videoFile);
        MultipartBody.Part vFile = MultipartBody.Part.createFormData("video", videoFile.getName(), videoBody);


        File imageFile = new File(mCoverPath);
        RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), imageFile);
        MultipartBody.Part iFile = MultipartBody.Part.createFormData("coverImage", imageFile.getName(), imageBody);



        String mComment = StringEscapeUtils.escapeJava(mEdtCaption.getText().toString());
        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), SaveSharedPreference.getUserid(getApplicationContext()));
        RequestBody uniqueID = RequestBody.create(MediaType.parse("text/plain"), SaveSharedPreference.getUniqueid(getApplicationContext()));
        RequestBody mdescription = RequestBody.create(MediaType.parse("text/plain"), mComment);
        RequestBody mTitleVAl = RequestBody.create(MediaType.parse("text/plain"), GlobalData.mSongData.getSongTitle());

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Log.e("upload vdo","api calling");
        Call<ResponseFollowingRequest> call = apiInterface.uploadVideoToServerNoMp3(userId, uniqueID, mdescription, mTitleVAl, vFile, iFile);

        call.enqueue(new Callback<ResponseFollowingRequest>() {
            @Override
            public void onResponse(Call<ResponseFollowingRequest> call, Response<ResponseFollowingRequest> response) {

                ResponseFollowingRequest result = response.body();
                // The body is null for non-success HTTP codes, so it is checked before logging its
                // message.
                if (result != null) {
                    Log.e("upload vid sam:", result.message);
                }
                GlobalData.HideDialog(mDialog);

                // Same success rule as the Edit flow: a non-null body with a non-empty status.
                if (result != null && !TextUtils.isEmpty(result.getStatus())) {
                    Toast.makeText(VideoUploadAndShareActivity.this, "" + result.getMessage(), Toast.LENGTH_LONG).show();
                    Log.d("TAG", "Result " + result.getMessage());
                    FileUtils.deleteFile(new File(FileUtils.getTempHiddenDirectoryPath(mContext)));
                    GlobalData.releaseResource();
                    finish();
                    // Unlike the Edit flow, only the camera screen is closed here, not the editing
                    // screen.
                    BeautyCameraActivity.beautyCameraActivity.finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseFollowingRequest> call, Throwable t) {
                Log.d("TAG", "Error message " + t.getMessage());
                // A transport failure is shown as the no-internet alert, whatever the actual cause
                // in the throwable.
                GlobalData.HideDialog(mDialog);
                GlobalData.showAlert(mContext, getString(R.string.error_internet_conn));
            }
        });
    }


    /**
     * Shares the local video file as recorded, not anything uploaded to the server.
     */
    private void shareOnSelectedAapp(String appName){
        GlobalData.ShareVideo(this, appName, new File(mVideoPath).getAbsolutePath());
    }


    /**
     * The first back press closes an open hashtag list; only when it is hidden does back ask for
     * confirmation before leaving.
     */
    @Override
    public void onBackPressed() {
        if (lout_hashtaglist.getVisibility() == View.VISIBLE)
            lout_hashtaglist.setVisibility(View.GONE);
        else {
            new DialogAlertConfirm(mContext, getString(R.string.alert_exit_video_upload)
                    , getString(R.string.no), getString(R.string.yes)
                    , new DialogAlertConfirm.OnDialogButtonClickListener() {
                @Override
                public void onPositiveClick() {
                    // Only the positive button closes the screen; the negative button keeps it
                    // open.
                    finish();
                }

                @Override
                public void onNegativeClick() {

                }
            });
        }
    }

    /**
     * Accepts only an OK result with the privacy request code and non-null data; anything else
     * leaves mSelectedPrivacy unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PRIVACY_SELECTION_CODE) {
                if (data != null) {
                    mSelectedPrivacy = data.getExtras().getString("PRIVACY");
                    LogUtil.w("REsultAcrovir", "Data :" + mSelectedPrivacy);
                    // Shows the value with only the first letter capitalized, for example
                    // "PRIVATE" becomes "Private"; the value must be non-empty for substring(0,
                    // 1).
                    mTvPrivacy.setText(mSelectedPrivacy.substring(0, 1).toUpperCase() + mSelectedPrivacy.substring(1).toLowerCase());
                }
            }
        }
    }

    /**
     * For FFMpeg
     **/
    String TAG = "Show";
    /**
     * Created lazily in loadFFMpegBinary; execFFmpegBinary needs it to be non-null.
     */
    FFmpeg ffmpeg;

    private void loadFFMpegBinary() {
        try {
            if (ffmpeg == null) {
                Log.d(TAG, "ffmpeg :" + null);
                ffmpeg = FFmpeg.getInstance(this);
            }
            // The binary loads asynchronously; a failure is only logged, or silently ignored for
            // unsupported devices, so the screen keeps working without FFmpeg.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, ffmpeg + ":correct Loaded");
                }

                @Override
                public void onFailure() {
                }
            });
        } catch (FFmpegNotSupportedException e) {
        } catch (Exception es) {
            Log.d(TAG, "EXception not supported : " + es);
        }
    }

    /**
     * Runs an FFmpeg command and only logs its progress and result; if another command is already
     * running, the exception is caught and this command is dropped.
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
        } catch (FFmpegCommandAlreadyRunningException ec) {
        }
    }

    /**
     * Copies the video into the download folder
     **/

    public class MoveVideoTask extends AsyncTask<String, String, String> {
        /**
         * oldPath is the source video given to the constructor; newPath is filled in the
         * background step from the download save path.
         */
        String oldPath = "";
        String newPath = "";

        public MoveVideoTask(String mTrimmedFile) {
            this.oldPath = mTrimmedFile;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shares the activity's mDialog with the uploads, so starting a copy while a loader is
            // showing replaces the stored reference.
            mDialog = GlobalData.ShowLoading(VideoUploadAndShareActivity.this);
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                // The destination path comes from FileUtils, and the target file is created or
                // overwritten there.
                newPath = FileUtils.getDownloadVideoSavePath(VideoUploadAndShareActivity.this,true,false);
                File mSource = new File(oldPath);
                // A missing source returns an empty string, the same value as a finished copy, so
                // onPostExecute shows the saved toast in both cases.
                if (!mSource.exists())
                    return "";
                else {
                    File mTarget = new File(newPath);
                    InputStream in = null;
                    OutputStream out = null;
                    try {
                        in = new FileInputStream(mSource);
                        out = new FileOutputStream(mTarget);
                        // Copies in 1024-byte chunks until read returns no more bytes; a 2500-byte
                        // file is copied as 1024, 1024 and 452 bytes.
                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = in.read(buffer)) > 0) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            GlobalData.HideDialog(mDialog);
            // Any non-null result counts as saved; null, returned only after an exception, shows
            // nothing beyond hiding the loader.
            if (result != null)
                Toast.makeText(VideoUploadAndShareActivity.this, getString(R.string.save_video), Toast.LENGTH_LONG).show();
        }
    }

}
