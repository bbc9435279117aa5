/*
 * Searches sounds for the query held in SearchActivity.mQuery, shows the results in a paged
 * RecyclerView and opens the sound screen when a row is tapped. Becoming visible, the retry button
 * and onRefreshFragment all reset paging through InitSearchSound, which asks getSoundsList for the
 * first page. The scroll listener asks for later pages. lastSearchText stops the same query from
 * being fetched twice as a first page, and the static isLoading and isLastPage flags gate the
 * scroll listener. Responses are parsed with Gson into SoundData and appended to the adapter, and
 * network failures show a timeout layout with a retry button.
 */
package com.jalmerex.india.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.activity.SearchActivity;
import com.jalmerex.india.adapter.SearchSoundAdapter;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.TinyDB;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.ErrorPojoClass;
import com.jalmerex.india.model.Sound;
import com.jalmerex.india.model.SoundData;
import com.jalmerex.india.util.NavitageUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchSoundFragment extends Fragment implements View.OnClickListener {
    private View mView;
    /**
     * Set in onAttach and cleared in onDetach. setUserVisibleHint checks it for null, so a
     * visibility change while detached loads nothing.
     */
    public Activity mActivity;

    private AppCompatButton btnRetry;
    public LinearLayout layoutNetworkTimeOut;
    public TextView tv_no_data;

    public SearchSoundAdapter mAdapter;
    /**
     * Holds only the page being loaded: it is cleared before each later-page request and its
     * contents are handed to the adapter's addAll.
     */
    public ArrayList<SoundData.Datum> mSoundList = new ArrayList<>();


    /**
     * These flags are static, so every instance of this fragment shares them. InitSearchSound
     * resets both.
     */
    public static boolean isLoading = false;
    public static boolean isLastPage = false;
    public static int TOTAL_PAGE;
    /**
     * Compared with the adapter's item count in the scroll listener. While it is -1 it never
     * equals a count, so that comparison alone never blocks loading.
     */
    public int TOTAL_RECORDS = -1;
    public Dialog mDialog;
    /**
     * One-based page counter. The scroll listener raises it before each later-page request and
     * InitSearchSound puts it back to 1.
     */
    public int indexPage = 1;
    public RecyclerView rvUser;
    /**
     * Remembers the last visibility hint so that onActivityCreated can replay it once mActivity
     * and the views exist.
     */
    private boolean myIsVisibleToUser;
    private TinyDB mTinyDb;
    /**
     * Trimmed text of the last query that was requested. An empty value means nothing is loaded,
     * so any non-empty query will pass the first-page guard.
     */
    private String lastSearchText = "";

    public SearchSoundFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_search, container, false);
        // mActivity is already set here because onAttach runs before onCreateView.
        mTinyDb = new TinyDB(mActivity);
        initViews();
        return mView;
    }

    private void initViews() {
        layoutNetworkTimeOut = mView.findViewById(R.id.layoutNetworkTimeOut);
        btnRetry = mView.findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(this);
        tv_no_data = mView.findViewById(R.id.tv_no_data);


        tv_no_data.setText(getString(R.string.no_sound_found));
        rvUser = mView.findViewById(R.id.rvUser);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        rvUser.setLayoutManager(layoutManager);
        mAdapter = new SearchSoundAdapter(mActivity, new SearchSoundAdapter.UserClickListener() {
            @Override
            public void onUserClick(int position, SoundData.Datum get) {
                // Hides the keyboard before leaving the screen so it does not stay open over the
                // next one.
                GlobalData.hideKeyboard(mActivity);

                Sound sound = new Sound();
                sound.setUrl(get.mp3Name);
                sound.setName(get.username);


                NavitageUtil.openTagSoundActiivty(mActivity, "", false, get.mp3Name);
            }
        });
        rvUser.setAdapter(mAdapter);

        rvUser.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();


                LogUtil.w("SoundVideoPostFeed", "OnSCrolled : " + visibleItemCount + "\t\t" + totalItemCount + "\t\t" + firstVisibleItemPosition+ "\t\tisLoading : "+ isLoading + "\t\tisLastPage: "+ isLastPage);


                LogUtil.e("getSoundsList", " << " + mAdapter.getItemCount() + "\t" + TOTAL_RECORDS + " >>isLAstPAge : " + isLastPage + "\tisLaodingAdded : " + mAdapter.isLoadingAdded());
                // The count of loaded rows leaves out the loading footer when one is present.
                // Loading continues only while that count differs from TOTAL_RECORDS, no request
                // is in flight and the last page is not reached.
                if ((mAdapter.isLoadingAdded() ? mAdapter.getItemCount() - 1 : mAdapter.getItemCount()) != (TOTAL_RECORDS) && !isLoading && !isLastPage) {

                    LogUtil.w("SoundVideoPostFeed", "In......................... 1 ");
                    // Fires at the list end. For example, 5 visible children starting at position
                    // 15 of 20 gives 15 + 5 >= 20. The >= 0 test excludes the -1 that is returned
                    // when nothing is laid out.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {

                        LogUtil.e("SoundVideoPostFeed", "In......................... 2 ");

                        // Set before the one-second delay so that scroll events during the wait do
                        // not queue more requests.
                        isLoading = true;
                        indexPage = indexPage + 1;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Emptied so that only the new page's items are appended to the
                                // adapter.
                                mSoundList.clear();
                                getSoundsList(false, SearchActivity.mQuery);
                            }
                        }, 1000);

                    }
                }
            }
        });
    }


    /**
     * For the first page it shows a blocking dialog and is skipped for an empty or repeated query.
     * For later pages it removes the adapter's loading footer and clears isLoading once data
     * arrives. In both cases the new items are appended to the adapter.
     */
    public void getSoundsList(final boolean isFirstPage, String searchQuery) {


        // A first-page load is skipped for an empty query or one that was already searched
        if (isFirstPage && (searchQuery.equals("") || (searchQuery.trim()).equalsIgnoreCase(lastSearchText))) {
            return;
        }

        // Stored before the network check, so a failed first-page attempt still blocks the same
        // query on the visibility path until retry or refresh clears it.
        lastSearchText = searchQuery.trim();

        if (Utility.isNetwork(mActivity)) {
            if (isFirstPage) {
                // Only the first page gets the loading dialog, and only the first page hides it in
                // onResponse.
                mDialog = GlobalData.ShowLoading(mActivity);
            }

            ApiClient.getClient().create(ApiInterface.class).searchSounds(SaveSharedPreference.getUserid(getActivity()), SaveSharedPreference.getUniqueid(getActivity()), searchQuery).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response != null) {
                        try {
                            if (response.isSuccessful()) {
                                layoutNetworkTimeOut.setVisibility(View.GONE);
                                Gson gson = new GsonBuilder().create();
                                SoundData res = gson.fromJson(response.body().string(), SoundData.class);

                                // Both global URLs are taken from the same response field.
                                Utility.MP3_URL = res.iMAGEURL;
                                Utility.IMAGE_URL = res.iMAGEURL;
                                // Marks the end when the counter reaches the total page count. For
                                // example, TOTAL_PAGE 3 with indexPage 3 sets isLastPage, which
                                // stops the scroll listener from asking for more.
                                if (indexPage >= TOTAL_PAGE) {
                                    isLastPage = true;
                                }

                                if (res.getData().size() > 0) {
                                    tv_no_data.setVisibility(View.GONE);
                                    rvUser.setVisibility(View.VISIBLE);
                                    mSoundList.addAll(res.getData());
                                    LogUtil.e("UserListActivity", "onResponse: >0==>" + mSoundList.size());


                                    if (isFirstPage) {
                                        mAdapter.addAll(mSoundList);

                                        if (indexPage >= TOTAL_PAGE) {
                                            isLastPage = true;
                                        }

                                        LogUtil.w("SoundVideoPostFeed", "FirstPage...********* " + isLastPage + "\t\tTOTAL_PAGE : " + TOTAL_PAGE);

                                    } else {


                                        if (mAdapter.isLoadingAdded()) {
                                            // The footer is removed before the new items are
                                            // appended, so it does not end up between the old and
                                            // new rows.
                                            mAdapter.removeLoadingFooter();
                                        }
                                        // Cleared after a later-page response with data,
                                        // which lets the scroll listener request the next page.
                                        isLoading = false;

                                        mAdapter.addAll(mSoundList);

                                        if (indexPage == TOTAL_PAGE) {
                                            isLastPage = true;
                                        }
                                    }
                                } else {

                                    LogUtil.e("UserListActivity", "onResponse: <0");
                                    // An empty page swaps the list for the no-sound message.
                                    rvUser.setVisibility(View.GONE);
                                    tv_no_data.setVisibility(View.VISIBLE);

                                }
                            } else {
                                try {
                                    Gson gson = new GsonBuilder().create();
                                    // The error body is parsed as ErrorPojoClass and its message
                                    // is shown in an alert. An IOException while reading the body
                                    // is only printed.
                                    ErrorPojoClass pojo = gson.fromJson(response.errorBody().string(), ErrorPojoClass.class);
                                    GlobalData.showAlert(mActivity, pojo.getMessage());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Covers parse errors and null bodies. Clearing isLoading here lets
                            // scrolling try again, and the timeout layout offers a retry.
                            isLoading = false;
                            layoutNetworkTimeOut.setVisibility(View.VISIBLE);
                        }

                    }
                    // Runs on every response that reaches onResponse, whatever the outcome, so the
                    // first-page dialog is always dismissed.
                    if (isFirstPage) {
                        GlobalData.HideDialog(mDialog);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    GlobalData.HideDialog(mDialog);
                    isLoading = false;
                    LogUtil.e("TAG", t.toString());
                    // Only I/O failures bring up the timeout layout. Other throwables are just
                    // logged after the dialog is hidden and isLoading is cleared.
                    if (t instanceof IOException) {
                        layoutNetworkTimeOut.setVisibility(View.VISIBLE);
                    }
                }
            });

        } else {
            // No request is made without a network. The retry button in this layout restarts from
            // the first page.
            layoutNetworkTimeOut.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept as an Activity for dialogs, the keyboard helper, preferences and
        // navigation.
        this.mActivity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mActivity = null;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnRetry:
                // Cleared so that the first-page guard in getSoundsList does not skip the same
                // query again.
                lastSearchText = "";
                InitSearchSound();
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A pager may set the hint before attach, when mActivity is null and nothing loads.
        // Replaying it here loads once the activity and views are ready.
        setUserVisibleHint(myIsVisibleToUser);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        myIsVisibleToUser = isVisibleToUser;

        if (isVisibleToUser && mActivity != null) {
            LogUtil.e("VisibleFragment", "----" + SearchSoundFragment.class.getSimpleName() + ".....\t" + SearchActivity.mQuery);
            // When SearchActivity asks for a sound refresh, the adapter and lastSearchText are
            // cleared so the current query reloads. The flag is then reset so this happens once
            // per request.
            if (SearchActivity.isSoundRefresh) {
                mAdapter.clear();
                lastSearchText = "";
                SearchActivity.isSoundRefresh = false;
            }

            // Returns when the query is empty or already loaded. Otherwise the first page is
            // reloaded.
            if (SearchActivity.mQuery.equals("") || (SearchActivity.mQuery.trim()).equalsIgnoreCase(lastSearchText)) {
                return;
            }

            InitSearchSound();
        }
    }

    /**
     * Reloads the current query without conditions by clearing the adapter and lastSearchText
     * before starting again from page one.
     */
    public void onRefreshFragment() {
        LogUtil.e("VisibleFragment", "SOund_@@@@@@" + "refreshpage" + ".....\t" + SearchActivity.mQuery);

        mAdapter.clear();
        lastSearchText = "";
        InitSearchSound();
    }

    /**
     * Resets the paging counters and flags before the first-page request, so the scroll listener
     * starts from page one with loading allowed.
     */
    private void InitSearchSound() {
        indexPage = 1;
        isLastPage = false;
        isLoading = false;
        mSoundList.clear();
        LogUtil.e("SoundVideoPostFeed", "indexPage :" + indexPage);
        getSoundsList(true, SearchActivity.mQuery);
    }
}
