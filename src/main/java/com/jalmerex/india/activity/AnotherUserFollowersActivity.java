/*
 * Shows the followers of another user's profile, whose id arrives as the "UUID" intent extra.
 * onCreate inflates the layout, and initView binds the back button and views, then calls
 * loadFollowing only if Utility.isNetwork reports a connection. loadFollowing sends an
 * asynchronous Retrofit request carrying the signed-in user's stored id and unique id plus that
 * UUID. Every callback branch hides the Lottie loader. A status of "1" hides ll_following and
 * binds a FollowersAdapter to the RecyclerView, while any other outcome shows ll_following
 * instead.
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

public class AnotherUserFollowersActivity extends AppCompatActivity {
    /**************var**********/
    private static final String TAG = LoginActivity.class.getSimpleName();
    ImageView img_back;
    RecyclerView re_following;
    LottieAnimationView rl_loading;
    LinearLayout ll_following;
    /**
     * Target profile id; stays null if the extra is absent and is sent to the server as-is.
     */
    String str_UUID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.followers_layout);
        initView();
    }

    private void initView() {
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must be read before loadFollowing runs, because the request passes it.
        str_UUID = getIntent().getStringExtra("UUID");

        re_following = findViewById(R.id.re_following);
        rl_loading = findViewById(R.id.animationView);
        ll_following = findViewById(R.id.ll_following);

        // Checked once per creation; without a connection no request is sent and the loader keeps
        // whatever visibility the layout gave it.
        if (Utility.isNetwork(getApplicationContext())) {
            loadFollowing();
        } else {
            TastyToast.makeText(getApplicationContext(), "Required internet connection..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }


    private void loadFollowing() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The first two arguments identify the caller from saved preferences, the third the
        // profile whose followers are wanted.
        final Call<ResponseFollowingList> call = apiInterface.get_followers_list_another_profile_user(SaveSharedPreference.getUserid(getApplicationContext()),
                SaveSharedPreference.getUniqueid(getApplicationContext()),str_UUID
        );
        // enqueue returns at once; Retrofit on Android runs these callbacks on the main thread, so
        // they may touch views directly.
        call.enqueue(new Callback<ResponseFollowingList>() {
            @Override
            public void onResponse(Call<ResponseFollowingList> call, Response<ResponseFollowingList> response) {
                if (response.body() != null) {
                    String str_message = response.body().message;

                    // Status is matched as the string "1"; any other value takes the else branch.
                    if (response.body().status.equals("1")) {
                        Log.d(TAG, "Login.." + str_message);

                        rl_loading.setVisibility(View.GONE);

                        ll_following.setVisibility(View.GONE);

                        ResponseFollowingList responseModel = response.body();

                        // The adapter receives the whole response model; the layout manager and
                        // animator are set anew on each successful load.
                        FollowersAdapter followingAdapter = new FollowersAdapter(getApplicationContext(), responseModel);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                        re_following.setLayoutManager(mLayoutManager);
                        re_following.setItemAnimator(new DefaultItemAnimator());
                        re_following.setAdapter(followingAdapter);
                    } else {
                        // A non-"1" status shows ll_following without a toast; the server message
                        // read above is not shown.
                        rl_loading.setVisibility(View.GONE);

                        ll_following.setVisibility(View.VISIBLE);
                    }
                } else {
                    // no body on an error response, so show the HTTP status message
                    String str_message_false = response.message();
                    rl_loading.setVisibility(View.GONE);

                    ll_following.setVisibility(View.VISIBLE);
                    TastyToast.makeText(getApplicationContext(), "" + str_message_false, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }
            }

            @Override
            public void onFailure(Call<ResponseFollowingList> call, Throwable t) {
                // Transport or conversion errors end here: logged, loader hidden, ll_following
                // shown, no toast.
                Log.e(TAG, t.toString());
                rl_loading.setVisibility(View.GONE);
                ll_following.setVisibility(View.VISIBLE);
            }
        });
    }
}
