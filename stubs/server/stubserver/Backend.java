// Stand-in for the app's HTTP server (ApiInterface at ApiClient.BASE_URL): the work of each path, in
// memory. The JSON keys are the ones the app's models (com.jalmerex.india.model) and parsers read.
package stubserver;

import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.ApiServer.ApiError;
import stubserver.ApiServer.Request;

/**
 * Answers: status "1" with the data, or status "0" with a message for a refusal the screens show
 * (wrong password, taken name). A missing field, an unknown user pair, video or comment gives an
 * HTTP error with {"status":"0","message":...}, which the callers read as ErrorPojoClass or as
 * an empty body.
 */
final class Backend {

    static final class StoredFile {
        final String name;
        final String contentType;
        final byte[] bytes;

        StoredFile(String name, String contentType, byte[] bytes) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final class User {
        String id, uniqueId, username, firstname, lastname = "", bio = "", email, mobile, password, dob, referral, socialId, profile;
        final Map<User, Long> following = new LinkedHashMap<>();
        final Set<Video> savedVideos = new LinkedHashSet<>();
        final Set<String> savedTags = new LinkedHashSet<>();
        final Set<String> savedSounds = new LinkedHashSet<>();
        final Set<Video> reported = new LinkedHashSet<>();
    }

    private static final class Video {
        String id, description, mp3Name, file, thumb, mp3;
        User owner;
        long time;
        int shares, views;
        List<String> tags;
        final Map<User, Long> likes = new LinkedHashMap<>();
        final Map<User, String> reports = new LinkedHashMap<>();
    }

    private static final class Comment {
        String id, text;
        Video video;
        User user;
        long time;
        final Map<User, Long> likes = new LinkedHashMap<>();
    }

    private static final int PAGE = 10;
    private static final Pattern TAG = Pattern.compile("#(\\w+)");

    private final String filesUrl;
    private final Random random = new Random();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Video> videos = new ArrayList<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final List<String> stickers = new ArrayList<>();
    private final List<Map<String, String>> withdrawals = new ArrayList<>();
    private int seq;

    Backend(String filesUrl) {
        this.filesUrl = filesUrl;
    }

    synchronized Object call(String path, Request r) {
        switch (path) {
            case "otp": return otp(r);
            case "dsignup": return dsignup(r);
            case "signup": return signup(r);
            case "login": return login(r);
            case "update_profile": return updateProfile(r);
            case "upload_videos": return upload(r);
            case "get_videos": return feed(r, viewer(r));
            case "get_direct_videos": return feed(r, null);
            case "tranding_videos": return trending(r);
            case "get_own_videos": return ownVideos(r, false);
            case "get_liked_videos": return ownVideos(r, true);
            case "other_profile": return otherProfile(r);
            case "report_video": return report(r);
            case "add_likes": return like(r, true);
            case "add_unlikes": return like(r, false);
            case "add_share": return share(r);
            case "add_comment": return comment(r, true);
            case "video_comment_list": return comment(r, false);
            case "add_comment_likes": return commentLike(r);
            case "add_follow": return follow(r);
            case "get_follow_data": return followData(r);
            case "get_following_list": return followList(r, true);
            case "get_followers_list": return followList(r, false);
            case "users_inbox": return inbox(r);
            case "save_videos": return saveVideo(r);
            case "save_hashtag_video": return saveTag(r);
            case "save_mp3": return saveSound(r);
            case "video_mp3_name": return soundVideos(r);
            case "video_hashtag": return tagVideos(r);
            case "search_user": return searchUser(r);
            case "search_mp3": return searchSound(r);
            case "search_hashtag": return searchTag(r);
            case "all_mp3list": return songs(r);
            case "get_sticker": return stickers(r);
            case "payrequest": case "paypal_request": case "bank_request": return withdraw(path, r);
            default: throw new ApiError(404, "Unknown path: " + path);
        }
    }

    synchronized StoredFile file(String name) {
        return files.get(name);
    }

    synchronized String addSticker(String fileName, byte[] png) {
        String name = store("sticker", new StoredFile(fileName, "image/png", png));
        stickers.add(name);
        return name;
    }

