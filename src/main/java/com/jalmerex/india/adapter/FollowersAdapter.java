/*
 * Binds a ResponseFollowingList into rows of the following layout, one per entry of its data list,
 * each showing the username and a circular profile image. The response object is stored as given
 * and read on every bind and count, so its data list must be non-null, and later changes to it
 * need a notify call from the caller. Images load from the response's iMAGEURL joined with the
 * entry's profile path, and the person icon is the error drawable for any failed load.
 */
package com.jalmerex.india.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalmerex.india.R;
import com.jalmerex.india.model.ResponseFollowingList;
import com.jalmerex.india.view.CircleImageView;

public class FollowersAdapter extends RecyclerView.Adapter<FollowersAdapter.MyViewHolder> {
    ResponseFollowingList mResponseFollowingList;
    private Context mContext;
    public FollowersAdapter(Context context, ResponseFollowingList responseFollowersList) {
        this.mResponseFollowingList = responseFollowersList;
        this.mContext = context;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_following_layout, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int i) {
        ResponseFollowingList.Datum home = mResponseFollowingList.data.get(i);
        viewHolder.txt_user_name.setText(home.getUsername());
        String imgUrl = "";
        // Both a null path and an empty string take the else branch, where imgUrl stays "" and the
        // same Glide chain loads it.
        if (home.getProfile() != null && !home.getProfile().equals("")) {
            imgUrl = mResponseFollowingList.iMAGEURL + home.getProfile();
            Glide.with(mContext)
                    .load(imgUrl)
                    .error(R.drawable.ic_person_white_24dp)
                    .into(viewHolder.ic_proflie);
        } else {
            Glide.with(mContext)
                    .load(imgUrl)
                    .error(R.drawable.ic_person_white_24dp)
                    .into(viewHolder.ic_proflie);
        }
    }
    @Override
    public int getItemCount() {
        // The count comes straight from data.size(), so rows track the live list inside the stored
        // response.
        return mResponseFollowingList.data.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_user_name, txt_u_name;
        public CircleImageView ic_proflie;
        public MyViewHolder(View view) {
            super(view);
            txt_user_name = view.findViewById(R.id.txt_user_name);
            txt_u_name = view.findViewById(R.id.txt_u_name);
            ic_proflie = view.findViewById(R.id.ic_proflie);
        }
    }
}
