/*
 * Shows another user's profile screen: a header filled from one profile request, a follow button,
 * and two three-column video grids switched by tabs. initView must run first, because it reads the
 * intent ids that every request here sends, binds the views, starts the profile request and builds
 * both grids. Only the uploaded grid fetches at once; the liked grid waits for its tab. Responses
 * are appended to two list fields and then to the TagSoundAdapters, and VisibleView uses those
 * lists to pick a grid or the empty message. Paging for each grid is a page index plus static
 * in-flight and last-page flags, moved by the scroll listeners and the fetch callbacks.
 */
package com.jalmerex.india.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sdsmdg.tastytoast.TastyToast;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.ItemClickSupport.ItemClickSupport;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.Swipe.ActivitySwipeDetector;
import com.jalmerex.india.Swipe.SwipeInterface;
import com.jalmerex.india.adapter.TagSoundAdapter;
import com.jalmerex.india.frg.MyProfileFragment;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.AddFollow;
import com.jalmerex.india.model.ErrorPojoClass;
import com.jalmerex.india.model.MainModel;
import com.jalmerex.india.model.ResponseAnotherProfile;
import com.jalmerex.india.model.VideoFeed;
import com.jalmerex.india.util.NavitageUtil;
import com.jalmerex.india.view.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SwipeInterface so that a horizontal swipe on ll_swipe, in either direction, closes
 * the screen.
 */
public class UserProfileActivity extends AppCompatActivity implements SwipeInterface {

    /**
     * All three come from the launching intent. str_user_id and str_unique_id go with the profile
     * and follow calls, and str_another_id goes with every request and is passed on as the UUID
     * extra.
     */
    String str_user_id, str_unique_id, str_another_id;
    TextView txtUserName, txt_user_sub_name, txt_like, txt_following, txt_followers, followtxt;
    CircleImageView ci_Profile;
    ImageView ll_settings;
    RelativeLayout rl_follow;
    RecyclerView mRecLikeVid, mRecUploadedVid;
    TagSoundAdapter mLikeVideoAdapter;
    LinearLayout ll_swipe;
    LinearLayout ll_followers, ll_following;
    /**
     * This adapter is built in InitRecycleUploadedView, and mLikeVideoAdapter in
     * InitRecycleLikeView. Both are TagSoundAdapter grids that can carry a loading footer item.
     */
    public TagSoundAdapter mUploadedVideoAdapter;

    TextView tv_no_found, tv_videos, tv_likes;
    private View v_likes, v_videos;


    /*Pagination parameter*/
    public static boolean isLoadingUploaded = false;
    /**
     * Paging state for the uploaded grid. These flags and the total are static, so every instance
     * of this activity shares them and they keep their values after it closes, and the total
     * starts at the int default of 0. indexPageUploaded belongs to the instance and is reset to 1
     * when the grid is set up.
     */
    public static boolean isLastPageUploaded = false;
    public static int TOTAL_PAGE_UPLOADED;
    public int indexPageUploaded = 1;

    /**
     * Same paging state for the liked grid. isLoadingLike is set by the liked scroll listener and
     * cleared by a later-page response or by resetLikePaging.
     */
    public static boolean isLoadingLike = false;
    public static boolean isLastPageLike = false;
    public static int TOTAL_PAGE_LIKE;
    public int indexPageLike = 1;

    /**
     * Static copies of the same three intent extras, overwritten each time initView runs.
     */
    public static String uid;
    public static String uniid;
    public static String identid;

    /**
     * Each fetch response is appended to one of these before the list is handed to its adapter,
     * and VisibleView uses their sizes to choose between a grid and the empty message.
     */
    public ArrayList<VideoFeed> uploadedVideoList = new ArrayList<>();
    public ArrayList<VideoFeed> uploadedVideoListLike = new ArrayList<>();

    public void add(ResponseAnotherProfile.Data.VideoList responseTagSoundFavourite) {

    }

    private boolean isVideoSel = true; // tab (video is seleted or like is selected)
    Dialog mDialog;

