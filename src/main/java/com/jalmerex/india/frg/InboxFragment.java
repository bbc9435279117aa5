/*
 * Lists the signed-in user's inbox, fetched from users_inbox using the user id and unique id
 * stored in SaveSharedPreference. The list loads once when the view is created, if a network is
 * present, and again on each pull-to-refresh. A status-"1" response either installs a new
 * InboxAdapter or shows an empty image, and it stores the image and video base URLs in static
 * fields. The host activity is kept in a static field that onDestroy clears.
 */
package com.jalmerex.india.frg;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sdsmdg.tastytoast.TastyToast;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.activity.NewMainActivity;
import com.jalmerex.india.adapter.InboxAdapter;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.ResponseInbox;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InboxFragment extends Fragment {
    ImageView img_empty;
    RecyclerView rl_inbox;
    SwipeRefreshLayout swip_layout;
    RelativeLayout rl_loading;
    LinearLayout layoutNetworkTimeOut;
    /**
     * Static, and null until the first status-"1" response; each later one overwrites them.
     */
    public static String VIDEO_URL;
    public static String IMAGE_URL;
    public static NewMainActivity activity;

    @Override
    public void onDestroy() {
        // The reference is kept through a plain fragment destroy while the activity lives on. It
        // is cleared only when it is this fragment's host and that host is finishing or being
        // recreated.
        if (activity != null && activity == getActivity()
                && (activity.isFinishing() || activity.isChangingConfigurations())) {
            activity = null;
        }
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.inbox_layout, container, false);
        inboxView(view);
        return view;
    }

    private void inboxView(View view) {
        // The cast requires a NewMainActivity host.
        activity = (NewMainActivity) getActivity();
        activity.setSelected(NewMainActivity.iv_notification, getResources().getColor(R.color.transparent_black),
                getResources().getColor(R.color.white), R.drawable.ic_tik_tok_2);
        swip_layout = (SwipeRefreshLayout) view.findViewById(R.id.swip_layout);
        rl_inbox = (RecyclerView) view.findViewById(R.id.rl_inbox);
        img_empty = (ImageView) view.findViewById(R.id.img_empty);
        rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        layoutNetworkTimeOut = (LinearLayout) view.findViewById(R.id.layoutNetworkTimeOut);
        swip_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swip_layout.setRefreshing(true);
                // A request is made only when a network is available. Otherwise the spinner is
                // turned off again.
                if (Utility.isNetwork(getActivity())) {
                    rl_loading.setVisibility(View.VISIBLE);
                    inbox(SaveSharedPreference.getUserid(getActivity()), SaveSharedPreference.getUniqueid(getActivity()));
                } else {
                    swip_layout.setRefreshing(false);
                }
            }
        });
        // Without a network, the initial load is skipped with no message, and the list stays empty
        // until a refresh succeeds.
        if (Utility.isNetwork(getActivity())) {
            rl_loading.setVisibility(View.VISIBLE);
            inbox(SaveSharedPreference.getUserid(getActivity()), SaveSharedPreference.getUniqueid(getActivity()));
        }
    }

    /**
     * Retrofit delivers these callbacks on the Android main thread, so the views are updated
     * directly.
     */
    private void inbox(String userid, String uniqueid) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseInbox> getVideoInboxCall = apiInterface.users_inbox(userid, uniqueid);
        getVideoInboxCall.enqueue(new Callback<ResponseInbox>() {
            @Override
            public void onResponse(Call<ResponseInbox> call, Response<ResponseInbox> response) {
                // If the fragment was detached while the request was in flight, getActivity() is
                // null and the response is dropped before any view is touched.
                if (getActivity() == null) {
                    return;
                }
                if (response.body() != null) {
                    swip_layout.setRefreshing(false);
                    String message = response.body().message;
                    // Any status other than "1" shows the server's message as an error toast and
                    // leaves the current list in place.
                    if (response.body().status.equals("1")) {
                        rl_loading.setVisibility(View.GONE);
                        IMAGE_URL = response.body().iMAGEURL;
                        VIDEO_URL = response.body().vIDEOURL;
                        if (response.body().data.size() > 0) {
                            img_empty.setVisibility(View.GONE);
                            // A new adapter and layout manager are built for each non-empty
                            // response, replacing the previous list instead of merging with it.
                            InboxAdapter inboxAdapter = new InboxAdapter(getActivity(), response.body().data);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                            rl_inbox.setLayoutManager(linearLayoutManager);
                            rl_inbox.setItemAnimator(new DefaultItemAnimator());
                            rl_inbox.setAdapter(inboxAdapter);
                        } else {
                            // The non-empty branch above hides this image again when a later
                            // response brings items.
                            rl_inbox.setAdapter(null);
                            img_empty.setVisibility(View.VISIBLE);
                        }

                    } else {
                        rl_loading.setVisibility(View.GONE);
                        TastyToast.makeText(getActivity(), "" + message, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }
                } else {
                    // no body here, so fall back to the HTTP status message
                    String message = response.message();
                    swip_layout.setRefreshing(false);
                    rl_loading.setVisibility(View.GONE);
                    img_empty.setVisibility(View.VISIBLE);
                    TastyToast.makeText(getActivity(), "" + message, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }

            }

            @Override
            public void onFailure(Call<ResponseInbox> call, Throwable t) {
                Log.e("TAG", t.toString());
                // The loading overlay is hidden and the swipe spinner is stopped here.
                swip_layout.setRefreshing(false);
                rl_loading.setVisibility(View.GONE);
            }
        });
    }
}
