/*
 * Runs the launch decision. onCreate reads the stored user, token and language, and
 * checkConnectionAndFetch either requests the start data or shows a no-internet snackbar whose
 * action calls it again. A reply with msgcode 1 is first written to prefs and to the static lists
 * in AppConstant by saveStartData, and only then routed by openNextScreen. openNextScreen starts
 * exactly one activity and finishes this one. A server error and an exception share one retry
 * snackbar, and the only state shared across these steps is prefs, the three stored values and the
 * pending call.
 */
package example.smscollectionm.Marathi.appMain;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import database.SqliteDB;

import example.smscollectionm.Marathi.R;
import example.smscollectionm.Marathi.appFunction.ActivityAppMaintenanceMarathiData;
import example.smscollectionm.Marathi.appFunction.ActivityKndAppSMSImage;
import example.smscollectionm.Marathi.appFunction.ActivitySMSTotalAppAccessSMSStatus;
import example.smscollectionm.Marathi.appFunction.ActivityVidDataSyncAppSMSVideo;
import example.smscollectionm.Marathi.appFunction.ActivityVidDataYourAccountVidMarathi;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import listener.SnackbarActionListener;

import model.allOther.DataSplashModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.APIClient;
import util.AppConstant;
import util.DataZoneAPI;
import util.Utils;

/**
 * The launcher. Asks the backend for the start data with the stored user, token and language and
 * the app's version code, stores the settings and lists the other screens read, then opens the
 * first notice that applies (maintenance, access denied, account disabled, compulsory update,
 * language sync, optional update) or the main screen, and finishes.
 */
