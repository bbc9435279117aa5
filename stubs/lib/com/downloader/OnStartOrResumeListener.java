// Stand-in for PRDownloader's OnStartOrResumeListener (PRDownloader is not served by Maven).
package com.downloader;

public interface OnStartOrResumeListener {

    void onStartOrResume();
}
