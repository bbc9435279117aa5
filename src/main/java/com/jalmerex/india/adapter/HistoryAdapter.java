/*
 * Shows saved search terms, read once in the constructor from TinyDB under the key "mHistoryList",
 * each row with a delete icon. A delete removes the term from the in-memory list, refreshes every
 * row and writes the shortened list back under the same key, so the stored history follows each
 * deletion. The list field is public; changes made to it from outside are neither saved nor shown
 * until the caller saves it and notifies the adapter.
 */
package com.jalmerex.india.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmerex.india.R;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.TinyDB;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<String> mSearchHistory;
    public TinyDB mTinyDB;
    private Activity mActivity;

    public HistoryAdapter(Activity activity) {
        this.mActivity = activity;
        mTinyDB = new TinyDB(mActivity);
        mSearchHistory = mTinyDB.getListString("mHistoryList");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SimplePlayerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_search_history, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SimplePlayerViewHolder searchHolder = (SimplePlayerViewHolder) holder;
        searchHolder.txtHistory.setText(mSearchHistory.get(position));

        searchHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.w("HistoryAdapter", "position : " + position + "\tmSearchHistory.size(): " + mSearchHistory.size());
                // The position is the one captured at bind time. notifyDataSetChanged rebinds
                // every row afterwards, so each remaining delete listener captures its new index.
                mSearchHistory.remove(position);
                notifyDataSetChanged();
                // The whole list is saved after each removal, replacing what was stored under
                // "mHistoryList".
                mTinyDB.putListString("mHistoryList", mSearchHistory);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSearchHistory.size();
    }

    public class SimplePlayerViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txtHistory;
        AppCompatImageView imgDelete;
        LinearLayout layoutItem;

        SimplePlayerViewHolder(View itemView) {
            super(itemView);
            layoutItem = (LinearLayout) itemView.findViewById(R.id.layoutItem);
            txtHistory = (AppCompatTextView) itemView.findViewById(R.id.txtHistory);
            imgDelete = (AppCompatImageView) itemView.findViewById(R.id.imgDelete);
        }
    }
}
