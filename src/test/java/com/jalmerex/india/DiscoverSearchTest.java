/*
 * Robolectric tests drive the Discover tab, the search screen with its history, and the hashtag
 * and sound pages, using accounts and uploads that AppHost creates on its server. Each test logs
 * in from the start screen, clicks views, and then reads the intents the shadowed activity started
 * or launches the next screen with AppHost.next. The helpers share one pattern: idle the main
 * looper until a condition holds. discover opens the tab and waits for trending rows, trendRow
 * finds a tag's row in DiscoverFragment.mTrendingList, results selects a search tab and waits for
 * its list, and playing waits until the player's first row plays.
 */
package com.jalmerex.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.jalmerex.india.Camera.BeautyCameraActivity;
import com.jalmerex.india.Camera.TagSoundActivity;
import com.jalmerex.india.Camera.TagSoundDetailsActivity;
import com.jalmerex.india.Fragment.SearchHashFragment;
import com.jalmerex.india.Fragment.SearchSoundFragment;
import com.jalmerex.india.Fragment.SearchUserFragment;
import com.jalmerex.india.activity.SearchActivity;
import com.jalmerex.india.activity.UserProfileActivity;
import com.jalmerex.india.frg.DiscoverFragment;
import com.jalmerex.india.helper.TinyDB;
import com.jalmerex.india.model.DRegistrationResponse;
import com.jalmerex.india.model.MainModel;
import com.jalmerex.india.model.VideoFeed;
import com.jalmerex.india.util.NavitageUtil;

import im.ene.toro.ToroPlayer;
import im.ene.toro.widget.Container;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Discover, search, and the sound and hashtag pages (jobs 13, 14, 15). */
@RunWith(RobolectricTestRunner.class)
public class DiscoverSearchTest {

    /**
     * Runs before each test, so every test starts with the providers registered and a media length
     * known to the player shadow.
     */
    @Before
    public void device() throws Exception {
        // the app's providers start with it; the player's media length is what ffprobe reads from the uploaded clips
        AppHost.startProviders();
        // Every MediaPlayer data source prepares with a 2000 ms length and no preparation delay,
        // so feed players can reach the playing state without a real decoder.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /** Job 14: Discover lists hashtags with their videos; a row opens the tag page, a video the player. */
    @Test
    public void discoverShowsTrendingHashtags() throws Exception {
        // Both uploads carry #dsdance and the same sound, and a separate viewer account logs in,
        // so the trending row for dsdance should hold exactly two videos.
        DRegistrationResponse.UserData owner = AppHost.account("dsowner", "9300000001", "dsowner@example.com", "secret1");
        AppHost.uploadVideo(owner, "first #dsdance clip", "dssong");
        AppHost.uploadVideo(owner, "second #dsdance #dsother", "dssong");
        AppHost.account("dsviewer", "9300000002", "dsviewer@example.com", "secret1");
        Activity main = AppHost.loginFromStart("dsviewer@example.com", "secret1");
        // discover returns the trending list after opening the tab, and trendRow scrolls to the
        // dsdance row so its view holder is bound.
        RecyclerView trend = discover(main);
        View row = trendRow(trend, "dsdance");
        RecyclerView videos = row.findViewById(R.id.rvHorizontalList);
        assertEquals(3, videos.getAdapter().getItemCount()); // two videos and the closing cell

        // Clicking the tag header only records the started intent, which is read from the shadow
        // without launching the page.
        row.findViewById(R.id.layoutHashTag).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(TagSoundActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("dsdance", page.getStringExtra("mSongIdnTag"));
        assertTrue(page.getBooleanExtra("isTag", false));

        // The thumbnail at adapter position 1 opens the player through AppHost.next. The asserts
        // below expect "From" to be 7 and the first upload on screen.
        videos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgThumb).performClick();
        Activity player = AppHost.next(main);
        assertEquals(TagSoundDetailsActivity.class, player.getClass());
        // The "From" extra tells the player which screen opened it: a Discover video gives 7,
        // while a tag page's grid gives 5 in tagAndSoundPages.
        assertEquals(7, player.getIntent().getIntExtra("From", 0));
        View shown = playing(player);
        assertEquals("dsowner", text(shown, R.id.txtUserName));
        assertEquals("first #dsdance clip", text(shown, R.id.txtDescription));
    }

    /** Job 15: the search bar with its history, then users, sounds and hashtags. */
    @Test
    public void searchFindsUsersSoundsAndHashtags() throws Exception {
        // The query "srch" matches both account names, and the star's upload supplies the one
        // sound and one hashtag the other tabs should find.
        DRegistrationResponse.UserData star = AppHost.account("srchstar", "9300000011", "srchstar@example.com", "secret1");
        AppHost.uploadVideo(star, "hello #srchtag", "srchtune");
        DRegistrationResponse.UserData me = AppHost.account("srchme", "9300000012", "srchme@example.com", "secret1");
        Activity main = AppHost.loginFromStart("srchme@example.com", "secret1");
        discover(main);
        EditText box = main.findViewById(R.id.search_src_text);
        // Only ACTION_DOWN is sent, and that is enough for the history panel to become visible.
        touch(box);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutHistory).getVisibility());
        box.setText("srch");
        main.findViewById(R.id.btnSearch).performClick();
        Activity search = AppHost.next(main);
        assertEquals(SearchActivity.class, search.getClass());

