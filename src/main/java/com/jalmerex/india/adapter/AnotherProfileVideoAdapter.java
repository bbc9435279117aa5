/*
 * Shows another user's videos as a list of thumbnails with view counts. Callers fill the list
 * through add and addAll, and each insert notifies the RecyclerView of the new last row. A boolean
 * flag marks the last entry as a loading footer: getItemViewType returns 1 for it,
 * onCreateViewHolder inflates the more-data layout, and onBindViewHolder passes its image to
 * GlobalData.LoadMoreData. Taps on a video row go to the listener given to setOnItemClickListener,
 * which is expected to be set before any row can be clicked.
 */
package com.jalmerex.india.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmerex.india.R;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.TinyDB;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.MainModel;
import com.jalmerex.india.model.ResponseAnotherProfile;
import com.jalmerex.india.model.VideoFeed;

import java.util.ArrayList;
import java.util.List;

public class AnotherProfileVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    /**
     * Backing list for every row, the footer entry included. getAllItem returns this same
     * instance, so changes made through that reference skip the notify calls made by add, remove
     * and UpdateItem.
     */
    private ArrayList<ResponseAnotherProfile.Data.VideoList> mTagSound;
    private TinyDB mTinyDB;

    /**
     * When true, the last entry of mTagSound is drawn as the loading footer instead of a video.
     */
    private boolean isLoadingAdded = false;

    public AnotherProfileVideoAdapter(Activity activity) {
        this.mActivity = activity;
        mTagSound = new ArrayList<>();
        mTinyDB = new TinyDB(mActivity);
    }



    /**
     * With five entries and the flag set, position 4 returns 1 and positions 0 to 3 return 0; with
     * the flag clear, every position is a video row.
     */
    @Override
    public int getItemViewType(int position) {
        // 1 = loading footer, 0 = video item
        return (position == mTagSound.size() - 1 && isLoadingAdded) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType comes from getItemViewType, so only 0 and 1 occur here; any other value would
        // leave holder null.
        switch (viewType) {
            case 0:
                holder = getViewHolder(parent, inflater);
                break;
            case 1:
                View v3 = inflater.inflate(R.layout.item_more_data, parent, false);
                holder = new LoadingViewHolder(v3);
                break;
        }
        return holder;
    }

    /**
     * Creates the view holder for a video item.
     *
     * @param parent   It will be parent view
     * @param inflater LayoutInflater object to inflate the view.
     * @return the video item view holder
     */
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder holder;
        View v1 = inflater.inflate(R.layout.row_another_user_sound_item, parent, false);
        holder = new SimplePlayerViewHolder(v1);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderL, int position) {
        // The type is recomputed from the position rather than read from the holder, so it follows
        // the current flag and list size.
        switch (getItemViewType(position)) {
            case 0:
                SimplePlayerViewHolder holder = (SimplePlayerViewHolder) holderL;

                ResponseAnotherProfile.Data.VideoList itemList = mTagSound.get(position);

                MainModel mainModels = new MainModel();

                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.video_overlay_black);
                options.error(R.drawable.video_overlay_black);



                // The video URL, Utility.VIDEO_URL joined with the item's video field, is loaded
                // into imgThumb as both the main request and its thumbnail request, with the black
                // overlay drawable as placeholder and error image.
                Glide.with(mActivity)
                        .load(Utility.VIDEO_URL + itemList.video)
                        .apply(options)
                        .thumbnail(
                                Glide.with(mActivity)
                                        .load(Utility.VIDEO_URL + itemList.video)
                        )
                        .into(holder.imgThumb);
                Log.e("TagVideo", Utility.VIDEO_URL + itemList.video);
                holder.txt_view_count.setText(itemList.views);
                break;
            case 1:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holderL;
                // The footer has no data of its own; its logo view is handed to
                // GlobalData.LoadMoreData on every bind.
                GlobalData.LoadMoreData(mActivity, loadingViewHolder.imgLogo);
                LogUtil.d("LoadingView", "********************************************");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mTagSound == null ? 0 : mTagSound.size();
    }

    public UpdateDataClickListener sClickListener;

    public void setOnItemClickListener(UpdateDataClickListener clickListener) {
        sClickListener = clickListener;
    }

    public interface UpdateDataClickListener {
        void onItemClick(int pos, View v);
    }

    public class SimplePlayerViewHolder extends RecyclerView.ViewHolder {
        TextView txt_view_count;
        ImageView imgThumb;
        ImageView imgPrivacy;

        SimplePlayerViewHolder(View itemView) {
            super(itemView);
            imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
            imgPrivacy = itemView.findViewById(R.id.imgPrivacy);
            txt_view_count = itemView.findViewById(R.id.txt_view_count);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's index at click time, not at bind time,
                    // and can be RecyclerView.NO_POSITION (-1) while a layout change is pending.
                    sClickListener.onItemClick(SimplePlayerViewHolder.this.getAdapterPosition(), itemView);
                }
            });
        }
    }


    /**
     * Appends one video and notifies an insert at the new last index; with three entries, the new
     * one lands at index 3.
     */
    public void add(ResponseAnotherProfile.Data.VideoList mc) {
        mTagSound.add(mc);
        notifyItemInserted(mTagSound.size() - 1);
    }

    /**
     * Each element goes through add, so every element sends its own insert notification; an empty
     * list changes nothing.
     */
    public void addAll(List<ResponseAnotherProfile.Data.VideoList> mcList) {
        for (ResponseAnotherProfile.Data.VideoList mc : mcList) {
            add(mc);
        }
    }

    /**
     * indexOf compares by equals; the list is changed and notified only when a matching element is
     * found.
     */
    public void remove(VideoFeed city) {
        int position = mTagSound.indexOf(city);
        if (position > -1) {
            mTagSound.remove(position);
            notifyItemRemoved(position);
        }
    }

    public boolean isLoadingAdded() {
        return isLoadingAdded;
    }

    /**
     * It will Update Item of the particular position ...!
     *
     * @param pos position of the item to replace
     */
    public void UpdateItem(int pos, ResponseAnotherProfile.Data.VideoList videoFeeds) {
        // pos must be in 0 to size-1, or ArrayList.set throws IndexOutOfBoundsException; only that
        // one row is redrawn.
        mTagSound.set(pos, videoFeeds);
        notifyItemChanged(pos);
    }

    /**
     * Remove Loading View From the last position...
     */
    public void removeLoadingFooter() {
        // The flag is cleared first, then the last entry is removed whatever it holds; on an empty
        // list the position is -1 and getItem throws IndexOutOfBoundsException.
        isLoadingAdded = false;
        int position = mTagSound.size() - 1;
        ResponseAnotherProfile.Data.VideoList item = getItem(position);
        if (item != null) {
            mTagSound.remove(position);
            notifyItemRemoved(position);
        }
    }

    public ResponseAnotherProfile.Data.VideoList getItem(int position) {
        return mTagSound.get(position);
    }

    public ArrayList<ResponseAnotherProfile.Data.VideoList> getAllItem() {
        return mTagSound;
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ImageView imgLogo;

        LoadingViewHolder(View itemView) {
            super(itemView);
            imgLogo = (ImageView) itemView.findViewById(R.id.imgLogo);
        }
    }
}
