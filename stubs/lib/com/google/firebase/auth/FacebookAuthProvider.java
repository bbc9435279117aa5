// Stand-in for Firebase Auth (not served by Maven): makes the credential for a Facebook access token.
package com.google.firebase.auth;

public class FacebookAuthProvider {

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com");
    }
}
