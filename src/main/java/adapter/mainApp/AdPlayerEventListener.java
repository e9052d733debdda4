package adapter.mainApp;

import android.view.View;

import playerviews.YouTubeEventListener;

/**
 * Player callbacks used after a full-screen ad. Each callback reads the adapter's currentHolder at
 * the time it fires, so it acts on whichever row was tapped last.
 */
final class AdPlayerEventListener implements YouTubeEventListener {
    final AdapterFullItemVideoPlayer this$0;

    AdPlayerEventListener(AdapterFullItemVideoPlayer adapterfullitemvideoplayervidstatus) {

        this$0 = adapterfullitemvideoplayervidstatus;


    }

    public final void onInitializationFailure(String s) {

    }

    public final void onNativeNotSupported() {

    }

    public final void onReady() {
        this$0.currentHolder.playerView.setVisibility(View.VISIBLE);
        this$0.currentHolder.mainImage.setVisibility(View.GONE);
        this$0.currentHolder.videoLoadProgress.setVisibility(View.GONE);
    }

    public final void onPlay(int i) {

    }

    /**
     * Restores the thumbnail and overlay so the row can be played again.
     */
    public final void onPause(int i) {
        this$0.currentHolder.videoImage.setVisibility(View.VISIBLE);
        this$0.currentHolder.topOverlay.setVisibility(View.VISIBLE);
        this$0.currentHolder.mainImage.setVisibility(View.VISIBLE);
        this$0.currentHolder.playerView.setVisibility(View.GONE);
        this$0.currentHolder.videoLoadProgress.setVisibility(View.GONE);
    }

    public final void onStop(int i, int j) {

    }

    public final void onBuffering(int i, boolean flag) {

    }

    public final void onSeekTo(int i, int j) {

    }

    public final void onCued() {

    }

}