    // ---- accounts

    private Object otp(Request r) {
        String mobile = field(r, "mobile").trim();
        if (!mobile.matches("\\d{10}")) {
            return refusal("Enter a valid 10 digit mobile number");
        }
        if (find(u -> mobile.equals(u.mobile)) != null) {
            return refusal("Mobile number already registered");
        }
        String code = String.format("%04d", random.nextInt(10000));
        otps.put(mobile, code);
        Map<String, Object> a = answer("OTP sent to " + mobile);
        a.put("otp", code);
        return a;
    }

    private Object dsignup(Request r) {
        String username = field(r, "username").trim(), password = field(r, "password"),
                mobile = field(r, "mobile").trim(), email = field(r, "email").trim();
        if (username.isEmpty() || password.isEmpty() || email.isEmpty()) {
            return refusal("Username, email and password are required");
        }
        if (!otps.containsKey(mobile)) {
            return refusal("Verify your mobile number with an OTP first");
        }
        if (taken(username)) {
            return refusal("Username already taken");
        }
        if (find(u -> email.equalsIgnoreCase(u.email)) != null) {
            return refusal("Email already registered");
        }
        if (find(u -> mobile.equals(u.mobile)) != null) {
            return refusal("Mobile number already registered");
        }
        otps.remove(mobile);
        User u = newUser(username, username, "", email, r);
        u.mobile = mobile;
        u.password = password;
        return account(u, "Registration successful");
    }

    /** Google / Facebook sign-in: the known id or email logs in, a new one registers. */
    private Object signup(Request r) {
        String socialId = field(r, "id").trim(), email = field(r, "email").trim();
        String first = field(r, "firstname").trim(), last = field(r, "lastname").trim();
        if (socialId.isEmpty() && email.isEmpty()) {
            return refusal("No account id or email to sign in with");
        }
        User known = find(u -> !socialId.isEmpty() && socialId.equals(u.socialId) || !email.isEmpty() && email.equalsIgnoreCase(u.email));
        if (known != null) {
            return account(known, "Login successful");
        }
        String base = (first + last).toLowerCase().replaceAll("[^a-z0-9]", "");
        base = base.isEmpty() ? "user" : base;
        String name = base;
        for (int i = 2; taken(name); i++) {
            name = base + i;
        }
        User u = newUser(name, first, last, email, r);
        u.socialId = socialId;
        StoredFile photo = r.files.get("profile");
        if (photo != null) {
            u.profile = store("profile", photo);
        }
        return account(u, "Registration successful");
    }

    private Object login(Request r) {
        String login = field(r, "email").trim(), password = field(r, "password");
        User u = find(x -> x.password != null && x.password.equals(password)
                && (login.equalsIgnoreCase(x.email) || login.equals(x.mobile)));
        return u == null ? refusal("Invalid email/mobile or password") : account(u, "Login successful");
    }

    /** Form request: the profile read. Multipart request: the edit of name, bio and picture. */
    private Object updateProfile(Request r) {
        User u = auth(r);
        if (!r.multipart) {
            return profile(u, "Profile");
        }
        String name = field(r, "username").trim();
        if (name.isEmpty()) {
            return refusal("Enter a username");
        }
        if (find(x -> x != u && x.username.equalsIgnoreCase(name)) != null) {
            return refusal("Username already taken");
        }
        u.username = name;
        u.bio = field(r, "lastname");
        if (!r.files.isEmpty()) {
            u.profile = store("profile", r.files.values().iterator().next());
        }
        return profile(u, "Profile updated");
    }

    private User newUser(String username, String first, String last, String email, Request r) {
        User u = new User();
        u.id = next();
        u.uniqueId = String.format("%016x", random.nextLong());
        u.username = username;
        u.firstname = first;
        u.lastname = last;
        u.email = email;
        u.dob = r.fields.get("dob");
        u.referral = r.fields.get("referral");
        users.put(u.id, u);
        return u;
    }

