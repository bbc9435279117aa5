package stubserver;

import com.google.gson.Gson;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.model.AddFollow;
import com.jalmerex.india.model.AllCommentList;
import com.jalmerex.india.model.CommentModel;
import com.jalmerex.india.model.DRegistrationResponse;
import com.jalmerex.india.model.ErrorPojoClass;
import com.jalmerex.india.model.HashTagData;
import com.jalmerex.india.model.MainModel;
import com.jalmerex.india.model.RegistrationResponseOtp;
import com.jalmerex.india.model.ResponseAddLike;
import com.jalmerex.india.model.ResponseFollowingList;
import com.jalmerex.india.model.ResponseFollowingRequest;
import com.jalmerex.india.model.ResponseInbox;
import com.jalmerex.india.model.SoundData;
import com.jalmerex.india.model.UserData;
import com.jalmerex.india.model.VideoFeed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The server stand-in reached as the app reaches it: ApiClient's Retrofit interface at the
 * api.base.url setting, each answer read by the app's own models.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServerRoundTripTest {

    private static final Gson GSON = new Gson();
    private static final MediaType TEXT = MediaType.parse("text/plain");

    private ApiServer server;
    private ApiInterface api;
    private String previousBaseUrl;

    @Before
    public void setUp() throws IOException {
        server = ApiServer.start(0);
        previousBaseUrl = System.getProperty("api.base.url");
        System.setProperty("api.base.url", server.baseUrl());
        api = ApiClient.getClient().create(ApiInterface.class);
    }

    @After
    public void tearDown() {
        server.stop();
        if (previousBaseUrl == null) {
            System.clearProperty("api.base.url");
        } else {
            System.setProperty("api.base.url", previousBaseUrl);
        }
    }

    @Test
    public void signUpUploadFeedLikeCommentFollowSearchInbox() throws IOException {
        DRegistrationResponse.UserData alice = signUp("alice", "9876543210", "alice@example.com");

        DRegistrationResponse login = api.userLogIn("alice@example.com", "secret", "imei").execute().body();
        assertEquals("1", login.status);
        assertEquals(alice.userId, login.userData.userId);
        assertEquals(alice.uniqueId, login.userData.uniqueId);
        assertEquals("alice@example.com", login.userData.email);

        byte[] video = "video bytes".getBytes(StandardCharsets.UTF_8);
        byte[] cover = "cover bytes".getBytes(StandardCharsets.UTF_8);
        byte[] sound = "sound bytes".getBytes(StandardCharsets.UTF_8);
        ResponseFollowingRequest upload = api.uploadVideoToServer(text(alice.userId), text(alice.uniqueId),
                text("First clip #dance"), text("Happy Tune"),
                MultipartBody.Part.createFormData("video", "clip.mp4", RequestBody.create(MediaType.parse("video/*"), video)),
                MultipartBody.Part.createFormData("coverImage", "cover.jpg", RequestBody.create(MediaType.parse("image/*"), cover)),
                MultipartBody.Part.createFormData("mp3", "tune.mp3", RequestBody.create(MediaType.parse("mp3/*"), sound)))
                .execute().body();
        assertEquals("1", upload.getStatus());

        MainModel feed = read(api.get_videos(alice.userId, alice.uniqueId, "0").execute(), MainModel.class);
        assertEquals(1, feed.getData().size());
        assertEquals("1", feed.offset);
        VideoFeed posted = feed.getData().get(0);
        assertEquals(alice.userId, posted.getuId());
        assertEquals("Happy Tune", posted.getMp3_name());
        assertEquals("0", posted.getLikes());
        assertEquals(server.baseUrl() + "files/", feed.VIDEO_URL);
        assertArrayEquals(video, fetch(feed.VIDEO_URL + posted.getFile()));
        assertArrayEquals(cover, fetch(posted.getCoverImage()));
        assertArrayEquals(sound, fetch(feed.MP3_URL + posted.getMp3()));
        assertEquals(0, read(api.get_videos(alice.userId, alice.uniqueId, feed.offset).execute(), MainModel.class).getData().size());

        MainModel own = read(api.get_own_videos(alice.userId, alice.uniqueId, alice.userId).execute(), MainModel.class);
        assertEquals(posted.getUniqueIdentifier(), own.getData().get(0).getUniqueIdentifier());

        DRegistrationResponse.UserData bob = signUp("bob", "9123456780", "bob@example.com");
        ResponseAddLike like = api.add_likes(bob.userId, bob.uniqueId, posted.getUniqueIdentifier()).execute().body();
        assertEquals("1", like.data.likeCount);

        CommentModel comments = read(api.callAddComments(bob.userId, bob.uniqueId, posted.getUniqueIdentifier(), "Nice one").execute(), CommentModel.class);
        AllCommentList comment = comments.data.getAllCommentList().get(0);
        assertEquals("Nice one", comment.comment);
        assertEquals("bob", comment.username);
        CommentModel listed = read(api.callAddComments(bob.userId, bob.uniqueId, posted.getUniqueIdentifier(), "").execute(), CommentModel.class);
        assertEquals(1, listed.data.getAllCommentList().size());

        AddFollow follow = api.add_follows(bob.userId, bob.uniqueId, alice.userId).execute().body();
        assertEquals("1", follow.followedornot);
        ResponseFollowingList following = api.get_following_list(bob.userId, bob.uniqueId).execute().body();
        assertEquals(alice.userId, following.data.get(0).getuId());
        VideoFeed seenByBob = read(api.get_videos(bob.userId, bob.uniqueId, "0").execute(), MainModel.class).getData().get(0);
        assertEquals(1, seenByBob.getLikeFlag());
        assertEquals("1", seenByBob.getFollow_flag());
        assertEquals("1", seenByBob.getComment());

        UserData users = read(api.searchUser(bob.userId, bob.uniqueId, "ali").execute(), UserData.class);
        assertEquals(alice.userId, users.getData().get(0).uuId);
        assertEquals(1, users.getData().get(0).follow_flag);
        HashTagData tags = read(api.searchHashTag(bob.userId, bob.uniqueId, "dan").execute(), HashTagData.class);
        assertEquals("#dance", tags.getData().get(0).wordName);
        MainModel tagged = read(api.callGetTagList(bob.userId, bob.uniqueId, "#dance").execute(), MainModel.class);
        assertEquals(posted.getUniqueIdentifier(), tagged.getData().get(0).getUniqueIdentifier());
        SoundData sounds = read(api.searchSounds(bob.userId, bob.uniqueId, "happy").execute(), SoundData.class);
        assertEquals("Happy Tune", sounds.getData().get(0).mp3Name);

        ResponseInbox inbox = api.users_inbox(alice.userId, alice.uniqueId).execute().body();
        assertEquals("1", inbox.status);
        List<String> kinds = new ArrayList<>();
        for (ResponseInbox.Datum item : inbox.data) {
            assertEquals(bob.userId, item.userId);
            kinds.add(item.status);
        }
        kinds.sort(null);
        assertEquals(Arrays.asList("0", "1", "3"), kinds);
        assertTrue(api.users_inbox(bob.userId, bob.uniqueId).execute().body().data.isEmpty());
    }

    @Test
    public void errorAnswers() throws IOException {
        DRegistrationResponse.UserData alice = signUp("alice", "9876543210", "alice@example.com");

        DRegistrationResponse wrong = api.userLogIn("alice@example.com", "not-it", "imei").execute().body();
        assertEquals("0", wrong.status);
        assertNull(wrong.userData);
        RegistrationResponseOtp again = api.otpSignup("9876543210").execute().body();
        assertEquals("0", again.status);
        assertEquals("0", api.userSignUp("", "carol", "pw", "9000000000", "c@example.com", "", "", "").execute().body().status);

        Response<ResponseAddLike> missing = api.add_likes(alice.userId, alice.uniqueId, null).execute();
        assertEquals(400, missing.code());
        assertNull(missing.body());
        assertEquals("Missing field: unique_identifier", GSON.fromJson(missing.errorBody().string(), ErrorPojoClass.class).getMessage());
        Response<ResponseBody> badPair = api.get_own_videos(alice.userId, "not-the-pair", "0").execute();
        assertEquals(401, badPair.code());
        assertFalse(api.add_likes(alice.userId, alice.uniqueId, "no-such-video").execute().isSuccessful());
    }

    private DRegistrationResponse.UserData signUp(String name, String mobile, String email) throws IOException {
        RegistrationResponseOtp otp = api.otpSignup(mobile).execute().body();
        assertEquals("1", otp.status);
        assertTrue(otp.otp.matches("\\d{4}"));
        DRegistrationResponse signup = api.userSignUp("", name, "secret", mobile, email, "imei", "token", "2000-01-01").execute().body();
        assertEquals(signup.message, "1", signup.status);
        assertEquals(name, signup.userData.username);
        return signup.userData;
    }

    private static RequestBody text(String value) {
        return RequestBody.create(TEXT, value);
    }

    private static <T> T read(Response<ResponseBody> response, Class<T> model) throws IOException {
        assertTrue(response.isSuccessful());
        return GSON.fromJson(response.body().string(), model);
    }

    private static byte[] fetch(String url) throws IOException {
        try (okhttp3.Response response = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            return response.body().bytes();
        }
    }
}
