// Stand-in for PRDownloader's OnPauseListener (PRDownloader is not served by Maven).
package com.downloader;

public interface OnPauseListener {

    void onPause();
}
