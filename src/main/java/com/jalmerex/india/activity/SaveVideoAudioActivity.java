/*
 * Shows a screen with a back button and three swipeable tabs (VIDEOS, HASHTAGS, SOUNDS), each a
 * fragment class that the SmartTabLayout adapter creates.
 */
package com.jalmerex.india.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.jalmerex.india.R;
import com.jalmerex.india.SaveVideoAudio.HashtagFragment;
import com.jalmerex.india.SaveVideoAudio.SoundsFragment;
import com.jalmerex.india.SaveVideoAudio.VideoFragment;

public class SaveVideoAudioActivity extends AppCompatActivity  {

    ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_video_audio_main_layout);
        initView();
    }

    private void initView() {
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Pages are built from the fragment classes in the order added, so index 0 is videos, 1
        // hashtags and 2 sounds.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("VIDEOS", VideoFragment.class)
                .add("HASHTAGS", HashtagFragment.class)
                .add("SOUNDS", SoundsFragment.class)
                .create());

        ViewPager viewPager =  findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);

        // Linked after setAdapter so the tab strip can read page titles from the pager's adapter.
        SmartTabLayout viewPagerTab =  findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(viewPager);

    }


}
