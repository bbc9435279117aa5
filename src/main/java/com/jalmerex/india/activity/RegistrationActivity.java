/*
 * Runs sign-up: it binds the form, checks the fields one by one, saves them through SPUtility and
 * then asks the server for an OTP for the mobile number. A tap on sign-up goes to loadLoginDetails
 * after a network check, and that calls loadOTP, whose async callback opens OTPActivity on
 * success. The loading overlay is shown just before the request and hidden in each callback
 * branch. A device identifier is read when the screen is created, through the permission flow, and
 * is later saved as both imei and token.
 */
package com.jalmerex.india.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.RegistrationResponseOtp;
import com.jalmerex.india.model.SPUtility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener{

    TextView ll_register_now;
    AutoCompleteTextView edt_user, edt_mobile, edt_password,edt_con_password, email, password,username,edt_email_mobile,birthdate;
    Button rl_signUp;
    RelativeLayout rl_loading;
    SPUtility spUtility;
    LottieAnimationView animationView;

    private static final String TAG = LoginActivity.class.getSimpleName();


    /**
     * Request code used only to match the READ_PHONE_STATE result in onRequestPermissionsResult.
     */
    private static final int REQUEST_PHONE_STATE_PERMISSION = 786;
    /**
     * Set by requestPermission or onRequestPermissionsResult, token always to the same value as
     * the identifier; both stay null until that happens.
     */
    String strIMEINumber, strToken;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_layout);

        BindView();

    }

    /**
     * Looks up every view and wires the click listener, then starts the identifier request, so
     * that request runs once for each creation of the activity.
     */
    private void BindView() {
        ll_register_now = findViewById(R.id.ll_register_now);
        ll_register_now.setOnClickListener(this);

        edt_con_password = findViewById(R.id.edt_con_password);
        edt_user = findViewById(R.id.edt_user);
        edt_mobile = findViewById(R.id.edt_mobile);
        birthdate = findViewById(R.id.birthdate);

        edt_password = findViewById(R.id.edt_password);
        edt_con_password = findViewById(R.id.edt_con_password);
        edt_email_mobile = findViewById(R.id.edt_email_mobile);


        rl_signUp = findViewById(R.id.rl_signUp);
        rl_signUp.setOnClickListener(this);

        birthdate.setOnClickListener(this);


        rl_loading=findViewById(R.id.rl_loading);

        animationView = findViewById(R.id.animationView);

        spUtility = new SPUtility(RegistrationActivity.this);

        // Last step of binding; on API 23 and above the identifier arrives later and
        // asynchronously.
        requestPermission();



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_register_now:

                Intent loginIntent = new Intent(RegistrationActivity.this, LoginActivity.class);
                startActivity(loginIntent);
                // Finishing removes registration from the back stack, so Back from login does not
                // return here.
                finish();

                break;

            case R.id.rl_signUp:
                // Connectivity is checked before any validation, so while offline only the
                // internet toast appears.
                if (Utility.isNetwork(getApplicationContext())) {
                    loadLoginDetails();
                } else {
                    TastyToast.makeText(getApplicationContext(), "Required internet connection..",
                            TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }

                break;


            default:
                break;
        }
    }

    /**
     * Sends the mobile number to the OTP sign-up endpoint through a Retrofit call queued in the
     * background; the callbacks run on the main thread and drive the UI from the result.
     */
    private void loadOTP(String userMobile) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<RegistrationResponseOtp> call = apiInterface.otpSignup(userMobile);
        call.enqueue(new Callback<RegistrationResponseOtp>() {
            @Override
            public void onResponse(Call<RegistrationResponseOtp> call, Response<RegistrationResponseOtp> response) {
                // A null body (for example a non-2xx response in Retrofit) only hides the overlay
                // and shows no message.
                if (response.body()!=null) {
                    String status = response.body().status;

                    Log.e("Login Response OTP/Ema", response.body().toString());

                    // The string "1" means success; any other status shows the server message as
                    // an error and keeps the user on this screen.
                    if (status.equals("1")) {

                        String verificationCodeResponse = response.body().message;

                        String otp = response.body().otp;

                        Log.d(TAG, "Login.." + verificationCodeResponse);

                        rl_loading.setVisibility(View.GONE);

                        // Concatenating with "" turns a null message into the text "null" rather
                        // than throwing.
                        TastyToast.makeText(getApplicationContext(), "" + verificationCodeResponse,
                                TastyToast.LENGTH_LONG, TastyToast.SUCCESS);

                        Intent intent = new Intent(RegistrationActivity.this, OTPActivity.class);
                        // The OTP from the server goes to OTPActivity under the key "otp".
                        intent.putExtra("otp", otp);
                        startActivity(intent);
                        // Finishing here means Back from the OTP screen does not return to the
                        // filled form.
                        finish();

                    } else {
                        String verificationCodeResponse = response.body().message;
                        rl_loading.setVisibility(View.GONE);
                        TastyToast.makeText(getApplicationContext(), "" + verificationCodeResponse,
                                TastyToast.LENGTH_LONG, TastyToast.ERROR);

                    }

                }else {
                    rl_loading.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<RegistrationResponseOtp> call, Throwable t) {
                Log.e(TAG, t.toString());

                rl_loading.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast. Example: name "a",
     * mobile "12345" passes the empty check, fails the ten-digit check and returns before email is
     * looked at. Only after every check passes are the values saved and the OTP requested.
     */
    private void loadLoginDetails() {

        String edt_username = edt_user.getText().toString();
        String edt_mobilestr = edt_mobile.getText().toString();
        String edt_pass = edt_password.getText().toString();
        String edt_conpass = edt_con_password.getText().toString();
        String edt_emailmob= edt_email_mobile.getText().toString();
        String dateofbirth= birthdate.getText().toString();


        // The length is only logged.
        int len = edt_mobilestr.length() ;

        Log.e("length", ""+len+"     "+0);

        if (edt_username.isEmpty()) {
            TastyToast.makeText(getApplicationContext(), "Please enter user name..",
                    TastyToast.LENGTH_LONG, TastyToast.ERROR);
            return;

        }

        if (edt_mobilestr.isEmpty()) {
            TastyToast.makeText(getApplicationContext(), "Please enter mobile number..",
                    TastyToast.LENGTH_LONG, TastyToast.ERROR);

            return;

        }


        // validateMobile shows its own toast on failure, so two error toasts appear for a bad
        // number.
        if (!validateMobile()) {
            TastyToast.makeText(getApplicationContext(), "Please enter 10 Digit Number..",
                    TastyToast.LENGTH_LONG, TastyToast.ERROR);

            return;

        }

        if (edt_emailmob.isEmpty()) {
            TastyToast.makeText(getApplicationContext(), "Please enter email..",
                    TastyToast.LENGTH_LONG, TastyToast.ERROR);
            return;

        }

        if (edt_pass.isEmpty()) {

            TastyToast.makeText(getApplicationContext(), "Please enter password..",
                    TastyToast.LENGTH_LONG, TastyToast.ERROR);

            return;

        }

        if (edt_conpass.isEmpty()) {

            TastyToast.makeText(getApplicationContext(), "Please enter confirm password..",
                    TastyToast.LENGTH_LONG, TastyToast.ERROR);

            return;

        }

        // The comparison is exact and case-sensitive: "Abc" and "abc" do not match.
        if(!edt_pass.equals(edt_conpass)){

            TastyToast.makeText(getApplicationContext(), "Password not matching..",
                    TastyToast.LENGTH_LONG, TastyToast.ERROR);

            return;

        }

        // Email format is checked last; validateEmail shows its own message.
        if(!validateEmail()){
            return;
        }


        // The overlay appears only once all checks pass; loadOTP's callbacks hide it again.
        rl_loading.setVisibility(View.VISIBLE);

        // Values are saved before the OTP request, so they persist even if the request fails.
        spUtility.setUserName(edt_username);
        spUtility.setMobileNumber(edt_mobilestr);
        spUtility.setEmail(edt_emailmob);
        spUtility.setPassword(edt_pass);

        // These may still be null if the permission result has not arrived or produced no
        // identifier.
        spUtility.setImei(strIMEINumber);
        spUtility.setToken(strToken);

        loadOTP(edt_mobilestr);

    }

    private boolean validateEmail() {
        if (edt_email_mobile.length() == 0 || edt_password.length() == 0) {
            TastyToast.makeText(getApplicationContext(), "Please fill the empty fields..",
                    TastyToast.LENGTH_LONG, TastyToast.ERROR);

            return false;
        } else if (edt_email_mobile.getText().toString().matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {

            return true;

        } else {

            if (!edt_email_mobile.getText().toString().matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {

                TastyToast.makeText(getApplicationContext(), "Please Enter Valid Email Address..",
                        TastyToast.LENGTH_LONG, TastyToast.ERROR);

            }
            return false;
        }
    }


    /**
     * Accepts exactly ten ASCII digits and nothing else: "9876543210" passes, "+919876543210" and
     * "98765 43210" fail.
     */
    private boolean validateMobile() {


        if (edt_mobile.getText().toString().matches("[0-9]{10}")) {
            return true;
        } else {

            if (!edt_mobile.getText().toString().matches("[0-9]{10}")) {

                TastyToast.makeText(getApplicationContext(), "Please enter valid 10 digit phone number..",
                        TastyToast.LENGTH_LONG, TastyToast.ERROR);

            }
            return false;
        }
    }

    // Uses the telephony device id up to API 24, ANDROID_ID above that
    public String getDeviceIMEI() {
        // Returns null when no identifier can be read.
        String deviceUniqueIdentifier = null;
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            deviceUniqueIdentifier = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            // On API 24 and below, a missing TelephonyManager leaves the result null; getDeviceId
            // needs READ_PHONE_STATE.
            if (null != tm) {
                deviceUniqueIdentifier = tm.getDeviceId();
            }
        }

        return deviceUniqueIdentifier;
    }

    /**
     * Above API 24 the identifier is read even when the grant is refused, since that branch uses
     * ANDROID_ID. An empty grantResults array, as when the request is interrupted, counts as not
     * granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PHONE_STATE_PERMISSION:
                if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) || Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    strIMEINumber = getDeviceIMEI();
                    strToken = strIMEINumber;
                }
                break;
        }
    }

    /**
     * From API 23 on, the permission is asked for at runtime and the result comes back through
     * onRequestPermissionsResult. Below that it is granted at install, so the identifier is read
     * at once.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE_PERMISSION);
        } else {
            strIMEINumber = getDeviceIMEI();
            strToken = strIMEINumber;
        }
    }


    private String getDevID() {
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return android_id;
    }





}
