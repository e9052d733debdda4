/* Stand-in for ExoPlayer 2: no media is decoded. */
package com.google.android.exoplayer2;

/**
 * A media player.
 */
public interface Player {
    int REPEAT_MODE_OFF = 0;

    void setRepeatMode(int repeatMode);
}
