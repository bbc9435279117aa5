/*
 * One sound search result read by Gson: an id, name, URL, video count and an Owners object. All
 * fields are private and exposed through getters. Serializable, so it can be passed whole between
 * screens.
 */
package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchSound implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("videoCount")
    @Expose
    private Long videoCount;
    /**
     * Nested object; it is null if the reply leaves out "owner".
     */
    @SerializedName("owner")
    @Expose
    private Owners owner;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the same field as getOwner, so the two calls always agree.
     */
    public Owners getOwners() {
        return owner;
    }
    /**
     * Boxed, so it can be null when the count is missing.
     */
    public Long getVideoCount(){return videoCount;}

    public Owners getOwner() {
        return owner;
    }
}
