/* Stand-in for the inline video player's events (see YouTubePlayerView): no video is decoded. */
package playerviews;

/**
 * Player events. The stand-in player reports onReady and onPlay only.
 */
public interface YouTubeEventListener {
    void onReady();

    void onPlay(int currentTime);

    void onPause(int currentTime);

    void onStop(int currentTime, int totalDuration);

    void onBuffering(int currentTime, boolean isBuffering);

    void onSeekTo(int currentTime, int newPositionTime);

    void onCued();

    void onInitializationFailure(String error);

    void onNativeNotSupported();
}
