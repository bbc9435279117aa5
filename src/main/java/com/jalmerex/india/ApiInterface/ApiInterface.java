/*
 * Declares the backend endpoints as Retrofit methods, which Retrofit's create method turns into
 * working calls resolved against the base URL from ApiClient. Most calls identify the caller with
 * a user_id and unique_id pair and are sent as form-encoded POSTs. Signup, profile update and
 * video upload use multipart bodies so that files travel with the text fields. Methods returning a
 * model type get the JSON body parsed by the Gson converter, while those returning ResponseBody
 * hand the raw body to the caller to read and close. Each returned Call runs once, by execute() or
 * enqueue(), and needs clone() to be retried.
 */
package com.jalmerex.india.ApiInterface;

import com.jalmerex.india.Camera.model.ReportModel;
import com.jalmerex.india.model.AddFollow;
import com.jalmerex.india.model.DRegistrationResponse;
import com.jalmerex.india.model.EmojiModel;
import com.jalmerex.india.model.PayTmResponse;
import com.jalmerex.india.model.RegistrationResponseOtp;
import com.jalmerex.india.model.ResponseAddLike;
import com.jalmerex.india.model.ResponseAnotherProfile;
import com.jalmerex.india.model.ResponseCommentLike;
import com.jalmerex.india.model.ResponseFollowingList;
import com.jalmerex.india.model.ResponseFollowingRequest;
import com.jalmerex.india.model.ResponseInbox;
import com.jalmerex.india.model.ResponseProfile;
import com.jalmerex.india.model.SaveResponse;
import com.jalmerex.india.model.SongList;
import com.jalmerex.india.model.Trending;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * Overloads such as the two get_following_list methods post to the same endpoint and differ only
 * in whether uu_id is sent; Java picks one by argument count.
 */
public interface ApiInterface {


    /**
     * A null argument is dropped from the form body by Retrofit rather than sent empty, so the
     * server sees that field as missing; the reply is parsed as ResponseInbox.
     */
    @FormUrlEncoded
    @POST("users_inbox")
    Call<ResponseInbox> users_inbox(@Field("user_id") String user_id, @Field("unique_id") String unique_id);


    /**
     * The videoId argument goes out as unique_identifier, the same field add_likes, add_share and
     * report_video use, and the text passed as otherUserId is sent as the comment field; the reply
     * is returned unparsed.
     */
    @FormUrlEncoded
    @POST("add_comment")
    Call<ResponseBody> callAddComments(@Field("user_id") String user_id,
                                       @Field("unique_id") String unique_id,
                                       @Field("unique_identifier") String videoId,
                                       @Field("comment") String otherUserId);


    //get_sticker
    @FormUrlEncoded
    @POST("get_sticker")
    Call<EmojiModel> get_sticker(@Field("user_id") String user_id,
                                 @Field("unique_id") String unique_id);

    //add_comment_likes
    @FormUrlEncoded
    @POST("add_comment_likes")
    Call<ResponseCommentLike> add_comment_likes(@Field("user_id") String user_id,
                                                @Field("unique_id") String unique_id, @Field("comment_id") String comment_id,
                                                @Field("unique_identifier") String unique_identifier
    );


    /**
     * Sends only the mobile number, without the user_id and unique_id pair most other calls carry,
     * and parses the reply as RegistrationResponseOtp.
     */
    @FormUrlEncoded
    @POST("otp")
    Call<RegistrationResponseOtp> otpSignup(@Field("mobile") String mobile);


    /**
     * The search term goes in the user_name field, the same field name search_mp3 and search_user
     * use for their terms.
     */
    @FormUrlEncoded
    @POST("search_hashtag")
    Call<ResponseBody> searchHashTag(@Field("user_id") String user_id, @Field("unique_id") String unique_id, @Field("user_name") String user_name);


    /**
     * Posts word_name to video_hashtag and returns the raw body, which the caller must parse and
     * close.
     */
    @FormUrlEncoded
    @POST("video_hashtag")
    Call<ResponseBody> callGetTagList(@Field("user_id") String user_id, @Field("unique_id") String unique_id, @Field("word_name") String word_name);



    /**
     * Same endpoint and fields as save_hashtag_video below; the value passed as mp3_name is sent
     * as word_name, and dump is passed through unchanged.
     */
    @FormUrlEncoded
    @POST("save_hashtag_video")
    Call<ResponseBody> callHashtagFavorite(@Field("user_id") String userId,
                                           @Field("unique_id") String uniqueId,
                                           @Field("word_name") String mp3_name,
                                           @Field("dump") String dump);

