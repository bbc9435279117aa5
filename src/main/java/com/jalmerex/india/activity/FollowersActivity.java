/*
 * Shows the stored user's followers list. initView wires the back button, finds the list, the
 * Lottie loading view and the ll_following layout, and starts a request only if a network is
 * available. loadFollowing sends the user id and unique id from SaveSharedPreference to
 * get_followers_list. When the reply arrives, it hides the loading view and then does one of two
 * things. On status "1" it fills the RecyclerView with a FollowersAdapter and hides ll_following.
 * On any other reply, or on a failure, it makes ll_following visible instead.
 */
package com.jalmerex.india.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.sdsmdg.tastytoast.TastyToast;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.adapter.FollowersAdapter;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.ResponseFollowingList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowersActivity extends AppCompatActivity {
    /**
     * The tag is built from LoginActivity, so log lines from this screen appear under
     * "LoginActivity".
     */
    private static final String TAG = LoginActivity.class.getSimpleName();
    RecyclerView re_following;
    ImageView img_back;
    LinearLayout ll_following;
    /**
     * A Lottie view bound to animationView. Hiding it is how every reply or failure ends the
     * loading state.
     */
    LottieAnimationView rl_loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.followers_layout);
        initView();
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        re_following = (RecyclerView) findViewById(R.id.re_following);
        rl_loading = (LottieAnimationView) findViewById(R.id.animationView);
        ll_following = (LinearLayout) findViewById(R.id.ll_following);

        // When offline, no request is sent. Only a toast appears, and the loading view and
        // ll_following keep whatever state the layout gives them.
        if(Utility.isNetwork(getApplicationContext())){
            loadFollowing();

        }
        else{
            TastyToast.makeText(getApplicationContext(), "Required internet connection..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }

    private void loadFollowing() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // Both ids come from saved preferences. enqueue returns at once, and the callbacks below
        // run when the request completes.
        apiService.get_followers_list(SaveSharedPreference.getUserid(getApplicationContext()),SaveSharedPreference.getUniqueid(getApplicationContext()))
                .enqueue(new Callback<ResponseFollowingList>() {
                    @Override
                    public void onResponse(Call<ResponseFollowingList> call, Response<ResponseFollowingList> response) {

                        // Retrofit only parses a body for successful HTTP codes, so a null body
                        // here covers error responses as well as empty ones.
                        if (response.body() != null) {
                            String msg = response.body().message;
                            String status = response.body().status;
                            // The server marks success with status "1". For example, "1" builds
                            // the list, while "0" or any other value shows ll_following with no
                            // toast.
                            if (status.equals("1")) {
                                Log.d(TAG, "Login.." + msg);
                                rl_loading.setVisibility(View.GONE);
                                // Both the loading view and ll_following are hidden, so only the
                                // list is visible.
                                ll_following.setVisibility(View.GONE);

                                ResponseFollowingList following_list = response.body();

                                // The adapter receives the whole response object rather than an
                                // extracted list.
                                FollowersAdapter followingAdapter = new FollowersAdapter(getApplicationContext(),following_list);
                                // A default LinearLayoutManager lays the rows out in a single
                                // vertical column. The layout manager, animator and adapter are
                                // set again on each successful load.
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                re_following.setLayoutManager(layoutManager);
                                re_following.setItemAnimator(new DefaultItemAnimator());

                                re_following.setAdapter(followingAdapter);

                            }
                            else{
                                rl_loading.setVisibility(View.GONE);
                                ll_following.setVisibility(View.VISIBLE);
                            }

                        } else {

                            // No body here, so fall back to the HTTP status message
                            String msg = response.message();
                            rl_loading.setVisibility(View.GONE);
                            ll_following.setVisibility(View.VISIBLE);
                            // The toast shows the HTTP reason phrase, not a server message,
                            // because there is no body to read one from.
                            TastyToast.makeText(getApplicationContext(), ""+msg, TastyToast.LENGTH_LONG, TastyToast.ERROR);

                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseFollowingList> call, Throwable t) {
                        // Log error here since request failed
                        Log.e(TAG, t.toString());
                        // A network or parsing failure ends like a non-"1" status: ll_following is
                        // shown and the error is only logged, with no toast.
                        rl_loading.setVisibility(View.GONE);
                        ll_following.setVisibility(View.VISIBLE);
                    }
                });
    }

}
