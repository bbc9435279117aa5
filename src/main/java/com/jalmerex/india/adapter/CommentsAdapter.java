/*
 * Lists the comments on a video, each row showing the commenter's avatar, name, text, time ago and
 * a heart for whether the current user liked it. Rows live in mCommentsList; add, addAll, remove
 * and clear change it with per-item notify calls. addLoadingFooter appends a blank AllCommentList
 * and sets isLoadingAdded, so getItemViewType draws the last row as the footer until
 * removeLoadingFooter or clear resets it. Tapping a heart sends an add_comment_likes request
 * through Retrofit; on success the comment's like flag becomes 1 and its row is redrawn.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.frg.HomeFragment;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.AllCommentList;
import com.jalmerex.india.model.ResponseCommentLike;

import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Activity mActivity;
        private ArrayList<AllCommentList> mCommentsList;
        /**
         * True from addLoadingFooter until removeLoadingFooter or clear. While it is set, the last
         * list entry is the blank footer placeholder, not a real comment.
         */
        private boolean isLoadingAdded = false;

public CommentsAdapter(Activity activity) {
        this.mActivity = activity;
        mCommentsList = new ArrayList<>();
        }

/**
 * With four comments plus the footer (size 5) and the flag set, position 4 is type 1 and positions
 * 0 to 3 are type 0.
 */
@Override
public int getItemViewType(int position) {
        // 1 = loading footer, 0 = comment item
        return (position == mCommentsList.size() - 1 && isLoadingAdded) ? 1 : 0;
        }

@Override
public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
        case 0:
        viewHolder = getViewHolder(parent, inflater);
        break;
        case 1:
        View v2 = inflater.inflate(R.layout.item_more_data, parent, false);
        viewHolder = new LoadingViewHolder(v2);
        break;
        }
        return viewHolder;
        }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.row_comments, parent, false);
        viewHolder = new SimplePlayerViewHolder(v1);
        return viewHolder;
    }

@Override
public void onBindViewHolder(RecyclerView.ViewHolder holderM, int position) {
        switch (getItemViewType(position)) {
        case 0:
            SimplePlayerViewHolder itemHolder = (SimplePlayerViewHolder) holderM;
            AllCommentList commentsModel = mCommentsList.get(position);
            String userName = commentsModel.username;

            // The avatar skips the disk cache, so it is fetched again on each bind. It is
            // requested at 200 by 200 and centre-cropped, with a 0.6 size-multiplier thumbnail
            // shown first.
            Glide.with(mActivity)
                    .load(Utility.IMAGE_URL +  (commentsModel.profile))
                    .thumbnail(0.6F)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(200, 200)
                    .placeholder(R.drawable.video_overlay_black)
                    .into(itemHolder.imgUserProfile);
            itemHolder.txtUserName.setText(userName);
            String mComment = commentsModel.comment;
            // Comments may carry Java escape sequences, which unescapeJava turns into characters
            // such as emoji. Text with an unpaired surrogate is set as is, without unescaping.
            if (isValidUTF16(mComment)){
                String autoEmoji = StringEscapeUtils.unescapeJava(mComment);
                itemHolder.txtComments.setText(autoEmoji);
            } else {
                itemHolder.txtComments.setText(mComment);
            }

            // time_stamp is parsed as a long before it is formatted; null or text that is not a
            // whole number makes Long.parseLong throw NumberFormatException.
            itemHolder.txtTime.setText(GlobalData.getTimeAgo(Long.parseLong(commentsModel.time_stamp)));

            // A flag of 1 shows the like_1 drawable; any other value shows ic_hear_beat.
            if (mCommentsList.get(position).getCommentLikeFlag() == 1) {

                Glide.with(mActivity)
                        .load(R.drawable.like_1)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(itemHolder.img_heart);
            } else {
                Glide.with(mActivity)
                        .load(R.drawable.ic_hear_beat)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(itemHolder.img_heart);
            }

            // The click uses the position captured at bind time to fetch the comment;
            // VideoLikedRequest later finds the comment again by identity before it redraws
            // anything.
            itemHolder.img_heart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AllCommentList allCommentList = mCommentsList.get(position);

                    VideoLikedRequest(itemHolder.img_heart, allCommentList, position);
                }
            });


            break;
        case 1:
        LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holderM;
            GlobalData.LoadMoreData(mActivity, loadingViewHolder.imgLogo);
             LogUtil.d("LoadingView","******************************");
        break;
        }
        }

    // Rejects strings with unpaired surrogate characters
    static boolean isValidUTF16(String data) {
        for (int i = 0; i < data.length(); ++i)
        {
            char c = data.charAt(i);
            if (Character.isLowSurrogate(c))
            {
                if (i == 0 || !Character.isHighSurrogate(data.charAt(i - 1)))
                {
                    return false;
                }
            }
            else if (Character.isHighSurrogate(c))
            {
                if (i == data.length() - 1 || !Character.isLowSurrogate(data.charAt(i + 1)))
                {
                    return false;
                }
            }
        }
        return true;
    }

