/*
 * Shows a list of hashtag names, each row with a use button that is visible only on the row whose
 * index equals mCurrentPos. Rows come from the list passed to the constructor, which is stored as
 * given, so add and addAll append into the caller's own list and notify one insert per element.
 * Callers pick the highlighted row by setting the public mCurrentPos and then rebinding.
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

import com.jalmerex.india.R;
import com.jalmerex.india.model.HashTagData;

import java.util.ArrayList;
import java.util.List;

public class HashtagSavedAdapter extends RecyclerView.Adapter<HashtagSavedAdapter.MyViewHolder> {
    private List<HashTagData.Datum> moviesList;
    public Context mContext;
    /**
     * The default of -1 matches no index, so no button shows at first. Assigning a new value
     * redraws nothing by itself; the old and new rows need a notify call to update their buttons.
     */
    public int mCurrentPos = -1;

    public HashtagSavedAdapter(Context context, List<HashTagData.Datum> moviesList) {
        this.moviesList = moviesList;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hash_tag_saved_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int i) {
        final HashTagData.Datum hashTagModel = moviesList.get(i);


        String wordName = hashTagModel.wordName;

        viewHolder.txt_hash_tag.setText(wordName);



        // With mCurrentPos set to 2, only row 2 shows btnUse; every other row hides it with GONE,
        // so the button takes no space there.
        if (i == mCurrentPos) {
            viewHolder.btnUse.setVisibility(View.VISIBLE);

        } else {
            viewHolder.btnUse.setVisibility(View.GONE);

        }

    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_hash_tag,btnUse;
        public TextView txt_user_name;

        RelativeLayout layoutMain;
        ImageView img_image;

        public MyViewHolder(View view) {
            super(view);
            txt_hash_tag = view.findViewById(R.id.txt_hash_tag);
            btnUse = view.findViewById(R.id.btnUse);
            txt_user_name = view.findViewById(R.id.txt_user_name);
            layoutMain = view.findViewById(R.id.layoutMain);
            img_image = view.findViewById(R.id.img_image);

        }
    }
    public void add(HashTagData.Datum mc) {
        moviesList.add(mc);
        notifyItemInserted(moviesList.size() - 1);
    }

    /**
     * Each element goes through add, so every element sends its own insert notification; an empty
     * list changes nothing.
     */
    public void addAll(ArrayList<HashTagData.Datum> mcList) {
        for (HashTagData.Datum mc : mcList) {
            add(mc);
        }
    }


}
