package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Hashtag list reply, of the hashtag search and of the saved hashtags. wordName holds the tag
 * after a '#'.
 */
public class HashTagData {

    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }

    public class Datum {

        @SerializedName("word_name")
        @Expose
        public String wordName;
    }
}
