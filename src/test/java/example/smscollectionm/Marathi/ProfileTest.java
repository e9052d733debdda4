/*
 * Exercises the profile page in two hosts: as the fourth page of the main screen's pager, which
 * stays unloaded until it is shown, and inside the other-user profile activity, which loads the
 * user named by the other_user_id extra. The helpers find views from either an activity or a
 * fragment. They read started Intents from the application, so a start from either host is seen.
 * Login is set through loginAs before a screen opens, or between a pause and resume of the main
 * screen, which is when the page reloads. The follow tests change server state and then reopen
 * screens to show that the change persisted.
 */
package example.smscollectionm.Marathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import example.smscollectionm.Marathi.allother.ActivitySavedVideoSMSImage;
import example.smscollectionm.Marathi.allother.LicenseAcvityForSMSVideo;
import example.smscollectionm.Marathi.appMain.ActivityFollowersVidMarathi;
import example.smscollectionm.Marathi.appMain.ActivityUserAddedShareStatus;
import example.smscollectionm.Marathi.appMain.MainHashDataDetailsPage;
import example.smscollectionm.Marathi.appMain.NewLoginSignUpScreenItemSecurityDetails;
import example.smscollectionm.Marathi.appMain.SplashScreenActivityMarathiSMS;

import fragment.appMain.FragmentUserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The profile page of the main screen (FragmentUserProfile, no arguments) and another
 * user's profile (ActivityUserAddedShareStatus with "other_user_id"), against the seed: user 1
 * Priya has 5 posts, 13 followers and follows 3; user 2 Rahul has 6 posts, 2 followers (1 and 3)
 * and follows 1.
 */
public class ProfileTest extends BackendTestBase {

    /* the main screen's fourth page, opened from its bottom bar */
    private static FragmentUserProfile openProfilePage(MainHashDataDetailsPage main) {
        // The bottom bar click both shows the page and triggers its first load, hence the wait.
        main.findViewById(R.id.linearUserProfile).performClick();
        waitForBackend();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Later view checks on this object only work if the adapter returns the fragment already
        // attached to the pager.
        return (FragmentUserProfile) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
    }

