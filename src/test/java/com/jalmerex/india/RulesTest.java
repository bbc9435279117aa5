/*
 * Checks the plain rules of FileUtils and TinyDB on Robolectric's application context: number and
 * time formatting, extension parsing, where recordings are placed and how folders are deleted, and
 * how TinyDB answers missing keys and stores string lists.
 */
package com.jalmerex.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalmerex.india.helper.FileUtils;
import com.jalmerex.india.helper.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The rules that the jobs rest on in the app's helpers. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fileUtilsFormatsAndPaths() throws Exception {
        // Only checks that the formatted text parses back to the same number, so it must contain
        // no separators.
        assertEquals(1234567, Integer.parseInt(FileUtils.ApplyFormat(1234567)));
        assertEquals("0:00", FileUtils.makeShortTimeString(context, 0));
        // 65 seconds is 1 minute 5, with the seconds padded to two digits.
        assertEquals("1:05", FileUtils.makeShortTimeString(context, 65));
        // 3725 seconds is 1 h 2 min 5 s, and the hour part appears only when it is non-zero.
        assertEquals("1:02:05", FileUtils.makeShortTimeString(context, 3725));
        // The extension keeps its dot and its case, and a dot in a folder name does not count.
        assertEquals(".MP3", FileUtils.getExtensionFromPath("/a/b.MP3"));
        assertEquals("", FileUtils.getExtensionFromPath("/a.b/c"));
        assertTrue(FileUtils.isImageFile("/a/b.JPG"));
        assertFalse(FileUtils.isImageFile("/a/b.mp4"));
        // The merged recording lies outside the segment folder, which is cleared after the merge.
        File segment = new File(FileUtils.getCameraRecordFilePath(context, 2));
        // Segment 2 goes in the segment folder, while the merged file goes in the hidden temp
        // folder.
        File merged = new File(FileUtils.getCameraRecordFilePath(context, true));
        assertEquals(FileUtils.getCameraSegmentFolder(context), segment.getParent());
        assertEquals(FileUtils.getTempHiddenDirectoryPath(context), merged.getParent());
        new File(segment.getParent(), "sub").mkdirs();
        assertTrue(new File(segment.getParent(), "sub/a.mp4").createNewFile());
        // Deletion removes the folder together with its nested contents.
        FileUtils.deleteFile(segment.getParentFile());
        assertFalse(segment.getParentFile().exists());
        // Asking for the segment folder again must still give an existing directory.
        assertTrue(new File(FileUtils.getCameraSegmentFolder(context)).isDirectory());
    }

    @Test
    public void tinyDbListsAndMissingKeys() {
        TinyDB db = new TinyDB(context);
        // Missing keys give an empty string and an empty list, not null.
        assertEquals("", db.getString("nothing"));
        assertEquals(0, db.getListString("nothing").size());
        // An item containing a comma and an empty item must survive the round trip in order.
        ArrayList<String> history = new ArrayList<>(Arrays.asList("b, c", "a", ""));
        db.putListString("mHistoryList", history);
        // A new TinyDB instance reads back the same stored list.
        assertEquals(history, new TinyDB(context).getListString("mHistoryList"));
    }
}
