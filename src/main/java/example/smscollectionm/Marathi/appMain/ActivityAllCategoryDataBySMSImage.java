/*
 * Shows one category's feed as a pager with one FragmentFeed page per post type, kept in step with
 * a horizontal strip of post types and a second horizontal strip of categories. onCreate reads the
 * category list, id and name from the intent extras and copies the shared post-type list from
 * AppConstant, marking the first entry selected. It then wires both strips and their click
 * handlers and builds the pager. Tapping a post type and swiping the pager run the same
 * select-and-scroll steps, which share lastPosition to decide which way to scroll. Tapping a
 * category restarts this screen for that category.
 */
package example.smscollectionm.Marathi.appMain;

import adapter.postTypeData.AdapterHorizontalPostType;
import adapter.postTypeData.AdapterHorizontalTag;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import example.smscollectionm.Marathi.R;

import fragment.appMain.FragmentFeed;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import model.allOther.DataPostType;
import model.localModelData.DataLocalCategory;

import util.AppConstant;
import util.Utils;

public class ActivityAllCategoryDataBySMSImage extends AppCompatActivity implements View.OnClickListener {
    private ImageView backButton, shareButton;
    private ViewPager viewPager;
    private RecyclerView postTypeRecycler, tagRecycler;
    private RelativeLayout searchLayout;
    /**
     * Index of the last selected post type, shared by the strip click handler and onPageSelected.
     * Comparing the new index with it decides whether the strip scrolls one item ahead or one item
     * behind.
     */
    private int lastPosition = 0;
    private TextView headerText;
    private String userId = "";
    private String accessToken = "";
    private String languageCode = "";
    private int categoryId = 0;
    private String categoryName = "";
    /**
     * Filled with new DataPostType objects built from AppConstant's entries, so selection flags
     * set here change only these copies.
     */
    private final ArrayList<DataPostType> postTypeList = new ArrayList<>();
    /**
     * Once onCreate has run, a non-empty list holds null at index 0, so the real categories start
     * at index 1.
     */
    private ArrayList<DataLocalCategory> categoryList = new ArrayList<>();
    private final String defaultText = "";
    private int scrollOffset = 0;

