/*
 * Displays dash_board_layout only, with no listeners, state or requests of its own.
 */
package com.jalmerex.india.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalmerex.india.R;

public class DBActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dash_board_layout);
    }
}
