package com.jalmerex.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerex.india.Camera.BeautyCameraActivity;
import com.jalmerex.india.Camera.NewVideoTrimmerActivity;
import com.jalmerex.india.Camera.TimeSelectorActivity;
import com.jalmerex.india.Camera.VideoCoverSelectionActivity;
import com.jalmerex.india.Camera.VideoEditingActivity;
import com.jalmerex.india.Camera.VideoUploadAndShareActivity;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.activity.SongWithTabActivity;
import com.jalmerex.india.helper.FileUtils;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.model.DRegistrationResponse;
import com.jalmerex.india.model.SongData;
import com.jalmerex.india.util.NavitageUtil;
import com.jalmerex.india.view.StickerViewAnimated;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Editing and posting a video: the editor, the cover, the upload screen, the trimmer, the length picker. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditPostTest.FileImageDecoder.class)
public class EditPostTest {

    /**
     * Robolectric's legacy graphics decode a file through ImageDecoder's SDK 30 native call only; on SDK 35
     * ImageView.setImageURI (the upload screen's cover) takes the newer call, which then gives no decoder:
     * the file is read as a stream instead, as legacy graphics do for streams.
     */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) throws IOException {
            return nCreate(new FileInputStream(fd), new byte[16384], preferAnimation, src);
        }
    }

    @Before
    public void cameraAndPermissions() {
        // the platform's players know each file's length, as ffprobe reads it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(lengthMs(ReflectionHelpers.getField(source, "dataSource")), 0));
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Logs in and opens the camera tab, which the edit and post screens come back to. */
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

    /** The loudest sample of the file's sound in dB, as ffmpeg's volumedetect reads it. */
    private static double maxVolumeDb(File file) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-i", file.getPath(), "-af", "volumedetect", "-vn", "-f", "null", "-").redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return Double.parseDouble(out.replaceAll("(?s).*max_volume: (-?[0-9.]+) dB.*", "$1"));
    }

    /** The colour (r, g, b) in the middle of the video's first picture. */
    private static int[] middle(File video) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-i", video.getPath(), "-vf", "crop=2:2:iw/2:ih/2",
                "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = p.getInputStream().readAllBytes();
        p.waitFor();
        return new int[]{rgb[0] & 255, rgb[1] & 255, rgb[2] & 255};
    }

    /** The length in ms that ffprobe reads, 0 for what it can't read. */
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
    private static boolean run(BooleanSupplier until, long ms) {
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

    /** A user's drag of the slider's thumb to the given progress. */
    private static void slide(SeekBar bar, int to) {
        assertTrue(run(() -> bar.getWidth() > 0, 2000));
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (float) to / bar.getMax();
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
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
        ((View) withText(songs.getWindow().getDecorView(), name).getParent().getParent()).performClick();
        View[] use = new View[1];
        assertTrue(run(() -> (use[0] = ((View) withText(songs.getWindow().getDecorView(), name).getParent())
                .findViewById(R.id.btnUse)).getVisibility() == View.VISIBLE, 2000));
        use[0].performClick();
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
        AppHost.server().addSticker("edit_sticker.png", Files.readAllBytes(sticker.toPath()));
        // a recording with the microphone's silent stereo track, as the camera writes one
        File video = AppHost.media("edit_silent_src.mp4", "-f lavfi -i color=c=blue:size=320x568:rate=15 -f lavfi -i anullsrc=channel_layout=stereo -t 3 -shortest -pix_fmt yuv420p");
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

        // an earlier session's final video is still there, and the save writes over it
        File earlier = new File(FileUtils.getFinalVideoSavePath(editor));
        Files.createDirectories(earlier.getParentFile().toPath());
        Files.write(earlier.toPath(), new byte[]{1, 2, 3});

        // Next: the sticker layer's six captures are laid over the video by ffmpeg, the sound mixed, and the upload screen opens with the result
        editor.findViewById(R.id.tv_next).performClick();
        Intent upload = started(VideoUploadAndShareActivity.class, 60000);
        for (int i = 0; i < 6; i++) {
            String capture = probe(new File(FileUtils.getTempHiddenDirectoryPath(editor), "gif_photo_" + i + ".png"));
            assertTrue(capture, capture.contains("width=" + layer.getWidth() + "\nheight=" + layer.getHeight()));
        }
        String overlaid = probe(new File(FileUtils.getStickerVideoPath(editor)));
        assertTrue(overlaid, overlaid.contains("codec_type=video\nwidth=320\nheight=568"));
        assertEquals(3.0, Double.parseDouble(overlaid.replaceAll("(?s).*duration=([0-9.]+).*", "$1")), 0.2);
        File saved = new File(upload.getStringExtra("path"));
        String info = probe(saved);
        assertTrue(info, info.contains("codec_type=video\nwidth=320\nheight=568") && info.contains("codec_type=audio"));
        assertEquals(3.0, Double.parseDouble(info.replaceAll("(?s).*duration=([0-9.]+).*", "$1")), 0.2);
        assertTrue("the chosen song is heard", maxVolumeDb(saved) > -40);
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

    /** The editor's sliders reach the saved video: a song turned down to nothing is not heard in it. */
    @Test
    public void theAddedSoundsSliderSetsTheSavedSound() throws Exception {
        AppHost.uploadVideo(AppHost.account("mutesinger", "9250000019", "mutesinger@example.com", "secret1"), "hum", "Muted Beat");
        File video = AppHost.media("edit_silent_src.mp4", "-f lavfi -i color=c=blue:size=320x568:rate=15 -f lavfi -i anullsrc=channel_layout=stereo -t 3 -shortest -pix_fmt yuv420p");
        describe(video, 2000);
        camera("muteuser1", "9250000011");
        VideoEditingActivity editor = editor(video);
        prepare(editor.findViewById(R.id.video_view), video, 320, 568);
        assertTrue(run(() -> !editor.mCoverPath.isEmpty(), 5000));
        editor.findViewById(R.id.iv_add_music).performClick();
        pickSong(editor, "Muted Beat");
        editor.findViewById(R.id.iv_adjust_sound).performClick();
        slide(editor.findViewById(R.id.seek_added_sound), 0);
        editor.findViewById(R.id.tv_next).performClick();
        File saved = new File(started(VideoUploadAndShareActivity.class, 60000).getStringExtra("path"));
        assertTrue("the muted song is not heard", maxVolumeDb(saved) < -60);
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
        assertTrue(probe(cover).contains("width=447\nheight=793"));
        int[] rgb = middle(cover);
        assertTrue(Arrays.toString(rgb), rgb[2] > 200 && rgb[0] < 60);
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
        ((View) withText(speeds, "0.5X").getParent()).performClick();
        // at half speed at most 15 s / 2 + 50 ms of the source is kept
        assertNotNull(withText(trimmer.findViewById(R.id.timeLine), "0.0 s - 7.6 s"));
        withText(trimmer.findViewById(R.id.timeLine), "OK").performClick();

        Intent edit = started(VideoEditingActivity.class, 60000);
        assertEquals("", edit.getStringExtra("audiofile"));
        String info = probe(new File(edit.getStringExtra("path")));
        assertTrue(info, info.contains("codec_type=video") && !info.contains("codec_type=audio"));
        assertEquals(15.1, Double.parseDouble(info.replaceAll("(?s).*duration=([0-9.]+).*", "$1")), 0.2);
    }

    /** Job 27: a gallery video posted from a hashtag's camera: caption, hashtag button, length warning, save, share, post. */
    @Test
    public void postVideo() throws Exception {
        AppHost.account("postuser1", "9250000002", "postuser1@example.com", "secret1");
        Activity main = AppHost.loginFromStart("postuser1@example.com", "secret1");
        NavitageUtil.openCameraByHashTag(main, "dance");
        BeautyCameraActivity camera = Robolectric.buildActivity(BeautyCameraActivity.class, started(BeautyCameraActivity.class, 1000)).setup().get();
        File video = AppHost.media("post_src.mp4", "-f lavfi -i testsrc=size=320x568:rate=15 -f lavfi -i sine -t 2 -shortest -pix_fmt yuv420p");
        File thumb = AppHost.media("post_thumb.png", "-f lavfi -i testsrc=size=320x568 -frames:v 1");
        camera.OpenVideoUploadAndShareActivity1(video.getAbsolutePath(), "post_src.mp4", thumb.getAbsolutePath());
        Activity post = Robolectric.buildActivity(VideoUploadAndShareActivity.class, started(VideoUploadAndShareActivity.class, 1000)).setup().get();

        // the caption starts with the hashtag the camera came from; the hashtag button adds a "#"
        TextView caption = post.findViewById(R.id.edt_caption);
        assertEquals("#dance", caption.getText().toString());
        post.findViewById(R.id.tv_hashtag).performClick();
        assertEquals("#dance#", caption.getText().toString());
        assertEquals(View.VISIBLE, post.findViewById(R.id.lout_hashtaglist).getVisibility());
        caption.setText("#dance#" + "a".repeat(93));
        assertEquals("A caption can have at most 100 characters.", ShadowToast.getTextOfLatestToast());
        caption.setText("#dance my first post");

        // save to the device, and the share targets
        post.findViewById(R.id.iv_download).performClick();
        assertTrue(run(() -> "Video saved.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        File[] savedCopies = new File(FileUtils.getDownloadVideoSavePath(post, false, false)).listFiles();
        assertEquals(1, savedCopies.length);
        assertEquals(video.length(), savedCopies[0].length());
        post.findViewById(R.id.iv_share_wapp).performClick();
        Intent share = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(video.getAbsolutePath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        post.findViewById(R.id.iv_share_other).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(post).getNextStartedActivity().getAction());

        // post: a gallery video goes up without a sound part, and the camera closes
        post.findViewById(R.id.tv_post_video).performClick();
        assertTrue(run(post::isFinishing, 20000));
        assertEquals("Video uploaded successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
        String userId = SaveSharedPreference.getUserid(post), uniqueId = SaveSharedPreference.getUniqueid(post);
        String feed = AppHost.api().get_videos(userId, uniqueId, "0").execute().body().string();
        assertTrue(feed, feed.contains("\"mp3_name\":\"post_src.mp4\",\"description\":\"#dance my first post\""));
        String own = AppHost.api().get_own_videos(userId, uniqueId, "0").execute().body().string();
        assertTrue(own, own.contains("\"description\":\"#dance my first post\""));
    }

    /** Job 29: the recording length picker, its answer read by the camera (request code 106). */
    @Test
    public void chooseRecordingLength() throws Exception {
        BeautyCameraActivity camera = camera("timeuser1", "9250000003");
        // nothing in the code starts the picker: the camera's request, with the code its answer is read under
        Intent request = new Intent(camera, TimeSelectorActivity.class);
        camera.startActivityForResult(request, 106);
        Activity length = Robolectric.buildActivity(TimeSelectorActivity.class, started(TimeSelectorActivity.class, 1000)).setup().get();
        TextView shown = length.findViewById(R.id.textSelected);
        assertEquals("60s", shown.getText().toString());
        assertEquals("60s", ((TextView) length.findViewById(R.id.textMax)).getText().toString());
        SeekBar bar = length.findViewById(R.id.seekbar);
        slide(bar, 2);
        assertEquals("5s", shown.getText().toString());
        assertEquals(5, ((SeekBar) length.findViewById(R.id.seekbar_bg)).getProgress());
        slide(bar, 15);
        assertEquals("15s", shown.getText().toString());
        length.findViewById(R.id.tv_done).performClick();
        assertTrue(length.isFinishing());
        assertEquals(15, shadowOf(length).getResultIntent().getIntExtra("INTENT_SECOND", 0));
        shadowOf(camera).receiveResult(request, shadowOf(length).getResultCode(), shadowOf(length).getResultIntent());
        run(() -> false, 200);
        assertEquals(15000, ((ProgressBar) camera.findViewById(R.id.progressBar)).getMax());
    }

    /** The editor's Next needs a song: a video with its own sound gets a toast, a silent one an alert; nothing is saved. */
    @Test
    public void editorNextNeedsASong() throws Exception {
        File sounding = AppHost.media("rule_sound.mp4", "-f lavfi -i color=c=blue:size=320x568:rate=15 -f lavfi -i sine -t 1 -shortest -pix_fmt yuv420p");
        File silent = AppHost.media("rule_silent.mp4", "-f lavfi -i color=c=blue:size=320x568:rate=15 -t 1 -pix_fmt yuv420p");
        describe(sounding, 2000);
        describe(silent, 2000);
        VideoEditingActivity editor = editor(sounding);
        editor.findViewById(R.id.tv_next).performClick();
        assertEquals("Plz select song..", ShadowToast.getTextOfLatestToast());
        VideoEditingActivity quiet = editor(silent);
        quiet.findViewById(R.id.tv_next).performClick();
        TextView alert = ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg);
        assertEquals("This video has no sound. Please add a song.", alert.getText().toString());
        run(() -> false, 500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(editor.isClickOnNext || quiet.isClickOnNext);
    }

    /** The upload screen: a tag that has its "#" keeps one, Back closes the hashtag list first, and a post the server refuses keeps the screen. */
    @Test
    public void uploadScreenRules() throws Exception {
        AppHost.server();
        File video = AppHost.media("post_src.mp4", "-f lavfi -i testsrc=size=320x568:rate=15 -f lavfi -i sine -t 2 -shortest -pix_fmt yuv420p");
        File thumb = AppHost.media("post_thumb.png", "-f lavfi -i testsrc=size=320x568 -frames:v 1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoUploadAndShareActivity.class)
                .putExtra("path", video.getAbsolutePath()).putExtra("mCoverPath", thumb.getAbsolutePath())
                .putExtra("audioPath", "inbuilt audio").putExtra("isFrom", "hashtag").putExtra("fromKey", "")
                .putExtra("fromValue", "#dance").putExtra("videoupload", "Direct");
        GlobalData.mSongData = new SongData();
        GlobalData.mSongData.setSongTitle("post_src.mp4");
        Activity post = Robolectric.buildActivity(VideoUploadAndShareActivity.class, intent).setup().get();
        assertEquals("#dance", ((TextView) post.findViewById(R.id.edt_caption)).getText().toString());

        post.findViewById(R.id.tv_hashtag).performClick();
        post.onBackPressed();
        assertEquals(View.GONE, post.findViewById(R.id.lout_hashtaglist).getVisibility());
        assertFalse(post.isFinishing());

        // nobody is logged in: the server refuses the post, and the screen stays with the loader gone
        post.findViewById(R.id.tv_post_video).performClick();
        run(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(post.isFinishing());

        post.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Exit? This video will not be posted.", ((TextView) confirm.findViewById(R.id.tv_msg)).getText().toString());
        confirm.findViewById(R.id.tv_positive).performClick();
        assertTrue(post.isFinishing());
    }

    /** The speeds offered follow the source's length, and leaving the length picker with Cancel gives no answer. */
    @Test
    public void trimmerSpeedsAndLengthCancel() throws Exception {
        File video = AppHost.media("trim_src.mp4", "-f lavfi -i testsrc=size=320x568:rate=15 -f lavfi -i sine -t 12 -shortest -pix_fmt yuv420p");
        String[] expected = {"0.1X 0.5X 1.0X ", "0.1X 0.5X 1.0X 2.0X 3.0 X "};
        int[] lengths = {9000, 16000};
        for (int i = 0; i < 2; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewVideoTrimmerActivity.class)
                    .putExtra("EXTRA_VIDEO_PATH", video.getAbsolutePath()).putExtra("VIDEO_MAX_DURATION", 60000)
                    .putExtra("VIDEO_TOTAL_DURATION", lengths[i]).putExtra("isFrom", "Home").putExtra("fromKey", "").putExtra("fromValue", "");
            RecyclerView speeds = Robolectric.buildActivity(NewVideoTrimmerActivity.class, intent).setup().get().findViewById(R.id.rvSpeedList);
            run(() -> speeds.getChildCount() > 0, 2000);
            StringBuilder shown = new StringBuilder();
            for (int c = 0; c < speeds.getChildCount(); c++) {
                shown.append(((TextView) speeds.getChildAt(c).findViewById(R.id.tv_speed_text)).getText()).append(' ');
            }
            assertEquals(expected[i], shown.toString());
        }

        Activity length = Robolectric.buildActivity(TimeSelectorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TimeSelectorActivity.class).putExtra("selectedSecond", 30)).setup().get();
        assertEquals("30s", ((TextView) length.findViewById(R.id.textSelected)).getText().toString());
        length.findViewById(R.id.tv_cancel).performClick();
        assertTrue(length.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(length).getResultCode());
    }
}
