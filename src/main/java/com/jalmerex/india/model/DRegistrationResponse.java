/*
 * Gson form of the registration reply: top-level status, referral, message and IMAGE_URL. A
 * UserData object holds the account fields from user_data.
 */
package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DRegistrationResponse {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("referral")
    @Expose
    public String referral;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("IMAGE_URL")
    @Expose
    public String IMAGE_URL;
    @SerializedName("user_data")
    @Expose
    public UserData userData;

    /**
     * Fields of the nested user_data object; status and referral appear again here, apart from the
     * top-level ones. Each SerializedName string must match its JSON key exactly, refferal_key
     * included, or the field stays null.
     */
    public class UserData {

        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("referral")
        @Expose
        public String referral;
        @SerializedName("refferal_key")
        @Expose
        public String refferal_key;
        @SerializedName("profile")
        @Expose
        public String profile;
        @SerializedName("firstname")
        @Expose
        public String firstname;
        @SerializedName("user_id")
        @Expose
        public String userId;
        @SerializedName("lastname")
        @Expose
        public String lastname;
        /**
         * dob is kept as the raw string; no date parsing happens in this class.
         */
        @SerializedName("dob")
        @Expose
        public String dob;
        @SerializedName("unique_id")
        @Expose
        public String uniqueId;
        @SerializedName("username")
        @Expose
        public String username;
        @SerializedName("email")
        @Expose
        public String email;
    }
}
