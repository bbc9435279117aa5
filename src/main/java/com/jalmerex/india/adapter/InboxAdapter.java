/*
 * Binds inbox notification rows in a RecyclerView. Each row shows the sender's name, a text chosen
 * by the row's status code with a relative time, an avatar and a thumbnail. onBindViewHolder
 * switches between the video and follow sections by status. For any status other than "0", "1" or
 * "2", it wires the follow section to callFollowApi, which sends a follow request built from
 * stored preferences and the row's user id. The adapter keeps the list it was given by reference,
 * so the caller's later changes appear on the next bind or notify.
 */
package com.jalmerex.india.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.frg.InboxFragment;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.model.AddFollow;
import com.jalmerex.india.model.ResponseInbox;
import com.jalmerex.india.view.CircleImageView;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Backing rows, held by reference from the constructor; getItemCount and every bind read this
     * list directly.
     */
    private List<ResponseInbox.Datum> moviesList;
    private String imageUrl;

    /**
     * Caches the row's views once per inflated layout, so binding does not repeat findViewById
     * lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_user_name, txt_desc,txt_follow;
        RelativeLayout rl_follow,rl_video;
        public CircleImageView circle_profile;
        ImageView img_heart, img_video_ss, user_profile;

        public MyViewHolder(View view) {
            super(view);
            txt_user_name = view.findViewById(R.id.txt_user_name);
            txt_desc = view.findViewById(R.id.txt_desc);
            txt_follow = view.findViewById(R.id.txt_follow);
            circle_profile = view.findViewById(R.id.circle_profile);
            img_video_ss = view.findViewById(R.id.img_video_ss);
            img_heart = view.findViewById(R.id.img_heart);
            user_profile = view.findViewById(R.id.user_profile);
            rl_follow = view.findViewById(R.id.rl_follow);
            rl_video = view.findViewById(R.id.rl_video);
        }
    }


    public InboxAdapter(Context mContext,List<ResponseInbox.Datum> moviesList) {
        this.moviesList = moviesList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inbox_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txt_user_name.setText(moviesList.get(position).username);
        // Status "0" shows the video-like text, "1" the comment text and "2" the comment-like
        // text, each with the video section. Any other value is treated as a follow and swaps in
        // the follow section instead.
        String status = moviesList.get(position).status;
        if (status.equals("0")){
            holder.rl_video.setVisibility(View.VISIBLE);
                holder.rl_follow.setVisibility(View.GONE);
            Glide.with(mContext).load(R.drawable.like_1).into(holder.img_heart);
            holder.txt_desc.setText("Like your video. "+GlobalData.getTimeAgo(moviesList.get(position).timeStamp));
        }else if (status.equals("1")){
            holder.rl_video.setVisibility(View.VISIBLE);
                holder.rl_follow.setVisibility(View.GONE);
            Glide.with(mContext).load(R.drawable.ic_comment_inbox).into(holder.img_heart);
            holder.txt_desc.setText("Commented. "+GlobalData.getTimeAgo(moviesList.get(position).timeStamp));
        }else if (status.equals("2")){
            holder.rl_video.setVisibility(View.VISIBLE);
            holder.rl_follow.setVisibility(View.GONE);
            Glide.with(mContext).load(0).into(holder.img_heart);
            holder.txt_desc.setText("Like your commented. "+GlobalData.getTimeAgo(moviesList.get(position).timeStamp));
        }else {
            holder.rl_video.setVisibility(View.GONE);
            holder.rl_follow.setVisibility(View.VISIBLE);
            holder.txt_desc.setText("Following you | "+GlobalData.getTimeAgo(moviesList.get(position).timeStamp));
            // The listener captures this bind's position and holder; a tap passes that row's
            // userId and follow label to callFollowApi.
            holder.rl_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callFollowApi(position,moviesList.get(position).userId,holder.txt_follow,mContext);
                }
            });
        }
        String profile = moviesList.get(position).profile;
        Log.e("profileInbox",profile+"   profile");
        // A null profile path falls back to a rounded tile drawn from the username's first letter.
        // Otherwise the image loads from InboxFragment.IMAGE_URL plus the path.
        if (profile!=null){
            holder.circle_profile.setVisibility(View.VISIBLE);
            holder.user_profile.setVisibility(View.GONE);
            Glide.with(mContext).load(InboxFragment.IMAGE_URL + moviesList.get(position).profile).into(holder.circle_profile);
        }else {
           String  userName = moviesList.get(position).username;

            String firstACharacter = userName.substring(0, 1);
            // A new random material colour is picked on every bind, so a scrolled-back row can
            // change colour.
            int randomColor = ColorGenerator.MATERIAL.getRandomColor();
            TextDrawable drawable = TextDrawable.builder()    .beginConfig()
                    .withBorder(4)
                    .endConfig()
                    .roundRect(50)
                    .build(firstACharacter, randomColor);
            holder.user_profile.setImageDrawable(drawable);
            holder.circle_profile.setVisibility(View.GONE);
            holder.user_profile.setVisibility(View.VISIBLE);

        }
        // Status "2" rows show a fixed drawable in the thumbnail slot; all others load
        // InboxFragment.VIDEO_URL plus the row's video path.
        if (status.equals("2")){
            Glide.with(mContext).load(R.drawable.ic_like_video).into(holder.img_video_ss);
        }else {
            Glide.with(mContext).load(InboxFragment.VIDEO_URL +moviesList.get(position).video).into(holder.img_video_ss);
        }
        
    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }


    /**
     * Sends the follow request asynchronously through Retrofit, so the callback runs after the
     * bind that triggered it has returned. The response handler only checks the response and
     * updates no view here.
     */
    public void callFollowApi(final int position, String userId, final TextView txtFollow, final Context mContext) {

        Log.e("TagU", "User   "+SaveSharedPreference.getUserid(mContext));
        Log.e("TagU", "userid  "+userId);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Sends the logged-in user's id and unique id from SaveSharedPreference, then the id of
        // the user to follow.
        Call<AddFollow> call = apiInterface.add_followeeee(SaveSharedPreference.getUserid(mContext), SaveSharedPreference.getUniqueid(mContext), userId);
        call.enqueue(new Callback<AddFollow>() {
            @Override
            public void onResponse(Call<AddFollow> call, Response<AddFollow> response) {
                if (response != null) {
                    try {
                        response.isSuccessful();
                    } catch (Exception e) {
                    }
                }
            }
            @Override
            public void onFailure(Call<AddFollow> call, Throwable t) {
                LogUtil.e("TAG", t.toString());
                // Only IOException failures, typically a network problem, show a toast; other
                // failures are only logged.
                if (t instanceof IOException) {
                    Toast.makeText(mContext,mContext.getString(R.string.network_connection), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
