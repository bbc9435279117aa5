/*
 * Reply to a comment fetch: status, message, an image URL string and a Data block. Data holds the
 * unique_identifier and the list of AllCommentList entries.
 */
package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommentModel implements Serializable {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public Data data;
    @SerializedName("IMAGE_URL")
    @Expose
    public String iMAGEURL;

    public class Data {

        @SerializedName("unique_identifier")
        @Expose
        public String uniqueIdentifier;

        public List<AllCommentList> getAllCommentList() {
            return allCommentList;
        }

        @SerializedName("all_comment_list")
        @Expose
        public List<AllCommentList> allCommentList = null;

    }


}
