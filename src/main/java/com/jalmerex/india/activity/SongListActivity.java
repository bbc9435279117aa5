/*
 * Fetches the song list for the logged-in user, sending the saved user id, unique id and a device
 * identifier. The screen first asks for phone-state permission, and initView, which sends the
 * request, runs only once that question is settled: in the permission callback whether granted or
 * not, or directly on versions before Marshmallow. A response hides the loading view, gives the
 * list a vertical layout, and shows the status as a toast.
 */
package com.jalmerex.india.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sdsmdg.tastytoast.TastyToast;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.SongList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SongListActivity extends AppCompatActivity {
    RecyclerView rl_view;
    RelativeLayout rl_loading;
    /**
     * Stays null when the permission is denied and is then passed to the request as null.
     */
    String strIMEINumber;
    private static final int REQUEST_PHONE_STATE_PERMISSION = 786;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.song_list_layout);
        // initView is deferred until the permission is answered so strIMEINumber is set before the
        // request is built.
        requestPermission();
    }

    private void initView() {
        rl_view = findViewById(R.id.rl_view);
        rl_loading = findViewById(R.id.rl_loading);
        // Without a network connection only a toast is shown and no request is made.
        if (Utility.isNetwork(getApplicationContext())){
            loadSongList();
        }else {
            TastyToast.makeText(getApplicationContext(),"Required internet connection..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }

    }

    // load song list
    private void loadSongList() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The user id and unique id come from the preferences saved when the user logged in.
        Call<SongList> call = apiInterface.getSongList(SaveSharedPreference.getUserid(getApplicationContext()),SaveSharedPreference.getUniqueid(getApplicationContext()),strIMEINumber);
        call.enqueue(new Callback<SongList>() {
            @Override
            public void onResponse(Call<SongList> call, Response<SongList> response) {
                // The loading view is hidden on every response, including one with a null body.
                rl_loading.setVisibility(View.GONE);
                if (response.body() != null) {

                    String data = response.body().status;
                    rl_loading.setVisibility(View.GONE);

                    LinearLayoutManager recentlyVertical = new LinearLayoutManager(getApplicationContext());
                    rl_view.setLayoutManager(recentlyVertical);
                    rl_view.setItemAnimator(new DefaultItemAnimator());

                    TastyToast.makeText(getApplicationContext(), "" + data, TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                }
            }

            @Override
            public void onFailure(Call<SongList> call, Throwable t) {
                Log.e("TAG", t.toString());
                rl_loading.setVisibility(View.GONE);
            }
        });
    }

    // get device imei
    public String getDeviceIMEI() {
        // Tries the telephony device ID first and logs a SecurityException instead of failing. A
        // null or empty result falls back to ANDROID_ID, so the method returns a value even where
        // the device ID is unavailable.
        String deviceUniqueIdentifier = null;
        TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (null != mTelephonyManager) {
            try {
                deviceUniqueIdentifier = mTelephonyManager.getDeviceId();
            } catch (SecurityException e) {
                Log.e("TAG", e.toString());
            }
        }
        if (null == deviceUniqueIdentifier || 0 == deviceUniqueIdentifier.length()) {
            deviceUniqueIdentifier = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceUniqueIdentifier;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PHONE_STATE_PERMISSION: {
                // Only a granted permission reads the identifier, but initView runs in both cases.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    strIMEINumber = getDeviceIMEI();

                }
                initView();
            }
            break;
        }
    }

    // request permission
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.READ_PHONE_STATE};
            requestPermissions(permissions, REQUEST_PHONE_STATE_PERMISSION);
        } else {
            strIMEINumber = getDeviceIMEI();
            initView();
        }
    }
}
