/*
 * Shows a vertically paged video feed in which each swipe snaps to one item, filled from the
 * get_videos call in pages keyed by an offset that the server returns. bindView wires the
 * container, snap helper, scroll listener and refresh layout, then posts the first load. Scrolling
 * near the end calls GetVideoPost1(false) after a one-second delay, while pull-to-refresh or a
 * returning activity result calls GetVideoPost1(true). These paths share paging state: indexPage,
 * the static isLoading and isLastPage flags compared against TOTAL_PAGE, and offset, which each
 * successful response replaces. Responses also publish media base URLs through static fields, and
 * a separate follow-status call stores its answer in the static flag.
 */
package com.jalmerex.india.frg;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.GsonBuilder;
import com.sdsmdg.tastytoast.TastyToast;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.Swipe.ActivitySwipeDetector;
import com.jalmerex.india.Swipe.SwipeInterface;
import com.jalmerex.india.activity.NewMainActivity;
import com.jalmerex.india.activity.UserProfileActivity;
import com.jalmerex.india.adapter.VideoFeedAdapter;
import com.jalmerex.india.forads.SharedPrefernceUtility;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.AddFollow;
import com.jalmerex.india.model.MainModel;
import com.jalmerex.india.model.VideoFeed;

import im.ene.toro.widget.Container;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnRefreshListener so the pull gesture goes to onRefresh, and SwipeInterface so
 * horizontal swipes on the feed open the profile screen.
 */
