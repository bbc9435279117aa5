// Stand-in for Google Sign-In (play-services-auth, not served by Maven): no sign-in service, sign-out completes.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    /** The action of the sign-in screen; nothing here answers it. */
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

    GoogleSignInClient() {
    }

    /**
     * The Intent to start for a result. No sign-in screen answers it here, so the result that
     * comes back is RESULT_CANCELED, and GoogleSignIn.getSignedInAccountFromIntent fails.
     */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /** No one is signed in, so signing out is done at once. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
