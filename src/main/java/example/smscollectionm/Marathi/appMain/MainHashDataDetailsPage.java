/*
 * Runs the app's home screen: a four-page ViewPager (dashboard, feed, category, profile) driven by
 * a bottom bar whose icon tint and padding follow the current page, plus a bottom sheet for
 * starting a new post. onCreate copies the category lists held statically in AppConstant into
 * fields, passes them to the fragments as arguments, reads the user and language values from
 * preferences and wires every listener. A post of image, video or GIF type moves through the
 * sheet's click handler, a permission check, a picker started for a result, onActivityResult
 * (compress, size check, crop) and finally launchAddUserPost. pendingPostType, customImagePath and
 * customFilePath are the state those steps share, so each handler sets them before the next step
 * reads them, and launchAddUserPost resets them. A security-provider install runs at start-up;
 * after a resolvable failure it is retried once, through a request code that links
 * onProviderInstallFailed, onActivityResult and onPostResume.
 */
package example.smscollectionm.Marathi.appMain;

import adapter.AllOther.ViewPagerAdapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.facebook.ads.AdSettings;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.theartofdev.edmodo.cropper.CropImage;

import database.SqliteDB;

import example.smscollectionm.Marathi.R;
import example.smscollectionm.Marathi.allother.DummySplashActivitySMSStatus;

import fragment.appMain.FragmentCategory;
import fragment.appMain.FragmentDashboard;
import fragment.appMain.FragmentFeed;
import fragment.appMain.FragmentUserProfile;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import matisse.Matisse;
import matisse.MimeType;
import matisse.engine.impl.GlideEngine;
import matisse.internal.entity.CaptureStrategy;

import model.allOther.DataAllCatArray;
import model.allOther.DataSplashModel;
import model.allOther.DataTopTabCategory;
import model.allOther.DataTrendingCategory;

import util.AppConstant;
import util.ImagePicker.FilePickUtils;
import util.Utils;

/**
 * Acts as its own click listener for the bottom bar, and as the callback for the asynchronous
 * security-provider install started in onCreate and retried in onPostResume.
 */
public class MainHashDataDetailsPage extends AppCompatActivity implements View.OnClickListener, ProviderInstaller.ProviderInstallListener {

    private ViewPager viewPager;
    private LinearLayout dashBoardLayout;
    private LinearLayout categoryLayout;
    private LinearLayout userAddPostLayout;
    private LinearLayout trendingLayout;
    private LinearLayout userProfileLayout;
    private ImageView dashBoardImage;
    private ImageView categoryImage;
    private ImageView userAddPostImage;
    private ImageView trendingImage;
    private ImageView userProfileImage;
    private TextView appNameView,languageNameView;
    private ImageView changeLngImage;
    private SqliteDB database;
    private FragmentDashboard dashboardFragment;
    private FragmentFeed feedFragment;
    private FragmentCategory categoryFragment;
    private FragmentUserProfile userProfileFragment;

    /**
     * Set in onActivityResult when the provider error dialog (request code 35) returns, then read
     * and cleared in onPostResume, so each dialog result causes at most one retry of the install.
     */
    private boolean pendingProviderInstall;

    /**
     * Post type shared between the sheet handlers, the permission listeners and launchAddUserPost:
     * 4 for image, 3 for video, 5 for GIF, and 0 when no pick is in progress. The media listener
     * reads it only when permission is granted, so it must be set before the permission check
     * starts.
     */
    private int pendingPostType = 0;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always fall outside the 2000 ms window.
     */
    private long lastBackPressTime = 0L;
    /**
     * Set just before the exit intent so onPause skips its closing animation for that exit.
     */
    private boolean exiting = false;
    /**
     * Local copies of the AppConstant category lists; they are filled only while empty and then
     * handed to the fragments as parcelable arguments.
     */
    private ArrayList<DataTopTabCategory> topTabCategories = new ArrayList<>();
    private ArrayList<DataTrendingCategory> trendingCategories = new ArrayList<>();
    private ArrayList<DataAllCatArray> allCategories = new ArrayList<>();

    private SharedPreferences prefs;
    /**
     * Defaults to "x" when nothing is stored; Utils.checkUserLoginOrNot(userId) decides whether
     * the add-post handlers send the user to the login screen instead.
     */
    private String userId = "";
    private String accessToken = "";
    private String lngCode = "";
    private String lngRegional = "";
    private final ArrayList<DataSplashModel.LngArray> lngArrayList = new ArrayList<>();
    private String appName = "";
    private String trendingPostTitle = "";
    private String categoryTitle = "";
    private String userProfileTitle = "";
    /**
     * Taken from the "_from" extra, and stays "splash" when the extra or the whole bundle is
     * missing.
     */
    private String fromScreen = "splash";

