package example.smscollectionm.Marathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import backend.BackendServer;
import database.SqliteDB;

import example.smscollectionm.Marathi.appFunction.ActivityVidDataSyncAppSMSVideo;
import example.smscollectionm.Marathi.appMain.MainHashDataDetailsPage;
import example.smscollectionm.Marathi.appMain.SplashScreenActivityMarathiSMS;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.APIClient;
import util.AppConstant;

/**
 * Test helper: the backend replacement runs in-process on a free port with its seed state, the
 * app's static state starts empty, and waitForBackend lets the app's calls finish.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
    protected static BackendServer server;

    @Before
    public void startBackend() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty("backend.url", server.getUrl());
        server.reset();
        AppConstant.localLanguageList.clear();
        AppConstant.arrDataTopTabCategory.clear();
        AppConstant.arrDataTrendingCategory.clear();
        AppConstant.ArrAllCategory.clear();
        AppConstant.arrDataPostType.clear();
        /*each test has a new application, so the database helper must be made again*/
        Field db = SqliteDB.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        /*and FileProvider's cached roots point at the last test's folders*/
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Starts the backend again, on a new free port, after a test stopped it. */
    protected static void restartServer() throws IOException {
        server = BackendServer.start(0);
        System.setProperty("backend.url", server.getUrl());
    }

    /** Stores a seed user as logged in, as the login screen does. */
    protected static void loginAs(String userId, String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences("k", Context.MODE_PRIVATE).edit()
                .putString("extra_user_id", userId).putString("extra_access_token", token).apply();
    }

    /** Runs the main looper until no backend call is queued or running and nothing is left to run. */
    protected static void waitForBackend() {
        Dispatcher dispatcher = ((OkHttpClient) APIClient.getClient().callFactory()).dispatcher();
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) {
                    return;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("a backend call did not end");
    }

    /**
     * Starts the app from its launcher activity, follows the language sync screen when the splash
     * opens it, and returns the main screen built from the Intent the app started, set up and with
     * its backend calls done.
     */
    protected static MainHashDataDetailsPage startAppToMain() {
        Robolectric.buildActivity(SplashScreenActivityMarathiSMS.class).setup();
        waitForBackend();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next.getComponent().getClassName().equals(ActivityVidDataSyncAppSMSVideo.class.getName())) {
            Robolectric.buildActivity(ActivityVidDataSyncAppSMSVideo.class, next).setup();
            waitForBackend();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(MainHashDataDetailsPage.class.getName(), next.getComponent().getClassName());
        MainHashDataDetailsPage main = Robolectric.buildActivity(MainHashDataDetailsPage.class, next).setup().get();
        waitForBackend();
        return main;
    }
}
