/*
 * Stand-in for Facebook login: no account is invented. The sign-in result comes only from the
 * result Intent handed to the activity's onActivityResult for REQUEST_CODE (64206), which
 * LoginButton.performClick starts FacebookActivity for (that stand-in screen itself only
 * finishes with RESULT_CANCELED).
 * RESULT_OK with these String extras signs in (onSuccess), anything else is onCancel:
 *   "id"       the account id (required),
 *   "name"     the display name,
 *   "email"    the e-mail address,
 *   "picture"  the profile picture URL (Profile.getProfilePictureUri).
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

/**
 * Hands a login result Intent to the registered login callback.
 */
public class CallbackManager {
    public static final int REQUEST_CODE = 64206;
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_PICTURE = "picture";

    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /* called by LoginButton.registerCallback */
    public void setLoginCallback(FacebookCallback<LoginResult> loginCallback) {
        this.loginCallback = loginCallback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_ID) != null) {
            AccessToken.currentAccessToken = new AccessToken(data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_NAME),
                    data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_PICTURE));
            loginCallback.onSuccess(new LoginResult(AccessToken.currentAccessToken));
        } else {
            loginCallback.onCancel();
        }
        return true;
    }
}
