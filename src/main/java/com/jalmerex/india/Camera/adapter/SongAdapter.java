/*
 * Lists songs in a RecyclerView with title, artist, duration and cover art, and lets one row at a
 * time be expanded with a playing animation and a "use" button. mSongList is the list passed by
 * the caller and is what the rows show, while mSearchList is a copy of its contents taken at
 * construction. filter rebuilds mSongList in place from that copy and keeps the expanded song
 * expanded if it still matches. Row taps and "use" taps are forwarded by position to the
 * OnSongItemClickListener.
 */
package com.jalmerex.india.Camera.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalmerex.india.R;
import com.jalmerex.india.helper.FileUtils;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.model.SongData;

import java.util.ArrayList;
import java.util.Locale;

public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mActivity;
    private ArrayList<SongData> mSongList;
    /**
     * Full song set copied at construction; filter always rebuilds from it, so songs added to the
     * caller's list later are not part of later searches.
     */
    private ArrayList<SongData> mSearchList;
    /**
     * Position of the expanded row in the current, possibly filtered, list, or -1 when none is
     * expanded.
     */
    public int mCurrentPos = -1;
    private int mPrevPos = -1;
    public OnSongItemClickListener onSongItemClickListener;

    public interface OnSongItemClickListener {

        void onSongClick(int position);

        void onSongUse(int position);
    }

    public SongAdapter(Context mActivity, ArrayList<SongData> mSongList, OnSongItemClickListener onSongItemClickListener) {
        this.mActivity = mActivity;
        this.mSongList = mSongList;
        this.onSongItemClickListener = onSongItemClickListener;

        mSearchList = new ArrayList<>();
        mSearchList.addAll(mSongList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        return getViewHolder(parent, layoutInflater);
    }

    // create ViewHolder
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        return new SongListHolder(inflater.inflate(R.layout.item_song_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SongData item = mSongList.get(position);

        SongListHolder songListHolder = (SongListHolder) holder;
        songListHolder.txtSongName.setText(item.getSongTitle());
        songListHolder.txtSongArtist.setText(item.getSongArtist());
        // The duration is divided by 1000 with integer division before being formatted for
        // display.
        songListHolder.txtSongDuration.setText(FileUtils.makeShortTimeString(mActivity, item.getSongDuration() / 1000));

        // Only the expanded row shows the music animation and the "use" button.
        if (position == mCurrentPos) {
            songListHolder.animMusic.setVisibility(View.VISIBLE);
            songListHolder.btnUse.setVisibility(View.VISIBLE);
        } else {
            songListHolder.animMusic.setVisibility(View.GONE);
            songListHolder.btnUse.setVisibility(View.GONE);
        }

        Glide.with(mActivity).load(item.getSongUri()).centerCrop().thumbnail(0.7f)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LogUtil.d("GlideLoad", "onLoadFailed() " + e.getMessage());
                        songListHolder.txtFirstLetter.setVisibility(View.VISIBLE);
                        songListHolder.imgSongArt.setVisibility(View.GONE);
                        songListHolder.txtFirstLetter.setText(String.valueOf(item.getSongTitle().charAt(0)).toUpperCase());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LogUtil.d("GlideLoad", "onResourceReady() *********");
                        // A loaded cover hides the letter placeholder again, which matters when a
                        // recycled holder previously showed it.
                        songListHolder.txtFirstLetter.setVisibility(View.GONE);
                        songListHolder.imgSongArt.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(songListHolder.imgSongArt);

        songListHolder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap changes nothing, including the expanded row.
                if (onSongItemClickListener != null) {
                    onSongItemClickListener.onSongClick(position);

                    // Tapping the expanded row collapses it; tapping another row expands it and
                    // redraws both the new and the previously expanded rows.
                    if (mCurrentPos == position) {
                        mCurrentPos = -1;
                        if (position >= 0) {
                            notifyItemChanged(position);
                        }
                    } else {
                        int prevPos = mCurrentPos;
                        mCurrentPos = position;

                        if (mCurrentPos >= 0) {
                            notifyItemChanged(mCurrentPos);
                        }
                        if (prevPos >= 0) {
                            notifyItemChanged(prevPos);
                        }
                    }
                }
            }
        });

        songListHolder.btnUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSongItemClickListener != null) {
                    onSongItemClickListener.onSongUse(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mSongList.size();
    }

    public class SongListHolder extends RecyclerView.ViewHolder {
        ImageView imgSongArt;
        TextView txtFirstLetter, txtSongName, txtSongArtist, txtSongDuration, btnUse;
        CardView layoutMain;
        LottieAnimationView animMusic;

        SongListHolder(View itemView) {
            super(itemView);

            imgSongArt = itemView.findViewById(R.id.imgSongArt);
            txtFirstLetter = itemView.findViewById(R.id.txtFirstLetter);
            txtSongName = itemView.findViewById(R.id.txtSongName);
            txtSongArtist = itemView.findViewById(R.id.txtSongArtist);
            txtSongDuration = itemView.findViewById(R.id.txtSongDuration);
            btnUse = itemView.findViewById(R.id.btnUse);
            layoutMain = itemView.findViewById(R.id.layoutMain);
            animMusic = itemView.findViewById(R.id.animMusic);
        }
    }

    /**
     * Filters by a case-insensitive substring match on title or artist, using the default locale;
     * an empty query restores the full set.
     */
    public void filter(String query) {
        query = query.toLowerCase(Locale.getDefault());
        // The expanded song is remembered by object before the list is cleared, so its new index
        // can be found afterwards.
        SongData selected = (mCurrentPos >= 0 && mCurrentPos < mSongList.size()) ? mSongList.get(mCurrentPos) : null;

        // This clears the list passed to the constructor, so the caller's list holds only the
        // matches afterwards.
        mSongList.clear();

        if (query.length() == 0) {
            mSongList.addAll(mSearchList);
        } else {
            for (SongData songObject : mSearchList) {
                if (songObject.getSongTitle().toLowerCase(Locale.getDefault()).contains(query) || songObject.getSongArtist().toLowerCase(Locale.getDefault()).contains(query)) {
                    mSongList.add(songObject);
                }
            }
        }

        // The expanded row follows its song, for example from index 3 to 0 when it is the only
        // match, and becomes -1 when the song is filtered out.
        mCurrentPos = selected == null ? -1 : mSongList.indexOf(selected);
        notifyDataSetChanged();
    }
}
