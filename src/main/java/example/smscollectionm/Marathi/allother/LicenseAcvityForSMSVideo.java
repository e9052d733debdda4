/*
 * Shows a Licenses screen with an up button in the action bar, a WebView and a button. The WebView
 * holds HTML that Licenser builds from a fixed list of library names, links and license types. The
 * button opens a full-screen dialog inflated from the media sources layout. A new dialog is built
 * on every tap, and it closes through its cancel view or a touch outside.
 */
package example.smscollectionm.Marathi.allother;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.marcoscg.licenser.Library;
import com.marcoscg.licenser.License;
import com.marcoscg.licenser.Licenser;

import example.smscollectionm.Marathi.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class LicenseAcvityForSMSVideo extends AppCompatActivity {
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_licenses_feed_details);
        // The next three lines dereference getSupportActionBar() without a null check, so the
        // activity's theme must supply a support action bar.
        assert this.getSupportActionBar() != null;
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is a fixed English string, not a lookup in the localized language table.
        this.getSupportActionBar().setTitle("Licenses");
        // Each tap builds a fresh Dialog, so no dialog state carries over between taps.
        findViewById(R.id.btnsources).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Any exception while building or showing the dialog is logged, and the tap then
                // simply does nothing.
                try {
                    final Dialog dialog = new Dialog(LicenseAcvityForSMSVideo.this);
                    // The feature must be requested before setContentView.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_media_sources_data_layout);
                    // Clears the default window background so that only the inflated layout draws.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Besides the cancel view, touching outside the dialog also dismisses it.
                    dialog.setCanceledOnTouchOutside(true);
                    // The dialog layout must contain this id. Otherwise findViewById returns null,
                    // and the resulting exception is caught above.
                    dialog.findViewById(R.id.txtDialogRetryCancel)
                            .setOnClickListener((new  View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            dialog.dismiss();
                        }
                    }));
                    dialog.show();
                    // The size is applied after show() so the shown window itself is set to fill
                    // the screen in both directions.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Each setLibrary call returns the Licenser, so the chain adds one entry per library under
        // the custom notice title. The HTML from getHTMLContent is passed to the WebView as
        // text/html with UTF-8 declared in the MIME type and a null encoding, so it is not treated
        // as base64.
        Licenser licenser = new Licenser()
                .setCustomNoticeTitle("Notices for files:")
                .setLibrary(new Library("Android Support Libraries",
                        "https://developer.android.com/topic/libraries/support-library/index.html",
                        License.APACHE))
                .setLibrary(new Library("Retrofit",
                        "https://github.com/square/retrofit/blob/master/LICENSE.txt",
                        License.APACHE))
                .setLibrary(new Library( "Otto - An event bus by Square",
                        "https://github.com/square/otto/blob/master/README.md",
                        License.APACHE))
                .setLibrary(new Library("Firebase",
                        "https://github.com/firebase/FirebaseUI-Android/blob/master/LICENSE",
                        License.APACHE))
                .setLibrary(new Library("SDP - a scalable size unit",
                        "https://github.com/intuit/sdp/blob/master/LICENSE",
                        License.MIT))
                .setLibrary(new Library("Universal Image Loader",
                        "https://github.com/nostra13/Android-Universal-Image-Loader/blob/master/LICENSE",
                        License.APACHE))
                .setLibrary(new Library("Android-SpinKit",
                        "https://github.com/ybq/Android-SpinKit/blob/master/LICENSE",
                        License.MIT))
                .setLibrary(new Library("Compressor",
                        "https://github.com/zetbaitsu/Compressor",
                        License.APACHE))
                .setLibrary(new Library("CircleImageView",
                        "https://github.com/hdodenhof/CircleImageView/blob/master/LICENSE.txt",
                        License.APACHE))
                .setLibrary(new Library("RichLink-Preview",
                        "https://github.com/PonnamKarthik/RichLinkPreview/blob/master/LICENSE",
                        License.APACHE))
                .setLibrary(new Library("HtmlTextView for Android",
                        "https://github.com/PrivacyApps/html-textview/blob/master/LICENSE",
                        License.APACHE))
                .setLibrary(new Library("Toggle",
                        "https://github.com/Angads25/android-toggle/blob/release/LICENSE",
                        License.APACHE))
                .setLibrary(new Library("TedPermission",
                        "https://github.com/ParkSangGwon/TedPermission",
                        License.APACHE))
                .setLibrary(new Library("PRDownloader",
                        "https://github.com/MindorksOpenSource/PRDownloader/blob/master/LICENSE",
                        License.APACHE))
                .setLibrary(new Library("ImageViewTouch",
                        "https://github.com/sephiroth74/ImageViewZoom/blob/master/LICENSE",
                        License.MIT))
                .setLibrary(new Library("Show/Hide Password",
                        "https://github.com/scottyab/showhidepasswordedittext/blob/master/LICENSE",
                        License.APACHE))
                .setLibrary(new Library("Top Snackbar",
                        "https://github.com/AndreiD/TSnackBar",
                        License.APACHE))
                .setLibrary(new Library("ImagePickerUtil",
                        "https://github.com/himangipatel/ImagePickerUtil",
                        License.APACHE))
                .setLibrary(new Library("Android-pagecurl",
                        "https://github.com/harism/android-pagecurl/blob/master/LICENSE",
                        License.APACHE))
                .setLibrary(new Library("Matisse",
                        "https://github.com/zhihu/Matisse/blob/master/LICENSE.txt",
                        License.APACHE))
                .setLibrary(new Library("TouchImageView",
                        "https://github.com/MikeOrtiz/TouchImageView/blob/master/LICENSE",
                        License.APACHE))
                .setLibrary(new Library("StickyScrollView",
                        "https://github.com/nitrico/StickyScrollView",
                        License.APACHE))
                .setLibrary(new Library("Icon made by",
                        "https://www.flaticon.com/",
                        License.APACHE))
                .setLibrary(new Library("FinestWebView",
                        "https://github.com/TheFinestArtist/FinestWebView-Android",
                        License.MIT))
                .setLibrary(new Library("Calligraphy",
                        "https://github.com/InflationX/Calligraphy/blob/master/LICENSE",
                        License.APACHE))
                .setLibrary(new Library("ExoPlayer",
                        "https://github.com/google/ExoPlayer/blob/release-v2/LICENSE",
                        License.APACHE))
                .setLibrary(new Library("AndroidStaggeredGrid",
                        "https://github.com/etsy/AndroidStaggeredGrid",
                        License.APACHE))
                .setLibrary(new Library("SmartAd",
                        "https://github.com/ShockUtility/SmartAdForAndroid",
                        License.MIT))
                .setLibrary(new Library("Glide",
                        "https://github.com/bumptech/glide/blob/master/LICENSE",
                        License.MIT))
                .setLibrary(new Library("Glide",
                        "https://github.com/bumptech/glide/blob/master/LICENSE",
                        License.APACHE))
                .setLibrary(new Library("Smart App Rate",
                        "https://github.com/codemybrainsout/smart-app-rate/blob/master/LICENSE",
                        License.APACHE))
                .setLibrary(new Library("Licenser",
                        "https://github.com/marcoscgdev/Licenser",
                        License.MIT));
        ((WebView) findViewById(R.id.webView))
                .loadData(licenser.getHTMLContent(), "text/html; charset=UTF-8", null);
    }

    /**
     * The up arrow enabled in onCreate acts as back, and returning true marks the event as
     * handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Only defers to the superclass; this screen sets no exit transition.
        super.onPause();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's interceptors apply to the views inflated here,
        // the same as on the other screens.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
