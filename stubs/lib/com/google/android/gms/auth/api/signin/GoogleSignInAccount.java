// Stand-in for Google Sign-In (play-services-auth, not served by Maven): a signed-in account; none exists here.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public abstract class GoogleSignInAccount {

    public abstract String getId();

    public abstract String getEmail();

    public abstract String getGivenName();

    public abstract String getFamilyName();

    public abstract Uri getPhotoUrl();
}
