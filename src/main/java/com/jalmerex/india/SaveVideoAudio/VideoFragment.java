/*
 * Shows the signed-in user's saved videos in a three-column grid and loads them from the server
 * page by page. onCreateView builds the grid, and getUploadedVideos then fetches the first page
 * behind a progress dialog. Scrolling to the end moves the page index, sets a loading flag and
 * fetches again after a one-second delay. Each response passes through uploadedVideoList into
 * TagSoundAdapter, which keeps a full-width loading footer while more pages remain. The paging
 * flags and totals are static, so every instance of this fragment shares them, and
 * resetUploadedPaging rolls them back when a later page fails.
 */
package com.jalmerex.india.SaveVideoAudio;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.ItemClickSupport.ItemClickSupport;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.adapter.TagSoundAdapter;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.ErrorPojoClass;
import com.jalmerex.india.model.MainModel;
import com.jalmerex.india.model.VideoFeed;
import com.jalmerex.india.util.NavitageUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoFragment extends Fragment {

    RecyclerView mRecUploadedVid;
    private String firstName = "";
    LinearLayout ll_empty;
    public TagSoundAdapter mUploadedVideoAdapter;
    public ArrayList<VideoFeed> uploadedVideoList = new ArrayList<>();
    public int indexPageLike = 1;
    public int indexPageUploaded = 1;
    /**
     * Static, so these loading and last-page flags are shared by all instances of this fragment
     * rather than held per instance.
     */
    public static boolean isLoadingLike = false;
    public static boolean isLoadingUploaded = false;
    public static boolean isLastPageLike = false;
    public static boolean isLastPageUploaded = false;
    public static int TOTAL_PAGE_LIKE = 0;
    public static int TOTAL_PAGE_UPLOADED = 0;
    private boolean isVideoSel = true;
    Dialog mDialog;

    public VideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.video_frg_layout, container, false);
        intView(view);
        return view;
    }

    private void intView(View view) {
        mRecUploadedVid = (RecyclerView) view.findViewById(R.id.rl_video);
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        InitRecycleUploadedView();


    }


    /**
     * Wires the grid, scroll paging and item clicks, then resets paging to page 1 and requests the
     * first page.
     */
    private void InitRecycleUploadedView() {
        final GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecUploadedVid.setLayoutManager(linearLayoutManager);
        mUploadedVideoAdapter = new TagSoundAdapter(getActivity());
        mRecUploadedVid.setAdapter(mUploadedVideoAdapter);
        mRecUploadedVid.scrollToPosition(0);
        linearLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                // view type 0 is a video item, 1 is the loading footer spanning the full row
                switch (mUploadedVideoAdapter.getItemViewType(position)) {
                    // A video item takes one of the three columns.
                    case 0:
                        return 1;

                    case 1:
                        return 3;
                    default:
                        return -1;
                }
            }
        });
        mRecUploadedVid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                LogUtil.w("VideoPostFeed", "OnSCrolled : " + visibleItemCount + "\t\t" + totalItemCount + "\t\t" + firstVisibleItemPosition + "\t\tisLoadingUploaded : " + isLoadingUploaded + "\t\tisLastPageUploaded: " + isLastPageUploaded);

                // While a request is pending or the last page is reached, scrolling does nothing,
                // so one gesture cannot queue several loads.
                if (isLoadingUploaded || isLastPageUploaded)
                    return;
                LogUtil.w("VideoPostFeed", "In......................... 1 ");
                // Fires once the last item is on screen: with 9 visible children starting at
                // position 12 and 21 items, 12 + 9 = 21 reaches the total. The second check skips
                // the case where no position is found, which is -1 on an empty list.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount)
                    if (firstVisibleItemPosition >= 0) {
                        LogUtil.e("VideoPostFeed", "In......................... 2 ");
                        // Flag and page index are set before the delayed call, so scroll events
                        // during the one-second wait return early.
                        isLoadingUploaded = true;
                        indexPageUploaded += 1;
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The list is emptied so it holds only the coming page, whose
                                // items are then appended to the adapter.
                                uploadedVideoList.clear();
                                getUploadedVideos(false);
                            }
                        }, 1000);
                    }
            }
        });

        ItemClickSupport.addTo(mRecUploadedVid).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The footer is removed first so it is not among the items handed to the detail
                // screen.
                if (mUploadedVideoAdapter.isLoadingAdded()) {
                    mUploadedVideoAdapter.removeLoadingFooter();
                }
                // While a load is pending, the index already points at a page not yet shown, so
                // the previous one is passed: index 3 with a pending load passes 2.
                int indexPageUploadedtemp = isLoadingUploaded ? indexPageUploaded - 1 : indexPageUploaded;
                NavitageUtil.openTagSoundDetailActiivty(getActivity(), mUploadedVideoAdapter.getAllItem(), position, indexPageUploadedtemp, TOTAL_PAGE_UPLOADED, 1, "dip", "");

            }
        });
        // The static flags may still hold values from an earlier instance, so paging starts over
        // here.
        indexPageUploaded = 1;
        isLastPageUploaded = false;
        uploadedVideoList.clear();
        LogUtil.e("VideoPostFeed", "indexPageUploaded :" + indexPageUploaded);
        getUploadedVideos(true);
    }


    /**
     * Requests saved videos for the user id and unique id kept in shared preferences. isShow true
     * marks the first load, which shows a progress dialog, and false marks a load started by
     * scrolling.
     */
    public void getUploadedVideos(boolean isShow) {
        if (Utility.isNetwork(getActivity())) {
            if (isShow) {
                mDialog = GlobalData.ShowLoading(getActivity());
            }
            ApiInterface client = ApiClient.getClient().create(ApiInterface.class);
            Call<ResponseBody> call = client.save_videos(SaveSharedPreference.getUserid(getActivity()), SaveSharedPreference.getUniqueid(getActivity()), "", "0");

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The dialog is hidden on every response before parsing.
                    GlobalData.HideDialog(mDialog);

                    if (response != null) {
                        try {
                            if (response.isSuccessful()) {
                                Gson gsonResponse = new GsonBuilder().create();
                                // A null body or malformed JSON throws here and reaches the catch
                                // below, which rolls back paging.
                                MainModel tgPojo = gsonResponse.fromJson(response.body().string(), MainModel.class);
                                // The video base URL goes into a static field of Utility, visible
                                // app-wide.
                                Utility.VIDEO_URL = tgPojo.VIDEO_URL;
                                uploadedVideoList.addAll(tgPojo.getData());
                                if (isShow) {
                                    mUploadedVideoAdapter.addAll(uploadedVideoList);
                                    // A footer is added only while pages remain; otherwise
                                    // isLastPageUploaded stops further scroll loads.
                                    if (indexPageUploaded < TOTAL_PAGE_UPLOADED)
                                        mUploadedVideoAdapter.addLoadingFooter();
                                    else
                                        isLastPageUploaded = true;
                                    LogUtil.w("VideoPostFeed", "FirstPage...********* " + isLastPageUploaded+"\t\tTOTAL_PAGE_UPLOADED : "+TOTAL_PAGE_UPLOADED);
                                } else {
                                    if (mUploadedVideoAdapter.isLoadingAdded()) //loader addded
                                        mUploadedVideoAdapter.removeLoadingFooter();
                                    // Clearing the flag lets the scroll listener request the next
                                    // page again.
                                    isLoadingUploaded = false;
                                    mUploadedVideoAdapter.addAll(uploadedVideoList);
                                    // Here the last page is found by equality, unlike the
                                    // less-than test on the first page.
                                    if (indexPageUploaded != TOTAL_PAGE_UPLOADED)
                                        mUploadedVideoAdapter.addLoadingFooter();
                                    else
                                        isLastPageUploaded = true;
                                }

                            } else {
                                try {
                                    // The error body is parsed as ErrorPojoClass and its message
                                    // is shown in an alert. The rollback below runs whether or not
                                    // reading the body succeeds.
                                    GlobalData.showAlert(getActivity(), new GsonBuilder().create().fromJson(response.errorBody().string(), ErrorPojoClass.class).getMessage());
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                                resetUploadedPaging(isShow);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            resetUploadedPaging(isShow);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    GlobalData.HideDialog(mDialog);
                    resetUploadedPaging(isShow);

                    // Log error here since request failed
                    LogUtil.e("TAG", t.toString());
                    // getString and Toast need an attached fragment, so nothing is shown once the
                    // fragment has no activity.
                    if (getActivity() == null) {
                        return;
                    }
                    // Only I/O failures, such as a lost connection or a timeout, get the network
                    // toast.
                    if (t instanceof IOException) {
                        Toast.makeText(getActivity(), getString(R.string.network_connection), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            showNetworkError();
        }
    }

    /**
     * Undoes the page step taken by the scroll listener when a later page fails, so the next
     * scroll retries that page: index 3 goes back to 2 and loading is cleared. A failure on the
     * first page changes nothing.
     */
    private void resetUploadedPaging(boolean isFirstPage) {
        if (!isFirstPage && isLoadingUploaded) {
            isLoadingUploaded = false;
            indexPageUploaded -= 1;
        }
    }


    /**
     * Hides both the grid and the empty-state view, then shows a toast.
     */
    private void showNetworkError() {
        mRecUploadedVid.setVisibility(View.GONE);
        ll_empty.setVisibility(View.GONE);
        Toast.makeText(getActivity(), getString(R.string.network_connection), Toast.LENGTH_LONG).show();
    }
}
