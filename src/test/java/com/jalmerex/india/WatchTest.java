package com.jalmerex.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.jalmerex.india.activity.UserProfileActivity;
import com.jalmerex.india.adapter.VideoFeedAdapter;
import com.jalmerex.india.model.DRegistrationResponse;
import com.jalmerex.india.model.MainModel;
import com.jalmerex.india.model.VideoFeed;
import com.squareup.picasso.PicassoProvider;

import im.ene.toro.ToroPlayer;
import im.ene.toro.widget.Container;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/** Watching (jobs 5 to 11): the feed, likes, comments, reports, sharing, bookmarks, follows, profiles. */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {

    @Before
    public void setUp() {
        // On a device the manifest's PicassoProvider starts with the app; Robolectric leaves it to the host.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The uploaded videos are 2 s long: MediaPlayer is told so for every source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void feedPagesByOffsetPlaysTheVisiblePageAndPausesOnTap() throws Exception {
        DRegistrationResponse.UserData author = user("feeder");
        for (int i = 0; i < 12; i++) {
            AppHost.uploadVideo(author, "clip " + i, "tune");
        }
        Container feed = feed(login(user("watcher")));
        assertEquals(10, feed.getAdapter().getItemCount());
        View page = page(feed);
        assertEquals("clip 11", text(page, R.id.txtDescription));
        assertEquals(author.username, text(page, R.id.txtUserName));
        VideoFeedAdapter.SimplePlayerViewHolder player = playing(feed);

        page.performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, page.findViewById(R.id.icPlayPause).getVisibility());
        page.performClick();
        assertTrue(player.isPlaying());

        // Pulled down at the top: the next page from the offset that the first answer gave.
        pullToRefresh(feed);
        assertTrue(AppHost.idleUntil(() -> "clip 1".equals(text(page(feed), R.id.txtDescription)), 10000));
        VideoFeedAdapter.SimplePlayerViewHolder refreshed = playing(feed);

        feed.scrollBy(0, feed.getHeight());
        assertTrue(AppHost.idleUntil(() -> "clip 0".equals(text(page(feed), R.id.txtDescription)), 5000));
        VideoFeedAdapter.SimplePlayerViewHolder next = playing(feed);
        assertTrue(next != refreshed && !refreshed.isPlaying());
    }

    @Test
    public void likeAndUnlikeChangeTheCountAndTheServerAgrees() throws Exception {
        AppHost.uploadVideo(user("liked"), "like me", "tune");
        DRegistrationResponse.UserData viewer = user("liker");
        View page = page(feed(login(viewer)));
        page.findViewById(R.id.imgLike).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(AppHost.idleUntil(() -> "1".equals(text(page, R.id.txtLikes)), 5000));
        VideoFeed video = onServer(viewer, "like me");
        assertEquals("1", video.likes);
        assertEquals(1, video.likeFlag);

        org.robolectric.shadows.ShadowLog.stream = System.out;
        page.findViewById(R.id.imgLike).performClick();
        ShadowLooper.idleMainLooper(90, TimeUnit.MILLISECONDS);
        assertTrue(AppHost.idleUntil(() -> "0".equals(text(page, R.id.txtLikes)), 5000));
        assertEquals("0", onServer(viewer, "like me").likes);
    }

    @Test
    public void aTypedCommentIsListedAndCanBeLiked() throws Exception {
        AppHost.uploadVideo(user("talked"), "talk about me", "tune");
        DRegistrationResponse.UserData viewer = user("talker");
        View page = page(feed(login(viewer)));
        page.findViewById(R.id.layoutComments).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.edComments)).setText("what a clip");
        sheet.findViewById(R.id.imgSend).performClick();
        RecyclerView list = sheet.findViewById(R.id.rvCommentsList);
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() == 1 && "what a clip".equals(text(list.getChildAt(0), R.id.txtComments)), 5000));
        assertEquals(viewerName(viewer), text(list.getChildAt(0), R.id.txtUserName));
        assertEquals("1", text(page, R.id.txtComments));

        list.getChildAt(0).findViewById(R.id.img_heart).performClick();
        String videoId = onServer(viewer, "talk about me").uniqueIdentifier;
        assertTrue(AppHost.idleUntil(() -> {
            String json = body(() -> AppHost.api().videoCommentList(viewer.userId, viewer.uniqueId, videoId).execute().body().string());
            return json.contains("\"comment\":\"what a clip\"") && json.contains("\"comment_like_flag\":1");
        }, 5000));
    }

    @Test
    public void aReportedVideoLeavesTheFeed() throws Exception {
        AppHost.uploadVideo(user("kept"), "keep me", "tune");
        AppHost.uploadVideo(user("reported"), "report me", "tune");
        DRegistrationResponse.UserData viewer = user("reporter");
        Container feed = feed(login(viewer));
        assertEquals("report me", text(page(feed), R.id.txtDescription));
        page(feed).findViewById(R.id.layoutReport).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((TextView) report.findViewById(R.id.edComments)).setText("spam");
        report.findViewById(R.id.imgSend).performClick();
        assertTrue(AppHost.idleUntil(() -> "keep me".equals(text(page(feed), R.id.txtDescription)), 5000));
        ShadowLooper.idleMainLooper(350, TimeUnit.MILLISECONDS);
        assertFalse(report.isShowing());
        assertEquals(null, onServer(viewer, "report me"));
    }

    // ---- the host's hands
    // ---- the host's hands

    private static int accounts;

    /** A fresh account; every test makes its own, since the server keeps its data across tests. */
    private static DRegistrationResponse.UserData user(String name) throws Exception {
        String n = String.format("%05d", ++accounts) + String.format("%04d", (int) (System.nanoTime() / 1000 % 10000));
        return AppHost.account(name + n, "9" + n, name + n + "@example.com", "secret1");
    }

    private static Activity login(DRegistrationResponse.UserData user) throws Exception {
        return AppHost.loginFromStart(user.email, "secret1");
    }

    /** The Home tab's feed once its first page is shown. */
    private static Container feed(Activity main) {
        Container feed = main.findViewById(R.id.player_container);
        assertTrue(AppHost.idleUntil(() -> feed.getAdapter().getItemCount() > 0 && feed.getChildCount() > 0, 10000));
        return feed;
    }

    /** The page that fills the screen. */
    private static View page(Container feed) {
        for (int i = 0; i < feed.getChildCount(); i++) {
            View child = feed.getChildAt(i);
            if (child.getTop() == 0) {
                return child;
            }
        }
        throw new AssertionError("no page at the top of the feed");
    }

    /** The shown page's player, once it plays (taps are taken from then on). */
    private static VideoFeedAdapter.SimplePlayerViewHolder playing(Container feed) {
        assertTrue(AppHost.idleUntil(() -> {
            RecyclerView.ViewHolder holder = feed.getChildViewHolder(page(feed));
            return ((ToroPlayer) holder).isPlaying() && !((VideoFeedAdapter.SimplePlayerViewHolder) holder).isBuffering;
        }, 5000));
        return (VideoFeedAdapter.SimplePlayerViewHolder) feed.getChildViewHolder(page(feed));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A finger pulls the feed down from the top. The spinner reports the pull at the end of its
     * animation through View.onAnimationEnd, which Robolectric's animation runner never calls:
     * the host calls it as the drawing would.
     */
    private static void pullToRefresh(Container feed) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) feed.getParent();
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 1000; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
        assertTrue(layout.isRefreshing());
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) != feed) {
                end.invoke(layout.getChildAt(i));
            }
        }
    }

    private static String viewerName(DRegistrationResponse.UserData user) {
        return user.username;
    }

    interface Io<T> {
        T get() throws Exception;
    }

    private static <T> T body(Io<T> call) {
        try {
            return call.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The video with this description as the server's first feed page gives it to the user, or null. */
    private static VideoFeed onServer(DRegistrationResponse.UserData user, String description) throws Exception {
        String json = AppHost.api().get_videos(user.userId, user.uniqueId, "0").execute().body().string();
        for (VideoFeed video : new Gson().fromJson(json, MainModel.class).data) {
            if (description.equals(video.description)) {
                return video;
            }
        }
        return null;
    }
}
