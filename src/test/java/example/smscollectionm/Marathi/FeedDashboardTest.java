package example.smscollectionm.Marathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import backend.Seed;

import example.smscollectionm.Marathi.appMain.ActivityAllCategoryDataBySMSImage;
import example.smscollectionm.Marathi.appMain.ActivityFullItemVideoShareImage;
import example.smscollectionm.Marathi.appMain.ActivityUserAddedShareStatus;
import example.smscollectionm.Marathi.appMain.MainHashDataDetailsPage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import model.allOther.DadaSplashModelFlyStatus;
import model.allOther.LanguageModelFly;
import model.appDashboard.DadaDashboardCategoryMixFlyImage.DashboardList;

import org.junit.Test;
import org.robolectric.Robolectric;

import util.APIclientData;
import util.AppconstantFtg;
import util.DataZoneAPI;
import util.UtilsData;

/** The dashboard, the feeds and the category screen, from the main screen against the backend. */
public class FeedDashboardTest extends BackendTestBase {
    /** The start data and language strings as the splash stores them, then the main screen. */
    private MainHashDataDetailsPage startMain() throws Exception {
        DataZoneAPI api = APIclientData.getClient().create(DataZoneAPI.class);
        DadaSplashModelFlyStatus start = api.GetSplashStartData("x", "x", "en", 1).execute().body();
        AppconstantFtg.arrDataTopTabCategoeySMS.addAll(start.getTabCatArray());
        AppconstantFtg.arrDataTrendingCategoryFlyVideo.addAll(start.getTrendingCatArray());
        AppconstantFtg.ArrAllCategory.addAll(start.getAllCatArray());
        AppconstantFtg.arrDataPostTypeVideoFly.addAll(start.getPostTypeArray());
        for (LanguageModelFly.LanguageString s : api.LanguageStringsAPI("en", "x").execute().body().getLanguageStrings())
            AppconstantFtg.localLanguageList.put(s.getServerId(), s.getLngString());
        MainHashDataDetailsPage main = Robolectric.buildActivity(MainHashDataDetailsPage.class).setup().get();
        settle();
        return main;
    }

    private static void settle() {
        waitForBackend();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitForBackend();
    }

    /** Page i of a pager in the activity or in a fragment. */
    private static Fragment page(View host, int pagerId, int i) {
        return ((FragmentPagerAdapter) ((ViewPager) host.findViewById(pagerId)).getAdapter()).getItem(i);
    }

    /** Page i of the dashboard's tabs (main page 0). */
    private static Fragment tab(MainHashDataDetailsPage main, int i) {
        return page(page(main.getWindow().getDecorView(), R.id.viewPager, 0).getView(), R.id.viewpager, i);
    }

    private static RecyclerView list(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static View row(RecyclerView list, int position, int id) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? row : row.findViewById(id);
    }

