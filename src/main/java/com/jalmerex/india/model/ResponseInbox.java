/*
 * Gson-mapped shape of an inbox reply. It carries a status and message, two URL strings, and a
 * list of entries; each entry holds a comment id, status, user fields, an integer time stamp and a
 * video string. Each field reads the JSON key named in its @SerializedName, so renaming a Java
 * field leaves the wire format unchanged.
 */
package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseInbox {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("IMAGE_URL")
    @Expose
    public String iMAGEURL;
    @SerializedName("VIDEO_URL")
    @Expose
    public String vIDEOURL;
    @SerializedName("data")
    @Expose
    public List<ResponseInbox.Datum> data = null;

    public class Datum {

        @SerializedName("comment_id")
        @Expose
        public String commentId;
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("user_id")
        @Expose
        public String userId;
        @SerializedName("unique_identifier")
        @Expose
        public String uniqueIdentifier;
        @SerializedName("username")
        @Expose
        public String username;
        @SerializedName("profile")
        @Expose
        public String profile;
        /**
         * Read as an int, unlike the string fields around it, so the key must hold a whole number
         * in int range.
         */
        @SerializedName("time_stamp")
        @Expose
        public int timeStamp;
        @SerializedName("video")
        @Expose
        public String video;

    }
}
