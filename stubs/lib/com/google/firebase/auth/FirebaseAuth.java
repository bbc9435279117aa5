// Stand-in for Firebase Auth (not served by Maven): no auth service here, so every sign-in fails.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** A failed task: the caller's listener gets it on the main thread and takes its failure path. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new Exception("Firebase Auth is not available here: the "
                + credential.provider + " credential is not checked"));
    }

    /** No one is signed in. */
    public FirebaseUser getCurrentUser() {
        return null;
    }
}
