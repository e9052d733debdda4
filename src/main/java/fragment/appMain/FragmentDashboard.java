/*
 * Hosts the main top tabs: a horizontal strip of tab chips above a ViewPager with one page per
 * tab. The tab, trend and all-category lists arrive as fragment arguments in onCreate.
 * onViewCreated builds the strip adapter and the pages, which are a dashboard feed, a category
 * page, then one feed for each remaining tab. A tap on a chip and a pager swipe both mark that tab
 * selected, record its id and scroll the strip through scrollToPosition, which tracks the previous
 * position in lastPosition. The page index and the index into the tab list are treated as the same
 * everywhere.
 */
package fragment.appMain;

import adapter.mainApp.AdapterTab;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import database.SqliteDB;

import example.smscollectionm.Marathi.R;

import java.util.ArrayList;
import java.util.List;

import model.allOther.DataAllCatArray;
import model.allOther.DataTopTabCategory;
import model.allOther.DataTrendingCategory;

import util.AppConstant;

public class FragmentDashboard extends Fragment implements View.OnClickListener {
    private SqliteDB db;
    private ViewPager viewPager;
    private RecyclerView tabRecycler;
    private TabPagerAdapter pagerAdapter;
    private AdapterTab tabAdapter;
    private FragmentFeed homeFragment, dataFragment;
    private FragmentTabCategory categoryFragment;
    private int lastPosition = 0, selectedTabId = 0;
    private ArrayList<DataTopTabCategory> tabCategories = new ArrayList<>();
    private ArrayList<DataTrendingCategory> trendCategories = new ArrayList<>();
    private ArrayList<DataAllCatArray> allCategories = new ArrayList<>();
    private SharedPreferences prefs;
    private String userId = "", accessToken = "", lngCode = "";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static localised-string table is loaded from the database only while empty. Column 0
        // is the integer key and column 1 its text. A read failure is printed and leaves the table
        // partly filled.
        db = SqliteDB.getInstance(getActivity());
        if (AppConstant.localLanguageList.size() <= 0) {
            AppConstant.localLanguageList.clear();
            try (Cursor cursor = db.ShowTableLngStrList()) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        AppConstant.localLanguageList.put(cursor.getInt(0), cursor.getString(1));
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        prefs = getActivity().getSharedPreferences("k", Context.MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        lngCode = prefs.getString("extra_lng_code", "en");
        // The arguments must be present and hold these three lists. The tab list needs at least
        // two entries, because pages 0 and 1 read the tab ids at indexes 0 and 1 in onViewCreated.
        tabCategories = getArguments().getParcelableArrayList("tab_cat");
        trendCategories = getArguments().getParcelableArrayList("trend_cat");
        allCategories = getArguments().getParcelableArrayList("all_cat");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_dash_top_tab_latest, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.viewpager);
        tabRecycler = view.findViewById(R.id.recycleviewPostType);
        final FragmentDashboard.SafeLinearLayoutManager layoutManager = new FragmentDashboard.SafeLinearLayoutManager(getActivity());
        // Item change animations take zero time, and the strip's size is declared independent of
        // its contents.
        tabRecycler.getItemAnimator().setChangeDuration(0);
        tabRecycler.setHasFixedSize(true);
        tabRecycler.setLayoutManager(layoutManager);
        tabAdapter = new AdapterTab(getActivity(), tabCategories);
        tabRecycler.setAdapter(tabAdapter);
        // Marks every tab whose id equals the tapped tab's id as selected and all others as not,
        // so tabs that share one id would all show as selected. The pager then moves to the same
        // index, and if that changes the page, onPageSelected repeats the marking.
        tabAdapter.setOnItemClickListener((itemView, position, value) -> {
            if (position != RecyclerView.NO_POSITION) {
                DataTopTabCategory item = tabCategories.get(position);
                for (int i = 0; i < tabCategories.size(); i++) {
                    if (tabCategories.get(i).getTab_cat_id().equals(item.getTab_cat_id())) {
                        tabCategories.get(i).setTab_cat_is_selected(1);
                    } else {
                        tabCategories.get(i).setTab_cat_is_selected(0);
                    }
                }
                tabAdapter.notifyDataSetChanged();
                selectedTabId = item.getTab_cat_id();
                viewPager.setCurrentItem(position);
                scrollToPosition(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Swipes reach here too. The position is used directly as an index into tabCategories,
            // which holds only because the pages are added in tab order.
            public void onPageSelected(int position) {
                DataTopTabCategory item = tabCategories.get(position);
                for (int i = 0; i < tabCategories.size(); i++) {
                    if (tabCategories.get(i).getTab_cat_id().equals(item.getTab_cat_id())) {
                        tabCategories.get(i).setTab_cat_is_selected(1);
                    } else {
                        tabCategories.get(i).setTab_cat_is_selected(0);
                    }
                }
                tabAdapter.notifyDataSetChanged();
                selectedTabId = item.getTab_cat_id();
                scrollToPosition(position);

            }
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Page order must match tab order. Page 0 is the dashboard feed with the trend and
        // all-category lists, page 1 is the category grid of its tab, and pages 2 onward each hold
        // a feed for one tab id.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // The fields keep their fragments for as long as this fragment instance lives, so an
        // existing instance is reused when the view is made again, while the pager adapter is
        // always new.
        if (homeFragment == null) {
            homeFragment = new FragmentFeed();
            Bundle bundle = new Bundle();
            bundle.putInt("is_dashboard", 1);
            bundle.putInt("frag_pos", 0);
            bundle.putInt("cat_id", tabCategories.get(0).getTab_cat_id());
            bundle.putInt("post_type_id", 0);
            bundle.putString("other_user_id", "");
            bundle.putParcelableArrayList("frag_trend_cat", trendCategories);
            bundle.putParcelableArrayList("frag_all_cat", allCategories);
            homeFragment.setArguments(bundle);
        }
        if (categoryFragment == null) {
            categoryFragment = new FragmentTabCategory();
            Bundle bundle = new Bundle();
            bundle.putInt("cat_id", tabCategories.get(1).getTab_cat_id());
            categoryFragment.setArguments(bundle);
        }
        pagerAdapter.addFragment(homeFragment, "0");
        pagerAdapter.addFragment(categoryFragment, "1");
        // Example: with five tabs, pages 2, 3 and 4 are feeds for the tab ids at indexes 2, 3 and
        // 4, titled "data_2" to "data_4".
        for (int i = 2; i < tabCategories.size(); i++) {
            dataFragment = new FragmentFeed();
            Bundle bundle = new Bundle();
            bundle.putInt("is_dashboard", 0);
            bundle.putInt("post_type_id", 1);
            bundle.putInt("frag_pos", 1);
            bundle.putString("other_user_id", "");
            bundle.putInt("cat_id", tabCategories.get(i).getTab_cat_id());
            dataFragment.setArguments(bundle);
            pagerAdapter.addFragment(dataFragment, "data_" + i);
        }
        viewPager.setCurrentItem(0);
        // The limit is the tab count, so every page stays alive once created and none is destroyed
        // while swiping.
        viewPager.setOffscreenPageLimit(tabCategories.size());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // imgBack does nothing here.
            case R.id.imgBack:
                break;
            case R.id.imgShare:
                // The shared text is two line breaks followed by the app's share link string, with
                // the app name as the subject.
                String shareBody = "\n\n" + getString(R.string.appsharelink);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(com.downloader.R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;
        }
    }

    // Keeps the selected tab and its neighbour visible in the tab strip
    private void scrollToPosition(int position) {
        // Example: moving right from 2 to 4 scrolls the strip to 5 so the next chip shows, if the
        // list holds more than four tabs, and moving left from 4 to 3 scrolls to 2. Position 1
        // scrolls nowhere and position 0 goes back to the start. lastPosition is updated in every
        // case that does not throw.
        try {
            if (position > 1) {
                if (position > lastPosition) {
                    if (tabCategories.size() > position) {
                        tabRecycler.smoothScrollToPosition(position + 1);
                    }
                } else {
                    tabRecycler.smoothScrollToPosition(position - 1);
                }
            } else if (position == 0) {
                tabRecycler.smoothScrollToPosition(0);
            }
            lastPosition = position;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the pages in a plain list in the order they are added, and getItem returns the
     * prebuilt instance for a position. Titles are kept in a parallel list, used only by
     * getPageTitle.
     */
    final class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        final void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * The inherited default keeps existing pages in place when notifyDataSetChanged runs,
         * instead of rebuilding them.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return super.getItemPosition(object);
        }
    }


    /**
     * Horizontal, not reversed, layout for the tab strip. An IndexOutOfBoundsException during
     * layout is printed instead of escaping the layout pass.
     */
    final class SafeLinearLayoutManager extends LinearLayoutManager {
        SafeLinearLayoutManager(Context ctx) {
            super(ctx, LinearLayoutManager.HORIZONTAL, false);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }
}
