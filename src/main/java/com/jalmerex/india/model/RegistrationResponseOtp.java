/*
 * Gson holder for a registration reply with status, message and the otp value, all read as
 * strings.
 */
package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegistrationResponseOtp {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("otp")
    @Expose
    public String otp;
    @SerializedName("message")
    @Expose
    public String message;

}
