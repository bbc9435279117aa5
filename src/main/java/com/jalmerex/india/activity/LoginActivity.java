/*
 * Logs a user in with an email address or a 10-digit mobile number plus a password, and sends a
 * device identifier along with them. loadView wires the login and register controls and
 * immediately calls requestPermission. That call fills strIMEINumber at once before Android M, and
 * later from onRequestPermissionsResult on newer releases. Tapping login runs loadLoginDetails,
 * which validates the input, shows the loading overlay and calls loadLogin. On status "1",
 * loadLogin saves the user data with SaveSharedPreference and opens NewMainActivity. Every other
 * reply, and every failure, hides the overlay and shows an error toast.
 */
package com.jalmerex.india.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.sdsmdg.tastytoast.TastyToast;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.model.DRegistrationResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    AutoCompleteTextView edt_email_mobile, edt_password;
    Button rl_login;
    TextView ll_register_now;
    /**
     * Overlay made visible when a login request is sent and hidden in every response and failure
     * branch of loadLogin.
     */
    RelativeLayout rl_loading;
    LottieAnimationView animationView;

    /**
     * Device identifier sent with each login. It stays null until requestPermission or
     * onRequestPermissionsResult assigns it, and loadLogin sends whatever it holds at that moment.
     */
    String strIMEINumber;
    /**
     * Request code that lets onRequestPermissionsResult recognise the reply to requestPermission.
     */
    private static final int REQUEST_PHONE_STATE_PERMISSION = 786;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        loadView();
    }

    private void loadView() {
        edt_email_mobile = (AutoCompleteTextView) findViewById(R.id.edt_email_mobile);
        edt_password = (AutoCompleteTextView) findViewById(R.id.edt_password);
        rl_login = (Button) findViewById(R.id.rl_login);
        rl_login.setOnClickListener(this);
        ll_register_now = (TextView) findViewById(R.id.ll_register_now);
        ll_register_now.setOnClickListener(this);
        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        animationView = (LottieAnimationView) findViewById(R.id.animationView);
        // Starts the device id lookup as soon as the screen is built, before any login tap.
        requestPermission();

    }

    private void loadLogin(String email_mobile, String password) {

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // The typed login text and password go out unchanged, together with the current device id.
        // The reply is handled asynchronously below.
        apiService.userLogIn(email_mobile, password,strIMEINumber)
                .enqueue(new Callback<DRegistrationResponse>() {
                    @Override
                    public void onResponse(Call<DRegistrationResponse> call, Response<DRegistrationResponse> response) {

                        if (response.body() != null) {
                            String msg = response.body().message;
                            String status = response.body().status;
                            // The server marks success with status "1". Any other status shows the
                            // server's message in an error toast.
                            if (status.equals("1")) {

                                // Saves the logged-in flag with the user id, unique id, username
                                // and email through SaveSharedPreference. FollowersActivity and
                                // FollowingActivity read the user id and unique id back through
                                // the same helper.
                                SaveSharedPreference.setLoggedIn(getApplicationContext(), true, response.body().userData.userId,response.body().userData.uniqueId,response.body().userData.username,response.body().userData.email);
                                Log.d(TAG, "Login.." + msg);
                                rl_loading.setVisibility(View.GONE);
                                // finish is not called, so this activity stays on the back stack
                                // beneath NewMainActivity.
                                startActivity(new Intent(getApplicationContext(), NewMainActivity.class));
                                TastyToast.makeText(getApplicationContext(), ""+msg, TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                            }
                            else{
                                rl_loading.setVisibility(View.GONE);
                                TastyToast.makeText(getApplicationContext(), ""+msg, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                            }

                        } else {

                            // No body here, so fall back to the HTTP status message
                            String msg = response.message();
                            rl_loading.setVisibility(View.GONE);
                            TastyToast.makeText(getApplicationContext(), ""+msg, TastyToast.LENGTH_LONG, TastyToast.ERROR);

                        }

                    }

                    @Override
                    public void onFailure(Call<DRegistrationResponse> call, Throwable t) {
                        // Log error here since request failed
                        Log.e(TAG, t.toString());
                        rl_loading.setVisibility(View.GONE);
                        TastyToast.makeText(getApplicationContext(), "Login failed. Please try again..", TastyToast.LENGTH_LONG, TastyToast.ERROR);

                    }
                });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_login:
                loadLoginDetails();
                break;
            case R.id.ll_register_now:
                // Opens registration on top of this screen without finishing it.
                startActivity(new Intent(getApplicationContext(), RegistrationActivity.class));
                break;

        }
    }

    private void loadLoginDetails() {
        String email_mobile = edt_email_mobile.getText().toString();
        String password = edt_password.getText().toString();
        if (!(email_mobile.isEmpty())) {
            if (!(password.isEmpty())) {
                // Any digits-only input counts as a mobile number. The emptiness check above means
                // an empty string never reaches this pattern.
                if (edt_email_mobile.getText().toString().trim().matches("^[0-9]*$")) {
                    if (validateMobile()) {
                        animationView.resumeAnimation();
                        rl_loading.setVisibility(View.VISIBLE);
                        loadLogin(email_mobile, password);
                    }
                } else {
                    if (validateEmail()) {
                        rl_loading.setVisibility(View.VISIBLE);
                        loadLogin(email_mobile, password);
                    }
                }

            } else {
                TastyToast.makeText(getApplicationContext(), "Please enter password..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
            }
        } else {
            TastyToast.makeText(getApplicationContext(), "Please enter email or mobile number..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }

    private boolean validateEmail() {
        if (edt_email_mobile.length() == 0 || edt_password.length() == 0) {
            TastyToast.makeText(getApplicationContext(), "Please fill the empty fields..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
            return false;
        } else if (edt_email_mobile.getText().toString().matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
            return true;
        } else if (!edt_email_mobile.getText().toString().matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
            TastyToast.makeText(getApplicationContext(), "Please Enter Valid Email Address..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
        return false;
    }

    /**
     * Full-string match of exactly ten digits. "9876543210" returns true, while "987654321" and
     * "98765432101" both show the toast and return false.
     */
    private boolean validateMobile() {
        if (edt_email_mobile.getText().toString().matches("[0-9]{10}")) {
            return true;
        } else if (!edt_email_mobile.getText().toString().matches("[0-9]{10}")) {
            TastyToast.makeText(getApplicationContext(), "Please enter valid 10 digit phone number..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
        return false;
    }

    /**
     * Asks TelephonyManager for the device id first and falls back to Settings.Secure.ANDROID_ID
     * when that yields nothing. It returns null only if both sources give null.
     */
    public String getDeviceIMEI() {
        String deviceUniqueIdentifier = null;
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm) {
            try {
                deviceUniqueIdentifier = tm.getDeviceId();
            } catch (SecurityException e) {
                // A missing READ_PHONE_STATE grant ends up here. The id stays null, so the Android
                // ID fallback below takes over.
                Log.e(TAG, e.toString());
            }
        }
        // Fall back to the Android ID when no IMEI is available
        if (null == deviceUniqueIdentifier || 0 == deviceUniqueIdentifier.length()) {
            deviceUniqueIdentifier = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return deviceUniqueIdentifier;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Reads the id only for this activity's own request code when the first result is granted;
        // 0 is PackageManager.PERMISSION_GRANTED. A denial or an empty result leaves strIMEINumber
        // unchanged.
        if (requestCode == REQUEST_PHONE_STATE_PERMISSION && grantResults.length > 0 && grantResults[0] == 0) {
            strIMEINumber = getDeviceIMEI();
        }
    }

    private void requestPermission() {
        // From Android M on, READ_PHONE_STATE is granted at runtime, so the id is read in
        // onRequestPermissionsResult. Older releases grant it at install, so the id is read right
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE_PERMISSION);
        } else {
            strIMEINumber = getDeviceIMEI();
        }
    }


}
