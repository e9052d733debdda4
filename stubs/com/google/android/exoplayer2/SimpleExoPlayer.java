/* Stand-in for ExoPlayer 2: no media is decoded. */
package com.google.android.exoplayer2;

/**
 * The player handed to playerviews.YouTubePlayerView; with nothing to play or hold, its settings and release change nothing.
 */
public class SimpleExoPlayer implements Player {

    SimpleExoPlayer() {
    }

    @Override
    public void setRepeatMode(int repeatMode) {
    }

    public void release() {
    }
}
