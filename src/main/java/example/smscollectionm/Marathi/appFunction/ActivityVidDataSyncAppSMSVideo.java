/*
 * Shows a header and message taken from the intent, then downloads the language strings for the
 * stored language code and user id and makes them the app's current set. A successful reply saves
 * the sync code in preferences, replaces both AppConstant.localLanguageList and the local language
 * table, and then opens the splash screen when the "type" extra is "login", or the main details
 * page otherwise. Missing extras or an empty message lead to an error toast and the back handler,
 * which asks for confirmation before exiting through DummySplashActivitySMSStatus with a cleared
 * task. No network, an unsuccessful response or a parsing error shows a snackbar whose action code
 * (0 or 1) retries the whole check-and-fetch.
 */
package example.smscollectionm.Marathi.appFunction;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.TextView;

import database.SqliteDB;

import example.smscollectionm.Marathi.R;
import example.smscollectionm.Marathi.allother.DummySplashActivitySMSStatus;
import example.smscollectionm.Marathi.appMain.MainHashDataDetailsPage;
import example.smscollectionm.Marathi.appMain.SplashScreenActivityMarathiSMS;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import listener.ConfirmationDialogListener;
import listener.SnackbarActionListener;

import model.allOther.LanguageModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.APIClient;
import util.AppConstant;
import util.DataZoneAPI;
import util.Utils;

public class ActivityVidDataSyncAppSMSVideo extends AppCompatActivity implements ConfirmationDialogListener, SnackbarActionListener {
    private SharedPreferences prefs;
    private TextView headerView, messageView;
    /**
     * Holds the pending request so that confirming exit or destroying the activity can cancel it;
     * each fetch replaces it with a new call.
     */
    private Call<LanguageModel> languageCall;

    private String userId = "", languageCode = "", accessToken = "", headerText = "", messageText = "",screenType="";

