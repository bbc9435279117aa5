package com.jalmerex.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmerex.india.Camera.BeautyCameraActivity;
import com.jalmerex.india.Camera.VideoEditingActivity;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.activity.SongWithTabActivity;
import com.jalmerex.india.helper.FileUtils;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.model.DRegistrationResponse;
import com.jalmerex.india.particle.LookupRender512;
import com.jalmerex.india.particle.LookupRender64;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Making videos: the camera, the sound picker and the gallery upload. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    @Before
    public void cameraAndPermissions() {
        // On a device the manifest's PicassoProvider starts with the app; Robolectric leaves it to the host.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Logs in from the start, takes the camera tab and answers the permission request. */
    private BeautyCameraActivity camera(String name, String mobile) throws Exception {
        DRegistrationResponse.UserData user = AppHost.account(name, mobile, name + "@example.com", "secret1");
        // logged in as the login screen leaves it (AppHost.loginFromStart races the login screen's permission request)
        SaveSharedPreference.setLoggedIn(RuntimeEnvironment.getApplication(), true, user.userId, user.uniqueId, user.username, user.email);
        Activity main = AppHost.next(Robolectric.buildActivity(AppHost.launcher()).setup().get());
        main.findViewById(R.id.ll_createvideo).performClick();
        int granted = PackageManager.PERMISSION_GRANTED;
        main.onRequestPermissionsResult(200, shadowOf(main).getLastRequestedPermission().requestedPermissions,
                new int[]{granted, granted, granted, granted});
        BeautyCameraActivity camera = (BeautyCameraActivity) AppHost.next(main);
        forgetPermissionRequests(camera);
        return camera;
    }

    @Test
    public void recordInSegmentsWithFiltersThenSaveOpensTheEditor() throws Exception {
        BeautyCameraActivity camera = camera("camuser1", "9100000001");
        TextView filterName = camera.findViewById(R.id.tv_filter_name);
        swipe(camera, 600, 300);
        assertEquals("Natural", filterName.getText().toString());
        assertTrue(camera.mAppliedSkinFilter instanceof LookupRender64);
        swipe(camera, 600, 300);
        swipe(camera, 600, 300);
        assertEquals("Gorgeous", filterName.getText().toString());
        assertTrue(camera.mAppliedSkinFilter instanceof LookupRender512);
        swipe(camera, 300, 600);
        assertEquals("Breeze", filterName.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, filterName.getVisibility());

        // flash: on for the back camera, off when turned to the front one, where it stays off
        ImageView flash = camera.findViewById(R.id.switch_flash);
        flash.performClick();
        assertEquals(R.drawable.ic_flash_on_shadow_48dp, shadowOf(flash.getDrawable()).getCreatedFromResId());
        camera.findViewById(R.id.switch_camera).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(R.drawable.ic_flash_off_shadow_48dp, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(R.drawable.ic_flash_off_shadow_48dp, shadowOf(flash.getDrawable()).getCreatedFromResId());
        camera.findViewById(R.id.switch_camera).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // a 2 s segment: too short to save; deleting it asks first
        record(camera, 2000);
        ProgressBar progress = camera.findViewById(R.id.progressBar);
        assertEquals(60000, progress.getMax());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.ll_save_media).getVisibility());
        assertEquals(0.5f, camera.findViewById(R.id.iv_save_video).getAlpha(), 0);
        camera.findViewById(R.id.iv_save_video).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull(shadowOf(camera).peekNextStartedActivity());
        camera.findViewById(R.id.iv_delete_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_negative).performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.ll_save_media).getVisibility());
        camera.findViewById(R.id.iv_delete_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        AppHost.idleFor(100);
        assertEquals(View.GONE, camera.findViewById(R.id.ll_save_media).getVisibility());
        assertEquals(0, progress.getProgress());

        // two segments of 3 s, then save: merged and opened in the editor
        record(camera, 3000);
        record(camera, 3000);
        assertEquals(1.0f, camera.findViewById(R.id.iv_save_video).getAlpha(), 0);
        camera.findViewById(R.id.iv_save_video).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(AppHost.idleUntil(() -> shadowOf(camera).peekNextStartedActivity() != null, 30000));
        Intent editor = shadowOf(camera).getNextStartedActivity();
        assertEquals(VideoEditingActivity.class.getName(), editor.getComponent().getClassName());
        String video = editor.getStringExtra("path");
        System.out.println(video + " " + probe(video));
        assertEquals(6.0, Double.parseDouble(probe(video, "format=duration")), 0.5);
    }

    @Test
    public void pickOnlineAndLocalSoundsThenRecordToTheSongsLength() throws Exception {
        AppHost.uploadVideo(AppHost.account("tuneuser", "9100000003", "tune@example.com", "secret1"), "with a tune", "Online Tune");
        File raga = AppHost.media("raga.mp3", "-f lavfi -i sine=frequency=440 -t 6");
        File blues = AppHost.media("blues.mp3", "-f lavfi -i sine=frequency=330 -t 7");
        File beep = AppHost.media("beep.mp3", "-f lavfi -i sine=frequency=880 -t 3");
        MediaRows.set(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "title", "artist", "_data", "duration", "album_id", "is_music"},
                new Object[]{1, "Morning Raga", "Sitar Trio", raga.getAbsolutePath(), 6000, 1, 1},
                new Object[]{2, "Evening Blues", "Delta Band", blues.getAbsolutePath(), 7000, 2, 1},
                new Object[]{3, "Beep", "", beep.getAbsolutePath(), 3000, 3, 1});
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        BeautyCameraActivity camera = camera("camuser2", "9100000002");

        // online: the server's songs, one downloaded and taken back to the camera
        Activity songs = pickSound(camera);
        songs.findViewById(R.id.layoutOnline).performClick();
        AppHost.idleFor(100);
        RecyclerView list = songs.findViewById(R.id.listSong);
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() > 0, 10000));
        assertEquals("Online Tune", ((TextView) list.getChildAt(0).findViewById(R.id.txt_mp3)).getText().toString());
        list.getChildAt(0).findViewById(R.id.layoutMain).performClick();
        layout(songs);
        list.getChildAt(0).findViewById(R.id.btnUse).performClick();
        assertTrue(AppHost.idleUntil(songs::isFinishing, 10000));
        returnSound(camera, songs);
        assertEquals("Online Tune", ((TextView) camera.findViewById(R.id.tv_music_name)).getText().toString());
        assertEquals("audio", probe(GlobalData.mSongData.getSongData(), "stream=codec_type"));

        // local: the device's songs over 5 s, searched, previewed and taken
        songs = pickSound(camera);
        RecyclerView local = songs.findViewById(R.id.listSong);
        assertTrue(AppHost.idleUntil(() -> local.getChildCount() == 2, 10000));
        ((SearchView) songs.findViewById(R.id.searchView)).setQuery("morn", false);
        layout(songs);
        assertEquals(1, local.getChildCount());
        View row = local.getChildAt(0);
        assertEquals("Morning Raga", ((TextView) row.findViewById(R.id.txtSongName)).getText().toString());
        assertEquals("0:06", ((TextView) row.findViewById(R.id.txtSongDuration)).getText().toString());
        playable(raga.getAbsolutePath(), raga);
        row.findViewById(R.id.layoutMain).performClick();
        layout(songs);
        assertTrue(players.stream().anyMatch(p -> p.isPlaying() && shadowOf(p).getDataSource().equals(DataSource.toDataSource(raga.getAbsolutePath()))));
        local.getChildAt(0).findViewById(R.id.btnUse).performClick();
        int ragaMs = playable(FileUtils.getTempHiddenDirectoryPath(camera) + "/selected_aud_camera.mp3", raga);
        returnSound(camera, songs);
        assertEquals("Morning Raga", ((TextView) camera.findViewById(R.id.tv_music_name)).getText().toString());

        // the recording stops at the song's end; saved, the song plays under the video
        camera.findViewById(R.id.iv_camera_capture).performClick();
        assertEquals(ragaMs, ((ProgressBar) camera.findViewById(R.id.progressBar)).getMax());
        assertTrue(AppHost.idleUntil(() -> camera.findViewById(R.id.ll_save_media).getVisibility() == View.VISIBLE, 15000));
        camera.findViewById(R.id.iv_save_video).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(AppHost.idleUntil(() -> shadowOf(camera).peekNextStartedActivity() != null, 30000));
        Intent editor = shadowOf(camera).getNextStartedActivity();
        String video = editor.getStringExtra("path");
        System.out.println(video + " " + probe(video) + " " + editor.getStringExtra("audiofile"));
    }

    /** Opens the sound picker from the camera's music button. */
    private static Activity pickSound(Activity camera) {
        camera.findViewById(R.id.iv_add_music).performClick();
        Intent intent = shadowOf(camera).peekNextStartedActivityForResult().intent;
        assertEquals(SongWithTabActivity.class.getName(), intent.getComponent().getClassName());
        return AppHost.next(camera);
    }

    /** The picker's answer goes back to the camera. */
    private static void returnSound(Activity camera, Activity songs) {
        shadowOf(camera).receiveResult(songs.getIntent(), shadowOf(songs).getResultCode(), shadowOf(songs).getResultIntent());
        AppHost.idleFor(100);
        forgetPermissionRequests(camera);
    }

    private static void forgetPermissionRequests(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the system's permission screens, answered by the grants
        }
    }

    private static void layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** MediaPlayer plays the file at path for as long as ffprobe says the given media lasts. */
    private static int playable(String path, File media) throws Exception {
        int ms = (int) (Double.parseDouble(probe(media.getPath(), "format=duration")) * 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
        return ms;
    }

    /** The device's media store: the rows set for each content uri. */
    public static class MediaRows extends ContentProvider {
        private static final Map<Uri, Object[][]> ROWS = new HashMap<>();

        static void set(Uri uri, String[] columns, Object[]... rows) {
            Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
            Object[][] all = new Object[rows.length + 1][];
            all[0] = columns;
            System.arraycopy(rows, 0, all, 1, rows.length);
            ROWS.put(uri, all);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Object[][] rows = ROWS.get(uri);
            MatrixCursor cursor = new MatrixCursor((String[]) rows[0]);
            for (int i = 1; i < rows.length; i++) {
                cursor.addRow(rows[i]);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void swipe(Activity activity, float fromX, float toX) {
        View area = activity.findViewById(R.id.fram_swipe_gesture);
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 500, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 500, 0));
    }

    /** Records one segment for about ms of wall-clock time (the camera's timer runs on its own thread). */
    private static void record(Activity camera, long ms) {
        camera.findViewById(R.id.iv_camera_capture).performClick();
        AppHost.idleFor(ms);
        camera.findViewById(R.id.iv_camera_capture).performClick();
        AppHost.idleFor(100);
    }

    /** What ffprobe reads from a media file: the given entries, or the streams' codec and size. */
    private static String probe(String path, String... entries) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                entries.length > 0 ? entries[0] : "stream=codec_type,width,height:format=duration", "-of", "csv=p=0", path).start();
        String out = new String(process.getInputStream().readAllBytes()).trim();
        process.waitFor();
        return out;
    }
}
