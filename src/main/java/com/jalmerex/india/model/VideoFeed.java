/*
 * One video feed item read by Gson. It holds the file and cover image, the uploader's fields, MP3
 * details, count strings, a date time, a unique identifier and three follow or like markers. It is
 * Serializable, so the whole item can be passed between screens. Setters for the counts, flags,
 * cover image and MP3 let a screen update an item in place, for example after a like or share,
 * without fetching it again. The JSON key comes from each field's @SerializedName, not from its
 * Java name.
 */
package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoFeed implements Serializable {

    @Expose
    @SerializedName("mp3_name")
    public String mp3_name;
    @Expose
    @SerializedName("file")
    public String file;
    @Expose
    @SerializedName("username")
    public String username;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("u_id")
    public String uId;
    @Expose
    @SerializedName("coverImage")
    public String coverImage;
    @Expose
    @SerializedName("profile")
    public String profile;
    /**
     * The Java field is named comment but reads the "comments" key, and getComment and setComment
     * use it.
     */
    @Expose
    @SerializedName("comments")
    public String comment;
    /**
     * The like, share and comment counts are strings, so raising one after a tap means parsing,
     * adding and writing back a string. For example, "12" becomes "13".
     */
    @Expose
    @SerializedName("likes")
    public String likes;
    @Expose
    @SerializedName("share")
    public String share;
    @Expose
    @SerializedName("datetime")
    public String datetime;
    @Expose
    @SerializedName("unique_identifier")
    public String uniqueIdentifier;
    @Expose
    @SerializedName("mp3")
    public String mp3;
    /**
     * An int with 0 when the key is absent; it is read and written through getLikeFlag and
     * setLikeFlag.
     */
    @Expose
    @SerializedName("like_flag")
    public int likeFlag;
    /**
     * Unlike the int follow flag in UserData, this one is a String, so compare it as text.
     */
    @Expose
    @SerializedName("follow_flag")
    public String follow_flag;
    /**
     * The only private mapped field. It is a separate boolean from follow_flag, and setting one
     * does not change the other, so keep both in step when following changes.
     */
    @Expose
    @SerializedName("following")
    private boolean following;

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isFollowing() {
        return following;
    }

    public String getMp3_name() {
        return mp3_name;
    }

    public void setMp3_name(String mp3_name) {
        this.mp3_name = mp3_name;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getUsername() {
        return username;
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public String getuId() {
        return uId;
    }

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public String getFile() {
        return file;
    }

    public String getDatetime() {
        return datetime;
    }

    public int getLikeFlag() {
        return likeFlag;
    }

    public String getComment() {
        return comment;
    }

    public String getLikes() {
        return likes;
    }

    public String getShare() {
        return share;
    }

    public String getFollow_flag() {
        return follow_flag;
    }

    public String getProfile() {
        return profile;
    }

    public void setFollow_flag(String follow_flag) {
        this.follow_flag = follow_flag;
    }


    public void setShare(String share) {
        this.share = share;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }


    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setLikeFlag(int likeFlag) {
        this.likeFlag = likeFlag;
    }
}
