/*
 * Covers the notice screens the start data can open, the exit screen they all leave through, the
 * saved-media list and the licences screen. The open helper grants storage permissions, builds the
 * activity from string extras given as key and value pairs, and idles the main looper so posted
 * work has run before any assert. assertExit checks the way out the notices share: the exit screen
 * with Exitme in a new, cleared task. The saved-media tests create files on external storage, or
 * rows in the language table, before opening the screen, because the screen reads them when it
 * starts.
 */
package example.smscollectionm.Marathi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import database.SqliteDB;

import example.smscollectionm.Marathi.allother.*;
import example.smscollectionm.Marathi.appFunction.*;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start data's notices with the exit screen, saved media and the licences screen. */
public class SharedScreensTest extends BackendTestBase {
    /**
     * These three notice screens use the same ids and the same exit path; only the
     * disabled-account screen differs, on its close button.
     */
    private static final Class<?>[] NOTICES = {ActivityAppMaintenanceMarathiData.class,
            ActivitySMSTotalAppAccessSMSStatus.class, ActivityVidDataYourAccountVidMarathi.class};
    private static final String ERROR = "Something went wrong ! Please try again.";
    /**
     * Saved files are handed out under this content URI prefix, not as file paths.
     */
    private static final String POSTS_URI = "content://example.smscollectionm.Marathi.provider/posts/";

