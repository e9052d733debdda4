/* Stand-in for Facebook login (see CallbackManager). */
package com.facebook;

/**
 * A login error; the stand-in never raises one.
 */
public class FacebookException extends RuntimeException {
}
