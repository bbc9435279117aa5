/*
 * Shows a paged grid of video thumbnails and can append a loading footer row at the end while more
 * items are fetched. The footer is a blank VideoFeed placed last in mTagSound with isLoadingAdded
 * set, and getItemViewType turns that last slot into the loading view type. Callers add pages
 * through add or addAll, call addLoadingFooter before a fetch and removeLoadingFooter when it
 * returns; row taps go to the listener set by setOnItemClickListener.
 */
package com.jalmerex.india.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmerex.india.R;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.TinyDB;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.MainModel;
import com.jalmerex.india.model.VideoFeed;

import java.util.ArrayList;

public class TagLikeSoundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Activity mActivity;
    private ArrayList<VideoFeed> mTagSound;
    private TinyDB mTinyDB;
    /**
     * True while the last element of mTagSound is the loading placeholder.
     */
    private boolean isLoadingAdded = false;
    public TagLikeSoundAdapter.UpdateDataClickListener sClickListener;

    @Override
    public int getItemViewType(int position) {
        // Only the last slot can be the footer. Example: with 10 elements and the footer added,
        // position 9 returns LOADING and positions 0 to 8 return ITEM; after removeLoadingFooter,
        // all 9 remaining positions return ITEM.
        return (position == mTagSound.size() - 1 && isLoadingAdded) ? 1 : 0;
    }



    public interface UpdateDataClickListener {
        void onItemClick(int position, View v);
    }


    public TagLikeSoundAdapter(Activity mActivity) {
        this.mActivity = mActivity;
        this.mTagSound = new ArrayList<>();
        mTinyDB = new TinyDB(mActivity);
    }

    /**
     * These values must match what getItemViewType returns; onCreateViewHolder returns null for
     * any other type.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM: {
                viewHolder = getViewHolder(parent, inflater);
                break;
            }


            case LOADING:
                View v2 = inflater.inflate(R.layout.item_more_data, parent, false);
                viewHolder = new TagLikeSoundAdapter.LoadingViewHolder(v2);
                break;
        }
        return viewHolder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.row_tag_sound_item, parent, false);
        viewHolder = new TagLikeSoundAdapter.SimplePlayerViewHolder(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM:

                 final TagLikeSoundAdapter.SimplePlayerViewHolder noticeHolder = (TagLikeSoundAdapter.SimplePlayerViewHolder) holder;
                // The URL is Utility.VIDEO_URL plus the item's file; the placeholder and the error
                // image are both video_overlay_black, and the thumbnail request loads the same
                // URL.
                VideoFeed notice = mTagSound.get(position);
                new MainModel();
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.video_overlay_black);
                requestOptions.error(R.drawable.video_overlay_black);
                Glide.with(mActivity).load(Utility.VIDEO_URL + notice.getFile()).apply(requestOptions).
                        thumbnail(Glide.with(mActivity).load(Utility.VIDEO_URL + notice.getFile())).into(noticeHolder.imgThumb);
                Log.e("TagVideo",Utility.VIDEO_URL + notice.getFile());
                noticeHolder.imgPrivacy.setImageResource(R.drawable.user_);
                break;
            case LOADING:
                TagLikeSoundAdapter.LoadingViewHolder loadingVH = (TagLikeSoundAdapter.LoadingViewHolder) holder;
                // Hands the footer's logo view to GlobalData.LoadMoreData each time the footer is
                // bound.
                GlobalData.LoadMoreData(mActivity, loadingVH.imgLogo);
                LogUtil.d("LoadingView", "********************************************");
                break;
        }

    }



    @Override
    public int getItemCount() {
        return mTagSound == null ? 0 : mTagSound.size();
    }

    public void setOnItemClickListener(final TagLikeSoundAdapter.UpdateDataClickListener sClickListener) {
        this.sClickListener = sClickListener;
    }

    public void add(VideoFeed r) {
        mTagSound.add(r);
        notifyItemInserted(mTagSound.size() - 1);
    }

    public void addAll(ArrayList<VideoFeed> moveResults) {
        for (VideoFeed result : moveResults) {
            add(result);
        }
    }

    /**
     * Removes the first element equal to city by VideoFeed.equals and announces that position;
     * does nothing when no element matches.
     */
    public void remove(VideoFeed city) {
        int position = mTagSound.indexOf(city);
        if (position > -1) {
            mTagSound.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The flag is set before the insert so that the new last row is bound with the loading type.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new VideoFeed());
    }

    public boolean isLoadingAdded() {
        return isLoadingAdded;
    }

    /**
     * pos must be an existing index, otherwise ArrayList.set throws IndexOutOfBoundsException.
     */
    public void UpdateItem(int pos,VideoFeed moveResult){
        mTagSound.set(pos,moveResult);
        notifyItemChanged(pos);
    }

    /**
     * Clears the flag and removes the last element, so the footer must still be last when this is
     * called; on an empty list getItem(-1) throws IndexOutOfBoundsException.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = mTagSound.size() - 1;
        VideoFeed item = getItem(position);

        if (item != null) {
            mTagSound.remove(position);
            notifyItemRemoved(position);
        }
    }

    public VideoFeed getItem(int position) {
        return mTagSound.get(position);
    }

    /**
     * Returns the backing list itself, so changes made through it are not announced to the
     * RecyclerView.
     */
    public ArrayList<VideoFeed> getAllItem() {
        return mTagSound;
    }

    public class SimplePlayerViewHolder extends RecyclerView.ViewHolder {
        ImageView imgThumb, imgPrivacy;
        SimplePlayerViewHolder(final View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            imgPrivacy = itemView.findViewById(R.id.imgPrivacy);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the index after any inserts or removals since
                    // binding; the listener must be set before the first tap.
                    sClickListener.onItemClick(getAdapterPosition(), itemView);
                }
            });
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ImageView imgLogo;

        LoadingViewHolder(View itemView) {
            super(itemView);

            imgLogo = itemView.findViewById(R.id.imgLogo);
        }
    }
}
