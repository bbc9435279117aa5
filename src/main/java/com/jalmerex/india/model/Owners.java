/*
 * Serializable user profile as Gson reads it: id, names, userName, bioData, gender, imageUrl, a
 * likes count, follower and following counts, and follow and friend flags.
 */
package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Owners implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("bioData")
    @Expose
    private String bioData;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * likes and both follower counts are boxed Integers, so an absent key reads as null and
     * unboxing it throws.
     */
    @SerializedName("likes")
    @Expose
    private Integer likes;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    /**
     * follow and friend are the only fields with setters; setFollow and setFriend change them in
     * place, while every other field keeps its parsed value.
     */
    @SerializedName("follow")
    @Expose
    private Boolean follow;
    @SerializedName("friend")
    @Expose
    private Boolean friend;

    /**
     * setFollow only assigns the flag and does not touch noOfFollowers or noOfFollowings, so a
     * caller that flips follow must adjust any shown counts itself.
     */
    @SerializedName("noOfFollowers")
    @Expose
    private Integer noOfFollowers;
    @SerializedName("noOfFollowings")
    @Expose
    private Integer noOfFollowings;


    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUserName() {
        return userName;
    }

    public String getBioData() {
        return bioData;
    }

    public String getGender() {
        return gender;
    }

    public Integer getLikes() {
        return likes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean getFollow() {
        return follow;
    }

    public void setFollow(Boolean follow) {
        this.follow = follow;
    }

    public Boolean getFriend() {
        return friend;
    }

    public void setFriend(Boolean friend) {
        this.friend = friend;
    }

    public Integer getNoOfFollowers() {
        return noOfFollowers;
    }

    public Integer getNoOfFollowings() {
        return noOfFollowings;
    }
}
