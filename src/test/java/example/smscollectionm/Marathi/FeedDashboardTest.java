/*
 * Walks the main screen's pages against the seeded backend: the dashboard tab strip and home feed,
 * paging with its ad row and failure, the trending page, the error panel, and the category screen
 * with its post-type pages and tags. startMain brings the app to the main screen and waits for the
 * feeds. page and tab then reach nested pager fragments through their adapters, and row picks a
 * bound list row to click or read. Started Intents are taken one at a time with next, which also
 * checks their target screen.
 */
package example.smscollectionm.Marathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.Seed;

import example.smscollectionm.Marathi.appMain.ActivityAllCategoryDataBySMSImage;
import example.smscollectionm.Marathi.appMain.ActivityFullItemVideoShareImage;
import example.smscollectionm.Marathi.appMain.ActivityUserAddedShareStatus;
import example.smscollectionm.Marathi.appMain.MainHashDataDetailsPage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import model.appDashboard.DataDashboardCategoryMix.DashboardList;

import org.junit.Test;
import org.robolectric.Robolectric;

import util.AppConstant;
import util.Utils;

/** The dashboard, the feeds and the category screen, from the main screen against the backend. */
public class FeedDashboardTest extends BackendTestBase {
    private MainHashDataDetailsPage main;
    /**
     * A copy of the seed posts is taken after loading, so the test can sort it without touching
     * the server's state.
     */
    private List<Seed.Post> posts;

    /** The app from its start to the main screen, its feeds loaded. */
    private void startMain() {
        main = startAppToMain();
        settle();
        posts = new ArrayList<>(server.state.posts);
    }

    /**
     * Waits for calls, advances the main looper 500 ms so delayed work runs, and then waits again
     * for any calls that work started.
     */
    private static void settle() {
        waitForBackend();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitForBackend();
    }

    /** Page i of the pager pagerId in host, or of the main screen's pager when host is null. */
    private Fragment page(Fragment host, int pagerId, int i) {
        // With a null host, the root is the main screen's decor view.
        View root = host == null ? main.getWindow().getDecorView() : host.getView();
        return ((FragmentPagerAdapter) ((ViewPager) root.findViewById(pagerId)).getAdapter()).getItem(i);
    }

    /** Page i of the dashboard's tabs (main page 0). */
    private Fragment tab(int i) {
        // Page 0 of the main pager is the dashboard, and its own pager, viewpager, holds the tabs.
        return page(page(null, R.id.viewPager, 0), R.id.viewpager, i);
    }

    private static RecyclerView list(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static View row(RecyclerView list, int position, int id) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 returns the whole row.
        return id == 0 ? row : row.findViewById(id);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static void scrollToEnd(RecyclerView list) {
        // A small upward scroll first makes the large downward scroll a fresh movement to the end,
        // even when the list already sits there.
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        settle();
    }

    /**
     * Takes the next started Intent and fails unless it targets the expected screen.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void dashboardShowsTabStripHomeFeedAndBothStrips() throws Exception {
        startMain();
        // The dashboard's strip shows 4 post-type tabs.
        assertEquals(4, count(list(page(null, R.id.viewPager, 0), R.id.recycleviewPostType)));
        assertEquals(10, count(list(tab(0), R.id.recyclerView)));
        RecyclerView trend = list(tab(0), R.id.recycleviewTrending), all = list(tab(0), R.id.recycleviewAllCategory);
        assertEquals(4, count(trend));
        assertEquals(8, count(all));
        /*a strip item opens its category with every category as tags*/
        row(trend, 0, 0).performClick();
        Intent intent = next(main, ActivityAllCategoryDataBySMSImage.class);
        // Trending row 0 opens category 5, Motivation, with all 8 categories passed as tags.
        assertEquals(5, intent.getIntExtra("cat_id", 0));
        assertEquals("Motivation", intent.getStringExtra("cat_name"));
        assertEquals(8, ((ArrayList<?>) intent.getSerializableExtra("ArrCatModuleList")).size());
        // Row 1 of the all-category strip opens category 2.
        row(all, 1, 0).performClick();
        assertEquals(2, next(main, ActivityAllCategoryDataBySMSImage.class).getIntExtra("cat_id", 0));
    }

