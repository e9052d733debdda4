/* Stand-in for the Facebook Audience Network SDK: no ad is ever filled. */
package com.facebook.ads;

import android.view.View;

import java.util.List;

/**
 * A native ad's content. None is ever handed out (NativeAdsManager.nextNativeAd() gives null).
 */
public class NativeAd implements Ad {

    public boolean isAdInvalidated() {
        return false;
    }

    public String getAdvertiserName() {
        return "";
    }

    public String getAdBodyText() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public boolean hasCallToAction() {
        return false;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
    }
}
