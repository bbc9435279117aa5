/*
 * Plain mutable holder for a music trim selection: the original and selected file paths, plus
 * total, start and end durations.
 */
package com.jalmerex.india.model;

public class MusicTrimModel {

    /**
     * Strings start empty and longs start at 0, so an unset field reads as "" or 0 rather than
     * null.
     */
    String oldPath = "";
    String originalFilePath = "";
    String selectedPath = "";

    long totalDuration = 0;
    long startDuration = 0;
    /**
     * The setters take any values; nothing here ties start and end to each other or to
     * totalDuration.
     */
    long endDuration = 0;


    public String getOriginalFilePath() {
        return originalFilePath;
    }

    public void setOriginalFilePath(String originalFilePath) {
        this.originalFilePath = originalFilePath;
    }

    public String getSelectedPath() {
        return selectedPath;
    }

    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public long getStartDuration() {
        return startDuration;
    }

    public void setStartDuration(long startDuration) {
        this.startDuration = startDuration;
    }

    public long getEndDuration() {
        return endDuration;
    }

    public void setEndDuration(long endDuration) {
        this.endDuration = endDuration;
    }
}
