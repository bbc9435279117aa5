/*
 * Shows a full-screen, vertically paged video feed fetched from the server, and loads more items
 * as the user nears the end. Creating the view sets up the Container (a RecyclerView) with a
 * PagerSnapHelper so that one item fills the screen at a time, then posts a first-page request.
 * Pull-to-refresh and any returned activity result repeat that first-page request. GetVideoPost1
 * sends the stored offset, keeps the offset the server returns, and appends the page to the
 * adapter, adding a loading footer when more pages remain. The scroll listener and the response
 * callbacks share isLoading and indexPage: the listener sets both before a later-page request, and
 * onPageFailed rolls them back.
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sdsmdg.tastytoast.TastyToast;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.R;
import com.jalmerex.india.Swipe.ActivitySwipeDetector;
import com.jalmerex.india.Swipe.SwipeInterface;
import com.jalmerex.india.activity.NewMainActivity1;
import com.jalmerex.india.adapter.VideoFeedAdapterTry1;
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

public class HomeFragment33 extends Fragment implements SwipeRefreshLayout.OnRefreshListener, SwipeInterface {

    SwipeRefreshLayout swipe_refresh_layout;
    VideoFeedAdapterTry1 mVideoFeedAdapter;
    /**
     * Holds only the page from the latest response. GetVideoPost1 clears it at the start of each
     * request and passes its contents to the adapter, which keeps the accumulated feed.
     */
    public ArrayList<VideoFeed> mVideoFeedList = new ArrayList<>();

    /**
     * Static, so they can be read without a reference to this fragment; each successful response
     * overwrites all three.
     */
    public static String videoBaseUrl;
    public static String imageBaseUrl;
    public static String mp3BaseUrl;
    public static String unitifer;
    LottieAnimationView animationView;
    /**
     * Static paging flags, shared by every instance of this class. TOTAL_PAGE is only read in this
     * class, never assigned.
     */
    public static boolean isLoading = false;
    public static boolean isLastPage = false;
    public static int TOTAL_PAGE = 0;

    /**
     * Counts pages from 1. It is incremented before a later-page request and decremented by
     * onPageFailed if that request fails.
     */
    public int indexPage = 1;

    private boolean isForYou = true;
    /**
     * Cursor sent to get_direct_videos. It starts at "0" and is replaced by the offset in each
     * successful response. Nothing here resets it, so a refresh also sends the last stored offset.
     */
    String offset="0";

    /**
     * Set in bindView and cleared in onDestroyView only while it still points at this fragment's
     * host.
     */
    public static NewMainActivity1 activity;

    Container mContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_frg_new_layout, container, false);
        bindView(view);
        return view;
    }

    private void bindView(View view) {
        // The cast requires a NewMainActivity1 host; any other host throws ClassCastException
        // here.
        activity = (NewMainActivity1) getActivity();
        activity.setSelected(NewMainActivity1.iv_home, ContextCompat.getColor(activity, R.color.white),
                ContextCompat.getColor(activity, R.color.transparent_black0), R.drawable.ic_tik_tok_1);


        // The fullscreen flag goes on the host activity's window, not on this fragment's view, on
        // API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        swipe_refresh_layout = view.findViewById(R.id.swipe_refresh_layout);
        animationView = view.findViewById(R.id.animationView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mContainer = view.findViewById(R.id.player_container);
         ActivitySwipeDetector activitySwipeDetectordetector=new ActivitySwipeDetector(getActivity(),activity);
        mContainer.setOnTouchListener(activitySwipeDetectordetector);
        mContainer.setLayoutManager(layoutManager);

        mVideoFeedAdapter = new VideoFeedAdapterTry1(getActivity());
        SnapHelper snapHelper = new PagerSnapHelper();
        // attachToRecyclerView throws IllegalStateException if the view already has a fling
        // listener, so any existing listener is removed first.
        mContainer.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(mContainer);
        mContainer.setAdapter(mVideoFeedAdapter);
        mContainer.scrollToPosition(0);
        mContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                Log.e("Total item count1", totalItemCount + "  //02000");
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // This position is -1 while no item is fully on screen, for example mid-swipe,
                // which keeps the threshold test below false.
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                Log.e("Firvisibleitempos", firstVisibleItemPosition + "    ////////");
                Log.e("Lstvisibleitempos", lastVisibleItemPosition + "    ////////");
                // Recomputed on every scroll event, overriding any value the response handler set.
                isLastPage = indexPage >= TOTAL_PAGE;
                Log.e("flag", (!isLoading) + "/" + (!isLastPage));
                if (!isLoading && !isLastPage) {
                    // extraAdded discounts the footer row. With 20 rows and a footer, extraAdded
                    // is 2 and the threshold is 20 - 2 - 3 = 15, so the next page is scheduled
                    // once row 15 is fully visible.
                    int extraAdded = 0;
                    if (mVideoFeedAdapter.isLoadingAdded())
                        extraAdded = 2;
                    else
                        extraAdded = 1;

                    // load the next page once the user is near the end of the list
                    if ((lastVisibleItemPosition) >= totalItemCount - extraAdded - 3 && (firstVisibleItemPosition) >= 0) {
                        // The flag is set before the delay so that scroll events during the
                        // one-second wait do not queue more requests. It is cleared again when a
                        // later-page request ends.
                        isLoading = true;
                        indexPage++;

                        // The Handler uses the main thread's looper, because scroll callbacks
                        // arrive there. After one second it checks the network and requests with
                        // isFirstPage false.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animationView.setVisibility(View.VISIBLE);
                                if (Utility.isNetwork(getActivity())) {
                                    GetVideoPost1(false);
                                } else {
                                    animationView.setVisibility(View.GONE);
                                    swipe_refresh_layout.setRefreshing(false);
                                    TastyToast.makeText(getActivity(), "Required internet connection..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                                }
                            }
                        }, 1000);
                    }
                }
            }
        });
        // Posted so the first load starts once the layout is attached. setRefreshing(true) shows
        // the spinner during the initial request.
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


    /**
     * isFirstPage is true for the initial load, refresh and activity result. It is false only for
     * requests from the scroll listener, whose isLoading and indexPage changes are settled here or
     * in onPageFailed.
     */
    public void GetVideoPost1(boolean isFirstPage) {
        mVideoFeedList.clear();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiService.get_direct_videos(offset);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {
                    try {
                        // The spinner and animation are hidden before the success check, so they
                        // also stop on HTTP errors and parse failures.
                        swipe_refresh_layout.setRefreshing(false);
                        animationView.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            Gson gson = new GsonBuilder().create();
                            // string() reads the whole body. A null body or malformed JSON throws
                            // into the catch below, which treats the page as failed.
                            GetDirectVideo getDirectVideo = gson.fromJson(response.body().string(), GetDirectVideo.class);
                              // The offset is stored before the page is applied, so the next
                              // request uses the server's cursor even if a later step here throws.
                              offset=getDirectVideo.getOffset();
                        videoBaseUrl = getDirectVideo.VIDEO_URL;
                        imageBaseUrl = getDirectVideo.iMAGEURL;
                        mp3BaseUrl = getDirectVideo.MP3_URL;
                        if (indexPage >= TOTAL_PAGE)
                            isLastPage = true;
                        mVideoFeedList.addAll(getDirectVideo.getData());

                            // The first page is appended, and a footer is added only while
                            // indexPage < TOTAL_PAGE. For example, indexPage 1 with TOTAL_PAGE 3
                            // adds a footer, while TOTAL_PAGE 1 marks the last page.
                            if (isFirstPage) {
                                mVideoFeedAdapter.addAll(mVideoFeedList);
                                if (indexPage < TOTAL_PAGE) {
                                    mVideoFeedAdapter.addLoadingFooter();
                                } else {
                                    isLastPage = true;
                                }
                                LogUtil.w("VideoPostFeed", "FirstPage...********* " + isLastPage + "\t\tTOTAL_PAGE : " + TOTAL_PAGE);
                            } else {
                                // The footer is removed before appending, so new items follow the
                                // old ones directly. Clearing isLoading lets the scroll listener
                                // trigger again.
                                mVideoFeedAdapter.removeLoadingFooter();
                                isLoading = false;

                                mVideoFeedAdapter.addAll(mVideoFeedList);

                                // For example, indexPage 2 with TOTAL_PAGE 2 adds no footer and
                                // sets isLastPage; any unequal pair adds one.
                                if (indexPage != TOTAL_PAGE)
                                    mVideoFeedAdapter.addLoadingFooter();
                                else isLastPage = true;
                            }

                            // Visibility follows the adapter's total, so an empty later page
                            // keeps the items shown before it.
                            if (mVideoFeedAdapter.getItemCount() > 0) {
                                mContainer.setVisibility(View.VISIBLE);

                            }
                            else {
                                mContainer.setVisibility(View.GONE);
                            }
                        } else {
                            // Non-2xx responses roll back later-page bookkeeping through
                            // onPageFailed.
                            onPageFailed(isFirstPage);
                        }

                    } catch (Exception e) {
                        LogUtil.e("TAG", e.toString());
                        onPageFailed(isFirstPage);
                        TastyToast.makeText(getActivity(), "Unable to load videos..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The spinner and animation are hidden only for IOException, such as a timeout or
                // no connection.
                LogUtil.e("TAG", t.toString());
                onPageFailed(isFirstPage);
                if (t instanceof IOException) {
                    swipe_refresh_layout.setRefreshing(false);
                    animationView.setVisibility(View.GONE);
                }
            }
        });
    }



    /**
     * Any activity result, whatever its codes, reloads as a first page, without the network check
     * that onRefresh makes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mVideoFeedList.clear();
        animationView.setVisibility(View.VISIBLE);
        GetVideoPost1(true);
    }

    /**
     * SwipeRefreshLayout is already showing its spinner when this runs, so only the animation is
     * turned on before the request.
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
     * Acts only on a later-page request that is still marked loading. For example, indexPage 3
     * returns to 2, so the next scroll near the end retries page 3. First-page failures change
     * nothing.
     */
    private void onPageFailed(boolean isFirstPage) {
        if (!isFirstPage && isLoading) {
            isLoading = false;
            indexPage--;
        }
    }

    /**
     * Both SwipeInterface callbacks are empty, so this fragment does nothing with these swipes.
     */
    @Override
    public void onLeftToRight(View v) {

    }

    @Override
    public void onRightToLeft(View v) {

    }

    @Override
    public void onDestroyView() {
        // The identity check keeps a reference that a newer instance set in its own bindView.
        super.onDestroyView();
        if (activity == getActivity()) {
            activity = null;
        }
    }
}
