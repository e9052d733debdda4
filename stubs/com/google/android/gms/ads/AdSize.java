/* Stand-in for AdMob (Google Mobile Ads): no ad is ever loaded. */
package com.google.android.gms.ads;

/**
 * Banner sizes.
 */
public enum AdSize {
    SMART_BANNER
}
