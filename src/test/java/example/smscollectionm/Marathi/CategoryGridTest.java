/*
 * Tests the category grid fragment on its own, hosted in a plain FragmentActivity against the
 * seeded backend. show adds the fragment, marks it visible as the main screen's pager would, and
 * waits for the backend. The tests then read the grid, the loader and the error panel, and the
 * Intent that a tapped category starts. One test gives the visibility hint before the fragment's
 * view exists, so both orders of hint and view are covered. The server-down test stops the shared
 * server and starts it again on a new port through restartServer.
 */
package example.smscollectionm.Marathi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import example.smscollectionm.Marathi.appMain.ActivityAllCategoryDataBySMSImage;

import fragment.appMain.FragmentCategory;

import java.util.ArrayList;

import model.localModelData.DataLocalCategory;

import org.junit.Test;
import org.robolectric.Robolectric;

import util.AppConstant;

/**
 * FragmentCategory (page 2 of the main screen): the grid of every category, its error
 * panel and retry, and a category opening the category screen.
 */
public class CategoryGridTest extends BackendTestBase {
    /**
     * The host activity is kept so that tests can read the Intents started from it.
     */
    private FragmentActivity activity;

    /* hosts the fragment and makes it visible, as the main screen's pager does */
    private View show() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentCategory fragment = new FragmentCategory();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The hint is given after commitNow, so the view exists when the fragment is told it is
        // shown.
        fragment.setUserVisibleHint(true);
        waitForBackend();
        return fragment.getView();
    }

    @Test
    public void gridShowsSeedCategoriesAndOpensOne() {
        View view = show();
        RecyclerView grid = view.findViewById(R.id.recycleviewOne);
        assertEquals(server.state.categories.size(), grid.getAdapter().getItemCount());
        // The loader is hidden once the category load has ended.
        assertEquals(View.GONE, view.findViewById(R.id.relative_loader).getVisibility());
        View first = grid.getChildAt(0);
        assertEquals("Good Morning", ((TextView) first.findViewById(R.id.txtCatName)).getText().toString());

        first.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityAllCategoryDataBySMSImage.class.getName(), next.getComponent().getClassName());
        // The first grid cell is the first seed category, opened with its id and name, and the
        // whole category list is passed as ArrCatModuleList.
        assertEquals(1, next.getIntExtra("cat_id", 0));
        assertEquals("Good Morning", next.getStringExtra("cat_name"));
        ArrayList<?> tags = (ArrayList<?>) next.getSerializableExtra("ArrCatModuleList");
        assertEquals(server.state.categories.size(), tags.size());
        assertEquals("Good Night", ((DataLocalCategory) tags.get(1)).getCat_name());
    }

    /* the pager's first page has its hint before the fragment is added */
    @Test
    public void aPageShownBeforeItsViewIsMadeLoadsTheGrid() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentCategory fragment = new FragmentCategory();
        fragment.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitForBackend();
        assertEquals(server.state.categories.size(), ((RecyclerView) fragment.getView().findViewById(R.id.recycleviewOne)).getAdapter().getItemCount());
    }

    @Test
    public void serverDownShowsErrorPanelAndRetryLoads() throws Exception {
        // The panel's texts come from AppConstant.localLanguageList, which setup clears, so they
        // are filled here under the keys the panel reads.
        AppConstant.localLanguageList.put(69, "Something went wrong");
        AppConstant.localLanguageList.put(73, "Tap to retry");
        // The server is stopped before show, so the first load fails and the error panel is shown.
        server.stop();
        server = null;
        View view = show();
        View error = view.findViewById(R.id.relative_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Something went wrong", ((TextView) view.findViewById(R.id.txtHeadetText)).getText().toString());
        assertEquals("Tap to retry", ((TextView) view.findViewById(R.id.txtTapToRetry)).getText().toString());

        restartServer();
        // The retry tap must reach the restarted server, so the grid fills and the panel hides.
        error.performClick();
        waitForBackend();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(server.state.categories.size(), ((RecyclerView) view.findViewById(R.id.recycleviewOne)).getAdapter().getItemCount());
    }
}
