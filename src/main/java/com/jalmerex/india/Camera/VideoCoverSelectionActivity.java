/*
 * Lets the user pick a cover image for a video: it shows a horizontal strip of frame thumbnails
 * and, on Next, saves a scaled JPEG of the chosen moment and returns its path. init measures the
 * video length on a background thread, and on the main thread rounds it to whole seconds before
 * initEditVideo starts a worker that extracts one thumbnail per second. The worker reports each
 * frame through MainHandler, which adds it to the adapter and shows the first one as the preview;
 * tapping a thumbnail records its path and time. trimmerVideo grabs the frame at the selected
 * time, and SaveAsync scales and writes it, returning COVER_PATH with RESULT_OK. onDestroy stops
 * the worker and deletes the thumbnail and trimmed-video directories.
 */
package com.jalmerex.india.Camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalmerex.india.R;
import com.jalmerex.india.adapter.VideoCoverSelectionAdapter;
import com.jalmerex.india.helper.FileUtils;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.model.VideoEditInfo;
import com.jalmerex.india.trimvideo.BaseActivity2;
import com.jalmerex.india.trimvideo.ExtractFrameWorkThread;
import com.jalmerex.india.trimvideo.ExtractVideoInfoUtil;
import com.jalmerex.india.util.DialogAlertConfirm;
import com.jalmerex.india.util.DisplayMetricsHandler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class VideoCoverSelectionActivity extends BaseActivity2 {

    ImageView iv_video;
    RecyclerView mRecyclerView;
    public VideoCoverSelectionAdapter videoEditAdapter;
    public ExtractVideoInfoUtil mExtractVideoInfoUtil;
    /**
     * Video length in milliseconds, rounded to whole seconds once read.
     */
    public long duration;
    public Handler handler = new Handler();
    /**
     * Set once the first extracted frame is shown, so later frames do not replace the preview.
     */
    public boolean isSetImage = false;
    private ExtractFrameWorkThread mExtractFrameWorkThread;
    /**
     * Milliseconds between thumbnails; duration divided by this gives the thumbnail count.
     */
    private int mFrameRange = 1000;
    private final MainHandler mUIHandler = new MainHandler(this);
    /**
     * Start time passed to the extractor, in the same unit as duration.
     */
    private long startPos = 1;
    public String selectedImgPath ="";
    /**
     * Time of the chosen frame in milliseconds; it stays 1 until a thumbnail is tapped, so Next
     * without a tap uses the very start of the video.
     */
    public long selectedTime = 1;
    private String mVideoPath, OutPutFileDirPath;

    @Override
    public void init() {
        mVideoPath = getIntent().getStringExtra("vidPath");
        mExtractVideoInfoUtil = new ExtractVideoInfoUtil(mVideoPath);

        // The length is read on a new thread so the UI is not blocked; the result is delivered on
        // the main thread, where views may be touched.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(mExtractVideoInfoUtil.getVideoLength());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        subscribe(d);
                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        duration = Long.valueOf(mExtractVideoInfoUtil.getVideoLength());
                        // Rounds to the nearest whole second and back to milliseconds: 15499
                        // becomes 15.499, rounds to 15 and gives 15000, while 15500 gives 16000.
                        duration = new BigDecimal((float) duration / 1000).
                                setScale(0, BigDecimal.ROUND_HALF_UP).intValue() * 1000;
                        initEditVideo();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure only a toast is shown, and initEditVideo is never called, so
                        // no thumbnails appear.
                        Log.e("TAG", "Failed to read video length: " + e.getMessage());
                        Toast.makeText(VideoCoverSelectionActivity.this, "failed to read video..please try again", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void setImage(String path){
        // Skips loading while the preview view is not yet bound.
        if(iv_video != null){
            Glide.with(this)
                    .load(new File(path))
                    .thumbnail(0.8f)
                    .into(iv_video);
        }
    }

    @Override
    public void initView() {
        iv_video = findViewById(R.id.iv_video);
        mRecyclerView = findViewById(R.id.video_thumb_listview);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        videoEditAdapter = new VideoCoverSelectionAdapter(this, new VideoCoverSelectionAdapter.OnFrameSelectorListener() {
            @Override
            public void onFrameSelect(int index, long time, String filePath) {
                selectedImgPath = filePath;
                selectedTime = time;
                Log.e("TAG","position==>"+ index +"   FilePath: ==>"+ selectedImgPath +"  time==>"+ selectedTime);
                setImage(selectedImgPath);
            }
        });
        mRecyclerView.setAdapter(videoEditAdapter);
        bindViews(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bindViews(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trimmerVideo();
            }
        });

        // Shows the video file itself as the preview until the first extracted frame arrives.
        setImage(mVideoPath);
    }


    public void initEditVideo() {
        // The cast applies to duration before the division; 15000 ms with a 1000 ms range gives 15
        // thumbnails.
        int thumbnailsCount = (int) duration / mFrameRange;
        Log.e("TAG","initEditVideo:  duration==>"+duration+"   thumbnailsCount==>"+thumbnailsCount);
        OutPutFileDirPath = FileUtils.getSaveEditThumbnailDir(this);
        // Each thumbnail is 100 dp square; frames are written under OutPutFileDirPath and reported
        // to mUIHandler.
        mExtractFrameWorkThread = new ExtractFrameWorkThread(
                DisplayMetricsHandler.dp2Px(100),
                DisplayMetricsHandler.dp2Px(100),
                mUIHandler,
                mVideoPath,
                OutPutFileDirPath,
                startPos,
                duration,
                thumbnailsCount);
        mExtractFrameWorkThread.start();
    }
    public void trimmerVideo(){
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(this, Uri.parse(mVideoPath));
        // selectedTime is treated as milliseconds and multiplied by 1000, so 3000 ms asks for
        // 3,000,000 µs, and the nearest sync frame is returned.
        Bitmap mBitmap = retriever.getFrameAtTime(selectedTime*1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);//unit in microsecond
        try {
            // The retriever is released right after the grab, since only the bitmap is needed for
            // saving.
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Encoding and disk writes run on the shared thread pool so the UI thread stays free while
        // the loading dialog shows.
        new SaveAsync(mBitmap).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    public class SaveAsync extends AsyncTask<String, String, String> {
        private boolean isSuccess = true;
        private String path = "";
        private Bitmap lBitmap;
        String newPath = "", oldPath = "";
        public SaveAsync(Bitmap mBitmap) {
            lBitmap = mBitmap;
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The loading dialog is kept in mDialog so onPostExecute can hide it.
            mDialog=GlobalData.ShowLoading(VideoCoverSelectionActivity.this);
        }

        @Override
        public String doInBackground(String... args) {
            path = FileUtils.getVideoCoverPath(VideoCoverSelectionActivity.this);
            File file = new File(path);

            // Any earlier cover at the same path is removed so a fresh file is written.
            if(file.exists()){
                file.delete();
            }
            FileOutputStream ostream = null;
            try {
                file.createNewFile();
                ostream = new FileOutputStream(file);

                // Target box for the saved cover; the frame is scaled to fit inside it.
                float swidth = 447f;
                float sheight = 1280f;

                float  imgRatio = (float)lBitmap.getWidth()/lBitmap.getHeight();
                float  screenRatio = swidth / sheight;
                boolean adjustPoints = true;

                int sx=(int)swidth;
                int sy=(int)sheight;
                // Keeps the frame's aspect ratio: a 1080x1920 frame (ratio 0.5625, above the box
                // ratio of about 0.349) keeps width 447 and gets height 794, while a 720x2560
                // frame (ratio 0.28125) keeps height 1280 and gets width 360.
                if(screenRatio>imgRatio){
                    sx = (int)(sy * imgRatio);
                }else {
                    sy = (int)(sx / imgRatio);
                }


                // The last argument turns on filtering for a smoother downscale.
                lBitmap = Bitmap.createScaledBitmap(lBitmap, sx, sy, adjustPoints);
                lBitmap.compress(Bitmap.CompressFormat.JPEG, 80, ostream);

                ostream.flush();
                ostream.close();

                // ask the media scanner to index the saved cover
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));


                // A second scan through MediaScannerConnection; its completion callback does
                // nothing.
                MediaScannerConnection.scanFile(VideoCoverSelectionActivity.this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            } catch (FileNotFoundException e) {
                Log.e("TAG", "File not found: " + e.getMessage());
                isSuccess = false;
            } catch (IOException e) {
                Log.e("TAG", "Error accessing file: " + e.getMessage());
                isSuccess = false;
            }catch (Exception e) {
                e.printStackTrace();
                isSuccess = false;
            } finally {
                if (ostream != null) {
                    try {
                        ostream.close();
                    } catch (IOException e) {
                        Log.e("TAG", "Error closing file: " + e.getMessage());
                    }
                }
            }
            // onPostExecute takes the outcome from isSuccess and path, not from this return value.
            return "";
        }


        @Override
        public void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // The dialog is hidden before either outcome, so a failure leaves the screen usable
            // for another try.
            GlobalData.HideDialog(mDialog);
            if(isSuccess){
                Bundle bundle = new Bundle();
                bundle.putString("COVER_PATH", path);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }else {
                Toast.makeText(VideoCoverSelectionActivity.this, "faild to set cover..please try again", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Extraction and pending handler messages are stopped before the directories are deleted,
        // so no late frame reaches the adapter from files being removed.
        if (mExtractVideoInfoUtil != null) mExtractVideoInfoUtil.release();
        if (mExtractFrameWorkThread != null) mExtractFrameWorkThread.stopExtract();
        mUIHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        if (!TextUtils.isEmpty(OutPutFileDirPath)) {
            FileUtils.deleteFile(new File(OutPutFileDirPath));
        }
        // The trimmed-video directory is cleared as well when this screen closes.
        String outputFile = FileUtils.getTrimmedVideoDir(this);
        if (!TextUtils.isEmpty(outputFile)) {
            File f = new File(outputFile);
            FileUtils.deleteFile(f);
        }
        super.onDestroy();
    }
    /**
     * Reposts itself on handler every second once started; the removeCallbacksAndMessages call in
     * onDestroy ends the loop.
     */
    public Runnable run = new Runnable()
    {
        @Override
        public void run()
        {
            handler.postDelayed(run, 1000);
        }
    };

    @Override
    public void onBackPressed() {
        // Leaving asks for confirmation; the activity closes only on yes, and super is not called,
        // so back alone does not close it.
        new DialogAlertConfirm(VideoCoverSelectionActivity.this, getString(R.string.alert_exit),
                getString(R.string.no), getString(R.string.yes), new DialogAlertConfirm.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick() {
                finish();
            }

            @Override
            public void onNegativeClick() {
            }
        });
    }

    /**
     * Holds the activity weakly so messages still queued from the worker do not keep a destroyed
     * activity alive; such messages are dropped.
     */
    private static class MainHandler extends Handler {
        private final WeakReference<VideoCoverSelectionActivity> mActivity;

        MainHandler(VideoCoverSelectionActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoCoverSelectionActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // 0: a frame thumbnail has been extracted and saved
            if (msg.what == 0) {
                // Frames that arrive before the adapter exists are ignored.
                if (activity.videoEditAdapter != null) {
                    VideoEditInfo info = (VideoEditInfo) msg.obj;
                    activity.videoEditAdapter.addItemVideoInfo(info);
                    // The first frame becomes the default cover path and preview, while
                    // selectedTime keeps its initial value.
                    if (!activity.isSetImage) {
                        activity.isSetImage = true;
                        activity.selectedImgPath = info.path;
                        activity.setImage(info.path);
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_cover_selection_2;
    }
}
