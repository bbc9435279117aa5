// Stand-in for Firebase Auth (not served by Maven): the result type of a sign-in, which never succeeds here.
package com.google.firebase.auth;

public interface AuthResult {
}
