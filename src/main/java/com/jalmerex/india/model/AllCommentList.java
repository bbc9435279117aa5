/*
 * One comment entry as Gson maps it from JSON keys such as comment_id and user_id. The text fields
 * are strings, while comment_like_flag is parsed as an int.
 */
package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllCommentList {

    @SerializedName("profile")
    @Expose
    public String profile;
    @SerializedName("create_date")
    @Expose
    public String create_date;
    @SerializedName("username")
    @Expose
    public String username;
    @SerializedName("comment")
    @Expose
    public String comment;
    @SerializedName("comment_id")
    @Expose
    public String commentId;
    @SerializedName("user_id")
    @Expose
    public String userId;
    /**
     * A primitive int, so a missing key leaves it 0, and a non-numeric value makes Gson fail to
     * parse the entry.
     */
    @SerializedName("comment_like_flag")
    @Expose
    public int commentLikeFlag;
    @SerializedName("time_stamp")
    @Expose
    public String time_stamp;



    public int getCommentLikeFlag() {
        return commentLikeFlag;
    }

    public void setCommentLikeFlag(int commentLikeFlag) {
        this.commentLikeFlag = commentLikeFlag;
    }
}
