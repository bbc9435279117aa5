/*
 * Robolectric tests that start other screens directly by Intent, each checked in isolation. They
 * cover a tabbed pager, picking a video, two plain layouts, a pause icon with a timed hide, a
 * server song list behind a permission, and a device song picker. The two media tests share
 * MEDIA_COLUMNS and feed rows through CameraTest.MediaRows, with the files built by AppHost.media.
 * Logged-in state comes from SaveSharedPreference where a screen needs a user.
 */
package com.jalmerex.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalmerex.india.Camera.SongActivity;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.activity.CreateVideoActivity;
import com.jalmerex.india.activity.DBActivity;
import com.jalmerex.india.activity.ExtraActivity;
import com.jalmerex.india.activity.MainActivity;
import com.jalmerex.india.activity.SongListActivity;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.model.DRegistrationResponse;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** Job 31: the first commit's other screens, each started by its Intent. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    /**
     * Column order is fixed: each row passed to MediaRows gives values in this order. For example,
     * {7, "clip", "", path, 2000, 0} means _id 7, artist empty and duration 2000.
     */
    private static final String[] MEDIA_COLUMNS = {"_id", "title", "artist", "_data", "duration", "album_id"};

    /** Not drawn: its pages HomeFragment and MyProfileFragment take NewMainActivity as their host. */
    @Test
    public void mainActivityBuildsTheDemoTabsOverFivePages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("demo", "BASIC");
        // Only create, start and resume are run, not setup, so no saved-state or post-create steps
        // are driven.
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).create().start().resume().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The tab strip is the first child of the SmartTabLayout; its children are the tab views,
        // one per page.
        ViewGroup strip = (ViewGroup) ((SmartTabLayout) main.findViewById(R.id.viewpagertab)).getChildAt(0);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, strip.getChildCount());
        assertEquals("Inbox", ((TextView) strip.getChildAt(3)).getText().toString());
        // Clicking the fourth tab (index 3) must move the pager to page 3.
        strip.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void extraActivityPicksAVideoAndReadsItsPath() throws Exception {
        File video = AppHost.media("video.mp4", "-f lavfi -i testsrc=size=320x568:rate=15 -f lavfi -i sine -t 2 -shortest -pix_fmt yuv420p");
        Uri picked = Uri.parse("content://media/external/video/media/7");
        CameraTest.MediaRows.set(picked, MEDIA_COLUMNS, new Object[]{7, "clip", "", video.getAbsolutePath(), 2000, 0});
        ExtraActivity extra = Robolectric.buildActivity(ExtraActivity.class).setup().get();
        extra.selectVideoFromGallery();
        Intent pick = shadowOf(extra).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(extra).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The expected size uses integer division, so a 5000-byte file logs as "4KB".
        assertEquals(video.length() / 1024 + "KB", ShadowLog.getLogsForTag("video size").get(0).msg);
        assertEquals("video.mp4   name", ShadowLog.getLogsForTag("File name").get(0).msg);
        // A result with no data Uri must take the failure path and show a toast.
        shadowOf(extra).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals("Failed to select video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dashboardAndCreateVideoShowTheirLayouts() {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(DBActivity.class, CreateVideoActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // The screen's layout root, the first child of android.R.id.content, must be a
            // FrameLayout.
            assertTrue(screen.getSimpleName(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof FrameLayout);
        }
    }

    @Test
    public void videoPlayShowsPlayForASecondOnPause() {
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class).setup().get();
        play.pauseVideoPlaying();
        assertEquals(View.VISIBLE, play.findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.iv_pause).getVisibility());
        // Advancing the clock by 1000 ms runs the delayed hide, so the play icon goes away again.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, play.findViewById(R.id.iv_play).getVisibility());
    }

    @Test
    public void songListLoadsTheServersSongs() throws Exception {
        DRegistrationResponse.UserData user = AppHost.account("songlistuser", "9000031001", "songlist@example.com", "secret1");
        SaveSharedPreference.setLoggedIn(RuntimeEnvironment.getApplication(), true, user.userId, user.uniqueId, user.username, user.email);
        Activity list = Robolectric.buildActivity(SongListActivity.class).setup().get();
        // The permission is granted before the callback is replayed, so any check the activity
        // makes afterwards also sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The request code is taken from the activity's last permission request, so the callback
        // matches what it asked for.
        list.onRequestPermissionsResult(shadowOf(list).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Loading ends when rl_loading is hidden; idleUntil returns false if that does not happen
        // within 10000.
        assertTrue(AppHost.idleUntil(() -> list.findViewById(R.id.rl_loading).getVisibility() == View.GONE, 10000));
        // The latest toast is expected to read "1".
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        assertNotNull(((RecyclerView) list.findViewById(R.id.rl_view)).getLayoutManager());
    }

    @Test
    public void songActivityListsDeviceSongsPlaysAndReturnsTheChosenOne() throws Exception {
        File song = AppHost.media("sound.mp3", "-f lavfi -i sine -t 2");
        CameraTest.MediaRows.set(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MEDIA_COLUMNS,
                new Object[]{1, "Long Tune", "Band", song.getAbsolutePath(), 8000, 1},
                new Object[]{2, "Jingle", "Band", song.getAbsolutePath(), 5000, 1});
        // Registers the song file with the shadow player, with an 8000 ms duration, so the player
        // can load it under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(8000, 0));
        SongActivity songs = Robolectric.buildActivity(SongActivity.class).setup().get();
        RecyclerView list = songs.findViewById(R.id.listSong);
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() > 0, 10000));
        // Two rows are inserted, but only one list item is expected; the row that appears is the
        // 8000 ms one.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Long Tune", ((TextView) row.findViewById(R.id.txtSongName)).getText().toString());
        // 8000 ms is shown as minutes:seconds, giving "0:08".
        assertEquals("0:08", ((TextView) row.findViewById(R.id.txtSongDuration)).getText().toString());
        row.findViewById(R.id.layoutMain).performClick();
        // The click's effects are given 200 ms of idle time before btnUse is checked.
        AppHost.idleFor(200);
        // The row is fetched again after the click rather than reusing the earlier reference.
        View use = list.getChildAt(0).findViewById(R.id.btnUse);
        assertEquals(View.VISIBLE, use.getVisibility());
        use.performClick();
        assertTrue(songs.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(songs).getResultCode());
        // The chosen path comes back in the mAudioPath extra, and the title is kept in
        // GlobalData.mSongData.
        assertEquals(song.getAbsolutePath(), shadowOf(songs).getResultIntent().getStringExtra("mAudioPath"));
        assertEquals("Long Tune", GlobalData.mSongData.getSongTitle());
    }
}
