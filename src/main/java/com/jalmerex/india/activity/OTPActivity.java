/*
 * Runs the OTP check that completes sign-up. initView loads the expected code from the launching
 * intent and the user's stored registration details from SPUtility. It then wires two buttons.
 * Validate compares the typed code with strOtp locally and, on a match, sends the sign-up request
 * through loadLogin. Resend starts a countdown that grows longer with each try, and loadOTP asks
 * for a new code when the countdown ends. loadOTP overwrites strOtp, so validation always checks
 * against the most recently received code. The activity holds one CountDownTimer at a time and
 * cancels it when destroyed.
 */
package com.jalmerex.india.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sdsmdg.tastytoast.TastyToast;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.model.DRegistrationResponse;
import com.jalmerex.india.model.RegistrationResponseOtp;
import com.jalmerex.india.model.SPUtility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPActivity extends AppCompatActivity {
    /**
     * The log tag is LoginActivity's simple name, so log lines from this screen appear under that
     * tag.
     */
    private static final String TAG = LoginActivity.class.getSimpleName();
    EditText edt_otp;
    private TextView  tv_validateOTP, tv_mobileNumber,tv_resendOtp,tv_timeCounter;
    RelativeLayout rl_loading;
    SPUtility spUtility;
    /**
     * strOtp is the code the user must type; the other strings are read once from SPUtility in
     * initView and passed to loadLogin.
     */
    private String strOtp,str_user,str_mobile,strEmail,strdob,strIMEINumber,strToken,strPassword;
    /**
     * Counts resend taps for the life of the activity and is never reset, so it selects the 1-, 2-
     * or 5-minute tier and, past three, the refusal branch.
     */
    int resendTry=0;
    int counter=0;
    /**
     * Seconds left in each tier, shown by onTick and lowered by one per tick; each is put back to
     * its full length (60, 120, 300) in its onFinish.
     */
    int onetry=60,secondtry=120,thirdtry=300;
    LinearLayout ll_retryOtp;
    /**
     * Only the most recent timer is kept, so onDestroy can cancel it.
     */
    CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o_t_p);
        spUtility=new SPUtility(OTPActivity.this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending onFinish from calling loadOTP and changing views after the
        // activity is gone.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Must run after setContentView, or every findViewById here returns null.
     */
    public void initView(){
         edt_otp=(EditText)findViewById(R.id.edt_otp);
         tv_validateOTP=(TextView) findViewById(R.id.tv_validateOTP);
         tv_mobileNumber=(TextView)findViewById(R.id.tv_mobileNumber);
         tv_resendOtp=(TextView)findViewById(R.id.tv_resendOtp);
         tv_timeCounter=(TextView)findViewById(R.id.tv_timeCounter);
        rl_loading=(RelativeLayout)findViewById(R.id.rl_loading);
        ll_retryOtp=(LinearLayout)findViewById(R.id.ll_retryOtp);
        // The expected code comes from the launching intent's "otp" extra until a resend replaces
        // it.
        strOtp=getIntent().getStringExtra("otp");
        strIMEINumber=spUtility.getImei();
        strToken=spUtility.getToken();
        str_user=spUtility.getUserName();
        str_mobile=spUtility.getMobileNumber();
        strEmail=spUtility.getEmail();
        strPassword=spUtility.getPassword();
        strdob=spUtility.getDOB();
        // The date of birth is logged at error level.
        Log.e("Date of birth",strdob);
        tv_mobileNumber.setText(str_mobile);
        tv_validateOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both sides are trimmed before the comparison, so a typed "4821 " matches a
                // stored "4821".
                if(strOtp.trim().equals(edt_otp.getText().toString().trim())){
                    TastyToast.makeText(getApplicationContext(), "OTP Entered Succesfully", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    loadLogin(str_user, str_mobile, strEmail, strPassword, strIMEINumber, strToken, strdob);
                }else{
                    TastyToast.makeText(getApplicationContext(), "Enter Valid OTP", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }
            }
        });

        // Each resend waits longer (1, 2, then 5 minutes) before a new OTP is requested
        tv_resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the resend link during the countdown blocks a second tap until onFinish
                // shows it again.
                tv_resendOtp.setVisibility(View.GONE);
                ll_retryOtp.setVisibility(View.VISIBLE);
                resendTry++;
                if(resendTry==1){
                    // Ticks every 1000 ms. CountDownTimer calls onTick right after start, so the
                    // first value shown is 60, then 59, and so on.
                    countDownTimer = new CountDownTimer(60000, 1000) {

                        public void onTick(long millisUntilFinished) {
                            // Single digits are padded, so 9 shows as "00:09 Seconds" and 45 as
                            // "00:45 Seconds".
                            if(onetry<10){
                            tv_timeCounter.setText("00:0" + String.valueOf(onetry)+" Seconds");
                            }else{
                                tv_timeCounter.setText("00:" + String.valueOf(onetry)+" Seconds");
                            }
                            onetry--;
                            counter++;
                        }

                        public void onFinish() {
                            tv_resendOtp.setVisibility(View.VISIBLE);
                            ll_retryOtp.setVisibility(View.GONE);
                            counter=0;
                            onetry=60;
                            // The new code is requested when the wait ends, not when the user taps
                            // resend.
                            loadOTP(str_mobile);

                        }
                    }.start();
                }else if(resendTry==2){
                    countDownTimer = new CountDownTimer(120000, 1000) {

                        public void onTick(long millisUntilFinished) {
                            String extraText=" Seconds";
                            // Splits the seconds into minutes and remainder. For example, 75 gives
                            // 1 and 15, shown as "1:15 Seconds", and 65 shows as "1:05 Seconds".
                            int minutes=secondtry/60;
                            int remseconds=secondtry%60;

                            if(secondtry > 60){
                                if(remseconds< 10) {
                                    tv_timeCounter.setText(minutes+":0" + String.valueOf(remseconds) +extraText);
                                } else {
                                    tv_timeCounter.setText(minutes+":" + String.valueOf(remseconds) +extraText);
                                }
                            }else{
                                // At 60 seconds or less, the same padding is done inline. 60 gives
                                // "1:00 Seconds" and 7 gives "0:07 Seconds".
                                tv_timeCounter.setText(minutes+(remseconds<10?":0":":") + String.valueOf(remseconds)  +extraText);
                            }
                            secondtry--;
                            counter++;
                        }

                        public void onFinish() {
                            tv_resendOtp.setVisibility(View.VISIBLE);
                            ll_retryOtp.setVisibility(View.GONE);
                            counter=0;
                            secondtry=120;
                            loadOTP(str_mobile);

                        }
                    }.start();
                }else if(resendTry==3){
                    countDownTimer = new CountDownTimer(300000, 1000) {

                        public void onTick(long millisUntilFinished) {
                            String extraText=" Seconds";
                            // The same split for the five-minute tier. At 300 this shows "5:00
                            // Seconds", and at 245 it shows "4:05 Seconds".
                            int minutes=thirdtry/60;
                            int remseconds=thirdtry%60;
                            if(thirdtry > 60){
                                if(remseconds < 10) {
                                    tv_timeCounter.setText(minutes+":0" + String.valueOf(remseconds) +extraText);
                                } else {
                                    tv_timeCounter.setText(minutes+":" + String.valueOf(remseconds) +extraText);
                                }
                            }else{
                                tv_timeCounter.setText(minutes+(remseconds<10?":0":":") + String.valueOf(remseconds)  +extraText);
                            }
                            thirdtry--;
                            counter++;
                        }

                        public void onFinish() {
                            tv_resendOtp.setVisibility(View.VISIBLE);
                            ll_retryOtp.setVisibility(View.GONE);
                            counter=0;
                            thirdtry=300;
                            loadOTP(str_mobile);

                        }
                    }.start();
                }else if(resendTry>3) {
                    TastyToast.makeText(getApplicationContext(), "Please Try After Some time", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                }
            }
        });
        }

    /**
     * Sends the stored registration details to userSignUp, with an empty string as the first
     * field. When the status is "1", it records the login, opens NewMainActivity and closes this
     * screen. Any other status shows the server's message.
     */
    private void loadLogin(String str_user, String str_mobile, String strEmail, String strMobileNumber, String strIMEINumber, String strtoken, String strdob) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<DRegistrationResponse> call = apiInterface.userSignUp("",str_user, strMobileNumber, str_mobile, strEmail, strIMEINumber,strtoken,strdob);
        call.enqueue(new Callback<DRegistrationResponse>() {
            @Override
            public void onResponse(Call<DRegistrationResponse> call, final Response<DRegistrationResponse> response) {
                if (response.body() != null) {
                    String status = response.body().status;
                    Log.e("DLogin Response OTP/Ema",status.toString());
                    if (status.equals("1")) {
                        // Saves the user id and unique id in SaveSharedPreference. PaypalActvity
                        // and PaytmActvity later read them back to sign their payment requests.
                        SaveSharedPreference.setLoggedIn(getApplicationContext(), true, response.body().userData.userId, response.body().userData.uniqueId,response.body().userData.firstname,response.body().userData.lastname);
                        String  message = response.body().message;
                        Log.d(TAG, "Login.." + message);
                        rl_loading.setVisibility(View.GONE);
                        TastyToast.makeText(getApplicationContext(), ""+message, TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                        spUtility.setLoggedIn(true);
                        Intent intent = new Intent(OTPActivity.this, NewMainActivity.class);
                        startActivity(intent);
                        // Finishing removes the OTP screen, so Back from the main screen does not
                        // return here.
                        finish();

                    } else {
                        String  message = response.body().message;
                        rl_loading.setVisibility(View.GONE);
                        TastyToast.makeText(getApplicationContext(), ""+message, TastyToast.LENGTH_LONG, TastyToast.ERROR);

                    }
                } else {
                    // A null body, such as on an unsuccessful HTTP status, only hides the loading
                    // view and shows no message.
                    rl_loading.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(Call<DRegistrationResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
                rl_loading.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Asks the server to send a fresh code to the given number. When the status is "1", the
     * returned otp replaces strOtp, so from then on only the new code passes validation.
     */
    private void loadOTP(final String mobileNumber) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<RegistrationResponseOtp> call = apiInterface.otpSignup(mobileNumber);
        call.enqueue(new Callback<RegistrationResponseOtp>() {
            @Override
            public void onResponse(Call<RegistrationResponseOtp> call, final Response<RegistrationResponseOtp> response) {
                if (response.body() != null) {
                    String status = response.body().status;
                    Log.e("OTP Response status",status);
                    if (status.equals("1")) {
                        String  message = response.body().message;
                        strOtp = response.body().otp;
                        Log.d(TAG, "Login.." + message);
                        rl_loading.setVisibility(View.GONE);
                        TastyToast.makeText(getApplicationContext(), ""+message, TastyToast.LENGTH_LONG, TastyToast.SUCCESS);

                    } else {
                        String  message = response.body().message;
                        rl_loading.setVisibility(View.GONE);
                        TastyToast.makeText(getApplicationContext(), ""+message, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }
                } else {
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
}
