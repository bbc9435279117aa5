/*
 * Gson reply for another user's profile: status, message, followedornot, image and video URL
 * strings, and a Data block. Data holds username, profile, like and follow counts, and a list of
 * VideoList entries.
 */
package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseAnotherProfile {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("followedornot")
    @Expose
    public String followedornot;
    @SerializedName("data")
    @Expose
    public Data data;
    @SerializedName("IMAGE_URL")
    @Expose
    public String iMAGEURL;
    @SerializedName("VIDEO_URL")
    @Expose
    public String vIDEOURL;


    /**
     * Inner class with VideoList nested inside it; the counts get_likes, followers and following
     * arrive as strings and need parsing before use as numbers.
     */
    public class Data {

        @SerializedName("username")
        @Expose
        public String username;
        @SerializedName("profile")
        @Expose
        public String profile;
        @SerializedName("get_likes")
        @Expose
        public String getLikes;
        @SerializedName("followers")
        @Expose
        public String followers;
        @SerializedName("following")
        @Expose
        public String following;
        @SerializedName("video_list")
        @Expose
        public List<VideoList> videoList = null;

        /**
         * One video of that user, with id, likes, video, views and share, each kept as a string.
         */
        public class VideoList {

            @SerializedName("id")
            @Expose
            public String id;
            @SerializedName("likes")
            @Expose
            public String likes;
            @SerializedName("video")
            @Expose
            public String video;
            @SerializedName("views")
            @Expose
            public String views;
            @SerializedName("share")
            @Expose
            public String share;

        }
    }
}
