// Stand-in for PRDownloader's OnCancelListener (PRDownloader is not served by Maven).
package com.downloader;

public interface OnCancelListener {

    void onCancel();
}
