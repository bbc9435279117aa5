/*
 * Renders one horizontal row of trending video thumbnails that share a hashtag, followed by one
 * extra trailing slot past the end of the data. The vertical trend adapter builds one instance per
 * hashtag group and passes in that group's list and tag. Binding first picks margins by position.
 * It then either wires the trailing slot to open the tag screen, or loads a thumbnail with Glide.
 * Tapping a thumbnail rebuilds the whole group as VideoFeed objects and opens the detail screen at
 * the tapped index, so adapter positions must match itemsList indices.
 */
package com.jalmerex.india.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalmerex.india.R;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.Trending;
import com.jalmerex.india.model.VideoFeed;
import com.jalmerex.india.util.NavitageUtil;

import java.util.ArrayList;
import java.util.List;

public class TrendHorizontalAdapter extends RecyclerView.Adapter<TrendHorizontalAdapter.SingleItemRowHolder> {

    public Activity mActivity;
    List<Trending.Datum> itemsList;
    /**
     * Hashtag handed to both navigation calls; it is not used to filter itemsList.
     */
    public String mHashTag;

    /**
     * Every row holds both the thumbnail and the 'more' container, and binding switches their
     * visibility, so any holder can serve either a data item or the trailing slot.
     */
    class SingleItemRowHolder extends RecyclerView.ViewHolder {

        ImageView imgThumb;
        RelativeLayout layoutMore;

        SingleItemRowHolder(View view) {
            super(view);
            imgThumb = (ImageView) view.findViewById(R.id.imgThumb);
            layoutMore = view.findViewById(R.id.layoutMore);
        }
    }

    public TrendHorizontalAdapter(Activity activity, List<Trending.Datum> itemsList, String mHashTag) {
        this.itemsList = itemsList;
        this.mActivity = activity;
        this.mHashTag = mHashTag;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the layout root's own layout params; binding
        // compensates by setting LinearLayout params on the child views.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_trend_horizontal_item, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder itemRowHolder, final int pos) {
        Activity mContext = mActivity;
        // The larger start margin comes from the _4sdp dimension and is used only on the outer
        // edge of the first and last slot. Every other edge uses the value derived from 1.0f.
        int layoutmarginStart = (int) GlobalData.getMarginInPixel(mContext, mContext.getResources().getDimension(R.dimen._4sdp));
        int layoutmarginEnd = (int) GlobalData.getMarginInPixel(mActivity, 1.0f);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Example: with three data items getItemCount() is 4, so position 0 gets the large left
        // margin, 1 and 2 get small margins all round, and 3 is the trailing slot with a large
        // right margin. With an empty list the count is 1, so position 0 takes this first branch
        // for its margins but is still handled as the trailing slot below.
        if (pos == 0) {
            layoutParams.setMargins(layoutmarginStart, layoutmarginEnd, layoutmarginEnd, layoutmarginEnd);
            itemRowHolder.imgThumb.setLayoutParams(layoutParams);
        } else if (pos == getItemCount() - 1) {
            layoutParams.setMargins(layoutmarginEnd, layoutmarginEnd, layoutmarginStart, layoutmarginEnd);
            itemRowHolder.layoutMore.setLayoutParams(layoutParams);
        } else {
            layoutParams.setMargins(layoutmarginEnd, layoutmarginEnd, layoutmarginEnd, layoutmarginEnd);
            itemRowHolder.imgThumb.setLayoutParams(layoutParams);
        }
        // The trailing slot has no data entry, so it must return before itemsList.get(pos), which
        // would throw for pos == itemsList.size(). Its click opens the tag screen for mHashTag.
        if (pos == getItemCount() - 1) {
            itemRowHolder.layoutMore.setVisibility(View.GONE);
            itemRowHolder.imgThumb.setVisibility(View.GONE);
            itemRowHolder.layoutMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavitageUtil.openTagSoundActiivty(mActivity,mHashTag,true,"");
                }
            });
            return;
        } else {
            // A recycled holder may have last served the trailing slot with the thumbnail hidden,
            // so data rows reset visibility here.
            itemRowHolder.layoutMore.setVisibility(View.GONE);
            itemRowHolder.imgThumb.setVisibility(View.VISIBLE);
        }

        final Trending.Datum singleItem = itemsList.get(pos);

        // Glide is given the video file URL itself, and thumbnail(0.6f) shows a 60%-size load of
        // it while the full frame loads.
        String videoUrl = Utility.VIDEO_URL + singleItem.file;

        Glide.with(mActivity)
                .load(videoUrl)
                .placeholder(R.drawable.video_overlay_black)
                .thumbnail(0.6f)
                .centerCrop()
                .into(itemRowHolder.imgThumb);

        // Each tap copies every item of the group, not just the tapped one, so the detail screen
        // can page through the group starting at pos. likeFlag is set to 0 and follow_flag to "1"
        // for every entry rather than taken from the data.
        itemRowHolder.imgThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //open VideoDetail
                ArrayList<VideoFeed> videoList = new ArrayList<>();
                for (int i = 0; i < itemsList.size(); i++) {
                    VideoFeed mFeed = new VideoFeed();
                    mFeed.file = itemsList.get(i).file;
                    mFeed.uId = itemsList.get(i).uId;
                    mFeed.uniqueIdentifier = itemsList.get(i).uniqueIdentifier;
                    mFeed.likeFlag = 0;
                    mFeed.likes = itemsList.get(i).likes;
                    mFeed.comment = itemsList.get(i).comments;
                    mFeed.share = itemsList.get(i).share;
                    mFeed.username = itemsList.get(i).username;
                    mFeed.datetime = itemsList.get(i).datetime;
                    mFeed.follow_flag = "1";
                    mFeed.profile = itemsList.get(i).profile;
                    mFeed.mp3_name = itemsList.get(i).mp3Name;
                    mFeed.description = itemsList.get(i).description;
                    mFeed.mp3 = itemsList.get(i).mp3;
                    videoList.add(mFeed);
                }
                NavitageUtil.openTagSoundDetailActiivty( mActivity, videoList, pos, 1, 1, 7, mHashTag,"");
            }
        });

    }

    @Override
    public int getItemCount() {
        LogUtil.w("TrendHorizontalAdapter", "Count : " + itemsList.size());
        // Reports one more than the data size to make room for the trailing slot; a null list
        // gives 0.
        return (null != itemsList ? itemsList.size() + 1 : 0);
    }

}
