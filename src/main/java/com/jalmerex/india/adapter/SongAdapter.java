/*
 * Lists songs by name and tracks one selected row, which shows a Use button. The list can be
 * filtered by a case-insensitive substring. A tap on a row calls onSongClick and toggles the
 * selection, refreshing only the rows whose button visibility changes. A tap on Use calls
 * onSongUse. filter rebuilds the shown list from a copy taken in the constructor and clears the
 * selection.
 */
package com.jalmerex.india.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmerex.india.R;
import com.jalmerex.india.model.SongList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.MyViewHolder> {

    /**
     * The caller's list, shown as is. filter clears and refills this same object, so the caller
     * also sees the filtered contents.
     */
    private List<SongList.Datum> moviesList;
    /**
     * Snapshot of every song at construction; filter always rebuilds from it, so songs added to
     * the shown list afterwards are not included.
     */
    private List<SongList.Datum> mSearchList;
    public OnSongItemClickListener onSongItemClickListener;
    /**
     * Index of the selected row, or -1 for none; only that row shows btnUse.
     */
    public int mCurrentPos = -1;

    public interface OnSongItemClickListener {
        void onSongClick(int pos);
        void onSongUse(int pos);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_mp3,btnUse;
        CardView layoutMain;

        public MyViewHolder(View view) {
            super(view);
            txt_mp3 = view.findViewById(R.id.txt_mp3);
            btnUse = view.findViewById(R.id.btnUse);
            layoutMain = view.findViewById(R.id.layoutMain);
        }
    }


    public SongAdapter(List<SongList.Datum> moviesList, final OnSongItemClickListener onSongItemClickListener) {
        this.moviesList = moviesList;
        this.onSongItemClickListener = onSongItemClickListener;
        mSearchList = new ArrayList<>();
        mSearchList.addAll(moviesList);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.song_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String name = moviesList.get(position).name;
        holder.txt_mp3.setText(name);
        if (position==mCurrentPos){
            holder.btnUse.setVisibility(View.VISIBLE);
        }else {
            holder.btnUse.setVisibility(View.GONE);
        }

        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with row 2 selected, tapping row 5 sets mCurrentPos to 5 and refreshes
                // rows 5 and 2. Tapping row 5 again sets it to -1 and refreshes only row 5.
                if (onSongItemClickListener != null) {
                    onSongItemClickListener.onSongClick(position);
                    if (mCurrentPos == position) {
                        mCurrentPos = -1;
                        if (position >= 0) {
                            notifyItemChanged(position);
                        }
                    } else {
                        int previousPos = mCurrentPos;
                        mCurrentPos = position;
                        if (mCurrentPos >= 0) {
                            notifyItemChanged(mCurrentPos);
                        }
                        if (previousPos >= 0) {
                            notifyItemChanged(previousPos);
                        }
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
        // The query and each name are lowercased with the default locale, so matching ignores
        // case. An empty query restores every song.
        charText = charText.toLowerCase(Locale.getDefault());
        moviesList.clear();
        if (charText.length() == 0) {
            moviesList.addAll(mSearchList);
        }
        else {
            for (SongList.Datum model : mSearchList) {
                if (model.name.toLowerCase(Locale.getDefault()).contains(charText)) {
                    moviesList.add(model);
                } else if (model.name.toLowerCase(Locale.getDefault()).contains(charText)) {
                    moviesList.add(model);
                }
            }
        }
        // Positions change after filtering, so the selection is dropped and the whole list is
        // refreshed.
        mCurrentPos = -1;
        notifyDataSetChanged();
    }
}
