/*
 * Robolectric tests of the launcher screen, which AppHost.launcher() supplies and each test builds
 * fresh. For a new user, the tests click each entry button and check which activity is started, or
 * which toast is shown. The Facebook login result is built by hand and fed back to the launcher.
 * With SaveSharedPreference marked logged in beforehand, the launcher is expected to close itself
 * and open NewMainActivity. The expected started activities are read from the launcher's shadow
 * queue, in the order the clicks happen.
 */
package com.jalmerex.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.activity.LoginActivity;
import com.jalmerex.india.activity.NewMainActivity;
import com.jalmerex.india.activity.NewMainActivity1;
import com.jalmerex.india.activity.SelectBdayActivity;
import com.jalmerex.india.model.DRegistrationResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

/** The start: a new user's choices and where each leads; a logged-in user goes on to the feed. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void newUserSeesTheChoicesAndEachOpensItsScreen() throws Exception {
        AppHost.server();
        Activity start = Robolectric.buildActivity(AppHost.launcher()).setup().get();
        String tree = AppHost.tree(start.getWindow().getDecorView());
        // Each choice must appear in the dumped view tree as "#" plus its id name, so a missing or
        // renamed button fails with that choice as the message.
        for (String choice : new String[]{"btn_signup_mobile", "btn_google", "fb_login_button", "btn_login", "btn_guest"}) {
            assertTrue(choice, tree.contains("#" + choice));
        }

        start.findViewById(R.id.btn_signup_mobile).performClick();
        // peek leaves the intent queued, so the AppHost.next call that follows can still find the
        // same start.
        assertEquals("Direct", shadowOf(start).peekNextStartedActivity().getStringExtra("Login"));
        assertEquals(SelectBdayActivity.class, AppHost.next(start).getClass());

        start.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class, AppHost.next(start).getClass());

        start.findViewById(R.id.btn_guest).performClick();
        assertEquals(NewMainActivity1.class, AppHost.next(start).getClass());

        // Google: the sign-in screen is started for a result; it answers "cancelled" here.
        start.findViewById(R.id.btn_google).performClick();
        // The Google button starts an activity for a result, so it is read from the for-result
        // queue rather than the plain one.
        ShadowActivity.IntentForResult google = shadowOf(start).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.api.signin.SIGN_IN", google.intent.getAction());
        // A cancelled result with no data intent is enough to reach the failure toast.
        shadowOf(start).receiveResult(google.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Google sign-in failed", ShadowToast.getTextOfLatestToast());

        // Facebook: the SDK's login screen opens; the user backs out of it.
        start.findViewById(R.id.fb_login_button).performClick();
        AppHost.cancelFacebookLogin(start);
        assertEquals("Facebook sign-in cancelled", ShadowToast.getTextOfLatestToast());
    }

    /** A first Facebook login: the SDK's answer comes before the profile, which it fetches after. */
    @Test
    public void facebookLoginWaitsForTheProfileAndOpensTheSignUp() throws Exception {
        Activity start = Robolectric.buildActivity(AppHost.launcher()).setup().get();
        start.findViewById(R.id.fb_login_button).performClick();
        ShadowActivity.IntentForResult login = shadowOf(start).getNextStartedActivityForResult();
        // The Facebook start also sits in the plain started queue; draining it here means the null
        // check below sees only starts made after the result arrives.
        shadowOf(start).getNextStartedActivity();
        // The SDK's own request parcel is taken from the login intent so the fabricated result
        // matches the request that is pending.
        Parcelable request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("token-77", FacebookSdk.getApplicationId(), "fb-77", Arrays.asList("email", "public_profile"),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // the SDK's login screen answers with its own result type
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        // createTokenResult is not reachable from this package, so it is opened by reflection
        // before being invoked statically with null.
        tokenResult.setAccessible(true);
        Intent answer = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));
        shadowOf(start).receiveResult(login.intent, Activity.RESULT_OK, answer);
        // Idling runs work posted by the result; no screen may open yet, because no profile has
        // loaded.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(start).peekNextStartedActivity());

        // Setting the current profile is the event that lets the launcher go on to the sign-up
        // screen.
        Profile.setCurrentProfile(new Profile("fb-77", "Ada", null, "Lovelace", "Ada Lovelace", null));
        ShadowLooper.idleMainLooper();
        Intent signUp = shadowOf(start).getNextStartedActivity();
        assertEquals(SelectBdayActivity.class.getName(), signUp.getComponent().getClassName());
        // The four extras are joined with spaces and compared in one assertion, giving a single
        // readable mismatch.
        assertEquals("gmail Ada Lovelace fb-77", signUp.getStringExtra("Login") + " " + signUp.getStringExtra("first_name")
                + " " + signUp.getStringExtra("last_name") + " " + signUp.getStringExtra("fb_id"));
        assertTrue(signUp.getStringExtra("profile").contains("fb-77"));
    }

    @Test
    public void loggedInUserGoesStraightToTheFeed() throws Exception {
        DRegistrationResponse.UserData user = AppHost.account("launchuser", "9000000001", "launch@example.com", "secret1");
        SaveSharedPreference.setLoggedIn(RuntimeEnvironment.getApplication(), true, user.userId, user.uniqueId, user.username, user.email);
        Activity start = Robolectric.buildActivity(AppHost.launcher()).setup().get();
        // The launcher must finish itself, so Back does not return to it.
        assertTrue(start.isFinishing());
        Activity main = AppHost.next(start);
        assertEquals(NewMainActivity.class, main.getClass());
        // The feed's tree is expected to contain a node named Container, showing that its layout
        // was inflated.
        assertTrue(AppHost.tree(main.getWindow().getDecorView()).contains("Container"));
    }
}
