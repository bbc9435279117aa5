/*
 * One hashtag search result read by Gson: a name and a view count, exposed through getters only.
 * Serializable, so it can travel in an Intent or Bundle.
 */
package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchHashTag implements Serializable {
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A boxed Long, so it is null when the key is absent; unbox with care.
     */
    @SerializedName("views")
    @Expose
    private Long views;

    public String getName() {
        return name;
    }

    public Long getViews() {
        return views;
    }

}
