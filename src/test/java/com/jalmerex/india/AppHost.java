package com.jalmerex.india;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.model.DRegistrationResponse;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import stubserver.ApiServer;

/**
 * The host's part for the start and the tests: the server stand-in on 127.0.0.1 with the app's
 * setting pointed at it, the launcher found in the manifest, the main looper run while the
 * server answers, and the screen's view tree as text.
 */
public final class AppHost {
    private static ApiServer server;
    private static android.content.Context providersStarted;

    static {
        // Retrofit posts its callbacks to the main thread only on "Dalvik", as on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private AppHost() {
    }

    public static synchronized ApiServer server() throws java.io.IOException {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("api.base.url", server.baseUrl());
        }
        return server;
    }

    /**
     * Creates the manifest's content providers once for the running app, as a device does when the
     * app starts (Robolectric creates one only when it is asked for).
     */
    public static void startProviders() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        if (providersStarted == context) {
            return;
        }
        providersStarted = context;
        PackageInfo app = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : app.providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /** The activity that the manifest names as the launcher, with the app's providers started. */
    public static Class<? extends Activity> launcher() throws Exception {
        startProviders();
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
        return Class.forName(info.activityInfo.name).asSubclass(Activity.class);
    }

    /** Runs the main looper until the condition holds (the server's answers arrive on other threads). */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Runs the main looper for a while, for answers that change nothing one can wait on. */
    public static void idleFor(long ms) {
        idleUntil(() -> false, ms);
    }

    /** The next intent that this activity started for a screen, or null; a permission request is started too, with no component, and is skipped. */
    public static Intent nextScreen(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** The activity that the given one (or the application) started last, created and resumed. */
    public static Activity next(Activity from) {
        Intent intent = nextScreen(from);
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError("no activity was started from " + from.getClass().getSimpleName());
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** An account made on the server as the sign-up screens make it (otp, then dsignup). */
    public static DRegistrationResponse.UserData account(String username, String mobile, String email, String password) throws Exception {
        ApiInterface api = api();
        api.otpSignup(mobile).execute();
        DRegistrationResponse answer = api.userSignUp("123456", username, password, mobile, email, "", "", "01/01/2000").execute().body();
        return answer.userData;
    }

    /** Starts the app, takes "Log in", types the account and returns the screen that the login opens. */
    public static Activity loginFromStart(String emailOrMobile, String password) throws Exception {
        server();
        Activity start = Robolectric.buildActivity(launcher()).setup().get();
        start.findViewById(R.id.btn_login).performClick();
        Activity login = next(start);
        ((TextView) login.findViewById(R.id.edt_email_mobile)).setText(emailOrMobile);
        ((TextView) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.rl_login).performClick();
        idleUntil(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return started != null && started.getComponent() != null;
        }, 10000);
        return next(login);
    }

    /** Uploads a short video (made by ffmpeg) with its cover and sound, as the upload screen sends it. */
    public static void uploadVideo(DRegistrationResponse.UserData user, String description, String mp3Name) throws Exception {
        File video = media("video.mp4", "-f lavfi -i testsrc=size=320x568:rate=15 -f lavfi -i sine -t 2 -shortest -pix_fmt yuv420p");
        File cover = media("cover.png", "-f lavfi -i testsrc=size=320x568 -frames:v 1");
        File sound = media("sound.mp3", "-f lavfi -i sine -t 2");
        MediaType text = MediaType.parse("text/plain");
        api().uploadVideoToServer(RequestBody.create(text, user.userId), RequestBody.create(text, user.uniqueId),
                RequestBody.create(text, description), RequestBody.create(text, mp3Name),
                MultipartBody.Part.createFormData("video", video.getName(), RequestBody.create(MediaType.parse("video/mp4"), video)),
                MultipartBody.Part.createFormData("coverImage", cover.getName(), RequestBody.create(MediaType.parse("image/png"), cover)),
                MultipartBody.Part.createFormData("mp3", sound.getName(), RequestBody.create(MediaType.parse("audio/mpeg"), sound)))
                .execute();
    }

    /** A media file made once by Debian's ffmpeg under target/media. */
    public static synchronized File media(String name, String ffmpegInput) throws Exception {
        File file = new File("target/media", name);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            java.util.List<String> command = new java.util.ArrayList<>(java.util.Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
            command.addAll(java.util.Arrays.asList(ffmpegInput.split(" ")));
            command.add(file.getPath());
            if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
                throw new AssertionError("ffmpeg failed for " + name);
            }
        }
        return file;
    }

    /**
     * Runs the Facebook SDK's login screen that the activity started for a result (a LoginButton
     * click): it opens its web login dialog, the user backs out of it, and its answer goes back.
     */
    public static void cancelFacebookLogin(Activity from) throws ClassNotFoundException {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent);
        shadowOf(controller.get()).setCallingActivity(from.getComponentName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        Activity facebook = controller.setup().get();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(from).receiveResult(started.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
    }

    public static ApiInterface api() throws java.io.IOException {
        server();
        return ApiClient.getClient().create(ApiInterface.class);
    }

    /** The view tree with ids and texts, one view a line. */
    public static String tree(View view) {
        StringBuilder out = new StringBuilder();
        tree(view, "", out);
        return out.toString();
    }

    private static void tree(View view, String indent, StringBuilder out) {
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                out.append(" #").append(view.getId());
            }
        }
        if (view.getVisibility() != View.VISIBLE) {
            out.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tree(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
