/*
 * Shows hashtag search results for the query held in SearchActivity.mQuery, in a vertical list
 * that asks for more when scrolled to its end. Becoming visible, the retry button and
 * onRefreshFragment reset paging through InitSearchHash, which makes a first-page request via
 * getHashTagList. Reaching the list end raises indexPage and requests a follow-up page after one
 * second. Each reply is parsed with Gson and appended to the adapter, and failures or a missing
 * network show the timeout layout. isLoading, isLastPage and TOTAL_PAGE are static, so every
 * instance of this fragment shares them.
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

import androidx.annotation.NonNull;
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
import com.jalmerex.india.adapter.SearchHashTagAdapter;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.TinyDB;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.ErrorPojoClass;
import com.jalmerex.india.model.HashTagData;
import com.jalmerex.india.util.NavitageUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchHashFragment extends Fragment implements View.OnClickListener {

    public Activity mActivity;
    public RecyclerView rvUser;
    public Dialog mDialog;
    public TextView tv_no_data;
    public LinearLayout layoutNetworkTimeOut;

    public SearchHashTagAdapter mAdapter;
    private View mView;
    /**
     * Compared with the data-item count in the scroll listener; while it is -1 no count can equal
     * it, so that test never stops loading.
     */
    public int TOTAL_RECORDS = -1;
    /**
     * One-based page counter: InitSearchHash sets it to 1, each scroll-triggered load adds one,
     * and replies compare it with TOTAL_PAGE to set isLastPage.
     */
    public int indexPage = 1;
    /**
     * Trimmed text of the last query sent; a first-page request for the same text, ignoring case,
     * is skipped, so setting this to "" forces a reload.
     */
    private String lastSearchText = "";
    public static int TOTAL_PAGE;
    public static boolean isLoading = false;
    public static boolean isLastPage = false;
    /**
     * Holds only the batch from the latest reply; it is cleared before each request and then
     * appended to the adapter.
     */
    public ArrayList<HashTagData.Datum> mHashList = new ArrayList<>();
    private AppCompatButton btnRetry;


    /**
     * Keeps the last visibility hint so onActivityCreated can replay it once mActivity and the
     * adapter exist.
     */
    private boolean myIsVisibleToUser;
    private TinyDB mTinyDb;

    @Nullable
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
        btnRetry = (AppCompatButton) mView.findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(this);

        tv_no_data = mView.findViewById(R.id.tv_no_data);
        tv_no_data.setText(getString(R.string.no_hash_found));
        rvUser = mView.findViewById(R.id.rvUser);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        rvUser.setLayoutManager(manager);
        mAdapter = new SearchHashTagAdapter(mActivity, new SearchHashTagAdapter.UserClickListener() {
            @Override
            public void onUserClick(int pos, HashTagData.Datum item) {
                GlobalData.hideKeyboard(mActivity);
                // Uses the piece after the first '#', e.g. "12#dance" gives videoid "12" and
                // tagname "dance".
                String[] mTag = item.wordName.split("#");
                String videoid = mTag[0];
                String tagname = mTag[1];
                NavitageUtil.openTagSoundActiivty(mActivity, tagname, true,"");
            }
        });
        rvUser.setAdapter(mAdapter);

        rvUser.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = manager.getChildCount();
                int totalItemCount = manager.getItemCount();
                int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                LogUtil.w("HashVideoPostFeed","OnSCrolled : "+visibleItemCount+"\t\t"+totalItemCount+"\t\t"+firstVisibleItemPosition
                        + "\t\tisLoading : " + isLoading
                        + "\t\tisLastPage: " + isLastPage);

                // the loading footer is not a data item
                int itemCount;
                if (mAdapter.isLoadingAdded()) {
                    itemCount = mAdapter.getItemCount() - 1;
                } else {
                    itemCount = mAdapter.getItemCount();
                }
                LogUtil.e("getHashTagList", " << " + mAdapter.getItemCount() + "\t" + TOTAL_RECORDS + " >>"
                        + "isLAstPAge : " + isLastPage + "\t" + "isLaodingAdded : " + mAdapter.isLoadingAdded());
                if ((itemCount != TOTAL_RECORDS) && (!isLoading && !isLastPage)) {
                    LogUtil.w("HashVideoPostFeed", "In......................... 1 ");
                    // True when the last item is on screen, e.g. 8 visible + first 12 >= total 20;
                    // firstVisibleItemPosition is -1 when nothing is laid out, so that case is
                    // excluded.
                    if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount) && (firstVisibleItemPosition >= 0)) {
                        LogUtil.e("HashVideoPostFeed", "In......................... 2 ");
                        // Set before the delay so scroll events during that second do not queue
                        // duplicate page requests.
                        isLoading = true;
                        indexPage = indexPage + 1;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mHashList.clear();
                                getHashTagList(false, SearchActivity.mQuery);
                            }
                        }, 1000);

                    }
                }

            }
        });

    }

    /**
     * isFirstPage selects between a fresh search (duplicate check, loading dialog) and a follow-up
     * page (footer removal and resetting isLoading afterwards).
     */
    public void getHashTagList(boolean isFirstPage, String mStr) {
        LogUtil.e("getUserList",indexPage+" == "+mStr+"\t"
                + "lastSearchText : " + lastSearchText+"\t"
                + "<< "+mAdapter.getItemCount()+"\t"+TOTAL_RECORDS+" >>");
        // Only first pages are checked: e.g. lastSearchText "dance" and mStr " Dance " is skipped,
        // while follow-up pages always proceed.
        if (isFirstPage && (mStr.equals("") || mStr.trim().equalsIgnoreCase(lastSearchText))) {
            return;
        }

        // Recorded before the network check, so an offline attempt also counts as sent; the retry
        // button clears it so the same text can run again.
        lastSearchText = mStr.trim();
        if (Utility.isNetwork(mActivity)) {
            if (isFirstPage) {
                // The blocking dialog appears only for a fresh search; follow-up pages load
                // without it.
                mDialog = GlobalData.ShowLoading(mActivity);
            }

            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            // Sends the stored user id and unique id with the untrimmed query text.
            Call<ResponseBody> call = apiService.searchHashTag(SaveSharedPreference.getUserid(getActivity()), SaveSharedPreference.getUniqueid(getActivity()), mStr);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response != null) {
                            if (response.isSuccessful()) {
                                layoutNetworkTimeOut.setVisibility(View.GONE);
                                Gson gson = new GsonBuilder().create();
                                // The body is read as a string and mapped onto HashTagData; any
                                // parse error falls to the outer catch.
                                HashTagData mUserListOutPutModel = gson.fromJson(response.body().string(), HashTagData.class);
                                if (mUserListOutPutModel.getData().size() > 0) {
                                    tv_no_data.setVisibility(View.GONE);
                                    rvUser.setVisibility(View.VISIBLE);
                                    mHashList.addAll(mUserListOutPutModel.getData());
                                    LogUtil.e("UserListActivity", "onResponse: >0==>" + mHashList.size());

                                    if (isFirstPage) {
                                        mAdapter.addAll(mHashList);
                                        // Uses >=, so a TOTAL_PAGE of 0 or 1 marks the first page
                                        // as the last one.
                                        if (indexPage >= TOTAL_PAGE) {
                                            isLastPage = true;
                                        }
                                        LogUtil.w("HashVideoPostFeed","FirstPage...********* "+isLastPage+"\t\tTOTAL_PAGE : "+TOTAL_PAGE);
                                    } else {
                                        // remove loading view Items
                                        if (mAdapter.isLoadingAdded())
                                            mAdapter.removeLoadingFooter();

                                        isLoading = false;
                                        mAdapter.addAll(mHashList);
                                        // Follow-up pages mark the end only when indexPage equals
                                        // TOTAL_PAGE exactly.
                                        if (indexPage == TOTAL_PAGE)
                                            isLastPage = true;
                                    }
                                }//if list is not 0 --end
                                else {
                                    LogUtil.e("UserListActivity", "onResponse: <0");
                                    rvUser.setVisibility(View.GONE);
                                    tv_no_data.setVisibility(View.VISIBLE);
                                }
                            } else {
                                try {
                                    Gson gson1 = new GsonBuilder().create();
                                    // Non-2xx replies carry an error body whose message is shown
                                    // in an alert.
                                    ErrorPojoClass errorPojo = gson1.fromJson(response.errorBody().string(), ErrorPojoClass.class);
                                    GlobalData.showAlert(mActivity, errorPojo.getMessage());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }


                    } catch (Exception e) {
                        // Errors are only logged, so the cleanup below still runs for this reply.
                        e.printStackTrace();
                    }
                    // Runs after every reply, successful or not: a fresh search hides its dialog,
                    // and a follow-up page drops the footer and clears isLoading so the next
                    // scroll can load again.
                    if (isFirstPage) {
                        GlobalData.HideDialog(mDialog);
                    } else {
                        if (mAdapter.isLoadingAdded())
                            mAdapter.removeLoadingFooter();
                        isLoading = false;
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    GlobalData.HideDialog(mDialog);
                    if (!isFirstPage) {
                        if (mAdapter.isLoadingAdded())
                            mAdapter.removeLoadingFooter();
                        isLoading = false;
                    }
                    LogUtil.e("TAG", t.toString());
                    // Only I/O failures such as timeouts or lost connections show the timeout
                    // layout with its retry button; other errors are just logged.
                    if (t instanceof IOException) {
                        layoutNetworkTimeOut.setVisibility(View.VISIBLE);
                    }
                }
            });
        }else {
            // With no network no request is made and only the timeout layout is shown.
            layoutNetworkTimeOut.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Requires the host to be an Activity; onDetach sets this back to null, which
        // setUserVisibleHint checks before touching views.
        mActivity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRetry:
                layoutNetworkTimeOut.setVisibility(View.GONE);
                // Cleared so the duplicate check in getHashTagList does not skip the same query
                // again.
                lastSearchText = "";
                InitSearchHash();
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A pager may set the hint before attach, when mActivity is still null; replaying it here
        // runs the search once views exist.
        setUserVisibleHint(myIsVisibleToUser);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        myIsVisibleToUser = isVisibleToUser;
        if ((isVisibleToUser) && (mActivity != null)) {
            LogUtil.e("VisibleFragment", "******SearchHashFragment....." + "\t" + SearchActivity.mQuery);

            // A refresh requested by SearchActivity empties the list and forgets the last query;
            // the flag is reset so it is handled once.
            if (SearchActivity.isHashRefresh) {
                mAdapter.clear();
                lastSearchText = "";
                SearchActivity.isHashRefresh = false;
            }

            // Only a non-empty query that differs from the one already loaded starts over.
            if (!SearchActivity.mQuery.equals("") && !SearchActivity.mQuery.trim().equalsIgnoreCase(lastSearchText)) {
                InitSearchHash();
            }
        }
    }

    /**
     * Reloads the current query even when it matches lastSearchText; an empty query is still
     * ignored by getHashTagList.
     */
    public void onRefreshFragment() {

        LogUtil.e("VisibleFragment", "Hash_@@@@@@refreshpage....." + "\t" + SearchActivity.mQuery);
        mAdapter.clear();
        lastSearchText = "";
        InitSearchHash();

    }

    /**
     * Resets paging and starts a first-page search; it does not empty the adapter, so the refresh
     * paths clear it first.
     */
    private void InitSearchHash() {
        indexPage = 1;
        isLastPage = false;
        isLoading = false;
        // Cleared so the first reply is not appended after leftover items.
        mHashList.clear();
        LogUtil.e("HashVideoPostFeed", "indexPage :" + indexPage + "\tAdapterSize : " + mAdapter.getItemCount());
        getHashTagList(true, SearchActivity.mQuery);
    }
}
