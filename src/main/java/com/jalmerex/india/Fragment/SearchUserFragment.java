/*
 * Shows user search results for the query in SearchActivity.mQuery as a vertical list, fetched
 * from the searchUser endpoint with Retrofit and parsed with Gson. InitSearchUser starts a
 * first-page load, which shows a blocking loading dialog. It is triggered by visibility, the retry
 * button or an external refresh. Later loads are scheduled by the scroll listener one second after
 * the list end comes into view. lastSearchText suppresses repeat first-page requests for the same
 * trimmed query, while the static isLoading and isLastPage flags, shared by every instance, gate
 * paging. No network or an IO failure reveals a retry panel whose button restarts the first-page
 * load.
 */
package com.jalmerex.india.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.activity.SearchActivity;
import com.jalmerex.india.adapter.UserListAdapter;
import com.jalmerex.india.adapter.VideoFeedAdapter;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.TinyDB;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.AddFollow;
import com.jalmerex.india.model.ErrorPojoClass;
import com.jalmerex.india.model.UserData;
import com.jalmerex.india.model.VideoFeed;
import com.jalmerex.india.util.NavitageUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchUserFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so every instance reads the same value; compared with indexPage after each
     * successful response to decide isLastPage.
     */
    public static int TOTAL_PAGE;
    /**
     * -1 means the record count is unknown; while it stays negative, the scroll listener's
     * pageCount == TOTAL_RECORDS check can never stop paging.
     */
    public int TOTAL_RECORDS = -1;
    /**
     * Static paging guards: isLoading is true from the moment a next-page load is scheduled until
     * its response or failure, and isLastPage blocks further scroll-triggered loads until
     * InitSearchUser resets it.
     */
    public static boolean isLastPage = false, isLoading = false;
    private View mView;
    private TinyDB mTinyDb;
    /**
     * Buffer for one response's rows: it is cleared before each request and then handed whole to
     * the adapter, so it holds only the latest page rather than accumulating pages.
     */
    public ArrayList<UserData.Datum> mUserList = new ArrayList<>();
    public UserListAdapter mAdapterUser;
    private boolean myIsVisibleToUser;
    /**
     * 1-based page counter, reset to 1 by InitSearchUser and incremented by the scroll listener
     * before each next-page request is scheduled.
     */
    public int indexPage = 1;
    public boolean isCallingApi = false;
    /**
     * Trimmed text of the last query that passed the first-page gate in getUserList, compared
     * case-insensitively so re-entering the same query does not refetch. Retry, refresh and
     * isUserRefresh empty it to force a new load.
     */
    private String lastSearchText = "";

    public Dialog mDialog;
    public Activity mActivity;
    public LinearLayout layoutNetworkTimeOut;
    private AppCompatButton btnRetry;

    public RecyclerView rvUser;
    public TextView tv_no_data;
    public SearchUserFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_search, container, false);
        // mActivity is set in onAttach, which runs before onCreateView, so TinyDB and the adapter
        // created in initViews receive a live context.
        mTinyDb = new TinyDB(mActivity);

        initViews();
        return mView;
    }

    private void initViews() {


        layoutNetworkTimeOut = (LinearLayout) mView.findViewById(R.id.layoutNetworkTimeOut);
        btnRetry = (AppCompatButton) mView.findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(this);

        tv_no_data = (TextView) mView.findViewById(R.id.tv_no_data);
        tv_no_data.setText(getString(R.string.no_user_found));

        rvUser = (RecyclerView) mView.findViewById(R.id.rvUser);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        rvUser.setLayoutManager(layoutManager);

        LogUtil.e("UserListActivity", "Adapter Init.......");
        // Tapping a row hides the keyboard and opens that user's profile by uuId, passing the
        // signed-in user's id and unique id; follow and unfollow taps are ignored in this screen.
        mAdapterUser = new UserListAdapter(mActivity, true, new UserListAdapter.UserClickListener() {
            @Override
            public void onUserClick(int pos, UserData.Datum mData) {

                GlobalData.hideKeyboard(mActivity);

                NavitageUtil.openAnotherUserProfile(mActivity,
                        SaveSharedPreference.getUserid(mActivity),
                        SaveSharedPreference.getUniqueid(mActivity),
                        mData.uuId);
            }

            @Override
            public void onFollowClick(int pos, UserData.Datum mData, TextView tvFollowing, TextView tvFollow) {
            }

            @Override
            public void onUnFollowClick(int pos, UserData.Datum mData, TextView tvFollowing, TextView tvFollow) {
            }
        });


        rvUser.setAdapter(mAdapterUser);

        rvUser.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                LogUtil.w("UserVideoPostFeed", "OnSCrolled : " + visibleItemCount + "\t\t" + totalItemCount + "\t\t" + firstVisibleItemPosition + "\t\tisLoading : " + isLoading + "\t\tisLastPage: " + isLastPage);


                LogUtil.e("getUserList", " << " + mAdapterUser.getItemCount() + "\t" + TOTAL_RECORDS + " >>" +
                        "isLAstPAge : " + isLastPage + "\tisLaodingAdded : " + mAdapterUser.isLoadingAdded());

                // the loading footer is not a user row
                int pageCount = 0;
                if (mAdapterUser.isLoadingAdded()) {
                    pageCount = mAdapterUser.getItemCount() - 1;
                } else {
                    pageCount = mAdapterUser.getItemCount();
                }

                // Paging stops once the adapter's user rows equal TOTAL_RECORDS; for example, 20
                // rows plus a loading footer give pageCount 20, which halts paging only when
                // TOTAL_RECORDS is 20.
                if (!(pageCount == TOTAL_RECORDS)) {


                    if (!isLoading && !isLastPage) {
                        LogUtil.w("UserVideoPostFeed", "In......................... 1 ");

                        // Fires when the last adapter item is on screen: 5 visible children
                        // starting at position 15 with 20 items gives 5 + 15 >= 20. An empty list
                        // reports position -1, which the second test excludes.
                        if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount) && (firstVisibleItemPosition >= 0)) {
                            LogUtil.e("UserVideoPostFeed", "In......................... 2 ");
                            // Set before the 1 s delay so scroll events in the meantime do not
                            // queue more requests. It is cleared when a non-first-page request
                            // completes or fails.
                            isLoading = true;
                            indexPage++;
                            // The runnable runs on the scrolling thread's looper after one second;
                            // the buffer is cleared first so only the new response's rows reach
                            // the adapter.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mUserList.clear();
                                    getUserList(false, SearchActivity.mQuery);
                                }
                            }, 1000);
                        }

                    }
                }


            }

        });
    }

    /**
     * A first-page call passes the gate only for a non-empty query whose trimmed text differs from
     * lastSearchText; next-page calls always pass. Only first-page calls open the loading dialog,
     * which the callback closes.
     */
    public void getUserList(final boolean isFirstPage, final String searchText) {

        LogUtil.e("getUserList", "" + indexPage + " == " + searchText + "\t" + "lastSearchText : " + lastSearchText + "\t" + "<< " + mAdapterUser.getItemCount() + "\t" + TOTAL_RECORDS + " >>");

        if (!isFirstPage || (!searchText.equals("") && !searchText.trim().equalsIgnoreCase(lastSearchText))) {

            // Recorded before the network check, so a first attempt made offline still blocks an
            // identical request until retry or refresh clears lastSearchText.
            lastSearchText = searchText.trim();

            if (Utility.isNetwork(mActivity)) {

                if (isFirstPage) {
                    mDialog = GlobalData.ShowLoading(mActivity);
                }

                ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
                apiInterface.searchUser(SaveSharedPreference.getUserid(getActivity()), SaveSharedPreference.getUniqueid(getActivity()), searchText).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response != null) {
                            try {

                                if (response.isSuccessful()) {
                                    layoutNetworkTimeOut.setVisibility(View.GONE);
                                    // string() reads the whole body; if parsing throws, the outer
                                    // catch skips the list update, but the dialog and paging
                                    // cleanup after the try still run.
                                    UserData mModel = new GsonBuilder().create().fromJson(response.body().string(), UserData.class);
                                    // The image base URL from each successful response overwrites
                                    // the static Utility.IMAGE_URL.
                                    Utility.IMAGE_URL = mModel.iMAGEURL;
                                    if (indexPage >= TOTAL_PAGE) isLastPage = true;
                                    // An empty data list hides the list and shows the no-user
                                    // text, whichever page was requested.
                                    if (mModel.getData().size() > 0) {


                                        tv_no_data.setVisibility(View.GONE);
                                        rvUser.setVisibility(View.VISIBLE);

                                        mUserList.addAll(mModel.getData());
                                        LogUtil.e("UserListActivity", "onResponse: >0==>" + mUserList.size());

                                        if (isFirstPage) {
                                            mAdapterUser.addAll(mUserList);
                                            if (indexPage >= TOTAL_PAGE) {
                                                isLastPage = true;
                                            }
                                            LogUtil.w("UserVideoPostFeed", "FirstPage...********* " + isLastPage + "\t\tTOTAL_PAGE : " + TOTAL_PAGE);
                                        } else {
                                            // On a later page, the loading footer is removed, if
                                            // present, and isLoading cleared before this page's
                                            // rows are appended.
                                            if (mAdapterUser.isLoadingAdded())
                                                mAdapterUser.removeLoadingFooter();
                                            isLoading = false;
                                            mAdapterUser.addAll(mUserList);
                                            if (indexPage == TOTAL_PAGE) isLastPage = true;
                                        }

                                    } else {
                                        LogUtil.e("UserListActivity", "onResponse: <0");
                                        rvUser.setVisibility(View.GONE);
                                        tv_no_data.setVisibility(View.VISIBLE);
                                    }

                                } else {

                                    try {
                                        // A non-2xx response's error body is parsed as
                                        // ErrorPojoClass and its message shown in an alert; a read
                                        // failure is only printed.
                                        ErrorPojoClass mError = new GsonBuilder().create().fromJson(response.errorBody().string(), ErrorPojoClass.class);
                                        GlobalData.showAlert(mActivity, mError.getMessage());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs after every response, successful or not: first-page calls close the
                        // dialog, and later calls drop the footer and clear isLoading so scrolling
                        // can schedule the next page.
                        if (isFirstPage) {
                            GlobalData.HideDialog(mDialog);
                        } else {
                            if (mAdapterUser.isLoadingAdded())
                                mAdapterUser.removeLoadingFooter();
                            isLoading = false;
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // On failure the dialog is hidden, and for later pages the footer and
                        // isLoading are reset as in onResponse. Only an IOException shows the
                        // retry panel; other throwables are just logged.
                        GlobalData.HideDialog(mDialog);
                        if (!isFirstPage) {
                            if (mAdapterUser.isLoadingAdded())
                                mAdapterUser.removeLoadingFooter();
                            isLoading = false;
                        }


                        LogUtil.e("TAG", t.toString());
                        if (t instanceof IOException) {

                            layoutNetworkTimeOut.setVisibility(View.VISIBLE);
                        }

                    }
                });

            } else {
                // Without a network, the retry panel is shown and no request is made.
                layoutNetworkTimeOut.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; mActivity then serves as the
        // context for views, preferences, dialogs and toasts.
        this.mActivity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With mActivity null, setUserVisibleHint skips its work and callFollowApi's failure toast
        // is not shown after detach.
        this.mActivity = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnRetry:
                // Clearing lastSearchText lets InitSearchUser refetch even an unchanged query.
                lastSearchText = "";
                layoutNetworkTimeOut.setVisibility(View.GONE);
                InitSearchUser();
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setUserVisibleHint can arrive before onAttach while mActivity is still null, so the
        // recorded hint is replayed here to load a page that was already visible.
        setUserVisibleHint(myIsVisibleToUser);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Stored even when no load happens, so onActivityCreated can replay it.
        myIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            if (this.mActivity != null) {
                LogUtil.e("VisibleFragment", "SearchUserFragment....." + "\t" + SearchActivity.mQuery);

                // SearchActivity.isUserRefresh requests a reset: the adapter is emptied,
                // lastSearchText cleared so the current query loads afresh, and the flag consumed
                // so it acts once.
                if (SearchActivity.isUserRefresh) {
                    mAdapterUser.clear();
                    lastSearchText = "";
                    SearchActivity.isUserRefresh = false;
                }

                // Mirrors getUserList's first-page gate, so an unchanged query does not reset the
                // paging state built up by scrolling.
                if (!SearchActivity.mQuery.equals("") && !SearchActivity.mQuery.trim().equalsIgnoreCase(lastSearchText)) {
                    InitSearchUser();
                }

            }
        }
    }

    /**
     * Unconditional reload: emptying the adapter and lastSearchText lets the first-page gate pass
     * for any non-empty query.
     */
    public void onRefreshFragment() {
        LogUtil.e("VisibleFragment", "USer_@@@@@@refreshpage....." + "\t" + SearchActivity.mQuery);
        mAdapterUser.clear();
        lastSearchText = "";
        InitSearchUser();
    }

    /**
     * Resets the page counter, last-page flag and buffer, then requests page one for
     * SearchActivity.mQuery; isLoading is left as it is.
     */
    private void InitSearchUser() {
        indexPage = 1;
        isLastPage = false;
        mUserList.clear();
        LogUtil.e("UserVideoPostFeed", "indexPage :" + indexPage);
        getUserList(true, SearchActivity.mQuery);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.w("Update_onActivityResult", "requestCode : " + requestCode + "\tresultCode : " + resultCode);
        // Acts only for request code 562 with RESULT_OK, replacing the adapter row at the returned
        // position with the serialized Datum from the extras.
        if (requestCode == 562 &&
                resultCode == Activity.RESULT_OK) {


            int mPos = data.getIntExtra("pos", -1);
            UserData.Datum mModel = (UserData.Datum) data.getSerializableExtra("model");

            // A position of -1 means the extra was absent; the update is also skipped while the
            // buffer is empty.
            if (mPos != -1 && mUserList.size() != 0) {
                LogUtil.e("Update_onActivityResult", "*************" + 1);
                if (mAdapterUser != null) {
                    LogUtil.e("Update_onActivityResult", "*************" + 2);
                    mAdapterUser.UpdateItem(mPos, mModel);
                }
            }
        }
    }


    /**
     * Sends add_follows for mModel.uId and sets the model's follow flag to "1" only on a 2xx
     * response. Exceptions while handling the response are ignored, and only IO failures raise a
     * network toast, and only while attached.
     */
    public void callFollowApi(final int position, final VideoFeed mModel, final VideoFeedAdapter.SimplePlayerViewHolder holder) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.add_follows(SaveSharedPreference.getUserid(mActivity), SaveSharedPreference.getUniqueid(mActivity), mModel.uId).enqueue(new Callback<AddFollow>() {
            @Override
            public void onResponse(Call<AddFollow> call, Response<AddFollow> response) {
                try {

                    if (response != null) {
                        if (response.isSuccessful()) {
                            mModel.setFollow_flag("1");
                        }
                    }

                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Call<AddFollow> call, Throwable t) {
                LogUtil.e("TAG", t.toString());
                if (t instanceof IOException && mActivity != null) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.network_connection), Toast.LENGTH_LONG).show();
                }

            }
        });
    }



}
