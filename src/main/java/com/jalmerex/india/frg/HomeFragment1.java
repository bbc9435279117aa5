/*
 * Shows a vertically paged video feed filled from the get_direct_videos call, which takes only the
 * offset cursor and no user identifiers. bindView sets up the snapping container, the near-end
 * scroll listener and the refresh layout, then posts the first load. GetVideoPost1(true) serves
 * the first load, pull-to-refresh and returning activity results, while GetVideoPost1(false)
 * serves delayed next-page fetches. Paging depends on indexPage, the static isLoading and
 * isLastPage flags measured against TOTAL_PAGE, and the offset that each successful response
 * replaces. Horizontal swipes are detected but do nothing here, and onDestroyView drops the static
 * activity reference.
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
import com.jalmerex.india.Swipe.ActivitySwipeDetector;
import com.jalmerex.india.Swipe.SwipeInterface;
import com.jalmerex.india.activity.NewMainActivity1;
import com.jalmerex.india.adapter.VideoFeedAdapter1;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.GetDirectVideo;
import com.jalmerex.india.model.VideoFeed;

import im.ene.toro.widget.Container;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SwipeInterface, but both swipe handlers are empty, so horizontal swipes on the feed
 * have no effect.
 */
public class HomeFragment1 extends Fragment implements SwipeRefreshLayout.OnRefreshListener, SwipeInterface {

    Container mContainer;
    SwipeRefreshLayout swipe_refresh_layout;
    LottieAnimationView animationView;

    public static String videoBaseUrl, imageBaseUrl, unitifer, mp3BaseUrl, videoCoverImage;
    /**
     * Static flags shared across instances; isLoading blocks overlapping next-page fetches, and
     * isLastPage is recomputed from indexPage and TOTAL_PAGE on every scroll.
     */
    public static boolean isLoading = false;
    public static boolean isLastPage = false;
    public static int TOTAL_PAGE;
    /**
     * Pages requested so far, starting at 1; a next-page fetch raises it before the request, and
     * onPageFailed lowers it again if the fetch fails.
     */
    public int indexPage = 1;
    private boolean isForYou = true;
    VideoFeedAdapter1 mVideoFeedAdapter;
    public static NewMainActivity1 activity;
    /**
     * Cursor for get_direct_videos; it starts at "0" and is replaced by getOffset() from each
     * successful response.
     */
    String offset = "0";