    /**
     * Paths and flags passed from onActivityResult to launchAddUserPost; an empty string means no
     * file was picked for that slot.
     */
    private String customImagePath = "";
    private String customFilePath = "";
    private Boolean imageReady = false;
    private Boolean fileSelected = false;
    /**
     * Request codes that tell the Matisse results apart in onActivityResult. The GIF chooser uses
     * the literal 414 instead.
     */
    private final int imagePickRequestCode = 1453;
    private final int videoPickRequestCode = 1759;
    private PermissionListener galleryPermissionListener;
    private PermissionListener mediaPermissionListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The transition is set right after super so it applies to the opening of this activity.
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);
        database = SqliteDB.getInstance(this);

        // Loads the localized UI strings from the database only when the shared map is empty;
        // column 0 is the int key and column 1 the text. The lookups in this class pass "" as the
        // default, so a key that is not loaded shows as empty text.
        if (AppConstant.localLanguageList.size()<=0) {
            AppConstant.localLanguageList.clear();
            // try-with-resources closes the cursor even when reading throws; the exception is only
            // printed, so the map may stay partly filled.
            try (Cursor cursorLng = database.ShowTableLngStrList()) {
                if (cursorLng.getCount() > 0) {
                    cursorLng.moveToFirst();
                    while (!cursorLng.isAfterLast()) {
                        AppConstant.localLanguageList.put(cursorLng.getInt(0), cursorLng.getString(1));
                        cursorLng.moveToNext();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // The layout has to be set before any findViewById call below, or each of them returns
        // null.
        setContentView(R.layout.activity_main_latest);
        viewPager = findViewById(R.id.viewPager);
        dashBoardLayout = findViewById(R.id.linearMainDashBoard);
        categoryLayout = findViewById(R.id.lienarModuleCategory);
        userAddPostLayout = findViewById(R.id.linearUserAddPost);
        // The layout with id linearMixLng drives page 1, the trending feed, both here and in
        // onClick.
        trendingLayout = findViewById(R.id.linearMixLng);
        userProfileLayout = findViewById(R.id.linearUserProfile);
        dashBoardImage = findViewById(R.id.imgMainDashBoard);
        categoryImage = findViewById(R.id.imgModuleCategory);
        userAddPostImage = findViewById(R.id.imgUserAddPost);
        trendingImage = findViewById(R.id.imgMixLng);
        userProfileImage = findViewById(R.id.imgUserProfile);
        appNameView = findViewById(R.id.txtAppName);
        languageNameView = findViewById(R.id.txtLanguageName);
        changeLngImage = findViewById(R.id.imgChangeLng);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // The category lists are copied from static lists in AppConstant. An empty tab list
        // sends the user back to the splash screen, which is where those lists are expected to be
        // filled.
        if (AppConstant.arrDataTopTabCategory.size()>0 && topTabCategories.size()==0){
            for (int i = 0; i < AppConstant.arrDataTopTabCategory.size(); i++) {
                DataTopTabCategory data = new DataTopTabCategory(
                        AppConstant.arrDataTopTabCategory.get(i).getTab_cat_is_selected(),
                        AppConstant.arrDataTopTabCategory.get(i).getTab_cat_id(),
                        AppConstant.arrDataTopTabCategory.get(i).getTab_cat_name(),
                        AppConstant.arrDataTopTabCategory.get(i).getTab_cat_image()
                );
                topTabCategories.add(data);
            }
        }else {
            // finish() does not end onCreate; the rest of the setup still runs on the empty list
            // before the activity closes and the splash screen opens.
            finish();
            startActivity(new Intent(MainHashDataDetailsPage.this, SplashScreenActivityMarathiSMS.class));
        }

        // Unlike the tab list, an empty trending or all-category list has no fallback; it stays
        // empty and is still passed to the fragments.
        if (AppConstant.arrDataTrendingCategory.size()>0 && trendingCategories.size()==0){
            for (int i = 0; i < AppConstant.arrDataTrendingCategory.size(); i++) {
                DataTrendingCategory data = new DataTrendingCategory(
                        AppConstant.arrDataTrendingCategory.get(i).getCat_id(),
                        AppConstant.arrDataTrendingCategory.get(i).getCat_name(),
                        AppConstant.arrDataTrendingCategory.get(i).getCat_image()
                );
                trendingCategories.add(data);
            }
        }
        if (AppConstant.ArrAllCategory.size()>0 && allCategories.size()==0){
            for (int i = 0; i < AppConstant.ArrAllCategory.size(); i++) {
                DataAllCatArray data = new DataAllCatArray(
                        AppConstant.ArrAllCategory.get(i).getCat_id(),
                        AppConstant.ArrAllCategory.get(i).getCat_name(),
                        AppConstant.ArrAllCategory.get(i).getCat_image()
                );
                allCategories.add(data);
            }
        }
        //get arguments data
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromScreen = bundle.getString("_from", "splash");
        }

        // The same preference file "k" is read again in onResume, which is why prefs is kept in a
        // field.
        prefs = this.getSharedPreferences("k", MODE_PRIVATE);//Get pref pref share
        this.userId = prefs.getString("extra_user_id", "x");
        this.accessToken = prefs.getString("extra_access_token", "x");
        this.lngCode = prefs.getString("extra_lng_code", "en");
        this.lngRegional = prefs.getString("extra_lng_regional", "");
        // Passed to the rating dialog below as its store link; stays empty when never saved.
        String store_url = prefs.getString("store_url", "");
        appName = getResources().getString(R.string.app_name_short);
        // Fixed English titles for pages 1 to 3, while page 0 shows the app name with the regional
        // language name beside it.
        trendingPostTitle = "Trending Post";
        categoryTitle = "Explore with Category";
        userProfileTitle = "User Profile";
        appNameView.setText(appName);
        languageNameView.setText(lngRegional);

        // The order of addFragment calls sets the page indexes: 0 dashboard, 1 feed, 2 category, 3
        // profile. updateTabSelection, onClick and the page listener all depend on this order.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());


        if (dashboardFragment == null) {
            dashboardFragment = new FragmentDashboard();
            // Arguments are attached before the fragment goes to the adapter; the dashboard gets
            // all three category lists under the keys tab_cat, trend_cat and all_cat.
            Bundle args = new Bundle();
            args.putParcelableArrayList("tab_cat", topTabCategories);
            args.putParcelableArrayList("trend_cat", trendingCategories);
            args.putParcelableArrayList("all_cat", allCategories);
            dashboardFragment.setArguments(args);
        }
        if (feedFragment == null) {
            feedFragment = new FragmentFeed();
            // The feed receives these fixed values unchanged, together with the trending list
            // under frag_trend_cat.
            Bundle args = new Bundle();
            args.putInt("is_dashboard", 0);
            args.putInt("frag_pos", 2);
            args.putInt("cat_id", 74541861);
            args.putInt("post_type_id", 0);
            args.putString("other_user_id", "");
            args.putParcelableArrayList("frag_trend_cat", trendingCategories);
            feedFragment.setArguments(args);
        }

        if (categoryFragment == null) {
            categoryFragment = new FragmentCategory();
        }
        if (userProfileFragment == null) {
            userProfileFragment = new FragmentUserProfile();
        }
        adapter.addFragment(dashboardFragment, "1");
        adapter.addFragment(feedFragment, "2");
        adapter.addFragment(categoryFragment, "3");
        adapter.addFragment(userProfileFragment, "4");
        viewPager.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every page alive beside the current one, so
        // switching tabs does not rebuild any fragment.
        viewPager.setOffscreenPageLimit(3);
        // Highlights page 0 by hand, since the pager starts there and the page listener is added
        // only further down.
        updateTabSelection(0);
        // Handles the GIF path: once storage permission is granted it opens the system content
        // chooser restricted to GIF files.
        galleryPermissionListener =
                new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        //pick gif file
                        List<String> mimeTypeList = new ArrayList<>();
                        mimeTypeList.add("image/gif");
                        String[] mimeTypes = mimeTypeList.toArray(new String[0]);
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
                            if (mimeTypes.length > 0) {
                                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                            }
                        } else {
                            //older versions take the types joined by "|"
                            StringBuilder mimeTypesStr = new StringBuilder();
                            for (String mimeType : mimeTypes) {
                                mimeTypesStr.append(mimeType);
                                mimeTypesStr.append("|");
                            }
                            // The loop builds "image/gif|", and dropping the last character leaves
                            // "image/gif".
                            intent.setType(mimeTypesStr.toString().substring(0, mimeTypesStr.toString().length() - 1));
                        }
                        // Request code 414 is matched in onActivityResult, which resolves the
                        // picked Uri to a path and then calls launchAddUserPost with
                        // pendingPostType 5.
                        MainHashDataDetailsPage.this.startActivityForResult(Intent.createChooser(intent, "ChooseFile"), 414);
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        // Shows localized string 84 followed by the list of permissions that were
                        // refused.
                        Utils.showToastShort(AppConstant.localLanguageList.get(84,"")+"\n" + deniedPermissions.toString(), MainHashDataDetailsPage.this);
                    }
                };


        //SET DATA
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
                // Page 0 restores the app name and regional language, and every other page clears
                // the language text so only its title shows.
                if (position == 0) {
                    appNameView.setText(appName);
                    languageNameView.setText(lngRegional);
                } else if (position == 1) {
                    appNameView.setText(trendingPostTitle);
                    languageNameView.setText("");
                } else if (position == 2) {
                    appNameView.setText(categoryTitle);
                    languageNameView.setText("");
                } else if (position == 3) {
                    appNameView.setText(userProfileTitle);
                    languageNameView.setText("");
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });


        // Each listener routes to onClick, which switches on the view id; the ids of
        // changeLngImage and languageNameView go to its default branch.
        dashBoardLayout.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
        userAddPostLayout.setOnClickListener(this);
        trendingLayout.setOnClickListener(this);
        userProfileLayout.setOnClickListener(this);
        changeLngImage.setOnClickListener(this);
        languageNameView.setOnClickListener(this);

        // The result comes back through onProviderInstalled or onProviderInstallFailed on this
        // activity.
        ProviderInstaller.installIfNeededAsync(this, this);

        Drawable appDrwable = ContextCompat.getDrawable(MainHashDataDetailsPage.this, R.drawable.app_logo_short_short);
        // session(4) is handed to the rating library, which uses its own launch count to decide
        // whether show() actually displays the dialog on this start.
        new RatingDialog.Builder(this)
                .icon(appDrwable).session(4).title("Did you enjoy this app?\nPlease give us your Feedback")
                .titleTextColor(R.color.black)
                .positiveButtonText("May be next time")
                .negativeButtonText("Never")
                .positiveButtonTextColor(R.color.color_completed)
                .negativeButtonTextColor(R.color.colorTextDisable_b)
                .ratingBarColor(R.color.colorPrimaryLight)
                .playstoreUrl(store_url).build().show();

        // Handles the image and video paths after CAMERA and storage permissions are granted; it
        // picks the picker from pendingPostType at that moment, so any value other than 4 or 3
        // opens nothing.
        mediaPermissionListener =
                new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        //allow permission
                        //PICK IMAGE
                        Handler handler = new Handler();
                        // The picker opens 300 ms after the grant, and the Runnable then posts
                        // again onto the UI thread before calling Matisse.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The image picker has capture(true), which offers the
                                        // camera as a source; the video picker below leaves that
                                        // out.
                                        if (pendingPostType==4) {
                                            //Image
                                            Matisse.from(MainHashDataDetailsPage.this)
                                                    .choose(MimeType.ofImage())
                                                    .countable(false)
                                                    .capture(true)
                                                    .captureStrategy(new CaptureStrategy(false,"example.smscollectionm.Marathi.provider"))
                                                    .maxSelectable(1)
                                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                                    .thumbnailScale(0.85f)
                                                    .theme(R.style.Matisse_Group)
                                                    .showSingleMediaType(true)
                                                    .imageEngine(new GlideEngine())
                                                    .forResult(imagePickRequestCode);
                                        }else if (pendingPostType==3){
                                            //Video
                                            Matisse.from(MainHashDataDetailsPage.this)
                                                    .choose(MimeType.ofVideo())
                                                    .countable(false)
                                                    .captureStrategy(new CaptureStrategy(false,"example.smscollectionm.Marathi.provider"))
                                                    .maxSelectable(1)
                                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                                    .thumbnailScale(0.85f)
                                                    .theme(R.style.Matisse_Group)
                                                    .showSingleMediaType(true)
                                                    .imageEngine(new GlideEngine())
                                                    .forResult(videoPickRequestCode);
                                        }
                                    }
                                });
                            }
                        }, 300);
                    }

                    // A refusal shows no toast here, unlike the GIF listener; the only feedback is
                    // the denied title and message set on TedPermission.
                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                    }
                };
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Fragments on the back stack are popped first; the double-press exit applies only when
        // the stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            // The first press, or any press more than 2000 ms after the last one, shows the toast
            // and starts a new window. For example, presses at 10000 ms and 11500 ms differ by
            // 1500 ms, which is not over 2000, so the second press exits.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Utils.showToastShort("Press again to exit", MainHashDataDetailsPage.this);
                this.lastBackPressTime = System.currentTimeMillis();
                exiting = false;
                return;
            }
            exiting = true;
            // Exit goes through the dummy splash activity with the Exitme extra; NEW_TASK with
            // CLEAR_TASK removes this activity's task, and the 0,0 transition turns off the
            // animation.
            Intent intent = new Intent(MainHashDataDetailsPage.this, DummySplashActivitySMSStatus.class);
            intent.putExtra("Exitme", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(0,0);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Reads the user and language values again so that a login or language change made in
        // another activity is picked up on return; prefs has been set in onCreate, which always
        // runs before onResume.
        try {
            this.userId = this.prefs.getString("extra_user_id", "x");
            this.accessToken = this.prefs.getString("extra_access_token", "x");
            this.lngCode = this.prefs.getString("extra_lng_code", "en");
            this.lngRegional = this.prefs.getString("extra_lng_regional", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onProviderInstalled() {
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent intent) {
        // Only errors that the user can resolve show the Google Play services dialog; any other
        // failure is dropped. The dialog's request code 35 is what onActivityResult checks to
        // schedule the retry.
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        if (googleApiAvailability.isUserResolvableError(errorCode)) {
            googleApiAvailability.showErrorDialogFragment(MainHashDataDetailsPage.this, errorCode, 35, new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialogInterface) {

                }
            });
        }
    }


    @Override
    public void onPostResume() {
        super.onPostResume();
        // onActivityResult runs before the activity resumes, so the flag set there is already
        // visible here when the retry is due.
        if (this.pendingProviderInstall) {
            ProviderInstaller.installIfNeededAsync(this, this);
        }
        this.pendingProviderInstall = false;
    }

    @Override
    public void onClick(View v) {
        // Each bar tap updates the highlight and then moves the pager, which also triggers the
        // page listener for the header text. The add-post button opens the bottom sheet without
        // changing pages.
        switch (v.getId()) {

            case R.id.linearMainDashBoard:
                updateTabSelection(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.lienarModuleCategory:
                updateTabSelection(2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.linearUserProfile:
                updateTabSelection(3);
                viewPager.setCurrentItem(3);
                break;
            case R.id.linearMixLng:
                updateTabSelection(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.linearUserAddPost:
                DialogForBottomAddPost();
                break;
            default:


                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped on exit so the zero-length transition set in onBackPressed is not replaced.
        if (!exiting) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
    }

    private void updateTabSelection(int position) {
        // The unselected icons get 8 run through Utils.convertPixelToDp, while the selected one
        // gets raw pixel padding of 13, 15, 13, 13. Only positions 0 to 3 change anything; any
        // other value leaves the bar as it is.
        int paddingEightDp = (int) Utils.convertPixelToDp(MainHashDataDetailsPage.this, 8F);
        if (position == 0) {
            dashBoardImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
            trendingImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black), PorterDuff.Mode.SRC_IN);
            categoryImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black), PorterDuff.Mode.SRC_IN);
            userProfileImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black), PorterDuff.Mode.SRC_IN);

            dashBoardImage.setPadding(13, 15, 13, 13);
            trendingImage.setPadding(paddingEightDp, paddingEightDp, paddingEightDp, paddingEightDp);
            categoryImage.setPadding(paddingEightDp, paddingEightDp, paddingEightDp, paddingEightDp);
            userProfileImage.setPadding(paddingEightDp, paddingEightDp, paddingEightDp, paddingEightDp);
        } else if (position == 1) {
            dashBoardImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black), PorterDuff.Mode.SRC_IN);
            trendingImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
            categoryImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black), PorterDuff.Mode.SRC_IN);
            userProfileImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black), PorterDuff.Mode.SRC_IN);

            dashBoardImage.setPadding(paddingEightDp, paddingEightDp, paddingEightDp, paddingEightDp);
            trendingImage.setPadding(13, 15, 13, 13);
            categoryImage.setPadding(paddingEightDp, paddingEightDp, paddingEightDp, paddingEightDp);
            userProfileImage.setPadding(paddingEightDp, paddingEightDp, paddingEightDp, paddingEightDp);
        } else if (position == 2) {
            dashBoardImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black), PorterDuff.Mode.SRC_IN);
            trendingImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black), PorterDuff.Mode.SRC_IN);
            categoryImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
            userProfileImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black), PorterDuff.Mode.SRC_IN);

            dashBoardImage.setPadding(paddingEightDp, paddingEightDp, paddingEightDp, paddingEightDp);
            trendingImage.setPadding(paddingEightDp, paddingEightDp, paddingEightDp, paddingEightDp);
            categoryImage.setPadding(13, 15, 13, 13);
            userProfileImage.setPadding(paddingEightDp, paddingEightDp, paddingEightDp, paddingEightDp);
        } else if (position == 3) {
            dashBoardImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black), PorterDuff.Mode.SRC_IN);
            trendingImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black), PorterDuff.Mode.SRC_IN);
            categoryImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black), PorterDuff.Mode.SRC_IN);
            userProfileImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);


            dashBoardImage.setPadding(paddingEightDp, paddingEightDp, paddingEightDp, paddingEightDp);
            trendingImage.setPadding(paddingEightDp, paddingEightDp, paddingEightDp, paddingEightDp);
            categoryImage.setPadding(paddingEightDp, paddingEightDp, paddingEightDp, paddingEightDp);
            userProfileImage.setPadding(13, 15, 13, 13);
        }
    }

    /**
     * Builds the add-post bottom sheet with its four choices, labelled by localized strings 5 to
     * 9. Each choice dismisses the sheet first, then sends a user for whom
     * Utils.checkUserLoginOrNot(userId) returns true to the login screen instead of starting a
     * post.
     */
    public void DialogForBottomAddPost() {
        final Dialog mBottomSheetDialog = new BottomSheetDialog(MainHashDataDetailsPage.this);
        mBottomSheetDialog.setContentView(R.layout.bottom_dialog_for_add_post_secure);
        //textView
        TextView txtHeading = mBottomSheetDialog.findViewById(R.id.txtHeading);
        ImageView imgClose = mBottomSheetDialog.findViewById(R.id.imgClose);
        LinearLayout lienarAddText = mBottomSheetDialog.findViewById(R.id.lienarAddText);
        LinearLayout linearAddGallery = mBottomSheetDialog.findViewById(R.id.linearAddGallery);
        LinearLayout linearAddVideo = mBottomSheetDialog.findViewById(R.id.linearAddVideo);
        LinearLayout linearAddGif = mBottomSheetDialog.findViewById(R.id.linearAddGif);

        TextView txtAddText = mBottomSheetDialog.findViewById(R.id.txtAddText);
        TextView txtAddGallery = mBottomSheetDialog.findViewById(R.id.txtAddGallery);
        TextView txtAddVideo = mBottomSheetDialog.findViewById(R.id.txtAddVideo);
        TextView txtAddGif = mBottomSheetDialog.findViewById(R.id.txtAddGif);

        txtHeading.setText(AppConstant.localLanguageList.get(5,""));
        txtAddText.setText(AppConstant.localLanguageList.get(6,""));
        txtAddGallery.setText(AppConstant.localLanguageList.get(7,""));
        txtAddVideo.setText(AppConstant.localLanguageList.get(8,""));
        txtAddGif.setText(AppConstant.localLanguageList.get(9,""));
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        // Text posts need no picker, so AddUserPostMarathi opens directly with post_type_id 6 and
        // pendingPostType is left untouched.
        lienarAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                if (!Utils.checkUserLoginOrNot(userId)) {
                    Intent intent = new Intent(MainHashDataDetailsPage.this, AddUserPostMarathi.class);
                    intent.putExtra("post_type_id",6);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(MainHashDataDetailsPage.this, NewLoginSignUpScreenItemSecurityDetails.class);
                    startActivity(intent);
                }

            }
        });
        linearAddGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //image select
                mBottomSheetDialog.dismiss();
                if (!Utils.checkUserLoginOrNot(userId)) {
                    // Set before the permission check because mediaPermissionListener reads it
                    // once access is granted.
                    pendingPostType = 4;
                    ///R/W permission
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        TedPermission.with(MainHashDataDetailsPage.this)
                                .setPermissionListener(mediaPermissionListener)
                                .setRationaleTitle(AppConstant.localLanguageList.get(85, ""))
                                .setRationaleMessage(AppConstant.localLanguageList.get(86, ""))
                                .setDeniedTitle(AppConstant.localLanguageList.get(87, ""))
                                .setDeniedMessage(AppConstant.localLanguageList.get(88, ""))
                                .setGotoSettingButtonText(AppConstant.localLanguageList.get(89, ""))
                                .setPermissions(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                .check();

                        // Without this return, Matisse would open here and could open a second
                        // time from the permission listener.
                        return;
                    }
                    //PICK IMAGE CAMERA
                    Matisse.from(MainHashDataDetailsPage.this)
                            .choose(MimeType.ofImage())
                            .countable(false)
                            .capture(true)
                            .captureStrategy(new CaptureStrategy(false,"example.smscollectionm.Marathi.provider"))
                            .maxSelectable(1)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(0.85f)
                            .theme(R.style.Matisse_Group)
                            .showSingleMediaType(true)
                            .imageEngine(new GlideEngine())
                            .forResult(imagePickRequestCode);
                }else {
                    Intent intent = new Intent(MainHashDataDetailsPage.this, NewLoginSignUpScreenItemSecurityDetails.class);
                    startActivity(intent);
                }
            }
        });
        linearAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //video pick
                mBottomSheetDialog.dismiss();
                if (!Utils.checkUserLoginOrNot(userId)) {
                    // Same flow as the image choice, with type 3; the video picker has no capture
                    // option.
                    pendingPostType = 3;
                    ///R/W permission
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        TedPermission.with(MainHashDataDetailsPage.this)
                                .setPermissionListener(mediaPermissionListener)
                                .setRationaleTitle(AppConstant.localLanguageList.get(85, ""))
                                .setRationaleMessage(AppConstant.localLanguageList.get(86, ""))
                                .setDeniedTitle(AppConstant.localLanguageList.get(87, ""))
                                .setDeniedMessage(AppConstant.localLanguageList.get(88, ""))
                                .setGotoSettingButtonText(AppConstant.localLanguageList.get(89, ""))
                                .setPermissions(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                .check();

                        return;
                    }
                    //PICK VIDEO CAMERA
                    Matisse.from(MainHashDataDetailsPage.this)
                            .choose(MimeType.ofVideo())
                            .countable(false)
                            .captureStrategy(new CaptureStrategy(false,"example.smscollectionm.Marathi.provider"))
                            .maxSelectable(1)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(0.85f)
                            .theme(R.style.Matisse_Group)
                            .showSingleMediaType(true)
                            .imageEngine(new GlideEngine())
                            .forResult(videoPickRequestCode);
                }else {
                    Intent intent = new Intent(MainHashDataDetailsPage.this, NewLoginSignUpScreenItemSecurityDetails.class);
                    startActivity(intent);
                }
            }
        });
        linearAddGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //gif
                mBottomSheetDialog.dismiss();
                if (Utils.checkUserLoginOrNot(userId)) {
                    Intent intent = new Intent(MainHashDataDetailsPage.this, NewLoginSignUpScreenItemSecurityDetails.class);
                    startActivity(intent);
                }else {
                    // The GIF path asks for storage permission on every SDK level, without the M
                    // check used above, and continues in galleryPermissionListener.
                    pendingPostType = 5;
                    //gallery permission
                    TedPermission.with(MainHashDataDetailsPage.this)
                            .setPermissionListener(galleryPermissionListener)
                            .setRationaleTitle(AppConstant.localLanguageList.get(41, ""))
                            .setRationaleMessage(AppConstant.localLanguageList.get(42, ""))
                            .setDeniedTitle(AppConstant.localLanguageList.get(43, ""))
                            .setDeniedMessage(AppConstant.localLanguageList.get(44, ""))
                            .setGotoSettingButtonText(AppConstant.localLanguageList.get(45, ""))
                            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).check();
                }
            }
        });

        // The sheet closes on back or on a tap outside it, with pendingPostType left unchanged.
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.setCanceledOnTouchOutside(true);
        mBottomSheetDialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that ViewPump's interceptors apply to every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the result code, so any return from the provider error dialog schedules
        // the retry, not just RESULT_OK.
        if (requestCode == 35) {
            this.pendingProviderInstall = true;
        }
        if (resultCode == RESULT_OK) {
            // A null Uri and a Uri that Utils cannot resolve both clear the file state and show
            // message 46. If data itself is null, the call to data.getData() throws, and the catch
            // shows message 47.
            if (requestCode == 414) {
                try {
                    if (data.getData() == null) {
                        fileSelected = false;
                        customFilePath = "";
                        Utils.showToastShort(AppConstant.localLanguageList.get(46,""), MainHashDataDetailsPage.this);
                        return;
                    }
                    String filePath = Utils.getPathFromURI(this, Uri.parse(data.getData().toString()));
                    // A Uri that Utils cannot resolve to a path is rejected the same way as an
                    // empty result.
                    if (filePath == null) {
                        fileSelected = false;
                        customFilePath = "";
                        Utils.showToastShort(AppConstant.localLanguageList.get(46,""), MainHashDataDetailsPage.this);
                        return;
                    }
                    customFilePath = filePath;
                    fileSelected = true;
                    // Hands off with pendingPostType 5 and the resolved path in customFilePath.
                    launchAddUserPost();
                } catch (Exception e) {
                    Utils.showToastShort(AppConstant.localLanguageList.get(47,""), MainHashDataDetailsPage.this);
                    e.printStackTrace();
                }

            } else if (requestCode == imagePickRequestCode) {
                // Only the first selection is used; maxSelectable(1) limits it to one. An empty
                // string from the compressor means the pick is dropped without any message.
                List<String> mSelected = Matisse.obtainPathResult(data);
                if (mSelected.size() > 0) {
                    //compress image
                    String path = FilePickUtils.compressMultipleSelectedImage(mSelected.get(0), MainHashDataDetailsPage.this);
                    if (!path.equalsIgnoreCase("")) {
                        File file = new File(path);
                        if (file.exists()) {
                            imageReady = true;
                            customImagePath = file.getPath();
                            long file_size = 0;
                            try {
                                // Integer division truncates to whole mebibytes, so a file is
                                // rejected only from 6 MiB on. For example, 6,000,000 bytes gives
                                // 5859 and then 5, which passes, while 6,291,456 bytes gives
                                // exactly 6 and is rejected with message 48.
                                file_size = file.length() / 1024 / 1024;//MB
                                if (file_size>5){
                                    imageReady = false;
                                    customImagePath = "";
                                    Utils.showToastShort(AppConstant.localLanguageList.get(48,""), MainHashDataDetailsPage.this);
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (imageReady) {
                                File imageFile = new File(customImagePath);
                                Uri uri_file;
                                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                                    String authority = "example.smscollectionm.Marathi.provider";
                                    uri_file = FileProvider.getUriForFile(getApplicationContext(), authority, imageFile);
                                }else {
                                    uri_file = Uri.fromFile(imageFile);
                                }
                                // A padding ratio of 0 makes the first crop window cover the whole
                                // image. The crop result comes back under
                                // CROP_IMAGE_ACTIVITY_REQUEST_CODE, and pendingPostType keeps its
                                // value of 4 until then.
                                CropImage.activity(uri_file).setInitialCropWindowPaddingRatio(0).start(MainHashDataDetailsPage.this);
                            }
                        } else {
                            // The compressor returned a path with no file behind it, so the image
                            // state is cleared and nothing is launched.
                            customImagePath = "";
                            imageReady = false;
                        }
                    }
                }


            } else if (requestCode == videoPickRequestCode) {
                // Video paths are used as returned, with no compression or size limit, and are
                // sent as customFilePath with pendingPostType 3.
                List<String> mSelected = Matisse.obtainPathResult(data);
                if (mSelected.size() > 0) {

                    String path = mSelected.get(0);
                    if (!path.equalsIgnoreCase("")) {
                        customFilePath = path;
                        launchAddUserPost();
                    }
                }
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // The cropped file is compressed again. If compression returns an empty string, no
                // launch happens and the pending state stays until the next pick.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                Uri resultUri = result.getUri();
                customImagePath = resultUri.getPath();

                //compress image
                customImagePath = FilePickUtils.compressMultipleSelectedImage(customImagePath, MainHashDataDetailsPage.this);
                if (!customImagePath.equalsIgnoreCase("")){
                    launchAddUserPost();
                }
            }
        }
    }


    /**
     * Sends the pending type and both paths; usually one path is empty, depending on the post
     * type. The state is reset only after startActivity, once the values are already in the
     * intent's extras, so the next pick starts with pendingPostType 0 and empty paths.
     */
    private void launchAddUserPost() {
        Intent intent = new Intent(MainHashDataDetailsPage.this, AddUserPostMarathi.class);
        intent.putExtra("post_type_id", pendingPostType);
        intent.putExtra("custom_image", customImagePath);
        intent.putExtra("custom_file", customFilePath);
        startActivity(intent);

        pendingPostType = 0;
        customImagePath = "";
        customFilePath = "";
        imageReady = false;
        fileSelected = false;
    }
}
