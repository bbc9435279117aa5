/*
 * One trending hashtag read by Gson, holding a name and a view count behind getters. Serializable,
 * so it can be passed between screens.
 */
package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrendHashTag implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A boxed Integer, so it is null when the key is absent, and it must fit in int range.
     */
    @SerializedName("views")
    @Expose
    private Integer views;


    public String getName() {
        return name;
    }

    public Integer getViews() {
        return views;
    }

}
