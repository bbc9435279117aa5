/*
 * Lists audio tracks from the device's MediaStore, previews them with one shared MediaPlayer, and
 * hands the chosen track's file path back to the hosting activity. onCreateView binds the views
 * and starts GetSongList on the thread pool. Its background query builds SongData items, and
 * onPostExecute passes them to GetSongData, which either shows the empty-state text or installs a
 * SongAdapter whose callbacks drive StartPlayer or SendResult. Typing in the SearchView filters
 * that adapter. Playback stops in onPause, and the player is released in onDestroy, after which
 * every player method returns early.
 */
package com.jalmerex.india.frg;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmerex.india.Camera.adapter.SongAdapter;
import com.jalmerex.india.R;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.model.SongData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements the query-text listener so the SearchView set up in InitSearchView reports each edit
 * straight to onQueryTextChange.
 */
public class LocalSongFragment extends Fragment implements SearchView.OnQueryTextListener {
    /**
     * Filled by ButterKnife.bind in onCreateView; GetSongData hides this container when the scan
     * finds no tracks.
     */
    @BindView(R.id.layoutData)
    LinearLayout layoutData;
    /**
     * Hidden by default in the layout's use here; GetSongData makes it visible only for an empty
     * result.
     */
    @BindView(R.id.txtNoSong)
    TextView txtNoSong;
    /**
     * Index of the item whose preview is playing, or -1 when none is; StartPlayer compares it with
     * the tapped position to choose between pausing and restarting.
     */
    private int CurrentPos = -1;
    /**
     * One player instance serves every preview; it is reset before each new source and is
     * released when the fragment is destroyed.
     */
    private MediaPlayer mPlayer = new MediaPlayer();
    /**
     * Replaced as a whole by GetSongData with the task's result; the adapter callbacks index into
     * this list by the position they receive.
     */
    public ArrayList<SongData> mSongList = new ArrayList<>();
    private int tempPrevPos = -1;
    private SongAdapter mAdapterSong;
    RecyclerView listSong;
    SearchView searchView;
    Dialog mDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.local_song_fragment, container, false);
        // Must run before GetSongData, which writes to layoutData and txtNoSong.
        ButterKnife.bind(this, view);
        inView(view);
        return view;
    }

    private void inView(View view) {
        listSong = (RecyclerView) view.findViewById(R.id.listSong);
        ButterKnife.bind(getActivity());
        listSong.setLayoutManager(new LinearLayoutManager(getActivity()));
        listSong.setHasFixedSize(true);
        InitSearchView(view);
        // The MediaStore query runs off the main thread; the result comes back on the UI thread
        // through onPostExecute.
        new GetSongList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * On an empty list it swaps the list area for the no-song text and returns before creating an
     * adapter, so mAdapterSong stays null and the search and back handlers skip their adapter
     * calls.
     */
    public void GetSongData(ArrayList<SongData> mSongList) {
        this.mSongList = mSongList;
        if (this.mSongList.size() == 0) {
            layoutData.setVisibility(View.GONE);
            txtNoSong.setVisibility(View.VISIBLE);
            return;
        }
        mAdapterSong = new SongAdapter(getActivity(), mSongList, new SongAdapter.OnSongItemClickListener() {
            @Override
            public void onSongClick(int position) {
                // Passes the track's file path, taken from the DATA column, along with the
                // position so StartPlayer can track which item is playing.
                StartPlayer(LocalSongFragment.this.mSongList.get(position).getSongData(), position);
            }

            @Override
            public void onSongUse(int position) {
                // The whole SongData goes into GlobalData before SendResult finishes the activity,
                // so title and duration travel with the path.
                GlobalData.mSongData = LocalSongFragment.this.mSongList.get(position);
                SendResult(LocalSongFragment.this.mSongList.get(position).getSongData());
            }
        });
        listSong.setAdapter(mAdapterSong);
        mAdapterSong.notifyDataSetChanged();
        // The listener only logs; ResetPlayer uses the blocking prepare() and starts playback
        // itself right after it.
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LogUtil.e("MediaPlayer", "Prepare Complete...");
            }
        });
    }

    /**
     * For example, tapping item 3 while nothing plays sets CurrentPos to 3 and loads it. Tapping 3
     * again pauses it and sets -1. A third tap goes through ResetPlayer and restarts from the
     * beginning. Tapping 5 while 3 plays switches to 5.
     */
    public void StartPlayer(String mAudioPath, int pos) {
        if (mPlayer == null)
            return;
        // Tapping the song that is already playing pauses it
        if (mPlayer.isPlaying() && CurrentPos == pos) {
            LogUtil.e("MediaPlayer", "Pause..");
            mPlayer.pause();
            CurrentPos = -1;
        } else {
            LogUtil.e("MediaPlayer", "Start..");
            CurrentPos = pos;
            ResetPlayer(mAudioPath);
        }
    }

    private void ResetPlayer(String audioPath) {
        if (mPlayer == null)
            return;
        LogUtil.e("MediaPlayer", "ResetPlayer..\t" + audioPath);
        // reset returns the player to the idle state, so setDataSource is allowed whatever state
        // the previous preview left it in.
        mPlayer.reset();
        try {
            mPlayer.setDataSource(audioPath);
            mPlayer.setLooping(true);
            // prepare() blocks the calling UI thread until the source is ready. An IOException is
            // only logged, and CurrentPos keeps the new position anyway.
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * After stop, isPlaying is false, so the next tap always goes through ResetPlayer rather than
     * the pause branch.
     */
    private void StopPlayer() {
        if (mPlayer == null)
            return;
        LogUtil.e("MediaPlayer", "StopPlayer..");
        mPlayer.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StopPlayer();
        // Releasing frees the native player, and nulling the field makes StartPlayer, ResetPlayer
        // and StopPlayer return early from then on.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StopPlayer();
    }

    /**
     * Shows the loading dialog, scans external audio in the background, then fills the list and
     * hides the dialog on the UI thread.
     */
    private class GetSongList extends AsyncTask<Void, Void, ArrayList<SongData>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = GlobalData.ShowLoading(getActivity());
            LogUtil.d("SongData", "Preogress.. Showwww");
        }

        @Override
        protected ArrayList<SongData> doInBackground(Void... params) {
            ArrayList<SongData> mSongList = new ArrayList<SongData>();
            // A null projection returns every column, so each getColumnIndexOrThrow below finds
            // its column.
            String[] projection = null;
            // Rows sort by IS_MUSIC ascending, then by highest _ID first within each group.
            String order = MediaStore.Audio.Media.IS_MUSIC + "," + MediaStore.Audio.Media._ID + " DESC";
            Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, order);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SongData mSongData = new SongData();
                    // A row with a missing column throws from getColumnIndexOrThrow; the catch
                    // logs it and skips only that row, and the loop continues.
                    try {
                        int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                        String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                        int albumId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                        Uri uri = ContentUris.withAppendedId(sArtworkUri, albumId);

                        mSongData.setSongId(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
                        mSongData.setSongTitle(title);
                        mSongData.setSongArtist(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
                        mSongData.setSongData(data);
                        mSongData.setSongDuration(duration);
                        mSongData.setSongUri(uri);

                        LogUtil.e("SongData", data + " == " + uri.toString());
                        // Titles like "Artist-Title" fill in missing artist or title
                        if (mSongData.getSongTitle().contains("-")) {
                            // divide[0] is the text before the first hyphen, e.g. "Band-Tune"
                            // supplies "Band" when the artist is empty.
                            String[] divide = mSongData.getSongTitle().split("-");
                            if (TextUtils.isEmpty(mSongData.getSongArtist()))
                                mSongData.setSongArtist(divide[0]);
                            if (TextUtils.isEmpty(mSongData.getSongTitle()))
                                mSongData.setSongTitle(divide[1]);
                        }
                        // Only tracks longer than five seconds are listed
                        if (mSongData.getSongDuration() > 5000)
                            mSongList.add(mSongData);
                    } catch (Throwable mThrowable) {
                        LogUtil.e("GetSongList", "Exception Error : " + mThrowable.getMessage());
                    }
                }
                // Because the per-row catch keeps exceptions inside the loop, the cursor is always
                // closed once iteration ends.
                cursor.close();
            }
            return mSongList;
        }

        @Override
        protected void onPostExecute(ArrayList<SongData> songDatas) {
            super.onPostExecute(songDatas);
            // The list or the empty state is put in place before the loading dialog disappears.
            GetSongData(songDatas);
            LogUtil.d("SongData", "Preogress.. Hidee");
            GlobalData.HideDialog(mDialog);
        }
    }

    /**
     * When the search field is expanded, it collapses it and refreshes the adapter; otherwise it
     * only logs and takes no action.
     */
    public void onBackPressed() {
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            if (mAdapterSong != null)
                mAdapterSong.notifyDataSetChanged();
            LogUtil.e("onBackPressed", " Clear Text.......");
            return;
        }
        LogUtil.e("onBackPressed", " Back.........");
    }

    /**
     * Reaches into appcompat's internal SearchView ids to restyle the text field and plate.
     * Replacing the close button's click listener means a tap collapses the search only when the
     * field is already empty.
     */
    private void InitSearchView(View view) {
        searchView = (SearchView) view.findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);
        final EditText mSearchEditText = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        View search_plate = searchView.findViewById(androidx.appcompat.R.id.search_plate);
        search_plate.setBackgroundColor(Color.TRANSPARENT);
        mSearchEditText.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        mSearchEditText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        ImageView searchClose = (ImageView) searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        searchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSearchEditText.getText().toString().equals("")) {
                    onBackPressed();
                }
            }
        });
        // Whenever the query field gains focus, the soft keyboard is requested for the focused
        // child view.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showInputMethod(v.findFocus());
                }
            }
        });
        // Making the SearchView unfocusable and hiding the keyboard keeps the keyboard closed when
        // the screen first appears.
        searchView.setFocusable(false);
        GlobalData.hideKeyboard(getActivity());

    }

    public void showInputMethod(View targetView) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(targetView, 0);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The text is lowercased with the default locale before filtering; input typed before the
        // adapter exists, or when no songs were found, is ignored.
        if (mAdapterSong != null)
            mAdapterSong.filter(newText.toLowerCase(Locale.getDefault()));
        return true;
    }

    /**
     * Needs an attached activity; it sets RESULT_OK with the path under the "mAudioPath" extra and
     * finishes the activity, which also ends this fragment.
     */
    public void SendResult(String mAudioPath) {
        Intent i = new Intent();
        i.putExtra("mAudioPath", mAudioPath);
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }
}
