package com.jalmerex.india.videoTrimmer.interfaces;

import android.net.Uri;

/**
 * Callbacks of HgLVideoTrimmer's save and cancel buttons, all on the main thread.
 */
public interface OnTrimVideoListener {
    void onTrimStarted();

    /**
     * uri is a file Uri of the trimmed video at the destination path.
     */
    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);
}
