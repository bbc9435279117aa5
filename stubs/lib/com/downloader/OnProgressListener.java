// Stand-in for PRDownloader's OnProgressListener (PRDownloader is not served by Maven).
package com.downloader;

public interface OnProgressListener {

    void onProgress(Progress progress);
}