    /**
     * Called with the same arguments, this method and callHashtagFavorite produce identical
     * requests.
     */
    @FormUrlEncoded
    @POST("save_hashtag_video")
    Call<ResponseBody> save_hashtag_video(@Field("user_id") String userId,
                                          @Field("unique_id") String uniqueId,
                                          @Field("word_name") String mp3_name,
                                          @Field("dump") String dump);


    @GET("/v1/stickers/sticker-categories/{id}")
    Call<ResponseBody> callGetSticker(@Path("id") String imei);

    @FormUrlEncoded
    @POST("search_mp3")
    Call<ResponseBody> callFollowUser(String imei,
                                      String myId);

    @FormUrlEncoded
    @POST("searchSounds")
    Call<ResponseBody> callUnFollowUser(String imei,
                                        String myId);




    /**
     * Also absolute, so it requests /v1/sticker-categories on the base URL's host; as a GET with
     * no parameters it carries no body.
     */
    @GET("/v1/sticker-categories")
    Call<ResponseBody> callGetStickerCategories();

    /**
     * Lists comments for the item named by unique_identifier and returns the raw JSON body to the
     * caller.
     */
    @FormUrlEncoded
    @POST("video_comment_list")
    Call<ResponseBody> videoCommentList(@Field("user_id") String userid,
                                        @Field("unique_id") String unique_id, @Field("unique_identifier") String unique_identifier);

    /**
     * add_unlikes and add_likes take the same three fields and share the ResponseAddLike reply
     * type, so one parsing path handles both results.
     */
    @FormUrlEncoded
    @POST("add_unlikes")
    Call<ResponseAddLike> add_unlikes(@Field("user_id") String user_id,
                                      @Field("unique_id") String unique_id, @Field("unique_identifier") String unique_identifier
    );

    @FormUrlEncoded
    @POST("add_likes")
    Call<ResponseAddLike> add_likes(@Field("user_id") String user_id,
                                    @Field("unique_id") String unique_id, @Field("unique_identifier") String unique_identifier
    );

    /**
     * Takes the same three fields as the like calls but returns the raw body instead of a parsed
     * model.
     */
    @FormUrlEncoded
    @POST("add_share")
    Call<ResponseBody> add_share(@Field("user_id") String user_id,
                                 @Field("unique_id") String unique_id, @Field("unique_identifier") String unique_identifier
    );

    /**
     * add_followeeee and add_follows build identical requests to add_follow; the target goes in
     * u_id, unlike the uu_id field used by the list and profile calls.
     */
    @FormUrlEncoded
    @POST("add_follow")
    Call<AddFollow> add_followeeee(@Field("user_id") String user_id,
                                   @Field("unique_id") String unique_id, @Field("u_id") String u_id
    );


    @FormUrlEncoded
    @POST("add_follow")
    Call<AddFollow> add_follows(@Field("user_id") String user_id,
                                @Field("unique_id") String unique_id, @Field("u_id") String u_id
    );



    //get_following_list
    @FormUrlEncoded
    @POST("get_following_list")
    Call<ResponseFollowingList> get_following_list(@Field("user_id") String user_id,
                                                   @Field("unique_id") String unique_id, @Field("uu_id") String uu_id
    );


    //get_direct_videos
    @FormUrlEncoded
    @POST("get_direct_videos")
    Call<ResponseBody> get_direct_videos(@Field("offset") String offset);


    //get_followers_list
    @FormUrlEncoded
    @POST("get_followers_list")
    Call<ResponseFollowingList> get_followers_list_another_profile_user(@Field("user_id") String user_id,
                                                                        @Field("unique_id") String unique_id, @Field("uu_id") String uu_id
    );

    //get_following_list
    @FormUrlEncoded
    @POST("get_following_list")
    Call<ResponseFollowingList> get_following_list(@Field("user_id") String user_id,
                                                   @Field("unique_id") String unique_id
    );

    //get_followers_list
    @FormUrlEncoded
    @POST("get_followers_list")
    Call<ResponseFollowingList> get_followers_list(@Field("user_id") String user_id,
                                                   @Field("unique_id") String unique_id
    );


    //get_follow_data
    @FormUrlEncoded
    @POST("get_follow_data")
    Call<AddFollow> get_follow_data(@Field("user_id") String user_id,
                                    @Field("unique_id") String unique_id, @Field("unique_identifier") String unique_identifier
    );

    //get_liked_videos
    @FormUrlEncoded
    @POST("get_liked_videos")
    Call<ResponseBody> get_likes_videos(@Field("user_id") String user_id,
                                        @Field("unique_id") String unique_id, @Field("uu_id") String uu_id
    );


