package com.jalmerex.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerex.india.activity.NewMainActivity;
import com.jalmerex.india.model.DRegistrationResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Discover, search, and the sound and hashtag pages. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverSearchTest {

    @Test
    public void discoverShowsTrendingHashtags() throws Exception {
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        DRegistrationResponse.UserData owner = AppHost.account("dscowner", "9300000001", "dscowner@example.com", "secret1");
        AppHost.uploadVideo(owner, "first #dscdance clip", "dscsong");
        AppHost.uploadVideo(owner, "second #dscdance #dscother", "dscsong");
        AppHost.account("dscviewer", "9300000002", "dscviewer@example.com", "secret1");
        Activity main = AppHost.loginFromStart("dscviewer@example.com", "secret1");
        main.findViewById(R.id.ll_search).performClick();
        RecyclerView trend = main.findViewById(R.id.rvListTrend);
        AppHost.idleUntil(() -> trend.getAdapter() != null && trend.getAdapter().getItemCount() > 0, 10000);
        System.out.println(AppHost.tree(main.getWindow().getDecorView()));
    }
}
