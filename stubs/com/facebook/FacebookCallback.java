/* Stand-in for Facebook login (see CallbackManager). */
package com.facebook;

/**
 * Result of a login.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