    //get_own_videos
    @FormUrlEncoded
    @POST("get_own_videos")
    Call<ResponseBody> get_own_videos(@Field("user_id") String user_id,
                                      @Field("unique_id") String unique_id, @Field("uu_id") String uu_id
    );


    /**
     * Sends uu_id alongside the caller's own pair and parses the reply into
     * ResponseAnotherProfile.
     */
    @FormUrlEncoded
    @POST("other_profile")
    Call<ResponseAnotherProfile> other_profile(@Field("user_id") String user_id,
                                               @Field("unique_id") String unique_id, @Field("uu_id") String uu_id
    );


    //get_videos
    @FormUrlEncoded
    @POST("get_videos")
    Call<ResponseBody> get_videos(@Field("user_id") String user_id,
                                  @Field("unique_id") String unique_id, @Field("offset") String offset
    );


    /**
     * save_videos and save_videos_save build the same request; this one returns the raw body,
     * while save_videos_save parses the reply as SaveResponse.
     */
    @FormUrlEncoded
    @POST("save_videos")
    Call<ResponseBody> save_videos(@Field("user_id") String user_id,
                                   @Field("unique_id") String unique_id,
                                   @Field("unique_identifier") String unique_identifier,
                                   @Field("dump") String dump
    );

    @FormUrlEncoded
    @POST("save_videos")
    Call<SaveResponse> save_videos_save(@Field("user_id") String user_id,
                                        @Field("unique_id") String unique_id,
                                        @Field("unique_identifier") String unique_identifier,
                                        @Field("dump") String dump
    );

    /**
     * The free-text reason is sent as report_description and the reply is parsed as ReportModel
     * from the Camera.model package.
     */
    @FormUrlEncoded
    @POST("report_video")
    Call<ReportModel> report_video(@Field("user_id") String user_id,
                                   @Field("unique_id") String unique_id,
                                   @Field("unique_identifier") String unique_identifier,
                                   @Field("report_description") String report_description
    );


    /// Payment request
    @FormUrlEncoded
    @POST("payrequest")
    Call<PayTmResponse> payrequest(@Field("user_id") String user_id,
                                       @Field("unique_id") String unique_id,
                                       @Field("mobile") String mobile,
                                       @Field("amount") String amount,
                                   @Field("payment_by") String payment_by);
    /// Bank payment request
    @FormUrlEncoded
    @POST("bank_request")
    Call<PayTmResponse> bank_request(@Field("user_id") String user_id,
                                   @Field("unique_id") String unique_id,
                                   @Field("mobile") String mobile,
                                   @Field("amount") String amount,
                                   @Field("account_number") String account_number,
                                   @Field("ifsc_code") String ifsc_code,
                                   @Field("account_name") String account_name,
                                   @Field("bank_name") String bank_name,
                                   @Field("payment_by") String payment_by);

    /// Paypal payment request
    @FormUrlEncoded
    @POST("paypal_request")
    Call<PayTmResponse> paypal_request(@Field("user_id") String user_id,
                                   @Field("unique_id") String unique_id,
                                   @Field("mobile") String mobile,
                                   @Field("amount") String amount,
                                   @Field("payment_by") String payment_by);
    /**
     * Each named RequestBody becomes a form part under its given name, while the unnamed
     * MultipartBody.Part brings its own part name and filename; a null image is omitted from the
     * body. The facebook_register_id argument is sent under the part name id.
     */
    @Multipart
    @POST("signup")
    Call<DRegistrationResponse> signup(@Part("referral") RequestBody refer,
                                @Part("firstname") RequestBody firstname,
                                @Part("lastname") RequestBody lastname,
                                @Part("id") RequestBody facebook_register_id,
                                @Part("email") RequestBody email,
                                @Part("token") RequestBody token,
                                @Part("dob") RequestBody dob,
                                @Part("imei") RequestBody imei,
                                @Part MultipartBody.Part image);

    /**
     * The value passed as dob is sent under username and the one passed as bio under lastname,
     * plus an optional image part; it shares the update_profile path with the form-encoded
     * update_profile below.
     */
    @Multipart
    @POST("update_profile")
    Call<ResponseProfile> update_profile_name(@Part("user_id") RequestBody userId,
                                              @Part("unique_id") RequestBody uniqueId,
                                              @Part("username") RequestBody dob,
                                              @Part("lastname") RequestBody bio,
                                              @Part MultipartBody.Part image);


