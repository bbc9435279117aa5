/*
 * Four buttons share one click handler that branches on the view id. It opens one of three
 * withdrawal screens, or logs out.
 */
package com.jalmerex.india.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;

/**
 * Settings, opened from the profile: the three withdrawal screens and log out.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.btn_paytm).setOnClickListener(this);
        findViewById(R.id.btn_paypal).setOnClickListener(this);
        findViewById(R.id.btn_bank).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_paytm) {
            startActivity(new Intent(this, PaytmActvity.class));
        } else if (id == R.id.btn_paypal) {
            startActivity(new Intent(this, PaypalActvity.class));
        } else if (id == R.id.btn_bank) {
            startActivity(new Intent(this, BankTransferActvity.class));
        } else if (id == R.id.btn_logout) {
            // Logging out clears the stored login and goes back to the launcher.
            SaveSharedPreference.clearSharePre(getApplicationContext());
            // NEW_TASK with CLEAR_TASK removes every activity of the task, so Back cannot return
            // to the logged-out user's screens. TmpActivity then finds no stored login and shows
            // the sign-in choices.
            startActivity(new Intent(this, TmpActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }
    }
}
