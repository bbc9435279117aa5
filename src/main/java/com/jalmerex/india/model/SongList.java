package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * all_mp3list reply: the online songs, each with its title and its mp3.
 */
public class SongList {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    public class Datum {

        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("mp3")
        @Expose
        public String mp3;
    }
}
