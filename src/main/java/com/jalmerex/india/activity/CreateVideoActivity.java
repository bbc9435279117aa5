/*
 * Displays create_video_layout and adds no listeners, state or requests of its own.
 */
package com.jalmerex.india.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalmerex.india.R;

public class CreateVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_video_layout);
    }
}
