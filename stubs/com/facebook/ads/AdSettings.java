/* Stand-in for the Facebook Audience Network SDK: no ad is ever filled. */
package com.facebook.ads;

/**
 * SDK settings; test devices change nothing here.
 */
public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
