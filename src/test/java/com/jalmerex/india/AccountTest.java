/*
 * Robolectric tests that drive the real account screens by clicking their views, with AppHost's
 * local API server answering the app's requests. Each started activity is built by the test itself
 * through AppHost.next, and submit runs the main looper until the server's answer starts the next
 * screen. Results are checked in the toasts, the views, SaveSharedPreference and by asking the
 * server through the app's own ApiInterface. The MediaScanner shadow stands in for the device's
 * media scanner.
 */
package com.jalmerex.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.activity.FbActivity;
import com.jalmerex.india.activity.NewMainActivity;
import com.jalmerex.india.activity.OTPActivity;
import com.jalmerex.india.activity.RegistrationActivity;
import com.jalmerex.india.activity.SelectBdayActivity;
import com.jalmerex.india.model.ResponseProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** The account jobs from the start: sign up with mobile and OTP, sign up through Google or Facebook, log in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountTest.MediaScanner.class)
public class AccountTest {
    // The account that job 1 makes through the screens.
    private static final String USER = "signupuser", MOBILE = "9300000001", EMAIL = "signup@example.com", PASSWORD = "secret12";

    /** The device's media scanner, which reports each scanned file back to the caller. */
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        /**
         * The shadow replaces the framework's scanFile. It calls back at once with the first path
         * and its file Uri and runs no scan, and any further paths are ignored.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
            callback.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0])));
        }
    }

    @Test
    public void job1SignUpWithMobile() throws Exception {
        // Starting the server first sets the base URL property before the launcher screen sends
        // any request.
        AppHost.server();
        Activity start = Robolectric.buildActivity(AppHost.launcher()).setup().get();
        start.findViewById(R.id.btn_signup_mobile).performClick();
        // allow asserts that the birthday screen first asked for the phone-state permission and
        // grants it.
        Activity bday = allow(AppHost.next(start));
        bday.findViewById(R.id.img_select_bday).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May, which gives 17/05/2001 below.
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(2001, 4, 17);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's date handling runs on the main looper, so it is idled before the field is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("17/05/2001", text(bday, R.id.edt_date));
        bday.findViewById(R.id.rl_submit).performClick();

        Activity reg = allow(AppHost.next(bday));
        assertEquals(RegistrationActivity.class, reg.getClass());
        type(reg, R.id.edt_user, USER);
        type(reg, R.id.edt_mobile, MOBILE);
        type(reg, R.id.edt_email_mobile, EMAIL);
        type(reg, R.id.edt_password, PASSWORD);
        type(reg, R.id.edt_con_password, PASSWORD);
        Activity otp = submit(reg, R.id.rl_signUp);
        assertEquals(OTPActivity.class, otp.getClass());
        assertEquals("OTP sent to " + MOBILE, ShadowToast.getTextOfLatestToast());
        assertEquals(MOBILE, text(otp, R.id.tv_mobileNumber));

        // A wrong code must give a toast and open no screen.
        type(otp, R.id.edt_otp, "00000");
        otp.findViewById(R.id.tv_validateOTP).performClick();
        assertEquals("Enter Valid OTP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(otp).peekNextStartedActivity());
        // The right code is taken from the "otp" extra that the registration screen put on the OTP
        // screen's intent.
        type(otp, R.id.edt_otp, otp.getIntent().getStringExtra("otp"));
        Activity main = submit(otp, R.id.tv_validateOTP);
        assertEquals(NewMainActivity.class, main.getClass());
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());
        assertTrue(SaveSharedPreference.getLoggedStatus(main));
        // The profile is read back from the server with the stored user id and unique id, which
        // proves the server kept the typed name, mobile and email.
        ResponseProfile.Data me = AppHost.api().update_profile(SaveSharedPreference.getUserid(main), SaveSharedPreference.getUniqueid(main)).execute().body().data;
        assertEquals(USER + " " + MOBILE + " " + EMAIL, me.username + " " + me.mobile + " " + me.email);
    }

    @Test
    public void job2SignUpThroughGoogle() throws Exception {
        // This job builds the birthday screen directly rather than through launcher(), so the
        // manifest's providers are created here.
        AppHost.startProviders();
        // A generated PNG is put on the server and its URL is used as the Google profile photo;
        // the check below fetches the stored copy back.
        String photo = AppHost.server().baseUrl() + "files/" + AppHost.server().addSticker("me.png", Files.readAllBytes(AppHost.media("cover.png",
                "-f lavfi -i testsrc=size=320x568 -frames:v 1").toPath()));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f00d2a9c4b7e3");
        Intent signIn = new Intent(RuntimeEnvironment.getApplication(), SelectBdayActivity.class).putExtra("Login", "gmail")
                .putExtra("email", "gina@example.com").putExtra("first_name", "Gina").putExtra("last_name", "Rossi")
                .putExtra("profile", photo).putExtra("fb_id", "g-4711");
        // the user refuses the phone-state permission: the Android id still names the device
        Activity bday = Robolectric.buildActivity(SelectBdayActivity.class, signIn).setup().get();
        // The denied request must come first; taking it off the queue lets submit find the main
        // screen next.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(bday).getNextStartedActivity().getAction());
        bday.onRequestPermissionsResult(shadowOf(bday).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        type(bday, R.id.edt_date, "02/03/1999");
        Activity main = submit(bday, R.id.rl_submit);
        assertEquals(NewMainActivity.class, main.getClass());
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());
        ResponseProfile answer = AppHost.api().update_profile(SaveSharedPreference.getUserid(main), SaveSharedPreference.getUniqueid(main)).execute().body();
        assertEquals("gina@example.com Gina Rossi", answer.data.email + " " + answer.data.name);
        try (InputStream served = new URL(answer.iMAGEURL + answer.data.profile).openStream()) {
            // The first four bytes must be the PNG file signature, which shows the server stored
            // and serves the image itself.
            assertEquals("\u0089PNG", new String(served.readNBytes(4), StandardCharsets.ISO_8859_1));
        }

        // Backing out of the birthday screen after sign-up must finish it and clear the saved
        // login status and user id.
        bday.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(bday.isFinishing());
        assertFalse(SaveSharedPreference.getLoggedStatus(main));
        assertEquals("", SaveSharedPreference.getUserid(main));
    }

    @Test
    public void job3LogInByEmailAndByMobile() throws Exception {
        // The account is made directly through the API, not through the screens.
        AppHost.account("loginuser", "9300000003", "Login.User@mail.example.co.uk", "secret13");
        Activity start = Robolectric.buildActivity(AppHost.launcher()).setup().get();
        start.findViewById(R.id.btn_login).performClick();
        Activity login = allow(AppHost.next(start));
        type(login, R.id.edt_email_mobile, "Login.User@mail.example.co.uk");
        type(login, R.id.edt_password, "wrong-password");
        login.findViewById(R.id.rl_login).performClick();
        // The refusal arrives from another thread, so the looper runs until the toast shows, for
        // up to 10 s.
        assertTrue(AppHost.idleUntil(() -> "Invalid email/mobile or password".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(SaveSharedPreference.getLoggedStatus(login));

        // The same login screen is used for both forms, and each must open the main screen and
        // store the username.
        for (String account : new String[]{"Login.User@mail.example.co.uk", "9300000003"}) {
            type(login, R.id.edt_email_mobile, account);
            type(login, R.id.edt_password, "secret13");
            Activity main = submit(login, R.id.rl_login);
            assertEquals(NewMainActivity.class, main.getClass());
            assertEquals("loginuser", SaveSharedPreference.getUsername(main));
        }
    }

    @Test
    public void job4FacebookScreenEndsInItsCancelPath() throws Exception {
        AppHost.startProviders();
        Activity fb = Robolectric.buildActivity(FbActivity.class, new Intent(RuntimeEnvironment.getApplication(), FbActivity.class)).setup().get();
        fb.findViewById(R.id.login_button).performClick();
        AppHost.cancelFacebookLogin(fb);
        // The cancel path shows only as its log line under tag "tag" and a name field left empty.
        assertTrue(ShadowLog.getLogsForTag("tag").stream().anyMatch(log -> log.msg.equals("facebook:onCancel")));
        assertEquals("", text(fb, R.id.txt_name));
    }

    /** The screens' checks: the sign-up fields, the server's refusal, the OTP resend, the login fields. */
    @Test
    public void checksOfTheAccountScreens() throws Exception {
        // Its mobile is reused below to get the server's "already registered" refusal.
        AppHost.account("takenuser", "9300000009", "taken@example.com", "secret1");
        Activity start = Robolectric.buildActivity(AppHost.launcher()).setup().get();
        start.findViewById(R.id.btn_signup_mobile).performClick();
        Activity bday = allow(AppHost.next(start));
        // A submit with no date gives a toast and starts nothing, so the next AppHost.next gets
        // the registration screen.
        bday.findViewById(R.id.rl_submit).performClick();
        assertEquals("Select Birth of Date", ShadowToast.getTextOfLatestToast());
        type(bday, R.id.edt_date, "01/01/2000");
        bday.findViewById(R.id.rl_submit).performClick();
        Activity reg = allow(AppHost.next(bday));
        // Each row holds user, mobile, email, password, confirmation and the expected toast. The
        // rows fill one more field at a time, which pins down the order the screen checks in. The
        // email format is tested only once the passwords match.
        String[][] steps = {
                {"", "", "", "", "", "Please enter user name.."},
                {"checkuser", "", "", "", "", "Please enter mobile number.."},
                {"checkuser", "93000", "", "", "", "Please enter 10 Digit Number.."},
                {"checkuser", "9300000002", "", "", "", "Please enter email.."},
                {"checkuser", "9300000002", "check@example.com", "", "", "Please enter password.."},
                {"checkuser", "9300000002", "check@example.com", "secret1", "", "Please enter confirm password.."},
                {"checkuser", "9300000002", "check@example.com", "secret1", "secret2", "Password not matching.."},
                {"checkuser", "9300000002", "check@example", "secret1", "secret1", "Please Enter Valid Email Address.."},
        };
        for (String[] s : steps) {
            fill(reg, s);
            reg.findViewById(R.id.rl_signUp).performClick();
            // The failure message names the row by its user and mobile.
            assertEquals(s[0] + "/" + s[1], s[5], ShadowToast.getTextOfLatestToast());
        }
        // Every field is valid, but the mobile is the taken account's, so only the server can
        // refuse.
        fill(reg, new String[]{"checkuser", "9300000009", "check@example.com", "secret1", "secret1"});
        reg.findViewById(R.id.rl_signUp).performClick();
        assertTrue(AppHost.idleUntil(() -> "Mobile number already registered".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The refusal must not open the OTP screen.
        assertNull(shadowOf(reg).peekNextStartedActivity());

        // Resend: after a minute's wait a new OTP is asked for, and the sign-up waits for that code.
        fill(reg, new String[]{"checkuser", "9300000002", "check@example.com", "secret1", "secret1"});
        Activity otp = submit(reg, R.id.rl_signUp);
        otp.findViewById(R.id.tv_resendOtp).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, otp.findViewById(R.id.tv_resendOtp).getVisibility());
        assertEquals("00:60 Seconds", text(otp, R.id.tv_timeCounter));
        // Clearing the toasts makes the wait below see only the toast of the resent OTP.
        ShadowToast.reset();
        // The main looper's clock moves on 60 s so the countdown ends and the resend request goes
        // out.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(AppHost.idleUntil(() -> "OTP sent to 9300000002".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Half a second more of looping lets the answer be handled so the resend link shows again;
        // nothing else marks that moment.
        AppHost.idleFor(500);
        assertEquals(View.VISIBLE, otp.findViewById(R.id.tv_resendOtp).getVisibility());
        assertNull(shadowOf(otp).peekNextStartedActivity());
        // The resent code is read from the private field strOtp by reflection.
        java.lang.reflect.Field sent = OTPActivity.class.getDeclaredField("strOtp");
        sent.setAccessible(true);
        type(otp, R.id.edt_otp, (String) sent.get(otp));
        assertEquals(NewMainActivity.class, submit(otp, R.id.tv_validateOTP).getClass());

        // The first start screen is still alive and is reused to open the login screen.
        start.findViewById(R.id.btn_login).performClick();
        Activity login = allow(AppHost.next(start));
        String[][] logins = {
                {"", "", "Please enter email or mobile number.."},
                {"check@example.com", "", "Please enter password.."},
                {"93000", "secret1", "Please enter valid 10 digit phone number.."},
                {"check@example", "secret1", "Please Enter Valid Email Address.."},
        };
        for (String[] s : logins) {
            type(login, R.id.edt_email_mobile, s[0]);
            type(login, R.id.edt_password, s[1]);
            login.findViewById(R.id.rl_login).performClick();
            assertEquals(s[0], s[2], ShadowToast.getTextOfLatestToast());
            // The loading view stays gone, which shows each check fails before any request is
            // made.
            assertEquals(View.GONE, login.findViewById(R.id.rl_loading).getVisibility());
        }
    }

    /** Clicks the button and returns the screen that the server's answer opens. */
    private static Activity submit(Activity screen, int button) {
        screen.findViewById(button).performClick();
        // The screen being clicked or the application may start the next screen, so both are
        // watched. After 10 s with nothing started, next throws an AssertionError.
        AppHost.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        return AppHost.next(screen);
    }

    /** The screen asked for the phone-state permission: the user allows it. */
    private static Activity allow(Activity screen) {
        // The request is taken off the queue, and the test fails if the screen's first started
        // intent is not the permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
        // Granting in the shadow application makes the screen's later permission checks pass, and
        // the result is then delivered as the system would deliver it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        return screen;
    }

    /**
     * The column order matches the rows of steps, and a sixth column is ignored.
     */
    private static void fill(Activity reg, String[] s) {
        type(reg, R.id.edt_user, s[0]);
        type(reg, R.id.edt_mobile, s[1]);
        type(reg, R.id.edt_email_mobile, s[2]);
        type(reg, R.id.edt_password, s[3]);
        type(reg, R.id.edt_con_password, s[4]);
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * A depth-first search that returns the first view of the type, the root included, or null.
     * For a view that is not a group the loop condition fails at once.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
