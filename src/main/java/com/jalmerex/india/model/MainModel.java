/*
 * Serializable Gson reply for a page of video items: offset, status, message, three URL strings,
 * saved_hashtagflag, coverImage and a list of VideoFeed items. Setters cover status, data, image
 * URL, message and offset.
 */
package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MainModel implements Serializable {

    @SerializedName("offset")
    @Expose
    public String offset;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("data")
    @Expose
    public List<VideoFeed> data = null;
    @SerializedName("IMAGE_URL")
    @Expose
    public String iMAGEURL;
    @SerializedName("VIDEO_URL")
    @Expose
    public String VIDEO_URL;
    @SerializedName("MP3_URL")
    @Expose
    public String MP3_URL;
    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("saved_hashtagflag")
    @Expose
    public String saved_hashtagflag;

    @SerializedName("coverImage")
    @Expose
    public String coverImage;

    public String getStatus() {
        return status;
    }

    public List<VideoFeed> getData() {
        return data;
    }

    public String getiMAGEURL() {
        return iMAGEURL;
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setData(List<VideoFeed> data) {
        this.data = data;
    }

    public void setiMAGEURL(String iMAGEURL) {
        this.iMAGEURL = iMAGEURL;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getSaved_hashtagflag() {
        return saved_hashtagflag;
    }
}
