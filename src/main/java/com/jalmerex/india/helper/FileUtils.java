package com.jalmerex.india.helper;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.jalmerex.india.R;

import java.io.File;
import java.util.Locale;

/**
 * The app's folders and files, and the count and time texts.
 * Working files live in the app's hidden folder (its external files dir): temp/ holds the files of
 * the video being made and is deleted after an upload; segments/ holds the camera segments; the
 * downloaded effects and stickers keep their own folders. Folder getters create the folder.
 * Saved and shared videos go to the public folder <external storage>/<app_name>, where the feed
 * downloads.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Plain digits: the feed parses the text back with Integer.parseInt.
     */
    public static String ApplyFormat(long count) {
        return String.valueOf(count);
    }

    public static String GetVideoName(Context context, String uniqueId) {
        return uniqueId + ".mp4";
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Length of an audio or video file in ms, 0 when it can't be read.
     */
    public static long getDurationFromFilePath(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * "m:ss", or "h:mm:ss" from an hour on.
     */
    public static String makeShortTimeString(Context context, long secs) {
        long hours = secs / 3600;
        long mins = secs % 3600 / 60;
        long rest = secs % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, mins, rest);
        }
        return String.format(Locale.US, "%d:%02d", mins, rest);
    }

    /**
     * The extension with its dot ("/a/b.mp3" gives ".mp3"), or "" when there is none.
     */
    public static String getExtensionFromPath(String path) {
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(dot) : "";
    }

    public static boolean isImageFile(String path) {
        String ext = getExtensionFromPath(path).toLowerCase(Locale.US);
        return ext.equals(".png") || ext.equals(".jpg") || ext.equals(".jpeg") || ext.equals(".webp");
    }

    private static String folder(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getAppHidenDir(Context context) {
        return folder(context.getExternalFilesDir(null));
    }

    public static String getTempHiddenDirectoryPath(Context context) {
        return folder(new File(getAppHidenDir(context), "temp"));
    }

    public static String getCameraSegmentFolder(Context context) {
        return folder(new File(getAppHidenDir(context), "segments"));
    }

    public static String getCameraRecordFilePath(Context context, int segment) {
        return getCameraSegmentFolder(context) + "/segment_" + segment + ".mp4";
    }

    /**
     * merged: the recording merged from the segments, kept out of the segment folder, which is
     * cleared after the merge.
     */
    public static String getCameraRecordFilePath(Context context, boolean merged) {
        return (merged ? getTempHiddenDirectoryPath(context) : getCameraSegmentFolder(context)) + "/record.mp4";
    }

    public static String getCroppedVideoPath(Context context) {
        return getTempHiddenDirectoryPath(context) + "/cropped.mp4";
    }

    public static String getMutedvideoPath(Context context) {
        return getTempHiddenDirectoryPath(context) + "/muted.mp4";
    }

    public static String getExtractedAudioPath(Context context) {
        return getTempHiddenDirectoryPath(context) + "/extracted_audio.mp3";
    }

    public static String getManagedSpeedVideoPath(Context context) {
        return getTempHiddenDirectoryPath(context) + "/speed.mp4";
    }

    public static String getStickerVideoPath(Context context) {
        return getTempHiddenDirectoryPath(context) + "/sticker.mp4";
    }

    public static String getFinalVideoSavePath(Context context) {
        return getTempHiddenDirectoryPath(context) + "/final.mp4";
    }

    public static String getVideoCoverPath(Context context) {
        return getTempHiddenDirectoryPath(context) + "/cover.jpg";
    }

    public static String getSaveEditThumbnailDir(Context context) {
        return folder(new File(getAppHidenDir(context), "thumbnails"));
    }

    public static String getTrimmedVideoDir(Context context) {
        return folder(new File(getAppHidenDir(context), "trimmed"));
    }

    public static String getDownloadZipPath(Context context) {
        return folder(new File(getAppHidenDir(context), "zip"));
    }

    public static String getColorEffectDirPath(Context context) {
        return folder(new File(getAppHidenDir(context), "color_effects"));
    }

    public static String getMagicEffectRootDir(Context context) {
        return folder(new File(getAppHidenDir(context), "magic_effects"));
    }

    /**
     * Not created here: the unzip of the effect makes it.
     */
    public static String getMagicEffectDir(Context context, String name) {
        return getMagicEffectRootDir(context) + "/" + name;
    }

    public static String getGIFStickerDir(Context context) {
        return folder(new File(getAppHidenDir(context), "gif_stickers"));
    }

    /**
     * Not created here: the unzip of the sticker makes it.
     */
    public static String getStickerDir(Context context, String name) {
        return getGIFStickerDir(context) + "/" + name;
    }

    public static String getEmojiSticker(Context context) {
        return folder(new File(getAppHidenDir(context), "emoji_stickers"));
    }

    /**
     * The public folder: downloadDir gives <app_name> itself, where the feed downloads, otherwise
     * its ShareVideo folder. newFile gives a new video file in that folder.
     */
    public static String getDownloadVideoSavePath(Context context, boolean newFile, boolean downloadDir) {
        File dir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        String path = folder(downloadDir ? dir : new File(dir, "ShareVideo"));
        return newFile ? path + "/VID_" + System.currentTimeMillis() + ".mp4" : path;
    }
}
