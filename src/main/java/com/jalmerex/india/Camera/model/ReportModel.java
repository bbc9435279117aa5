/*
 * Gson reply model with a status and a message string, each read from the JSON key of the same
 * name.
 */
package com.jalmerex.india.Camera.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportModel {


    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("message")
    public String message;


}
