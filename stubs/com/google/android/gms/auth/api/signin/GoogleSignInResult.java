/* Stand-in for Google sign-in (see GoogleSignInApi). */
package com.google.android.gms.auth.api.signin;

/**
 * Result of a sign-in: a success only when it holds an account.
 */
public class GoogleSignInResult {
    private final GoogleSignInAccount account;

    GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
