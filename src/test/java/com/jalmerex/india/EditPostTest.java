package com.jalmerex.india;

import static org.junit.Assert.assertEquals;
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
import android.widget.VideoView;

import com.jalmerex.india.Camera.BeautyCameraActivity;
import com.jalmerex.india.Camera.VideoEditingActivity;
import com.jalmerex.india.helper.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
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
        return (BeautyCameraActivity) AppHost.next(main);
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

    /**
     * Tells Robolectric's media shadows what the platform would read from the file (its length, size
     * and sound, as ffprobe gives them, and its frames at the given times), as a device's decoder does.
     */
    private static void describe(File file, long... frameTimesUs) throws Exception {
        String info = probe(file), path = file.getAbsolutePath();
        long ms = (long) (Double.parseDouble(info.replaceAll("(?s).*duration=([0-9.]+).*", "$1")) * 1000);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, info.contains("codec_type=audio") ? "yes" : null);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) ms, 0));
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

    @Test
    public void editVideo() throws Exception {
        File video = AppHost.media("edit_src.mp4", "-f lavfi -i color=c=blue:size=320x568:rate=15 -f lavfi -i sine -t 3 -shortest -pix_fmt yuv420p");
        describe(video, 2000);
        BeautyCameraActivity camera = camera("edituser1", "9250000001");
        camera.openNextActiivty(video.getAbsolutePath(), "");
        VideoEditingActivity editor = (VideoEditingActivity) AppHost.next(camera);
        MediaPlayer player = prepare(editor.findViewById(R.id.video_view), video, 320, 568);
        run(() -> !editor.mCoverPath.isEmpty(), 5000);
        System.out.println(AppHost.tree(editor.getWindow().getDecorView()));
        System.out.println("cover " + editor.mCoverPath);
    }
}
