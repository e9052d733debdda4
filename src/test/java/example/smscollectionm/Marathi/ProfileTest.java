package example.smscollectionm.Marathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import example.smscollectionm.Marathi.allother.ActivitySavedVideoSMSImage;
import example.smscollectionm.Marathi.allother.LicenseAcvityForSMSVideo;
import example.smscollectionm.Marathi.appMain.ActivityFollowersVidMarathi;
import example.smscollectionm.Marathi.appMain.ActivityUserAddedShareStatus;
import example.smscollectionm.Marathi.appMain.NewLoginSignUpScreenItemSecurityDetails;
import example.smscollectionm.Marathi.appMain.SplashScreenActivityMarathiSMS;

import fragment.appMain.FragmentAppMainDashSecurity;
import fragment.appMain.FragmentUserProfileStatusVideo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The profile page of the main screen (FragmentUserProfileStatusVideo, no arguments) and another
 * user's profile (ActivityUserAddedShareStatus with "other_user_id"), against the seed: user 1
 * Priya has 5 posts, 13 followers and follows 3; user 2 Rahul has 6 posts, 2 followers (1 and 3)
 * and follows 1.
 */
public class ProfileTest extends BackendTestBase {
    private ActivityController<FragmentActivity> host;

    /* hosts the main screen's page; hidden = as the pager adds a page that is not shown */
    private FragmentUserProfileStatusVideo showPage(boolean hidden) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentUserProfileStatusVideo fragment = new FragmentUserProfileStatusVideo();
        fragment.setUserVisibleHint(!hidden);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitForBackend();
        return fragment;
    }

    /* the Intent a comment, like or follower row builds */
    private ActivityUserAddedShareStatus openProfile(String otherUserId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityUserAddedShareStatus.class);
        intent.putExtra("other_user_id", otherUserId);
        ActivityUserAddedShareStatus activity = Robolectric.buildActivity(ActivityUserAddedShareStatus.class, intent).setup().get();
        waitForBackend();
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static Intent clickAndGetStarted(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void loggedOutPageShowsLoginAndAfterLoginTheOwnProfile() {
        showPage(false);
        FragmentActivity a = host.get();
        assertEquals(View.VISIBLE, shown(a, R.id.txtLogin));
        assertEquals(View.GONE, shown(a, R.id.linearProfile));
        assertEquals(NewLoginSignUpScreenItemSecurityDetails.class.getName(), clickAndGetStarted(a, R.id.txtLogin).getComponent().getClassName());

        loginAs("1", "tok-priya-1");
        host.pause().resume();
        waitForBackend();
        assertEquals(View.GONE, shown(a, R.id.txtLogin));
        assertEquals(View.VISIBLE, shown(a, R.id.linearProfile));
        assertEquals("Priya Kulkarni", text(a, R.id.txtUserName));
        assertEquals("priya_k", text(a, R.id.txtUniqueName));
        assertEquals("5\nPosts", text(a, R.id.txtPostCount));
        assertEquals("13\nFollowers", text(a, R.id.txtFollowerCount));
        assertEquals("3\nFollowing", text(a, R.id.txtFollowingCount));
        assertEquals(View.VISIBLE, shown(a, R.id.linearOwn));
        assertEquals(View.GONE, shown(a, R.id.txtFollow));
    }

    @Test
    public void ownPageLoadsWhenShownAndOpensSavedMediaLicencesAndLogsOut() {
        loginAs("1", "tok-priya-1");
        FragmentUserProfileStatusVideo fragment = showPage(true);
        FragmentActivity a = host.get();
        assertEquals(View.GONE, shown(a, R.id.linearProfile));
        fragment.setUserVisibleHint(true);
        waitForBackend();
        assertEquals("Priya Kulkarni", text(a, R.id.txtUserName));
        /*the user's posts below, through the feed fragment with the user's id*/
        FragmentAppMainDashSecurity posts = (FragmentAppMainDashSecurity) fragment.getChildFragmentManager().findFragmentById(R.id.frameUserPosts);
        assertEquals("1", posts.getArguments().getString("other_user_id"));
        assertEquals(0, posts.getArguments().getInt("is_dashboard"));

        assertEquals(ActivitySavedVideoSMSImage.class.getName(), clickAndGetStarted(a, R.id.txtSavedMedia).getComponent().getClassName());
        assertEquals(LicenseAcvityForSMSVideo.class.getName(), clickAndGetStarted(a, R.id.txtLicences).getComponent().getClassName());
        Intent splash = clickAndGetStarted(a, R.id.txtLogout);
        assertEquals(SplashScreenActivityMarathiSMS.class.getName(), splash.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
        assertFalse(a.getSharedPreferences("k", Context.MODE_PRIVATE).contains("extra_user_id"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void otherUsersProfileShowsDetailsAndCountsOpenFollowersTabs() {
        loginAs("1", "tok-priya-1");
        ActivityUserAddedShareStatus a = openProfile("2");
        assertEquals("Rahul Patil", text(a, R.id.txtUserName));
        assertEquals("6\nPosts", text(a, R.id.txtPostCount));
        assertEquals("2\nFollowers", text(a, R.id.txtFollowerCount));
        assertEquals("1\nFollowing", text(a, R.id.txtFollowingCount));
        assertEquals("Unfollow", text(a, R.id.txtFollow));
        assertEquals(View.GONE, shown(a, R.id.linearOwn));
        FragmentUserProfileStatusVideo profile = (FragmentUserProfileStatusVideo) a.getSupportFragmentManager().findFragmentById(R.id.frameProfile);
        assertNotNull(profile.getChildFragmentManager().findFragmentByTag("2"));

        Intent followers = clickAndGetStarted(a, R.id.txtFollowerCount);
        assertEquals(ActivityFollowersVidMarathi.class.getName(), followers.getComponent().getClassName());
        assertEquals("2", followers.getStringExtra("other_user_id"));
        assertEquals(0, followers.getIntExtra("tab_pos", -1));
        Intent following = clickAndGetStarted(a, R.id.txtFollowingCount);
        assertEquals(1, following.getIntExtra("tab_pos", -1));
        ActivityFollowersVidMarathi list = Robolectric.buildActivity(ActivityFollowersVidMarathi.class, following).setup().get();
        waitForBackend();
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
        assertEquals("Follow", text(a, R.id.txtFollow));
        a = openProfile("2");
        assertEquals("1\nFollowers", text(a, R.id.txtFollowerCount));

        a.findViewById(R.id.txtFollow).performClick();
        waitForBackend();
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
        assertEquals(NewLoginSignUpScreenItemSecurityDetails.class.getName(), clickAndGetStarted(a, R.id.txtFollow).getComponent().getClassName());
        waitForBackend();
        assertEquals(2, server.state.follows.stream().filter(f -> f.followId.equals("2")).count());

        loginAs("3", "tok-sneha-3");
        a = openProfile("3");
        assertEquals("Sneha Joshi", text(a, R.id.txtUserName));
        assertEquals(View.VISIBLE, shown(a, R.id.linearOwn));
        assertEquals(View.GONE, shown(a, R.id.txtFollow));
    }

    @Test
    public void serverDownShowsErrorPanelAndRetryLoads() throws Exception {
        loginAs("2", "tok-rahul-2");
        server.stop();
        server = null;
        ActivityUserAddedShareStatus a = openProfile("1");
        assertEquals(View.VISIBLE, shown(a, R.id.relative_error));
        assertEquals(View.GONE, shown(a, R.id.relative_loader));
        assertEquals(View.GONE, shown(a, R.id.linearProfile));

        server = BackendServer.start(0);
        System.setProperty("backend.url", server.getUrl());
        a.findViewById(R.id.relative_error).performClick();
        waitForBackend();
        assertEquals(View.GONE, shown(a, R.id.relative_error));
        assertEquals("Priya Kulkarni", text(a, R.id.txtUserName));
    }
}
