/*
 * Robolectric tests that launch the splash screen and wait for the backend. They then follow the
 * Intent it started to the sync, notice, update or main screen. Each test first sets fields of
 * server.state, such as maintenance, minVersion or a language's sync_app_lang, to choose which
 * path the splash takes. Results are read from the "k" shared preferences, the AppConstant lists,
 * the SqliteDB string table and the screens' texts. They are compared with the same server.state
 * values.
 */
package example.smscollectionm.Marathi.appMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import database.SqliteDB;

import example.smscollectionm.Marathi.BackendTestBase;
import example.smscollectionm.Marathi.R;
import example.smscollectionm.Marathi.appFunction.ActivityAppMaintenanceMarathiData;
import example.smscollectionm.Marathi.appFunction.ActivityKndAppSMSImage;
import example.smscollectionm.Marathi.appFunction.ActivitySMSTotalAppAccessSMSStatus;
import example.smscollectionm.Marathi.appFunction.ActivityVidDataSyncAppSMSVideo;
import example.smscollectionm.Marathi.appFunction.ActivityVidDataYourAccountVidMarathi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import util.AppConstant;

public class SplashScreenActivityMarathiSMSTest extends BackendTestBase {

    /* starts the launcher activity and returns the Intent it started */
    private static Intent startSplash() {
        // The built splash is not kept. The Intent it started is read from the application's
        // shadow after the backend calls end.
        Robolectric.buildActivity(SplashScreenActivityMarathiSMS.class).setup();
        waitForBackend();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /* builds the screen the Intent names, checking it is the expected one */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails early, naming both class names, when the splash went to a different screen than
        // the test expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static SharedPreferences prefs() {
        // The preferences file "k" is where the app's stored start data is checked, so each assert
        // below reads the app's own values.
        return RuntimeEnvironment.getApplication().getSharedPreferences("k", Context.MODE_PRIVATE);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void freshStartStoresStartDataAndReachesMainThroughSync() {
        Intent sync = startSplash();
        // A fresh start stores English as the language, the store URL from the server, and the ad
        // settings 1 and 5.
        assertEquals("en", prefs().getString("extra_lng_code", ""));
        assertEquals("English", prefs().getString("extra_lng_regional", ""));
        assertEquals(server.state.app.storeUrl, prefs().getString("store_url", ""));
        assertEquals(1, prefs().getInt("ad_enable_not", 0));
        assertEquals(5, prefs().getInt("ad_scroll_count", 0));
        assertEquals("Explore", AppConstant.arrDataTopTabCategory.get(1).getTab_cat_name());
        assertEquals(server.state.trending.size(), AppConstant.arrDataTrendingCategory.size());
        assertEquals(server.state.categories.size(), AppConstant.ArrAllCategory.size());
        assertEquals(server.state.postTypes.size(), AppConstant.arrDataPostType.size());
        // A fresh start tags the sync Intent with type "splash". The update test below gets
        // "login" on its way back to the splash instead.
        assertEquals("splash", sync.getStringExtra("type"));

        ActivityVidDataSyncAppSMSVideo syncScreen = open(ActivityVidDataSyncAppSMSVideo.class, sync);
        assertEquals(server.state.app.syncHeader, text(syncScreen, R.id.txtHeader));
        waitForBackend();
        // After the sync, the string table has one row per English string on the server. Its first
        // row holds id 5 in column 0 and that string's text in column 1.
        Cursor rows = SqliteDB.getInstance(syncScreen).ShowTableLngStrList();
        assertEquals(server.state.strings.get("en").size(), rows.getCount());
        rows.moveToFirst();
        assertEquals(5, rows.getInt(0));
        assertEquals(server.state.strings.get("en").get("5"), rows.getString(1));
        // The stored sync code is 3 here. The next test raises the server's sync_app_lang so that
        // the stored code no longer matches.
        assertEquals(3, prefs().getInt("extra_lng_synch_code", 0));
        // The sync screen finishes and hands over to main with _from "splash".
        Intent main = shadowOf(syncScreen).getNextStartedActivity();
        assertEquals("splash", main.getStringExtra("_from"));
        assertTrue(syncScreen.isFinishing());
        open(MainHashDataDetailsPage.class, main);
    }

    @Test
    public void syncOpensOnlyForANewSyncCodeOrAnEmptyTableAndKeepsAListedLanguage() {
        startAppToMain();
        // With the strings already stored and the code unchanged, a second launch goes straight to
        // main, with no sync.
        assertEquals(MainHashDataDetailsPage.class.getName(), startSplash().getComponent().getClassName());
        server.state.languages.get(0).sync_app_lang++;
        /*the new sync replaces the stored strings*/
        open(ActivityVidDataSyncAppSMSVideo.class, startSplash());
        waitForBackend();
        assertEquals(server.state.strings.get("en").size(), SqliteDB.getInstance(RuntimeEnvironment.getApplication()).ShowTableLngStrList().getCount());

        // A stored "mr" is kept and gets its regional name "मराठी". An unknown code "xx" is
        // replaced by "en".
        prefs().edit().putString("extra_lng_code", "mr").apply();
        startSplash();
        assertEquals("मराठी", prefs().getString("extra_lng_regional", ""));
        prefs().edit().putString("extra_lng_code", "xx").apply();
        startSplash();
        assertEquals("en", prefs().getString("extra_lng_code", ""));
    }

    @Test
    public void noticesOpenWithTheServersHeaderAndMessage() {
        // With maintenance at 1, the maintenance screen opens with the server's header and
        // message.
        server.state.app.maintenance = 1;
        loginAs("4", "tok-amit-4");
        Activity a = open(ActivityAppMaintenanceMarathiData.class, startSplash());
        assertEquals(server.state.app.maintenanceHeader, text(a, R.id.txtHeader));
        assertEquals(server.state.app.maintenanceMsg, text(a, R.id.txtMsg));

        // With maintenance back at 0, the seeded users decide the path. User 4 gets the access
        // screen, and user 5 (below) gets the account screen.
        server.state.app.maintenance = 0;
        a = open(ActivitySMSTotalAppAccessSMSStatus.class, startSplash());
        assertEquals(server.state.app.accessDeniedMsg, text(a, R.id.txtMsg));

        loginAs("5", "tok-kiran-5");
        a = open(ActivityVidDataYourAccountVidMarathi.class, startSplash());
        assertEquals(server.state.app.accountDisabledHeader, text(a, R.id.txtHeader));
        assertEquals(server.state.app.accountDisabledMsg, text(a, R.id.txtMsg));
    }

    @Test
    public void oldVersionsOpenTheUpdatePromptWithTheStoreLinkAndSkipOnlyWhenOptionalAfterTheLanguageSync() {
        // With minVersion and latestVersion both above the running version, the update is
        // compulsory, and its skip link is hidden.
        server.state.app.minVersion = 2;
        server.state.app.latestVersion = 2;
        Activity a = open(ActivityKndAppSMSImage.class, startSplash());
        assertEquals(server.state.app.compulsoryUpdateMsg, text(a, R.id.txtMsg));
        assertEquals(View.GONE, a.findViewById(R.id.txtSkip).getVisibility());

        // Lowering minVersion to 1 while latestVersion stays 2 makes the update optional.
        server.state.app.minVersion = 1;
        /*a new install first gets its language strings, then comes back here for the optional prompt*/
        Intent sync = startSplash();
        assertEquals("login", sync.getStringExtra("type"));
        Activity syncScreen = open(ActivityVidDataSyncAppSMSVideo.class, sync);
        waitForBackend();
        assertEquals(SplashScreenActivityMarathiSMS.class.getName(), shadowOf(syncScreen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(server.state.strings.get("en").size(), AppConstant.localLanguageList.size());
        a = open(ActivityKndAppSMSImage.class, startSplash());
        assertEquals(server.state.app.updateHeader, text(a, R.id.txtHeader));
        assertEquals(server.state.app.optionalUpdateMsg, text(a, R.id.txtMsg));
        assertEquals(View.VISIBLE, a.findViewById(R.id.txtSkip).getVisibility());
        a.findViewById(R.id.txtAppUpdate).performClick();
        // The update button opens the store's market URI for the app's package id.
        assertEquals("market://details?id=example.smscollectionm.Marathi", shadowOf(a).getNextStartedActivity().getDataString());
        // Skip goes to main as a normal start would, tagged _from "splash", and the prompt
        // finishes.
        a.findViewById(R.id.txtSkip).performClick();
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainHashDataDetailsPage.class.getName(), main.getComponent().getClassName());
        assertEquals("splash", main.getStringExtra("_from"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineAndServerErrorShowASnackbarWhoseActionRetries() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so it can be restored before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the splash treat the device as offline. It shows a snackbar
        // with text and starts nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(SplashScreenActivityMarathiSMS.class).setup().get();
        waitForBackend();
        assertTrue(text(splash, android.support.design.R.id.snackbar_text).length() > 0);
        shadowOf(cm).setActiveNetworkInfo(online);
        // The snackbar action retries the start. Now that the network is back, it reaches the sync
        // screen.
        splash.findViewById(android.support.design.R.id.snackbar_action).performClick();
        waitForBackend();
        assertEquals(ActivityVidDataSyncAppSMSVideo.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Stopping the server makes the backend call fail, so no screen starts. After
        // restartServer, the same snackbar action succeeds.
        server.stop();
        server = null;
        splash = Robolectric.buildActivity(SplashScreenActivityMarathiSMS.class).setup().get();
        waitForBackend();
        assertNull(shadowOf(splash).getNextStartedActivity());
        restartServer();
        splash.findViewById(android.support.design.R.id.snackbar_action).performClick();
        waitForBackend();
        assertEquals(ActivityVidDataSyncAppSMSVideo.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
