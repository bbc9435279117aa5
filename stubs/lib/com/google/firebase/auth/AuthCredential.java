// Stand-in for Firebase Auth (not served by Maven): a sign-in credential, named by its provider.
package com.google.firebase.auth;

public class AuthCredential {

    final String provider;

    AuthCredential(String provider) {
        this.provider = provider;
    }
}
