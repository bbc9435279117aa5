/*
 * Collects a Paytm number and an amount and submits them as a Paytm payment request. Submit checks
 * that both fields are non-empty before the loadPlay overload sends them with the user's ids from
 * SaveSharedPreference and the label "PAYTM". While a request is pending, the submit button is
 * disabled and the loading view is shown. Both callbacks undo this before showing the server's
 * message, the HTTP reason phrase or a generic failure toast.
 */
package com.jalmerex.india.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.sdsmdg.tastytoast.TastyToast;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.model.PayTmResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaytmActvity extends AppCompatActivity {
    /**
     * Uses LoginActivity's simple name as the log tag.
     */
    private static final String TAG = LoginActivity.class.getSimpleName();
    EditText edt_number,edt_amount;
    RelativeLayout rl_submit,rl_loading;
    /**
     * Despite its name, str_email holds the Paytm number read from edt_number.
     */
    String str_email,str_amount;
    ImageView img_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paytm_layout);
        initView();
    }

    private void initView() {
        img_back=(ImageView) findViewById(R.id.img_back);
        edt_number=(EditText)findViewById(R.id.edt_number);
        edt_amount=(EditText)findViewById(R.id.edt_amount);
        rl_submit=(RelativeLayout)findViewById(R.id.rl_submit);
        rl_loading=(RelativeLayout)findViewById(R.id.rl_loading);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPlay();
            }
        });

    }

    /**
     * The number is checked before the amount, and only the first empty field is reported. Nothing
     * is trimmed, so spaces count as input.
     */
    private void loadPlay() {
        str_email=edt_number.getText().toString();
        str_amount=edt_amount.getText().toString();
        if(!str_email.isEmpty()){
            if(!str_amount.isEmpty()){
                loadPlay(str_email,str_amount);
            }else{
                TastyToast.makeText(getApplicationContext(), "Enter amount..", TastyToast.LENGTH_LONG, TastyToast.ERROR);

            }
        }else{
            TastyToast.makeText(getApplicationContext(), "Enter PayTm number..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }

    private void loadPlay(String str_email, String str_amount) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Uses the payrequest endpoint with the label "PAYTM". The ids are the ones saved at login
        // by SaveSharedPreference.
        Call<PayTmResponse> call = apiInterface.payrequest(SaveSharedPreference.getUserid(getApplicationContext()),  SaveSharedPreference.getUniqueid(getApplicationContext()),str_email,str_amount,"PAYTM");
        // Disabling submit before enqueue means repeated taps cannot send duplicate requests while
        // one is in flight.
        rl_submit.setEnabled(false);
        rl_loading.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<PayTmResponse>() {
            @Override
            public void onResponse(Call<PayTmResponse> call, final Response<PayTmResponse> response) {
                // Re-enabling and hiding the loader first lets every response branch below leave
                // the screen usable.
                rl_submit.setEnabled(true);
                rl_loading.setVisibility(View.GONE);
                if (response.body() != null) {
                    String  message = response.body().message;
                    String status = response.body().status;
                    // Status "1" is success. Any other status shows the server's message as an
                    // error.
                    if (status.equals("1")) {
                        Log.d(TAG, "Login.." + message);
                        rl_loading.setVisibility(View.GONE);
                        TastyToast.makeText(getApplicationContext(), ""+message, TastyToast.LENGTH_LONG, TastyToast.SUCCESS);

                    } else {
                        TastyToast.makeText(getApplicationContext(), ""+message, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }
                } else {
                    // A null body falls back to the HTTP reason phrase from response.message().
                    String message = response.message();
                    rl_loading.setVisibility(View.GONE);
                    TastyToast.makeText(getApplicationContext(), ""+message, TastyToast.LENGTH_LONG, TastyToast.ERROR);


                }
            }

            @Override
            public void onFailure(Call<PayTmResponse> call, Throwable t) {
                // On network failure, the button and loader are restored just as in onResponse, so
                // the user can retry.
                Log.e(TAG, t.toString());
                rl_submit.setEnabled(true);
                rl_loading.setVisibility(View.GONE);
                TastyToast.makeText(getApplicationContext(), "Payment request failed. Please try again.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
            }
        });
    }
}
