/* Stand-in for the Facebook Audience Network SDK: no ad is ever filled. */
package com.facebook.ads;

/**
 * The error every load reports: no fill.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError();
}