public class SplashScreenActivityMarathiSMS extends AppCompatActivity implements SnackbarActionListener {
    /**
     * These are the application-context prefs "k", the same file the other screens read the user
     * and language from.
     */
    private SharedPreferences prefs;
    private Call<DataSplashModel> startCall;
    /**
     * The language here is the stored one. saveStartData compares the server's list against it.
     */
    private String userId = "", accessToken = "", languageCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*activity animation style using java code*/
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_splash_screen_latest);
        prefs = getApplicationContext().getSharedPreferences("k", Context.MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        languageCode = prefs.getString("extra_lng_code", "en");
        checkConnectionAndFetch();
    }

    /*fetch from server if internet is available, else the no internet snackbar whose action checks again*/
    private void checkConnectionAndFetch() {
        if (Utils.isNetworkAvailable(this)) {
            fetchStartData();
        } else {
            Utils.ShowInfiniteSnackbarForNoInternet(this, 0, this);
        }
    }

    private void fetchStartData() {
        // If the package lookup throws, 0 is sent as the version code.
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The call is kept in a field so that onDestroy can cancel it.
        startCall = APIClient.getClient().create(DataZoneAPI.class).GetSplashStartData(userId, accessToken, languageCode, versionCode);
        startCall.enqueue(new Callback<DataSplashModel>() {
            @Override
            public void onResponse(Call<DataSplashModel> call, Response<DataSplashModel> response) {
                try {
                    if (response.isSuccessful()) {
                        // Saving runs before routing, so whichever screen opens already finds the
                        // settings and lists in place.
                        if (response.body().getMsgcode() == 1) {
                            saveStartData(response.body());
                            openNextScreen(response.body());
                        } else {
                            // Any msgcode other than 1 only shows the message. No snackbar is
                            // shown, so no retry is offered and the splash stays open.
                            Utils.showToastShort("" + response.body().getMessage(), SplashScreenActivityMarathiSMS.this);
                        }
                    } else {
                        Utils.ShowLongSnackbarForServerError(SplashScreenActivityMarathiSMS.this, 1, SplashScreenActivityMarathiSMS.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.ShowLongSnackbarForServerError(SplashScreenActivityMarathiSMS.this, 1, SplashScreenActivityMarathiSMS.this);
                }
            }

            @Override
            public void onFailure(Call<DataSplashModel> call, Throwable t) {
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    Utils.ShowLongSnackbarForServerError(SplashScreenActivityMarathiSMS.this, 1, SplashScreenActivityMarathiSMS.this);
                }
            }
        });
    }

    /*settings in prefs "k" and the start lists in AppConstant*/
    private void saveStartData(DataSplashModel data) {
        /*keep the stored language while the server still lists it, else take the first one*/
        DataSplashModel.LngArray language = data.getLngArray().get(0);
        // The loop has no break, so the last case-insensitive match wins, and no match keeps the
        // first entry. For example, stored "mr" with [en, mr] picks mr, while stored "hi" picks
        // en.
        for (DataSplashModel.LngArray lng : data.getLngArray()) {
            if (lng.getLngCode().equalsIgnoreCase(languageCode)) {
                language = lng;
            }
        }
        // apply writes to disk in the background but updates the in-memory prefs at once, so the
        // next screen reads the new language.
        prefs.edit().putString("store_url", data.getStoreUrl())
                .putInt("ad_enable_not", data.getAdEnable())
                .putInt("ad_scroll_count", data.getAdScrollCount())
                .putString("extra_lng_code", language.getLngCode())
                .putString("extra_lng_regional", language.getLngRegional()).apply();
        // The shared static lists are cleared before they are filled, so each launch replaces
        // their contents instead of appending.
        AppConstant.arrDataTopTabCategory.clear();
        AppConstant.arrDataTopTabCategory.addAll(data.getTabCatArray());
        AppConstant.arrDataTrendingCategory.clear();
        AppConstant.arrDataTrendingCategory.addAll(data.getTrendingCatArray());
        AppConstant.ArrAllCategory.clear();
        AppConstant.ArrAllCategory.addAll(data.getAllCatArray());
        AppConstant.arrDataPostType.clear();
        AppConstant.arrDataPostType.addAll(data.getPostTypeArray());
    }

    /*first match wins: maintenance, access denied, account disabled, compulsory update, language sync, optional update, else main screen*/
    private void openNextScreen(DataSplashModel data) {
        // A sync is needed when the stored sync code (0 if never stored) differs from the
        // server's, or when the local string table has no rows. For example, stored 3 against
        // server 4 gives true.
        boolean syncLanguage = prefs.getInt("extra_lng_synch_code", 0) != data.getSync_app_lang() || isLanguageTableEmpty();
        Intent intent;
        if (data.getIsMaintenance() == 1) {
            intent = new Intent(this, ActivityAppMaintenanceMarathiData.class);
            intent.putExtra("header", data.getMaintenanceHeader());
            intent.putExtra("msg", data.getMaintenanceMsg());
        } else if (data.getIsAccessDenied() == 1) {
            intent = new Intent(this, ActivitySMSTotalAppAccessSMSStatus.class);
            intent.putExtra("header", data.getAccessDeniedHeader());
            intent.putExtra("msg", data.getAccessDeniedMsg());
        } else if (data.getIsAccountDisabled() == 1) {
            intent = new Intent(this, ActivityVidDataYourAccountVidMarathi.class);
            intent.putExtra("header", data.getAccountDisabledHeader());
            intent.putExtra("msg", data.getAccountDisabledMsg());
        } else if (data.getUpdateType() == 2 || (data.getUpdateType() != 0 && !syncLanguage)) {
            /*2 compulsory (no Skip), 1 optional*/
            intent = new Intent(this, ActivityKndAppSMSImage.class);
            intent.putExtra("header", data.getUpdateHeader());
            intent.putExtra("msg", data.getUpdateMsg());
            intent.putExtra("is_complusary_update", data.getUpdateType() == 2 ? "yes" : "no");
            intent.putExtra("type", "splash");
        } else if (syncLanguage) {
            intent = new Intent(this, ActivityVidDataSyncAppSMSVideo.class);
            intent.putExtra("header", data.getSyncHeader());
            intent.putExtra("msg", data.getSyncMsg());
            /*"login" comes back here after the sync, so an optional update is still offered*/
            intent.putExtra("type", data.getUpdateType() != 0 ? "login" : "splash");
        } else {
            intent = new Intent(this, MainHashDataDetailsPage.class);
            intent.putExtra("_from", "splash");
        }
        startActivity(intent);
        // The switch to the chosen screen runs with no animation, and finishing keeps Back from
        // returning to the splash.
        overridePendingTransition(0, 0);
        finish();
    }

    private boolean isLanguageTableEmpty() {
        // The cursor is closed right after counting, because only the row count is needed.
        Cursor cursor = SqliteDB.getInstance(this).ShowTableLngStrList();
        boolean empty = cursor.getCount() == 0;
        cursor.close();
        return empty;
    }

    @Override
    public void SnackbarClickAction(int action_code) {
        /*0 no internet, 1 server error: both try again*/
        checkConnectionAndFetch();
    }

    @Override
    public void onPause() {
        // The reverse animation pair is set as the screen leaves.
        super.onPause();
        /*activity animation style using java code*/
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onDestroy() {
        // A cancelled call reaches onFailure with isCanceled() true and shows no snackbar.
        if (startCall != null)
            startCall.cancel();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }
}
