/*
 * Lists a user's saved sounds from the server, plays them in place, and lets one be downloaded and
 * handed to the camera screen. onCreateView inflates the layout, intView binds the list and empty
 * view, and InitRecycleUploadedView sets up the grid and scroll paging and sends the first request
 * through getUploadedVideos. Each response adds items to uploadedVideoList and installs a new
 * SoundSavedAdapter. Its callbacks either toggle playback on one shared MediaPlayer through
 * StartPlayer and ResetPlayer, or call openCameraBySongID to download the MP3 with PRDownloader
 * and start BeautyCameraActivity. Paging state lives in indexPageUploaded and the static
 * isLoadingUploaded and isLastPageUploaded flags, which resetUploadedPaging rolls back on failure;
 * onPause stops playback and onDestroy releases the player.
 */
package com.jalmerex.india.SaveVideoAudio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;
import com.google.gson.GsonBuilder;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.Camera.BeautyCameraActivity;
import com.jalmerex.india.ItemClickSupport.ItemClickSupport;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.adapter.SoundSavedAdapter;
import com.jalmerex.india.helper.FileUtils;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.ErrorPojoClass;
import com.jalmerex.india.model.MainModel;
import com.jalmerex.india.model.SongData;
import com.jalmerex.india.model.VideoFeed;
import com.jalmerex.india.util.NavitageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SoundsFragment extends Fragment {

    public int indexPageLike;
    public int indexPageUploaded;
    /**
     * Static, so this total is shared by every SoundsFragment instance and is read when the first
     * page arrives.
     */
    public static int TOTAL_PAGE_LIKE;
    public static int TOTAL_PAGE_UPLOADED;
    public static boolean isLastPageLike = false;
    /**
     * Static paging flags: isLastPageUploaded stops scroll loading, and isLoadingUploaded below
     * blocks a second load while one is pending.
     */
    public static boolean isLastPageUploaded = false;
    public static boolean isLoadingLike;
    public static boolean isLoadingUploaded;
    public ArrayList<VideoFeed> uploadedVideoList;
    private String firstName = "";
    private boolean isVideoSel = true;
    RecyclerView mRecUploadedVid;
    LinearLayout ll_empty;
    /**
     * Replaced on every response, so the span lookup always reads whichever adapter is current.
     */
    public SoundSavedAdapter mUploadedVideoAdapter;
    Dialog mDialog;

    /**
     * Position of the item now playing, or -1 when nothing is; StartPlayer compares it to tell a
     * pause tap from a switch to another sound.
     */
    private int CurrentPos = -1;
    /**
     * One player serves every row; onDestroy releases it and sets it to null, which the player
     * methods check before use.
     */
    private MediaPlayer mPlayer = new MediaPlayer();
    /**
     * Static id of the last PRDownloader request, so a tap made while any instance's download is
     * running or paused is caught in openCameraBySongID.
     */
    public static int downloadId = 0;

    /**
     * Page counters start at 1 because the first-page path compares the page index against the
     * total page count.
     */
    public SoundsFragment() {
        this.indexPageLike = 1;
        this.indexPageUploaded = 1;
        this.uploadedVideoList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.video_frg_layout, viewGroup, false);
        intView(inflate);
        return inflate;
    }

    private void intView(View view) {
        mRecUploadedVid = view.findViewById(R.id.rl_video);
        ll_empty = view.findViewById(R.id.ll_empty);
        // The views must be bound before this call, since it configures mRecUploadedVid and sends
        // the first request.
        InitRecycleUploadedView();
    }

    private void InitRecycleUploadedView() {
        // A one-column vertical grid; its child count and first visible position drive the paging
        // check below.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        mRecUploadedVid.setLayoutManager(layoutManager);
        mRecUploadedVid.scrollToPosition(0);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The span for each row comes from the adapter's view type at that position, so
                // mUploadedVideoAdapter must be set before rows are laid out.
                switch (mUploadedVideoAdapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 3;
                    default:
                        return -1;
                }
            }
        });

        mRecUploadedVid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                LogUtil.w("VideoPostFeed", "OnSCrolled : " + visibleItemCount + "\t\t" + totalItemCount + "\t\t" + pastVisiblesItems
                        + "\t\tisLoadingUploaded : " + isLoadingUploaded + "\t\tisLastPageUploaded: " + isLastPageUploaded);

                // Loads only when no request is pending and the last page hasn't been reached.
                if (!isLoadingUploaded && !isLastPageUploaded) {
                    LogUtil.w("VideoPostFeed", "In......................... 1 ");
                    // Fires at the bottom of the list: with 5 rows visible from position 15 in a
                    // 20-row list, 5 + 15 >= 20.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when
                        // no row is laid out, and that case is excluded here.
                        if (pastVisiblesItems >= 0) {
                            LogUtil.e("VideoPostFeed", "In......................... 2 ");
                            // The flag is raised and the index advanced before the delayed call,
                            // so scroll events during the one-second wait can't queue another
                            // load; resetUploadedPaging undoes both if the request fails.
                            isLoadingUploaded = true;
                            indexPageUploaded += 1;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The list is emptied before the next page is fetched, so the
                                    // adapter built in onResponse holds only the items from that
                                    // response.
                                    uploadedVideoList.clear();
                                    getUploadedVideos(false);
                                }
                            }, 1000);
                        }
                    }
                }
            }
        });

        ItemClickSupport.addTo(mRecUploadedVid).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int type;
                if (isLoadingUploaded) {
                    type = indexPageUploaded;
                } else {
                    type = indexPageUploaded;
                }
            }
        });
        // Paging restarts from the first page whenever the view is built, since the static flags
        // may still hold values from an earlier instance.
        indexPageUploaded = 1;
        isLastPageUploaded = false;
        uploadedVideoList.clear();
        LogUtil.e("VideoPostFeed", "indexPageUploaded :" + indexPageUploaded);
        // Passing true makes this the first-page request, which shows the loading dialog and
        // builds the adapter.
        getUploadedVideos(true);
    }

    /**
     * isFirstPage shows the loading dialog. Only later pages clear isLoadingUploaded, on a
     * response or a failure.
     */
    public void getUploadedVideos(final boolean isFirstPage) {
        // With no network, no request is made and showNetworkError hides the list instead.
        if (Utility.isNetwork(getActivity())) {
            if (isFirstPage) {
                mDialog = GlobalData.ShowLoading(getActivity());
            }
            Call<ResponseBody> response;
            // The request carries the stored user id and unique id plus two fixed string
            // arguments.
            response = ApiClient.getClient().create(ApiInterface.class).save_mp3(
                    SaveSharedPreference.getUserid(getActivity()),
                    SaveSharedPreference.getUniqueid(getActivity()),
                    "","0");

            response.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The dialog is hidden before any parsing, so it closes even if parsing then
                    // fails.
                    GlobalData.HideDialog(mDialog);
                    if (response != null) {
                        try {
                            if (response.isSuccessful()) {
                                // The body is read once as a string and parsed with Gson into
                                // MainModel; a malformed body throws into the catch below, which
                                // rolls back paging.
                                MainModel model = new GsonBuilder().create().fromJson(response.body().string(), MainModel.class);

                                // The base URLs are stored globally and read again at tap time,
                                // when each item's mp3 name is appended to MP3_URL to form the
                                // sound's address.
                                Utility.VIDEO_URL = model.VIDEO_URL;
                                Utility.MP3_URL=model.MP3_URL;
                                uploadedVideoList.addAll(model.getData());

                                if (isFirstPage) {
                                    // The callbacks look up uploadedVideoList when tapped, not
                                    // when built, so they see the list's contents at that moment.
                                    mUploadedVideoAdapter = new SoundSavedAdapter(getActivity(), uploadedVideoList, new SoundSavedAdapter.OnSongItemClickListener() {
                                        @Override
                                        public void onSongClick(int position) {
                                            StartPlayer(Utility.MP3_URL + uploadedVideoList.get(position).mp3,position);
                                        }

                                        @Override
                                        public void onSongUse(int position) {
                                            openCameraBySongID(getActivity(), Utility.MP3_URL + uploadedVideoList.get(position).mp3, "", uploadedVideoList.get(position).mp3_name);
                                        }
                                    });
                                    mRecUploadedVid.setAdapter(mUploadedVideoAdapter);
                                    // Paging is marked finished once the page index has reached
                                    // TOTAL_PAGE_UPLOADED, for example index 1 with a total of 1;
                                    // after that the scroll listener loads nothing more.
                                    if (indexPageUploaded >= TOTAL_PAGE_UPLOADED) {
                                        isLastPageUploaded = true;
                                    }
                                    LogUtil.w("VideoPostFeed", "FirstPage...********* " + isLastPageUploaded + "\t\tTOTAL_PAGE_UPLOADED : " + TOTAL_PAGE_UPLOADED);
                                } else {
                                    // Only later pages clear the loading flag here, because only
                                    // the scroll listener sets it.
                                    isLoadingUploaded = false;
                                    // A fresh adapter is set for each later page as well, which
                                    // redraws the list from uploadedVideoList.
                                    mUploadedVideoAdapter = new SoundSavedAdapter(getActivity(), uploadedVideoList, new SoundSavedAdapter.OnSongItemClickListener() {
                                        @Override
                                        public void onSongClick(int position) {
                                            StartPlayer(Utility.MP3_URL + uploadedVideoList.get(position).mp3,position);
                                        }

                                        @Override
                                        public void onSongUse(int position) {
                                            openCameraBySongID(getActivity(), Utility.MP3_URL + uploadedVideoList.get(position).mp3, "", uploadedVideoList.get(position).mp3_name);
                                        }
                                    });
                                    mRecUploadedVid.setAdapter(mUploadedVideoAdapter);
                                }


                            } else {
                                try {
                                    // The error body is parsed as ErrorPojoClass and its message
                                    // is shown; an IOException from reading the body is only
                                    // logged, so the paging rollback below still runs.
                                    GlobalData.showAlert(getActivity(), new GsonBuilder().create().fromJson(response.errorBody().string(), ErrorPojoClass.class).getMessage());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Rolls back the page advance so the same page can be requested
                                // again.
                                resetUploadedPaging(isFirstPage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            resetUploadedPaging(isFirstPage);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    GlobalData.HideDialog(mDialog);
                    resetUploadedPaging(isFirstPage);
                    LogUtil.e("TAG", t.toString());
                    // The fragment may have been detached while the call was in flight;
                    // getActivity then returns null and no toast is shown.
                    if (getActivity() == null) {
                        return;
                    }
                    // Only IOException, which Retrofit uses for network-level failures, gets the
                    // connection message; other failures are just logged.
                    if (t instanceof IOException) {
                        Toast.makeText(getActivity(), getString(R.string.network_connection), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            showNetworkError();
        }
    }

    /**
     * Undoes the scroll listener's advance: a failed request after the index moved from 2 to 3
     * sets it back to 2, so the next scroll asks again. Failures on the first page leave state
     * unchanged.
     */
    private void resetUploadedPaging(boolean isFirstPage) {
        if (!isFirstPage && isLoadingUploaded) {
            isLoadingUploaded = false;
            indexPageUploaded -= 1;
        }
    }

    private void showNetworkError() {
        // Both the list and the empty-state view are hidden, leaving only the toast.
        mRecUploadedVid.setVisibility(View.GONE);
        ll_empty.setVisibility(View.GONE);
        Toast.makeText(getActivity(), getString(R.string.network_connection), Toast.LENGTH_LONG).show();
    }

    /**
     * Prepares the app's folders through GlobalData, downloads songUrl into a folder named after
     * the app under external storage, and on success opens BeautyCameraActivity with the saved
     * file; fromKey is passed through unchanged as an intent extra.
     */
    public void openCameraBySongID(final Activity context, String songUrl, String fromKey, String songName) {
        GlobalData.fileDelete(context);
        GlobalData.TmpSaveGallery(context);
        GlobalData.CopyWatermarkFromAssets(context);
        String rootFolder = Environment.getExternalStorageDirectory().toString();

        final File dirFile = new File(rootFolder + "/" + context.getString(R.string.app_name));
        // mkdirs also creates any missing parent folders and does nothing if the folder already
        // exists.
        dirFile.mkdirs();
        // The song name is also stored globally, in addition to the SongData built below.
        GlobalData.songName = songName;

        final String musicDirPath = String.valueOf(dirFile);
        final String tmpPath = musicDirPath + "/downloaded_audio.mp3";
        final String fileName = GlobalData.GetFileName(tmpPath, true);

        // A running download is left alone and a paused one is resumed, so repeated taps don't
        // start a second download.
        if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {
            return;
        }
        if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
            PRDownloader.resume(downloadId);
            return;
        }
        LogUtil.e("TAG", "Song Download URL==>" + songUrl);
        // This local dialog shadows the field, so the download's progress dialog is separate from
        // the list's loading dialog.
        final Dialog mDialog = GlobalData.ShowProgress(context);
        downloadId = PRDownloader.download(songUrl, musicDirPath, fileName)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(final Progress progress) {
                        // The update is posted to the activity's UI thread before it touches the
                        // progress dialog.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Updates are skipped when the total size is unknown or zero,
                                // which would otherwise divide by zero.
                                if (progress.totalBytes <= 0) {
                                    return;
                                }
                                // An integer percent: 512 of 2048 bytes gives 51200 / 2048 = 25.
                                long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                                LogUtil.w("DownloadVideo", "Percent : " + progressPercent + "%");

                                GlobalData.SetProgress((int) progressPercent);
                            }
                        });
                    }
                })
                .start(new OnDownloadListener() {

                    @Override
                    public void onDownloadComplete() {
                        GlobalData.HideDialog(mDialog);
                        LogUtil.e("DownloadVideo", "Download Complete Successfully");
                        final File songFile = new File(tmpPath);
                        // The camera screen opens only for an existing, non-empty file; otherwise
                        // only the dialog closes.
                        if (songFile.exists()) {
                            if (songFile.length() > 0) {
                                SongData sData = new SongData();
                                sData.setSongTitle(songName);
                                sData.setSongData(tmpPath);
                                // The duration is read from the file and cast to int, then stored
                                // with the title and path in GlobalData.mSongData.
                                sData.setSongDuration((int) FileUtils.getDurationFromFilePath(context, tmpPath));
                                Log.e("Taggss", "" + (int) FileUtils.getDurationFromFilePath(context, tmpPath));
                                GlobalData.mSongData = sData;

                                Intent mIn = new Intent(context, BeautyCameraActivity.class);
                                // Extras: isFrom is the soundId string, fromKey is passed through,
                                // and fromValue is the local file path.
                                mIn.putExtra("isFrom", context.getString(R.string.soundId));
                                mIn.putExtra("fromKey", fromKey);
                                mIn.putExtra("fromValue", tmpPath);
                                context.startActivity(mIn);
                            }
                        }
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        GlobalData.HideDialog(mDialog);
                        NavitageUtil.downloadId = 0;
                        Toast.makeText(context, "Song downloading fail", Toast.LENGTH_LONG).show();

                        LogUtil.w("DownloadVideo", "Download Video Error : " + error + "\t" + songUrl);

                        // The target here is the downloaded audio file inside musicDirPath.
                        File mFile = new File(musicDirPath, fileName);
                        Log.v("DownloadVideo", "mFile PAth : " + mFile.getAbsolutePath());
                        // The file is deleted only if it exists, and the result of the delete is
                        // only logged.
                        if (mFile.exists()) {
                            boolean deleted = mFile.delete();
                            Log.v("DownloadVideo", "deleted: " + deleted);
                        }
                    }
                });
    }

    /**
     * Toggles playback: tapping the playing row pauses it and clears CurrentPos, and any other tap
     * reloads the player with path. Tapping row 2 plays it, a second tap pauses it, and a third
     * tap restarts it from the beginning, because a paused player is not playing and ResetPlayer
     * loads it again.
     */
    public void StartPlayer(String path,int Pos) {
        // Null once onDestroy has released the player.
        if(mPlayer==null)
            return;
        if(mPlayer.isPlaying() && CurrentPos==Pos){
            LogUtil.e("MediaPlayer", "Pause..");
            mPlayer.pause();
            CurrentPos=-1;
        }else{
            LogUtil.e("MediaPlayer", "Start..");
            CurrentPos=Pos;
            ResetPlayer(path);
        }
    }

    private void ResetPlayer(String path) {
        if (mPlayer != null) {
            Log.e("MediaPlayer", "ResetPlayer..\t"+path);
            // reset returns the player to the idle state, which setDataSource requires whatever
            // state the player was in.
            mPlayer.reset();
            try {
                mPlayer.setDataSource(path);
                mPlayer.setLooping(true);
                // The sound is a URL, so it is prepared off the UI thread and starts once ready.
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                mPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void StopPlayer() {
        if (mPlayer != null) {
            LogUtil.e("MediaPlayer", "StopPlayer..");
            // After stop, the player must be prepared again; ResetPlayer's reset lets the next
            // play start from that state.
            mPlayer.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped before release, and mPlayer is then set to null so later calls fall
        // through the null checks.
        StopPlayer();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the sound; CurrentPos is kept, and since the player is not
        // playing, the next tap goes to ResetPlayer.
        StopPlayer();
    }
}
