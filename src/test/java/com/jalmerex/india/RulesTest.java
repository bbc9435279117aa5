package com.jalmerex.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.jalmerex.india.Swipe.ActivitySwipeDetector;
import com.jalmerex.india.Swipe.SwipeInterface;
import com.jalmerex.india.helper.FileUtils;
import com.jalmerex.india.helper.TinyDB;
import com.jalmerex.india.model.VideoEditInfo;
import com.jalmerex.india.trimvideo.ExtractFrameWorkThread;
import com.jalmerex.india.util.HelperLovePhotoGIf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules that the jobs rest on in the app's helpers. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fileUtilsFormatsAndPaths() throws Exception {
        assertEquals(1234567, Integer.parseInt(FileUtils.ApplyFormat(1234567)));
        assertEquals("0:00", FileUtils.makeShortTimeString(context, 0));
        assertEquals("1:05", FileUtils.makeShortTimeString(context, 65));
        assertEquals("1:02:05", FileUtils.makeShortTimeString(context, 3725));
        assertEquals(".MP3", FileUtils.getExtensionFromPath("/a/b.MP3"));
        assertEquals("", FileUtils.getExtensionFromPath("/a.b/c"));
        assertTrue(FileUtils.isImageFile("/a/b.JPG"));
        assertFalse(FileUtils.isImageFile("/a/b.mp4"));
        // The merged recording lies outside the segment folder, which is cleared after the merge.
        File segment = new File(FileUtils.getCameraRecordFilePath(context, 2));
        File merged = new File(FileUtils.getCameraRecordFilePath(context, true));
        assertEquals(FileUtils.getCameraSegmentFolder(context), segment.getParent());
        assertEquals(FileUtils.getTempHiddenDirectoryPath(context), merged.getParent());
        new File(segment.getParent(), "sub").mkdirs();
        assertTrue(new File(segment.getParent(), "sub/a.mp4").createNewFile());
        FileUtils.deleteFile(segment.getParentFile());
        assertFalse(segment.getParentFile().exists());
        assertTrue(new File(FileUtils.getCameraSegmentFolder(context)).isDirectory());
    }

    @Test
    public void tinyDbListsAndMissingKeys() {
        TinyDB db = new TinyDB(context);
        assertEquals("", db.getString("nothing"));
        assertEquals(0, db.getListString("nothing").size());
        ArrayList<String> history = new ArrayList<>(Arrays.asList("b, c", "a", ""));
        db.putListString("mHistoryList", history);
        assertEquals(history, new TinyDB(context).getListString("mHistoryList"));
    }

    @Test
    public void swipeDetectorCallsTheSwipedDirection() {
        List<String> calls = new ArrayList<>();
        View view = new View(context);
        ActivitySwipeDetector detector = new ActivitySwipeDetector(context, new SwipeInterface() {
            @Override
            public void onLeftToRight(View v) {
                calls.add("right");
            }

            @Override
            public void onRightToLeft(View v) {
                calls.add("left");
            }
        });
        float[][] moves = {{300, 100, 0, 120}, {0, 100, 300, 80}, {0, 100, 50, 100}, {0, 0, 150, 400}};
        for (float[] m : moves) {
            detector.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, m[0], m[1], 0));
            detector.onTouch(view, MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, m[2], m[3], 0));
        }
        assertEquals(Arrays.asList("left", "right"), calls);
    }

    @Test
    public void frameExtractionSavesFramesAndPostsThemAsWhatZero() throws Exception {
        String video = "/sdcard/clip.mp4";
        ShadowMediaMetadataRetriever.addFrame(video, 0, Bitmap.createBitmap(320, 568, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addFrame(video, 1_000_000, Bitmap.createBitmap(320, 568, Bitmap.Config.ARGB_8888));
        List<Message> posted = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                posted.add(Message.obtain(msg));
            }
        };
        String out = FileUtils.getSaveEditThumbnailDir(context);
        ExtractFrameWorkThread thread = new ExtractFrameWorkThread(100, 100, handler, video, out, 0, 3000, 3);
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        // 0, 1000 and 2000 ms are asked for; the retriever has no frame at 2000, which is skipped.
        assertEquals(2, posted.size());
        for (int i = 0; i < 2; i++) {
            VideoEditInfo info = (VideoEditInfo) posted.get(i).obj;
            assertEquals(0, posted.get(i).what);
            assertEquals(i * 1000L, info.time);
            assertEquals(out, new File(info.path).getParent());
            assertEquals(100, BitmapFactory.decodeFile(info.path).getWidth());
        }
    }

    @Test
    public void screenshotIsSavedAsGifPhotoOfItsIndex() throws Exception {
        View layer = new View(context);
        layer.layout(0, 0, 40, 30);
        Bitmap shot = HelperLovePhotoGIf.getScreenshot(layer);
        String path = HelperLovePhotoGIf.saveCurrentScreenShot(context, shot, 3);
        assertEquals(new File(FileUtils.getTempHiddenDirectoryPath(context), "gif_photo_3.png").getPath(), path);
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(40, saved.getWidth());
        assertEquals(30, saved.getHeight());
    }
}
