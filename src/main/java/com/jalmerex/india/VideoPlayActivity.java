/*
 * Screen holding a video player view with play and pause icons that flash briefly as feedback.
 * pauseVideoPlaying and playVideoPlaying each show one icon, hide the other, and hide the shown
 * icon again one second later. initView must run from onCreate before either method is called,
 * since both use the views it looks up.
 */
package com.jalmerex.india;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ui.PlayerView;

public class VideoPlayActivity extends AppCompatActivity {
PlayerView playerView;
ImageView playBtn,pauseBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

         initView();
    }

    private void initView() {
         pauseBtn=findViewById(R.id.iv_pause);
         playBtn=findViewById(R.id.iv_play);
        playerView=findViewById(R.id.pv_video_player);
    }
    public void pauseVideoPlaying(){
        pauseBtn.setVisibility(View.GONE);
        playBtn.setVisibility(View.VISIBLE);
        // The no-argument Handler binds to the calling thread's Looper, so these methods must be
        // called from a Looper thread such as the main thread; 1000 ms is how long the icon stays
        // shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playBtn.setVisibility(View.GONE);
            }
            },1000);
    }
    public void playVideoPlaying(){
        playBtn.setVisibility(View.GONE);
        pauseBtn.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseBtn.setVisibility(View.GONE);
            }
        },1000);
    }
}