        // The tab index selects the fragment by the order in results: 0 is users, 1 is sounds and
        // 2 is hashtags.
        RecyclerView users = results(search, 0);
        View starRow = users.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("srchstar", text(starRow, R.id.tv_username));
        assertEquals(1, users.getAdapter().getItemCount()); // not the searcher
        starRow.findViewById(R.id.tv_follow).performClick();
        // Following is asynchronous, so the test waits up to 5 s for the "following" label. It
        // then confirms on the server that followedornot is "1" for this pair.
        assertTrue(AppHost.idleUntil(() -> starRow.findViewById(R.id.tv_following).getVisibility() == View.VISIBLE, 5000));
        assertEquals("1", AppHost.api().get_follow_data(me.userId, me.uniqueId, star.userId).execute().body().followedornot);
        // A click on the row itself opens the profile, keyed by the star's userId under "getuId".
        starRow.performClick();
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(star.userId, profile.getStringExtra("getuId"));

        RecyclerView sounds = results(search, 1);
        View soundRow = sounds.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("srchtune", text(soundRow, R.id.txtSongName));
        soundRow.performClick();
        Intent soundPage = shadowOf(search).getNextStartedActivity();
        assertEquals(TagSoundActivity.class.getName(), soundPage.getComponent().getClassName());
        // The default is true, so this assert passes only if "isTag" is present and explicitly
        // false.
        assertFalse(soundPage.getBooleanExtra("isTag", true));
        // The sound page gets the name under "mSound", while the tag pages use "mSongIdnTag".
        assertEquals("srchtune", soundPage.getStringExtra("mSound"));

        RecyclerView tags = results(search, 2);
        View tagRow = tags.findViewHolderForAdapterPosition(0).itemView;
        // The row shows the tag with "#", but the intent below carries it without one.
        assertEquals("#srchtag", text(tagRow, R.id.txtHashtag));
        tagRow.performClick();
        Intent tagPage = shadowOf(search).getNextStartedActivity();
        assertEquals("srchtag", tagPage.getStringExtra("mSongIdnTag"));
        assertTrue(tagPage.getBooleanExtra("isTag", false));

        // A search that finds nothing shows the tab's "not found" text.
        ((EditText) search.findViewById(R.id.search_src_text)).setText("srchnothing");
        search.findViewById(R.id.btnSearch).performClick();
        // The hashtag fragment is looked up again after the new search. The list fetched earlier
        // is the one expected to be hidden.
        SearchHashFragment hashTab = tab(search, SearchHashFragment.class);
        assertTrue(AppHost.idleUntil(() -> hashTab.tv_no_data.getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, tags.getVisibility());
        assertEquals("No hashtag found.", hashTab.tv_no_data.getText().toString());
    }

