/*
 * Fetches a song list from the server through Retrofit, shows it in a searchable list, and when a
 * song is used downloads its MP3 with PRDownloader onto external storage, then returns the file
 * path to the host activity. The device identifier is gathered before loading: below API 23 it is
 * read at once and initView loads the list, while on 23 and above loading waits for the
 * READ_PHONE_STATE result. openCameraBySongID runs GlobalData preparation, then starts or resumes
 * a download. On completion it stores a SongData in GlobalData and calls SendResult. The static
 * downloadId ties each call to the last download's PRDownloader status.
 */
package com.jalmerex.india.frg;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;
import com.sdsmdg.tastytoast.TastyToast;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.adapter.SongAdapter;
import com.jalmerex.india.helper.FileUtils;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.SongData;
import com.jalmerex.india.model.SongList;
import com.jalmerex.india.util.NavitageUtil;

import java.io.File;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineSongFragment extends Fragment implements SearchView.OnQueryTextListener {
    RecyclerView rl_view;
    SongAdapter songAdapter;
    /**
     * Null until getDeviceIMEI runs; if the permission is denied on API 23 and above it stays null
     * and is sent that way by loadSongList.
     */
    String strIMEINumber;
    /**
     * Matched in onRequestPermissionsResult; results carrying any other code are ignored.
     */
    private static final int REQUEST_PHONE_STATE_PERMISSION = 786;
    SearchView searchView;
    Dialog mDialog;
    /**
     * Static, so it outlives this fragment instance; it starts at 0 and holds the id returned by
     * the last PRDownloader.download call.
     */
    public static int downloadId = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses LocalSongFragment's layout, so the listSong and searchView ids come from there.
        View view = inflater.inflate(R.layout.local_song_fragment, container, false);
        // On API 23 and above the device ID is set only when the permission result arrives, so
        // the song list is loaded from there.
        requestPermission();
        initView(view);

        return view;
    }

    private void initView(View view) {
        rl_view = view.findViewById(R.id.listSong);
        searchView = view.findViewById(R.id.searchView);

        // Without a network only the toast appears and the list is never loaded from here. With a
        // network on API 23 and above, loading is left to the permission callback.
        if (Utility.isNetwork(getActivity())) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                loadSongList();
            }
        } else {
            TastyToast.makeText(getActivity(), "Required internet connection..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }

        searchView = (SearchView) view.findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);
        final EditText mSearchEditText = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        View search_plate = searchView.findViewById(androidx.appcompat.R.id.search_plate);
        search_plate.setBackgroundColor(Color.TRANSPARENT);
        mSearchEditText.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        mSearchEditText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        ImageView searchClose = (ImageView) searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        // As in LocalSongFragment, this listener replaces the default one, so a tap collapses the
        // search only when the field is empty.
        searchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSearchEditText.getText().toString().equals("")) {
                    onBackPressed();
                }
            }
        });
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showInputMethod(v.findFocus());
                }
            }
        });
        // Unfocusable plus hideKeyboard keeps the keyboard closed when the screen opens.
        searchView.setFocusable(false);
        GlobalData.hideKeyboard(getActivity());
    }

    /**
     * Collapses an expanded search and refreshes the adapter; otherwise it only logs.
     */
    public void onBackPressed() {
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            if (songAdapter != null)
                songAdapter.notifyDataSetChanged();
            LogUtil.e("onBackPressed", " Clear Text.......");
            return;
        }
        LogUtil.e("onBackPressed", " Back.........");
    }

    /**
     * Shows a loading dialog that both callbacks hide. The adapter is built only when the body is
     * non-null and its status is "1"; any other reply leaves the list empty with no message.
     */
    private void loadSongList() {
        mDialog = GlobalData.ShowLoading(getActivity());
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Sends the stored user id and unique id along with the device identifier, which is null
        // if it was never read.
        Call<SongList> cal = apiInterface.getSongList(SaveSharedPreference.getUserid(getActivity()), SaveSharedPreference.getUniqueid(getActivity()), strIMEINumber);

        cal.enqueue(new Callback<SongList>() {

            @Override
            public void onResponse(Call<SongList> call, Response<SongList> response) {

                GlobalData.HideDialog(mDialog);
                if (response.body() != null) {
                    if (response.body().status.equals("1")) {

                        songAdapter = new SongAdapter(response.body().data, new SongAdapter.OnSongItemClickListener() {
                            @Override
                            public void onSongClick(int position) {

                            }

                            @Override
                            public void onSongUse(int position) {
                                // Only the MP3 URL and the name are passed on; the image argument
                                // is always empty here.
                                openCameraBySongID(getActivity(), response.body().data.get(position).mp3, "", response.body().data.get(position).name);

                            }
                        });
                        // The layout manager is attached only on success, so the RecyclerView has
                        // none until a valid list arrives.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        rl_view.setLayoutManager(layoutManager);
                        rl_view.setItemAnimator(new DefaultItemAnimator());
                        rl_view.setAdapter(songAdapter);

                    }
                }
            }

            @Override
            public void onFailure(Call<SongList> call, Throwable t) {
                // A failed call is only logged; the dialog is hidden and the list stays empty.
                Log.e("TAG", t.toString());
                GlobalData.HideDialog(mDialog);
            }
        });
    }


    /**
     * Returns the telephony device ID, or the Android ID when that is null or empty.
     */
    public String getDeviceIMEI() {
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String deviceUniqueIdentifier = null;
        if (null != telephonyManager) {
            try {
                // Without READ_PHONE_STATE this throws SecurityException, which is logged and
                // leaves the value null so the fallback below applies.
                deviceUniqueIdentifier = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                Log.e("TAG", e.toString());
            }
        }
        // Fall back to the Android ID when no device ID is available
        if (null == deviceUniqueIdentifier || 0 == deviceUniqueIdentifier.length()) {
            deviceUniqueIdentifier = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceUniqueIdentifier;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The list is loaded whether or not the permission was granted, as long as a network is
        // available; only the device identifier depends on the grant.
        switch (requestCode) {
            case REQUEST_PHONE_STATE_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    strIMEINumber = getDeviceIMEI();
                }
                if (Utility.isNetwork(getActivity())) {
                    loadSongList();
                }
                break;
        }
    }

    private void requestPermission() {
        // From API 23 on, the permission is asked for at run time and the answer arrives later in
        // onRequestPermissionsResult. Earlier versions grant it at install, so the ID is read
        // immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE_PERMISSION);
        } else {
            strIMEINumber = getDeviceIMEI();
        }
    }

    public void showInputMethod(View targetView) {
        // Flag 0 asks for the keyboard without the implicit or forced flags.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(targetView, 0);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Lowercased with the default locale; ignored until loadSongList has built the adapter.
        if (songAdapter != null)
            songAdapter.filter(newText.toLowerCase(Locale.getDefault()));
        return true;
    }

    /**
     * Requires an attached activity; it returns the path as the "mAudioPath" extra with RESULT_OK
     * and finishes the activity.
     */
    public void SendResult(String mAudioPath) {
        Intent i = new Intent();
        i.putExtra("mAudioPath", mAudioPath);
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }

    public void openCameraBySongID(final Activity context, final String audioUrl, final String image, final String songName) {
        // These three GlobalData calls run before the download-status check, so they also run when
        // a download is merely resumed or already running.
        GlobalData.fileDelete(context);
        GlobalData.TmpSaveGallery(context);
        GlobalData.CopyWatermarkFromAssets(context);

        // The folder is the external storage root plus the app name; mkdirs is harmless when it
        // already exists, and its result is ignored.
        String extr = Environment.getExternalStorageDirectory().toString();
        File myImages = new File(extr + "/" + context.getString(R.string.app_name));
        myImages.mkdirs();
        GlobalData.songName = songName;

        final String songFolderPath = String.valueOf(myImages);
        // Every song downloads to the same fixed name, so each new download targets the file left
        // by the previous one.
        final String mAudioPath = songFolderPath + "/" + "downloaded_audio" + ".mp3";
        // The completion check below reads mAudioPath, so it finds the file only when GetFileName
        // yields that path's last name part.
        final String fileName = GlobalData.GetFileName(mAudioPath, true);

        // If the last download is RUNNING, the call does nothing more. If it is PAUSED, it is
        // resumed without a new dialog. Any other status starts a fresh download.
        if (Status.RUNNING != PRDownloader.getStatus(downloadId)) {
            if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
                PRDownloader.resume(downloadId);
                return;
            }

            LogUtil.e("TAG", "Song Download URL==>" + audioUrl);
            // This progress dialog is local to the call and is hidden only in the complete or
            // error callbacks.
            final Dialog mDialog = GlobalData.ShowProgress(context);
            // The new id overwrites the static field, so the next call checks this download's
            // status.
            downloadId = PRDownloader.download(audioUrl, songFolderPath, fileName)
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
                            // Progress callbacks are moved to the UI thread before GlobalData's
                            // progress display is updated.
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An unknown or zero total would make the division below fail,
                                    // so those updates are skipped.
                                    if (progress.totalBytes <= 0) {
                                        return;
                                    }
                                    // Long arithmetic, e.g. 2,500,000 of 5,000,000 bytes gives
                                    // 250,000,000 / 5,000,000 = 50 percent.
                                    long per = (progress.currentBytes * 100) / progress.totalBytes;
                                    LogUtil.w("DownloadVideo", "Percent : " + per + "%");
                                    GlobalData.SetProgress((int) per);
                                }
                            });
                        }
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            GlobalData.HideDialog(mDialog);
                            LogUtil.e("DownloadVideo", "Download Complete Successfully");
                            File mFile = new File(mAudioPath);

                            // Only an existing, non-empty file produces a result; otherwise the
                            // dialog closes and the activity stays open.
                            if (mFile.exists() && mFile.length() > 0) {
                                SongData mSongData = new SongData();
                                mSongData.setSongTitle(songName);
                                mSongData.setSongData(mAudioPath);
                                // The duration from FileUtils is narrowed to int for SongData.
                                mSongData.setSongDuration((int) FileUtils.getDurationFromFilePath(context, mAudioPath));
                                Log.e("Taggss", (int) FileUtils.getDurationFromFilePath(context, mAudioPath) + "");
                                GlobalData.mSongData = mSongData;
                                // GlobalData.mSongData is set first, because SendResult finishes
                                // the activity.
                                SendResult(mAudioPath);
                            }
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            GlobalData.HideDialog(mDialog);
                            NavitageUtil.downloadId = 0;
                            Toast.makeText(context, "Song downloading fail", Toast.LENGTH_LONG).show();
                            LogUtil.w("DownloadVideo", "Download Video Error : " + error + "\t" + audioUrl);
                            // The target here is the downloaded audio file inside
                            // songFolderPath; the logged value shows whether it was removed.
                            File mFile = new File(songFolderPath, fileName);
                            Log.v("DownloadVideo", "mFile PAth : " + mFile.getAbsolutePath());
                            if (mFile.exists()) {
                                Log.v("DownloadVideo", "deleted: " + mFile.delete());
                            }
                        }
                    });


        }
    }


}