    private static <T extends Activity> T open(Class<?> screen, String... extras) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come in key and value pairs; an odd count would read past the end of the array.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // Unchecked cast: the caller's target type decides T, and a mismatch fails only where the
        // result is used.
        T a = Robolectric.buildActivity((Class<T>) screen, intent).setup().get();
        // Work the screen posts while starting has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /* the exit screen with Exitme, alone in a new task */
    private static Intent assertExit(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DummySplashActivitySMSStatus.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("Exitme", false));
        // The flags must match exactly, so any extra flag on the Intent fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        return next;
    }

    @Test
    public void noticesShowTheirTextAndLeaveThroughTheExitScreen() {
        Intent exit = null;
        for (Class<?> screen : NOTICES) {
            Activity a = open(screen, "header", "Closed", "msg", "Back soon");
            assertEquals("Closed", text(a, R.id.txtHeader));
            assertEquals("Back soon", text(a, R.id.txtMsg));
            a.findViewById(R.id.txtCloseApp).performClick();
            // Closing the disabled-account notice only shows a toast and starts nothing.
            if (screen == ActivityVidDataYourAccountVidMarathi.class) {
                /*the disabled-account close only asks to enable the account*/
                assertEquals("Enble Your account", ShadowToast.getTextOfLatestToast());
                assertNull(shadowOf(a).getNextStartedActivity());
            } else {
                assertExit(a);
            }
            a.onBackPressed();
            // Back leaves through the exit screen on every notice, the disabled-account one
            // included.
            exit = assertExit(a);
        }
        ZoneVidAppShareImage.globalAdCount = 4;
        ZoneVidAppShareImage.openActCount = 9;
        // The counters are set to nonzero values first so the test can see the exit screen reset
        // them, 4 to 0 and 9 to 1, while it finishes at once.
        assertTrue(Robolectric.buildActivity(DummySplashActivitySMSStatus.class, exit).create().get().isFinishing());
        assertEquals(0, ZoneVidAppShareImage.globalAdCount);
        assertEquals(1, ZoneVidAppShareImage.openActCount);
    }

    @Test
    public void emptyOrMissingMessageGivesTheErrorToastAndLeaves() {
        for (Class<?> screen : NOTICES) {
            ShadowToast.reset();
            assertExit(open(screen, "header", "Closed", "msg", ""));
            assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            // An empty message and a missing one are treated alike: error toast, then straight out
            // through the exit screen.
            assertExit(open(screen, "header", "Closed"));
            assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        // The update screen with an empty compulsory-update value also errors out the same way.
        assertExit(open(ActivityKndAppSMSImage.class, "is_complusary_update", "", "msg", "m", "header", "h", "type", "splash"));
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedMediaListsOpensAndSharesThePostsFolder() throws Exception {
        File posts = new File(Environment.getExternalStorageDirectory(), "KannadaSMS/Posts");
        // mkdirs returns true only if the folder did not already exist, so the test starts from an
        // empty folder.
        assertTrue(posts.mkdirs());
        for (String name : new String[]{"a.jpg", "b.mp4", "c.gif", "notes.txt"}) {
            assertTrue(new File(posts, name).createNewFile());
        }
        Activity a = open(ActivitySavedVideoSMSImage.class);
        RecyclerView list = a.findViewById(R.id.mediarecycelrview);
        // Four files are created but three rows are listed, because the text file is not a media
        // file.
        assertEquals(3, list.getAdapter().getItemCount());
        Map<String, String> opened = new HashMap<>();
        // Row order is not asserted, so each opened URI is collected with its type and checked by
        // name afterwards.
        for (int i = 0; i < 3; i++) {
            list.getChildAt(i).performClick();
            Intent view = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The viewer is granted read access to the provider URI it is handed.
            assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            opened.put(view.getDataString(), view.getType());
        }
        assertEquals("image/*", opened.get(POSTS_URI + "a.jpg"));
        assertEquals("video/*", opened.get(POSTS_URI + "b.mp4"));
        assertEquals("image/gif", opened.get(POSTS_URI + "c.gif"));

        View share = list.getChildAt(0).findViewById(R.id.imgShare);
        share.performClick();
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share is aimed at one fixed app package, with the file as a content URI stream.
        assertEquals("com.whatsapp", send.getPackage());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith(POSTS_URI));
        /*no WhatsApp on the device*/
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.performClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedMediaEmptyFolderShowsNothingFoundAndTheAdSlotFallsBack() {
        SparseArray<String> texts = new SparseArray<>();
        texts.put(18, "Saved");
        texts.put(71, "None");
        // The header and the empty-list text are read from the language table, so seeding them
        // shows which texts the screen uses.
        SqliteDB.getInstance(RuntimeEnvironment.getApplication()).InsertBulkLngStr(texts);
        RuntimeEnvironment.getApplication().getSharedPreferences("k", Context.MODE_PRIVATE).edit()
                .putInt("ad_enable_not", 1).apply();
        Activity a = open(ActivitySavedVideoSMSImage.class);
        assertEquals("Saved", text(a, R.id.txtHeader));
        assertEquals(View.GONE, a.findViewById(R.id.relative_loader).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.relative_error).getVisibility());
        // An empty folder hides the loader and shows the error panel with the seeded text.
        assertEquals("None", text(a, R.id.txtHeadetText));
        /*the Facebook banner is never filled: the AdMob banner takes the slot*/
        assertTrue(((ViewGroup) a.findViewById(R.id.smartad)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void licencesShowEveryNoticeAndTheSourcesDialog() {
        LicenseAcvityForSMSVideo a = open(LicenseAcvityForSMSVideo.class);
        String html = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadData().data;
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts each
        // "<b>": "<b>a</b><b>b</b>" splits into 3 pieces, giving 2.
        assertEquals(32, html.split("<b>", -1).length - 1);
        // Each notice is a bold name, a line break and a link to its source.
        assertTrue(html.contains("<b>Compressor</b><br/><a href=\"https://github.com/zetbaitsu/Compressor\""));
        a.findViewById(R.id.btnsources).performClick();
        Dialog sources = ShadowDialog.getLatestDialog();
        assertTrue(sources.isShowing());
        sources.findViewById(R.id.txtDialogRetryCancel).performClick();
        // The dialog's cancel text closes it.
        assertFalse(sources.isShowing());
        assertEquals("Licenses", a.getSupportActionBar().getTitle());
        shadowOf(a).clickMenuItem(android.R.id.home);
        // The up button finishes the screen.
        assertTrue(a.isFinishing());
    }
}
