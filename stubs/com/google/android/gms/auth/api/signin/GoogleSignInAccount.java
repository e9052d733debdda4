/* Stand-in for Google sign-in: an account read from a result Intent (see GoogleSignInApi). */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * The signed-in account.
 */
public class GoogleSignInAccount {
    private final String displayName, email;
    private final Uri photoUrl;

    GoogleSignInAccount(String displayName, String email, Uri photoUrl) {
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
