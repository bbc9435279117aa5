/*
 * Gson-mapped shape of a trending reply. It has a status, message and three base URL strings
 * (image, video and MP3). Its data is a list of lists of Datum entries. Each entry carries a file,
 * user fields, count strings, a date time, a word name, MP3 details, a video id and a unique
 * identifier. The class is Serializable, though the nested Datum class does not declare it.
 */
package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Trending implements Serializable {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("IMAGE_URL")
    @Expose
    public String IMAGE_URL;
    @SerializedName("VIDEO_URL")
    @Expose
    public String VIDEO_URL;
    @SerializedName("MP3_URL")
    @Expose
    public String MP3_URL;
    /**
     * Two levels deep: the JSON must be an array whose items are arrays of entry objects. Any
     * caller must index both levels, for example data.get(0).get(1) for the second entry of the
     * first group. It is null when the key is absent.
     */
    @SerializedName("data")
    @Expose
    public List<List<Datum>> data = null;

    /**
     * Every field here is a String, including the counts and ids, so parse them before any numeric
     * use.
     */
    public class Datum {

        @SerializedName("file")
        @Expose
        public String file;
        @SerializedName("username")
        @Expose
        public String username;
        @SerializedName("description")
        @Expose
        public String description;
        @SerializedName("u_id")
        @Expose
        public String uId;
        @SerializedName("profile")
        @Expose
        public String profile;
        @SerializedName("comments")
        @Expose
        public String comments;
        @SerializedName("share")
        @Expose
        public String share;
        @SerializedName("likes")
        @Expose
        public String likes;
        @SerializedName("datetime")
        @Expose
        public String datetime;
        /**
         * Read from the "word_name" key, which sits beside the MP3 and video fields in each entry.
         */
        @SerializedName("word_name")
        @Expose
        public String wordName;
        @SerializedName("mp3_name")
        @Expose
        public String mp3Name;
        @SerializedName("video_id")
        @Expose
        public String videoId;
        @SerializedName("mp3")
        @Expose
        public String mp3;
        @SerializedName("unique_identifier")
        @Expose
        public String uniqueIdentifier;

    }
}