@Override
public int getItemCount() {
        return mCommentsList == null ? 0 : mCommentsList.size();
        }

public void add(AllCommentList mc) {
        mCommentsList.add(mc);
        notifyItemInserted(mCommentsList.size() - 1);
        }

/**
 * Each comment goes through add, so every comment sends its own insert notification.
 */
public void addAll(ArrayList<AllCommentList> mcList) {
        for (AllCommentList mc : mcList) {
        add(mc);
        }
        }

/**
 * Removes the first element equal to the argument, and notifies only if one was found.
 */
public void remove(AllCommentList city) {
        int position = mCommentsList.indexOf(city);
        if (position > -1) {
        mCommentsList.remove(position);
        notifyItemRemoved(position);
        }
        }

/**
 * The footer flag is cleared, then the list is emptied from the front, one notified removal at a
 * time. indexOf of the head element returns 0, so each pass shrinks the list by one until
 * getItemCount reaches 0.
 */
public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
        remove(getItem(0));
        }
        }

/**
 * The flag is set before the append, so when the new row is bound, getItemViewType already reports
 * it as the footer.
 */
public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new AllCommentList());
        }

public boolean isLoadingAdded() {
        return isLoadingAdded;
        }

/**
 * The last entry is removed whatever it holds; with an empty list the position is -1 and getItem
 * throws IndexOutOfBoundsException.
 */
public void removeLoadingFooter() {
        isLoadingAdded = false;
        int position = mCommentsList.size() - 1;
        AllCommentList item = getItem(position);
        if (item != null) {
        mCommentsList.remove(position);
        notifyItemRemoved(position);
        }
        }

public AllCommentList getItem(int position) {
        return mCommentsList.get(position);
        }

    public class SimplePlayerViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView txtUserName, txtComments, txtTime;
        ImageView img_heart, imgUserProfile;

        SimplePlayerViewHolder(View view) {
            super(view);
            imgUserProfile = (ImageView) view.findViewById(R.id.imgUserProfile);
            img_heart = (ImageView) view.findViewById(R.id.img_heart);
            txtUserName = (AppCompatTextView) view.findViewById(R.id.txtUserName);
            txtComments = (AppCompatTextView) view.findViewById(R.id.txtComments);
            txtTime = (AppCompatTextView) view.findViewById(R.id.txtTime);

        }
    }

        public class LoadingViewHolder extends RecyclerView.ViewHolder {
            ImageView imgLogo;

        LoadingViewHolder(View itemView) {
        super(itemView);
        imgLogo = (ImageView) itemView.findViewById(R.id.imgLogo);
        }
        }


    /**
     * Sends the like for one comment using the stored user id and unique id, the comment's id and
     * HomeFragment.unitifer. The call runs asynchronously, and Retrofit on Android delivers
     * onResponse or onFailure on the main thread.
     */
    public void VideoLikedRequest(final ImageView btnLike, final AllCommentList allCommentList, final int pos) {

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseCommentLike> call = apiService.add_comment_likes(
                SaveSharedPreference.getUserid(mActivity),
                SaveSharedPreference.getUniqueid(mActivity),
                allCommentList.commentId,
               HomeFragment.unitifer);
        call.enqueue(new Callback<ResponseCommentLike>() {
            @Override
            public void onResponse(Call<ResponseCommentLike> call, Response<ResponseCommentLike> response) {
                try {
                    // Only a non-null, successful HTTP response changes anything. On this path the
                    // flag is set to 1; no path here sets it back to 0.
                    if (response != null && response.isSuccessful()) {


                        // The model is updated and its current row, if still listed, is redrawn
                        // through notifyItemChanged.
                        allCommentList.setCommentLikeFlag(1);


                        // The current index of the comment is looked up, since pos may be stale.
                        int currentPos = mCommentsList.indexOf(allCommentList);
                        if (currentPos > -1) {
                            mCommentsList.set(currentPos, allCommentList);
                            notifyItemChanged(currentPos);
                        }
                        // Re-enables the heart view that was passed in at tap time, even when its
                        // row was not redrawn.
                        btnLike.setEnabled(true);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseCommentLike> call, Throwable t) {
                // Network and conversion failures are only logged, and the heart keeps its
                // previous state.
                LogUtil.e("TAG", t.toString());
            }
        });
    }
}
