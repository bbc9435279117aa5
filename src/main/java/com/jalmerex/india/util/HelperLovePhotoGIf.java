package com.jalmerex.india.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalmerex.india.helper.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Captures of the sticker layer for the sticker overlay of a saved video.
 */
public class HelperLovePhotoGIf {

    /**
     * Draws the view, at its laid-out size, into a new transparent bitmap.
     */
    public static Bitmap getScreenshot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap as gif_photo_<index>.png in the app's temporary hidden folder, where every
     * capture of one save lands together, and returns the file's path.
     */
    public static String saveCurrentScreenShot(Context context, Bitmap bitmap, int index) throws IOException {
        File dir = new File(FileUtils.getTempHiddenDirectoryPath(context));
        dir.mkdirs();
        File file = new File(dir, "gif_photo_" + index + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