    private static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, 100000);
        settle();
    }

    private static Intent next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private List<Seed.Post> posts() {
        return server.state.posts;
    }

    @Test
    public void dashboardShowsTabStripHomeFeedAndBothStrips() throws Exception {
        MainHashDataDetailsPage main = startMain();
        Fragment dash = page(main.getWindow().getDecorView(), R.id.viewPager, 0);
        assertEquals(4, list(dash, R.id.recycleviewPostType).getAdapter().getItemCount());
        Fragment home = tab(main, 0);
        assertEquals(10, list(home, R.id.recyclerView).getAdapter().getItemCount());
        RecyclerView trend = list(home, R.id.recycleviewTrending), all = list(home, R.id.recycleviewAllCategory);
        assertEquals(View.VISIBLE, trend.getVisibility());
        assertEquals(4, trend.getAdapter().getItemCount());
        assertEquals(8, all.getAdapter().getItemCount());

        /*a trending item opens its category with every category as tags*/
        row(trend, 0, 0).performClick();
        Intent intent = next(main);
        assertEquals(ActivityAllCategoryDataBySMSImage.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("cat_id", 0));
        assertEquals("Motivation", intent.getStringExtra("cat_name"));
        assertEquals(8, ((ArrayList<?>) intent.getSerializableExtra("ArrCatModuleList")).size());
        row(all, 1, 0).performClick();
        assertEquals(2, next(main).getIntExtra("cat_id", 0));
    }

    @Test
    public void tabTapShowsTheTabCategoriesAndSwipeMarksTheTab() throws Exception {
        MainHashDataDetailsPage main = startMain();
        Fragment dash = page(main.getWindow().getDecorView(), R.id.viewPager, 0);
        RecyclerView tabs = list(dash, R.id.recycleviewPostType);
        ViewPager pager = dash.getView().findViewById(R.id.viewpager);
        row(tabs, 1, 0).performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView grid = list(tab(main, 1), R.id.recycleviewOne);
        assertEquals(8, grid.getAdapter().getItemCount());
        row(grid, 2, 0).performClick();
        Intent intent = next(main);
        assertEquals(ActivityAllCategoryDataBySMSImage.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("cat_id", 0));
        assertEquals("Love", intent.getStringExtra("cat_name"));

        pager.setCurrentItem(3);
        settle();
        assertEquals(main.getResources().getColor(R.color.white), ((TextView) row(tabs, 3, 0)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.black), ((TextView) row(tabs, 1, 0)).getCurrentTextColor());
        /*the tab's feed loaded when shown: posts of its categories only*/
        RecyclerView feelings = list(tab(main, 3), R.id.recyclerView);
        assertTrue(feelings.getAdapter().getItemCount() > 0);
        row(feelings, 0, 0).performClick();
        DashboardList first = ((ArrayList<DashboardList>) next(main).getSerializableExtra("feed_list")).get(0);
        assertTrue(first.getCatId() == 3 || first.getCatId() == 4 || first.getCatId() == 5 || first.getCatId() == 7);
    }

    @Test
    public void scrollingLoadsTheNextPagesAndStopsAtTheLast() throws Exception {
        MainHashDataDetailsPage main = startMain();
        RecyclerView feed = list(tab(main, 0), R.id.recyclerView);
        scrollToEnd(feed);
        /*the seed's 16 posts: page 1 is the last six, after the ad row at 10*/
        assertEquals(posts().size() + 1, feed.getAdapter().getItemCount());
        assertEquals(45, feed.getAdapter().getItemViewType(10));
        feed.scrollBy(0, -300);
        scrollToEnd(feed);
        /*no loader row and no request after the last page*/
        assertEquals(posts().size() + 1, feed.getAdapter().getItemCount());
        assertFalse(feed.getAdapter().getItemViewType(posts().size()) == 999);

        /*the viewer gets every post (none hidden by an ad row) and the tapped one's index*/
        feed.scrollToPosition(11);
        settle();
        row(feed, 11, R.id.realtiveMainParent).performClick();
        Intent intent = next(main);
        assertEquals(posts().size(), ((ArrayList<?>) intent.getSerializableExtra("feed_list")).size());
        assertEquals(10, intent.getIntExtra("position", -1));
        assertTrue(intent.getBooleanExtra("is_last_page", false));
    }

    @Test
    public void aFailedLaterPageDropsItsLoaderRowAndTheNextScrollAsksAgain() throws Exception {
        MainHashDataDetailsPage main = startMain();
        RecyclerView feed = list(tab(main, 0), R.id.recyclerView);
        server.stop();
        scrollToEnd(feed);
        assertEquals(10, feed.getAdapter().getItemCount());
        server = BackendServer.start(0);
        System.setProperty("backend.url", server.getUrl());
        feed.scrollBy(0, -300);
        scrollToEnd(feed);
        assertEquals(posts().size() + 1, feed.getAdapter().getItemCount());
    }

    @Test
    public void trendingPageListsTheMostViewedFirst() throws Exception {
        MainHashDataDetailsPage main = startMain();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        settle();
        RecyclerView feed = list(page(main.getWindow().getDecorView(), R.id.viewPager, 1), R.id.recyclerView);
        List<Integer> visits = posts().stream().map(p -> p.visits).sorted((a, b) -> b - a).collect(Collectors.toList());
        assertEquals(UtilsData.format(visits.get(0)), ((TextView) row(feed, 0, R.id.txtViewd)).getText().toString());
        assertEquals(UtilsData.format(visits.get(1)), ((TextView) row(feed, 1, R.id.txtViewd)).getText().toString());
    }

    @Test
    public void categoryNameOpensTheCategoryScreenWithPostTypePagesAndTags() throws Exception {
        MainHashDataDetailsPage main = startMain();
        RecyclerView feed = list(tab(main, 0), R.id.recyclerView);
        String catName = ((TextView) row(feed, 0, R.id.txtCatName)).getText().toString();
        row(feed, 0, R.id.relativeCatName).performClick();
        Intent intent = next(main);
        int catId = intent.getIntExtra("cat_id", 0);
        assertEquals(catName, intent.getStringExtra("cat_name"));
        ActivityAllCategoryDataBySMSImage screen = Robolectric.buildActivity(ActivityAllCategoryDataBySMSImage.class, intent).setup().get();
        settle();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        /*page 0 (every type) shows the category's posts*/
        long inCat = posts().stream().filter(p -> p.catId == catId).count();
        RecyclerView first = list(page(screen.getWindow().getDecorView(), R.id.viewpager, 0), R.id.recyclerView);
        assertEquals(Math.min(10, inCat), first.getAdapter().getItemCount());

        /*the image tab moves the pager and its page shows the category's images*/
        row(screen.findViewById(R.id.recycleviewPostType), 2, 0).performClick();
        settle();
        assertEquals(2, pager.getCurrentItem());
        Fragment images = page(screen.getWindow().getDecorView(), R.id.viewpager, 2);
        assertEquals(4, images.getArguments().getInt("post_type_id"));
        long inCatImages = posts().stream().filter(p -> p.catId == catId && p.postTypeId == 4).count();
        assertEquals(Math.min(10, inCatImages), list(images, R.id.recyclerView).getAdapter().getItemCount());

        /*tag 0 is the placeholder and never reports; tag 1 reopens the screen for the first category*/
        RecyclerView tags = screen.findViewById(R.id.recycleviewTag);
        row(tags, 0, 0).performClick();
        assertNull(next(screen));
        row(tags, 1, 0).performClick();
        Intent again = next(screen);
        assertEquals(ActivityAllCategoryDataBySMSImage.class.getName(), again.getComponent().getClassName());
        assertEquals(1, again.getIntExtra("cat_id", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void errorPanelShowsWithTheServerStoppedAndRetryLoads() throws Exception {
        MainHashDataDetailsPage main = startMain();
        server.stop();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        settle();
        Fragment trending = page(main.getWindow().getDecorView(), R.id.viewPager, 1);
        View error = trending.getView().findViewById(R.id.relative_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Something went wrong", ((TextView) error.findViewById(R.id.txtHeadetText)).getText().toString());
        assertEquals("Tap to retry", ((TextView) error.findViewById(R.id.txtTapToRetry)).getText().toString());

        server = BackendServer.start(0);
        System.setProperty("backend.url", server.getUrl());
        error.performClick();
        settle();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(10, list(trending, R.id.recyclerView).getAdapter().getItemCount());
    }

    @Test
    public void postTapOpensTheViewerWithTheFeedAndItsQuery() throws Exception {
        MainHashDataDetailsPage main = startMain();
        RecyclerView feed = list(tab(main, 0), R.id.recyclerView);
        row(feed, 2, R.id.realtiveMainParent).performClick();
        Intent intent = next(main);
        assertEquals(ActivityFullItemVideoShareImage.class.getName(), intent.getComponent().getClassName());
        ArrayList<DashboardList> list = (ArrayList<DashboardList>) intent.getSerializableExtra("feed_list");
        assertEquals(10, list.size());
        assertEquals(2, intent.getIntExtra("position", -1));
        assertEquals(101, intent.getIntExtra("cat_id", 0));
        assertEquals(0, intent.getIntExtra("post_type_id", -1));
        assertEquals("", intent.getStringExtra("other_user_id"));
        assertEquals(1, intent.getIntExtra("page", 0));
        assertFalse(intent.getBooleanExtra("is_last_page", true));

        /*the user image opens the author's profile*/
        row(feed, 2, R.id.imgUser).performClick();
        Intent profile = next(main);
        assertEquals(ActivityUserAddedShareStatus.class.getName(), profile.getComponent().getClassName());
        assertEquals(list.get(2).getUserId(), profile.getStringExtra("other_user_id"));
    }
}
