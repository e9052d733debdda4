/* Stand-in for ExoPlayer 2: no media is decoded, so no track is selected. */
package com.google.android.exoplayer2.trackselection;

/**
 * Track selector.
 */
public class DefaultTrackSelector {
}
