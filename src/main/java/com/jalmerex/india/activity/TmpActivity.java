/*
 * On every launch it stores the ad settings from string resources and starts both interstitial
 * helpers. Then it either forwards a stored login or shows the entry buttons. Mobile sign-up opens
 * SelectBdayActivity with Login "Direct". Google and Facebook sign-in both end in signUpWith,
 * which opens it with Login "gmail" and the account's details. Activity results go first to the
 * Facebook CallbackManager, and only RC_GOOGLE results go on to the Google account parsing.
 */
package com.jalmerex.india.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.forads.FbInterstitialUtils;
import com.jalmerex.india.forads.InterstitialUtils;
import com.jalmerex.india.forads.SharedPrefernceUtility;
import com.sdsmdg.tastytoast.TastyToast;

/**
 * The launcher. It stores the ad settings that the feed reads, sends a logged-in user on to
 * NewMainActivity and offers everyone else the ways in: sign up with mobile, Google or Facebook
 * sign-in, log in, or browse as a guest.
 */
public class TmpActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code that marks the Google sign-in result in onActivityResult; results with other
     * codes are left to the Facebook callback manager.
     */
    private static final int RC_GOOGLE = 9001;
    private GoogleSignInClient mGoogleSignInClient;
    private CallbackManager mCallbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPrefernceUtility utility = new SharedPrefernceUtility(this);
        // This runs before the login check, so the ad settings are stored even when a logged-in
        // user is forwarded at once.
        utility.setAdsStaus(getString(R.string.ads_status));
        utility.setintertialid(getString(R.string.admob_interstitial_id));
        utility.setFBintertialid(getString(R.string.fb_interstitial_id));
        utility.setMoreAppId(getString(R.string.ads_every_nth_video));
        InterstitialUtils.getSharedInstance().init(this);
        FbInterstitialUtils.getSharedInstance().init(this);
        // A stored login skips the entry screen. The return keeps the layout and the sign-in
        // clients from being built for an activity that is finishing.
        if (SaveSharedPreference.getLoggedStatus(this)) {
            startActivity(new Intent(this, NewMainActivity.class));
            finish();
            return;
        }
        // The Facebook SDK is initialised before setContentView because the layout holds the
        // Facebook LoginButton.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_tmp);
        findViewById(R.id.btn_signup_mobile).setOnClickListener(this);
        findViewById(R.id.btn_google).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_guest).setOnClickListener(this);
        // Default sign-in plus email, so the account carries the email, names, photo and id that
        // onActivityResult reads.
        mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
        mCallbackManager = CallbackManager.Factory.create();
        LoginButton loginButton = findViewById(R.id.fb_login_button);
        loginButton.setReadPermissions("email", "public_profile");
        loginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Profile profile = Profile.getCurrentProfile();
                if (profile != null) {
                    signUpWith(profile);
                    return;
                }
                // the SDK fetches the profile after the login answer: wait for it
                new ProfileTracker() {
                    @Override
                    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                        if (currentProfile != null) {
                            // Tracking stops before handing on, so a later profile change cannot
                            // open SelectBdayActivity a second time.
                            stopTracking();
                            signUpWith(currentProfile);
                        }
                    }
                };
            }

            @Override
            public void onCancel() {
                TastyToast.makeText(getApplicationContext(), "Facebook sign-in cancelled", TastyToast.LENGTH_LONG, TastyToast.WARNING);
            }

            @Override
            public void onError(FacebookException error) {
                TastyToast.makeText(getApplicationContext(), "Facebook sign-in failed: " + error.getMessage(), TastyToast.LENGTH_LONG, TastyToast.ERROR);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_signup_mobile) {
            startActivity(new Intent(this, SelectBdayActivity.class).putExtra("Login", "Direct"));
        } else if (id == R.id.btn_google) {
            startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_GOOGLE);
        } else if (id == R.id.btn_login) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (id == R.id.btn_guest) {
            // A guest goes to NewMainActivity1, and no login is stored.
            startActivity(new Intent(this, NewMainActivity1.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to Facebook first, because its LoginButton starts its own
        // activity for a result with a different request code.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_GOOGLE) {
            return;
        }
        // getSignedInAccountFromIntent returns a task that has already completed, so isSuccessful
        // can be read at once. A cancelled or failed sign-in takes the else branch.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (task.isSuccessful()) {
            GoogleSignInAccount account = task.getResult();
            // String.valueOf turns a missing photo URL into the text "null" rather than a null
            // extra.
            signUpWith(account.getEmail(), account.getGivenName(), account.getFamilyName(), String.valueOf(account.getPhotoUrl()), account.getId());
        } else {
            TastyToast.makeText(getApplicationContext(), "Google sign-in failed", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }

    private void signUpWith(Profile profile) {
        // Asks Facebook for a 200 x 200 picture URI. The Facebook profile gives no email, so an
        // empty one is passed on.
        Uri photo = profile.getProfilePictureUri(200, 200);
        signUpWith("", profile.getFirstName(), profile.getLastName(), photo.toString(), profile.getId());
    }

    private void signUpWith(String email, String firstName, String lastName, String profile, String id) {
        // Both sign-in kinds send Login "gmail", and the account id goes in fb_id for Google as
        // well as for Facebook.
        startActivity(new Intent(this, SelectBdayActivity.class).putExtra("Login", "gmail")
                .putExtra("email", email).putExtra("first_name", firstName).putExtra("last_name", lastName)
                .putExtra("profile", profile).putExtra("fb_id", id));
    }
}
