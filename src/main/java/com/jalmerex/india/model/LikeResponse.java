/*
 * Gson reply for liked videos: status, message, three URL strings and a list of VideoFeed items.
 * Inside this class VideoFeed names its own nested class, which shadows any top-level type of that
 * name.
 */
package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LikeResponse {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("data")
    @Expose
    public List<VideoFeed> data = null;
    @SerializedName("IMAGE_URL")
    @Expose
    public String iMAGEURL;
    @SerializedName("VIDEO_URL")
    @Expose
    public String VIDEO_URL;
    @SerializedName("MP3_URL")
    @Expose
    public String MP3_URL;
    @SerializedName("message")
    @Expose
    public String message;

    public List<VideoFeed> getData() {
        return data;
    }

    /**
     * Inner class for one liked video: user and video identifiers, file, description, datetime,
     * profile and mp3 fields. Every value is parsed as a string.
     */
    public class VideoFeed {

        @SerializedName("u_id")
        @Expose
        public String uId;
        @SerializedName("username")
        @Expose
        public String username;
        @SerializedName("file")
        @Expose
        public String file;
        @SerializedName("unique_identifier")
        @Expose
        public String uniqueIdentifier;
        @SerializedName("share")
        @Expose
        public String share;
        /**
         * comments, likes and share are strings, so they must be parsed before any arithmetic.
         */
        @SerializedName("comments")
        @Expose
        public String comments;
        @SerializedName("likes")
        @Expose
        public String likes;
        @SerializedName("description")
        @Expose
        public String description;
        @SerializedName("datetime")
        @Expose
        public String datetime;

        @SerializedName("profile")
        @Expose
        public String profile;

        @SerializedName("mp3")
        @Expose
        public String mp3;

        @SerializedName("mp3_name")
        @Expose
        public String mp3Name;
    }

}