    /** Job 13: the hashtag page, its player with the feed's actions, and the sound page's "make video". */
    @Test
    public void tagAndSoundPages() throws Exception {
        // Two uploads with the same tag and sound give both the tag page and the sound page a grid
        // of two.
        DRegistrationResponse.UserData owner = AppHost.account("tgowner", "9300000021", "tgowner@example.com", "secret1");
        AppHost.uploadVideo(owner, "one #tgwave", "tgbeat");
        AppHost.uploadVideo(owner, "two #tgwave", "tgbeat");
        DRegistrationResponse.UserData me = AppHost.account("tgme", "9300000022", "tgme@example.com", "secret1");
        Activity main = AppHost.loginFromStart("tgme@example.com", "secret1");
        trendRow(discover(main), "tgwave").findViewById(R.id.layoutHashTag).performClick();
        Activity page = AppHost.next(main);
        RecyclerView grid = page.findViewById(R.id.mRecyclerView);
        // The grid loads from the server, so the test waits up to 10 s for both videos.
        assertTrue(AppHost.idleUntil(() -> grid.getAdapter().getItemCount() == 2, 10000));
        assertEquals("#tgwave", text(page, R.id.txtTitle));

        // Saving the tag is checked twice: by the toast, and by the server's saved_hashtagflag
        // read through tagPage with the "#" included.
        page.findViewById(R.id.layoutFavorite).performClick();
        assertTrue(AppHost.idleUntil(() -> "Hashtag saved".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("1", tagPage(me, "#tgwave").saved_hashtagflag);

        // Grid position 0 opens the player on "two #tgwave", which is the later upload.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity player = AppHost.next(page);
        assertEquals(5, player.getIntent().getIntExtra("From", 0));
        Container container = player.findViewById(R.id.player_container);
        View shown = playing(player);
        assertEquals("two #tgwave", text(shown, R.id.txtDescription));

        assertEquals(View.VISIBLE, shown.findViewById(R.id.txtFollow).getVisibility());
        shown.findViewById(R.id.txtFollow).performClick();
        // Following the owner hides the follow label once the server answers.
        assertTrue(AppHost.idleUntil(() -> shown.findViewById(R.id.txtFollow).getVisibility() == View.GONE, 5000));
        shown.findViewById(R.id.imgLike).performClick();
        // Advances the main looper's clock by 200 ms, so any delayed post from the like click can
        // run before the count is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(AppHost.idleUntil(() -> "1".equals(text(shown, R.id.txtLikes)), 5000));
        shown.findViewById(R.id.layoutComments).performClick();
        Dialog comments = ShadowDialog.getLatestDialog();
        ((EditText) comments.findViewById(R.id.edComments)).setText("nice one");
        comments.findViewById(R.id.imgSend).performClick();
        assertTrue(AppHost.idleUntil(() -> "1".equals(text(shown, R.id.txtComments)), 5000));
        // Entry 0 of the tag list is the clip just followed, liked and commented on. likeFlag is
        // compared as the Integer 1, the other three as strings.
        VideoFeed seen = tagPage(me, "#tgwave").data.get(0);
        assertEquals(Arrays.asList("1", "1", "1", 1), Arrays.asList(seen.follow_flag, seen.likes, seen.comment, seen.likeFlag));

        // Storage permissions are granted before the share sheet's download is tried.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shown.findViewById(R.id.layoutShare).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.layoutDownload).performClick();
        // Saving the video may take long, hence the 30 s wait for the toast.
        assertTrue(AppHost.idleUntil(() -> "Video saved.".equals(ShadowToast.getTextOfLatestToast()), 30000));

        shown.findViewById(R.id.layoutReport).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.edComments)).setText("spam");
        report.findViewById(R.id.imgSend).performClick();
        // A sent report removes the video from the player, dropping its count from 2 to 1.
        assertTrue(AppHost.idleUntil(() -> container.getAdapter().getItemCount() == 1, 5000));

        // The sound page from the player's song line: "make video" downloads the sound for the camera.
        View next = playing(player);
        // After the removal, the remaining upload "one #tgwave" is the row on screen.
        assertEquals("one #tgwave", text(next, R.id.txtDescription));
        next.findViewById(R.id.layoutSong).performClick();
        Activity sound = AppHost.next(player);
        RecyclerView soundGrid = sound.findViewById(R.id.mRecyclerView);
        assertTrue(AppHost.idleUntil(() -> soundGrid.getAdapter().getItemCount() == 2, 10000));
        assertEquals("tgbeat", text(sound, R.id.txtTitle));
        // the camera refused once: "Okay" on the explanation asks for all four again, and they are given
        sound.findViewById(R.id.imgMakeVideo).performClick();
        // The first "make video" click asks for permissions. asked holds the request code and
        // names, which are replayed as answers.
        ShadowActivity.PermissionsRequest asked = shadowOf(sound).getLastRequestedPermission();
        // With the rationale flag set for CAMERA, a denial leads to the explanation dialog instead
        // of silence.
        shadowOf(sound.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // A new int array is all 0, which is PERMISSION_GRANTED, so only the first permission is
        // refused.
        int[] answers = new int[asked.requestedPermissions.length];
        answers[0] = PackageManager.PERMISSION_DENIED;
        sound.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // "Okay" on the dialog issues a fresh request, and this time every permission in it is
        // granted.
        asked = shadowOf(sound).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        sound.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        sound.findViewById(R.id.imgMakeVideo).performClick();
        // A permission request is also recorded as a started intent but has no component, so the
        // test waits for one that names a screen.
        awaitScreen(sound);
        Intent camera = shadowOf(sound).getNextStartedActivity();
        assertEquals(BeautyCameraActivity.class.getName(), camera.getComponent().getClassName());
        File song = new File(camera.getStringExtra("fromValue"));
        // The downloaded file handed to the camera under "fromValue" must have the same byte
        // length as AppHost's sound.mp3, meaning the whole sound arrived.
        assertEquals(new File(AppHost.media("sound.mp3", "").getPath()).length(), song.length());

        // a sound that no video uses: its page loads nothing, so "make video" has no song and opens nothing
        NavitageUtil.openTagSoundActiivty(sound, "", false, "tgsilence");
        Activity silent = AppHost.next(sound);
        // The page's loading dialog closing marks that its empty result has arrived.
        assertTrue(AppHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        silent.findViewById(R.id.imgMakeVideo).performClick();
        assertEquals(null, AppHost.nextScreen(silent));
    }

    /** The history: newest first, a repeat moves to the front, at most ten, blank ignored, clearable. */
    @Test
    public void searchHistoryRules() throws Exception {
        AppHost.account("histme", "9300000031", "histme@example.com", "secret1");
        Activity main = AppHost.loginFromStart("histme@example.com", "secret1");
        discover(main);
        EditText box = main.findViewById(R.id.search_src_text);
        // Trace of the thirteen queries: after q1..q10 the history is q10..q1. " q3 " is trimmed
        // and moves q3 to the front. q11 makes eleven entries, so the oldest, q1, drops. The blank
        // query is ignored.
        for (String q : new String[]{"q1", "q2", "q3", "q4", "q5", "q6", "q7", "q8", "q9", "q10", " q3 ", "q11", "  "}) {
            box.setText(q);
            main.findViewById(R.id.btnSearch).performClick();
        }
        int searches = 0;
        // Drains every started intent and counts only those opening SearchActivity.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            searches += i.getComponent() != null && i.getComponent().getClassName().equals(SearchActivity.class.getName()) ? 1 : 0;
        }
        assertEquals(12, searches); // the blank query opens no search
        // The history lives in TinyDB under "mHistoryList", newest first.
        ArrayList<String> stored = new TinyDB(main).getListString("mHistoryList");
        assertEquals(Arrays.asList("q11", "q3", "q10", "q9", "q8", "q7", "q6", "q5", "q4", "q2"), stored);
        touch(box);
        AppHost.idleFor(100);
        RecyclerView history = main.findViewById(R.id.rvListHistory);
        assertEquals(10, history.getAdapter().getItemCount());
        assertEquals("q11", text(history.findViewHolderForAdapterPosition(0).itemView, R.id.txtHistory));
        // Reopening an older entry moves it back to the front.
        history.findViewHolderForAdapterPosition(1).itemView.performClick(); // "q3" again
        assertEquals("q3", new TinyDB(main).getListString("mHistoryList").get(0));
        // Clearing empties the stored list and hides the clear link.
        main.findViewById(R.id.txtClearHistory).performClick();
        assertTrue(new TinyDB(main).getListString("mHistoryList").isEmpty());
        assertEquals(View.GONE, main.findViewById(R.id.txtClearHistory).getVisibility());
    }

    /** Waits until the last started intent names an activity (a permission request names none). */
    private static void awaitScreen(Activity from) {
        // peek leaves the intent queued, so the caller's getNextStartedActivity still reads it.
        assertTrue(AppHost.idleUntil(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null;
        }, 10000));
    }

