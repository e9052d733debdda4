/*
 * Shows the media files saved in a Posts folder on external storage as a two-column grid, and lets
 * the user open or share each one. onCreate loads the localized string table if it is empty, wires
 * the views, the grid and its adapter, optionally loads a banner ad, and then asks for storage
 * permission. The grant callback scans the folder and refills the mediaFiles list that was handed
 * to the adapter. It then either refreshes the grid or shows the empty-state view. Item clicks
 * index that same list by position, so it must only change alongside an adapter notification.
 */
package example.smscollectionm.Marathi.allother;

import adapter.AllOther.MediaFilesAdapter;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import database.SqliteDB;

import example.smscollectionm.Marathi.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.allOther.MediaFilesModel;

import util.AppConstant;
import util.Utils;

public class ActivitySavedVideoSMSImage extends AppCompatActivity  implements View.OnClickListener{
    private RecyclerView mediaRecyclerView;
    private LinearLayoutManager layoutManager;
    private final String[] allowedExtensions = new String[]
            {"mp4", "jpeg", "jpg", "gif"};
    /**
     * Handed to MediaFilesAdapter at construction. The scan clears and refills this same instance
     * instead of replacing it, and the click handler reads from it by adapter position.
     */
    private final ArrayList<MediaFilesModel> mediaFiles = new ArrayList<>();
    private MediaFilesAdapter adapter;
    /**
     * Set in onCreate and created on disk only inside the permission-granted callback, so nothing
     * touches the folder before storage access is granted.
     */
    private File postsDir;
    private PermissionListener permissionListener;
    private View loaderView, errorView;
    private TextView headerTextView, descTextView, retryTextView;
    private ImageView errorImageView, closeImageView ;
    private SqliteDB database ;
    private TextView titleTextView ;
    private SharedPreferences prefs ;

    //Facebook Banners
    AdView bannerAdView;

