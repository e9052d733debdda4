/* Stand-in for Facebook login: holds only the account handed back in a result Intent (see CallbackManager). */
package com.facebook;

/**
 * The signed-in account; the last one is the current token.
 */
public class AccessToken {
    static AccessToken currentAccessToken;

    final String userId, name, email, picture;

    AccessToken(String userId, String name, String email, String picture) {
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.picture = picture;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }
}
