/*
 * Serializable pair of follow and friend flags from JSON. The Boolean getters return null when a
 * key is absent, so callers must not unbox them without a check.
 */
package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FollowData implements Serializable {

    @SerializedName("friend")
    @Expose
    private Boolean friend;
    @SerializedName("follow")
    @Expose
    private Boolean follow;

    public Boolean getFriend() {
        return friend;
    }

    public Boolean getFollow() {
        return follow;
    }
}