    private Map<String, Object> account(User u, String message) {
        Map<String, Object> a = answer(message);
        a.put("IMAGE_URL", filesUrl);
        a.put("user_data", obj("user_id", u.id, "unique_id", u.uniqueId, "username", u.username,
                "firstname", u.firstname, "lastname", u.lastname, "email", u.email, "dob", u.dob,
                "profile", u.profile, "referral", u.referral));
        return a;
    }

    private Map<String, Object> profile(User u, String message) {
        Map<String, Object> a = answer(message);
        a.put("IMAGE_URL", filesUrl);
        a.put("data", obj("email", u.email, "mobile", u.mobile, "username", u.username,
                "name", (u.firstname + " " + u.lastname).trim(), "bio", u.bio, "profile", u.profile,
                "total_video", String.valueOf(videosOf(u).size()), "followers", String.valueOf(followers(u).size()),
                "following", String.valueOf(u.following.size()), "get_likes", String.valueOf(likesOf(u))));
        return a;
    }

    // ---- videos

    private Object upload(Request r) {
        User u = auth(r);
        Video v = new Video();
        v.description = field(r, "description");
        v.mp3Name = field(r, "mp3_name").trim();
        StoredFile video = r.files.get("video"), cover = r.files.get("coverImage"), sound = r.files.get("mp3");
        if (video == null || cover == null) {
            throw new ApiError(400, "Missing file: " + (video == null ? "video" : "coverImage"));
        }
        v.id = next();
        v.owner = u;
        v.time = now();
        v.file = store("video", video);
        v.thumb = store("thumb", cover);
        if (sound != null) {
            v.mp3 = store("sound", sound);
        } else {
            // No sound part: an earlier sound of the same name, else the video's own audio.
            Video same = v.mp3Name.isEmpty() ? null : newest(x -> x.mp3Name.equals(v.mp3Name));
            v.mp3 = same != null ? same.mp3 : v.file;
        }
        v.tags = new ArrayList<>();
        for (Matcher m = TAG.matcher(v.description); m.find(); ) {
            if (!v.tags.contains(m.group(1).toLowerCase())) {
                v.tags.add(m.group(1).toLowerCase());
            }
        }
        videos.add(v);
        return answer("Video uploaded successfully");
    }

    /** One page from offset, newest first; "offset" in the answer is the next page's. */
    private Object feed(Request r, User viewer) {
        int offset;
        try {
            offset = Integer.parseInt(field(r, "offset").trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "offset must be a number");
        }
        List<Video> all = select(v -> viewer == null || !viewer.reported.contains(v));
        List<Video> page = all.subList(Math.max(0, Math.min(offset, all.size())), Math.max(0, Math.min(offset + PAGE, all.size())));
        for (Video v : page) {
            v.views++;
        }
        Map<String, Object> a = videoList(page, viewer);
        a.put("offset", String.valueOf(Math.max(offset, 0) + page.size()));
        return a;
    }

    /** Hashtags with the most videos first, each with its videos. */
    private Object trending(Request r) {
        User viewer = viewer(r);
        Map<String, List<Object>> byTag = new LinkedHashMap<>();
        for (Video v : select(x -> true)) {
            for (String tag : v.tags) {
                Map<String, Object> item = videoJson(v, viewer);
                item.put("word_name", tag);
                byTag.computeIfAbsent(tag, k -> new ArrayList<>()).add(item);
            }
        }
        List<List<Object>> data = new ArrayList<>(byTag.values());
        data.sort(Comparator.comparingInt(list -> -list.size()));
        Map<String, Object> a = urls(answer("Trending"));
        a.put("data", data.subList(0, Math.min(20, data.size())));
        return a;
    }

    /** uu_id "0" or empty means the caller. */
    private Object ownVideos(Request r, boolean liked) {
        String uu = field(r, "uu_id").trim();
        User viewer = viewer(r);
        User target = uu.isEmpty() || uu.equals("0") ? auth(r) : user(uu);
        if (!liked) {
            return videoList(videosOf(target), viewer);
        }
        List<Video> list = select(v -> v.likes.containsKey(target));
        list.sort(Comparator.comparingLong(v -> -v.likes.get(target)));
        return videoList(list, viewer);
    }

