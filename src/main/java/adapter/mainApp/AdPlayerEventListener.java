/*
 * Switches the adapter's current row between a still preview and live video as YouTube player
 * events arrive. When the player is ready, the player view replaces the main image and spinner. On
 * pause, the images and overlay return and the player hides. All other callbacks do nothing.
 */
package adapter.mainApp;

import android.view.View;

import playerviews.YouTubeEventListener;

final class AdPlayerEventListener implements YouTubeEventListener {
    /**
     * currentHolder is read again at each callback, so each event changes whichever row is current
     * at that moment.
     */
    final AdapterFullItemVideoPlayer adapter;

    AdPlayerEventListener(AdapterFullItemVideoPlayer adapter) {

        this.adapter = adapter;


    }

    public final void onInitializationFailure(String s) {

    }

    public final void onNativeNotSupported() {

    }

    public final void onReady() {
        adapter.currentHolder.playerView.setVisibility(View.VISIBLE);
        adapter.currentHolder.mainImage.setVisibility(View.GONE);
        adapter.currentHolder.videoLoadProgress.setVisibility(View.GONE);
    }

    public final void onPlay(int currentTime) {

    }

    /**
     * Hides the spinner as well, so a pause that arrives before onReady still leaves no spinner
     * showing.
     */
    public final void onPause(int currentTime) {
        adapter.currentHolder.videoImage.setVisibility(View.VISIBLE);
        adapter.currentHolder.topOverlay.setVisibility(View.VISIBLE);
        adapter.currentHolder.mainImage.setVisibility(View.VISIBLE);
        adapter.currentHolder.playerView.setVisibility(View.GONE);
        adapter.currentHolder.videoLoadProgress.setVisibility(View.GONE);
    }

    public final void onStop(int currentTime, int totalDuration) {

    }

    public final void onBuffering(int currentTime, boolean isBuffering) {

    }

    public final void onSeekTo(int currentTime, int newPositionTime) {

    }

    public final void onCued() {

    }

}