    /**
     * Inflates the profile layout, then leaves all view binding, listeners and first requests to
     * initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.another_user_profile__layout);
        int color = Color.parseColor("#000000");
        initView();
    }

    /**
     * Both swipe directions reported by the detector close the activity.
     */
    @Override
    public void onLeftToRight(View v) {
        finish();
    }

    @Override
    public void onRightToLeft(View v) {
        finish();
    }
    private void initView() {
        rl_follow = findViewById(R.id.rl_follow);
        ll_swipe = findViewById(R.id.ll_swipe);
        // The detector reports swipes back to this activity through onLeftToRight and
        // onRightToLeft.
        ActivitySwipeDetector activitySwipeDetector = new ActivitySwipeDetector(this.getApplicationContext(), this);
        ll_swipe.setOnTouchListener(activitySwipeDetector);

        ImageView searchBtn = findViewById(R.id.img_back);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ll_settings = findViewById(R.id.im_setting);
        ll_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the rate/share popup anchored at the settings icon.
                showPopup(view);
            }
        });
        txtUserName = findViewById(R.id.txtUserName);
        txt_user_sub_name = findViewById(R.id.txt_user_sub_name);
        txt_following = findViewById(R.id.txt_following);
        txt_followers = findViewById(R.id.txt_followers);
        txt_like = findViewById(R.id.txt_like);
        ci_Profile = findViewById(R.id.ci_Profile);

        // The extras are read before any request is built, because the profile, follow and video
        // calls all take these ids; a missing extra gives null.
        str_user_id = getIntent().getStringExtra("userid");
        str_unique_id = getIntent().getStringExtra("uniqueid");
        str_another_id = getIntent().getStringExtra("getuId");

        uid = getIntent().getStringExtra("userid");
        uniid = getIntent().getStringExtra("uniqueid");
        identid = getIntent().getStringExtra("getuId");


        tv_no_found = (TextView) findViewById(R.id.tv_no_found);
        v_likes = (View) findViewById(R.id.v_likes);
        v_videos = (View) findViewById(R.id.v_videos);
        tv_likes = (TextView) findViewById(R.id.tv_likes);
        tv_videos = (TextView) findViewById(R.id.tv_videos);


        /*Implement click listener*/
        followtxt = findViewById(R.id.followtxt);

        ll_following = (LinearLayout) findViewById(R.id.ll_following);
        ll_followers = (LinearLayout) findViewById(R.id.ll_followers);
        ll_followers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both counters open a list screen keyed by str_another_id under the UUID extra.
                Intent refresh = new Intent(getApplicationContext(), AnotherUserFollowersActivity.class);
                refresh.putExtra("UUID", str_another_id);
                startActivity(refresh);
            }
        });

        ll_following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent refresh = new Intent(getApplicationContext(), AnotherUserFollowingActivity.class);
                refresh.putExtra("UUID", str_another_id);
                startActivity(refresh);
            }
        });



        tv_likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a switch to the liked tab, it is highlighted, its grid or empty text is
                // shown, and its first page is loaded only while the adapter is still empty.
                // mLikeVideoAdapter exists here because InitRecycleLikeView runs inside initView,
                // before any tap can arrive.
                isVideoSel = false;
                setSelected(tv_likes, v_likes);
                VisibleView(false);

                if (mLikeVideoAdapter.getAllItem().size() == 0) {
                    getLikeVideos(true);

                }
            }
        });

        tv_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same for the uploaded tab. A new request goes out only if the fetch started in
                // InitRecycleUploadedView left the adapter empty.
                isVideoSel = true;
                setSelected(tv_videos, v_videos);
                VisibleView(true);
                if (mUploadedVideoAdapter.getAllItem().size() == 0) {
                    getUploadedVideos(true);

                }

            }
        });

        rl_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the follow request; the label and counts change only after the server
                // answers and the profile is fetched again.
                callFollowApi();

            }
        });

        // The profile request is enqueued before the RecyclerViews below are looked up. Retrofit
        // on Android delivers the callback later on the main thread, after initView returns, so
        // VisibleView in the callback finds them set.
        if (Utility.isNetwork(getApplicationContext())) {
            getProfileData(str_user_id, str_unique_id, str_another_id);

        } else {
            // Offline, only this toast appears. The uploaded fetch below also sends nothing,
            // because getUploadedVideos checks the network itself.
            TastyToast.makeText(getApplicationContext(), "Required internet connection..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }


        mRecLikeVid = (RecyclerView) findViewById(R.id.rcv_videos);
        mRecUploadedVid = (RecyclerView) findViewById(R.id.rcv_like_videos);


        // The uploaded grid is built first and at once requests page one with a loader, and the
        // videos tab is marked selected to match isVideoSel. The liked grid is built afterwards
        // and fetches nothing here.
        InitRecycleUploadedView();
        setSelected(tv_videos, v_videos);

        InitRecycleLikeView();

    }

    private void getProfileData(String str_user_id, String str_unique_id, String str_another_id) {
        // The profile is requested with the intent's ids, not the SaveSharedPreference ids that
        // the video calls send.
        Call<ResponseAnotherProfile> res = ApiClient.getClient().create(ApiInterface.class).other_profile(str_user_id, str_unique_id, str_another_id);
        res.enqueue(new Callback<ResponseAnotherProfile>() {
            @Override
            public void onResponse(Call<ResponseAnotherProfile> call, Response<ResponseAnotherProfile> response) {

                // A null body falls to the toast branch below. A status other than 1 leaves the
                // screen unchanged.
                if (response.body() != null) {
                    String msg = response.body().message;


                    if (response.body().status.equals("1")) {


                        // followedornot 0 makes the label offer Follow; any other value shows
                        // Following.
                        if (response.body().followedornot.equals("0")) {
                            Log.e("folow 0", "follow");
                            followtxt.setText("Follow");
                        } else {
                            Log.e("folow 1", "following");
                            followtxt.setText("Following");
                        }


                        Log.d("TAG", "Login.." + msg);

                        txt_following.setText(response.body().data.following);
                        txt_followers.setText(response.body().data.followers);
                        txtUserName.setText(response.body().data.username);
                        txt_user_sub_name.setText(response.body().data.username);
                        txt_like.setText(response.body().data.getLikes);
                        // VIDEO_URL is a static field on Utility, so this value is shared
                        // app-wide, and both video fetches overwrite it too.
                        Utility.VIDEO_URL = response.body().vIDEOURL;

                        // This switches the list area to the state of the currently selected tab.
                        VisibleView(isVideoSel);

                        Log.e("TagSize", "" + response.body().data.videoList.size());


                        // The image address is the server's image base URL followed by the profile
                        // file name; if the load fails, Glide shows the default avatar.
                        String ImageUrl = response.body().iMAGEURL + response.body().data.profile;
                        Glide.with(getApplicationContext())
                                .load(ImageUrl)
                                .error(R.drawable.ic_default_profile_pic)
                                .into(ci_Profile);



                    }

                } else {
                    // the body is null here, so use the HTTP status message
                    String msg = response.message();
                    TastyToast.makeText(getApplicationContext(), "" + msg, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }
            }

            @Override
            public void onFailure(Call<ResponseAnotherProfile> call, Throwable t) {

                // Failures are only logged, and the header keeps whatever it showed before.
                Log.e("TAG", t.toString());
            }
        });
    }

    /**
     * Both tabs are reset to gray with hidden underlines before the passed pair is highlighted, so
     * only one tab looks selected. Calling it with tv_likes and v_likes marks the liked tab.
     */
    private void setSelected(TextView textview, View view) {
        tv_videos.setTextColor(getResources().getColor(R.color.gray_2));
        tv_likes.setTextColor(getResources().getColor(R.color.gray_2));
        v_videos.setBackgroundColor(getResources().getColor(R.color.gray_2));
        v_likes.setBackgroundColor(getResources().getColor(R.color.gray_2));
        v_videos.setVisibility(View.INVISIBLE);
        v_likes.setVisibility(View.INVISIBLE);
        textview.setTextColor(getResources().getColor(R.color.black));
        view.setBackground(getResources().getDrawable(R.drawable.ic_line));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Shows one of three states: the uploaded grid, the liked grid, or tv_no_found with that tab's
     * message. For example, true with an empty uploadedVideoList hides both grids and shows the
     * no-uploads text. It checks the buffer lists, not the adapters.
     */
    public void VisibleView(boolean uploadedVideos) {
        if (uploadedVideos) {

            tv_no_found.setText(getString(R.string.no_uploaded_videos));
            if (uploadedVideoList.size() > 0) {
                tv_no_found.setVisibility(View.GONE);
                mRecUploadedVid.setVisibility(View.VISIBLE);
                mRecLikeVid.setVisibility(View.GONE);
            } else {
                tv_no_found.setVisibility(View.VISIBLE);
                mRecUploadedVid.setVisibility(View.GONE);
                mRecLikeVid.setVisibility(View.GONE);
            }
        } else {
            tv_no_found.setText(getString(R.string.no_likes_videos));
            if (uploadedVideoListLike.size() > 0) {
                tv_no_found.setVisibility(View.GONE);
                mRecUploadedVid.setVisibility(View.GONE);
                mRecLikeVid.setVisibility(View.VISIBLE);
            } else {
                tv_no_found.setVisibility(View.VISIBLE);
                mRecUploadedVid.setVisibility(View.GONE);
                mRecLikeVid.setVisibility(View.GONE);
            }



        }
    }

    /*Uploaded video*/
    private void InitRecycleUploadedView() {

        // Three columns. The footer's span of 3 fills a whole row, so the loader sits on its own
        // line.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        mRecUploadedVid.setLayoutManager(layoutManager);
        mUploadedVideoAdapter = new TagSoundAdapter(this);
        mRecUploadedVid.setAdapter(mUploadedVideoAdapter);
        mRecUploadedVid.scrollToPosition(0);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 0 is a video item, 1 is the loading footer spanning the full row
                switch (mUploadedVideoAdapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 3;
                    default:
                        return -1;
                }
            }
        });

        // Fires when the last item comes into view. Example: 12 children on screen, first visible
        // position 24 and 36 items in total gives 12 + 24 >= 36. The pastVisibleItems >= 0 check
        // skips the -1 that findFirstVisibleItemPosition returns when nothing is laid out. This
        // listener reads and sets MyProfileFragment's static isLoadingUploaded and
        // isLastPageUploaded.
        mRecUploadedVid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                LogUtil.w("VideoPostFeed", "OnSCrolled : " + visibleItemCount + "\t\t" + totalItemCount + "\t\t" + pastVisibleItems + "\t\t" + "isLoadingUploaded : " + MyProfileFragment.isLoadingUploaded + "\t\t" + "isLastPageUploaded: " + MyProfileFragment.isLastPageUploaded);
                if (!MyProfileFragment.isLoadingUploaded && !MyProfileFragment.isLastPageUploaded) {
                    LogUtil.w("VideoPostFeed", "In......................... 1 ");
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount
                            && pastVisibleItems >= 0) {
                        LogUtil.e("VideoPostFeed", "In......................... 2 ");
                        MyProfileFragment.isLoadingUploaded = true;
                        indexPageUploaded++;
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {


                            }
                        }, 1000);
                    }
                }
            }
        });
        ItemClickSupport.addTo(mRecUploadedVid).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The loading footer is removed before the adapter's items are handed to the
                // detail screen.
                if (mUploadedVideoAdapter.isLoadingAdded()) {
                    mUploadedVideoAdapter.removeLoadingFooter();
                }
                // While a page is in flight, indexPageUploaded has already been advanced, so 1 is
                // subtracted to pass the last page actually loaded; index 3 while loading passes
                // 2. The liked grid passes 2 in the slot where this passes 1.
                int storeCurrentPageNo = isLoadingUploaded ? indexPageUploaded - 1 : indexPageUploaded;
                NavitageUtil.openTagSoundDetailActiivty(UserProfileActivity.this, mUploadedVideoAdapter.getAllItem(), position, storeCurrentPageNo, TOTAL_PAGE_UPLOADED, 1, "dip","");
            }
        });
        // Paging is reset to page 1 and the buffer emptied before the first uploaded request,
        // which shows the loader.
        indexPageUploaded = 1;
        isLastPageUploaded = false;
        uploadedVideoList.clear();
        LogUtil.e("VideoPostFeed", "indexPageUploaded :" + indexPageUploaded);
        getUploadedVideos(true);
    }

    public void addAll(List<ResponseAnotherProfile.Data.VideoList> list) {

        for (ResponseAnotherProfile.Data.VideoList item : list) {

        }

    }


    private void InitRecycleLikeView() {

        // Built like the uploaded grid, but its listener uses this class's isLoadingLike and
        // isLastPageLike, and setup sends no request.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        mRecLikeVid.setLayoutManager(layoutManager);
        mLikeVideoAdapter = new TagSoundAdapter(this);
        mRecLikeVid.setAdapter(mLikeVideoAdapter);
        mRecLikeVid.scrollToPosition(0);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 0 is a video item, 1 is the loading footer spanning the full row
                switch (mLikeVideoAdapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 3;
                    default:
                        return -1;
                }
            }
        });

        mRecLikeVid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                LogUtil.w("VideoPostFeed", "OnSCrolled : " + visibleItemCount + "\t\t" + totalItemCount + "\t\t" + pastVisibleItems + "\t\t" + "isLoadingLike : " + isLoadingLike + "\t\t" + "isLastPageLike: " + isLastPageLike);
                if (!isLoadingLike && !isLastPageLike) {
                    LogUtil.w("VideoPostFeed", "In......................... 1 ");
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount
                            && pastVisibleItems >= 0) {
                        LogUtil.e("VideoPostFeed", "In......................... 2 ");
                        // The fetch is marked in flight and the page advanced before the delayed
                        // request. If that request fails, resetLikePaging undoes both.
                        isLoadingLike = true;
                        indexPageLike++;
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // The buffer is emptied so that only the new page is appended to
                                // the adapter; otherwise earlier items would be added again.
                                uploadedVideoListLike.clear();
                                // false selects the later-page branch: no loader dialog, and the
                                // footer is swapped after the load.
                                getLikeVideos(false);
                            }
                        }, 1000);
                    }
                }
            }
        });
        ItemClickSupport.addTo(mRecLikeVid).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {


                if (mLikeVideoAdapter.isLoadingAdded()) {
                    mLikeVideoAdapter.removeLoadingFooter();
                }
                // This uses the same page arithmetic as the uploaded grid, with the liked tab's
                // in-flight flag and total.
                int storeCurrentPageNo = isLoadingLike ? indexPageLike - 1 : indexPageLike;
                NavitageUtil.openTagSoundDetailActiivty(UserProfileActivity.this, mLikeVideoAdapter.getAllItem(), position, storeCurrentPageNo, TOTAL_PAGE_LIKE, 2, "dip","");
            }
        });
        // Only paging and the buffer are reset here; the first liked page is fetched from the tab
        // click.
        indexPageLike = 1;
        isLastPageLike = false;
        uploadedVideoListLike.clear();
        LogUtil.e("VideoPostFeed", "indexPageLike :" + indexPageLike);
    }

    /**
     * Fetches liked videos with the logged-in ids from SaveSharedPreference plus str_another_id.
     * showLoader true means the first page: a loader dialog, then a footer or the last-page mark.
     * false means a page triggered by scrolling. Offline, nothing is sent and no message is shown.
     */
    private void getLikeVideos(boolean showLoader) {
        if (Utility.isNetwork(getApplicationContext())) {
            if (showLoader) {
                mDialog = GlobalData.ShowLoading(this);
            }
            Call<ResponseBody> response = ApiClient.getClient().create(ApiInterface.class).get_likes_videos(SaveSharedPreference.getUserid(getApplicationContext()), SaveSharedPreference.getUniqueid(getApplicationContext()), str_another_id);
            response.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    GlobalData.HideDialog(mDialog);
                    if (response != null) {

                        try {
                            if (response.isSuccessful()) {

                                Gson gson = new GsonBuilder().create();
                                // The body stream is read once here and parsed as MainModel. A
                                // parse failure lands in the outer catch, which rolls back paging.
                                MainModel categoryPojo = gson.fromJson(response.body().string(), MainModel.class);
                                Utility.VIDEO_URL = categoryPojo.VIDEO_URL;
                                uploadedVideoListLike.addAll(categoryPojo.getData());
                                if (showLoader) {

                                    // First page: with TOTAL_PAGE_LIKE 3 and index 1, 1 < 3 adds
                                    // the footer; with the total at its default 0, 1 < 0 is false
                                    // and the list is marked as the last page.
                                    mLikeVideoAdapter.addAll(uploadedVideoListLike);
                                    // The liked tab's footer and last-page decisions use
                                    // indexPageLike and isLastPageLike.
                                    if (indexPageLike < TOTAL_PAGE_LIKE) {
                                        mLikeVideoAdapter.addLoadingFooter();
                                    } else {
                                        isLastPageLike = true;
                                    }
                                    LogUtil.w("VideoPostFeed", "FirstPage...********* " + isLastPageLike + "\t\tTOTAL_PAGE_LIKE : " + TOTAL_PAGE_LIKE);
                                    // Shows the liked grid, or the no-likes text if this page came
                                    // back empty.
                                    VisibleView(false);

                                } else {

                                    // Later page: the footer is removed before appending so new
                                    // items follow the last video, then added back unless this
                                    // page equals the total.
                                    if (mLikeVideoAdapter.isLoadingAdded()) {
                                        mLikeVideoAdapter.removeLoadingFooter();
                                    }
                                    // This resets isLoadingLike, which the liked scroll
                                    // listener set to true before the fetch.
                                    isLoadingLike = false;
                                    mLikeVideoAdapter.addAll(uploadedVideoListLike);
                                    // This check uses != where the first page uses <: index 2 with
                                    // total 3 adds a footer, and index 3 marks the last page.
                                    if (indexPageLike != TOTAL_PAGE_LIKE) {
                                        mLikeVideoAdapter.addLoadingFooter();
                                    } else {
                                        isLastPageLike = true;
                                    }
                                }


                            } else {
                                try {
                                    Gson gson = new GsonBuilder().create();
                                    // Error bodies are parsed as ErrorPojoClass and their message
                                    // shown, and the page count is rolled back afterwards either
                                    // way.
                                    ErrorPojoClass categoryPojo = gson.fromJson(response.errorBody().string(), ErrorPojoClass.class);
                                    GlobalData.showAlert(getApplicationContext(), categoryPojo.getMessage());


                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                resetLikePaging(showLoader);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            resetLikePaging(showLoader);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport failures also roll back paging; only an IOException, such as lost
                    // connectivity or a timeout, shows the network toast.
                    GlobalData.HideDialog(mDialog);
                    resetLikePaging(showLoader);
                    LogUtil.e("TAG", t.toString());
                    if (t instanceof IOException) {
                        Toast.makeText(getApplicationContext(), getString(R.string.network_connection), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Undoes the scroll listener's early increment when a later page fails: index 3 in flight
     * becomes 2 and isLoadingLike becomes false, so the next scroll to the end requests that page
     * again. A first-page failure changes nothing.
     */
    private void resetLikePaging(boolean isFirstPage) {
        if (!isFirstPage && isLoadingLike) {
            isLoadingLike = false;
            indexPageLike -= 1;
        }
    }

    private void showPopup(View v) {
        // The popup is anchored at the settings icon and inflated from my_profile_menu each time
        // it opens.
        PopupMenu popup = new PopupMenu(UserProfileActivity.this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.rate_us) {


                    // The store link is built from the running package name. If no app can open
                    // it, a toast is shown instead.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(rateIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), " Unable to find market app", Toast.LENGTH_LONG).show();
                    }


                } else if (item.getItemId() == R.id.share_app) {
                    try {
                        // A plain-text share chooser with a store link; here the package id is a
                        // fixed string, unlike the rate link. Any exception is swallowed.
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                        String sAux = "\nLet me recommend you this application\n\n";
                        sAux = sAux + "https://play.google.com/store/apps/details?id=" + "com.jalmerex.india" + "\n\n";
                        i.putExtra(Intent.EXTRA_TEXT, sAux);
                        startActivity(Intent.createChooser(i, "choose one"));
                    } catch (Exception e) {
                    }

                }
                // Returns false for each item, whether or not it was acted on.
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.my_profile_menu, popup.getMenu());
        popup.show();
    }


    /**
     * Same flow as getLikeVideos for the uploaded list. Error responses and failures here leave
     * indexPageUploaded as it is, and the later-page branch clears this class's isLoadingUploaded.
     */
    public void getUploadedVideos(boolean showLoader) {
        if (Utility.isNetwork(getApplicationContext())) {
            if (showLoader) {
                mDialog = GlobalData.ShowLoading(this);
            }
            // Sends the logged-in ids from SaveSharedPreference together with str_another_id.
            Call<ResponseBody> response = ApiClient.getClient().create(ApiInterface.class).get_own_videos(SaveSharedPreference.getUserid(getApplicationContext()), SaveSharedPreference.getUniqueid(getApplicationContext()), str_another_id);
            response.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    GlobalData.HideDialog(mDialog);
                    if (response != null) {

                        try {
                            if (response.isSuccessful()) {

                                Gson gson = new GsonBuilder().create();
                                MainModel categoryPojo = gson.fromJson(response.body().string(), MainModel.class);
                                Utility.VIDEO_URL = categoryPojo.VIDEO_URL;
                                uploadedVideoList.addAll(categoryPojo.getData());
                                if (showLoader) {

                                    mUploadedVideoAdapter.addAll(uploadedVideoList);
                                    // First page: a footer is added while indexPageUploaded is
                                    // below TOTAL_PAGE_UPLOADED; otherwise the list is marked as
                                    // the last page. The uploaded tab's view state is refreshed
                                    // afterwards.
                                    if (indexPageUploaded < TOTAL_PAGE_UPLOADED) {
                                        mUploadedVideoAdapter.addLoadingFooter();
                                    } else {
                                        isLastPageUploaded = true;
                                    }
                                    LogUtil.w("VideoPostFeed", "FirstPage...********* " + isLastPageUploaded + "\t\tTOTAL_PAGE_UPLOADED : " + TOTAL_PAGE_UPLOADED);
                                    VisibleView(true);

                                } else {

                                    if (mUploadedVideoAdapter.isLoadingAdded()) {
                                        mUploadedVideoAdapter.removeLoadingFooter();
                                    }
                                    isLoadingUploaded = false;
                                    mUploadedVideoAdapter.addAll(uploadedVideoList);
                                    if (indexPageUploaded != TOTAL_PAGE_UPLOADED) {
                                        mUploadedVideoAdapter.addLoadingFooter();
                                    } else {
                                        isLastPageUploaded = true;
                                    }
                                }


                            } else {
                                try {
                                    Gson gson = new GsonBuilder().create();
                                    ErrorPojoClass categoryPojo = gson.fromJson(response.errorBody().string(), ErrorPojoClass.class);
                                    GlobalData.showAlert(getApplicationContext(), categoryPojo.getMessage());


                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    GlobalData.HideDialog(mDialog);
                    LogUtil.e("TAG", t.toString());
                    if (t instanceof IOException) {
                        Toast.makeText(getApplicationContext(), getString(R.string.network_connection), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    public void callFollowApi() {
        // The follow call uses the intent's ids, as getProfileData does.
        Call<AddFollow> call = ApiClient.getClient().create(ApiInterface.class).add_follows(str_user_id, str_unique_id, str_another_id);
        call.enqueue(new Callback<AddFollow>() {
            @Override
            public void onResponse(Call<AddFollow> call, Response<AddFollow> response) {

                if (response.body() != null) {
                    try {
                        // On status 1 the profile is fetched again, so the label and counts come
                        // from the server rather than being flipped locally. Other statuses show
                        // the server's message. A null body or any exception is ignored.
                        if (response.body().status.equals("1")) {

                            getProfileData(str_user_id, str_unique_id, str_another_id);


                        } else {
                            Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_LONG).show();
                        }


                    } catch (Exception e) {

                    }


                }

            }


            @Override
            public void onFailure(Call<AddFollow> call, Throwable t) {

                LogUtil.e("TAG", t.toString());
                // Only IOException failures show a toast; all failures are logged.
                if (t instanceof IOException) {
                    Toast.makeText(UserProfileActivity.this, getString(R.string.network_connection), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

}
