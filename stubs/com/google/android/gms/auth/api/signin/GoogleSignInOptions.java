/* Stand-in for Google sign-in (see GoogleSignInApi). */
package com.google.android.gms.auth.api.signin;

/**
 * Sign-in options; they change nothing here.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
