/*
 * Lists the device's audio tracks in a searchable list, plays a tapped track as a looping preview,
 * and returns the chosen track's file path to the calling activity. On create, a background task
 * queries MediaStore, and its result goes to GetSongData, which builds the adapter. Adapter
 * callbacks either toggle playback through one shared MediaPlayer or finish with a result. The
 * player is stopped on pause and released on destroy, so every player helper first checks it for
 * null.
 */
package com.jalmerex.india.Camera;

import android.content.ContentResolver;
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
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

public class SongActivity extends BaseActivity implements SearchView.OnQueryTextListener {
    private SongAdapter mAdapterSong;
    /**
     * The single player shared by every row; it is set to null in onDestroy, after which the
     * playback helpers do nothing.
     */
    private MediaPlayer mPlayer = new MediaPlayer();
    @BindView(R.id.layoutData)
    LinearLayout layoutData;
    @BindView(R.id.listSong)
    RecyclerView listSong;
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.txtNoSong)
    TextView txtNoSong;
    /**
     * Adapter position of the row now playing, or -1 when nothing is playing or playback was
     * paused.
     */
    private int CurrentPos = -1;
    public ArrayList<SongData> mSongList = new ArrayList<>();
    private int tempPrevPos = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song);
        ButterKnife.bind(this);
        listSong.setLayoutManager(new LinearLayoutManager(this));
        listSong.setHasFixedSize(true);
        InitSearchView();
        // Loads the song list off the main thread; the list and adapter stay empty until
        // onPostExecute hands the result to GetSongData.
        new GetSongList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        LinearLayout mLlClose = bindViews(R.id.ll_close);
        mLlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Replaces the current list with the loaded one. An empty result hides the list area and shows
     * the no-song text, and in that case no adapter is created.
     */
    public void GetSongData(ArrayList<SongData> mSongLists) {
        mSongList = mSongLists;
        if (mSongList.size() == 0) {
            layoutData.setVisibility(View.GONE);
            txtNoSong.setVisibility(View.VISIBLE);
        } else {
            mAdapterSong = new SongAdapter(this, mSongList,
                    new SongAdapter.OnSongItemClickListener() {
                        @Override
                        public void onSongClick(int pos) {
                            // Both callbacks read mSongList by adapter position, so the adapter
                            // must report positions into this same list.
                            StartPlayer(mSongList.get(pos).getSongData(), pos);
                        }

                        @Override
                        public void onSongUse(int pos) {
                            // The chosen SongData is stored globally before the activity finishes,
                            // and only its file path goes back through the result intent.
                            GlobalData.mSongData = mSongList.get(pos);
                            SendResult(mSongList.get(pos).getSongData());
                        }
                    });
            listSong.setAdapter(mAdapterSong);
            mAdapterSong.notifyDataSetChanged();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtil.e("MediaPlayer", "Prepare Complete...");
                }
            });
        }
    }

    /**
     * Toggles playback for a row. Tapping the playing row pauses it and clears CurrentPos. Any
     * other tap restarts from the beginning. For example, tap row 2 and it plays with CurrentPos
     * 2; tap row 2 again and it pauses with CurrentPos -1; tap row 2 once more and ResetPlayer
     * plays it from the start.
     */
    public void StartPlayer(String path, int pos) {
        if (mPlayer == null) return;
        if (mPlayer.isPlaying() && CurrentPos == pos) {
            LogUtil.e("MediaPlayer", "Pause..");
            mPlayer.pause();
            CurrentPos = -1;
        } else {
            LogUtil.e("MediaPlayer", "Start..");
            CurrentPos = pos;
            ResetPlayer(path);
        }
    }

    /**
     * Calls reset so the player returns to idle before setDataSource. Without it, loading a new
     * path after earlier playback or a stop would be rejected. Preparation is synchronous, so
     * playback begins once this returns. On IOException only the stack trace is printed and
     * nothing plays.
     */
    private void ResetPlayer(String path) {
        if (mPlayer != null) {
            LogUtil.e("MediaPlayer", "ResetPlayer..\t" + path);
            mPlayer.reset();
            try {
                mPlayer.setDataSource(path);
                mPlayer.setLooping(true);
                mPlayer.prepare();
                mPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void StopPlayer() {
        if (mPlayer != null) {
            LogUtil.e("MediaPlayer", "StopPlayer..");
            mPlayer.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and then releases the player. Nulling it makes later calls to the helpers skip it.
        StopPlayer();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is only stopped here, not released; the next tap works because ResetPlayer
        // resets it before loading.
        StopPlayer();
    }


    @Override
    public void onBackPressed() {
        // A first back press while the search is expanded collapses it; only a press with the
        // search iconified leaves the activity.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            if (mAdapterSong!=null){
                mAdapterSong.notifyDataSetChanged();
            }
            LogUtil.e("onBackPressed", " Clear Text.......");
        } else {
            LogUtil.e("onBackPressed", " Back.........");
            super.onBackPressed();
            finish();
        }
    }

    private void InitSearchView() {
        searchView.setOnQueryTextListener(this);
        final EditText mSearchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchView.findViewById(R.id.search_plate).setBackgroundColor(Color.TRANSPARENT);
        mSearchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        mSearchEditText.setTextColor(ContextCompat.getColor(this, R.color.black));
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);

        // The close button clears any typed query. When the query is already empty, it acts like a
        // back press and collapses the search.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mSearchEditText.getText().toString().equals("")) {
                    searchView.setQuery("", false);
                } else {
                    onBackPressed();
                }

            }
        });
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    showInputMethod(view.findFocus());
                }
            }
        });

        // Made non-focusable and the keyboard hidden so that the keyboard does not open on its own
        // when the screen appears.
        searchView.setFocusable(false);
        GlobalData.hideKeyboard(this);
    }

    public void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to SearchView, because filtering already happens
        // on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The adapter only exists once songs have been loaded
        if (mAdapterSong != null) {
            // The query is lowercased with the default locale before it reaches the adapter's
            // filter.
            mAdapterSong.filter(newText.toLowerCase(Locale.getDefault()));
        }
        return true;
    }

    private class GetSongList extends AsyncTask<Void, Void, ArrayList<SongData>> {
        @Override
        public void onPreExecute() {
            // The loading dialog shown here is hidden in onPostExecute, after the list has been
            // delivered.
            mDialog = GlobalData.ShowLoading(SongActivity.this);
            LogUtil.d("SongData", "Preogress.. Showwww");
        }

        @Override
        public ArrayList<SongData> doInBackground(Void... voids) {
            ArrayList<SongData> mSong = new ArrayList<SongData>();
            ContentResolver resolver = getContentResolver();
            // Sorted by is_music ascending, then by _id descending.
            Cursor cu = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "is_music,_id DESC");
            if (cu != null) {
                while (cu.moveToNext()) {
                    SongData mSongData = new SongData();
                    // Each row is read inside its own try, so a row with a missing column or bad
                    // value is logged and skipped while the other rows are still read.
                    try {
                        int indexDuration = cu.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
                        int songDuration = cu.getInt(indexDuration);

                        int indexTitle = cu.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                        String songTitle = cu.getString(indexTitle);

                        int indexData = cu.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                        String songData = cu.getString(indexData);

                        int albumIdIndex = cu.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
                        int albumId = cu.getInt(albumIdIndex);
                        // The album art URI is built from the album id, not read from a column.
                        Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);

                        int indexSongId = cu.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                        String songId = cu.getString(indexSongId);
                        int indexSongArtist = cu.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                        String songArtist = cu.getString(indexSongArtist);

                        mSongData.setSongId(songId);
                        mSongData.setSongTitle(songTitle);
                        mSongData.setSongArtist(songArtist);
                        mSongData.setSongData(songData);
                        mSongData.setSongDuration(songDuration);
                        mSongData.setSongUri(uri);
                        LogUtil.e("SongData", songData + " == " + uri.toString());
                        // When the title contains a dash and the artist is empty, the artist is
                        // filled with the text before the first dash.
                        if (mSongData.getSongTitle().contains("-")){
                            String[] s=mSongData.getSongTitle().split("-");
                            if (TextUtils.isEmpty(mSongData.getSongArtist()))
                            mSongData.setSongArtist(s[0]);
                            if (TextUtils.isEmpty(mSongData.getSongTitle()))
                            mSongData.setSongTitle(s[1]);
                        }
                        // MediaStore durations are in milliseconds, so only tracks longer than
                        // five seconds are kept; a 4,000 ms clip is dropped.
                        if (mSongData.getSongDuration() > 5_000)
                            mSong.add(mSongData);


                    } catch (Throwable e) {
                        LogUtil.e("GetSongList", "Exception Error : " + e.getMessage());
                    }
                }
                cu.close();
            }
            return mSong;
        }

        @Override
        public void onPostExecute(ArrayList<SongData> songData) {
            GetSongData(songData);
            LogUtil.d("SongData", "Preogress.. Hidee");
            GlobalData.HideDialog(mDialog);
        }
    }

    /**
     * Returns RESULT_OK with the path under the key "mAudioPath" and closes the activity.
     */
    public void SendResult(String AudioPath) {
        Intent intent = new Intent();
        intent.putExtra("mAudioPath", AudioPath);
        setResult(RESULT_OK, intent);
        finish();
    }
}
