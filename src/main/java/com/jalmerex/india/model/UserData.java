/*
 * Gson-mapped shape of a user list reply. It has a status, message and image URL, plus a list of
 * entries, each with an id, an integer follow flag, a username and a profile string. getData hands
 * back the list itself. setFollow_flag changes an entry in place, so every holder of that list
 * sees the new flag.
 */
package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserData {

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
     * Starts as null and stays null when the reply has no "data" key.
     */
    @SerializedName("data")
    @Expose
    public List<UserData.Datum> data = null;

    public List<Datum> getData() {
        return data;
    }

    public class Datum {

        @SerializedName("uu_id")
        @Expose
        public String uuId;
        /**
         * Read as an int, with 0 when the key is missing, so callers compare it as a number.
         */
        @SerializedName("follow_flag")
        @Expose
        public int follow_flag;
        @SerializedName("username")
        @Expose
        public String username;
        @SerializedName("profile")
        @Expose
        public String profile;

        public void setFollow_flag(int follow_flag) {
            this.follow_flag = follow_flag;
        }
    }
}
