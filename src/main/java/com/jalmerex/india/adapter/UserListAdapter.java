/*
 * Shows a paged list of users with their follow state, plus an optional loading footer entry. Rows
 * are appended through add or addAll and removed one at a time, and each change sends its own
 * notification. getItemViewType returns 1 for the last position only while isLoadingAdded is set,
 * and binding then shows a loading animation instead of user data. A Follow tap calls the
 * add_follows API directly and updates the row's flag. Unfollow, friend and whole-row taps are
 * passed to the UserClickListener supplied by the host.
 */
package com.jalmerex.india.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.TinyDB;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.AddFollow;
import com.jalmerex.india.model.UserData;
import com.jalmerex.india.view.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    /**
     * Marks the last list entry as the loading footer; clear and removeLoadingFooter reset it to
     * false.
     */
    private boolean isLoadingAdded = false;
    private ArrayList<UserData.Datum> mUserList= new ArrayList<>();
    private TinyDB tinyDB;
    /**
     * When true, the bio line shows the username; when false it is always hidden.
     */
    private boolean isUserlist;
    public UserClickListener userClickListener;

    public UserListAdapter(Activity activity, boolean isUserlist, UserClickListener userClickListener) {
        this.mActivity = activity;
        this.isUserlist = isUserlist;
        this.userClickListener = userClickListener;
        tinyDB = new TinyDB(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is a real entry in mUserList, so getItemCount counts it. Example: with 10
        // entries and the flag set, position 9 is type 1 and positions 0 to 8 are type 0.
        return (position == mUserList.size() - 1 && isLoadingAdded) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than 0 or 1 leaves viewHolder null.
        switch (viewType) {
            case 0:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case 1:
                viewHolder = new LoadingViewHolder(inflater.inflate(R.layout.item_more_data, parent, false));
                break;
        }
        return viewHolder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.row_user_list, parent, false);
        viewHolder = new SimplePlayerViewHolder(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                final SimplePlayerViewHolder holder = (SimplePlayerViewHolder) viewHolder;
                final UserData.Datum userRow = mUserList.get(position);
                // In user-list mode the username goes into the bio line unless it is null, empty
                // or the literal text "null", in which case the line is hidden.
                if (isUserlist) {
                    holder.tv_bio.setText(userRow.username);
                    holder.tv_bio.setVisibility(View.VISIBLE);

                    if (userRow.username != null && !userRow.username.equals("") && !userRow.username.equalsIgnoreCase("null")) {
                        holder.tv_bio.setVisibility(View.VISIBLE);
                        holder.tv_bio.setText(userRow.username);
                    } else {
                        holder.tv_bio.setVisibility(View.GONE);
                    }
                } else {
                    holder.tv_bio.setVisibility(View.GONE);
                }

                holder.tv_username.setText(userRow.username);

                // Only follow_flag == 1 counts as following; any other value shows the Follow
                // button. The friend label is hidden in both branches.
                if (userRow.follow_flag == 1) {
                    holder.tv_follow.setVisibility(View.GONE);
                    holder.tv_friend.setVisibility(View.GONE);
                    holder.tv_following.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_follow.setVisibility(View.VISIBLE);
                    holder.tv_following.setVisibility(View.GONE);
                    holder.tv_friend.setVisibility(View.GONE);
                }

                // Profile images skip both the disk cache and the memory cache, so each bind loads
                // them again. override(200, 200) caps the decoded size.
                Glide.with(mActivity)
                        .load(Utility.IMAGE_URL + userRow.profile)
                        .override(200, 200)
                        .placeholder(R.drawable.ic_default_profile_pic)
                        .error(R.drawable.ic_default_profile_pic)
                        .centerCrop()
                        .thumbnail(0.6f)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(holder.iv_profile);

                // The Follow tap is handled here through the API. The Following and friend taps
                // are left to the listener, and nothing happens when no listener is set.
                holder.tv_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callFollowUnFollowApi(position, userRow, holder.tv_following, holder.tv_follow);
                    }
                });
                holder.tv_following.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userClickListener != null) {
                            userClickListener.onUnFollowClick(position, userRow, holder.tv_follow, holder.tv_following);
                        }
                    }
                });
                holder.tv_friend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userClickListener != null) {
                            userClickListener.onUnFollowClick(position, userRow,holder.tv_follow,holder.tv_following);
                        }
                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userClickListener != null) {
                            userClickListener.onUserClick(position, userRow);
                        }
                    }
                });
                break;
            case 1:
                // Footer rows carry no user data; binding only starts the loading animation on the
                // logo.
                LoadingViewHolder loadingPOHolder = (LoadingViewHolder) viewHolder;
                GlobalData.LoadMoreData(mActivity, loadingPOHolder.imgLogo);
                LogUtil.d("LoadingView", "********************************************");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mUserList == null ? 0 : mUserList.size();
    }

    /**
     * Each insertion notifies only the new last index. addAll calls this once per item, so a batch
     * of n sends n separate insertion notices.
     */
    public void add(UserData.Datum r) {
        mUserList.add(r);
        notifyItemInserted(mUserList.size() - 1);

    }

    public void addAll(ArrayList<UserData.Datum> listData) {
        for (UserData.Datum result : listData) {
            add(result);
        }
    }

    /**
     * Finds the entry by equals through indexOf; an entry that is not in the list is ignored.
     */
    public void remove(UserData.Datum r) {
        int position = mUserList.indexOf(r);
        if (position > -1) {
            mUserList.remove(position);
            notifyItemRemoved(position);

        }
    }

    /**
     * Resets the footer flag first, then removes from the front until the list is empty, sending
     * one removal notice per entry.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isLoadingAdded() {
        return isLoadingAdded;
    }

    /**
     * This drops whatever entry is last, assuming it is the footer. Nothing is removed unless a
     * footer is flagged.
     */
    public void removeLoadingFooter() {
        if (!isLoadingAdded) {
            return;
        }
        isLoadingAdded = false;
        int position = mUserList.size() - 1;

        // getItem throws on an empty list, so the flag should only be set while a footer entry is
        // actually present.
        UserData.Datum result = getItem(position);
        if (result != null) {
            mUserList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Replaces the entry in place and notifies a change; position must already be inside the list.
     */
    public void UpdateItem(int position, UserData.Datum r) {
        mUserList.set(position, r);
        notifyItemChanged(position);
    }

    public UserData.Datum getItem(int position) {
        return mUserList.get(position);
    }

    public class SimplePlayerViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView iv_profile;
        public TextView tv_full_name, tv_username, tv_fans, tv_bio, tv_follow, tv_following, tv_friend;

        SimplePlayerViewHolder(View itemView) {
            super(itemView);

            iv_profile = (CircleImageView) itemView.findViewById(R.id.iv_profile);
            tv_full_name = (TextView) itemView.findViewById(R.id.tv_full_name);
            tv_username = (TextView) itemView.findViewById(R.id.tv_username);

            tv_fans = (TextView) itemView.findViewById(R.id.tv_fans);
            tv_bio = (TextView) itemView.findViewById(R.id.tv_bio);

            tv_follow = (TextView) itemView.findViewById(R.id.tv_follow);
            tv_following = (TextView) itemView.findViewById(R.id.tv_following);
            tv_friend = (TextView) itemView.findViewById(R.id.tv_friend);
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
     * Callbacks through which the host handles unfollow, friend and row taps; each receives the
     * bound position and the row's data object.
     */
    public interface UserClickListener {
        void onFollowClick(int mPos, UserData.Datum userRow, TextView tvFollowing, TextView tvFollow);

        void onUnFollowClick(int mPos, UserData.Datum userRow, TextView tvFollowing, TextView tvFollow);

        void onUserClick(int mPos, UserData.Datum userRow);
    }

    /**
     * Sends the current user's id and unique id from shared preferences together with the target's
     * uuId. On a successful response it sets follow_flag to 1, shows the third argument (the
     * Following label, as passed from binding) and hides the fourth (the Follow button). Any
     * exception in the success handler is caught and ignored. On failure the error is logged, and
     * only an IOException shows the network toast.
     */
    public void callFollowUnFollowApi(final int position, final UserData.Datum userRow, final TextView tvFollowing, final TextView tv_following) {

        //create apiService obj for retrofit api calling
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<AddFollow> call = apiService.add_follows(SaveSharedPreference.getUserid(mActivity), SaveSharedPreference.getUniqueid(mActivity), userRow.uuId);
        call.enqueue(new Callback<AddFollow>() {
            @Override
            public void onResponse(Call<AddFollow> call, Response<AddFollow> response) {
                try {
                    if (response != null && response.isSuccessful()) {
                        // The flag is changed on userRow itself. No adapter notification follows,
                        // so the two labels are updated directly below instead.
                        userRow.setFollow_flag(1);
                        int index = mUserList.indexOf(userRow);
                        if (index > -1) {
                            mUserList.set(index, userRow);
                        }
                        tvFollowing.setVisibility(View.VISIBLE);
                        tv_following.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<AddFollow> call, Throwable t) {
                LogUtil.e("TAG", t.toString());
                // Log error here since request failed
                if (t instanceof IOException) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.network_connection), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

}
