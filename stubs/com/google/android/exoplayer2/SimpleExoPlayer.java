/* Stand-in for ExoPlayer 2: no media is decoded. */
package com.google.android.exoplayer2;

/**
 * The player handed to playerviews.YouTubePlayerView; with nothing to play, its settings change nothing.
 */
public class SimpleExoPlayer implements Player {

    SimpleExoPlayer() {
    }

    @Override
    public void setRepeatMode(int repeatMode) {
    }
}
