/*
 * A two-tab screen that swaps a local-songs fragment and an online-songs fragment in one
 * container. Each tab tap shows its indicator, hides the other, and replaces the container with a
 * new fragment instance; the local tab is loaded first.
 */
package com.jalmerex.india.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jalmerex.india.R;
import com.jalmerex.india.frg.LocalSongFragment;
import com.jalmerex.india.frg.OnlineSongFragment;

public class SongWithTabActivity extends AppCompatActivity {

    LinearLayout layoutData, layoutOnline;
    /**
     * Tab indicators; each click makes one visible and the other gone.
     */
    View v_local, v_online;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_with_tab);
        initVew();
    }
    // inisialisai view
    private void initVew() {

        layoutData = findViewById(R.id.layoutData);
        layoutOnline = findViewById(R.id.layoutOnline);

        v_local = findViewById(R.id.v_videos);
        v_online = findViewById(R.id.v_online);

        layoutData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                v_local.setVisibility(View.VISIBLE);
                v_online.setVisibility(View.GONE);
                addFragment(new LocalSongFragment(),"");
            }
        });
        layoutOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                v_local.setVisibility(View.GONE);
                v_online.setVisibility(View.VISIBLE);
                addFragment(new OnlineSongFragment(),"");
            }
        });
        // Loads the local tab at startup; the indicators keep the visibility set in the layout
        // until a tab is tapped.
        addFragment(new LocalSongFragment(),"");

    }

    // add fragment
    public void addFragment(Fragment fragment ,String tag)
    {
        FragmentTransaction fragmentTransaction =getSupportFragmentManager().beginTransaction();
        // replace removes the fragment already in the container, so tabs never stack. A new
        // instance is passed on every tap, so no fragment state is kept between switches.
        fragmentTransaction.replace(R.id.frame_contrailer, fragment, tag);
        // commit schedules the transaction to run later instead of applying it immediately.
        fragmentTransaction.commit();
    }
}
