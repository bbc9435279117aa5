/*
 * Gson holder for the reply to a follow action: message, status and followedornot, all read as
 * strings.
 */
package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddFollow {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("followedornot")
    @Expose
    public String followedornot;

}