    /* the Intent a comment, like or follower row builds */
    private ActivityUserAddedShareStatus openProfile(String otherUserId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityUserAddedShareStatus.class);
        intent.putExtra("other_user_id", otherUserId);
        ActivityUserAddedShareStatus activity = Robolectric.buildActivity(ActivityUserAddedShareStatus.class, intent).setup().get();
        // The profile arrives from the backend, so the screen is returned only after the reply has
        // been handled.
        waitForBackend();
        return activity;
    }

    private static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    private static int shown(Object root, int id) {
        return find(root, id).getVisibility();
    }

    private static View find(Object root, int id) {
        // A fragment has no findViewById of its own, so the lookup goes through its root view,
        // which is null before the view is created.
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((Fragment) root).getView().findViewById(id);
    }

    private static Intent clickAndGetStarted(Object root, int id) {
        find(root, id).performClick();
        // Read from the application so a start made by a fragment is caught as well as one made by
        // an activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loggedOutPageShowsLoginAndAfterLoginTheOwnProfile() {
        MainHashDataDetailsPage main = startAppToMain();
        FragmentUserProfile page = openProfilePage(main);
        assertEquals(View.VISIBLE, shown(page, R.id.txtLogin));
        assertEquals(View.GONE, shown(page, R.id.linearProfile));
        // Logged out, the page shows only the login prompt, and that prompt opens the login
        // screen.
        assertEquals(NewLoginSignUpScreenItemSecurityDetails.class.getName(), clickAndGetStarted(page, R.id.txtLogin).getComponent().getClassName());

        /*back from the login screen, logged in*/
        loginAs("1", "tok-priya-1");
        // loginAs only writes the keys; the page reads them again and fetches the profile on the
        // host's resume, so a pause and resume stand in for the return from login.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitForBackend();
        assertEquals(View.GONE, shown(page, R.id.txtLogin));
        assertEquals(View.VISIBLE, shown(page, R.id.linearProfile));
        assertEquals("Priya Kulkarni", text(page, R.id.txtUserName));
        assertEquals("priya_k", text(page, R.id.txtUniqueName));
        // Each count is shown as the number, a line break and its label.
        assertEquals("5\nPosts", text(page, R.id.txtPostCount));
        assertEquals("13\nFollowers", text(page, R.id.txtFollowerCount));
        assertEquals("3\nFollowing", text(page, R.id.txtFollowingCount));
        // Viewing your own profile shows the own-actions block and hides the follow button.
        assertEquals(View.VISIBLE, shown(page, R.id.linearOwn));
        assertEquals(View.GONE, shown(page, R.id.txtFollow));
    }

    @Test
    public void ownPageLoadsWhenShownReloadsOnReturnAndOpensSavedMediaLicencesAndLogsOut() {
        loginAs("1", "tok-priya-1");
        MainHashDataDetailsPage main = startAppToMain();
        ViewPager pager = main.findViewById(R.id.viewPager);
        FragmentUserProfile page = (FragmentUserProfile) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        // Before the page is shown it has not loaded, so the profile block is still hidden
        // although a user is logged in.
        assertEquals(View.GONE, shown(page, R.id.linearProfile));
        openProfilePage(main);
        assertEquals("Priya Kulkarni", text(page, R.id.txtUserName));

        /*a follow made on another profile shows on return, over the same posts list*/
        Fragment posts = page.getChildFragmentManager().findFragmentByTag("1");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        // The follow is made on another screen while the main screen is paused; user 1 does not
        // yet follow user 4, so the click adds one.
        openProfile("4").findViewById(R.id.txtFollow).performClick();
        waitForBackend();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitForBackend();
        // The resume reload picks up the new count, 3 following becoming 4.
        assertEquals("4\nFollowing", text(page, R.id.txtFollowingCount));
        // The reload refreshes the details but keeps the same posts fragment instead of replacing
        // it.
        assertSame(posts, page.getChildFragmentManager().findFragmentByTag("1"));

        assertEquals(ActivitySavedVideoSMSImage.class.getName(), clickAndGetStarted(page, R.id.txtSavedMedia).getComponent().getClassName());
        assertEquals(LicenseAcvityForSMSVideo.class.getName(), clickAndGetStarted(page, R.id.txtLicences).getComponent().getClassName());
        Intent splash = clickAndGetStarted(page, R.id.txtLogout);
        assertEquals(SplashScreenActivityMarathiSMS.class.getName(), splash.getComponent().getClassName());
        // Logout opens the splash screen alone in a new, cleared task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
        SharedPreferences prefs = main.getSharedPreferences("k", Context.MODE_PRIVATE);
        assertFalse(prefs.contains("extra_user_id"));
        // Logout removes the user id and token keys.
        assertFalse(prefs.contains("extra_access_token"));
        /*the language and its sync stay*/
        assertEquals("en", prefs.getString("extra_lng_code", ""));
        // The language keys keep their stored values, so the app does not have to download the
        // language again after logout.
        assertEquals(3, prefs.getInt("extra_lng_synch_code", 0));
        assertTrue(main.isFinishing());
    }

    @Test
    public void otherUsersProfileShowsDetailsAndCountsOpenFollowersTabs() {
        loginAs("1", "tok-priya-1");
        ActivityUserAddedShareStatus a = openProfile("2");
        assertEquals("Rahul Patil", text(a, R.id.txtUserName));
        assertEquals("6\nPosts", text(a, R.id.txtPostCount));
        assertEquals("2\nFollowers", text(a, R.id.txtFollowerCount));
        assertEquals("1\nFollowing", text(a, R.id.txtFollowingCount));
        // User 1 already follows user 2, so the button offers Unfollow.
        assertEquals("Unfollow", text(a, R.id.txtFollow));
        assertEquals(View.GONE, shown(a, R.id.linearOwn));
        // The activity hosts the same profile fragment in frameProfile, with its own child posts
        // feed.
        FragmentUserProfile profile = (FragmentUserProfile) a.getSupportFragmentManager().findFragmentById(R.id.frameProfile);
        /*their posts in the child feed*/
        Fragment posts = profile.getChildFragmentManager().findFragmentByTag("2");
        // The feed holds all six of the user's posts, matching the post count.
        assertEquals(6, ((RecyclerView) posts.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        Intent followers = clickAndGetStarted(a, R.id.txtFollowerCount);
        assertEquals(ActivityFollowersVidMarathi.class.getName(), followers.getComponent().getClassName());
        // The followers screen gets the viewed user's id and the tab to open, 0 for followers.
        assertEquals("2", followers.getStringExtra("other_user_id"));
        assertEquals(0, followers.getIntExtra("tab_pos", -1));
        Intent following = clickAndGetStarted(a, R.id.txtFollowingCount);
        // The following count opens the same screen with tab 1.
        assertEquals(1, following.getIntExtra("tab_pos", -1));
        ActivityFollowersVidMarathi list = Robolectric.buildActivity(ActivityFollowersVidMarathi.class, following).setup().get();
        waitForBackend();
        // The list screen opens on the tab given by tab_pos.
        assertEquals(1, ((ViewPager) list.findViewById(R.id.viewpager)).getCurrentItem());

        a.findViewById(R.id.imgBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void followAndUnfollowChangeTheCountOnTheServer() {
        loginAs("1", "tok-priya-1");
        ActivityUserAddedShareStatus a = openProfile("2");
        a.findViewById(R.id.txtFollow).performClick();
        waitForBackend();
        assertEquals("1\nFollowers", text(a, R.id.txtFollowerCount));
        // User 1 was one of the two followers, so the first click unfollows: 2 followers become 1
        // and the button flips to Follow.
        assertEquals("Follow", text(a, R.id.txtFollow));
        a = openProfile("2");
        // A freshly opened screen shows the same count, so the change was made on the server and
        // not only on screen.
        assertEquals("1\nFollowers", text(a, R.id.txtFollowerCount));

        a.findViewById(R.id.txtFollow).performClick();
        waitForBackend();
        // Following again restores the count from 1 to 2 and the button to Unfollow.
        assertEquals("2\nFollowers", text(a, R.id.txtFollowerCount));
        assertEquals("Unfollow", text(a, R.id.txtFollow));
        a = openProfile("2");
        assertEquals("2\nFollowers", text(a, R.id.txtFollowerCount));
        assertEquals("Unfollow", text(a, R.id.txtFollow));
    }

    @Test
    public void loggedOutFollowOpensLoginAndOwnIdShowsOwnPage() {
        ActivityUserAddedShareStatus a = openProfile("2");
        assertEquals("Follow", text(a, R.id.txtFollow));
        // Logged out, the follow click opens the login screen instead of sending a request.
        assertEquals(NewLoginSignUpScreenItemSecurityDetails.class.getName(), clickAndGetStarted(a, R.id.txtFollow).getComponent().getClassName());
        waitForBackend();
        // User 2 still has exactly its two seeded follow records, so the click changed nothing on
        // the server.
        assertEquals(2, server.state.follows.stream().filter(f -> f.followId.equals("2")).count());

        loginAs("3", "tok-sneha-3");
        a = openProfile("3");
        assertEquals("Sneha Joshi", text(a, R.id.txtUserName));
        assertEquals(View.VISIBLE, shown(a, R.id.linearOwn));
        // Opening your own id through other_user_id shows the own page: own actions visible,
        // follow button hidden.
        assertEquals(View.GONE, shown(a, R.id.txtFollow));
    }

    @Test
    public void serverDownShowsErrorPanelAndRetryLoads() throws Exception {
        loginAs("2", "tok-rahul-2");
        server.stop();
        // Clearing the field after stopping it lets restartServer start a new one later in the
        // test.
        server = null;
        ActivityUserAddedShareStatus a = openProfile("1");
        assertEquals(View.VISIBLE, shown(a, R.id.relative_error));
        assertEquals(View.GONE, shown(a, R.id.relative_loader));
        // With no reply, only the error panel shows; the loader and the profile stay hidden.
        assertEquals(View.GONE, shown(a, R.id.linearProfile));

        restartServer();
        // Clicking the error panel retries the load, which succeeds now that the server is back.
        a.findViewById(R.id.relative_error).performClick();
        waitForBackend();
        assertEquals(View.VISIBLE, shown(a, R.id.linearProfile));
        assertEquals("Priya Kulkarni", text(a, R.id.txtUserName));
    }
}