    /**
     * Same path as update_profile_name but form-encoded with only user_id and unique_id; the reply
     * type is the same ResponseProfile.
     */
    @FormUrlEncoded
    @POST("update_profile")
    Call<ResponseProfile> update_profile(@Field("user_id") String userId,
                                         @Field("unique_id") String uniqueId);


    /**
     * Sends email, password and imei as plain form fields and parses the reply as
     * DRegistrationResponse, the same type both signup methods return.
     */
    @FormUrlEncoded
    @POST("login")
    Call<DRegistrationResponse> userLogIn(@Field("email") String email,
                                  @Field("password") String password,
                                  @Field("imei") String imei);

    /**
     * Form-encoded signup to dsignup; unlike the multipart signup it sends username, password and
     * mobile and carries no image part.
     */
    @FormUrlEncoded
    @POST("dsignup")
    Call<DRegistrationResponse> userSignUp(@Field("referral") String referral,
                                           @Field("username") String username,
                                           @Field("password") String password,
                                           @Field("mobile") String mobile,
                                           @Field("email") String email,
                                           @Field("imei") String imei,
                                           @Field("token") String token,
                                           @Field("dob") String dob);



    /**
     * Sends three file parts (video, thumbnail, sound) beside four text parts; a null
     * MultipartBody.Part is left out of the body.
     */
    @Multipart
    @POST("upload_videos")
    Call<ResponseFollowingRequest> uploadVideoToServer(@Part("user_id") RequestBody userId,
                                           @Part("unique_id") RequestBody uniqueId,
                                           @Part("description") RequestBody description,
                                           @Part("mp3_name") RequestBody mp3Name,
                                           @Part MultipartBody.Part video,
                                           @Part MultipartBody.Part thumbNail,
                                           @Part MultipartBody.Part sound);

    /**
     * Same upload without the sound part; mp3_name is still sent.
     */
    @Multipart
    @POST("upload_videos")
    Call<ResponseFollowingRequest> uploadVideoToServerNoMp3(@Part("user_id") RequestBody userId,
                                                @Part("unique_id") RequestBody uniqueId,
                                                @Part("description") RequestBody description,
                                                @Part("mp3_name") RequestBody mp3Name,
                                                @Part MultipartBody.Part video,
                                                @Part MultipartBody.Part thumbNail);


    /**
     * Posts mp3_name to video_mp3_name and returns the raw body.
     */
    @FormUrlEncoded
    @POST("video_mp3_name")
    Call<ResponseBody> callGetSoundList(@Field("user_id") String userId,
                                        @Field("unique_id") String uniqueId,
                                        @Field("mp3_name") String mp3_name);

    /**
     * callSoundUnFavorite and save_mp3 send identical requests to save_mp3 with the same four
     * fields.
     */
    @FormUrlEncoded
    @POST("save_mp3")
    Call<ResponseBody> callSoundUnFavorite(@Field("user_id") String userId,
                                           @Field("unique_id") String uniqueId,
                                           @Field("mp3_name") String mp3_name,
                                           @Field("dump") String dump);


    /**
     * The values passed as keyword and keyword2 are sent as user_id and unique_id, and user_name
     * carries the search term.
     */
    @FormUrlEncoded
    @POST("search_mp3")
    Call<ResponseBody> searchSounds(@Field("user_id") String keyword,
                                    @Field("unique_id") String keyword2,
                                    @Field("user_name") String user_name);


    /**
     * Same three fields as searchSounds, posted to search_user instead.
     */
    @FormUrlEncoded
    @POST("search_user")
    Call<ResponseBody> searchUser(@Field("user_id") String user_id,
                                  @Field("unique_id") String unique_id,
                                  @Field("user_name") String user_name);

    @FormUrlEncoded
    @POST("save_mp3")
    Call<ResponseBody> save_mp3(@Field("user_id") String userId,
                                @Field("unique_id") String uniqueId,
                                @Field("mp3_name") String mp3_name,
                                @Field("dump") String dump);



    /**
     * Sends imei beside user_id and unique_id and parses the reply as SongList.
     */
    @FormUrlEncoded
    @POST("all_mp3list")
    Call<SongList> getSongList(@Field("user_id") String userId,
                               @Field("unique_id") String uniqueId,
                               @Field("imei") String imei);


    /**
     * The path string is the route sent to the server exactly as written, so editing its spelling
     * changes the URL requested; the reply is parsed as Trending.
     */
    @FormUrlEncoded
    @POST("tranding_videos")
    Call<Trending> tranding_videos(@Field("user_id") String userId,
                                   @Field("unique_id") String uniqueId);


}
