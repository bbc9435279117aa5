// Stand-in for PRDownloader's DownloadRequest (PRDownloader is not served by Maven): downloads url to
// dirPath/fileName over OkHttp on a background thread, reporting on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs one GET per start on the shared executor and streams it from the first byte into
 * dirPath/fileName. PRDownloader keeps a partial file and continues it with a range request on
 * resume; this stub sends no range header and overwrites the file on each start.
 */
public class DownloadRequest {

    private static final long PROGRESS_INTERVAL_NANOS = 100_000_000L;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;
    private int downloadId;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /** Kept for the call chain: nothing here pauses a download, so this listener is never called. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    /** Kept for the call chain: nothing here cancels a download, so this listener is never called. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Starts the download and returns its id for PRDownloader.getStatus. */
    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        downloadId = PRDownloader.started();
        PRDownloader.EXECUTOR.execute(this::run);
        return downloadId;
    }

    private void run() {
        if (onStartOrResumeListener != null) mainHandler.post(onStartOrResumeListener::onStartOrResume);
        try (Response response = PRDownloader.CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                finish(new Error("HTTP " + response.code() + " for " + url));
                return;
            }
            ResponseBody body = response.body();
            long total = body.contentLength();
            File dir = new File(dirPath);
            dir.mkdirs();
            try (InputStream in = body.byteStream();
                 OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                byte[] buffer = new byte[8192];
                long current = 0;
                long reportedAt = System.nanoTime() - PROGRESS_INTERVAL_NANOS;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    long now = System.nanoTime();
                    if (onProgressListener != null && (now - reportedAt >= PROGRESS_INTERVAL_NANOS || current == total)) {
                        reportedAt = now;
                        Progress progress = new Progress(current, total);
                        mainHandler.post(() -> onProgressListener.onProgress(progress));
                    }
                }
            }
            finish(null);
        } catch (IOException | RuntimeException e) {
            finish(new Error(e + " for " + url));
        }
    }

    private void finish(Error error) {
        PRDownloader.finished(downloadId);
        mainHandler.post(() -> {
            if (error == null) {
                onDownloadListener.onDownloadComplete();
            } else {
                onDownloadListener.onError(error);
            }
        });
    }
}