    @Test
    public void tabTapShowsTheTabCategoriesAndSwipeMarksTheTab() throws Exception {
        startMain();
        RecyclerView tabs = list(page(null, R.id.viewPager, 0), R.id.recycleviewPostType);
        ViewPager pager = page(null, R.id.viewPager, 0).getView().findViewById(R.id.viewpager);
        row(tabs, 1, 0).performClick();
        settle();
        // Tapping tab row 1 moves the dashboard pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        RecyclerView grid = list(tab(1), R.id.recycleviewOne);
        assertEquals(8, count(grid));
        row(grid, 2, 0).performClick();
        assertEquals("Love", next(main, ActivityAllCategoryDataBySMSImage.class).getStringExtra("cat_name"));

        pager.setCurrentItem(3);
        settle();
        // After a swipe to page 3, that tab's text is white, while the others, such as tab 1, turn
        // black.
        assertEquals(main.getResources().getColor(R.color.white), ((TextView) row(tabs, 3, 0)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.black), ((TextView) row(tabs, 1, 0)).getCurrentTextColor());
        /*the tab's feed loaded when shown*/
        assertTrue(count(list(tab(3), R.id.recyclerView)) > 0);
    }

    @Test
    public void scrollingLoadsTheNextPageAndStopsAtTheLast() throws Exception {
        startMain();
        RecyclerView feed = list(tab(0), R.id.recyclerView);
        scrollToEnd(feed);
        /*the seed's 16 posts: page 1 is the last six, after the ad row at 10*/
        assertEquals(posts.size() + 1, count(feed));
        assertEquals(45, feed.getAdapter().getItemViewType(10));
        scrollToEnd(feed);
        /*no loader row after the last page*/
        assertEquals(posts.size() + 1, count(feed));

        /*the viewer gets every post (none hidden by the ad row) and the tapped one's index*/
        feed.scrollToPosition(11);
        settle();
        // Adapter row 11 is post 10, because the ad row at 10 is skipped, so the position passed
        // is 10.
        row(feed, 11, R.id.realtiveMainParent).performClick();
        Intent intent = next(main, ActivityFullItemVideoShareImage.class);
        assertEquals(posts.size(), ((ArrayList<?>) intent.getSerializableExtra("feed_list")).size());
        assertEquals(10, intent.getIntExtra("position", -1));
        assertTrue(intent.getBooleanExtra("is_last_page", false));
    }

    @Test
    public void aFailedLaterPageDropsItsLoaderRowAndTheNextScrollAsksAgain() throws Exception {
        startMain();
        RecyclerView feed = list(tab(0), R.id.recyclerView);
        // With the server stopped, the page-2 request fails, and the feed drops back to its first
        // 10 rows.
        server.stop();
        scrollToEnd(feed);
        assertEquals(10, count(feed));
        restartServer();
        scrollToEnd(feed);
        // After the restart, the same scroll requests page 2 again and gets the rest.
        assertEquals(posts.size() + 1, count(feed));
    }

    @Test
    public void trendingPageListsTheMostViewedFirst() throws Exception {
        startMain();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        settle();
        RecyclerView feed = list(page(null, R.id.viewPager, 1), R.id.recyclerView);
        // Sorted by visits in descending order, so the first two trending rows must show the two
        // highest counts as formatted by Utils.format.
        posts.sort((a, b) -> b.visits - a.visits);
        assertEquals(Utils.format(posts.get(0).visits), ((TextView) row(feed, 0, R.id.txtViewd)).getText().toString());
        assertEquals(Utils.format(posts.get(1).visits), ((TextView) row(feed, 1, R.id.txtViewd)).getText().toString());
    }

