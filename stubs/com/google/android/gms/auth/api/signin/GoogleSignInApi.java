/*
 * Stand-in for Google sign-in (Play services auth): no account is invented. getSignInIntent
 * starts GoogleSignInActivity, which only finishes with RESULT_CANCELED; the sign-in result comes
 * only from the result Intent a test or run hands to the activity's onActivityResult.
 * getSignInResultFromIntent reads these String extras of that Intent:
 *   "display_name"  the account's display name,
 *   "email"         the e-mail address (success only when it is there),
 *   "photo_url"     the photo URL.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Sign-in Intent and the reading of its result.
 */
public class GoogleSignInApi {
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_PHOTO_URL = "photo_url";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), GoogleSignInActivity.class);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_EMAIL) == null) {
            return new GoogleSignInResult(null);
        }
        String photoUrl = data.getStringExtra(EXTRA_PHOTO_URL);
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_DISPLAY_NAME),
                data.getStringExtra(EXTRA_EMAIL), photoUrl == null ? null : Uri.parse(photoUrl)));
    }
}