    /**
     * Cleared before every fill, so a retried fetch does not add to strings from an earlier reply.
     */
    private final ArrayList<LanguageModel.LanguageString> languageStrings = new ArrayList<>();
    /**
     * Both listeners point at this activity and are set in onCreate before the first fetch,
     * because the snackbar and the dialog are handed these fields.
     */
    private ConfirmationDialogListener dialogListener;
    private SnackbarActionListener snackBarListener;
    private SqliteDB sqliteDb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*activity animation style using java code*/
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        /*set layout view for activity*/
        setContentView(R.layout.activity_sync_app_language_latest);
        /*keep screen on for this activity*/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /*initialize view*/
        headerView=findViewById(R.id.txtHeader);
        messageView=findViewById(R.id.txtMsg);
        /*context type set as instance of this activity to snackbar listener and dialog listner*/
        dialogListener = this;
        snackBarListener = this;
        /*initialize sqlite db class*/
        sqliteDb = SqliteDB.getInstance(this);
        /*get shared prefrence using getApplication*/
        prefs = getApplicationContext().getSharedPreferences("k", Context.MODE_PRIVATE);
        // The defaults "x", "x" and "en" are used when the keys are absent, and they are sent to
        // the server unchanged.
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        languageCode = prefs.getString("extra_lng_code", "en");
        /*fetch previous activity data from intent*/
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            headerText=bundle.getString("header");
            // The "msg" extra defaults to "", so the check below sees an empty string rather than
            // null when the key is missing; header and type have no default.
            messageText=bundle.getString("msg", "");
            screenType=bundle.getString("type");
            if(messageText.equalsIgnoreCase("")){
                Utils.showToastShortForErrorOccured(this);
                // Here this opens the exit confirmation dialog rather than leaving at once.
                onBackPressed();
            }else {
                /*set data in header and message and fetch from server*/
                headerView.setText(headerText);
                messageView.setText(messageText);
                checkConnectionAndFetch();
            }
        }else {
            Utils.showToastShortForErrorOccured(this);
            onBackPressed();
        }
    }

    /*fetch from server if internet is available, else show no internet snackbar*/
    private void checkConnectionAndFetch() {
        if (Utils.isNetworkAvailable(this)) {
            fetchLanguageStrings();
        } else {
            Utils.ShowInfiniteSnackbarForNoInternet(this, 0, snackBarListener);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        /*activity animation style using java code*/
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }
    /**
     * Request code 0 routes the user's choice to DialogConfirmationClickAction.
     */
    @Override
    public void onBackPressed() {
        /*confirmation dialog before cancelling this process*/
        Utils.DialogForConfirmationRequest(this, 0, "", "Are you want to cancel this process ?", "ok", "cancel", 0, dialogListener);

    }

    /*action after user clicked on alert-dialog button*/
    @Override
    public void DialogConfirmationClickAction(boolean isPositive, int DIALOG_REQUEST_CODE) {
        // Only code 0 is handled; a negative choice does nothing, so the screen stays and any
        // fetch in progress continues.
        if (DIALOG_REQUEST_CODE == 0) {
            /* if user clicked on alert-dialog positive button*/
            if (isPositive) {
                /*stop the download, so its reply neither stores the strings nor opens a screen*/
                if (languageCall != null) languageCall.cancel();
                /*exit application*/
                Intent intent = new Intent(this, DummySplashActivitySMSStatus.class);
                intent.putExtra("Exitme", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        }
    }
    /*method to fetch language string from server*/
    private void fetchLanguageStrings() {
        // The API is called with the language code first and the user id second.
        languageCall = APIClient.getClient().create(DataZoneAPI.class).LanguageStringsAPI(languageCode, userId);
        languageCall.enqueue(new Callback<LanguageModel>() {
            @Override
            public void onResponse(Call<LanguageModel> call, Response<LanguageModel> response) {
                try {
                    if (response.isSuccessful()) {
                        // A msgcode of 1 means data may follow; 0 only shows the server message,
                        // and any other code leaves the screen as it is.
                        if (response.body().getMsgcode() == 1) {
                            // An empty list is reported with the server message, and the stored
                            // strings, table and sync code stay untouched.
                            if (response.body().getLanguageStrings().size() > 0) {
                                /*save language sync code*/
                                getApplicationContext().getSharedPreferences("k", Context.MODE_PRIVATE).edit()
                                        .putInt("extra_lng_synch_code", response.body().getSync_app_lang()).apply();
                                /*clear array list previously filled data*/
                                languageStrings.clear();
                                // The steps run in order: sync code saved, list copied, map
                                // cleared, table deleted, map refilled, then bulk insert. Because
                                // the map is keyed by server id, ids 5, 7, 5 give two entries,
                                // with id 5 holding the third string.
                                languageStrings.addAll(response.body().getLanguageStrings());
                                /*clear local static language hash map*/
                                AppConstant.localLanguageList.clear();
                                /*delete previously saved data*/
                                if (sqliteDb != null) {
                                    sqliteDb.DeleteLanguageTable();
                                }
                                for (int i = 0; i < languageStrings.size(); i++) {
                                    /*fill data in language hashmap from array list*/
                                    AppConstant.localLanguageList.put(languageStrings.get(i).getServerId(), languageStrings.get(i).getLngString());
                                }
                                /*insert language data in local db*/
                                sqliteDb.InsertBulkLngStr(AppConstant.localLanguageList);
                                /*redirect on main activity*/
                                if(screenType.equalsIgnoreCase("login")){
                                    // Both branches finish this activity; the login branch
                                    // finishes it before starting the splash screen, the other
                                    // after starting the details page.
                                    finish();
                                    startActivity(new Intent(ActivityVidDataSyncAppSMSVideo.this, SplashScreenActivityMarathiSMS.class));//splash activity
                                    overridePendingTransition(0, 0);
                                }else {
                                    Intent intent = new Intent(ActivityVidDataSyncAppSMSVideo.this, MainHashDataDetailsPage.class);
                                    intent.putExtra("_from", "splash");
                                    startActivity(intent);
                                    overridePendingTransition(0, 0);
                                    finish();
                                }
                            } else {
                                Utils.showToastShort("" + response.body().getMessage(), ActivityVidDataSyncAppSMSVideo.this);
                            }
                        } else if (response.body().getMsgcode() == 0) {
                            Utils.showToastShort("" + response.body().getMessage(), ActivityVidDataSyncAppSMSVideo.this);
                        }
                    } else {
                        // A non-2xx reply uses action code 1, so the snackbar action retries the
                        // fetch.
                        Utils.ShowLongSnackbarForServerError(ActivityVidDataSyncAppSMSVideo.this, 1, snackBarListener);
                    }
                } catch (Exception e) {
                        // Any exception thrown while reading the body is reported like a server
                        // error and can be retried the same way.
                        Utils.ShowLongSnackbarForServerError(ActivityVidDataSyncAppSMSVideo.this, 1, snackBarListener);
                }
            }

            @Override
            public void onFailure(Call<LanguageModel> call, Throwable t) {
                // Calls cancelled by exit or onDestroy arrive here with isCanceled true and are
                // ignored, so no snackbar appears on a screen that is leaving.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    Utils.ShowLongSnackbarForServerError(ActivityVidDataSyncAppSMSVideo.this, 1, snackBarListener);
                }
            }
        });
    }

    @Override
    public void SnackbarClickAction(int action_code) {
        // Both codes retry the same way; the network is checked again first, so a retry while
        // offline brings back the no-internet snackbar.
        switch (action_code){
            case 0://for no internet
                checkConnectionAndFetch();
                break;
            case 1://for server error
                checkConnectionAndFetch();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops a late reply from storing strings or starting a
        // screen after this activity is gone.
        if (languageCall != null) languageCall.cancel();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // ViewPump wraps the base context so that views inflated in this activity pass through its
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }
}
