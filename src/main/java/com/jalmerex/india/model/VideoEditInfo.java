package com.jalmerex.india.model;

import java.io.Serializable;

/**
 * Pairs a path string with a long time value. It is a plain Serializable holder whose public
 * fields are set directly, and path starts as null and time as 0.
 */
public class VideoEditInfo implements Serializable {
    public String path;
    public long time;


    @Override
    public String toString() {
        // Wraps both values in single quotes, time included. For example, path "a.mp4" and time
        // 1500 give VideoEditInfo{path='a.mp4', time='1500'}.
        return "VideoEditInfo{" +
                "path='" + path + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