    @Override public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the transition set in onPause, so this screen animates in on open and
        // animates out again when it is left.
        overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);
        setContentView(R.layout.actvity_saved_media_data_layout);
        database =SqliteDB.getInstance(this);
        // The language table is loaded only when empty, so a table already filled by another
        // screen is reused. Each row maps an int key in column 0 to text in column 1. If loading
        // throws, the table stays partly filled or empty, and every later lookup falls back to the
        // "" default.
        if (AppConstant.localLanguageList.size() <= 0) {
            AppConstant.localLanguageList.clear();
            // try-with-resources closes the cursor even when reading a row throws.
            try (Cursor cursor = database.ShowTableLngStrList()) {
                if (cursor.getCount() > 0) {
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        AppConstant.localLanguageList.put(cursor.getInt(0), cursor.getString(1));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        closeImageView =findViewById(R.id.imgclose);
        titleTextView = findViewById(R.id.txtHeader);
        loaderView = findViewById(R.id.relative_loader);
        errorView = findViewById(R.id.relative_error);
        // The folder lies under the external storage root. It is not created here, only after
        // permission is granted.
        postsDir = new File(Environment.getExternalStorageDirectory(),"KannadaSMS/Posts");
        headerTextView = findViewById(R.id.txtHeadetText);
        descTextView = findViewById(R.id.txtDesc);
        retryTextView = findViewById(R.id.txtTapToRetry);
        errorImageView = findViewById(R.id.imgErrorImage);
        mediaRecyclerView = findViewById(R.id.mediarecycelrview);

        // Lookups into the language table pass "" as the default, so a missing key shows an empty
        // title instead of failing.
        titleTextView.setText( AppConstant.localLanguageList.get(18,""));
        // This callback only runs from the TedPermission check at the end of onCreate. By then the
        // adapter it notifies has been assigned; invoking it earlier would dereference a null
        // adapter.
        permissionListener = new PermissionListener() {
            @Override
            public final void onPermissionGranted() {
                // The mkdirs result is not checked. If creation fails, listFiles returns null, and
                // the null branch below handles that.
                if (!postsDir.exists())
                    postsDir.mkdirs();

                errorView.setVisibility(View.GONE);
                loaderView.setVisibility(View.VISIBLE);

                // Clearing first keeps a repeated grant from adding every file a second time.
                mediaFiles.clear();
                File[] files = postsDir.listFiles();
                // listFiles returns null when the path is not a readable directory. The empty
                // array then routes to the empty-state view instead of throwing.
                if (files == null) {
                    files = new File[0];
                }
                for (File file : files) {
                    String filePath = file.getAbsolutePath();


                    int type;
                    // files without an extension are skipped
                    int dotIndex = filePath.lastIndexOf(".");
                    // The extension is taken from the whole path, dot included. Example:
                    // "/x/clip.MP4" gives ".MP4", which maps to type 3. "/x/a.b/notes" gives
                    // ".b/notes", which maps to type 0 and is skipped.
                    String ext = dotIndex >= 0 ? filePath.substring(dotIndex) : "";

                    if (ext.equalsIgnoreCase(".jpg") || ext.equalsIgnoreCase(".jpeg"))
                        type = 4;
                    else if (ext.equalsIgnoreCase(".mp4")) {
                        type = 3;
                    } else if (ext.equalsIgnoreCase(".gif")) {
                        type = 5;
                    } else {
                        type = 0;
                    }

                    // Type 0 entries are never added, so the list only holds 4 (JPEG), 3 (MP4) or
                    // 5 (GIF), the codes the item-click handler dispatches on.
                    if (type > 0) {
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(getApplicationContext(),"example.smscollectionm.Marathi.provider",file);
                        }else {
                            uri = Uri.fromFile(file) ;
                        }
                        mediaFiles.add(new MediaFilesModel(file.getName(), uri, filePath, type));
                    }
                }

                // The scan runs synchronously in this callback, so the loader is hidden in the
                // same call that showed it.
                loaderView.setVisibility(View.GONE);
                // The grid is only notified when something was found. An empty folder instead
                // fills the error view from the language table and shows it.
                if (mediaFiles.size() > 0) {
                    adapter.notifyDataSetChanged();
                } else {
                       retryTextView.setText( AppConstant.localLanguageList.get(73,""));
                       headerTextView.setText( AppConstant.localLanguageList.get(71,""));
                       descTextView.setText( AppConstant.localLanguageList.get(72,""));
                    errorImageView.setImageResource(R.drawable.img_no_found_like_frame);
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public final void onPermissionDenied(List<String> deniedPermissions) {
                // Only a toast is shown on denial: no scan runs, the list stays empty, and the
                // view states set in the layout are left as they are.
                Utils.showToastShort("Storage permission denied !", ActivitySavedVideoSMSImage.this);
            }
        };

        // A two-column grid whose layout pass ignores index errors; see SafeGridLayoutManager.
        layoutManager = new SafeGridLayoutManager(this);
        // Tells RecyclerView that content changes do not alter its own size, so
        // notifyDataSetChanged does not force a resize of the view itself.
        mediaRecyclerView.setHasFixedSize(true);
        mediaRecyclerView.setLayoutManager(layoutManager);
        // The adapter must be set before the permission check at the end of onCreate, because the
        // grant callback calls notifyDataSetChanged on it.
        adapter = new MediaFilesAdapter(this, mediaFiles);
        mediaRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MediaFilesAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(int position, int taskType, String additionalData) {
                // NO_POSITION is skipped so a click on a row that is being removed or laid out
                // never indexes the list.
                if (position != RecyclerView.NO_POSITION) {
                    MediaFilesModel mediaFile = mediaFiles.get(position);
                    // taskType 0 opens the file and taskType 1 shares it; any other value is
                    // ignored. Images (4 and 5) go to the image viewer and MP4 (3) to the generic
                    // file viewer.
                    if (taskType == 0) {
                        if (mediaFile.getType() == 4 || mediaFile.getType() == 5) {
                            Utils.OpenLocalImageInDefaultViewer(ActivitySavedVideoSMSImage.this,mediaFile.getPath());
                        } else if (mediaFile.getType() == 3) {
                            Utils.OpenLocalFileInDefaultViewer(ActivitySavedVideoSMSImage.this,mediaFile.getPath());
                        }
                    } else if (taskType == 1) {
                        Utils.shareWithWhatsApp(ActivitySavedVideoSMSImage.this, getString(R.string.appsharelink), mediaFile.getPath());
                    }
                }
            }
        });

        // Ads are gated on an int in the "k" preferences file. A missing key reads as 0, which
        // leaves ads off and bannerAdView null.
        prefs = getSharedPreferences("k", Context.MODE_PRIVATE);
        //*******************Banner Ad Code***********************************
        if (prefs.getInt("ad_enable_not",0) != 0) {

            final RelativeLayout adContainer = findViewById(R.id.smartad);
            // The Facebook banner is requested at a fixed 50dp height. The AdMob fallbacks below
            // use SMART_BANNER instead.
            bannerAdView = new AdView(this, getString(R.string.fan_bnner_id), AdSize.BANNER_HEIGHT_50);
            // Falls back to an AdMob banner when the Facebook banner fails
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Looks up the same smartad container as adContainer. The fallback AdMob view
                    // is added to it in place of the Facebook banner.
                    RelativeLayout container = findViewById(R.id.smartad);
                    com.google.android.gms.ads.AdView adMobView = new com.google.android.gms.ads.AdView(ActivitySavedVideoSMSImage.this);
                    adMobView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adMobView.setAdUnitId(getString(R.string.adm_bnner_id));
                    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                    // Start loading the ad in the background.
                    adMobView.loadAd(adRequest);
                    // Add the AdView to the view hierarchy.
                    container.addView(adMobView);

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // A banner that loaded but reports isAdInvalidated is not shown. It takes the
                    // same AdMob fallback as onError.
                    if (bannerAdView != null) {
                        if (!bannerAdView.isAdInvalidated()) {
                            adContainer.addView(bannerAdView);
                        } else {
                            RelativeLayout container = findViewById(R.id.smartad);
                            com.google.android.gms.ads.AdView adMobView = new com.google.android.gms.ads.AdView(ActivitySavedVideoSMSImage.this);
                            adMobView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adMobView.setAdUnitId(getString(R.string.adm_bnner_id));
                            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                            // Start loading the ad in the background.
                            adMobView.loadAd(adRequest);
                            // Add the AdView to the view hierarchy.
                            container.addView(adMobView);
                        }
                    } else {
                        RelativeLayout container = findViewById(R.id.smartad);
                        // Create an ad.
                        com.google.android.gms.ads.AdView adMobView = new com.google.android.gms.ads.AdView(ActivitySavedVideoSMSImage.this);
                        adMobView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                        adMobView.setAdUnitId(getString(R.string.adm_bnner_id));
                        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                        // Start loading the ad in the background.
                        adMobView.loadAd(adRequest);
                        // Add the AdView to the view hierarchy.
                        container.addView(adMobView);
                    }

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // Loading is asynchronous. Which banner ends up in the container is decided only in
            // the listener callbacks above.
            bannerAdView.loadAd();
        }

        // The permission request is issued last, after the adapter and the listener exist. The
        // rationale and denied dialogs take their texts from the language table, with "" for
        // missing keys.
        TedPermission.with(this)
                .setPermissionListener(permissionListener)
                .setRationaleTitle( AppConstant.localLanguageList.get(85,""))
                .setRationaleMessage( AppConstant.localLanguageList.get(86,""))
                .setDeniedTitle( AppConstant.localLanguageList.get(87,""))
                .setDeniedMessage( AppConstant.localLanguageList.get(88,""))
                .setGotoSettingButtonText( AppConstant.localLanguageList.get(89,""))
                .setPermissions(new String[]
                        {Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}).check();
        closeImageView.setOnClickListener(this);
    }

    // Grid layout manager that swallows IndexOutOfBoundsException during layout
    final class SafeGridLayoutManager extends GridLayoutManager {
        /**
         * An IndexOutOfBoundsException thrown while laying out children is logged and that layout
         * pass is abandoned, instead of crashing the activity.
         */
        @Override
        public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
        }

        SafeGridLayoutManager(Context context) {
            // Span count 2 gives the two-column grid.
            super(context, 2);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the close image is registered with this listener, so any other id is ignored.
        int id = view.getId();
        if (id == R.id.imgclose)
        {
            onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up button behaves like back, and returning true consumes the event.
        if (item.getItemId()==android.R.id.home){
            onBackPressed();
            return true;
        }
        else return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the opening transition in onCreate, so the screen animates out while being
        // left.
        overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
    }

    @Override
    public void onDestroy() {
        // The Facebook banner is released before super.onDestroy. It is null whenever ads were
        // off.
        if (bannerAdView != null)
            bannerAdView.destroy();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's interceptors apply to every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
