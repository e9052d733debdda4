/* Stand-in for the Facebook Audience Network SDK: no ad is ever filled. */
package com.facebook.ads;

/**
 * Any ad unit (banner, interstitial, native).
 */
public interface Ad {
}
