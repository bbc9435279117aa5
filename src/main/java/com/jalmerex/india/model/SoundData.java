/*
 * Gson-mapped shape of a sound listing reply. It has a status, message and image URL, plus a list
 * of entries. Each entry carries the file, the MP3 and its name, the uploader's fields, and
 * comment, like and share counts as strings. getData hands out the list itself, so callers see and
 * share the same instance.
 */
package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SoundData {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("IMAGE_URL")
    @Expose
    public String iMAGEURL;
    /**
     * Starts as null and stays null when the reply has no "data" key, so getData can return null.
     */
    @SerializedName("data")
    @Expose
    public List<SoundData.Datum> data = null;

    public List<Datum> getData() {
        return data;
    }

    /**
     * Every field is a String, including the counts and date time, so parse them before any
     * numeric use.
     */
    public class Datum {

        @SerializedName("file")
        @Expose
        public String file;
        @SerializedName("username")
        @Expose
        public String username;
        @SerializedName("mp3")
        @Expose
        public String mp3;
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
        @SerializedName("likes")
        @Expose
        public String likes;
        @SerializedName("share")
        @Expose
        public String share;
        @SerializedName("datetime")
        @Expose
        public String datetime;
        @SerializedName("unique_identifier")
        @Expose
        public String uniqueIdentifier;
        @SerializedName("mp3_name")
        @Expose
        public String mp3Name;
    }
}