    private Object otherProfile(Request r) {
        User viewer = viewer(r);
        User target = user(field(r, "uu_id").trim());
        List<Object> list = new ArrayList<>();
        for (Video v : videosOf(target)) {
            list.add(obj("id", v.id, "likes", String.valueOf(v.likes.size()), "video", v.file,
                    "views", String.valueOf(v.views), "share", String.valueOf(v.shares)));
        }
        Map<String, Object> a = urls(answer("Profile"));
        a.put("followedornot", flag(viewer != null && viewer.following.containsKey(target)));
        a.put("data", obj("username", target.username, "profile", target.profile, "get_likes", String.valueOf(likesOf(target)),
                "followers", String.valueOf(followers(target).size()), "following", String.valueOf(target.following.size()),
                "video_list", list));
        return a;
    }

    /** The reporter no longer gets the video in the feed. */
    private Object report(Request r) {
        User u = auth(r);
        Video v = video(r);
        String reason = field(r, "report_description").trim();
        if (reason.isEmpty()) {
            return refusal("Write why you report this video");
        }
        v.reports.put(u, reason);
        u.reported.add(v);
        return answer("Thanks, the video has been reported");
    }

    private Object like(Request r, boolean like) {
        User u = auth(r);
        Video v = video(r);
        if (like) {
            v.likes.putIfAbsent(u, now());
        } else {
            v.likes.remove(u);
        }
        Map<String, Object> a = answer(like ? "Liked" : "Unliked");
        a.put("data", obj("like_count", String.valueOf(v.likes.size())));
        return a;
    }

    private Object share(Request r) {
        auth(r);
        Video v = video(r);
        v.shares++;
        Map<String, Object> a = answer("Shared");
        a.put("share", String.valueOf(v.shares));
        return a;
    }

    // ---- comments