    private FragmentFeed currentFragment = null;
    private SharedPreferences prefs;
    private AdapterHorizontalTag tagAdapter;
    private AdapterHorizontalPostType postTypeAdapter;
    private FragmentTitleAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_list_by_latest);

        viewPager = findViewById(R.id.viewpager);
        postTypeRecycler = findViewById(R.id.recycleviewPostType);
        tagRecycler = findViewById(R.id.recycleviewTag);
        searchLayout = findViewById(R.id.relativeSearchRow);
        backButton = findViewById(R.id.imgBack);
        shareButton = findViewById(R.id.imgShare);
        headerText = findViewById(R.id.txtHeader);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            categoryList = (ArrayList) bundle.getSerializable("ArrCatModuleList");
            categoryId = bundle.getInt("cat_id");
            categoryName = bundle.getString("cat_name");

            // Puts a null in front of the received categories, e.g. [A, B] becomes [null, A, B],
            // so strip position 1 maps to A.
            if (categoryList.size() > 0) {
                categoryList.add(0, null);
            }

            // postTypeList is always empty in a fresh instance, so the copy is made once. An empty
            // shared list sends the user to the splash screen instead.
            if (AppConstant.arrDataPostType.size() > 0 && postTypeList.size() == 0) {
                for (int i = 0; i < AppConstant.arrDataPostType.size(); i++) {
                    DataPostType postType = new DataPostType(AppConstant.arrDataPostType.get(i).getPostTypeId(), AppConstant.arrDataPostType.get(i).getPostTypeKey(), AppConstant.arrDataPostType.get(i).getPostTypeName(), AppConstant.arrDataPostType.get(i).getIcon(), AppConstant.arrDataPostType.get(i).getIconSelected(), AppConstant.arrDataPostType.get(i).getIsSelected());
                    postTypeList.add(postType);
                }

                if (postTypeList.size() > 0) {
                    // Page 0 is the pager's starting page, so marking the first post type selected
                    // makes the strip's highlight match it.
                    postTypeList.get(0).setIsSelected(1);
                }
            } else {
                finish();
                startActivity(new Intent(this, SplashScreenActivityMarathiSMS.class));
            }
            headerText.setText(categoryName);

            // Reads the user id, access token and language code from the private preferences file
            // "k". The defaults are "x", "x" and "en".
            prefs = getSharedPreferences("k", MODE_PRIVATE);
            userId = prefs.getString("extra_user_id", "x");
            accessToken = prefs.getString("extra_access_token", "x");
            languageCode = prefs.getString("extra_lng_code", "en");

            SafeLayoutManager layoutManager = new SafeLayoutManager(this);
            // horizontal post type list
            postTypeRecycler.getItemAnimator().setChangeDuration(0);
            postTypeRecycler.setHasFixedSize(true);
            postTypeRecycler.setLayoutManager(layoutManager);
            postTypeAdapter = new AdapterHorizontalPostType(ActivityAllCategoryDataBySMSImage.this, postTypeList);
            postTypeRecycler.setAdapter(postTypeAdapter);


            SafeLayoutManager layoutManagerTag = new SafeLayoutManager(this);
            tagRecycler.getItemAnimator().setChangeDuration(0);
            tagRecycler.setHasFixedSize(true);
            tagRecycler.setLayoutManager(layoutManagerTag);
            tagAdapter = new AdapterHorizontalTag(ActivityAllCategoryDataBySMSImage.this, categoryList);
            tagRecycler.setAdapter(tagAdapter);

            // The strip is shown only when at least one real category follows the leading null.
            // Otherwise its visibility is left as set by the layout.
            if (categoryList.size() > 1) {
                tagRecycler.setVisibility(View.VISIBLE);
                tagAdapter.notifyDataSetChanged();
            }

            // reopen this screen for the selected category
            tagAdapter.setOnItemClickListener((view, position, viewType) -> {
                if (position != RecyclerView.NO_POSITION) {
                    // The position indexes categoryList including the null at index 0.
                    DataLocalCategory category = categoryList.get(position);

                    // Takes the null out before the list is passed on, because the new instance
                    // inserts its own. Without this, [null, A, B] would arrive and become [null,
                    // null, A, B].
                    categoryList.remove(0);
                    Intent intent = new Intent(ActivityAllCategoryDataBySMSImage.this, ActivityAllCategoryDataBySMSImage.class);
                    intent.putExtra("cat_id", category.getCat_id());
                    intent.putExtra("cat_name", category.getCat_name());
                    intent.putExtra("ArrCatModuleList", categoryList);
                    startActivity(intent);
                    // Finishing after the restart means Back does not return to the previous
                    // category's screen.
                    finish();
                }
            });

            // select the clicked post type and show its page
            postTypeAdapter.setOnItemClickListener((view, position, viewType) -> {
                if (position != RecyclerView.NO_POSITION) {
                    DataPostType selected = postTypeList.get(position);

                    // Selection is matched by post type id, not by index, so every entry sharing
                    // the clicked id is marked selected.
                    for (int i = 0; i < postTypeList.size(); i++) {
                        Integer postType = postTypeList.get(i).getPostTypeId();
                        if (postType.equals(selected.getPostTypeId())) {
                            postTypeList.get(i).setIsSelected(1);
                        } else {
                            postTypeList.get(i).setIsSelected(0);
                        }
                    }
                    postTypeAdapter.notifyDataSetChanged();
                    // Changing the page also fires onPageSelected, which repeats this selection,
                    // scrolls and stores the position first; the scroll below then keeps still.
                    viewPager.setCurrentItem(position);

                    try {
                        // Worked example: going from 2 to 3 scrolls the strip to 4, so the next
                        // item shows, and going from 3 to 2 scrolls it to 1. Position 0 scrolls
                        // back to the start, and position 1 leaves the strip where it is.
                        if (position > 1) {
                            if (position > lastPosition) {
                                if (postTypeList.size() > position) {
                                    postTypeRecycler.smoothScrollToPosition(position + 1);
                                }
                            } else if (position < lastPosition) {
                                postTypeRecycler.smoothScrollToPosition(position - 1);
                            }
                        } else if (position == 0) {
                            postTypeRecycler.smoothScrollToPosition(0);
                        }
                        lastPosition = position;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Repeats the click handler's selection and scroll. One difference: its else
                    // branch also runs when position equals lastPosition, and then scrolls to the
                    // item before it.
                    DataPostType selected = postTypeList.get(position);

                    for (int i = 0; i < postTypeList.size(); i++) {
                        Integer postType = postTypeList.get(i).getPostTypeId();
                        if (postType.equals(selected.getPostTypeId())) {
                            postTypeList.get(i).setIsSelected(1);
                        } else {
                            postTypeList.get(i).setIsSelected(0);
                        }
                    }
                    postTypeAdapter.notifyDataSetChanged();
                    try {
                        if (position > 1) {
                            if (position > lastPosition) {
                                if (postTypeList.size() > position) {
                                    postTypeRecycler.smoothScrollToPosition(position + 1);
                                }
                            } else {
                                postTypeRecycler.smoothScrollToPosition(position - 1);
                            }
                        } else if (position == 0) {
                            postTypeRecycler.smoothScrollToPosition(0);
                        }
                        lastPosition = position;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // The pager is built only when there is at least one post type to make a page for.
            if (postTypeList.size() > 0) {
                setupViewPager(viewPager);
            }

            backButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
        } else {
            Utils.showToastShortForErrorOccured(this);
            finish();
        }
    }

    /**
     * Builds one FragmentFeed per post type, in postTypeList order, so a strip position and a
     * pager page index always refer to the same post type. Each fragment receives its index, post
     * type id and this screen's category id as arguments.
     */
    private void setupViewPager(ViewPager viewPager) {
        pagerAdapter = new FragmentTitleAdapter(getSupportFragmentManager());

        for (int i = 0; i < postTypeList.size(); i++) {

            // After the loop, currentFragment refers to the fragment created last.
            currentFragment = new FragmentFeed();

            Bundle bundle = new Bundle();
            bundle.putInt("is_dashboard", 0);
            bundle.putInt("frag_pos", i);
            bundle.putInt("post_type_id", postTypeList.get(i).getPostTypeId());
            bundle.putInt("cat_id", categoryId);
            bundle.putString("other_user_id", "");
            currentFragment.setArguments(bundle);

            pagerAdapter.fragments.add(currentFragment);
            pagerAdapter.fragmentTitles.add("data_" + i);
        }

        viewPager.setCurrentItem(0);
        // Keeps every page's fragment alive, so switching post types does not rebuild feeds. With
        // a single post type this is 0, which ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(postTypeList.size() - 1);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly. Both the system Back key and the back image end here.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack: {
                onBackPressed();
                break;
            }
            case R.id.imgShare: {
                // The shared text is the category name, a blank line, then the app's share link
                // string.
                String shareMessage = categoryName + "\n\n" + getString(R.string.appsharelink);
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;
            }
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump, so views inflated by this activity pass through
        // ViewPump's inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Holds fragments created up front. getItem returns those same instances, and
     * FragmentPagerAdapter asks for one only when the FragmentManager does not already hold a
     * fragment for that position. Titles follow the pattern "data_0", "data_1" and so on.
     */
    final class FragmentTitleAdapter extends FragmentPagerAdapter {
        final List<Fragment> fragments = new ArrayList<>();
        final List<String> fragmentTitles = new ArrayList<>();

        FragmentTitleAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitles.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Keeps the default PagerAdapter answer, POSITION_UNCHANGED, so notifyDataSetChanged
            // never makes the pager replace existing pages.
            return super.getItemPosition(object);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Horizontal, non-reversed LinearLayoutManager used by both strips. If an
     * IndexOutOfBoundsException is thrown while children are laid out, it prints the stack trace
     * and that layout pass ends early instead of crashing the activity.
     */
    final class SafeLayoutManager extends LinearLayoutManager {
        SafeLayoutManager(Context context) {
            super(context, RecyclerView.HORIZONTAL, false);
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
