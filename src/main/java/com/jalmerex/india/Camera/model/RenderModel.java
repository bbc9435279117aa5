/*
 * Holds one filter or effect entry: its display name, the FilterRender that applies it, and where
 * its resources come from, either as an int resource id (plus a second id for the selected state)
 * or as a path string. The seven-argument constructor also fills the fields for a downloadable
 * effect: version, zip source path, directory path, offline flag, and download state, with the id
 * at 0 and the running flag false. Only filterRender, downloadId, isDownloadRunning and
 * isOfflineAvl can change after construction.
 */
package com.jalmerex.india.Camera.model;

import android.graphics.Bitmap;

import cn.ezandroid.ezfilter.core.FilterRender;

public class RenderModel {

    private int resId;
    private int selectedResId;
    private String name;
    private FilterRender filterRender;
    private Bitmap bitmap;
    private String resPath;

    private int effectVersion;
    private String sourceZipPath;
    private String directoryPath;
    private boolean isOfflineAvl;
    private int downloadId;

    private boolean isDownloadRunning;

    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public boolean isDownloadRunning() {
        return isDownloadRunning;
    }

    public void setDownloadRunning(boolean downloadRunning) {
        isDownloadRunning = downloadRunning;
    }

    public int getEffectVersion() {
        return effectVersion;
    }

    public String getSourceZipPath() {
        return sourceZipPath;
    }

    public String getDirectoryPath() {
        return directoryPath;
    }


    public boolean isOfflineAvl() {
        return isOfflineAvl;
    }

    public void setOfflineAvl(boolean offlineAvl) {
        isOfflineAvl = offlineAvl;
    }

    public int getSelectedResId() {
        return selectedResId;
    }

    public RenderModel(int resId, int selectedResId, String name, FilterRender filterRender) {
        this.resId = resId;
        this.selectedResId = selectedResId;
        this.name = name;
        this.filterRender = filterRender;
    }

    /**
     * Path-based entry: resId and selectedResId stay 0, so callers tell the two kinds apart by
     * which of resId or resPath is set.
     */
    public RenderModel(String resPath, String name, FilterRender filterRender) {
        this.resPath = resPath;
        this.name = name;
        this.filterRender = filterRender;
    }

    /**
     * Resource-id entry without a separate selected image: selectedResId stays 0 and resPath stays
     * null.
     */
    public RenderModel(int resId, String name, FilterRender filterRender) {
        this.resId = resId;
        this.name = name;
        this.filterRender = filterRender;
    }

    /**
     * Used for downloadable effects; resId stays 0, and the download id and running flag start as
     * "not downloading".
     */
    public RenderModel(int effectVersion, String resPath, String name, String sourceZipPath, String directoryPath, boolean isOfflineAvl, FilterRender filterRender) {
        this.effectVersion = effectVersion;
        this.resPath = resPath;
        this.name = name;
        this.sourceZipPath = sourceZipPath;
        this.directoryPath = directoryPath;
        this.isOfflineAvl = isOfflineAvl;
        this.filterRender = filterRender;
        this.downloadId = 0;
        this.isDownloadRunning = false;
    }

    public String getResPath() {
        return resPath;
    }

    public int getResId() {
        return resId;
    }

    public FilterRender getFilterRender() {
        return filterRender;
    }

    public void setFilterRender(FilterRender filterRender) {
        this.filterRender = filterRender;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Leaves out selectedResId and all download-related fields.
        return "RenderModel{" +
                "resId=" + resId +
                ", name='" + name + '\'' +
                ", filterRender=" + filterRender +
                ", bitmap=" + bitmap +
                ", resPath='" + resPath + '\'' +
                '}';
    }
}
