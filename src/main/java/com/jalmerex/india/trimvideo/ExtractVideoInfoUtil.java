package com.jalmerex.india.trimvideo;

import android.media.MediaMetadataRetriever;

/**
 * Reads a video's metadata through one MediaMetadataRetriever, kept open until release().
 */
public class ExtractVideoInfoUtil {
    private final MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();

    public ExtractVideoInfoUtil(String path) {
        mRetriever.setDataSource(path);
    }

    /**
     * The length in ms as the retriever gives it, e.g. "12500"; null when it is not known.
     */
    public String getVideoLength() {
        return mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public void release() {
        try {
            mRetriever.release();
        } catch (Exception ignored) {
        }
    }
}
