package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * add_likes / add_unlikes reply: the video's like count after the change, as a String.
 */
public class ResponseAddLike {

    @SerializedName("data")
    @Expose
    public Data data;

    public class Data {

        @SerializedName("like_count")
        @Expose
        public String likeCount;
    }
}
