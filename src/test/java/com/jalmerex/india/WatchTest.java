/*
 * Robolectric tests that drive the app's watching screens end to end against a server reached
 * through AppHost, checking each action both on screen and in the server's own answers. Each test
 * makes fresh accounts with user(), uploads videos through AppHost, logs in from the start screen,
 * and waits for the Home feed with feed(). It then taps, scrolls and pulls the feed's pages, using
 * page() for the page on screen and playing() to wait for playback. onServer() reads a user's
 * first feed page back through Gson, and tapUnreachable() points the api.base.url property at a
 * dead port for a single click.
 */
package com.jalmerex.india;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.jalmerex.india.Camera.BeautyCameraActivity;
import com.jalmerex.india.activity.NewMainActivity1;
import com.jalmerex.india.activity.TmpActivity;
import com.jalmerex.india.activity.UserProfileActivity;
import com.jalmerex.india.adapter.VideoFeedAdapter;
import com.jalmerex.india.forads.SharedPrefernceUtility;
import com.jalmerex.india.frg.DiscoverFragment;
import com.jalmerex.india.frg.HomeFragment;
import com.jalmerex.india.frg.InboxFragment;
import com.jalmerex.india.frg.MyProfileFragment;
import com.jalmerex.india.model.DRegistrationResponse;
import com.jalmerex.india.model.MainModel;
import com.jalmerex.india.model.VideoFeed;

