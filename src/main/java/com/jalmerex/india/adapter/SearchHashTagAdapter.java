/*
 * Shows hashtag search results in a paged RecyclerView. Callers append pages through add or
 * addAll, and each item row reports taps through UserClickListener with its position and data. The
 * last position is view type 1, a loading footer that runs GlobalData.LoadMoreData on its logo
 * image, while isLoadingAdded is true. Every other position is type 0 and binds the hashtag word.
 * The adapter owns its list, and each change goes through add or remove, so RecyclerView receives
 * a matching per-item notification.
 */
package com.jalmerex.india.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmerex.india.R;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.model.HashTagData;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class SearchHashTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    public UserClickListener userClickListener;
    /**
     * Owned by the adapter and starts empty, so getItemCount returns 0 before the first page is
     * added.
     */
    private ArrayList<HashTagData.Datum> mSearachHashList = new ArrayList<>();
    /**
     * While true, the last list entry is drawn as the loading footer rather than as a hashtag row.
     */
    private boolean isLoadingAdded = false;

    public SearchHashTagAdapter(Activity mActivity, UserClickListener userClickListener) {
        this.mActivity = mActivity;
        this.userClickListener = userClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 entries and the flag true, position 4 is type 1 and positions 0 to 3 are
        // type 0. With the flag false, every position is type 0.
        return (position == mSearachHashList.size() - 1 && isLoadingAdded) ? 1 : 0;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // A view type other than 0 or 1 leaves viewHolder null.
        switch (viewType) {
            case 0:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case 1:
                View v1 = inflater.inflate(R.layout.item_more_data, parent, false);
                viewHolder = new LoadingViewHolder(v1);
                break;

        }
        return viewHolder;
    }


    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.row_search_hashtag_list, parent, false);
        viewHolder = new SimplePlayerViewHolder(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                SimplePlayerViewHolder simplePlayerViewHolder = (SimplePlayerViewHolder) holder;
                HashTagData.Datum mSearchHashTag = mSearachHashList.get(position);
                simplePlayerViewHolder.txtHashtag.setText(mSearchHashTag.wordName);
                // The click captures this bind's position and item, so the listener gets the
                // values from the row's most recent bind.
                simplePlayerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userClickListener != null) {
                            userClickListener.onUserClick(position, mSearchHashTag);
                        }
                    }
                });
                break;

            case 1:

                LoadingViewHolder loadingVH = (LoadingViewHolder) holder;
                // The footer row starts the loading indicator on its logo each time it is bound.
                GlobalData.LoadMoreData(mActivity, loadingVH.imgLogo);
                LogUtil.d("LoadingView", "********************************************");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return (mSearachHashList == null) ? 0 : mSearachHashList.size();
    }

    /*
    ----------------------------------------Paging----------------------------------------
     */

    public void add(HashTagData.Datum editHistory) {
        mSearachHashList.add(editHistory);
        // The new entry sits at size minus one, so that is the index reported as inserted.
        notifyItemInserted(mSearachHashList.size() - 1);
    }

    public void addAll(ArrayList<HashTagData.Datum> mCheckList) {
        // Adds items one at a time, so each raises its own insert notification.
        for (HashTagData.Datum editHistory : mCheckList) {
            add(editHistory);
        }
    }

    public void remove(HashTagData.Datum editHistory) {
        // indexOf matches by equals. An item not in the list gives -1 and nothing changes; with
        // duplicates, only the first match is removed.
        int position = mSearachHashList.indexOf(editHistory);
        if (position > -1) {
            mSearachHashList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        isLoadingAdded = false;
        // Resets the footer flag first, then removes the head entry repeatedly until the list is
        // empty, raising one remove notification per entry.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isLoadingAdded() {
        return isLoadingAdded;
    }

    public void removeLoadingFooter() {
        if (!isLoadingAdded) {
            return;
        }
        isLoadingAdded = false;
        // The footer is always the last entry, so its index is size minus one.
        int position = mSearachHashList.size() - 1;
        HashTagData.Datum result = getItem(position);
        if (result != null) {
            mSearachHashList.remove(position);
            notifyItemRemoved(position);
        }
    }


    public HashTagData.Datum getItem(int position) {
        return mSearachHashList.get(position);
    }

    //------------------------------------Loading View Holder--------------------------------------

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ImageView imgLogo;

        LoadingViewHolder(View itemView) {
            super(itemView);

            imgLogo = (ImageView) itemView.findViewById(R.id.imgLogo);
        }
    }

    //------------------------------------View Holder--------------------------------------

    public class SimplePlayerViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView txtHashtag, txtUsed;

        SimplePlayerViewHolder(View itemView) {
            super(itemView);
            txtHashtag = itemView.findViewById(R.id.txtHashtag);
            txtUsed = itemView.findViewById(R.id.txtUsed);
        }
    }


    public interface UserClickListener {
        void onUserClick(int pos, HashTagData.Datum item);
    }

}
