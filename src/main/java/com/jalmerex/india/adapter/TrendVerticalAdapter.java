/*
 * Lists trending hashtag groups vertically, each row showing the group's tag and a nested
 * horizontal list of that group's videos. Each inner list is one group, and its first element
 * supplies the tag name for the header text, the header click and the nested
 * TrendHorizontalAdapter.
 */
package com.jalmerex.india.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmerex.india.R;
import com.jalmerex.india.model.Trending;
import com.jalmerex.india.util.NavitageUtil;

import java.util.List;

public class TrendVerticalAdapter extends RecyclerView.Adapter<TrendVerticalAdapter.ItemRowHolder> {
    public Activity mActivity;
    /**
     * Every inner list must hold at least one item, because binding reads element 0 for the tag
     * name and items.get(0) throws on an empty list.
     */
    private List<List<Trending.Datum>> mTrendingList;

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView txtHashtag, txtUsed;
        public RecyclerView rvHorizontalList;
        public LinearLayout layoutHashTag;

        private ItemRowHolder(View view) {
            super(view);
            this.layoutHashTag = view.findViewById(R.id.layoutHashTag);
            this.txtHashtag = view.findViewById(R.id.txtHashtag);
            this.txtUsed = view.findViewById(R.id.txtUsed);
            this.rvHorizontalList = view.findViewById(R.id.rvHorizontalList);
        }
    }

    public TrendVerticalAdapter(Activity activity, List<List<Trending.Datum>> mTrendingList) {
        this.mTrendingList = mTrendingList;
        this.mActivity = activity;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the root view's layout params from the XML are not
        // applied.
        return new ItemRowHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_trend_vertical_item, null));
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder itemRowHolder, int i) {
        final List<Trending.Datum> items = this.mTrendingList.get(i);
        itemRowHolder.txtHashtag.setText((items.get(0)).wordName);
        itemRowHolder.layoutHashTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavitageUtil.openTagSoundActiivty(mActivity,(items.get(0)).wordName,true,"");
            }
        });

        // A fresh horizontal adapter is built on every bind, so a recycled row swaps in the new
        // group's data and drops the previous one.
        TrendHorizontalAdapter itemListDataAdapter = new TrendHorizontalAdapter(mActivity, items, (items.get(0)).wordName);
        // Fixed size lets the inner list skip re-measuring itself when its contents change, and
        // the horizontal LinearLayoutManager lays thumbnails out left to right.
        itemRowHolder.rvHorizontalList.setHasFixedSize(true);
        itemRowHolder.rvHorizontalList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        itemRowHolder.rvHorizontalList.setAdapter(itemListDataAdapter);
        // Turns off nested scrolling for the inner list.
        itemRowHolder.rvHorizontalList.setNestedScrollingEnabled(false);
    }

    @Override
    public int getItemCount() {
        // A null outer list yields no rows.
        return (null != this.mTrendingList ? this.mTrendingList.size() : 0);
    }
}