public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, SwipeInterface {

    Container mContainer;
    SwipeRefreshLayout swipe_refresh_layout;
    LottieAnimationView animationView;

    /**
     * Media base URLs are overwritten by every successful feed response and read through the
     * class, so they hold whatever the latest page returned.
     */
    public static String videoBaseUrl, imageBaseUrl, unitifer, mp3BaseUrl;
    /**
     * Static, so these flags are shared by every instance of this class; isLoading stops page
     * fetches from overlapping, and isLastPage stops the scroll listener from asking for more.
     */
    public static boolean isLoading = false;
    public static boolean isLastPage = false;
    public static int TOTAL_PAGE;
    /**
     * One-based count of pages requested; it goes up before a next-page fetch and goes back down
     * in onPageFailed if that fetch fails, so 3 becomes 2 again.
     */
    public int indexPage = 1;
    private boolean isForYou = true;
    VideoFeedAdapter mVideoFeedAdapter;
    public static NewMainActivity activity;
    public static boolean flag = false;
     SharedPrefernceUtility utility;
    /**
     * Cursor sent with each get_videos request; it starts at "0" and is replaced by the offset
     * field of each successful response.
     */
    String offset = "0";
    int adscount = 0;

    /**
     * Holds only the page being processed: GetVideoPost1 clears it before each request, and the
     * adapter keeps the accumulated items.
     */
    public ArrayList<VideoFeed> mVideoFeedList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_frg_new_layout, container, false);
        bindView(view);
        return view;
    }

    /**
     * Both swipe directions open the same profile screen, passing the stored user and unique ids
     * plus the other user's id held statically in NewMainActivity.
     */
    @Override
    public void onLeftToRight(View v) {
        Intent intent = new Intent(getActivity(), UserProfileActivity.class);
        intent.putExtra("userid", SaveSharedPreference.getUserid(getActivity()));
        intent.putExtra("uniqueid", SaveSharedPreference.getUniqueid(getActivity()));
        intent.putExtra("getuId", NewMainActivity.str_another_user_id);
        startActivity(intent);
    }

    /**
     * Same extras as onLeftToRight, so left and right swipes behave the same way.
     */
    @Override
    public void onRightToLeft(View v) {
        Intent intent = new Intent(getActivity(), UserProfileActivity.class);
        intent.putExtra("userid", SaveSharedPreference.getUserid(getActivity()));
        intent.putExtra("uniqueid", SaveSharedPreference.getUniqueid(getActivity()));
        intent.putExtra("getuId", NewMainActivity.str_another_user_id);
        startActivity(intent);

    }

    private void bindView(View view) {
        // The host must be a NewMainActivity, since any other activity fails this cast; the
        // reference is kept statically for callbacks such as the follow-status toast.
        activity = (NewMainActivity) getActivity();
        activity.setSelected(NewMainActivity.iv_home, ContextCompat.getColor(activity, R.color.white), ContextCompat.getColor(activity, R.color.transparent_black0), R.drawable.ic_tik_tok_1);
        utility = new SharedPrefernceUtility(activity);

        // Fullscreen is set on the host activity's window, so it stays in effect after this
        // fragment goes away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        swipe_refresh_layout = view.findViewById(R.id.swipe_refresh_layout);
        animationView = view.findViewById(R.id.animationView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mContainer = view.findViewById(R.id.player_container);

        // Horizontal swipe detection is attached as the container's touch listener, with the host
        // activity as its second argument.
        ActivitySwipeDetector activitySwipeDetector1 = new ActivitySwipeDetector(getActivity(), activity);
        mContainer.setOnTouchListener(activitySwipeDetector1);
        mContainer.setLayoutManager(layoutManager);
        mVideoFeedAdapter = new VideoFeedAdapter(getActivity());

        SnapHelper snapHelper;

        snapHelper = new PagerSnapHelper();

        // attachToRecyclerView rejects a view that already has a fling listener, so any existing
        // one is cleared first.
        mContainer.setOnFlingListener(null);

        // PagerSnapHelper settles each fling on a single item, which gives the
        // one-video-per-screen paging.
        snapHelper.attachToRecyclerView(mContainer);

        mContainer.setAdapter(mVideoFeedAdapter);

        mContainer.scrollToPosition(0);
        mContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                Log.e("Total item count", totalItemCount + "  //02000");
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int visibleThreshold = 3;
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();


                // Recomputed on every scroll event from the page counter: indexPage 2 with
                // TOTAL_PAGE 5 leaves more pages to fetch, while indexPage 5 stops paging.
                isLastPage = indexPage >= TOTAL_PAGE;

                if (!isLoading && !isLastPage) {

                    // last real item, excluding the loading footer, minus the prefetch threshold
                    int lastt = (mVideoFeedAdapter.isLoadingAdded() ? totalItemCount - 2 : totalItemCount - 1) - visibleThreshold;

                    // Example: 12 items including the footer gives lastt = 12 - 2 - 3 = 7, so the
                    // fetch starts once position 7 is completely visible; firstVisibleItemPosition
                    // is -1 when no child is laid out, which blocks the fetch.
                    if ((lastPosition >= lastt) && firstVisibleItemPosition >= 0) {
                        // Both fields are set before the delayed fetch, so scroll events during
                        // the 1000 ms wait cannot start a second request. isLoading is cleared
                        // when a next-page response ends.
                        isLoading = true;
                        indexPage++;
                        // The Handler runs on the scroll callback's thread, and the network check
                        // happens when the one-second delay ends, not at the moment of the scroll.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animationView.setVisibility(View.VISIBLE);
                                if (Utility.isNetwork(getActivity())) {
                                    GetVideoPost1(false);
                                } else {
                                    animationView.setVisibility(View.GONE);
                                    swipe_refresh_layout.setRefreshing(false);
                                    TastyToast.makeText(getActivity(),"Required internet connection..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                                }

                            }
                        }, 1000);

                    }
                }
            }
        });
        // Posting defers the first load until the runnable runs on the UI thread, and the refresh
        // indicator is turned on before the request starts.
        swipe_refresh_layout.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh_layout.setRefreshing(true);
                mVideoFeedList.clear();
                animationView.setVisibility(View.VISIBLE);
                if (Utility.isNetwork(getActivity())) {
                    GetVideoPost1(true);
                } else {
                    animationView.setVisibility(View.GONE);
                    swipe_refresh_layout.setRefreshing(false);
                    TastyToast.makeText(getActivity(), "Required internet connection..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }

            }
        });
        // Registered after the initial load is posted; later pulls go through onRefresh.
        swipe_refresh_layout.setOnRefreshListener(this);
    }


    /**
     * Requests one page with the current offset; isFirst true treats the response as the first
     * page, and false appends it as a next page after removing the loading footer.
     */
    public void GetVideoPost1(boolean isFirst) {
        // Clearing here means the list carries only this response's items into the adapter.
        mVideoFeedList.clear();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.get_videos(SaveSharedPreference.getUserid(getActivity()), SaveSharedPreference.getUniqueid(getActivity()), offset);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("Response", String.valueOf(response.body()) + " outer response");
                if (response != null) {
                    try {
                        // The indicators are hidden before the success check, so they also stop
                        // when the response is an error.
                        swipe_refresh_layout.setRefreshing(false);
                        animationView.setVisibility(View.GONE);

                        if (response.isSuccessful()) {
                            Log.e("Response", response.body().toString() + " Inner response");
                            // string() consumes the body and can be read only once. A null body or
                            // bad JSON throws into the catch and leaves the adapter and
                            // offset unchanged.
                            MainModel mainResponseModelData = new GsonBuilder().create().fromJson(response.body().string(), MainModel.class);
                            // Stored right away so the next request continues after this response.
                            offset = mainResponseModelData.offset;

                            Log.e("mainmodel", "" + mainResponseModelData.data.toString() + "    mainmodel");

                            // These static URLs are reassigned on every success, whether first
                            // page or next page.
                            videoBaseUrl = mainResponseModelData.VIDEO_URL;
                            imageBaseUrl = mainResponseModelData.iMAGEURL;
                            mp3BaseUrl = mainResponseModelData.MP3_URL;

                            if (indexPage >= TOTAL_PAGE) {
                                isLastPage = true;
                            }

                            mVideoFeedList.addAll(mainResponseModelData.getData());

                            // First page: the items go straight into the adapter, and a loading
                            // footer is added only while more pages remain, for example indexPage
                            // 1 with TOTAL_PAGE 4.
                            if (isFirst) {
                                mVideoFeedAdapter.addAll(mVideoFeedList);
                                if (indexPage < TOTAL_PAGE) {
                                    mVideoFeedAdapter.addLoadingFooter();
                                } else {
                                    isLastPage = true;
                                }
                                LogUtil.w("VideoPostFeed", "FirstPage...********* " + isLastPage + "\t\tTOTAL_PAGE : " + TOTAL_PAGE);
                            } else {
                                // Next page: the footer comes off before the new items are
                                // appended so they follow the existing ones, and isLoading is
                                // released for the scroll listener.
                                mVideoFeedAdapter.removeLoadingFooter();
                                isLoading = false;
                                mVideoFeedAdapter.addAll(mVideoFeedList);
                                // Uses equality, so the footer is added back whenever indexPage
                                // differs from TOTAL_PAGE.
                                if (indexPage == TOTAL_PAGE) {
                                    isLastPage = true;
                                } else {
                                    mVideoFeedAdapter.addLoadingFooter();
                                }
                            }
                            // Visibility follows the adapter's total, not the size of this
                            // page alone.
                            if (mVideoFeedAdapter.getItemCount() > 0) {
                                mContainer.setVisibility(View.VISIBLE);
                            } else {
                                mContainer.setVisibility(View.GONE);

                            }

                        } else {
                            // A non-2xx response undoes next-page bookkeeping the same way a
                            // thrown exception does.
                            onPageFailed(isFirst);
                        }
                    } catch (Exception e) {
                        LogUtil.e("TAG", e.toString());
                        onPageFailed(isFirst);
                    }
                }
            }

            // onPageFailed runs for every failure, but the indicators are hidden only for
            // IOException, such as a dropped connection.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.e("TAG", t.toString());
                onPageFailed(isFirst);
                if (t instanceof IOException) {
                    swipe_refresh_layout.setRefreshing(false);
                    animationView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Any returning result, whatever its request or result code, reloads the first page; unlike
     * onRefresh, no network check is made first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mVideoFeedList.clear();
        animationView.setVisibility(View.VISIBLE);
        GetVideoPost1(true);
    }

    //region onRefresh
    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads through the first-page path; the offset is not reset here, so
        // the request uses the offset from the latest response.
        mVideoFeedList.clear();
        animationView.setVisibility(View.VISIBLE);
        if (Utility.isNetwork(getActivity())) {
            GetVideoPost1(true);
        } else {
            animationView.setVisibility(View.GONE);
            swipe_refresh_layout.setRefreshing(false);
            TastyToast.makeText(getActivity(), "Required internet connection..", TastyToast.LENGTH_LONG, TastyToast.ERROR);

        }
    }

    /**
     * Rolls back only a pending next-page fetch: the flag is released and the counter returns to
     * the last page that loaded. First-page failures, and calls made while isLoading is false,
     * change nothing.
     */
    private void onPageFailed(boolean isFirst) {
        if (!isFirst && isLoading) {
            isLoading = false;
            indexPage--;
        }
    }

    /**
     * Asks whether the user is followed, using ids read from UserProfileActivity's static fields,
     * which must be set before this runs; the answer goes into the static flag.
     */
    public void callget_follow_data() {
        Log.e("Api call sucess", "api call");
        Log.e("parmas", "uid" + UserProfileActivity.uid + "uniqu" + UserProfileActivity.uniid + "ident" + UserProfileActivity.identid);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AddFollow> call = apiInterface.get_follow_data(UserProfileActivity.uid, UserProfileActivity.uniid, UserProfileActivity.identid);
        call.enqueue(new Callback<AddFollow>() {
            @Override
            public void onResponse(Call<AddFollow> call, Response<AddFollow> response) {
                try {
                    if (response != null && response.isSuccessful()) {
                        Log.e("folow or not", response.body().followedornot + "          00");
                        // "0" means not followed, and any other value sets flag to true; a null
                        // body or field throws, the empty catch ignores it, and flag keeps its
                        // previous value.
                        if (response.body().followedornot.equals("0")) {
                            flag = false;
                        } else {
                            flag = true;
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<AddFollow> call, Throwable t) {
                LogUtil.e("TAG", t.toString());
                if (t instanceof IOException) {
                    // Only IOExceptions show a toast, which is built from the static activity
                    // reference.
                    Toast.makeText(activity, activity.getString(R.string.network_connection), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    //endregion

    @Override
    public void onResume() {
        // Only logs; the feed is not reloaded on resume.
        super.onResume();
        Log.e("call on back", "back");
    }


}
