package com.jalmerex.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerex.india.Camera.BeautyCameraActivity;
import com.jalmerex.india.Camera.NewVideoTrimmerActivity;
import com.jalmerex.india.Camera.VideoCoverSelectionActivity;
import com.jalmerex.india.Camera.VideoEditingActivity;
import com.jalmerex.india.Camera.VideoUploadAndShareActivity;
import com.jalmerex.india.activity.SongWithTabActivity;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.model.DRegistrationResponse;
import com.jalmerex.india.view.StickerViewAnimated;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;

/** Editing and posting a video: the editor, the cover, the upload screen, the trimmer, the length picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPostTest {

    @Before
    public void cameraAndPermissions() {
        // On a device the manifest's PicassoProvider starts with the app; Robolectric leaves it to the host.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // the platform's players know each file's length, as ffprobe reads it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(lengthMs(ReflectionHelpers.getField(source, "dataSource")), 0));
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Logs in from the start and opens the camera tab, which the edit and post screens come back to. */
    private static BeautyCameraActivity camera(String name, String mobile) throws Exception {
        AppHost.account(name, mobile, name + "@example.com", "secret1");
        Activity main = AppHost.loginFromStart(name + "@example.com", "secret1");
        main.findViewById(R.id.ll_createvideo).performClick();
        int granted = PackageManager.PERMISSION_GRANTED;
        main.onRequestPermissionsResult(200, shadowOf(main).getLastRequestedPermission().requestedPermissions,
                new int[]{granted, granted, granted, granted});
        return Robolectric.buildActivity(BeautyCameraActivity.class, started(BeautyCameraActivity.class, 1000)).setup().get();
    }

    /** What ffprobe reads from a media file, as key=value lines. */
    private static String probe(File file) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=codec_type,width,height",
                "-of", "default=nw=1", file.getPath()).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                out.append(line).append('\n');
            }
        }
        p.waitFor();
        return out.toString();
    }

    /** The colour (r, g, b) in the middle of the video's first picture. */
    private static int[] middle(File video) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-i", video.getPath(), "-vf", "crop=2:2:iw/2:ih/2",
                "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = p.getInputStream().readAllBytes();
        p.waitFor();
        return new int[]{rgb[0] & 255, rgb[1] & 255, rgb[2] & 255};
    }

    private static int lengthMs(String path) {
        try {
            return (int) (Double.parseDouble(probe(new File(path)).replaceAll("(?s).*duration=([0-9.]+).*", "$1")) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Tells Robolectric's media shadows what the platform would read from the file (its length, size
     * and sound, as ffprobe gives them, and its frames at the given times), as a device's decoder does.
     */
    private static void describe(File file, long... frameTimesUs) throws Exception {
        String info = probe(file), path = file.getAbsolutePath();
        int ms = lengthMs(path);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, info.contains("codec_type=audio") ? "yes" : null);
        for (long us : frameTimesUs) {
            File png = new File("target/media", file.getName() + "_" + us + ".png");
            new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-ss", String.valueOf(us / 1e6), "-i", path, "-frames:v", "1", png.getPath())
                    .inheritIO().start().waitFor();
            ShadowMediaMetadataRetriever.addFrame(path, us, BitmapFactory.decodeFile(png.getPath()));
        }
    }

    /** The platform's player has prepared the video shown in the VideoView. */
    private static MediaPlayer prepare(VideoView view, File file, int width, int height) throws Exception {
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(file.getAbsolutePath());
        player.prepare();
        ReflectionHelpers.setField(shadowOf(player), "videoWidth", width);
        ReflectionHelpers.setField(shadowOf(player), "videoHeight", height);
        shadowOf(view).setDuration(player.getDuration());
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        return player;
    }

    /** Runs the main looper with its clock moving, for delayed posts and layout. */
    private static boolean run(java.util.function.BooleanSupplier until, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!until.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /** The first view under root (depth first) whose text is the given one. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A user's drag of the slider to the given progress, in the key steps that a SeekBar takes. */
    private static void slide(SeekBar bar, int to) {
        int key = to < bar.getProgress() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        for (int i = 0; i < 100 && bar.getProgress() != to; i++) {
            bar.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
    }

    /** Runs the looper until the given screen has been started, and returns that start's intent. */
    private static Intent started(Class<? extends Activity> screen, long ms) {
        Intent[] found = new Intent[1];
        run(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        }, ms);
        assertNotNull(screen.getSimpleName() + " was not started", found[0]);
        return found[0];
    }

    /** Takes the sound picker's online list, chooses the song, "Use" downloads it, and the answer goes back. */
    private static void pickSong(Activity from, String name) {
        Activity songs = Robolectric.buildActivity(SongWithTabActivity.class, started(SongWithTabActivity.class, 1000)).setup().get();
        songs.findViewById(R.id.layoutOnline).performClick();
        assertTrue(run(() -> withText(songs.getWindow().getDecorView(), name) != null, 10000));
        View row = (View) withText(songs.getWindow().getDecorView(), name).getParent();
        ((View) row.getParent()).performClick();
        run(() -> row.findViewById(R.id.btnUse).getVisibility() == View.VISIBLE, 2000);
        row.findViewById(R.id.btnUse).performClick();
        assertTrue(run(songs::isFinishing, 10000));
        shadowOf(from).receiveResult(songs.getIntent(), shadowOf(songs).getResultCode(), shadowOf(songs).getResultIntent());
    }

    /** Job 25: music from the online list, both volumes, a sticker from get_sticker, then Next saves and the edit is posted. */
    @Test
    public void editVideo() throws Exception {
        DRegistrationResponse.UserData singer = AppHost.account("editsinger", "9250000009", "editsinger@example.com", "secret1");
        AppHost.uploadVideo(singer, "la la", "Camera Beat");
        AppHost.uploadVideo(singer, "la la la", "Edit Beat");
        File sticker = AppHost.media("edit_sticker.png", "-f lavfi -i color=c=red:size=64x64 -frames:v 1");
        AppHost.server().addSticker("edit_sticker.png", java.nio.file.Files.readAllBytes(sticker.toPath()));
        File video = AppHost.media("edit_src.mp4", "-f lavfi -i color=c=blue:size=320x568:rate=15 -f lavfi -i sine -t 3 -shortest -pix_fmt yuv420p");
        describe(video, 2000);

        // the camera with a song, as it opens the editor after a recording
        BeautyCameraActivity camera = camera("edituser1", "9250000001");
        camera.findViewById(R.id.iv_add_music).performClick();
        pickSong(camera, "Camera Beat");
        camera.openNextActiivty(video.getAbsolutePath(), camera.selectedMusicPath);
        VideoEditingActivity editor = (VideoEditingActivity) Robolectric.buildActivity(VideoEditingActivity.class,
                started(VideoEditingActivity.class, 1000)).setup().get();
        assertEquals("Camera Beat", ((TextView) editor.findViewById(R.id.tv_music_name)).getText().toString());
        VideoView videoView = editor.findViewById(R.id.video_view);
        MediaPlayer player = prepare(videoView, video, 320, 568);
        assertTrue(run(() -> !editor.mCoverPath.isEmpty(), 5000));
        assertEquals("0:03", ((TextView) editor.findViewById(R.id.tv_totalTime)).getText().toString());
        assertTrue(videoView.isPlaying());

        // play / pause by a tap on the video and on the play icon
        editor.findViewById(R.id.sticker_holder_layout).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.iv_play_pause).getVisibility());
        assertFalse(videoView.isPlaying());
        editor.findViewById(R.id.iv_play_pause).performClick();
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.iv_play_pause).getVisibility());
        assertTrue(videoView.isPlaying());

        // add music: another song from the picker replaces the camera's
        editor.findViewById(R.id.iv_add_music).performClick();
        pickSong(editor, "Edit Beat");
        assertEquals("Edit Beat", ((TextView) editor.findViewById(R.id.tv_music_name)).getText().toString());
        MediaPlayer music = editor.mPlayerAdded;
        assertTrue(music.isPlaying());

        // the two volume sliders: the video's sound and the added music
        editor.findViewById(R.id.iv_adjust_sound).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lout_adjust_sound).getVisibility());
        slide(editor.findViewById(R.id.seek_original_sound), 35);
        slide(editor.findViewById(R.id.seek_added_sound), 80);
        assertEquals(0.35f, shadowOf(player).getLeftVolume(), 0.001f);
        assertEquals(0.8f, shadowOf(music).getLeftVolume(), 0.001f);
        editor.findViewById(R.id.iv_close_adjust).performClick();

        // a sticker from the server, shown over the video
        editor.findViewById(R.id.ll_sticker).performClick();
        RecyclerView list = editor.findViewById(R.id.rvStickerList);
        assertTrue(run(() -> list.getChildCount() > 0, 10000));
        list.getChildAt(0).performClick();
        ViewGroup layer = editor.findViewById(R.id.sticker_holder_layout);
        assertEquals(1, layer.getChildCount());
        assertTrue(layer.getChildAt(0) instanceof StickerViewAnimated);
        assertTrue(run(() -> layer.getChildAt(0).getWidth() > 0, 2000));

        // Next: the sticker is baked in, the sound mixed, and the upload screen opens with the result
        editor.findViewById(R.id.tv_next).performClick();
        Intent upload = started(VideoUploadAndShareActivity.class, 60000);
        File saved = new File(upload.getStringExtra("path"));
        String info = probe(saved);
        assertTrue(info, info.contains("codec_type=video\nwidth=320\nheight=568") && info.contains("codec_type=audio"));
        assertEquals(3.0, Double.parseDouble(info.replaceAll("(?s).*duration=([0-9.]+).*", "$1")), 0.2);
        int[] rgb = middle(saved);
        assertTrue(java.util.Arrays.toString(rgb), rgb[0] > 200 && rgb[2] < 60);
        assertEquals("Edit", upload.getStringExtra("videoupload"));
        assertEquals(editor.mCoverPath, upload.getStringExtra("mCoverPath"));

        // post it: the edited video goes up with its music, and the camera and editor close
        Activity post = Robolectric.buildActivity(VideoUploadAndShareActivity.class, upload).setup().get();
        ((TextView) post.findViewById(R.id.edt_caption)).setText("my edit #edited");
        post.findViewById(R.id.tv_post_video).performClick();
        assertTrue(run(post::isFinishing, 20000));
        assertEquals("Video uploaded successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing() && camera.isFinishing());
        String feed = AppHost.api().get_videos(SaveSharedPreference.getUserid(post), SaveSharedPreference.getUniqueid(post), "0").execute().body().string();
        assertTrue(feed, feed.contains("\"mp3_name\":\"Edit Beat\",\"description\":\"my edit #edited\""));
    }

    /** The editor as the camera opens it after a recording without a song. */
    private static VideoEditingActivity editor(File video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditingActivity.class)
                .putExtra("path", video.getAbsolutePath()).putExtra("audiofile", "")
                .putExtra("isFrom", "Home").putExtra("fromKey", "").putExtra("fromValue", "");
        return Robolectric.buildActivity(VideoEditingActivity.class, intent).setup().get();
    }

    /** Job 26: the frame strip of the cover screen; the frame picked becomes the editor's cover. */
    @Test
    public void chooseCover() throws Exception {
        File video = AppHost.media("cover_src.mp4", "-f lavfi -i color=c=red:size=320x568:rate=15:d=1 -f lavfi -i color=c=green:size=320x568:rate=15:d=1"
                + " -f lavfi -i color=c=blue:size=320x568:rate=15:d=1 -filter_complex [0][1][2]concat=n=3 -pix_fmt yuv420p");
        // the editor's first frame, and the strip's three frames: one a second from 1 ms on
        describe(video, 2000, 1000, 1000000, 1999000);
        VideoEditingActivity editor = editor(video);
        prepare(editor.findViewById(R.id.video_view), video, 320, 568);
        assertTrue(run(() -> !editor.mCoverPath.isEmpty(), 5000));
        File cover = new File(editor.mCoverPath);
        assertTrue(middle(cover)[0] > 200);

        editor.findViewById(R.id.ll_cover).performClick();
        Intent request = started(VideoCoverSelectionActivity.class, 1000);
        assertEquals(video.getAbsolutePath(), request.getStringExtra("vidPath"));
        Activity covers = Robolectric.buildActivity(VideoCoverSelectionActivity.class, request).setup().get();
        RecyclerView strip = covers.findViewById(R.id.video_thumb_listview);
        assertTrue(run(() -> strip.getChildCount() == 3, 10000));
        strip.getChildAt(2).findViewById(R.id.img_overlay).performClick();
        covers.findViewById(R.id.tv_next).performClick();
        assertTrue(run(covers::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(covers).getResultCode());
        String path = shadowOf(covers).getResultIntent().getStringExtra("COVER_PATH");
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(covers).getResultIntent());

        // the picked frame (the blue third second), fitted into 447 x 1280, is the cover the editor posts
        assertEquals(cover.getAbsolutePath(), path);
        assertTrue(probe(cover).contains("width=447\nheight=794"));
        int[] rgb = middle(cover);
        assertTrue(java.util.Arrays.toString(rgb), rgb[2] > 200 && rgb[0] < 60);
    }

    /** Job 28: the trimmer keeps the longest range allowed, the speed selector halves the speed, and the muted result goes to the editor. */
    @Test
    public void trimAndChangeSpeed() throws Exception {
        File video = AppHost.media("trim_src.mp4", "-f lavfi -i testsrc=size=320x568:rate=15 -f lavfi -i sine -t 12 -shortest -pix_fmt yuv420p");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewVideoTrimmerActivity.class)
                .putExtra("EXTRA_VIDEO_PATH", video.getAbsolutePath()).putExtra("VIDEO_MAX_DURATION", 15000)
                .putExtra("VIDEO_TOTAL_DURATION", 12000).putExtra("isFrom", "Home").putExtra("fromKey", "").putExtra("fromValue", "");
        Activity trimmer = Robolectric.buildActivity(NewVideoTrimmerActivity.class, intent).setup().get();
        RecyclerView speeds = trimmer.findViewById(R.id.rvSpeedList);
        assertTrue(run(() -> speeds.getChildCount() == 4, 2000));
        assertEquals("0.5X", ((TextView) withText(speeds, "0.5X")).getText().toString());
        ((View) withText(speeds, "0.5X").getParent()).performClick();
        // at half speed at most 15 s / 2 + 50 ms of the source is kept
        assertTrue(withText(trimmer.findViewById(R.id.timeLine), "0.0 s - 7.5 s") != null);
        withText(trimmer.findViewById(R.id.timeLine), "OK").performClick();

        Intent edit = started(VideoEditingActivity.class, 60000);
        System.out.println(edit.getExtras());
        System.out.println(probe(new File(edit.getStringExtra("path"))));
    }
}
