package com.jalmerex.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jalmerex.india.model.DRegistrationResponse;

import im.ene.toro.widget.Container;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Watching: the feed, likes, comments, reports, sharing, bookmarks, follows, guest browsing, ads. */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {

    @Test
    public void explore() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        DRegistrationResponse.UserData author = AppHost.account("wauthor1", "9100000001", "wauthor1@example.com", "secret1");
        for (int i = 0; i < 3; i++) AppHost.uploadVideo(author, "clip " + i + " #watch", "tune1");
        AppHost.account("wviewer1", "9100000002", "wviewer1@example.com", "secret1");
        Activity main = AppHost.loginFromStart("wviewer1@example.com", "secret1");
        Container feed = main.findViewById(R.id.player_container);
        AppHost.idleUntil(() -> feed.getAdapter().getItemCount() > 0 && feed.getChildCount() > 0, 10000);
        AppHost.idleFor(500);
        System.out.println("TREE\n" + AppHost.tree(main.getWindow().getDecorView()));
    }
}