    /**
     * Discover opens from the ll_search button. The wait's result is not asserted, so an empty
     * list shows up later as a failed lookup.
     */
    private static RecyclerView discover(Activity main) {
        main.findViewById(R.id.ll_search).performClick();
        AppHost.idleFor(200);
        RecyclerView trend = main.findViewById(R.id.rvListTrend);
        AppHost.idleUntil(() -> trend.getAdapter() != null && trend.getAdapter().getItemCount() > 0, 10000);
        return trend;
    }

    /** The trending row of a hashtag, scrolled into view. */
    private static View trendRow(RecyclerView trend, String tag) {
        // mTrendingList is a static list shared with the fragment. Each entry's first element
        // names the tag, and its index matches the adapter position.
        for (int i = 0; i < DiscoverFragment.mTrendingList.size(); i++) {
            if (tag.equals(DiscoverFragment.mTrendingList.get(i).get(0).wordName)) {
                // Scrolling first is needed because findViewHolderForAdapterPosition returns null
                // for rows that are not laid out.
                trend.scrollToPosition(i);
                AppHost.idleFor(100);
                return trend.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no trending row " + tag);
    }

    /** Selects a tab of the search screen and waits for its result list. */
    private static RecyclerView results(Activity search, int tab) {
        ((TabLayout) search.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // Tab fragments are found by class. The wait needs both adapter items and attached
        // children, because the callers read bound view holders at position 0.
        AppHost.idleFor(100);
        RecyclerView list = tab(search, new Class[]{SearchUserFragment.class, SearchSoundFragment.class, SearchHashFragment.class}[tab])
                .getView().findViewById(R.id.rvUser);
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0, 10000);
        return list;
    }

    /**
     * Returns the first fragment of the given class attached to the activity's support fragment
     * manager. An AssertionError ends the test if none is attached.
     */
    private static <T extends Fragment> T tab(Activity search, Class<T> type) {
        for (Fragment f : ((FragmentActivity) search).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** The row of the player that is on screen, once it plays. */
    private static View playing(Activity player) {
        // Only the container's first child is checked, which is the row on screen in these
        // single-row player layouts.
        Container container = player.findViewById(R.id.player_container);
        assertTrue(AppHost.idleUntil(() -> container.getChildCount() > 0
                && ((ToroPlayer) container.getChildViewHolder(container.getChildAt(0))).isPlaying(), 5000));
        return container.getChildAt(0);
    }

    /**
     * Reads the tag's video list for that user straight from the API, so flags and counts reflect
     * the server rather than the screen.
     */
    private static MainModel tagPage(DRegistrationResponse.UserData user, String tag) throws Exception {
        return new Gson().fromJson(AppHost.api().callGetTagList(user.userId, user.uniqueId, tag).execute().body().string(), MainModel.class);
    }

    /**
     * A single ACTION_DOWN at (1, 1) with no ACTION_UP, enough for views that react to the touch's
     * start.
     */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window's decor view, so views outside the content layout are also found.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
