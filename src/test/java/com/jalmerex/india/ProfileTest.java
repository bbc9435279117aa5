/*
 * Drives the app's profile, inbox, saved-items, settings and withdrawal screens end to end under
 * Robolectric, against the server whose providers AppHost starts before each test. Each test first
 * builds its data through ApiInterface calls (accounts, uploads, likes, comments, follows, saves).
 * It then logs in through the start screen, clicks through the UI, and waits with
 * AppHost.idleUntil for the asynchronous answers to reach the views. The private helpers at the
 * end open a main-screen tab, follow a started activity with AppHost.next, read list rows and
 * popup menus, and reach fields that have no public accessor through reflection. The assertions
 * count exact rows and totals, so each test relies on its freshly named accounts having no other
 * activity.
 */
package com.jalmerex.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.Camera.BeautyCameraActivity;
import com.jalmerex.india.Camera.TagSoundActivity;
import com.jalmerex.india.Camera.TagSoundDetailsActivity;
import com.jalmerex.india.activity.AnotherUserFollowersActivity;
import com.jalmerex.india.activity.AnotherUserFollowingActivity;
import com.jalmerex.india.activity.FollowersActivity;
import com.jalmerex.india.activity.FollowingActivity;
import com.jalmerex.india.activity.SaveVideoAudioActivity;
import com.jalmerex.india.activity.TmpActivity;
import com.jalmerex.india.activity.UpdatePicAndUNameActitivity;
import com.jalmerex.india.model.DRegistrationResponse;
import com.jalmerex.india.model.MainModel;
import com.jalmerex.india.model.ResponseFollowingList;
import com.jalmerex.india.model.VideoFeed;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Profiles (another user's and my own), the inbox, saved items, settings and withdrawals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ProfileTest {

    /**
     * Runs before every test, so each test finds AppHost's providers started before it creates
     * accounts or logs in.
     */
    @Before
    public void providers() throws Exception {
        AppHost.startProviders();
    }

    @Test
    public void anotherUsersProfile() throws Exception {
        // The watcher only looks; star and fan like each other's newest clip and follow each
        // other, so star's page should show exactly one follower, one following and one like
        // before the watcher acts.
        DRegistrationResponse.UserData watcher = AppHost.account("profwatcher", "9300000101", "profwatcher@example.com", "secret1");
        DRegistrationResponse.UserData star = AppHost.account("profstar", "9300000102", "profstar@example.com", "secret1");
        DRegistrationResponse.UserData fan = AppHost.account("proffan", "9300000103", "proffan@example.com", "secret1");
        ApiInterface api = AppHost.api();
        AppHost.uploadVideo(fan, "fan clip", "proffansong");
        AppHost.uploadVideo(star, "star clip", "profstarsong");
        // newestVideo reads item 0 of page 0 of the owner's own videos, so each like goes to the
        // clip uploaded just above.
        api.add_likes(star.userId, star.uniqueId, newestVideo(fan).getUniqueIdentifier()).execute();
        api.add_likes(fan.userId, fan.uniqueId, newestVideo(star).getUniqueIdentifier()).execute();
        api.add_follows(fan.userId, fan.uniqueId, star.userId).execute();
        api.add_follows(star.userId, star.uniqueId, fan.userId).execute();

        Activity main = AppHost.loginFromStart("profwatcher@example.com", "secret1");
        // The feed's first card is expected to be star's clip, the latest upload, which is why its
        // user name reads profstar.
        AppHost.idleUntil(() -> main.findViewById(R.id.layoutProfile) != null, 10000);
        assertEquals("profstar", text(main, R.id.txtUserName));
        main.findViewById(R.id.layoutProfile).performClick();
        Activity profile = AppHost.next(main);
        AppHost.idleUntil(() -> "profstar".equals(text(profile, R.id.txtUserName)), 10000);
        assertEquals("1", text(profile, R.id.txt_followers));
        assertEquals("1", text(profile, R.id.txt_following));
        assertEquals("1", text(profile, R.id.txt_like));
        assertEquals("Follow", text(profile, R.id.followtxt));
        profile.findViewById(R.id.rl_follow).performClick();
        // Following the star raises the follower count from 1 to 2, and the follow must be stored
        // on the server, where get_follow_data reports "1" for followed.
        assertTrue(AppHost.idleUntil(() -> "Following".equals(text(profile, R.id.followtxt)), 10000));
        assertEquals("2", text(profile, R.id.txt_followers));
        assertEquals("1", api.get_follow_data(watcher.userId, watcher.uniqueId, star.userId).execute().body().followedornot);

        // On this screen the grid rcv_like_videos is opened first and shows star's own upload;
        // after the tv_likes tab, rcv_videos shows the clip star liked.
        assertEquals("star clip", openFirst(profile, R.id.rcv_like_videos));
        profile.findViewById(R.id.tv_likes).performClick();
        assertEquals("fan clip", openFirst(profile, R.id.rcv_videos));

        // Both of star's lists must hold fan, who follows star and is followed by star; the
        // followers check uses contains because the watcher now follows too.
        profile.findViewById(R.id.ll_followers).performClick();
        assertTrue(listed(profile, AnotherUserFollowersActivity.class).contains("proffan"));
        profile.findViewById(R.id.ll_following).performClick();
        assertTrue(listed(profile, AnotherUserFollowingActivity.class).contains("proffan"));

        // The settings icon opens a popup menu: its rate item must start a view intent at the
        // app's store page, and its share item a chooser whose wrapped intent carries the store
        // link in its text.
        profile.findViewById(R.id.im_setting).performClick();
        menuItem(R.id.rate_us);
        Intent rate = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.jalmerex.india", rate.getDataString());
        profile.findViewById(R.id.im_setting).performClick();
        menuItem(R.id.share_app);
        // getParcelableExtra(EXTRA_INTENT) unwraps the intent that the chooser was built from.
        Intent share = shadowOf(profile).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.jalmerex.india"));
    }

    @Test
    public void inboxShowsWhatOthersDidAndFollowsBack() throws Exception {
        // Fan likes my clip, comments on it, likes my reply and follows me, which yields the four
        // inbox rows counted below; late stays idle until the refresh.
        DRegistrationResponse.UserData me = AppHost.account("profinbox", "9300000201", "profinbox@example.com", "secret1");
        DRegistrationResponse.UserData fan = AppHost.account("profnotifier", "9300000202", "profnotifier@example.com", "secret1");
        DRegistrationResponse.UserData late = AppHost.account("proflatecomer", "9300000203", "proflatecomer@example.com", "secret1");
        ApiInterface api = AppHost.api();
        AppHost.uploadVideo(me, "inbox clip", "profinboxsong");
        String video = newestVideo(me).getUniqueIdentifier();
        api.add_likes(fan.userId, fan.uniqueId, video).execute();
        api.callAddComments(fan.userId, fan.uniqueId, video, "nice").execute();
        // The add-comment call answers with the whole comment list as JSON; entry 1 is taken to be
        // my "thanks", the second comment posted, so this relies on the list coming back in
        // posting order.
        String list = api.callAddComments(me.userId, me.uniqueId, video, "thanks").execute().body().string();
        String myComment = JsonParser.parseString(list).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonArray("all_comment_list").get(1).getAsJsonObject().get("comment_id").getAsString();
        api.add_comment_likes(fan.userId, fan.uniqueId, myComment, video).execute();
        api.add_follows(fan.userId, fan.uniqueId, me.userId).execute();

        Activity main = AppHost.loginFromStart("profinbox@example.com", "secret1");
        tab(main, R.id.ll_inbox, R.id.rl_inbox);
        RecyclerView rows = main.findViewById(R.id.rl_inbox);
        // One row each for the like, the comment, the comment like and the follow.
        AppHost.idleUntil(() -> rows.getChildCount() == 4, 10000);
        String shown = AppHost.tree(rows);
        // AppHost.tree gives one string for the whole row list; each phrase is searched in it and
        // also serves as the failure message.
        for (String line : new String[]{"Like your video.", "Commented.", "Like your commented.", "Following you |"}) {
            assertTrue(line, shown.contains(line));
        }
        // Only the follow row is expected to show its button, and clicking every visible one
        // follows the fan back.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View follow = rows.getChildAt(i).findViewById(R.id.rl_follow);
            if (follow.getVisibility() == View.VISIBLE) {
                assertEquals("Follow back", ((TextView) follow.findViewById(R.id.txt_follow)).getText().toString());
                follow.performClick();
            }
        }
        AppHost.idleUntil(() -> following(me).contains("profnotifier"), 10000);
        // Comparing the whole list shows that the fan appears once and that no one else was
        // followed.
        assertEquals("[profnotifier]", following(me).toString());

        // A follow made after the inbox loaded appears only through the pull-to-refresh, which
        // must add a fifth row and stop the spinner.
        api.add_follows(late.userId, late.uniqueId, me.userId).execute();
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = main.findViewById(R.id.swip_layout);
        // The listener is invoked directly in place of a drag gesture.
        refreshListener(swipe).onRefresh();
        AppHost.idleUntil(() -> rows.getChildCount() == 5, 10000);
        assertTrue(AppHost.tree(rows).contains("proflatecomer"));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void myProfileShowsMyCountsVideosAndLists() throws Exception {
        DRegistrationResponse.UserData me = AppHost.account("profself", "9300000301", "profself@example.com", "secret1");
        DRegistrationResponse.UserData fan = AppHost.account("proffollower", "9300000302", "proffollower@example.com", "secret1");
        DRegistrationResponse.UserData idol = AppHost.account("profidol", "9300000303", "profidol@example.com", "secret1");
        ApiInterface api = AppHost.api();
        AppHost.uploadVideo(idol, "idol clip", "profidolsong");
        AppHost.uploadVideo(me, "self clip", "profselfsong");
        api.add_likes(fan.userId, fan.uniqueId, newestVideo(me).getUniqueIdentifier()).execute();
        api.add_likes(me.userId, me.uniqueId, newestVideo(idol).getUniqueIdentifier()).execute();
        api.add_follows(fan.userId, fan.uniqueId, me.userId).execute();
        api.add_follows(me.userId, me.uniqueId, idol.userId).execute();

        Activity main = AppHost.loginFromStart("profself@example.com", "secret1");
        tab(main, R.id.ll_profile, R.id.ll_settings);
        AppHost.idleUntil(() -> "profself".equals(text(main, R.id.txtUserName)), 10000);
        assertEquals("1", text(main, R.id.txt_followers));
        assertEquals("1", text(main, R.id.txt_following));
        assertEquals("1 Videos", text(main, R.id.txt_total_video));
        // Tapping the like count opens a dialog that states the total likes received, with the
        // user name in quotes.
        main.findViewById(R.id.txt_like).performClick();
        assertEquals("\"profself\" Total got 1 Likes", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_show_like)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        assertEquals("self clip", openFirst(main, R.id.rcv_videos));
        main.findViewById(R.id.tv_likes).performClick();
        assertEquals("idol clip", openFirst(main, R.id.rcv_like_videos));
        main.findViewById(R.id.ll_followers).performClick();
        // listed appends a space after each name, so after trim the text equals one name only when
        // the list has exactly one row.
        assertEquals("proffollower", listed(main, FollowersActivity.class).trim());
        main.findViewById(R.id.ll_following).performClick();
        assertEquals("profidol", listed(main, FollowingActivity.class).trim());
    }

    @Test
    public void emptyInboxProfileAndLists() throws Exception {
        // A fresh account with no videos, likes or follows.
        AppHost.account("proflonely", "9300000801", "proflonely@example.com", "secret1");
        Activity main = AppHost.loginFromStart("proflonely@example.com", "secret1");
        tab(main, R.id.ll_inbox, R.id.rl_inbox);
        // An empty inbox shows the empty image and leaves the loading overlay hidden.
        assertTrue(AppHost.idleUntil(() -> main.findViewById(R.id.img_empty).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, main.findViewById(R.id.rl_loading).getVisibility());

        tab(main, R.id.ll_profile, R.id.ll_settings);
        AppHost.idleUntil(() -> "proflonely".equals(text(main, R.id.txtUserName)), 10000);
        assertEquals("0 Videos", text(main, R.id.txt_total_video));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_found).getVisibility());
        assertEquals("No videos uploaded yet.", text(main, R.id.tv_no_found));
        main.findViewById(R.id.tv_likes).performClick();
        // A fixed idle gives the like tab time to change tv_no_found, since the same text view is
        // reused and there is no new view to wait for.
        AppHost.idleFor(300);
        assertEquals("No liked videos yet.", text(main, R.id.tv_no_found));
        assertEquals(View.GONE, main.findViewById(R.id.rcv_like_videos).getVisibility());
        // Both the followers screen and the following screen must show their empty view and draw
        // no rows.
        for (int list : new int[]{R.id.ll_followers, R.id.ll_following}) {
            main.findViewById(list).performClick();
            Activity people = AppHost.next(main);
            // On these list screens ll_following is the empty-state view, not the main screen's
            // tab.
            View empty = people.findViewById(R.id.ll_following);
            assertTrue(AppHost.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 10000));
            assertEquals(0, ((RecyclerView) people.findViewById(R.id.re_following)).getChildCount());
        }
    }

    @Test
    public void editProfileThenLogOut() throws Exception {
        // proftaken exists only so that renaming to it hits the taken-name check.
        AppHost.account("proftaken", "9300000402", "proftaken@example.com", "secret1");
        DRegistrationResponse.UserData me = AppHost.account("profeditor", "9300000401", "profeditor@example.com", "secret1");
        Activity main = AppHost.loginFromStart("profeditor@example.com", "secret1");
        tab(main, R.id.ll_profile, R.id.ll_settings);
        // left before the profile answers: the answer comes to a closed screen
        main.findViewById(R.id.rl_edit_profile).performClick();
        // The editor runs through its whole life and is destroyed before the profile answer can
        // arrive.
        Activity left = Robolectric.buildActivity(UpdatePicAndUNameActitivity.class, AppHost.nextScreen(main)).create().start().resume().pause().stop().destroy().get();
        // The answer is still delivered to the destroyed screen's field, and the test goes on only
        // if that delivery does not throw.
        assertTrue(AppHost.idleUntil(() -> "profeditor".equals(text(left, R.id.edt_username)), 10000));
        main.findViewById(R.id.rl_edit_profile).performClick();
        Activity edit = AppHost.next(main);
        AppHost.idleUntil(() -> "profeditor".equals(text(edit, R.id.edt_username)), 10000);
        ((TextView) edit.findViewById(R.id.edt_username)).setText(" ");
        // A name of one space is refused with a toast that is read without idling, so this check
        // runs synchronously on the click.
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter a user name", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.edt_username)).setText("proftaken");
        edit.findViewById(R.id.btn_save).performClick();
        // A taken name is refused only after the server answers, and the editor stays open.
        assertTrue(AppHost.idleUntil(() -> "Username already taken".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(edit.isFinishing());
        ((TextView) edit.findViewById(R.id.edt_username)).setText("profrenamed");
        ((TextView) edit.findViewById(R.id.edt_bio)).setText("likes tests");
        // Tapping the picture asks for content; the result hands back a generated image file as
        // the picked photo.
        edit.findViewById(R.id.img_profile).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = AppHost.media("cover.png", "-f lavfi -i testsrc=size=320x568 -frames:v 1");
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        edit.findViewById(R.id.btn_save).performClick();
        // A successful save closes the editor.
        AppHost.idleUntil(edit::isFinishing, 10000);
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        // Posting only user_id and unique_id to update_profile returns the stored profile, which
        // is checked for the new name, the bio and a picture whose stored name starts with
        // profile_.
        okhttp3.FormBody read = new okhttp3.FormBody.Builder().add("user_id", me.userId).add("unique_id", me.uniqueId).build();
        String saved = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(AppHost.server().baseUrl() + "update_profile").post(read).build()).execute().body().string();
        assertTrue(saved, saved.contains("\"username\":\"profrenamed\"") && saved.contains("\"bio\":\"likes tests\"")
                && saved.contains("\"profile\":\"profile_"));
        // Switching away and back makes the profile tab load again, so it shows the new name.
        tab(main, R.id.ll_inbox, R.id.rl_inbox);
        tab(main, R.id.ll_profile, R.id.ll_settings);
        assertTrue(AppHost.idleUntil(() -> "profrenamed".equals(text(main, R.id.txtUserName)), 10000));

        main.findViewById(R.id.ll_settings).performClick();
        Activity settings = AppHost.next(main);
        // Logging out must land on TmpActivity with its login button and leave the stored user id
        // as the empty string.
        settings.findViewById(R.id.btn_logout).performClick();
        Activity start = AppHost.next(settings);
        assertEquals(TmpActivity.class, start.getClass());
        assertTrue(start.findViewById(R.id.btn_login) != null);
        assertEquals("", com.jalmerex.india.SharedPref.SaveSharedPreference.getUserid(start));
    }

    @Test
    public void savedVideosHashtagsAndSounds() throws Exception {
        List<DataSource> played = new ArrayList<>();
        // Every data source handed to a shadow media player is recorded; MediaInfo(2000, 1000)
        // gives each a 2000 ms duration and a 1000 ms preparation delay, which the 1100 ms idle
        // below outlasts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(2000, 1000);
        });
        DRegistrationResponse.UserData me = AppHost.account("profsaver", "9300000501", "profsaver@example.com", "secret1");
        DRegistrationResponse.UserData star = AppHost.account("profsaved", "9300000502", "profsaved@example.com", "secret1");
        ApiInterface api = AppHost.api();
        // The description carries the hashtag and the upload names the sound, so one upload feeds
        // all three saved pages.
        AppHost.uploadVideo(star, "saved clip #profkept", "profkeptsong");
        VideoFeed video = newestVideo(star);
        api.save_videos(me.userId, me.uniqueId, video.getUniqueIdentifier(), "1").execute();
        api.save_hashtag_video(me.userId, me.uniqueId, "#profkept", "1").execute();
        api.save_mp3(me.userId, me.uniqueId, "profkeptsong", "1").execute();

        Activity main = AppHost.loginFromStart("profsaver@example.com", "secret1");
        tab(main, R.id.ll_profile, R.id.ll_settings);
        main.findViewById(R.id.rl_save_video).performClick();
        Activity saved = AppHost.next(main);
        ViewPager pager = saved.findViewById(R.id.viewpager);
        // Page 0 of the saved pager lists saved videos, and its first tile opens the player with
        // the clip's description.
        assertEquals("saved clip #profkept", openFirst(page(pager, 0), R.id.rl_video, saved));

        // Page 1 lists saved hashtags; tapping one opens TagSoundActivity in tag mode with the
        // tag, without its #, and with exactly one video.
        pager.setCurrentItem(1);
        RecyclerView tags = firstRow(page(pager, 1), R.id.rl_video);
        tags.getChildAt(0).performClick();
        Activity tagPage = AppHost.next(saved);
        assertEquals(TagSoundActivity.class, tagPage.getClass());
        assertEquals("profkept", tagPage.getIntent().getStringExtra("mSongIdnTag"));
        assertTrue(tagPage.getIntent().getBooleanExtra("isTag", false));
        assertEquals(1, firstRow(tagPage.getWindow().getDecorView(), R.id.mRecyclerView).getChildCount());

        pager.setCurrentItem(2);
        // Gives the sound page time to settle after the page change before its rows are read.
        AppHost.idleFor(200);
        RecyclerView sounds = firstRow(page(pager, 2), R.id.rl_video);
        assertTrue(AppHost.tree(sounds).contains("profkeptsong"));
        // the sound is fetched off the UI thread: the tap returns at once, and the sound plays once ready
        long tapped = SystemClock.uptimeMillis();
        sounds.getChildAt(0).findViewById(R.id.layoutMain).performClick();
        // The click must return well within the 1000 ms preparation delay.
        assertTrue(SystemClock.uptimeMillis() - tapped < 1000);
        // Idling past the delay lets the prepared sound start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The last source handed to a media player must be the server's files path for the clip's
        // sound.
        assertEquals(DataSource.toDataSource(AppHost.server().baseUrl() + "files/" + video.getMp3()), played.get(played.size() - 1));
        // The fragment keeps its player in the private field mPlayer, which is read by reflection.
        MediaPlayer preview = ReflectionHelpers.getField(((FragmentPagerItemAdapter) pager.getAdapter()).getPage(2), "mPlayer");
        assertTrue(preview.isPlaying());
        View use = sounds.getChildAt(0).findViewById(R.id.btnUse);
        // The use button must be visible while the sound plays.
        assertEquals(View.VISIBLE, use.getVisibility());
        // Earlier starts are drained so that the next started activity checked is the one the use
        // button causes.
        while (shadowOf(saved).getNextStartedActivity() != null) {
            // what the opened players asked for before
        }
        use.performClick();
        // The camera starts asynchronously after the tap, so the test waits for a started
        // activity.
        AppHost.idleUntil(() -> shadowOf(saved).peekNextStartedActivity() != null, 10000);
        Intent camera = shadowOf(saved).getNextStartedActivity();
        assertEquals(BeautyCameraActivity.class.getName(), camera.getComponent().getClassName());
        // fromValue carries a local path whose file must be the same size as the sound that
        // AppHost.media builds with those arguments.
        File song = new File(camera.getStringExtra("fromValue"));
        assertEquals(AppHost.media("sound.mp3", "-f lavfi -i sine -t 2").length(), song.length());
    }

    /** The saved screen turned while its lists load: the loads then fail, the old pages are gone, and the new ones tell of it. */
    @Test
    public void savedListsThatFailAfterTheScreenTurned() throws Exception {
        AppHost.account("profturner", "9300000511", "profturner@example.com", "secret1");
        Activity main = AppHost.loginFromStart("profturner@example.com", "secret1");
        tab(main, R.id.ll_profile, R.id.ll_settings);
        main.findViewById(R.id.rl_save_video).performClick();
        // The intent that the save button started is reused to build a separate
        // SaveVideoAudioActivity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Port 0 lets the system choose a free port.
        try (ServerSocket silent = new ServerSocket(0)) {
            // a server that takes the requests and never answers, until it goes away
            System.setProperty("api.base.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            // setup() brings the activity to resumed, and recreate() replays a configuration
            // change while the requests to the silent port are still pending.
            Robolectric.buildActivity(SaveVideoAudioActivity.class, intent).setup().recreate();
        } finally {
            // The base URL is reset in finally so that later requests reach AppHost's server
            // again, even if building the activity throws.
            System.setProperty("api.base.url", AppHost.server().baseUrl());
        }
        // Closing the socket when the try ends makes the pending loads fail; the recreated pages
        // must then hide every shown dialog and toast the network error.
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing), 10000));
        assertEquals(main.getString(R.string.network_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawToPaytm() throws Exception {
        AppHost.account("profpayee", "9300000601", "profpayee@example.com", "secret1");
        // settings logs in and opens the settings screen from the profile tab.
        Activity settings = settings("profpayee@example.com");
        settings.findViewById(R.id.btn_paytm).performClick();
        Activity paytm = AppHost.next(settings);
        ((TextView) paytm.findViewById(R.id.edt_number)).setText("9876543210");
        ((TextView) paytm.findViewById(R.id.edt_amount)).setText("50");
        // A valid number and amount get the server's confirmation, which repeats the amount as
        // typed.
        paytm.findViewById(R.id.rl_submit).performClick();
        String answer = "Your withdrawal request of 50 has been received";
        assertTrue(AppHost.idleUntil(() -> answer.equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void withdrawalFieldChecks() throws Exception {
        AppHost.account("profchecker", "9300000701", "profchecker@example.com", "secret1");
        Activity settings = settings("profchecker@example.com");

        settings.findViewById(R.id.btn_paytm).performClick();
        Activity paytm = AppHost.next(settings);
        // submit returns the toast shown on the click itself, so each empty required field must be
        // refused synchronously, in the order checked.
        assertEquals("Enter PayTm number..", submit(paytm));
        ((TextView) paytm.findViewById(R.id.edt_number)).setText("9876543210");
        assertEquals("Enter amount..", submit(paytm));
        ((TextView) paytm.findViewById(R.id.edt_amount)).setText("0");
        paytm.findViewById(R.id.rl_submit).performClick();
        assertTrue(AppHost.idleUntil(() -> "Enter a valid amount".equals(ShadowToast.getTextOfLatestToast()), 10000));

        settings.findViewById(R.id.btn_paypal).performClick();
        Activity paypal = AppHost.next(settings);
        assertEquals("Enter email..", submit(paypal));
        ((TextView) paypal.findViewById(R.id.edt_email)).setText("payee@example.com");
        assertEquals("Enter amount..", submit(paypal));
        ((TextView) paypal.findViewById(R.id.edt_amount)).setText("12.5");
        paypal.findViewById(R.id.rl_submit).performClick();
        assertTrue(AppHost.idleUntil(() -> "Your withdrawal request of 12.5 has been received".equals(ShadowToast.getTextOfLatestToast()), 10000));

        settings.findViewById(R.id.btn_bank).performClick();
        Activity bank = AppHost.next(settings);
        // The three arrays line up by index: each round submits, expects the prompt for the next
        // empty field, then fills it, so the fields are required in exactly this order.
        int[] fields = {R.id.edt_name, R.id.edt_acc_number, R.id.edt_ifc_code, R.id.edt_amount, R.id.edt_acc_bank_nmae};
        String[] asks = {"Enter holder name", "Enter account number", "Enter ifc code..", "Enter amount..", "Enter bank name.."};
        String[] typed = {"A Payee", "123456789", "ABCD0001234", "75", "Some Bank"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(asks[i], submit(bank));
            ((TextView) bank.findViewById(fields[i])).setText(typed[i]);
        }
        bank.findViewById(R.id.rl_submit).performClick();
        // The loading overlay shows while the request is pending and must be hidden again once the
        // confirmation arrives.
        assertEquals(View.VISIBLE, bank.findViewById(R.id.rl_loading).getVisibility());
        assertTrue(AppHost.idleUntil(() -> "Your withdrawal request of 75 has been received".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(View.GONE, bank.findViewById(R.id.rl_loading).getVisibility());
    }

    // ---- helpers

    private static Activity settings(String email) throws Exception {
        // The settings screen opens from the profile tab's ll_settings, which is also the view
        // that tab waits for.
        Activity main = AppHost.loginFromStart(email, "secret1");
        tab(main, R.id.ll_profile, R.id.ll_settings);
        main.findViewById(R.id.ll_settings).performClick();
        return AppHost.next(main);
    }

    /** Takes a tab of the main screen and waits for its fragment's view. */
    private static void tab(Activity main, int tab, int shows) {
        main.findViewById(tab).performClick();
        AppHost.idleUntil(() -> main.findViewById(shows) != null, 10000);
    }

    /** Clicks Submit with what is typed and returns the toast that the screen shows at once. */
    private static String submit(Activity screen) {
        // Clearing the toast record first makes the result null when the click shows no toast,
        // instead of returning an older toast.
        ShadowToast.reset();
        screen.findViewById(R.id.rl_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static VideoFeed newestVideo(DRegistrationResponse.UserData u) throws Exception {
        // Reads page "0" of the owner's videos and treats item 0 as the newest upload.
        String body = AppHost.api().get_own_videos(u.userId, u.uniqueId, "0").execute().body().string();
        return new Gson().fromJson(body, MainModel.class).getData().get(0);
    }

    private static List<String> following(DRegistrationResponse.UserData u) {
        ResponseFollowingList list;
        try {
            // The IOException is rethrown unchecked so that this can be called inside an idleUntil
            // lambda.
            list = AppHost.api().get_following_list(u.userId, u.uniqueId).execute().body();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        List<String> names = new ArrayList<>();
        // A null data array gives an empty list.
        if (list.data != null) {
            for (ResponseFollowingList.Datum d : list.data) {
                names.add(d.getUsername());
            }
        }
        return names;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View page(ViewPager pager, int position) {
        // getPage gives the fragment at that position, whose view is then searched.
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(position).getView();
    }

    private static RecyclerView firstRow(View root, int id) {
        RecyclerView grid = root.findViewById(id);
        // Waits until the grid has laid out at least one row.
        AppHost.idleUntil(() -> grid.getChildCount() > 0, 10000);
        return grid;
    }

    private static String openFirst(Activity a, int gridId) {
        // Searches the whole window of the activity.
        return openFirst(a.getWindow().getDecorView(), gridId, a);
    }

    /** Taps the first tile of a video grid and returns the description that the opened player shows. */
    private static String openFirst(View root, int gridId, Activity a) {
        firstRow(root, gridId).getChildAt(0).performClick();
        // The opened screen must be TagSoundDetailsActivity, and its description is read once that
        // view exists.
        Activity player = AppHost.next(a);
        assertEquals(TagSoundDetailsActivity.class, player.getClass());
        AppHost.idleUntil(() -> player.findViewById(R.id.txtDescription) != null, 10000);
        return text(player, R.id.txtDescription);
    }

    /** Opens the list screen that the click started and returns the names it shows. */
    private static String listed(Activity from, Class<? extends Activity> expected) {
        Activity list = AppHost.next(from);
        assertEquals(expected, list.getClass());
        RecyclerView rows = list.findViewById(R.id.re_following);
        // Requires at least one row, so it serves only for non-empty lists.
        AppHost.idleUntil(() -> rows.getChildCount() > 0, 10000);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each name is followed by one space, including the last.
            names.append(((TextView) rows.getChildAt(i).findViewById(R.id.txt_user_name)).getText()).append(' ');
        }
        return names.toString();
    }

    /** Picks an item of the popup menu that is showing. */
    private static void menuItem(int id) {
        // The short idle lets the popup appear before it is looked up.
        AppHost.idleFor(100);
        // The popup's content is searched for its ListView, whose adapter items are the menu's
        // items.
        ListView list = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == id) {
                // Clicks by position, with no row view passed.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Thrown when the showing menu has no item with that id.
        throw new AssertionError("no such menu item");
    }

    private static ListView findList(View v) {
        // Depth-first search: the first ListView found wins, and null means there is none under v.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The pull-to-refresh listener, which a downward drag calls at the end of the spinner's animation. */
    private static androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener refreshListener(
            androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe) throws Exception {
        // SwipeRefreshLayout offers no getter for its listener, so the private field mListener is
        // read.
        java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        return (androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(swipe);
    }
}
