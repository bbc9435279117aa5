/*
 * Shows a paged grid of video thumbnails, with an optional loading row at the end while the next
 * page is fetched. That row is an empty VideoFeed kept as the last element of mTagSound while
 * isLoadingAdded is true, and getItemViewType maps the last slot to the loading type only in that
 * state. Pages arrive through add or addAll, addLoadingFooter and removeLoadingFooter bracket each
 * fetch, and taps on thumbnail rows go to the listener given to setOnItemClickListener.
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

public class TagSoundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    private ArrayList<VideoFeed> mTagSound;
    private TinyDB mTinyDB;
    /**
     * Set exactly while the placeholder occupies the last slot of mTagSound.
     */
    private boolean isLoadingAdded = false;
    public UpdateDataClickListener sClickListener;

    @Override
    public int getItemViewType(int position) {
        // Example: 6 elements with the footer present gives LOADING at position 5 and ITEM at
        // positions 0 to 4; once the flag is cleared, every position is ITEM, even if the
        // placeholder were still in the list.
        return (position == mTagSound.size() - 1 && isLoadingAdded) ? 1 : 0;
    }



    public interface UpdateDataClickListener {
        void onItemClick(int position, View v);
    }


    public TagSoundAdapter(Activity mActivity) {
        this.mActivity = mActivity;
        this.mTagSound = new ArrayList<>();
        mTinyDB = new TinyDB(mActivity);
    }

    /**
     * getItemViewType yields only these two values; any other viewType would make
     * onCreateViewHolder return null.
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
                viewHolder = new TagSoundAdapter.LoadingViewHolder(v2);
                break;
        }
        return viewHolder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.row_tag_sound_item, parent, false);
        viewHolder = new TagSoundAdapter.SimplePlayerViewHolder(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM:

                final TagSoundAdapter.SimplePlayerViewHolder noticeHolder = (TagSoundAdapter.SimplePlayerViewHolder) holder;
                // Builds the URL from Utility.VIDEO_URL and getFile; video_overlay_black shows
                // while loading and on error, and the thumbnail request uses the same URL.
                VideoFeed notice = mTagSound.get(position);
                new MainModel();
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.video_overlay_black);
                requestOptions.error(R.drawable.video_overlay_black);
                Log.e("video link",Utility.VIDEO_URL + notice.getFile() + "   ***" );
                Glide.with(mActivity).load(Utility.VIDEO_URL + notice.getFile()).apply(requestOptions).
                        thumbnail(Glide.with(mActivity).load(Utility.VIDEO_URL + notice.getFile())).into(noticeHolder.imgThumb);
                Log.e("TagVideo",Utility.VIDEO_URL + notice.getFile());
                noticeHolder.imgPrivacy.setImageResource(R.drawable.user_);
                break;
            case LOADING:
                TagSoundAdapter.LoadingViewHolder loadingVH = (TagSoundAdapter.LoadingViewHolder) holder;
               // Passes the footer's logo view to GlobalData.LoadMoreData on every bind of the
               // footer.
               GlobalData.LoadMoreData(mActivity, loadingVH.imgLogo);
                LogUtil.d("LoadingView", "********************************************");
                break;
        }

    }



    @Override
    public int getItemCount() {
        return mTagSound == null ? 0 : mTagSound.size();
    }

    public void setOnItemClickListener(final UpdateDataClickListener sClickListener) {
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
     * Finds the first element equal to city under VideoFeed.equals; when none is found, nothing
     * changes and nothing is announced.
     */
    public void remove(VideoFeed city) {
        int position = mTagSound.indexOf(city);
        if (position > -1) {
            mTagSound.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Setting the flag first makes the inserted last row bind as the loading type rather than as a
     * thumbnail.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new VideoFeed());
    }

    public boolean isLoadingAdded() {
        return isLoadingAdded;
    }

    /**
     * pos must lie between 0 and size minus 1, or ArrayList.set throws IndexOutOfBoundsException.
     */
    public void UpdateItem(int pos,VideoFeed moveResult){
        mTagSound.set(pos,moveResult);
        notifyItemChanged(pos);
    }

    /**
     * Assumes the footer is still the last element and removes whatever is there; with an empty
     * list, getItem(-1) throws IndexOutOfBoundsException.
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
     * Hands out the live backing list, so edits through it reach the adapter without any notify
     * call.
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
                    // Reports getAdapterPosition, which accounts for later inserts and removals;
                    // sClickListener has to be set before any tap.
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
