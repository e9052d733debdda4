/*
 * Robolectric tests of the main screen, which each test reaches through the inherited
 * startAppToMain helper. Each test drives the screen with clicks, back presses or repeated
 * launches. It then checks the pager page, the header texts, the Intent the screen started, and
 * the latest dialog or toast. getNextStartedActivity removes the Intent it returns, so each check
 * sees only the starts made since the last read.
 */
package example.smscollectionm.Marathi.appMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;

import example.smscollectionm.Marathi.BackendTestBase;
import example.smscollectionm.Marathi.R;
import example.smscollectionm.Marathi.allother.DummySplashActivitySMSStatus;
import example.smscollectionm.Marathi.allother.ZoneVidAppShareImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.AppConstant;

public class MainHashDataDetailsPageTest extends BackendTestBase {

    @Test
    public void bottomBarSwitchesPagesAndTitles() {
        MainHashDataDetailsPage main = startAppToMain();
        ViewPager pager = main.findViewById(R.id.viewPager);
        TextView title = main.findViewById(R.id.txtAppName);
        TextView language = main.findViewById(R.id.txtLanguageName);
        // The four arrays are parallel, and index i pairs a bottom bar item with the page, title
        // and language text expected after its click. For example, i=2 clicks linearUserProfile
        // and expects page 3, "User Profile" and an empty language text. The dashboard item comes
        // last and returns to page 0 showing "English".
        int[] items = {R.id.linearMixLng, R.id.lienarModuleCategory, R.id.linearUserProfile, R.id.linearMainDashBoard};
        int[] pages = {1, 2, 3, 0};
        String[] titles = {"Trending Post", "Explore with Category", "User Profile", main.getString(R.string.app_name_short)};
        String[] languages = {"", "", "", "English"};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            // Runs what the click posted to the main looper, so the page change and the text
            // updates are done before the asserts.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], pager.getCurrentItem());
            assertEquals(titles[i], title.getText().toString());
            assertEquals(languages[i], language.getText().toString());
        }
    }

    @Test
    public void addPostSheetChoicesOpenLoginWhenLoggedOut() {
        MainHashDataDetailsPage main = startAppToMain();
        int[] choices = {R.id.lienarAddText, R.id.linearAddGallery, R.id.linearAddVideo, R.id.linearAddGif};
        for (int choice : choices) {
            // The sheet is opened again on each pass because a choice click dismisses it, as the
            // isShowing check after the click asserts.
            main.findViewById(R.id.linearUserAddPost).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing());
            // The heading is compared with entry 5 of the loaded language strings rather than a
            // literal, so it follows whatever the backend supplied.
            assertEquals(AppConstant.localLanguageList.get(5), ((TextView) sheet.findViewById(R.id.txtHeading)).getText().toString());
            sheet.findViewById(choice).performClick();
            assertFalse(sheet.isShowing());
            assertEquals(NewLoginSignUpScreenItemSecurityDetails.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesThroughTheExitScreen() {
        MainHashDataDetailsPage main = startAppToMain();
        // A first press only shows the toast and starts nothing. A second press soon after starts
        // the exit Intent.
        main.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onBackPressed();
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(DummySplashActivitySMSStatus.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("Exitme", false));
        // The static counter is reset here so that the expected 1 counts only the setup of the
        // exit screen below.
        ZoneVidAppShareImage.openActCount = 0;
        assertTrue(Robolectric.buildActivity(DummySplashActivitySMSStatus.class, exit).setup().get().isFinishing());
        assertEquals(1, ZoneVidAppShareImage.openActCount);
    }

    @Test
    public void ratingDialogShowsOnTheFourthStart() {
        MainHashDataDetailsPage main = startAppToMain();
        // Three more launches with the same Intent make four starts in all. The latest dialog must
        // then be a RatingDialog that is showing.
        for (int i = 0; i < 3; i++) {
            Robolectric.buildActivity(MainHashDataDetailsPage.class, main.getIntent()).setup();
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
