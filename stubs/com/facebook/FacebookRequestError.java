/* Stand-in for Facebook login: Graph requests answer without an error. */
package com.facebook;

/**
 * The error of a Graph request; GraphResponse.getError() is always null here.
 */
public class FacebookRequestError {

    public enum Category {
        LOGIN_RECOVERABLE, OTHER, TRANSIENT
    }

    public Category getCategory() {
        return Category.OTHER;
    }
}
