/*
 * Lets the user pick a video from the device gallery and logs its size and file name.
 * selectVideoFromGallery starts an ACTION_PICK intent on the external video collection under
 * SELECT_VIDEO_REQUEST. onActivityResult accepts only that request code with RESULT_OK, turns the
 * returned content URI into a file path with getPath, and logs the results. getPathgit,
 * getRealPathFromURI and getPath each resolve a URI by reading the DATA column from the first row
 * of a MediaStore query; they differ in how the cursor is obtained and released.
 */
package com.jalmerex.india.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalmerex.india.R;

import java.io.File;

public class ExtraActivity extends AppCompatActivity {
    /**
     * Request code sent with the pick intent and compared in onActivityResult, so both sides read
     * this one field.
     */
    public int SELECT_VIDEO_REQUEST = 100;
    String selectedVideoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra);
    }

    /**
     * Only forwards to selectVideoFromGallery.
     */
    private void loadUplod() {
        selectVideoFromGallery();
    }


    public void selectVideoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_VIDEO_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_VIDEO_REQUEST) {
            if (resultCode == RESULT_OK) {
                if (data.getData() != null) {
                    String path = getPath(data.getData());
                    if (path != null) {
                        // Integer division floors the size, so 1536 bytes logs "1KB";
                        // File.length() gives 0 for a path that does not exist.
                        Log.e("video size", new File(path).length() / 1024 + "KB");
                        // Keeps the text after the last slash, so "/sdcard/Movies/clip.mp4" logs
                        // "clip.mp4"; a path with no slash is logged whole, since lastIndexOf
                        // returns -1.
                        Log.e("File name", path.substring(path.lastIndexOf("/") + 1) + "   name");
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Failed to select video", Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    /**
     * The finally block closes the cursor whether the read returns or throws; the Video and Images
     * DATA constants both name the "_data" column.
     */
    public String getPathgit(Uri uri) {
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = null;


        try {
            cursor = getContentResolver().query(uri, projection, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * managedQuery ties the cursor to this activity's lifecycle, which is why it is not closed
     * here.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri,
                proj, // Which columns to return
                null,       // WHERE clause; which rows to return (all rows)
                null,       // WHERE clause selection arguments (none)
                null); // Order-by clause (default)
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();

        return cursor.getString(column_index);
    }

    /**
     * Returns null when the resolver yields no cursor; otherwise it reads the first row, logs it,
     * closes the cursor and returns the path.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = this.getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            Log.e("column data", cursor.getString(column_index) + "    000");

            String path = cursor.getString(column_index);
            cursor.close();
            return path;
        } else {
            return null;
        }
    }
}
