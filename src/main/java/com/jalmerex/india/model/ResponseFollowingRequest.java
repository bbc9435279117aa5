/*
 * Serializable Gson holder for the reply to a follow request, exposing status and message both as
 * public fields and through getters.
 */
package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseFollowingRequest implements Serializable {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("message")
    @Expose
    public String message;


    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }


}
