/* Stand-in for Facebook login: the profile of the signed-in account (see CallbackManager). */
package com.facebook;

import android.net.Uri;

/**
 * Profile of the current token's account; null when nobody signed in.
 */
public class Profile {
    private final String picture;

    private Profile(String picture) {
        this.picture = picture;
    }

    public static Profile getCurrentProfile() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token == null ? null : new Profile(token.picture);
    }

    /* the "picture" extra of the sign-in result, or an empty Uri when none was given */
    public Uri getProfilePictureUri(int width, int height) {
        return picture == null ? Uri.EMPTY : Uri.parse(picture);
    }
}
