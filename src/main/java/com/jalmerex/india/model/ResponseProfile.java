/*
 * Gson-mapped shape of a profile reply. It carries a status, message and image URL string, plus
 * one nested Data object with the user's contact details, names, picture and counts. Each Java
 * field is bound to the JSON key given in its @SerializedName.
 */
package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseProfile {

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
     * Holds a single object rather than a list, and is null when the reply has no "data" key.
     */
    @SerializedName("data")
    @Expose
    public ResponseProfile.Data data;

    public class Data {

        @SerializedName("email")
        @Expose
        public String email;
        @SerializedName("mobile")
        @Expose
        public String mobile;
        @SerializedName("username")
        @Expose
        public String username;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("profile")
        @Expose
        public String profile;
        /**
         * This count and the three after it are kept as strings, so parse them before any
         * arithmetic or comparison.
         */
        @SerializedName("total_video")
        @Expose
        public String total_video;
        @SerializedName("followers")
        @Expose
        public String followers;
        @SerializedName("following")
        @Expose
        public String following;
        @SerializedName("get_likes")
        @Expose
        public String get_likes;

    }
}
