/*
 * Shows the accounts another user follows, for the profile id passed as the "UUID" intent extra.
 * onCreate inflates following_layout, then initView reads that extra, binds the back button and
 * views, and calls loadFollowing only when Utility.isNetwork reports a connection. loadFollowing
 * posts the stored user id, unique id and UUID through get_following_list and handles the reply in
 * a Retrofit callback. The Lottie loader is hidden in every outcome. Status "1" hides ll_following
 * and fills the RecyclerView through a FollowingAdapter; any other result shows ll_following.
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
import com.jalmerex.india.adapter.FollowingAdapter;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.ResponseFollowingList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnotherUserFollowingActivity extends AppCompatActivity {
    /**************var**********/
    private static final String TAG = LoginActivity.class.getSimpleName();
    ImageView img_back;
    RecyclerView re_following;
    LottieAnimationView rl_loading;
    LinearLayout ll_following;
    /**
     * Profile whose following list is loaded; null when the extra is missing, and sent unchanged.
     */
    String str_UUID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.following_layout);
        initView();
    }

    private void initView() {
        // Read first so it is set before loadFollowing builds the request.
        str_UUID = getIntent().getStringExtra("UUID");

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        re_following = findViewById(R.id.re_following);
        rl_loading = findViewById(R.id.animationView);
        ll_following = findViewById(R.id.ll_following);


        // When offline, no request is sent and the loader is left untouched; only an error toast
        // appears.
        if (Utility.isNetwork(getApplicationContext())) {
            loadFollowing();
        } else {
            TastyToast.makeText(getApplicationContext(), "Required internet connection..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }

    private void loadFollowing() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Caller identity comes from saved preferences; str_UUID selects the profile being viewed.
        final Call<ResponseFollowingList> call = apiInterface.get_following_list(SaveSharedPreference.getUserid(getApplicationContext()),
                SaveSharedPreference.getUniqueid(getApplicationContext()),str_UUID
        );
        call.enqueue(new Callback<ResponseFollowingList>() {
            @Override
            public void onResponse(Call<ResponseFollowingList> call, Response<ResponseFollowingList> response) {
                if (response.body() != null) {
                    String str_message = response.body().message;

                    // Only the exact string "1" counts as success.
                    if (response.body().status.equals("1")) {
                        Log.d(TAG, "Login.." + str_message);

                        rl_loading.setVisibility(View.GONE);

                        ll_following.setVisibility(View.GONE);

                        ResponseFollowingList responseModel = response.body();

                        // The adapter is handed the full response model, and a new adapter is
                        // built on each successful response.
                        FollowingAdapter followingAdapter = new FollowingAdapter(getApplicationContext(), responseModel);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                        re_following.setLayoutManager(mLayoutManager);
                        re_following.setItemAnimator(new DefaultItemAnimator());
                        re_following.setAdapter(followingAdapter);
                    } else {
                        rl_loading.setVisibility(View.GONE);

                        // Other statuses reveal ll_following silently; the server message is only
                        // read above.
                        ll_following.setVisibility(View.VISIBLE);
                    }
                } else {
                    // no body on an error response, so show the HTTP status message
                    String str_message_false = response.message();
                    rl_loading.setVisibility(View.GONE);

                    ll_following.setVisibility(View.VISIBLE);
                    // The "" + prefix turns a null HTTP message into the text "null" rather than
                    // throwing.
                    TastyToast.makeText(getApplicationContext(), "" + str_message_false, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }
            }

            @Override
            public void onFailure(Call<ResponseFollowingList> call, Throwable t) {
                // Failures are logged only; the user sees ll_following but no toast.
                Log.e(TAG, t.toString());
                rl_loading.setVisibility(View.GONE);
                ll_following.setVisibility(View.VISIBLE);
            }
        });
    }
}
