/*
 * Gson reply listing followed users: status, message, an IMAGE_URL string and a list of Datum
 * entries, each with u_id, username and profile.
 */
package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseFollowingList {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;
    @SerializedName("IMAGE_URL")
    @Expose
    public String iMAGEURL;

    /**
     * The getters return the raw parsed strings; nothing is trimmed or combined with IMAGE_URL
     * here.
     */
    public class Datum {

        @SerializedName("u_id")
        @Expose
        public String uId;
        @SerializedName("username")
        @Expose
        public String username;
        @SerializedName("profile")
        @Expose
        public String profile;


        public String getuId() {
            return uId;
        }

        public String getUsername() {
            return username;
        }

        public String getProfile() {
            return profile;
        }
    }
}
