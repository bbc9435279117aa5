/*
 * Shows saved sounds as rows with a name, a user name and an image that Glide loads from
 * Utility.VIDEO_URL plus the item's file, and tracks one selected row. Tapping a row reports it
 * through OnSongItemClickListener and toggles the selection, which shows that row's use button;
 * tapping that button reports onSongUse. filter narrows the shown list with a case-insensitive
 * search on mp3_name, while add and addAll grow both the shown list and the search copy.
 */
package com.jalmerex.india.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalmerex.india.R;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.VideoFeed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists saved sounds. moviesList is what the rows show. mSearchList is a copy taken at
 * construction and extended by add(), and filter() rebuilds the shown list from it.
 */
public class SoundSavedAdapter extends RecyclerView.Adapter<SoundSavedAdapter.MyViewHolder> {
    public Context mContext;
    /**
     * The same list object the caller passed in, not a copy, so filter, add and addAll also change
     * the caller's list.
     */
    private List<VideoFeed> moviesList;
    private List<VideoFeed> mSearchList;
    /**
     * Index in moviesList of the selected row, or -1 when no row is selected; only that row shows
     * btnUse.
     */
    public int mCurrentPos = -1;
    public OnSongItemClickListener onSongItemClickListener;

    /**
     * Receives the row position, both for a tap on the row and for a tap on the row's use button.
     */
    public interface OnSongItemClickListener {
        void onSongClick(int songPosition);
        void onSongUse(int songPosition);
    }

    public SoundSavedAdapter(Context mContext, List<VideoFeed> moviesList, OnSongItemClickListener onSongItemClickListener) {
        this.moviesList = moviesList;
        this.onSongItemClickListener = onSongItemClickListener;
        mSearchList = new ArrayList<VideoFeed>();
        mSearchList.addAll(moviesList);
        this.mContext=mContext;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_sound,btnUse,txt_user_name;
        RelativeLayout layoutMain;
        ImageView img_image;
        public MyViewHolder(View view) {
            super(view);
            txt_sound = (TextView) view.findViewById(R.id.txt_sound);
            btnUse = view.findViewById(R.id.btnUse);
            txt_user_name = view.findViewById(R.id.txt_user_name);
            layoutMain = view.findViewById(R.id.layoutMain);
            img_image = view.findViewById(R.id.img_image);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sound_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String movie = moviesList.get(position).mp3_name;
        holder.txt_sound.setText(movie);
        holder.txt_user_name.setText(moviesList.get(position).username);
        Glide.with(mContext).load(Utility.VIDEO_URL+moviesList.get(position).file).into(holder.img_image);
        if (position == mCurrentPos) {
            holder.btnUse.setVisibility(View.VISIBLE);
        } else {
            holder.btnUse.setVisibility(View.GONE);
        }
        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap neither reports anything nor changes the selection.
                if (onSongItemClickListener != null) {
                    onSongItemClickListener.onSongClick(position);

                    // Toggles the selection and rebinds only the rows it affects. Example: with
                    // row 2 selected, tapping row 5 sets mCurrentPos to 5 and rebinds rows 5 and
                    // 2, which moves the button; tapping row 5 again sets -1 and rebinds row 5 to
                    // hide it.
                    if (mCurrentPos == position) {
                        mCurrentPos = -1;
                        if(position>=0)
                            notifyItemChanged(position);
                    } else {
                        int prevPos = mCurrentPos;
                        mCurrentPos = position;
                        if(mCurrentPos>=0)
                            notifyItemChanged(mCurrentPos);
                        if (prevPos >= 0)
                            notifyItemChanged(prevPos);
                    }
                }
            }
        });
        holder.btnUse.setOnClickListener(new View.OnClickListener() {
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
        return moviesList.size();
    }

    public void filter(String charText) {
        // Lowercases the query with the default locale, as each name is lowercased below, so the
        // match ignores case; for example "Rain" matches "summer rain". An empty query restores
        // every saved item, and items whose mp3_name is null never match a non-empty query.
        charText = charText.toLowerCase(Locale.getDefault());
        moviesList.clear();
        if (charText.length() == 0) {
            moviesList.addAll(mSearchList);
        } else {
            for (VideoFeed videoFeed : mSearchList) {
                if (videoFeed.mp3_name != null && videoFeed.mp3_name.toLowerCase(Locale.getDefault()).contains(charText)) {
                    moviesList.add(videoFeed);
                }
            }
        }
        // The whole list may have changed, so the selection is cleared and every row is rebound.
        mCurrentPos = -1;
        notifyDataSetChanged();
    }


    /**
     * Appends to both lists so the item survives later filter calls, then announces the insert at
     * the last shown index.
     */
    public void add(VideoFeed mc) {
        moviesList.add(mc);
        mSearchList.add(mc);
        notifyItemInserted(moviesList.size() - 1);
    }


    /**
     * Adds the items one at a time through add, so each one gets its own insert notification.
     */
    public void addAll(ArrayList<VideoFeed> moveResults) {
        for (VideoFeed result : moveResults) {
            add(result);
        }
    }

}
