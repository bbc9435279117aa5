package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * get_sticker reply: the emoji sticker images, each at iMAGEURL + image.
 */
public class EmojiModel {

    @SerializedName("IMAGE_URL")
    @Expose
    public String iMAGEURL;
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    public class Datum {

        @SerializedName("image")
        @Expose
        public String image;
    }
}
