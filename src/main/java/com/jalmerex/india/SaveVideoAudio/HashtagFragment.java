/*
 * Shows the user's saved hashtags in a single-column RecyclerView and opens a tag screen when one
 * is tapped. Setup runs from onCreateView through intView into InitRecycleUploadedView, which
 * resets the paging state and calls getUploadedVideos for the first load with a progress dialog. A
 * scroll listener asks for further loads, guarded by static loading and last-page flags that
 * resetUploadedPaging rolls back when a later load fails. Each successful response appends to
 * uploadedVideoList and binds a new adapter over it. openCameraBySongID separately downloads an
 * audio file with PRDownloader and, once it is on disk, hands it to the camera screen through
 * GlobalData and Intent extras.
 */
package com.jalmerex.india.SaveVideoAudio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.jalmerex.india.adapter.HashtagSavedAdapter;
import com.jalmerex.india.helper.FileUtils;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.ErrorPojoClass;
import com.jalmerex.india.model.HashTagData;
import com.jalmerex.india.model.SongData;
import com.jalmerex.india.util.NavitageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HashtagFragment extends Fragment {
    private String firstName = "";
    RecyclerView mRecUploadedVid;
    LinearLayout ll_empty;
    public HashtagSavedAdapter mUploadedVideoAdapter;
    private boolean isVideoSel = true;
    /**
     * Backing list for the adapter; each response appends here and a new adapter is then built
     * from it.
     */
    public ArrayList<HashTagData.Datum> uploadedVideoList = new ArrayList<>();
    public int indexPageLike = 1;
    public int indexPageUploaded = 1;
    /**
     * These flags and page totals are static, so every instance of this fragment shares them and
     * they outlive a recreated fragment within the same process.
     */
    public static boolean isLoadingLike = false, isLastPageLike = false;
    public static boolean isLoadingUploaded = false, isLastPageUploaded = false;
    public static int TOTAL_PAGE_LIKE = 0, TOTAL_PAGE_UPLOADED = 0;
    /**
     * Static PRDownloader id of the last audio download; openCameraBySongID checks its status so
     * it does not start a second download while one runs, and resumes a paused one.
     */
    public static int downloadId = 0;
    Dialog mDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_frg_layout, container, false);
        intView(view);
        return view;
    }

    private void intView(View view) {
        mRecUploadedVid = view.findViewById(R.id.rl_video);
        ll_empty = view.findViewById(R.id.ll_empty);
        InitRecycleUploadedView();
    }
    
    private void InitRecycleUploadedView() {
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1, RecyclerView.VERTICAL, false);
        mRecUploadedVid.setLayoutManager(layoutManager);
        mRecUploadedVid.scrollToPosition(0);
		// Maps view type 0 to one span and type 1 to three spans; any other type gets -1. It reads
		// mUploadedVideoAdapter, which only getUploadedVideos assigns.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                switch (mUploadedVideoAdapter.getItemViewType(i)) {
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
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: 5 children visible, the first visible at position 15 and 20 items in
                // total gives 5 + 15 >= 20, so the end is reached and a load starts;
                // pastVisibleItem is -1 when nothing is laid out, which the second test rejects.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItem = layoutManager.findFirstVisibleItemPosition();
                LogUtil.w("VideoPostFeed", "OnSCrolled : " + visibleItemCount + "\t\t" + totalItemCount + "\t\t" + pastVisibleItem + "\t\t" + "isLoadingUploaded : " + isLoadingUploaded + "\t\t" + "isLastPageUploaded: " + isLastPageUploaded);
                if (!isLoadingUploaded && !isLastPageUploaded) {
                    LogUtil.w("VideoPostFeed", "In......................... 1 ");
                    if ((visibleItemCount + pastVisibleItem) >= totalItemCount && pastVisibleItem >= 0) {
                        LogUtil.e("VideoPostFeed", "In......................... 2 ");
                        // The flag and page number are set before the delayed load, so further
                        // scroll events during the one-second wait cannot trigger it again.
                        isLoadingUploaded = true;
                        indexPageUploaded = indexPageUploaded + 1;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The list is emptied before the later load, so afterwards it
                                // holds only that response's items, not all pages so far.
                                uploadedVideoList.clear();
                                getUploadedVideos(false);
                            }
                        }, 1000);
                    }
                }
            }
        });
        ItemClickSupport.addTo(mRecUploadedVid).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Takes the text between the first and second '#' as the tag; for "#travel" the
                // split gives ["", "travel"], so "travel" is passed on. wordName must contain a
                // '#' for split[1] to exist.
                String[] split = uploadedVideoList.get(position).wordName.split("#");
                String s1 = split[0];
                String s2 = split[1];
				NavitageUtil.openTagSoundActiivty(getActivity(), s2,true,"");
            }
        });
        // Starts a fresh paging state for the first load; the fields are static, so an earlier
        // instance may have left them set.
        indexPageUploaded = 1;
        isLastPageUploaded = false;
        uploadedVideoList.clear();
        LogUtil.e("VideoPostFeed", "indexPageUploaded :" + indexPageUploaded);
        getUploadedVideos(true);
    }

    public void getUploadedVideos(boolean isViaProgress) {
        if (Utility.isNetwork(getActivity())) {
            // Only the first load shows a blocking dialog; scroll loads run without one.
            if (isViaProgress){  mDialog = GlobalData.ShowLoading(getActivity());}
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            // The request sends the stored user id and unique id together with fixed "" and "0"
            // arguments.
            Call<ResponseBody> profileCall = apiService.save_hashtag_video(SaveSharedPreference.getUserid(getActivity()),SaveSharedPreference.getUniqueid(getActivity()), "", "0");
            profileCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    GlobalData.HideDialog(mDialog);
                    // The callback can arrive after the fragment has left its activity; returning
                    // then keeps a null context away from the adapter and views.
                    if (getActivity() == null) {
                        return;
                    }

                    if (response != null) {
                        try {
                            if (response.isSuccessful()) {
                                // Reads the whole body as one JSON string; a null body or
                                // malformed JSON throws into the outer catch, which rolls back
                                // paging.
                                HashTagData pst = new GsonBuilder().create().fromJson(response.body().string(), HashTagData.class);
                                uploadedVideoList.addAll(pst.getData());
                                if (isViaProgress) {
                                    mUploadedVideoAdapter = new HashtagSavedAdapter(getActivity(), uploadedVideoList);
                                    mRecUploadedVid.setAdapter(mUploadedVideoAdapter);

                                     // With TOTAL_PAGE_UPLOADED at its starting 0, page 1 already
                                     // satisfies 1 >= 0, so the first load marks the last page and
                                     // the scroll listener will not start further loads.
                                     if (indexPageUploaded >= TOTAL_PAGE_UPLOADED) {
                                         isLastPageUploaded = true;
                                     }
                                     LogUtil.w("VideoPostFeed", "FirstPage...********* " + isLastPageUploaded + "\t\tTOTAL_PAGE_UPLOADED : " + TOTAL_PAGE_UPLOADED);
                                } else {
                                    // The loading flag is cleared after a later load, and also
                                    // after a failed one, so further scroll loads can start.
                                    isLoadingUploaded = false;
                                    // Each later page builds a fresh adapter over the list instead
                                    // of notifying the existing one.
                                    mUploadedVideoAdapter = new HashtagSavedAdapter(getActivity(), uploadedVideoList);
                                    mRecUploadedVid.setAdapter(mUploadedVideoAdapter);
                                }
                            } else {
                                try {
                                    // The error body is read as JSON whose message is shown in an
                                    // alert; an IOException while reading it is only printed, and
                                    // paging is still rolled back below.
                                    ErrorPojoClass pojoClass = new GsonBuilder().create().fromJson(response.errorBody().string(), ErrorPojoClass.class);
                                    GlobalData.showAlert(getActivity(), pojoClass.getMessage());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                resetUploadedPaging(isViaProgress);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            resetUploadedPaging(isViaProgress);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Runs on a network or conversion failure; the dialog is hidden and paging
                    // rolled back before the activity check, so both happen even when the fragment
                    // is detached.
                    GlobalData.HideDialog(mDialog);
                    resetUploadedPaging(isViaProgress);
                    LogUtil.e("TAG", t.toString());
                    if (getActivity() == null) {
                        return;
                    }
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
     * Undoes a failed scroll load. It clears the flag and steps the page back only when the call
     * was not the first load and the loading flag is still set. Example: a failed load of page 3
     * returns indexPageUploaded to 2, so the next scroll to the end asks for page 3 again. A
     * failed first load changes nothing here.
     */
    private void resetUploadedPaging(boolean isFirstPage) {
        if (!isFirstPage && isLoadingUploaded) {
            isLoadingUploaded = false;
            indexPageUploaded -= 1;
        }
    }


    /**
     * Hides both the list and the empty-state layout, so neither shows, and reports the lost
     * connection in a toast.
     */
    private void showNetworkError(){
        mRecUploadedVid.setVisibility(View.GONE);
        ll_empty.setVisibility(View.GONE);
        Toast.makeText(getActivity(), getString(R.string.network_connection), Toast.LENGTH_LONG).show();
    }
    /**
     * Downloads the sound at the URL passed as mSongID into the app folder on external storage,
     * then opens the camera with it. GlobalData's file helpers run first to prepare the working
     * files, and songName is stored globally for the camera screen.
     */
    public void openCameraBySongID(final Activity activity, final String mSongID, final String fromKey, final String songName) {
        GlobalData.fileDelete(activity);
        GlobalData.TmpSaveGallery(activity);
        GlobalData.CopyWatermarkFromAssets(activity);
        final String dirPath = Environment.getExternalStorageDirectory().toString();
        final File mFile = new File(dirPath + "/" + activity.getString(R.string.app_name));
        mFile.mkdirs();
        GlobalData.songName = songName;
        // This is the path that the completion handler checks and passes on; the name the
        // downloader writes under comes from GlobalData.GetFileName applied to this path.
        final String mSongDataPath = String.valueOf(mFile) + "/downloaded_audio.mp3";
        final String fileName = GlobalData.GetFileName(mSongDataPath, true);
        // If a download is already running, the call does nothing. A paused one is resumed instead
        // of restarted, and the method returns without opening a new dialog.
        if (Status.RUNNING != PRDownloader.getStatus(downloadId)) {
            if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
                PRDownloader.resume(downloadId);
                return;
            }
            LogUtil.e("TAG", "Song Download URL==>" + mSongID);
            final Dialog mDialog = GlobalData.ShowProgress(activity);

            // The returned id replaces the static downloadId, so later calls check the status of
            // this download.
            downloadId = PRDownloader.download(mSongID, String.valueOf(mFile), fileName)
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
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Integer percent; for example, 2,500,000 of 10,000,000 bytes
                                    // gives 25. An unknown or zero total is skipped.
                                    if (progress.totalBytes <= 0) {
                                        return;
                                    }
                                    // Multiplying before dividing keeps the integer percent exact
                                    // in long arithmetic, where dividing first would round every
                                    // partial download down to 0.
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
                            // The progress dialog is hidden first, so it closes even when the file
                            // check below returns early.
                            GlobalData.HideDialog(mDialog);
                            LogUtil.e("DownloadVideo", "Download Complete Successfully");
                            final File mTmpFilePath = new File(mSongDataPath);
                            // A missing or empty file ends the handler here, without opening the
                            // camera or showing any message.
                            if (!mTmpFilePath.exists() || mTmpFilePath.length() <= 0) {
                                return;
                            }
                            SongData mSongData = new SongData();
                            mSongData.setSongTitle(songName);
                            mSongData.setSongData(mSongDataPath);
                            // The duration is read from the file on disk and cast to int; the
                            // SongData is then published through GlobalData.mSongData for the
                            // camera screen to read.
                            mSongData.setSongDuration((int) FileUtils.getDurationFromFilePath(activity, mSongDataPath));
                            Log.e("Taggss", (int) FileUtils.getDurationFromFilePath(activity, mSongDataPath) + "");
                            GlobalData.mSongData = mSongData;
                            Intent mIntent = new Intent(activity, BeautyCameraActivity.class);
                            // The extras tell the camera screen that the launch came from a sound,
                            // and carry the caller's fromKey and the local audio path.
                            mIntent.putExtra("isFrom", String.valueOf(activity.getString(R.string.soundId)));
                            mIntent.putExtra("fromKey", fromKey);
                            mIntent.putExtra("fromValue", mSongDataPath);
                            activity.startActivity(mIntent);
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            // Closes the progress dialog, zeroes NavitageUtil.downloadId and tells
                            // the user in a toast before removing any partial file.
                            GlobalData.HideDialog(mDialog);
                            NavitageUtil.downloadId = 0;
                            Toast.makeText(activity, "Song downloading fail", Toast.LENGTH_LONG).show();
                            LogUtil.w("DownloadVideo", "Download Video Error : " + error + "\t" + mSongID);
                            // This targets the downloaded audio file inside the app folder.
                            File fileDir = new File(String.valueOf(mFile), fileName);
                            Log.v("DownloadVideo", "mFile PAth : " + fileDir.getAbsolutePath());
                            // The file is removed only if it exists; the result of delete is
                            // logged and not acted on.
                            if (fileDir.exists()) {
                                boolean deleted = fileDir.delete();
                                Log.v("DownloadVideo", "deleted: " + deleted);
                            }
                        }
                    });
        }
    }
}