import im.ene.toro.ToroPlayer;
import im.ene.toro.widget.Container;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Watching (jobs 5 to 11, 19 to 21), from the app's start against the server stand-in: the feed and
 * its tabs, likes, comments, reports, sharing, bookmarks, follows, the author's profile, the guest's
 * feed and sign-in prompt, ads and push.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {

    /**
     * Runs before each test. Besides the length, the zero second argument gives every source no
     * preparation delay, so players can reach the playing state that playing() waits for.
     */
    @Before
    public void setUp() {
        // The uploaded videos are 2 s long: MediaPlayer is told so for every source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void feedPagesByOffsetPlaysTheVisiblePageAndPausesOnTap() throws Exception {
        DRegistrationResponse.UserData author = user("feeder");
        // Twelve uploads, newest first in the feed, against a first page of ten: clip 11 is
        // expected on top, and clip 1 and clip 0 only come with the next page.
        for (int i = 0; i < 12; i++) {
            AppHost.uploadVideo(author, "clip " + i, "tune");
        }
        Container feed = feed(login(user("watcher")));
        // Only ten of the twelve videos are listed, so the feed holds just the first page.
        assertEquals(10, feed.getAdapter().getItemCount());
        View page = page(feed);
        assertEquals("clip 11", text(page, R.id.txtDescription));
        assertEquals(author.username, text(page, R.id.txtUserName));
        // playing() waits for playback and also returns the holder, whose state the taps below
        // toggle.
        VideoFeedAdapter.SimplePlayerViewHolder player = playing(feed);

        // Each tap on the page toggles the same holder. The first pauses it and shows the
        // play/pause icon, and the second resumes it.
        page.performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, page.findViewById(R.id.icPlayPause).getVisibility());
        page.performClick();
        assertTrue(player.isPlaying());

        // Pulled down at the top: the next page from the offset that the first answer gave.
        pullToRefresh(feed);
        // After the refresh, clip 1, the next-older video after the first ten, must be on top. The
        // 10 s limit covers the reload.
        assertTrue(AppHost.idleUntil(() -> "clip 1".equals(text(page(feed), R.id.txtDescription)), 10000));
        VideoFeedAdapter.SimplePlayerViewHolder refreshed = playing(feed);

        // Scrolling by one full feed height moves exactly one page, bringing clip 0 to the top.
        feed.scrollBy(0, feed.getHeight());
        assertTrue(AppHost.idleUntil(() -> "clip 0".equals(text(page(feed), R.id.txtDescription)), 5000));
        VideoFeedAdapter.SimplePlayerViewHolder next = playing(feed);
        // The newly shown page has its own holder, and the holder scrolled away must have stopped,
        // so only one page plays.
        assertTrue(next != refreshed && !refreshed.isPlaying());
    }

    @Test
    public void theTabsSwapTheScreenAndTheCameraTabAsksForItsPermissions() throws Exception {
        // The tabs and screens arrays are paired by index. Home comes last, so the loop ends on
        // the screen it started from.
        Activity main = login(user("tabber"));
        FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        int[] tabs = {R.id.ll_search, R.id.ll_inbox, R.id.ll_profile, R.id.ll_home};
        Class<?>[] screens = {DiscoverFragment.class, InboxFragment.class, MyProfileFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // The 300 ms idle lets the fragment transaction commit before the container's fragment
            // is read.
            AppHost.idleFor(300);
            assertEquals(screens[i], fragments.findFragmentById(R.id.contraner).getClass());
        }

        main.findViewById(R.id.ll_createvideo).performClick();
        // The shadow records the request instead of showing a system dialog. assertArrayEquals
        // compares by position, so the order of the four permissions matters too.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        String[] needed = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        assertArrayEquals(needed, asked.requestedPermissions);
        // The permissions are granted in the shadow first, then the callback is replayed with a
        // zeroed array. Each 0 equals PackageManager.PERMISSION_GRANTED, so the activity sees all
        // four granted and goes on to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(needed);
        main.onRequestPermissionsResult(asked.requestCode, needed, new int[4]);
        // opened() passes over the permission request's own intent and returns the first one
        // naming an activity.
        assertEquals(BeautyCameraActivity.class.getName(), opened().getComponent().getClassName());
    }

    @Test
    public void likeAndUnlikeChangeTheCountAndTheServerAgrees() throws Exception {
        AppHost.uploadVideo(user("liked"), "like me", "tune");
        DRegistrationResponse.UserData viewer = user("liker");
        View page = page(feed(login(viewer)));
        // The like is checked in two places: on the page's counter, and in the server's feed
        // listing, where likeFlag 1 marks the viewer's own like.
        page.findViewById(R.id.imgLike).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(AppHost.idleUntil(() -> "1".equals(text(page, R.id.txtLikes)), 5000));
        VideoFeed video = onServer(viewer, "like me");
        assertEquals("1", video.likes);
        assertEquals(1, video.likeFlag);

        page.findViewById(R.id.imgLike).performClick();
        // For the unlike, the test waits on the server first, then gives the page 200 ms before
        // reading its counter back as 0.
        ShadowLooper.idleMainLooper(90, TimeUnit.MILLISECONDS);
        assertTrue(AppHost.idleUntil(() -> "0".equals(body(() -> onServer(viewer, "like me").likes)), 5000));
        AppHost.idleFor(200);
        assertEquals("0", text(page, R.id.txtLikes));
    }

    @Test
    public void aTypedCommentIsListedAndCanBeLiked() throws Exception {
        AppHost.uploadVideo(user("talked"), "talk about me", "tune");
        DRegistrationResponse.UserData viewer = user("talker");
        View page = page(feed(login(viewer)));
        // opened while the server can't be reached, then a draft is typed and the list retried
        tapUnreachable(page.findViewById(R.id.layoutComments));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // With the server unreachable, the sheet's list request fails and the time-out layout
        // appears. The draft typed next must survive the retry.
        assertTrue(AppHost.idleUntil(() -> sheet.findViewById(R.id.layoutNetworkTimeOut).getVisibility() == View.VISIBLE, 5000));
        EditText box = sheet.findViewById(R.id.edComments);
        box.setText("what a clipx");
        sheet.findViewById(R.id.btnRetry).performClick();
        RecyclerView list = sheet.findViewById(R.id.rvCommentsList);
        // Waits for either the empty-list notice or a row, then requires no rows, since nobody has
        // commented yet.
        assertTrue(AppHost.idleUntil(() -> sheet.findViewById(R.id.txtNoComments).getVisibility() == View.VISIBLE || list.getChildCount() > 0, 5000));
        assertEquals(0, list.getChildCount());
        // backspace, as a key event, takes off the last letter
        box.requestFocus();
        box.setSelection(box.length());
        // The keys go through the dialog's dispatch so the focused box handles them. One down and
        // one up make a single press, turning "what a clipx" into "what a clip".
        sheet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        sheet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        sheet.findViewById(R.id.imgSend).performClick();
        // The sent comment must be the only row, under the viewer's name, and the page's comment
        // counter must rise to 1.
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() == 1 && "what a clip".equals(text(list.getChildAt(0), R.id.txtComments)), 5000));
        assertEquals(viewer.username, text(list.getChildAt(0), R.id.txtUserName));
        assertEquals("1", text(page, R.id.txtComments));

        list.getChildAt(0).findViewById(R.id.img_heart).performClick();
        String videoId = onServer(viewer, "talk about me").uniqueIdentifier;
        assertTrue(AppHost.idleUntil(() -> {
            // The heart's like is read back as raw JSON from the server's comment list. The test
            // therefore looks for the comment text and comment_like_flag 1 as literal fields.
            String json = body(() -> AppHost.api().videoCommentList(viewer.userId, viewer.uniqueId, videoId).execute().body().string());
            return json.contains("\"comment\":\"what a clip\"") && json.contains("\"comment_like_flag\":1");
        }, 5000));
    }

    @Test
    public void aReportedVideoLeavesTheFeed() throws Exception {
        // The uploads are newest first in the feed, so from the top it shows report me, keep me,
        // then keep me too.
        AppHost.uploadVideo(user("last"), "keep me too", "tune");
        AppHost.uploadVideo(user("kept"), "keep me", "tune");
        AppHost.uploadVideo(user("reported"), "report me", "tune");
        DRegistrationResponse.UserData viewer = user("reporter");
        Container feed = feed(login(viewer));
        // One swipe down and one back lay out the next page, ending with report me on top again.
        swipe(feed, 1);
        swipe(feed, -1);
        assertEquals("report me", text(page(feed), R.id.txtDescription));
        page(feed).findViewById(R.id.layoutReport).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((TextView) report.findViewById(R.id.edComments)).setText("spam");
        // The send is tapped while the server is unreachable, so the report fails and the time-out
        // layout shows.
        tapUnreachable(report.findViewById(R.id.imgSend));
        assertTrue(AppHost.idleUntil(() -> report.findViewById(R.id.layoutNetworkTimeOut).getVisibility() == View.VISIBLE, 5000));
        // the send cleared the box: the reason is written again and retry sends the report
        ((TextView) report.findViewById(R.id.edComments)).setText("spam");
        report.findViewById(R.id.btnRetry).performClick();
        // Once the retried report succeeds, the reported page leaves the list and keep me moves to
        // the top. After 350 ms more, the dialog must be closed.
        assertTrue(AppHost.idleUntil(() -> "keep me".equals(text(page(feed), R.id.txtDescription)), 5000));
        ShadowLooper.idleMainLooper(350, TimeUnit.MILLISECONDS);
        assertFalse(report.isShowing());
        // onServer() returning null means the reported video is no longer on the viewer's first
        // server page.
        assertEquals(null, onServer(viewer, "report me"));
        // the page that moved up, shown before the report, is liked: the next page is still its own
        View kept = page(feed);
        // The like on the moved-up page must count for keep me and rise to 1, showing that the
        // holder acts for its new video.
        kept.findViewById(R.id.imgLike).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(AppHost.idleUntil(() -> "1".equals(text(kept, R.id.txtLikes)), 5000));
        swipe(feed, 1);
        assertEquals("keep me too", text(page(feed), R.id.txtDescription));
    }

    @Test
    public void downloadSavesTheWatermarkedVideoAndAShareIsCounted() throws Exception {
        AppHost.uploadVideo(user("shared"), "share me", "tune");
        DRegistrationResponse.UserData viewer = user("sharer");
        Activity main = login(viewer);
        View page = page(feed(main));
        String videoId = onServer(viewer, "share me").uniqueIdentifier;
        // Storage permissions are granted up front, so neither the download nor the share stops to
        // ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        page.findViewById(R.id.layoutShare).performClick();
        // Download is picked from the share sheet. The test waits up to 60 s for the toast with
        // the app's save_video text.
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutDownload).performClick();
        String saved = main.getString(R.string.save_video);
        assertTrue(AppHost.idleUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()), 60000));
        File app = new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name));
        // Two files land in the app-named folder of external storage. One is the original, named
        // Money_ plus the server's file name. The other is the copy under ShareVideo, named by the
        // video's unique identifier.
        assertTrue(new File(app, "Money_" + onServer(viewer, "share me").file).length() > 0);
        File watermarked = new File(app, "ShareVideo/" + videoId + ".mp4");
        // probe() reads the copy's picture size, which must be 550 by 350.
        assertEquals("550x350", probe(watermarked));

        // Shared to an installed app: the saved copy goes out and the server counts the share.
        PackageInfo whatsapp = new PackageInfo();
        // Registering a package under this name in the shadow package manager makes that share
        // target present. The started intent is then read directly, not through opened().
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        page.findViewById(R.id.layoutShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutWhatsapp).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.fromFile(watermarked), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // The page's share counter must read 1 immediately after the tap, while the server's count
        // is polled until it agrees.
        assertEquals("1", text(page, R.id.txtDownload));
        assertTrue(AppHost.idleUntil(() -> "1".equals(body(() -> onServer(viewer, "share me").share)), 5000));
    }

    @Test
    public void aBookmarkedVideoIsInTheSavedList() throws Exception {
        AppHost.uploadVideo(user("kept"), "bookmark me", "tune");
        DRegistrationResponse.UserData viewer = user("keeper");
        View page = page(feed(login(viewer)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Save in the share sheet bookmarks the video. Success is read from the toast text "Video
        // saved".
        page.findViewById(R.id.layoutShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutSave).performClick();
        assertTrue(AppHost.idleUntil(() -> "Video saved".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The saved list is fetched with an empty argument and offset "0". Its raw JSON must carry
        // the description, and the JSON is the failure message.
        String saved = AppHost.api().save_videos(viewer.userId, viewer.uniqueId, "", "0").execute().body().string();
        assertTrue(saved, saved.contains("\"description\":\"bookmark me\""));
    }

    /** Two follows from the feed, with swipes between them: the pages stay as they were. */
    @Test
    public void followTwoAuthorsFromTheFeedAndOpenAProfile() throws Exception {
        DRegistrationResponse.UserData author = user("followed"), other = user("followed2");
        // Even numbers go to author and odd ones to other. Newest first, the top page is follow me
        // 12 by author, and the next is follow me 11 by other.
        for (int i = 0; i < 13; i++) {
            AppHost.uploadVideo(i % 2 == 0 ? author : other, "follow me " + i, "tune");
        }
        DRegistrationResponse.UserData viewer = user("follower");
        Activity main = login(viewer);
        Container feed = feed(main);
        // follow() checks that the label reads +Follow before tapping, then waits for Following.
        follow(page(feed));
        // Down, up and down again: the rebound pages must not carry the first follow onto the
        // wrong author.
        swipe(feed, 1);
        swipe(feed, -1);
        swipe(feed, 1);
        assertEquals("follow me 11", text(page(feed), R.id.txtDescription));
        // The second follow is for other, the author of follow me 11.
        follow(page(feed));
        swipe(feed, 1);
        swipe(feed, -1);
        // One swipe down and two up land on the top page again. The list must still be the single
        // first page of ten.
        swipe(feed, -1);
        assertEquals(10, feed.getAdapter().getItemCount());
        View page = page(feed);
        assertEquals("follow me 12", text(page, R.id.txtDescription));
        for (DRegistrationResponse.UserData followed : Arrays.asList(author, other)) {
            // get_follow_data must answer followedornot "1" for both authors.
            assertEquals("1", AppHost.api().get_follow_data(viewer.userId, viewer.uniqueId, followed.userId).execute().body().followedornot);
        }

        // The profile button opens the page author's profile, passing the author's id as getuId
        // and the viewer's as userid.
        page.findViewById(R.id.layoutProfile).performClick();
        Intent profile = opened();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(author.userId, profile.getStringExtra("getuId"));
        assertEquals(viewer.userId, profile.getStringExtra("userid"));
        // The recorded intent is replayed into a real activity, whose view tree must show the
        // author's username.
        Activity shown = Robolectric.buildActivity(UserProfileActivity.class, profile).setup().get();
        assertTrue(AppHost.idleUntil(() -> AppHost.tree(shown.getWindow().getDecorView()).contains("\"" + author.username + "\""), 5000));

        // a second tap unfollows, and the page says so when it is shown again
        page.findViewById(R.id.txtFollow).performClick();
        assertTrue(AppHost.idleUntil(() -> "+Follow".equals(text(page, R.id.txtFollow)), 5000));
        // Three pages down and three back up rebind the top page, which must still show the
        // unfollow.
        swipe(feed, 3);
        swipe(feed, -3);
        assertEquals("+Follow", text(page(feed), R.id.txtFollow));
    }

    @Test
    public void aGuestWatchesTheFeedAndIsSentToTheSignInChoicesForTheRest() throws Exception {
        DRegistrationResponse.UserData author = user("public");
        for (int i = 0; i < 11; i++) {
            AppHost.uploadVideo(author, "open " + i, "tune");
        }
        // The launcher's guest button goes to the main screen with no account. The recorded intent
        // is then replayed to build that screen.
        Activity start = Robolectric.buildActivity(AppHost.launcher()).setup().get();
        start.findViewById(R.id.btn_guest).performClick();
        Intent browse = opened();
        assertEquals(NewMainActivity1.class.getName(), browse.getComponent().getClassName());
        Activity guest = Robolectric.buildActivity(NewMainActivity1.class, browse).setup().get();
        Container feed = feed(guest);
        // Eleven uploads: the first page tops with open 10, and the refresh brings open 0, the one
        // video left over.
        assertEquals("open 10", text(page(feed), R.id.txtDescription));
        pullToRefresh(feed);
        assertTrue(AppHost.idleUntil(() -> "open 0".equals(text(page(feed), R.id.txtDescription)), 5000));
        View page = page(feed);
        // Playback is checked through the ToroPlayer interface of the page's holder.
        assertTrue(AppHost.idleUntil(() -> ((ToroPlayer) feed.getChildViewHolder(page)).isPlaying(), 5000));

        // A guest's like opens a dialog instead of liking. Its LOGIN button leads to TmpActivity
        // once the main looper has idled a second.
        page.findViewById(R.id.imgLike).performClick();
        press(ShadowDialog.getLatestDialog(), "LOGIN");
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(TmpActivity.class.getName(), opened().getComponent().getClassName());

        // The inbox tab prompts a guest the same way, given two seconds.
        guest.findViewById(R.id.ll_inbox).performClick();
        press(ShadowDialog.getLatestDialog(), "LOGIN");
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(TmpActivity.class.getName(), opened().getComponent().getClassName());
    }

    /**
     * The start stores ads status "0" (AdMob). AdMob has no ad here: the ad
     * button shows nothing, a failed load is retried once and then left, and every Nth newly played
     * page (the stored setting) takes the ad's turn: it plays on, with no ad shown.
     */
    @Test
    public void adsComeFromAdMobWhichHasNoneToShow() throws Exception {
        DRegistrationResponse.UserData author = user("adsowner");
        for (int i = 0; i < 6; i++) {
            AppHost.uploadVideo(author, "ad " + i, "tune");
        }
        Activity main = login(user("adwatcher"));
        SharedPrefernceUtility ads = new SharedPrefernceUtility(main);
        assertEquals("0", ads.getAdsStaus());
        Container feed = feed(main);
        Dialog before = ShadowDialog.getLatestDialog();
        page(feed).findViewById(R.id.iv_ads).performClick();
        AppHost.idleFor(200);
        // The ad button must neither show a new dialog nor start an activity.
        assertTrue(ShadowDialog.getLatestDialog() == before && opened() == null);
        // AdMob's loads (the Audience Network's answers share the log tag): each one failed, one retry at most.
        assertTrue(AppHost.idleUntil(() -> adLog("is loding") == adLog("is onAdFailedToLoad"), 5000));
        assertTrue(adLog("is loding") <= 2);

        // N comes from getMoreAppId. For N = 3: the first page counts as played, the loop runs
        // once for played = 2, and the scroll after it brings the third page, the ad's turn.
        int nth = Integer.parseInt(ads.getMoreAppId());
        playing(feed);
        for (int played = 2; played < nth; played++) {
            feed.scrollBy(0, feed.getHeight());
            playing(feed);
        }
        feed.scrollBy(0, feed.getHeight());
        View page = page(feed);
        VideoFeedAdapter.SimplePlayerViewHolder adTurn = (VideoFeedAdapter.SimplePlayerViewHolder) feed.getChildViewHolder(page);
        // On the ad's turn the page must play with R.id.image hidden, and again no dialog or
        // activity may open.
        assertTrue(AppHost.idleUntil(() -> adTurn.isPlaying() && page.findViewById(R.id.image).getVisibility() == View.GONE, 5000));
        assertTrue(ShadowDialog.getLatestDialog() == before && opened() == null);
        // the ad's turn plays on with no spinner, and a tap pauses it
        assertEquals(View.GONE, page.findViewById(R.id.prload).getVisibility());
        page.performClick();
        assertFalse(adTurn.isPlaying());
        // The test scrolls on, waits for the next page to play, then comes back to the ad's page.
        feed.scrollBy(0, feed.getHeight());
        playing(feed);
        // back to the ad's page, whose player was released: its new player plays it and takes taps
        feed.scrollBy(0, -feed.getHeight());
        playing(feed);
    }

    /** Each page's like goes to its own video, and the count shown is the server's. */
    @Test
    public void aLikeCountsForTheShownVideoAsTheServerCountsIt() throws Exception {
        DRegistrationResponse.UserData author = user("counted");
        // first is uploaded after second, so it is the newest and sits on top.
        AppHost.uploadVideo(author, "second", "tune");
        AppHost.uploadVideo(author, "first", "tune");
        DRegistrationResponse.UserData fan = user("fan");
        // The fan likes first through the API, so its count starts at 1 before the viewer arrives.
        AppHost.api().add_likes(fan.userId, fan.uniqueId, onServer(fan, "first").uniqueIdentifier).execute();
        DRegistrationResponse.UserData viewer = user("counter");
        Container feed = feed(login(viewer));
        // Scrolling down and back makes the top page be bound again, so its count is the one read
        // on rebinding.
        feed.scrollBy(0, feed.getHeight());
        assertTrue(AppHost.idleUntil(() -> "second".equals(text(page(feed), R.id.txtDescription)), 5000));
        feed.scrollBy(0, -feed.getHeight());
        assertTrue(AppHost.idleUntil(() -> "first".equals(text(page(feed), R.id.txtDescription)), 5000));
        View page = page(feed);
        assertEquals("1", text(page, R.id.txtLikes));
        page.findViewById(R.id.imgLike).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(AppHost.idleUntil(() -> "2".equals(text(page, R.id.txtLikes)), 5000));
        // The server must count 2 for first and leave second at 0, so the like went to the shown
        // video only.
        assertEquals("2", onServer(viewer, "first").likes);
        assertEquals("0", onServer(viewer, "second").likes);
    }

    // ---- the host's hands

    private static int accounts;

    /** A fresh account; every test makes its own, since the server keeps its data across tests. */
    private static DRegistrationResponse.UserData user(String name) throws Exception {
        // Five digits of the counter plus four of the microsecond clock. Account 1 at a reading
        // ending in 4321 gives 000014321, so user("feeder") becomes feeder000014321. The counter
        // separates accounts within a run, the clock part separates runs against the same server.
        String n = String.format("%05d", ++accounts) + String.format("%04d", (int) (System.nanoTime() / 1000 % 10000));
        return AppHost.account(name + n, "9" + n, name + n + "@example.com", "secret1");
    }

    private static Activity login(DRegistrationResponse.UserData user) throws Exception {
        // Logs in through the app's start screen with the email and the password user() gave the
        // account.
        return AppHost.loginFromStart(user.email, "secret1");
    }

    /** The next started intent that names an activity (permission requests are started intents too). */
    private static Intent opened() {
        // Each call consumes the intents it passes over, so skipped ones are gone for good. Null
        // means nothing else was started, which the ads test relies on.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                return i;
            }
        }
        return null;
    }

    /** The Home tab's feed once its first page is shown. */
    private static Container feed(Activity main) {
        Container feed = main.findViewById(R.id.player_container);
        // Waits up to 10 s for at least one adapter item and one laid-out child, since page()
        // needs a child view.
        assertTrue(AppHost.idleUntil(() -> feed.getAdapter().getItemCount() > 0 && feed.getChildCount() > 0, 10000));
        return feed;
    }

    /** The page that fills the screen. */
    private static View page(Container feed) {
        for (int i = 0; i < feed.getChildCount(); i++) {
            View child = feed.getChildAt(i);
            // A page fills the feed's height, so the child whose top is 0 is the one on screen. In
            // the middle of a scroll, none may be at 0, and the error says so.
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
            // isBuffering must also be false before the holder counts as playing. The holder is
            // looked up again afterwards from the page then on screen.
            return ((ToroPlayer) holder).isPlaying() && !((VideoFeedAdapter.SimplePlayerViewHolder) holder).isBuffering;
        }, 5000));
        return (VideoFeedAdapter.SimplePlayerViewHolder) feed.getChildViewHolder(page(feed));
    }

    /** The picture size of a video, as ffprobe reads it. */
    private static String probe(File video) throws Exception {
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height", "-of", "csv=s=x:p=0", video.getPath()).start();
        // Reading all output before waitFor keeps the process from stalling on a full pipe. trim
        // drops the newline, leaving "550x350" in the csv form with x between the fields.
        String size = new String(ffprobe.getInputStream().readAllBytes()).trim();
        ffprobe.waitFor();
        return size;
    }

    private static void follow(View page) {
        assertEquals("+Follow", text(page, R.id.txtFollow));
        page.findViewById(R.id.txtFollow).performClick();
        assertTrue(AppHost.idleUntil(() -> "Following".equals(text(page, R.id.txtFollow)), 5000));
    }

    /** A swipe to the next (1) or the previous (-1) page. */
    private static void swipe(Container feed, int pages) {
        // The count is multiplied by the feed's height, so 3 moves three pages down and -1 one
        // page back. The 300 ms idle lets the layout settle.
        feed.scrollBy(0, pages * feed.getHeight());
        AppHost.idleFor(300);
    }

    /** Clicks the button with this text in the dialog. */
    private static void press(Dialog dialog, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches substrings regardless of case, so the list is narrowed to
        // exact matches, and exactly one must remain.
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !label.equals(((TextView) view).getText().toString()));
        assertEquals(1, found.size());
        found.get(0).performClick();
    }

    /** Taps the view while the app points at a port that nothing listens on, so the requests that the tap sends fail at once. */
    private static void tapUnreachable(View view) throws java.io.IOException {
        // Port 0 has the system pick a free port. Closing the socket at the end of the try leaves
        // nothing listening there, so connections are refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            System.setProperty("api.base.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        view.performClick();
        // The property is restored right after the click, so requests made later go to the server
        // again.
        System.setProperty("api.base.url", AppHost.server().baseUrl());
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
        // The feed's parent is the SwipeRefreshLayout, and every event shares a single timestamp.
        SwipeRefreshLayout layout = (SwipeRefreshLayout) feed.getParent();
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // The finger moves from y = 60 to 980 in 40-pixel steps, 24 moves in all, then lifts at
        // 1000.
        for (int y = 60; y <= 1000; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
        // The release must already have started a refresh before the animation end is delivered.
        assertTrue(layout.isRefreshing());
        // onAnimationEnd is protected in View, so reflection with setAccessible reaches it. It is
        // called on every child except the feed.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) != feed) {
                end.invoke(layout.getChildAt(i));
            }
        }
    }

    private static long adLog(String message) {
        // Counts only the interstitialAd entries whose message equals the text exactly.
        return ShadowLog.getLogsForTag("interstitialAd").stream().filter(log -> log.msg.equals(message)).count();
    }

    /** A server call inside a condition. */
    interface Io<T> {
        /**
         * Unlike Supplier, get may throw checked exceptions, which the server calls do.
         */
        T get() throws Exception;
    }

    private static <T> T body(Io<T> call) {
        try {
            // Any exception is rethrown as an AssertionError, so a lambda can make server calls
            // without declaring checked exceptions.
            return call.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The video with this description as the server's first feed page gives it to the user, or null. */
    private static VideoFeed onServer(DRegistrationResponse.UserData user, String description) throws Exception {
        // Only the first page, at offset "0", is searched, so a video missing from that page also
        // gives null.
        String json = AppHost.api().get_videos(user.userId, user.uniqueId, "0").execute().body().string();
        // Gson maps the answer onto MainModel, whose data list holds the VideoFeed entries. Their
        // counts are strings, compared elsewhere as "1" or "0".
        for (VideoFeed video : new Gson().fromJson(json, MainModel.class).data) {
            if (description.equals(video.description)) {
                return video;
            }
        }
        return null;
    }
}
