/*
 * Signs a user in to Firebase through a Facebook login and then shows that user's name, email and
 * photo. onCreate sets up the Facebook SDK, a callback manager and the Firebase auth instance, and
 * registers a callback on the login button. onActivityResult hands each result to that callback
 * manager, which is what triggers the callback. A successful Facebook login passes its access
 * token to handleFacebookAccessToken, and when the Firebase sign-in completes, the profile fills
 * the views.
 */
package com.jalmerex.india.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.jalmerex.india.R;

public class FbActivity extends AppCompatActivity {
    private String TAG = "tag";
    /**
     * Created in onCreate and also used in onActivityResult. The login button's callback is
     * registered on this instance, so the results forwarded there reach onSuccess, onCancel or
     * onError.
     */
    private CallbackManager mCallbackManager;
    private FirebaseAuth mAuth;
    TextView t1,t2;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb_layout);

        // Runs before the callback manager is created and the login button is configured, so the
        // SDK is set up when they are used.
        FacebookSdk.sdkInitialize(getApplicationContext());
        mCallbackManager = CallbackManager.Factory.create();
        mAuth = FirebaseAuth.getInstance();

        t1 = (TextView)findViewById(R.id.txt_name);
        t2 = (TextView)findViewById(R.id.txt_suraname);
        imageView = (ImageView) findViewById(R.id.img_profile);

        LoginButton loginButton = findViewById(R.id.login_button);
        loginButton.setReadPermissions("email", "public_profile");
        loginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG, "facebook:onSuccess:" + loginResult);
                // Only a successful Facebook login goes on to Firebase. A cancel or an error is
                // just logged and leaves the views as they are.
                handleFacebookAccessToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "facebook:onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "facebook:onError", error);
            }

        });
    }

    /**
     * The Facebook SDK delivers its login result through this activity result. Without the
     * forwarding call below, none of the login button callbacks would run.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pass the activity result back to the Facebook SDK
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns the Facebook token string into a Firebase credential and signs in with it. The outcome
     * arrives asynchronously in the listener below, not as a return value.
     */
    private void handleFacebookAccessToken(AccessToken token) {
        Log.d(TAG, "handleFacebookAccessToken:" + token);

        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {

                            // Sign in success, update UI with the signed-in user's information
                            Log.d(TAG, "signInWithCredential:success");
                            // The signed-in user is read back from mAuth after the task succeeds,
                            // not taken from the task result. The first text view gets the display
                            // name and the second gets the email.
                            FirebaseUser user = mAuth.getCurrentUser();
                            t1.setText(user.getDisplayName());
                            t2.setText(user.getEmail());

                            // Glide fetches the photo URL asynchronously and puts it into the
                            // image view, tied to this activity's lifecycle.
                            Glide.with(FbActivity.this)
                                    .load(user.getPhotoUrl())
                                    .into(imageView);
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            Toast.makeText(FbActivity.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