    /**
     * Scratch list for one response: it is cleared before every request, while the adapter
     * accumulates the items.
     */
    public ArrayList<VideoFeed> mVideoFeedList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_frg_new_layout, container, false);
        bindView(view);
        return view;
    }

    @Override
    public void onLeftToRight(View v) {

    }

    @Override
    public void onRightToLeft(View v) {

    }

    private void bindView(View view) {
        // Requires a NewMainActivity1 host; the reference is kept statically until onDestroyView
        // clears it.
        activity = (NewMainActivity1) getActivity();
        activity.setSelected(NewMainActivity1.iv_home, ContextCompat.getColor(activity, R.color.white), ContextCompat.getColor(activity, R.color.transparent_black0), R.drawable.ic_tik_tok_1);
        // Sets fullscreen on the host's window, which outlives this fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        swipe_refresh_layout = view.findViewById(R.id.swipe_refresh_layout);
        animationView = view.findViewById(R.id.animationView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mContainer = view.findViewById(R.id.player_container);

        // Touch events on the container go to the swipe detector, whose callbacks in this class
        // are empty.
        ActivitySwipeDetector activitySwipeDetector1 = new ActivitySwipeDetector(getActivity(), activity);
        mContainer.setOnTouchListener(activitySwipeDetector1);
        mContainer.setLayoutManager(layoutManager);
        mVideoFeedAdapter = new VideoFeedAdapter1(getActivity());

        SnapHelper snapHelper;

        snapHelper = new PagerSnapHelper();

        // Clears any existing fling listener, since attachToRecyclerView rejects a view that
        // already has one.
        mContainer.setOnFlingListener(null);

        // Snaps each fling to one item, so the feed pages one video at a time.
        snapHelper.attachToRecyclerView(mContainer);

        mContainer.setAdapter(mVideoFeedAdapter);

        mContainer.scrollToPosition(0);
        mContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                Log.e("Total item count1", totalItemCount + "  //02000");
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int visibleThreshold = 3;
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                Log.e("Firvisibleitempos", "" + firstVisibleItemPosition + "    ////////");
                Log.e("Lstvisibleitempos", "" + lastPosition + "    ////////");

                // For example, indexPage 4 with TOTAL_PAGE 4 gives true and stops further fetches,
                // while indexPage 2 leaves paging on.
                isLastPage = indexPage >= TOTAL_PAGE;
                Log.e("flag", !isLoading + "/" + !isLastPage);
                if (!isLoading && !isLastPage) {

                    // last real item, excluding the loading footer, minus the prefetch threshold
                    int lastt = (mVideoFeedAdapter.isLoadingAdded() ? totalItemCount - 2 : totalItemCount - 1) - visibleThreshold;

                    // Example without a footer: 8 items gives lastt = 8 - 1 - 3 = 4, so the next
                    // page is requested once position 4 is completely visible; a first visible
                    // position of -1 means nothing is laid out yet.
                    if ((lastPosition >= lastt) && firstVisibleItemPosition >= 0) {
                        // Both fields are set before the 1000 ms delay so further scroll events
                        // cannot queue a second fetch. isLoading is cleared when a next-page
                        // response ends.
                        isLoading = true;
                        indexPage++;
                        // The fetch and its network check run one second after the trigger, on the
                        // thread that handled the scroll.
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
        // Defers the first load until the posted runnable runs on the UI thread, turning the
        // refresh indicator on before the request.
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
        swipe_refresh_layout.setOnRefreshListener(this);
    }

//region Update video feed
    public void GetVideoPost1(boolean isFirst) {
        // Sends one request per call with only the cursor; isFirst selects first-page handling, or
        // next-page handling that removes the footer and releases isLoading.
        mVideoFeedList.clear();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.get_direct_videos(offset);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {
                    try {
                        // Indicators are hidden before the success check, so they also stop for
                        // error responses.
                        swipe_refresh_layout.setRefreshing(false);
                        animationView.setVisibility(View.GONE);

                        if (response.isSuccessful()) {
                            // The body can be read only once. A parse failure or null body falls
                            // into the catch with the adapter and offset unchanged.
                            GetDirectVideo mainResponseModelData = new GsonBuilder().create().fromJson(response.body().string(), GetDirectVideo.class);
                            // Saved at once so the following request continues from where this
                            // page ended.
                            offset = mainResponseModelData.getOffset();
                            videoBaseUrl = mainResponseModelData.VIDEO_URL;
                            imageBaseUrl = mainResponseModelData.iMAGEURL;
                            mp3BaseUrl = mainResponseModelData.MP3_URL;

                            if (indexPage >= TOTAL_PAGE) {
                                isLastPage = true;
                            }

                            mVideoFeedList.addAll(mainResponseModelData.getData());

                            // First page: the footer is added only when indexPage is below
                            // TOTAL_PAGE, for example 1 of 3; otherwise the feed is marked
                            // complete.
                            if (isFirst) {
                                mVideoFeedAdapter.addAll(mVideoFeedList);
                                if (indexPage < TOTAL_PAGE) {
                                    mVideoFeedAdapter.addLoadingFooter();
                                } else {
                                    isLastPage = true;
                                }
                                LogUtil.w("VideoPostFeed", "FirstPage...********* " + isLastPage + "\t\tTOTAL_PAGE : " + TOTAL_PAGE);
                            } else {
                                // The footer is removed before appending so new items follow the
                                // existing ones, then added back unless indexPage equals
                                // TOTAL_PAGE.
                                mVideoFeedAdapter.removeLoadingFooter();
                                isLoading = false;
                                mVideoFeedAdapter.addAll(mVideoFeedList);
                                if (indexPage == TOTAL_PAGE) {
                                    isLastPage = true;
                                } else {
                                    mVideoFeedAdapter.addLoadingFooter();
                                }
                            }
                            // Visibility follows the adapter's total, not this page's size.
                            if (mVideoFeedAdapter.getItemCount() > 0) {
                                mContainer.setVisibility(View.VISIBLE);
                            } else {
                                mContainer.setVisibility(View.GONE);

                            }

                        } else {
                            // Error responses roll back a next-page fetch exactly as exceptions
                            // do.
                            onPageFailed(isFirst);
                        }
                    } catch (Exception e) {
                        LogUtil.e("TAG", e.toString());
                        onPageFailed(isFirst);
                    }
                }
            }

            // Every failure goes through onPageFailed; the indicators are hidden only for
            // IOException.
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
    //endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the first page for any returning result, without the network check that
        // onRefresh makes.
        super.onActivityResult(requestCode, resultCode, data);
        mVideoFeedList.clear();
        animationView.setVisibility(View.VISIBLE);
        GetVideoPost1(true);
    }

    /**
     * Pull-to-refresh runs the first-page path with the current offset, which this method leaves
     * unchanged.
     */
    @Override
    public void onRefresh() {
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
     * Rolls back only a pending next-page fetch: indexPage 3 returns to 2 and isLoading is
     * released, while first-page failures change nothing.
     */
    private void onPageFailed(boolean isFirst) {
        if (!isFirst && isLoading) {
            isLoading = false;
            indexPage--;
        }
    }

    @Override
    public void onResume() {
        // Logs only; the feed is not reloaded on resume.
        super.onResume();
        Log.e("Resume method", "On resume called");
    }

    /**
     * Clears the static reference only if it still points to this fragment's host, so a reference
     * that another instance set for a different host is kept.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (activity == getActivity()) {
            activity = null;
        }
    }
}
