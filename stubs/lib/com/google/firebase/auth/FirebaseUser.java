// Stand-in for Firebase Auth (not served by Maven): a signed-in user; none exists here, as no sign-in succeeds.
package com.google.firebase.auth;

import android.net.Uri;

public abstract class FirebaseUser {

    public abstract String getDisplayName();

    public abstract String getEmail();

    public abstract Uri getPhotoUrl();
}
