/*
 * Robolectric tests that drive video making end to end: the camera screen with its filters, flash
 * and segmented recording, the sound picker with its online and device lists, and the gallery
 * upload. Each test gets a fresh logged-in account, opens the main screen, taps the create-video
 * tab, answers its permission request and lands on BeautyCameraActivity. The MediaRows provider
 * and the shadow media player and retriever share static, per-path state, so each media file is
 * registered with the length ffprobe measures before the app opens it. Results are checked by
 * running ffprobe on the files the app writes, so ffprobe must be on the PATH.
 */
package com.jalmerex.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmerex.india.Camera.BeautyCameraActivity;
import com.jalmerex.india.Camera.VideoEditingActivity;
import com.jalmerex.india.Camera.VideoUploadAndShareActivity;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.activity.SongWithTabActivity;
import com.jalmerex.india.helper.FileUtils;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.model.DRegistrationResponse;
import com.jalmerex.india.particle.LookupRender512;
import com.jalmerex.india.particle.LookupRender64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Making videos: the camera, the sound picker and the gallery upload. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * Grant arrays passed to cameraTab are matched by position against the permissions the tab
     * asked for, so four values are needed for its four permissions.
     */
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    /**
     * Split into column names for MediaRows; each song row must list its values in this order,
     * with the duration in milliseconds, e.g. 6000 for a 6 s tone.
     */
    private static final String SONG_COLUMNS = "_id,title,artist,_data,duration,album_id,is_music";

    /**
     * Runs before every test: camera id 0 faces back and id 1 faces front, which is why switching
     * the camera is checked through getLastOpenedCameraId going 0, 1, 0.
     */
    @Before
    public void cameraAndPermissions() throws Exception {
        AppHost.startProviders();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A new account's main screen, from the start as the login leaves it. */
    private static Activity mainScreen(String name, String mobile) throws Exception {
        // The email is derived from the name, so each distinct name gives a distinct account.
        DRegistrationResponse.UserData user = AppHost.account(name, mobile, name + "@example.com", "secret1");
        // AppHost.loginFromStart races the login screen's own permission request
        SaveSharedPreference.setLoggedIn(RuntimeEnvironment.getApplication(), true, user.userId, user.uniqueId, user.username, user.email);
        // With the login flag saved, AppHost.next takes the activity the launcher starts, which
        // the doc comment above calls the main screen.
        return AppHost.next(Robolectric.buildActivity(AppHost.launcher()).setup().get());
    }

    /** Takes the camera tab and answers its permission request with the given grants. */
    private static void cameraTab(Activity main, int... grants) {
        // The tab asks for permissions itself; the last request is answered here with code 200 and
        // the grants in the order it asked.
        main.findViewById(R.id.ll_createvideo).performClick();
        main.onRequestPermissionsResult(200, shadowOf(main).getLastRequestedPermission().requestedPermissions, grants);
    }

    /**
     * Runs the whole path to the camera with all four grants, then drains the started-activity
     * queue so later peeks only see what the test itself triggers.
     */
    private static BeautyCameraActivity camera(String name, String mobile) throws Exception {
        Activity main = mainScreen(name, mobile);
        cameraTab(main, GRANTED, GRANTED, GRANTED, GRANTED);
        BeautyCameraActivity camera = (BeautyCameraActivity) AppHost.next(main);
        forgetPermissionRequests(camera);
        return camera;
    }

    /**
     * Swiping from x 600 to 300 moves forward one filter and 300 to 600 moves back: Natural, then
     * two more to Gorgeous, then back one to Breeze, so Breeze sits between them.
     */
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
        // The filter name shows briefly after a swipe; after 500 ms of main-looper time it is
        // hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, filterName.getVisibility());

        // flash: on for the back camera, off when turned to the front one, where it stays off
        ImageView flash = camera.findViewById(R.id.switch_flash);
        // Flash is turned on for the back camera; after switching to camera 1 the icon shows off,
        // and a further tap leaves it off.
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
        // The delete button asks through a dialog: the negative answer keeps the segment, the
        // positive one hides the save bar and resets progress to 0.
        camera.findViewById(R.id.iv_delete_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_negative).performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.ll_save_media).getVisibility());
        camera.findViewById(R.id.iv_delete_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        AppHost.idleFor(100);
        assertEquals(View.GONE, camera.findViewById(R.id.ll_save_media).getVisibility());
        assertEquals(0, progress.getProgress());

        // two segments to 6 s, then save: merged and opened in the editor
        record(camera, 3000);
        record(camera, 6000);
        assertEquals(1.0f, camera.findViewById(R.id.iv_save_video).getAlpha(), 0);
        // Expected length of the merged video: the sum of each existing segment file's ffprobe
        // duration, with a missing file counted as 0; checked within 0.2 s.
        double recorded = 0;
        for (String segment : camera.recordPathSegment) {
            recorded += new File(segment).exists() ? Double.parseDouble(probe(segment, "format=duration")) : 0;
        }
        camera.findViewById(R.id.iv_save_video).performClick();
        // Merging finishes off the main looper, so after 7 s of looper time the test polls up to
        // 30 s for the editor to be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(AppHost.idleUntil(() -> shadowOf(camera).peekNextStartedActivity() != null, 30000));
        Intent editor = shadowOf(camera).getNextStartedActivity();
        assertEquals(VideoEditingActivity.class.getName(), editor.getComponent().getClassName());
        String video = editor.getStringExtra("path");
        // No sound was picked, so the editor gets an empty audio path.
        assertEquals("", editor.getStringExtra("audiofile"));
        // With csv=p=0 each stream is one line: the 720x1280 video stream, then the audio stream,
        // which has no width or height.
        assertEquals("video,720,1280\naudio", probe(video, "stream=codec_type,width,height"));
        assertEquals(recorded, Double.parseDouble(probe(video, "format=duration")), 0.2);
    }

    @Test
    public void pickOnlineAndLocalSoundsThenRecordToTheSongsLength() throws Exception {
        // Uploading a video with this sound name puts it in the server's online list that the
        // picker shows.
        AppHost.uploadVideo(AppHost.account("tuneuser", "9100000003", "tune@example.com", "secret1"), "with a tune", "Online Tune");
        // Three tones of 6, 7 and 3 s; the device list is later expected to hold only the two over
        // 5 s.
        File raga = AppHost.media("cam_raga.mp3", "-f lavfi -i sine=frequency=440 -t 6");
        File blues = AppHost.media("cam_blues.mp3", "-f lavfi -i sine=frequency=330 -t 7");
        File beep = AppHost.media("cam_beep.mp3", "-f lavfi -i sine=frequency=880 -t 3");
        MediaRows.set(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS.split(","),
                new Object[]{1, "Morning Raga", "Sitar Trio", raga.getAbsolutePath(), 6000, 1, 1},
                new Object[]{2, "Evening Blues", "Delta Band", blues.getAbsolutePath(), 7000, 2, 1},
                new Object[]{3, "Beep", "", beep.getAbsolutePath(), 3000, 3, 1});
        // Collects every MediaPlayer the app creates so the preview can be found by its data
        // source.
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        BeautyCameraActivity camera = camera("camuser2", "9100000002");

        // online: the server's songs, one downloaded and taken back to the camera
        Activity songs = pickSound(camera);
        songs.findViewById(R.id.layoutOnline).performClick();
        AppHost.idleFor(100);
        ShadowActivity.PermissionsRequest asked = shadowOf(songs).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        songs.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView list = songs.findViewById(R.id.listSong);
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() > 0, 10000));
        assertEquals("Online Tune", ((TextView) list.getChildAt(0).findViewById(R.id.txt_mp3)).getText().toString());
        // Tapping a row selects it; after a layout pass its use button can be tapped, which
        // downloads the song and finishes the picker.
        list.getChildAt(0).findViewById(R.id.layoutMain).performClick();
        layout();
        list.getChildAt(0).findViewById(R.id.btnUse).performClick();
        assertTrue(AppHost.idleUntil(songs::isFinishing, 10000));
        // GlobalData.mSongData holds the downloaded file's path; it must be an audio-only file of
        // about 2 s.
        String downloaded = GlobalData.mSongData.getSongData();
        assertEquals("audio", probe(downloaded, "stream=codec_type"));
        assertEquals(2.0, Double.parseDouble(probe(downloaded, "format=duration")), 0.1);
        // The camera plays its copy of the chosen song, so that copy's path is registered with the
        // downloaded file's length.
        playable(FileUtils.getTempHiddenDirectoryPath(camera) + "/selected_aud_camera.mp3", new File(downloaded));
        returnSound(camera, songs);
        assertEquals("Online Tune", ((TextView) camera.findViewById(R.id.tv_music_name)).getText().toString());

        // local: the device's songs over 5 s, searched, previewed and taken
        songs = pickSound(camera);
        RecyclerView local = songs.findViewById(R.id.listSong);
        assertTrue(AppHost.idleUntil(() -> local.getChildCount() == 2, 10000));
        ((SearchView) songs.findViewById(R.id.searchView)).setQuery("morn", false);
        layout();
        assertEquals(1, local.getChildCount());
        View row = local.getChildAt(0);
        assertEquals("Morning Raga", ((TextView) row.findViewById(R.id.txtSongName)).getText().toString());
        // The 6000 ms column value is shown as minutes and seconds.
        assertEquals("0:06", ((TextView) row.findViewById(R.id.txtSongDuration)).getText().toString());
        playable(raga.getAbsolutePath(), raga);
        row.findViewById(R.id.layoutMain).performClick();
        layout();
        // Selecting the row previews the song: one of the collected players is playing the raga's
        // path.
        assertTrue(players.stream().anyMatch(p -> p.isPlaying() && shadowOf(p).getDataSource().equals(DataSource.toDataSource(raga.getAbsolutePath()))));
        local.getChildAt(0).findViewById(R.id.btnUse).performClick();
        // ragaMs is ffprobe's length of the tone, which becomes the camera's recording limit.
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
        assertEquals(VideoEditingActivity.class.getName(), editor.getComponent().getClassName());
        String video = editor.getStringExtra("path");
        assertEquals("video,720,1280\naudio", probe(video, "stream=codec_type,width,height"));
        // The saved video lasts as long as the song within 0.5 s, and the audio handed to the
        // editor has the same byte length as the chosen file.
        assertEquals(ragaMs / 1000.0, Double.parseDouble(probe(video, "format=duration")), 0.5);
        assertEquals(raga.length(), new File(editor.getStringExtra("audiofile")).length());
    }

    @Test
    @Config(shadows = EditPostTest.FileImageDecoder.class)
    public void uploadFromTheGalleryWatermarksTheVideo() throws Exception {
        // over 30 s and 10 MB: the size warning, and the video goes no further
        File big = AppHost.media("cam_big.mp4", "-f lavfi -i nullsrc=s=320x240:r=30 -vf noise=alls=100:allf=t+u,format=yuv420p -t 31 -c:v mpeg4 -b:v 3200k");
        File clip = AppHost.media("cam_clip.mp4", "-f lavfi -i testsrc=s=320x240:r=30 -t 6");
        // The picker's answers: content uris whose _data column points at the generated files.
        Uri picked = Uri.parse("content://media/external/video/media/7");
        Uri pickedClip = Uri.parse("content://media/external/video/media/8");
        MediaRows.set(picked, new String[]{"_data"}, new Object[]{big.getAbsolutePath()});
        MediaRows.set(pickedClip, new String[]{"_data"}, new Object[]{clip.getAbsolutePath()});
        // Registers size, length and a middle frame for each clip before the app reads them.
        frames(big);
        frames(clip);
        BeautyCameraActivity camera = camera("camuser3", "9100000004");

        // The upload button starts an ACTION_PICK; permission screens started along the way are
        // drained before the result is delivered.
        camera.findViewById(R.id.ll_upload).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        forgetPermissionRequests(camera);
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(ShadowToast.showedToast("You can Upload maximum 10 MB using this Option"));
        // After the size warning, 2 s pass with no screen started.
        AppHost.idleFor(2000);
        assertNull(shadowOf(camera).peekNextStartedActivity());

        // a shorter one is watermarked and handed to the upload screen
        camera.findViewById(R.id.ll_upload).performClick();
        pick = shadowOf(camera).getNextStartedActivityForResult();
        forgetPermissionRequests(camera);
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(pickedClip));
        // Watermarking the 6 s clip runs off the main looper and may take up to 60 s.
        assertTrue(AppHost.idleUntil(() -> shadowOf(camera).peekNextStartedActivity() != null, 60000));
        Activity upload = AppHost.next(camera);
        assertEquals(VideoUploadAndShareActivity.class, upload.getClass());
        // The upload screen gets the "Direct" mode, the clip under its own file name re-encoded at
        // 550x350 and about 6 s, and a 320x240 PNG cover taken from the registered frame.
        assertEquals("Direct", upload.getIntent().getStringExtra("videoupload"));
        String video = upload.getIntent().getStringExtra("path");
        assertEquals("cam_clip.mp4", new File(video).getName());
        assertEquals("video,550,350", probe(video, "stream=codec_type,width,height"));
        assertEquals(6.0, Double.parseDouble(probe(video, "format=duration")), 0.5);
        assertEquals("png,320,240", probe(upload.getIntent().getStringExtra("mCoverPath"), "stream=codec_name,width,height"));
        assertNotNull(((ImageView) upload.findViewById(R.id.iv_video)).getDrawable());
    }

    @Test
    public void cameraRules() throws Exception {
        // one permission refused: the camera stays shut
        Activity main = mainScreen("camuser4", "9100000005");
        // The second grant is refused; any intent started then has no component, so none of the
        // app's screens opened.
        cameraTab(main, GRANTED, PackageManager.PERMISSION_DENIED, GRANTED, GRANTED);
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
        // Asking again with all grants opens the camera.
        cameraTab(main, GRANTED, GRANTED, GRANTED, GRANTED);
        BeautyCameraActivity camera = (BeautyCameraActivity) AppHost.next(main);
        forgetPermissionRequests(camera);

        // the gallery answers without a video
        camera.findViewById(R.id.ll_upload).performClick();
        // An OK result whose intent carries no data makes the camera report a failed selection.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals("Failed to select video", ShadowToast.getTextOfLatestToast());
        forgetPermissionRequests(camera);

        // no songs on the device; then a song over a minute: the recording is still held to 60 s
        MediaRows.set(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS.split(","));
        Activity songs = pickSound(camera);
        assertTrue(AppHost.idleUntil(() -> songs.findViewById(R.id.txtNoSong).getVisibility() == View.VISIBLE, 10000));
        // A 70 s song: the camera warns and keeps the 60 s limit, as the progress maximum after a
        // short segment shows.
        File longSong = AppHost.media("cam_long.mp3", "-f lavfi -i sine -t 70");
        MediaRows.set(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS.split(","),
                new Object[]{1, "Long Song", "Band", longSong.getAbsolutePath(), 70000, 1, 1});
        Activity more = pickSound(camera);
        RecyclerView list = more.findViewById(R.id.listSong);
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() == 1, 10000));
        playable(longSong.getAbsolutePath(), longSong);
        list.getChildAt(0).findViewById(R.id.layoutMain).performClick();
        layout();
        list.getChildAt(0).findViewById(R.id.btnUse).performClick();
        playable(FileUtils.getTempHiddenDirectoryPath(camera) + "/selected_aud_camera.mp3", longSong);
        returnSound(camera, more);
        assertEquals("You can shoot maximum 60 seconds using this song", ShadowToast.getTextOfLatestToast());
        record(camera, 500);
        assertEquals(60000, ((ProgressBar) camera.findViewById(R.id.progressBar)).getMax());

        // leaving after a change asks first
        camera.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_negative).performClick();
        assertFalse(camera.isFinishing());
        camera.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        assertTrue(camera.isFinishing());
    }

    /** Opens the sound picker from the camera's music button. */
    private static Activity pickSound(Activity camera) {
        // Peeks rather than takes the started intent, so AppHost.next can still build the picker
        // from it.
        camera.findViewById(R.id.iv_add_music).performClick();
        Intent intent = shadowOf(camera).peekNextStartedActivityForResult().intent;
        assertEquals(SongWithTabActivity.class.getName(), intent.getComponent().getClassName());
        return AppHost.next(camera);
    }

    /** The picker's answer goes back to the camera. */
    private static void returnSound(Activity camera, Activity songs) {
        // Hands the picker's own result code and intent back to the camera as the answer to the
        // intent the camera started.
        shadowOf(camera).receiveResult(songs.getIntent(), shadowOf(songs).getResultCode(), shadowOf(songs).getResultIntent());
        AppHost.idleFor(100);
        forgetPermissionRequests(camera);
    }

    /**
     * getNextStartedActivity removes each intent it returns, so the loop empties the queue and
     * later peeks start clean.
     */
    private static void forgetPermissionRequests(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the system's permission screens, answered by the grants
        }
    }

    /** Lets the screen lay out its changed rows. */
    private static void layout() {
        // 50 ms of main-looper time lets RecyclerView rows lay out and bind after a click or
        // query.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** What the device's media retriever reads from a video: its size and length, and its middle frame. */
    private static void frames(File video) throws Exception {
        // ffprobe gives "320,240" as width and height and the length in seconds, turned into whole
        // milliseconds.
        String[] size = probe(video.getPath(), "stream=width,height").split(",");
        long ms = (long) (Double.parseDouble(probe(video.getPath(), "format=duration")) * 1000);
        // Both the file path and its file uri are registered, so the metadata is found whichever
        // form the app opens.
        for (DataSource source : new DataSource[]{DataSource.toDataSource(video.getAbsolutePath()),
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(video))}) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, size[0]);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, size[1]);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        }
        // The frame is taken at ms / 2000 seconds, the middle; for a 6000 ms clip that is 3.0 s.
        File frame = AppHost.media(video.getName() + ".png", "-ss " + ms / 2000.0 + " -i " + video.getPath() + " -frames:v 1");
        // ms * 500 is the middle in microseconds, e.g. 3,000,000 for 6000 ms; the frame is
        // registered for the path source only.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getAbsolutePath()), ms * 500, BitmapFactory.decodeFile(frame.getPath()));
    }

    /** MediaPlayer plays the file at path for as long as ffprobe says the given media lasts. */
    private static int playable(String path, File media) throws Exception {
        // Truncated to whole milliseconds; the returned value lets a test compare against what the
        // app was told.
        int ms = (int) (Double.parseDouble(probe(media.getPath(), "format=duration")) * 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
        return ms;
    }

    /** The device's media store: the rows set for each content uri. */
    public static class MediaRows extends ContentProvider {
        private static final Map<Uri, Object[][]> ROWS = new HashMap<>();

        static void set(Uri uri, String[] columns, Object[]... rows) {
            // The provider is registered under the media store authority on every call so the
            // app's queries reach it.
            Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
            Object[][] all = new Object[rows.length + 1][];
            all[0] = columns;
            System.arraycopy(rows, 0, all, 1, rows.length);
            ROWS.put(uri, all);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection, arguments and order are ignored: every query on a uri returns
            // all of its rows as set.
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

    /**
     * A down at fromX and an up at toX 100 ms later, both at y 500, with no move events between.
     */
    private static void swipe(Activity activity, float fromX, float toX) {
        View area = activity.findViewById(R.id.fram_swipe_gesture);
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 500, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 500, 0));
    }

    /** Records one segment until the progress bar (the camera's own timer, on its thread) shows the given time. */
    private static void record(Activity camera, int untilMs) {
        // One tap starts a segment and a second stops it once progress reaches untilMs; the wait
        // allows 10 s beyond the segment's length.
        ProgressBar progress = camera.findViewById(R.id.progressBar);
        camera.findViewById(R.id.iv_camera_capture).performClick();
        assertTrue(AppHost.idleUntil(() -> progress.getProgress() >= untilMs, untilMs + 10000));
        camera.findViewById(R.id.iv_camera_capture).performClick();
        AppHost.idleFor(100);
    }

    /** What ffprobe reads from a media file: the given entries, a line a stream. */
    private static String probe(String path, String entries) throws Exception {
        // csv=p=0 prints just the values, comma-separated, one line per stream or section; only
        // errors reach stderr, which is not read.
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", path).start();
        // Output is read to its end before waitFor, and the trailing newline is trimmed so results
        // compare as plain strings.
        String out = new String(process.getInputStream().readAllBytes()).trim();
        process.waitFor();
        return out;
    }
}
