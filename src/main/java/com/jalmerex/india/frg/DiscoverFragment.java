/*
 * Discover screen: it shows trending videos fetched from the server and a search bar whose queries
 * become a recent-search history. onAttach stores the host in mActivity, which the setup and
 * callbacks use as context, while onCreate casts the host to NewMainActivity to highlight its
 * discover tab. onViewCreated binds the views, search bar and clear-history action, then requests
 * trending data. A successful response fills static fields and a new adapter on the trend list,
 * and network failures reveal a retry layout. Each submitted or tapped query moves to the front of
 * a history of at most ten, stored in TinyDB, and opens SearchActivity.
 */
package com.jalmerex.india.frg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.ItemClickSupport.ItemClickSupport;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.activity.NewMainActivity;
import com.jalmerex.india.activity.NewMainActivity1;
import com.jalmerex.india.activity.SearchActivity;
import com.jalmerex.india.adapter.HistoryAdapter;
import com.jalmerex.india.adapter.TrendVerticalAdapter;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.TinyDB;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.ErrorPojoClass;
import com.jalmerex.india.model.Trending;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Both arguments are ignored; every call returns a new fragment without an arguments bundle.
     */
    public static DiscoverFragment newInstance(int position, String title) {
        DiscoverFragment f = new DiscoverFragment();
        return f;
    }

    private NewMainActivity activity;
    private NewMainActivity1 activity1;
    public Activity mActivity;
    public Dialog mDialog;
    private View mView;
    private Toolbar toolbar;
    /**
     * Static, so the trending data and both adapters are held by the class rather than the
     * instance, and each successful fetch or history bind replaces them.
     */
    public static List<List<Trending.Datum>> mTrendingList;

    public static TrendVerticalAdapter mVerticalAdapter;
    public LinearLayout layoutHistory, layoutNetworkTimeOut;
    private RecyclerView rvListHistory, rvListTrend;
    private AppCompatButton btnRetry;
    private AppCompatTextView txtClearHistory;
    private TinyDB mTinyDb;

    public static HistoryAdapter mHistoryAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a NewMainActivity or the cast throws; onCreateView relies on this field
        // being set here.
        activity = (NewMainActivity) getActivity();
        activity.setSelected(NewMainActivity.iv_discover, getResources().getColor(R.color.transparent_black), getResources().getColor(R.color.white), R.drawable.ic_tik_tok_2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Clears the fullscreen flag on the host window so the status bar shows on this screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mView = inflater.inflate(R.layout.fragment_discover, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mActivity was set in onAttach, which runs before view creation.
        mTinyDb = new TinyDB(mActivity);

        InitSearchView();

        layoutHistory = mView.findViewById(R.id.layoutHistory);
        rvListHistory = mView.findViewById(R.id.rvListHistory);
        txtClearHistory = mView.findViewById(R.id.txtClearHistory);
        rvListTrend = mView.findViewById(R.id.rvListTrend);

        layoutNetworkTimeOut = mView.findViewById(R.id.layoutNetworkTimeOut);
        btnRetry = mView.findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(this);

        LinearLayoutManager llm = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        rvListTrend.setLayoutManager(llm);
        rvListTrend.setHasFixedSize(true);
        rvListTrend.setItemAnimator(new DefaultItemAnimator());
        rvListTrend.setLayoutManager(llm);

        txtClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves an empty list under the history key, then rebuilds the history views,
                // which hides the list and clear action for an empty history.
                mTinyDb.putListString("mHistoryList", new ArrayList<String>());
                BindHistoryData();
                mHistoryAdapter.notifyDataSetChanged();
            }
        });

        // Runs after rvListTrend and layoutNetworkTimeOut are bound, because both network
        // callbacks use them.
        GetTop20Trend();
    }


    /**
     * Sets the toolbar as the action bar, styles the search field and its icons, and wires the
     * search views. Touching the field shows the back arrow and history panel; the back arrow
     * hides both again. Submitting from the keyboard or tapping the search text records the query
     * through AddHistory.
     */
    private void InitSearchView() {
        toolbar = (Toolbar) mView.findViewById(R.id.toolbar);
        ((AppCompatActivity) mActivity).setSupportActionBar(toolbar);
        final SearchView mSearchView = (SearchView) toolbar.findViewById(R.id.serachtext);
        mSearchView.setQueryHint("Search");
        // Integer.MAX_VALUE lets the expanded search view use the toolbar's full width.
        mSearchView.setMaxWidth(Integer.MAX_VALUE);
        // search_src_text, search_button and search_close_btn are the appcompat SearchView's own
        // child ids.
        EditText searchEditText = (EditText) mSearchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
        searchEditText.setHintTextColor(ContextCompat.getColor(mActivity, R.color.gray_2));
        searchEditText.setTypeface(ResourcesCompat.getFont(mActivity, R.font.open_sense_regular));
        ImageView btnSearch = (ImageView) mSearchView.findViewById(R.id.search_button);
        ImageView btnClose = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
        btnClose.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        btnSearch.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorPrimaryDark));
        final ImageView imgBack = (ImageView) toolbar.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgBack.setVisibility(View.GONE);
                layoutHistory.setVisibility(View.GONE);
            }
        });
        final AppCompatTextView btnSearchTxt = (AppCompatTextView) toolbar.findViewById(R.id.btnSearch);
        btnSearchTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddHistory(mSearchView.getQuery().toString());
            }
        });
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands the search view on a tap anywhere on it, not only on its icon.
                mSearchView.setIconified(false);
            }
        });
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imgBack.setVisibility(View.VISIBLE);
                layoutHistory.setVisibility(View.VISIBLE);
                BindHistoryData();
                // Returning false lets the EditText still handle the touch, so focus and the
                // keyboard behave normally.
                return false;
            }
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                LogUtil.w("SearchView", "onQueryTextSubmit(): " + query);
                AddHistory(query);
                // Returning false leaves the SearchView's default submit handling in place after
                // the query is recorded.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                LogUtil.d("SearchView", "-------------------------------------onQueryTextChange(): " + s);
                return false;
            }
        });
    }

    /**
     * Without a network, nothing is requested and the time-out layout is shown. With a network,
     * the loading dialog stays until either callback hides it.
     */
    private void GetTop20Trend() {
        if (Utility.isNetwork(mActivity)) {
            mDialog = GlobalData.ShowLoading(mActivity);
            // The request carries the user id and unique id saved in SaveSharedPreference.
            Call<Trending> call = ApiClient.getClient().create(ApiInterface.class).tranding_videos(SaveSharedPreference.getUserid(getActivity()), SaveSharedPreference.getUniqueid(getActivity()));
            call.enqueue(new Callback<Trending>() {
                @Override
                public void onResponse(Call<Trending> call, Response<Trending> response) {
                    GlobalData.HideDialog(mDialog);
                    if (response != null) {
                        try {
                            if (response.isSuccessful()) {
                                // Besides the trending rows, the response's image, video and MP3
                                // base URLs are stored in Utility's static fields.
                                mTrendingList = response.body().data;
                                Utility.IMAGE_URL = response.body().IMAGE_URL;
                                Utility.VIDEO_URL = response.body().VIDEO_URL;
                                Utility.MP3_URL = response.body().MP3_URL;
                                // A new adapter is built on each successful fetch instead of
                                // updating the previous one.
                                mVerticalAdapter = new TrendVerticalAdapter(mActivity, mTrendingList);
                                rvListTrend.setAdapter(mVerticalAdapter);
                            } else {
                                // Non-2xx response: the error body is parsed as ErrorPojoClass and
                                // its message is shown in an alert.
                                ErrorPojoClass responseBody;
                                final Gson gson = new GsonBuilder().create();
                                try {
                                    responseBody = gson.fromJson(response.errorBody().string(), ErrorPojoClass.class);
                                    GlobalData.showAlert(mActivity, responseBody.getMessage());
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Trending> call, Throwable e) {
                    GlobalData.HideDialog(mDialog);
                    LogUtil.e("TAG", e.toString());
                    // Only I/O failures such as no connection or a timeout show the retry layout;
                    // other failures are just logged.
                    if (e instanceof IOException) {
                        layoutNetworkTimeOut.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            layoutNetworkTimeOut.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRetry:
                // Hides the time-out layout before refetching; GetTop20Trend shows it again if the
                // retry hits a network problem.
                layoutNetworkTimeOut.setVisibility(View.GONE);
                GetTop20Trend();
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept until onDetach and used as the context for view setup and the network callbacks.
        this.mActivity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference once the fragment is detached.
        this.mActivity = null;
    }

    /**
     * Ignores null or blank input, then works on the trimmed query. An entry already present is
     * moved to the front. A new entry on a full list of ten first drops the last, oldest entry.
     * The list is saved and SearchActivity opens with the query. Example: with history [a, b, …,
     * j] (ten items), querying "k " stores [k, a, …, i]; querying "c" instead stores [c, a, b, d,
     * …, j].
     */
    public void AddHistory(String mQuery) {
        if (mQuery == null || mQuery.trim().isEmpty()) {
            return;
        }
        ArrayList<String> mHistoryList = mTinyDb.getListString("mHistoryList");
        if (mHistoryList.contains(mQuery.trim()))
            mHistoryList.remove(mQuery.trim());
        else if (mHistoryList.size() == 10)
            mHistoryList.remove(mHistoryList.size() - 1);
        mHistoryList.add(0, mQuery.trim());
        mTinyDb.putListString("mHistoryList", mHistoryList);

        Intent intent = new Intent(mActivity, SearchActivity.class);
        intent.putExtra("mQuery", mQuery.trim());
        startActivity(intent);
    }

    /**
     * Rebuilds the history list on each call with a new layout manager and adapter. The list and
     * clear action are hidden when the stored history is empty. A tapped row reruns its query
     * through AddHistory, which moves it to the front.
     */
    public void BindHistoryData() {
        LinearLayoutManager llm = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        rvListHistory.setLayoutManager(llm);
        rvListHistory.setHasFixedSize(true);
        rvListHistory.setItemAnimator(new DefaultItemAnimator());
        rvListHistory.setLayoutManager(llm);

        mHistoryAdapter = new HistoryAdapter(mActivity);
        rvListHistory.setAdapter(mHistoryAdapter);
        mHistoryAdapter.notifyDataSetChanged();

        if (mTinyDb.getListString("mHistoryList").size() == 0) {
            txtClearHistory.setVisibility(View.GONE);
            rvListHistory.setVisibility(View.GONE);
        } else {
            txtClearHistory.setVisibility(View.VISIBLE);
            rvListHistory.setVisibility(View.VISIBLE);
        }

        ItemClickSupport.addTo(rvListHistory).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Reads the stored history at tap time and takes the entry at the tapped row's
                // position.
                AddHistory(mTinyDb.getListString("mHistoryList").get(position));
            }
        });
    }
}
