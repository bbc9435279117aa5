/*
 * Holds the message key of an error body; Gson sets the private field and getMessage reads it.
 */
package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorPojoClass {

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Non Argument Constructor
     */
    public ErrorPojoClass() {
    }


    public String getMessage() {
        return message;
    }
}