    /** Adds a comment that isn't empty, then answers with the video's whole list. */
    private Object comment(Request r, boolean add) {
        User u = auth(r);
        Video v = video(r);
        if (add && !field(r, "comment").trim().isEmpty()) {
            Comment c = new Comment();
            c.id = next();
            c.text = field(r, "comment");
            c.video = v;
            c.user = u;
            c.time = now();
            comments.put(c.id, c);
        }
        List<Object> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.video == v) {
                list.add(obj("comment_id", c.id, "user_id", c.user.id, "username", c.user.username,
                        "profile", c.user.profile, "comment", c.text, "create_date", date(c.time),
                        "time_stamp", String.valueOf(c.time), "comment_like_flag", c.likes.containsKey(u) ? 1 : 0));
            }
        }
        Map<String, Object> a = answer("Comments");
        a.put("IMAGE_URL", filesUrl);
        a.put("data", obj("unique_identifier", v.id, "all_comment_list", list));
        return a;
    }

    private Object commentLike(Request r) {
        User u = auth(r);
        field(r, "unique_identifier");
        Comment c = comments.get(field(r, "comment_id"));
        if (c == null) {
            throw new ApiError(404, "Comment not found");
        }
        c.likes.putIfAbsent(u, now());
        return answer("Comment liked");
    }

    // ---- follows and inbox

    /** Follows, or unfollows when already following. */
    private Object follow(Request r) {
        User u = auth(r);
        User target = user(field(r, "u_id").trim());
        if (target == u) {
            Map<String, Object> a = refusal("You can't follow yourself");
            a.put("followedornot", "0");
            return a;
        }
        boolean follows = u.following.remove(target) == null;
        if (follows) {
            u.following.put(target, now());
        }
        Map<String, Object> a = answer(follows ? "Followed" : "Unfollowed");
        a.put("followedornot", flag(follows));
        return a;
    }

    private Object followData(Request r) {
        User u = auth(r);
        User target = user(field(r, "unique_identifier").trim());
        Map<String, Object> a = answer("Follow state");
        a.put("followedornot", flag(u.following.containsKey(target)));
        return a;
    }

    /** Without uu_id (or with it empty) the lists are the caller's own. */
    private Object followList(Request r, boolean following) {
        String uu = r.fields.getOrDefault("uu_id", "").trim();
        User target = uu.isEmpty() ? auth(r) : user(uu);
        if (!uu.isEmpty()) {
            viewer(r);
        }
        List<User> people = following ? new ArrayList<>(target.following.keySet()) : followers(target);
        if (people.isEmpty()) {
            return refusal(following ? "Not following anyone yet" : "No followers yet");
        }
        List<Object> data = new ArrayList<>();
        for (User p : people) {
            data.add(obj("u_id", p.id, "username", p.username, "profile", p.profile));
        }
        Map<String, Object> a = answer(following ? "Following" : "Followers");
        a.put("IMAGE_URL", filesUrl);
        a.put("data", data);
        return a;
    }

    /** What others did to the caller: status "0" liked a video, "1" commented, "2" liked a comment, "3" followed. */
    private Object inbox(Request r) {
        User u = auth(r);
        List<Map<String, Object>> events = new ArrayList<>();
        for (Video v : videosOf(u)) {
            v.likes.forEach((who, time) -> {
                if (who != u) {
                    events.add(event("0", who, time, v, null));
                }
            });
        }
        for (Comment c : comments.values()) {
            if (c.video.owner == u && c.user != u) {
                events.add(event("1", c.user, c.time, c.video, c.id));
            }
            if (c.user == u) {
                c.likes.forEach((who, time) -> {
                    if (who != u) {
                        events.add(event("2", who, time, c.video, c.id));
                    }
                });
            }
        }
        for (User x : users.values()) {
            Long time = x.following.get(u);
            if (x != u && time != null) {
                events.add(event("3", x, time, null, null));
            }
        }
        events.sort(Comparator.comparingLong(e -> -(Long) e.get("time_stamp")));
        Map<String, Object> a = urls(answer("Inbox"));
        a.put("data", events);
        return a;
    }

    private Map<String, Object> event(String status, User who, long time, Video v, String commentId) {
        return obj("status", status, "user_id", who.id, "username", who.username, "profile", who.profile,
                "time_stamp", time, "unique_identifier", v == null ? null : v.id, "video", v == null ? null : v.thumb,
                "comment_id", commentId);
    }

    // ---- saved items: dump "1" saves, "0" lists

    private Object saveVideo(Request r) {
        User u = auth(r);
        if (dump(r)) {
            return u.savedVideos.add(video(r)) ? answer("Video saved") : refusal("Video already saved");
        }
        return videoList(new ArrayList<>(u.savedVideos), u);
    }

    private Object saveTag(Request r) {
        User u = auth(r);
        if (dump(r)) {
            String tag = tag(field(r, "word_name"));
            if (tag.isEmpty()) {
                return refusal("No hashtag to save");
            }
            return u.savedTags.add(tag) ? answer("Hashtag saved") : refusal("Hashtag already saved");
        }
        return tagList(u.savedTags);
    }

    private Object saveSound(Request r) {
        User u = auth(r);
        if (dump(r)) {
            String name = field(r, "mp3_name").trim();
            if (name.isEmpty() || newest(v -> v.mp3Name.equals(name)) == null) {
                throw new ApiError(404, "Sound not found");
            }
            return u.savedSounds.add(name) ? answer("Sound saved") : refusal("Sound already saved");
        }
        List<Video> list = new ArrayList<>();
        for (String name : u.savedSounds) {
            list.add(newest(v -> v.mp3Name.equals(name)));
        }
        return videoList(list, u);
    }

    private Object soundVideos(Request r) {
        User viewer = viewer(r);
        String name = field(r, "mp3_name").trim();
        Map<String, Object> a = videoList(select(v -> !name.isEmpty() && v.mp3Name.equals(name)), viewer);
        a.put("saved_hashtagflag", flag(viewer != null && viewer.savedSounds.contains(name)));
        return a;
    }

    private Object tagVideos(Request r) {
        User viewer = viewer(r);
        String tag = tag(field(r, "word_name"));
        Map<String, Object> a = videoList(select(v -> v.tags.contains(tag)), viewer);
        a.put("saved_hashtagflag", flag(viewer != null && viewer.savedTags.contains(tag)));
        return a;
    }

    // ---- search, songs, stickers

    private Object searchUser(Request r) {
        User viewer = viewer(r);
        String q = field(r, "user_name").trim().toLowerCase();
        List<Object> data = new ArrayList<>();
        for (User u : users.values()) {
            if (u != viewer && !q.isEmpty() && u.username.toLowerCase().contains(q)) {
                data.add(obj("uu_id", u.id, "username", u.username, "profile", u.profile,
                        "follow_flag", viewer != null && viewer.following.containsKey(u) ? 1 : 0));
            }
        }
        Map<String, Object> a = answer("Users");
        a.put("IMAGE_URL", filesUrl);
        a.put("data", data);
        return a;
    }

    /** One row a sound (its newest video), for the sounds whose name holds the text. */
    private Object searchSound(Request r) {
        User viewer = viewer(r);
        String q = field(r, "user_name").trim().toLowerCase();
        List<Video> list = new ArrayList<>();
        for (String name : sounds()) {
            if (!q.isEmpty() && name.toLowerCase().contains(q)) {
                list.add(newest(v -> v.mp3Name.equals(name)));
            }
        }
        return videoList(list, viewer);
    }

    private Object searchTag(Request r) {
        viewer(r);
        String q = tag(field(r, "user_name"));
        Set<String> found = new LinkedHashSet<>();
        for (Video v : select(x -> true)) {
            for (String tag : v.tags) {
                if (!q.isEmpty() && tag.contains(q)) {
                    found.add(tag);
                }
            }
        }
        return tagList(found);
    }

    private Object songs(Request r) {
        viewer(r);
        List<Object> data = new ArrayList<>();
        for (String name : sounds()) {
            data.add(obj("name", name, "mp3", filesUrl + newest(v -> v.mp3Name.equals(name)).mp3));
        }
        Map<String, Object> a = answer("Songs");
        a.put("data", data);
        return a;
    }

    private Object stickers(Request r) {
        viewer(r);
        List<Object> data = new ArrayList<>();
        for (String name : stickers) {
            data.add(obj("image", name));
        }
        Map<String, Object> a = answer("Stickers");
        a.put("IMAGE_URL", filesUrl);
        a.put("data", data);
        return a;
    }

    // ---- withdrawals: recorded

    private Object withdraw(String path, Request r) {
        User u = auth(r);
        Map<String, String> record = new LinkedHashMap<>();
        record.put("path", path);
        record.put("user_id", u.id);
        for (String name : path.equals("bank_request")
                ? new String[]{"mobile", "amount", "account_number", "ifsc_code", "account_name", "bank_name", "payment_by"}
                : new String[]{"mobile", "amount", "payment_by"}) {
            record.put(name, field(r, name).trim());
        }
        double amount;
        try {
            amount = Double.parseDouble(record.get("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (!(amount > 0)) {
            return refusal("Enter a valid amount");
        }
        if (!path.equals("bank_request") && record.get("mobile").isEmpty()) {
            return refusal("Enter the account to pay to");
        }
        record.put("time", date(now()));
        withdrawals.add(record);
        return answer("Your withdrawal request of " + record.get("amount") + " has been received");
    }

    // ---- shared pieces

    private Map<String, Object> videoList(List<Video> list, User viewer) {
        List<Object> data = new ArrayList<>();
        for (Video v : list) {
            data.add(videoJson(v, viewer));
        }
        Map<String, Object> a = urls(answer("Videos"));
        a.put("data", data);
        return a;
    }

    private Map<String, Object> videoJson(Video v, User viewer) {
        return obj("unique_identifier", v.id, "video_id", v.id, "u_id", v.owner.id, "username", v.owner.username,
                "profile", v.owner.profile, "file", v.file, "coverImage", filesUrl + v.thumb, "mp3", v.mp3,
                "mp3_name", v.mp3Name, "description", v.description, "likes", String.valueOf(v.likes.size()),
                "comments", String.valueOf(comments.values().stream().filter(c -> c.video == v).count()),
                "share", String.valueOf(v.shares), "datetime", date(v.time),
                "like_flag", viewer != null && v.likes.containsKey(viewer) ? 1 : 0,
                "follow_flag", flag(viewer != null && viewer.following.containsKey(v.owner)));
    }

    private Map<String, Object> tagList(Set<String> tags) {
        List<Object> data = new ArrayList<>();
        for (String tag : tags) {
            data.add(obj("word_name", "#" + tag));
        }
        Map<String, Object> a = answer("Hashtags");
        a.put("data", data);
        return a;
    }

    private Map<String, Object> urls(Map<String, Object> a) {
        a.put("IMAGE_URL", filesUrl);
        a.put("VIDEO_URL", filesUrl);
        a.put("MP3_URL", filesUrl);
        return a;
    }

    /** Videos matching, newest first. */
    private List<Video> select(Predicate<Video> which) {
        List<Video> list = new ArrayList<>();
        for (Video v : videos) {
            if (which.test(v)) {
                list.add(v);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private Video newest(Predicate<Video> which) {
        List<Video> list = select(which);
        return list.isEmpty() ? null : list.get(0);
    }

    private List<Video> videosOf(User u) {
        return select(v -> v.owner == u);
    }

    private Set<String> sounds() {
        Set<String> names = new LinkedHashSet<>();
        for (Video v : select(x -> !x.mp3Name.isEmpty())) {
            names.add(v.mp3Name);
        }
        return names;
    }

    private List<User> followers(User u) {
        List<User> list = new ArrayList<>();
        for (User x : users.values()) {
            if (x.following.containsKey(u)) {
                list.add(x);
            }
        }
        return list;
    }

    private int likesOf(User u) {
        int n = 0;
        for (Video v : videosOf(u)) {
            n += v.likes.size();
        }
        return n;
    }

    private User find(Predicate<User> which) {
        for (User u : users.values()) {
            if (which.test(u)) {
                return u;
            }
        }
        return null;
    }

    private boolean taken(String username) {
        return find(u -> u.username.equalsIgnoreCase(username)) != null;
    }

    private static String field(Request r, String name) {
        String value = r.fields.get(name);
        if (value == null) {
            throw new ApiError(400, "Missing field: " + name);
        }
        return value;
    }

    /** The user_id / unique_id pair of a signed-in user. */
    private User auth(Request r) {
        User u = users.get(field(r, "user_id"));
        if (u == null || !u.uniqueId.equals(field(r, "unique_id"))) {
            throw new ApiError(401, "Invalid user, please log in again");
        }
        return u;
    }

    /** The signed-in caller, or null for a guest (no or empty user_id). */
    private User viewer(Request r) {
        String id = r.fields.get("user_id");
        return id == null || id.isEmpty() ? null : auth(r);
    }

    private User user(String id) {
        User u = users.get(id);
        if (u == null) {
            throw new ApiError(404, "User not found");
        }
        return u;
    }

    private Video video(Request r) {
        String id = field(r, "unique_identifier");
        for (Video v : videos) {
            if (v.id.equals(id)) {
                return v;
            }
        }
        throw new ApiError(404, "Video not found");
    }

    private static boolean dump(Request r) {
        String dump = field(r, "dump");
        if (!dump.equals("0") && !dump.equals("1")) {
            throw new ApiError(400, "dump must be 0 or 1");
        }
        return dump.equals("1");
    }

    private static String tag(String text) {
        return text.trim().replaceFirst("^#+", "").toLowerCase();
    }

    private String store(String kind, StoredFile upload) {
        String ext = upload.name.replaceFirst("^.*\\.", "");
        String name = kind + "_" + next() + "." + (ext.matches("[A-Za-z0-9]{1,5}") && upload.name.contains(".") ? ext : "bin");
        String type = URLConnection.guessContentTypeFromName(name);
        files.put(name, new StoredFile(name, type != null ? type : upload.contentType, upload.bytes));
        return name;
    }

    private String next() {
        return String.valueOf(++seq);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    private static Map<String, Object> answer(String message) {
        return obj("status", "1", "message", message);
    }

    private static Map<String, Object> refusal(String message) {
        return obj("status", "0", "message", message);
    }

    private static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
