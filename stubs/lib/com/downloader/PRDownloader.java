// Stand-in for the PRDownloader library (not served by Maven): downloads a URL to a file over OkHttp on a
// background thread and reports to the request's listeners on the main thread.
package com.downloader;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

public final class PRDownloader {

    static final OkHttpClient CLIENT = new OkHttpClient();
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "PRDownloader");
        thread.setDaemon(true);
        return thread;
    });
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Set<Integer> RUNNING = ConcurrentHashMap.newKeySet();

    private PRDownloader() {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** RUNNING from start() until the request has finished or failed, UNKNOWN otherwise. */
    public static Status getStatus(int downloadId) {
        return RUNNING.contains(downloadId) ? Status.RUNNING : Status.UNKNOWN;
    }

    /** Nothing pauses a download here (the app has no pause call), so no id is ever PAUSED to resume. */
    public static void resume(int downloadId) {
    }

    static int started() {
        int id = NEXT_ID.getAndIncrement();
        RUNNING.add(id);
        return id;
    }

    static void finished(int downloadId) {
        RUNNING.remove(downloadId);
    }
}