    @Test
    public void categoryNameOpensTheCategoryScreenWithPostTypePagesAndTags() throws Exception {
        startMain();
        // Feed row 0 is the newest seed post by created time.
        Seed.Post newest = posts.stream().max((a, b) -> Long.compare(a.created, b.created)).get();
        row(list(tab(0), R.id.recyclerView), 0, R.id.relativeCatName).performClick();
        Intent intent = next(main, ActivityAllCategoryDataBySMSImage.class);
        assertEquals(newest.catId, intent.getIntExtra("cat_id", 0));
        ActivityAllCategoryDataBySMSImage screen = Robolectric.buildActivity(ActivityAllCategoryDataBySMSImage.class, intent).setup().get();
        settle();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        /*the newest post's type tab moves the pager; its page shows that category's posts of that type*/
        int typeTab = 0;
        // Finds the tab whose post type matches the newest post's type in arrDataPostType, which
        // the app filled while loading.
        while (AppConstant.arrDataPostType.get(typeTab).getPostTypeId() != newest.postTypeId)
            typeTab++;
        row(screen.findViewById(R.id.recycleviewPostType), typeTab, 0).performClick();
        settle();
        assertEquals(typeTab, pager.getCurrentItem());
        Fragment typePage = ((FragmentPagerAdapter) pager.getAdapter()).getItem(typeTab);
        // The type page lists exactly the seed posts that have both this category and this type.
        assertEquals(posts.stream().filter(p -> p.catId == newest.catId && p.postTypeId == newest.postTypeId).count(),
                count(list(typePage, R.id.recyclerView)));

        /*tag 0 is the placeholder and never reports; tag 1 reopens the screen for the first category*/
        RecyclerView tags = screen.findViewById(R.id.recycleviewTag);
        // Tag 0 starts nothing.
        row(tags, 0, 0).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        row(tags, 1, 0).performClick();
        // Tag 1 starts the category screen for category 1, and the current screen finishes.
        assertEquals(1, next(screen, ActivityAllCategoryDataBySMSImage.class).getIntExtra("cat_id", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void errorPanelShowsWithTheServerStoppedAndRetryLoads() throws Exception {
        startMain();
        // The server is stopped before the trending page is shown, so that page's first load
        // fails.
        server.stop();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        settle();
        View error = page(null, R.id.viewPager, 1).getView().findViewById(R.id.relative_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Something went wrong", ((TextView) error.findViewById(R.id.txtHeadetText)).getText().toString());
        assertEquals("Tap to retry", ((TextView) error.findViewById(R.id.txtTapToRetry)).getText().toString());
        restartServer();
        error.performClick();
        settle();
        assertEquals(View.GONE, error.getVisibility());
        // After the retry, the trending page shows its first 10 posts.
        assertEquals(10, count(list(page(null, R.id.viewPager, 1), R.id.recyclerView)));
    }

    @Test
    public void postTapOpensTheViewerWithTheFeedAndItsQuery() throws Exception {
        startMain();
        RecyclerView feed = list(tab(0), R.id.recyclerView);
        row(feed, 2, R.id.realtiveMainParent).performClick();
        Intent intent = next(main, ActivityFullItemVideoShareImage.class);
        ArrayList<DashboardList> list = (ArrayList<DashboardList>) intent.getSerializableExtra("feed_list");
        assertEquals(10, list.size());
        assertEquals(2, intent.getIntExtra("position", -1));
        // The home tab passes cat_id 101, post_type_id 0, no other user, page 1 and is_last_page
        // false, after a first page of 10.
        assertEquals(101, intent.getIntExtra("cat_id", 0));
        assertEquals(0, intent.getIntExtra("post_type_id", -1));
        assertEquals("", intent.getStringExtra("other_user_id"));
        assertEquals(1, intent.getIntExtra("page", 0));
        assertEquals(false, intent.getBooleanExtra("is_last_page", true));
        /*the user image opens the author's profile*/
        row(feed, 2, R.id.imgUser).performClick();
        assertEquals(list.get(2).getUserId(), next(main, ActivityUserAddedShareStatus.class).getStringExtra("other_user_id"));
    }
}
