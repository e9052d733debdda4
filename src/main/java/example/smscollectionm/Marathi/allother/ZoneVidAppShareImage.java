package example.smscollectionm.Marathi.allother;

import android.app.Application;
import android.support.v7.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import example.smscollectionm.Marathi.R;

import io.github.inflationx.viewpump.ViewPump;

import listener.AdCustomListener;

/**
 * The Application: sets up ViewPump and holds the one full-screen (interstitial) ad shared by the
 * screens. showFullAd always ends in the caller's AdEventListener(reqCode, event), event 1 after
 * the ad is closed, event 0 at once when no ad is loaded.
 */
public class ZoneVidAppShareImage extends Application {
    public static int globalAdCount = 0;
    public static int openActCount = 0;

    private static ZoneVidAppShareImage appInstance;

    private InterstitialAd interstitialAd;
    private AdCustomListener adCustomListener;
    private int adRequestCode;

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
        ViewPump.init(ViewPump.builder().build());
    }

    public static ZoneVidAppShareImage getAppInstance() {
        return appInstance;
    }

    /*start loading the next full-screen ad*/
    public void loadFullAd(AppCompatActivity activity) {
        interstitialAd = new InterstitialAd(activity, getString(R.string.fan_bnner_id));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                /*playback (or whatever waited for the ad) goes on now*/
                adCustomListener.AdEventListener(adRequestCode, 1);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    /*show the loaded ad, the listener hears back when it is closed; with no ad it hears back at once*/
    public void showFullAd(int reqCode, AdCustomListener listener) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            adRequestCode = reqCode;
            adCustomListener = listener;
            interstitialAd.show();
        } else {
            listener.AdEventListener(reqCode, 0);
        }
    }
}
