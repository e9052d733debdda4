package example.smscollectionm.Marathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import example.smscollectionm.Marathi.allother.DummySplashActivitySMSStatus;
import example.smscollectionm.Marathi.appFunction.ActivityVidDataSyncAppSMSVideo;
import example.smscollectionm.Marathi.appMain.SplashScreenActivityMarathiSMS;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import util.AppConstant;

/**
 * The language sync screen: from the login it goes back to the splash screen; back asks to confirm
 * (the sync the splash screen starts: SplashScreenActivityMarathiSMSTest).
 */
public class LanguageSyncTest extends BackendTestBase {
    /* the seed's start data texts for the sync screen */
    private static final String HEADER = "Updating language", MSG = "Please wait while the app downloads the texts of your language.";

    private ActivityVidDataSyncAppSMSVideo start(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVidDataSyncAppSMSVideo.class)
                .putExtra("header", HEADER).putExtra("msg", MSG).putExtra("type", type);
        return Robolectric.buildActivity(ActivityVidDataSyncAppSMSVideo.class, intent).setup().get();
    }

    @Test
    public void loginTypeGoesBackToSplash() {
        ActivityVidDataSyncAppSMSVideo activity = start("login");
        waitForBackend();
        assertEquals(SplashScreenActivityMarathiSMS.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /* with the server down the screen waits; back asks first, cancel stays, ok leaves through the exit screen */
    @Test
    public void backAsksToConfirm() {
        server.stop();
        server = null;
        ActivityVidDataSyncAppSMSVideo activity = start("splash");
        waitForBackend();
        activity.onBackPressed();
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DummySplashActivitySMSStatus.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("Exitme", false));
    }

    /* retry, back and ok before the reply: the stopped download stores nothing and opens only the exit screen */
    @Test
    public void okDuringTheDownloadStopsIt() throws Exception {
        server.stop();
        ActivityVidDataSyncAppSMSVideo activity = start("splash");
        waitForBackend();
        restartServer();
        activity.onBackPressed();
        activity.SnackbarClickAction(1);
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        waitForBackend();
        assertEquals(DummySplashActivitySMSStatus.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, AppConstant.localLanguageList.size());
    }

    private static void clickLatestDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
