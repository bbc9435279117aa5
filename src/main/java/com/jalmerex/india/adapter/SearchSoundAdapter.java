/*
 * Shows sound search results in a paged RecyclerView. Each item row shows the sound name, the
 * uploader's name and a profile image, and a tap passes its position and data to
 * UserClickListener. Pages are appended through add or addAll. While isLoadingAdded is true, the
 * last position becomes a loading footer bound through GlobalData.LoadMoreData. The adapter owns
 * its list, and add and remove keep RecyclerView's per-item notifications in step with it.
 */
package com.jalmerex.india.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalmerex.india.R;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.SoundData;
import com.jalmerex.india.view.CircleImageView;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class SearchSoundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    public UserClickListener userClickListener;
    /**
     * Owned by the adapter and starts empty, so the list shows no rows until add or addAll is
     * called.
     */
    private ArrayList<SoundData.Datum> mSearachSoundList = new ArrayList<>();
    /**
     * While true, the last entry is rendered as the loading footer instead of as a sound row.
     */
    private boolean isLoadingAdded = false;

    public SearchSoundAdapter(Activity mActivity, UserClickListener userClickListener) {
        this.mActivity = mActivity;
        this.userClickListener = userClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 entries and the flag true, position 2 is type 1 and positions 0 and 1
        // are type 0. With the flag false, all positions are type 0.
        return (position == mSearachSoundList.size() - 1 && isLoadingAdded) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // View type 0 builds a sound row and 1 a loading footer; any other type leaves viewHolder
        // null.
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
        View v1 = inflater.inflate(R.layout.row_search_sound_list, parent, false);
        viewHolder = new SimplePlayerViewHolder(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                SimplePlayerViewHolder simplePlayerViewHolder = (SimplePlayerViewHolder) holder;
                SoundData.Datum mSearchSoundTag = mSearachSoundList.get(position);
                simplePlayerViewHolder.txtSongName.setText(mSearchSoundTag.mp3Name);
                simplePlayerViewHolder.txtUserName.setText(mSearchSoundTag.username);
                // Loads Utility.IMAGE_URL plus the profile path, centre-cropped. A 0.6-size
                // thumbnail request shows first, and a dark overlay drawable is the placeholder
                // while loading.
                Glide.with(mActivity)
                        .load(Utility.IMAGE_URL + mSearchSoundTag.profile)
                        .thumbnail(0.6f)
                        .centerCrop()
                        .placeholder(R.drawable.video_overlay_black)
                        .into(simplePlayerViewHolder.imgProfile);
                // Captures the position and item from this bind, so a recycled row reports what it
                // was last bound to.
                simplePlayerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userClickListener != null) {
                            userClickListener.onUserClick(position, mSearchSoundTag);
                        }
                    }
                });
                break;

            case 1:

                LoadingViewHolder loadingVH = (LoadingViewHolder) holder;
                // Each bind of the footer starts the loading indicator on its logo.
                GlobalData.LoadMoreData(mActivity, loadingVH.imgLogo);
                LogUtil.d("LoadingView", "********************************************");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return (mSearachSoundList == null) ? 0 : mSearachSoundList.size();
    }

    /*
    ----------------------------------------Paging----------------------------------------
     */

    public void add(SoundData.Datum editHistory) {
        mSearachSoundList.add(editHistory);
        // The appended entry is at size minus one, which is the index reported as inserted.
        notifyItemInserted(mSearachSoundList.size() - 1);
    }

    public void addAll(ArrayList<SoundData.Datum> mCheckList) {
        // Adds items one by one, so RecyclerView gets one insert notification per item rather than
        // one range change.
        for (SoundData.Datum editHistory : mCheckList) {
            add(editHistory);
        }
    }

    public void remove(SoundData.Datum editHistory) {
        // Finds the item by equals. A missing item gives -1 and is ignored; if the item appears
        // more than once, only the first occurrence goes.
        int position = mSearachSoundList.indexOf(editHistory);
        if (position > -1) {
            mSearachSoundList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        isLoadingAdded = false;
        // Clears the footer flag first, then keeps removing index 0, each with a remove
        // notification, until getItemCount is 0.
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
        // The footer occupies the final slot, so its index is the list size minus one.
        int position = mSearachSoundList.size() - 1;
        SoundData.Datum result = getItem(position);
        if (result != null) {
            mSearachSoundList.remove(position);
            notifyItemRemoved(position);
        }
    }


    public SoundData.Datum getItem(int position) {
        return mSearachSoundList.get(position);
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
        public CircleImageView imgProfile;
        public AppCompatTextView txtUserName, txtSongName, txtUsed;

        SimplePlayerViewHolder(View itemView) {
            super(itemView);
            imgProfile = itemView.findViewById(R.id.imgProfile);
            txtSongName = itemView.findViewById(R.id.txtSongName);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtUsed = itemView.findViewById(R.id.txtUsed);
        }
    }


    public interface UserClickListener {
        void onUserClick(int pos, SoundData.Datum item);
    }

}
