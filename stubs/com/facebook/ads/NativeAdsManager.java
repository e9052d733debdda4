/* Stand-in for the Facebook Audience Network SDK: no ad is ever filled. */
package com.facebook.ads;

import android.content.Context;

/**
 * Source of native ads for a feed. It never has one: nextNativeAd() gives null, so the feed
 * keeps its ad card hidden.
 */
public class NativeAdsManager {

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    public NativeAd nextNativeAd() {
        return null;
    }
}
