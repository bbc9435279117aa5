// Stand-in for PRDownloader's Status (PRDownloader is not served by Maven): the state of a download id.
package com.downloader;

public enum Status {
    RUNNING,
    PAUSED,
    UNKNOWN
}
