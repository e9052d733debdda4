/* Stand-in for ExoPlayer 2: no media is decoded. */
package com.google.android.exoplayer2;

/**
 * The player handed to playerviews.YouTubePlayerView; it keeps its repeat mode only.
 */
public class SimpleExoPlayer implements Player {
    private int repeatMode = REPEAT_MODE_OFF;

    SimpleExoPlayer() {
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }
}
