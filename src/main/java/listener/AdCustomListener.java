package listener;

/**
 * Called by the Application when a full-screen ad request ends: after the ad is closed, or at once
 * when no ad is loaded.
 */
public interface AdCustomListener {
    /*requestCode is the one given to showFullAd; event 0 = no ad shown, 1 = ad closed*/
    void AdEventListener(int requestCode, int event);
}
