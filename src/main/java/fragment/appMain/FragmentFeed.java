/*
 * Loads posts for one category, post type and owner from GetDashboardFeedList, ten per page, and
 * shows them in a two-column staggered grid. The first load starts when the fragment is shown or,
 * for frag_pos 0, when its view is created. After that, scrolling to the last row requests the
 * next page behind a null loader row, and pull-to-refresh starts again from page 0. The scroll
 * listener, the refresh listener and the response handlers share pageIndex, canLoadMore and
 * isLastPage, and canLoadMore stays false while a request runs so each page is asked for once.
 * Each response's msgcode decides between new rows, an error panel, a logout and a restart.
 */
package fragment.appMain;

import adapter.AllOther.AdapterHorizontalForCategory;
import adapter.AllOther.AdapterTrendingCategory;
import adapter.mainApp.AdapterMainDashBoard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.NativeAdsManager;

import example.smscollectionm.Marathi.R;
import example.smscollectionm.Marathi.appMain.ActivityAllCategoryDataBySMSImage;
import example.smscollectionm.Marathi.appMain.ActivityFullItemVideoShareImage;
import example.smscollectionm.Marathi.appMain.ActivityUserAddedShareStatus;

import java.util.ArrayList;
import java.util.List;

import model.allOther.DataAllCatArray;
import model.allOther.DataTrendingCategory;
import model.appDashboard.DataDashboardCategoryMix.DashboardList;
import model.appDashboard.DataDashboardCategoryMix;
import model.localModelData.DataLocalCategory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.APIClient;
import util.AppConstant;
import util.DataZoneAPI;
import util.Utils;

/**
 * A feed of posts in two staggered columns: of a category, a tab, the home tab or trending
 * (cat_id), of a post type (post_type_id) and of an owner (other_user_id), ten a page. With
 * is_dashboard 1 the trending and all-category strips sit above it. It loads the first time it is
 * shown; frag_pos 0, its host's first page, loads as soon as its view exists.
 */
public class FragmentFeed extends Fragment implements View.OnClickListener {
    /**
     * Both the end-of-feed test and the page count handed to the viewer use this value: with
     * twenty posts from pages 0 and 1, posts.size() / PAGE_SIZE gives 2, the next page to request.
     */
    private static final int PAGE_SIZE = 10;
    /* The adapter shows an ad at every tenth row; this stand-in takes that row so no post is hidden. */
    private static final DashboardList AD_ROW = new DashboardList();

    private SwipeRefreshLayout swipeRefresh;
    private View loaderView, errorView;
    private AdapterMainDashBoard adapter;
    /* posts, AD_ROW at the ad rows and, while a later page loads, a null loader row at the end */
    private final ArrayList<DashboardList> feed = new ArrayList<>();
    private ArrayList<DataTrendingCategory> trendCategories = new ArrayList<>();
    private ArrayList<DataAllCatArray> allCategories = new ArrayList<>();
    /**
     * Only the latest request is kept, so requestFeed and onDestroy can cancel it.
     */
    private Call<DataDashboardCategoryMix> call;
    private String userId = "", accessToken = "", lngCode = "", otherUserId = "";
    /**
     * pageIndex is the page most recently requested; it moves back by one when a later page fails.
     */
    private int isDashboard = 0, fragPos = 0, catId = 0, postTypeId = 0, pageIndex = 0;
    /**
     * loaded makes the first load run once. canLoadMore is cleared while a request runs and set
     * again by its result. isLastPage stops paging after a short page or a msgcode 0 reply.
     */
    private boolean loaded = false, canLoadMore = false, isLastPage = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must be set, since each key is read from it with no null check;
        // missing ints read as 0.
        Bundle args = getArguments();
        isDashboard = args.getInt("is_dashboard");
        fragPos = args.getInt("frag_pos");
        catId = args.getInt("cat_id");
        postTypeId = args.getInt("post_type_id");
        otherUserId = args.getString("other_user_id", "");
        // The strips' lists are replaced only when they are given, so a feed without them keeps
        // its empty lists.
        if (args.getParcelableArrayList("frag_trend_cat") != null)
            trendCategories = args.getParcelableArrayList("frag_trend_cat");
        if (args.getParcelableArrayList("frag_all_cat") != null)
            allCategories = args.getParcelableArrayList("frag_all_cat");
        SharedPreferences prefs = getActivity().getSharedPreferences("k", Context.MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        lngCode = prefs.getString("extra_lng_code", "en");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_dash_feed_latest, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        loaderView = view.findViewById(R.id.relative_loader);
        errorView = view.findViewById(R.id.relative_error);

        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds this same feed list, so every change to feed below is followed by a
        // matching notify call.
        adapter = new AdapterMainDashBoard(getActivity(), feed, "feed", new NativeAdsManager(getActivity(), getString(R.string.fan_native_id), 5));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((position, action, url) -> {
            // item may be AD_ROW or the null loader row; only the category and owner actions read
            // it.
            DashboardList item = feed.get(position);
            if (action == 0) {
                /*the viewer gets the posts (no loader or ad rows) and the query of their next page*/
                ArrayList<DashboardList> posts = new ArrayList<>();
                // index maps the adapter position onto the filtered list: with ten posts, AD_ROW
                // at 10 and a post at 11, a tap at 11 gives index 10.
                int index = 0;
                for (int i = 0; i < feed.size(); i++) {
                    // Rows are matched by reference, so only the shared AD_ROW instance and the
                    // null loader row are left out.
                    if (feed.get(i) != null && feed.get(i) != AD_ROW) {
                        if (i == position)
                            index = posts.size();
                        posts.add(feed.get(i));
                    }
                }
                Intent intent = new Intent(getActivity(), ActivityFullItemVideoShareImage.class);
                intent.putExtra("feed_list", posts);
                intent.putExtra("position", index);
                intent.putExtra("cat_id", catId);
                intent.putExtra("post_type_id", postTypeId);
                intent.putExtra("other_user_id", otherUserId);
                intent.putExtra("page", posts.size() / PAGE_SIZE);
                intent.putExtra("is_last_page", isLastPage);
                startActivity(intent);
            } else if (action == 375) {
                // Action 375 opens the tapped post's category with the same extras the strips use;
                // codes other than 0, 375 and 9981 do nothing.
                openCategory(getActivity(), item.getCatId(), item.getCatName());
            } else if (action == 9981) {
                // Action 9981 opens the screen of the post's owner, chosen by the post's user id.
                Intent intent = new Intent(getActivity(), ActivityUserAddedShareStatus.class);
                intent.putExtra("other_user_id", item.getUserId());
                startActivity(intent);
            }
        });

        // Only the dashboard feed fills and shows the trending and all-category strips; other
        // feeds leave them as the layout has them.
        if (isDashboard == 1) {
            RecyclerView trendRecycler = view.findViewById(R.id.recycleviewTrending);
            trendRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            AdapterTrendingCategory trendAdapter = new AdapterTrendingCategory(getActivity(), trendCategories);
            trendRecycler.setAdapter(trendAdapter);
            trendAdapter.setOnItemClickListener((position, code, text) -> {
                // Taps that report NO_POSITION during a layout change are ignored, so the list is
                // never indexed with -1.
                if (position != RecyclerView.NO_POSITION)
                    openCategory(getActivity(), trendCategories.get(position).getCat_id(), trendCategories.get(position).getCat_name());
            });
            trendRecycler.setVisibility(View.VISIBLE);

            RecyclerView allRecycler = view.findViewById(R.id.recycleviewAllCategory);
            allRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            AdapterHorizontalForCategory allAdapter = new AdapterHorizontalForCategory(getActivity(), allCategories);
            allRecycler.setAdapter(allAdapter);
            allAdapter.setOnItemClickListener((itemView, position, type) -> {
                if (position != RecyclerView.NO_POSITION)
                    openCategory(getActivity(), allCategories.get(position).getCat_id(), allCategories.get(position).getCat_name());
            });
            allRecycler.setVisibility(View.VISIBLE);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                /*a downward scroll to the last row asks for the next page*/
                if (dy > 0 && canLoadMore && !isLastPage) {
                    int last = -1;
                    // The grid reports one last position per column, so the largest is taken. With
                    // columns ending at 18 and 19 and twenty rows, 19 reaches the end and a page
                    // is requested.
                    for (int p : layoutManager.findLastVisibleItemPositions(null))
                        last = Math.max(last, p);
                    if (last >= adapter.getItemCount() - 1) {
                        if (Utils.isNetworkAvailable(getActivity())) {
                            // Cleared before the request so that further scroll events do not ask
                            // again until the response sets it.
                            canLoadMore = false;
                            // requestFeed reads pageIndex, so it is raised first.
                            pageIndex++;
                            /*posted: a scroll callback takes no adapter changes*/
                            rv.post(() -> {
                                feed.add(null);
                                adapter.notifyItemInserted(feed.size() - 1);
                            });
                            requestFeed();
                        } else {
                            // When offline, pageIndex and canLoadMore stay as they are, so the
                            // next scroll to the end tries the same page again.
                            Utils.ShowLongSnackbarForFeedList(getActivity(), 1);
                        }
                    }
                }
            }
        });

        swipeRefresh.setOnRefreshListener(() -> {
            if (Utils.isNetworkAvailable(getActivity())) {
                // A refresh starts from page 0. requestFeed cancels any page still loading, and
                // the page 0 response clears the feed, loader row included.
                pageIndex = 0;
                canLoadMore = false;
                requestFeed();
            } else {
                swipeRefresh.setRefreshing(false);
                Utils.ShowLongSnackbarForFeedList(getActivity(), 1);
            }
        });
        errorView.setOnClickListener(this);
        // The first page loads here because its visibility hint can arrive before the view exists,
        // while isVisible() is still false.
        if (fragPos == 0 && !loaded) {
            loadFeed();
            loaded = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        /*isVisible() is false until the view is attached; the feed loads once*/
        if (this.isVisible() && visible && !loaded) {
            loadFeed();
            loaded = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relative_error) {
            // A retry from the error panel restarts at page 0.
            loadFeed();
        }
    }

    private void loadFeed() {
        if (Utils.isNetworkAvailable(getActivity())) {
            // The full-screen loader replaces the error panel. When offline, the error panel shows
            // with type 1 and nothing is requested.
            errorView.setVisibility(View.GONE);
            loaderView.setVisibility(View.VISIBLE);
            pageIndex = 0;
            canLoadMore = false;
            requestFeed();
        } else {
            Utils.showErrorPanel(errorView, 1);
        }
    }

    private void requestFeed() {
        /*a call still running (a page, when a refresh starts) is dropped*/
        if (call != null)
            call.cancel();
        // The requested page is captured so the callbacks handle the page they asked for, even
        // after pageIndex changes.
        final int page = pageIndex;
        call = APIClient.getClient().create(DataZoneAPI.class).GetDashboardFeedList(userId, accessToken, lngCode, catId, postTypeId, otherUserId, page);
        call.enqueue(new Callback<DataDashboardCategoryMix>() {
            @Override
            public void onResponse(@NonNull Call<DataDashboardCategoryMix> c, @NonNull Response<DataDashboardCategoryMix> response) {
                // Both loading indicators are hidden for every response, whatever its msgcode.
                loaderView.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                try {
                    if (!response.isSuccessful()) {
                        showFailure(page);
                    } else if (response.body().getMsgcode() == 1) {
                        List<DashboardList> posts = response.body().getDashboardList();
                        // Page 0 replaces the feed. A later page first drops the loader row, so
                        // the ad spacing below counts only posts and ad rows.
                        if (page == 0)
                            feed.clear();
                        else
                            removeLoaderRow();
                        // start is where the new rows begin, for the range insert below.
                        int start = feed.size();
                        for (DashboardList post : posts) {
                            // An ad row is added whenever the list length reaches a nonzero
                            // multiple of ten, so ad rows sit at indexes 10, 20 and 30. Ten posts
                            // come before the first ad, then nine posts per block.
                            if (feed.size() > 0 && feed.size() % 10 == 0)
                                feed.add(AD_ROW);
                            feed.add(post);
                        }
                        /* a page shorter than ten is the last */
                        isLastPage = posts.size() < PAGE_SIZE;
                        // Scroll paging stops once the last page has arrived.
                        canLoadMore = !isLastPage;
                        if (page == 0)
                            adapter.notifyDataSetChanged();
                        else
                            adapter.notifyItemRangeInserted(start, feed.size() - start);
                        // An empty page 0 shows the error panel with type 3 over the empty grid.
                        if (feed.size() == 0)
                            Utils.showErrorPanel(errorView, 3);
                    } else if (response.body().getMsgcode() == 0) {
                        // msgcode 0 ends paging. On a later page only the loader row is removed,
                        // while page 0 shows the server's message in the error panel.
                        isLastPage = true;
                        if (page > 0) {
                            removeLoaderRow();
                        } else {
                            Utils.showErrorPanel(errorView, 3);
                            ((TextView) errorView.findViewById(R.id.txtDesc)).setText(response.body().getMessage());
                        }
                    } else if (response.body().getMsgcode() == 99) {
                        // msgcode 99 logs the user out and 100 restarts at the splash screen with
                        // the server's message; any other code leaves the feed unchanged.
                        Utils.UserPrefLogout(getActivity().getApplicationContext());
                    } else if (response.body().getMsgcode() == 100) {
                        Utils.restartAtSplash(getActivity(), response.body().getMessage());
                    }
                } catch (Exception e) {
                    // A missing body, or any other exception while the reply is handled, is
                    // treated as a failed request for this page.
                    e.printStackTrace();
                    showFailure(page);
                }
            }

            @Override
            public void onFailure(@NonNull Call<DataDashboardCategoryMix> c, @NonNull Throwable t) {
                /*cancelled calls (onDestroy, a newer request) change nothing*/
                if (!c.isCanceled()) {
                    t.printStackTrace();
                    loaderView.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    showFailure(page);
                }
            }
        });
    }

    /*a failed page 0 shows the error panel; a failed later page drops its loader row and is asked again*/
    private void showFailure(int page) {
        if (page > 0) {
            Utils.ShowLongSnackbarForFeedList(getActivity(), 2);
            removeLoaderRow();
            // pageIndex goes back to the page before the failed one, so the next scroll raises it
            // to the same page: a failed page 3 leaves pageIndex at 2, and the next request asks
            // for 3 again.
            pageIndex = page - 1;
            canLoadMore = true;
        } else {
            Utils.showErrorPanel(errorView, 2);
        }
    }

    private void removeLoaderRow() {
        // Only a null last row is removed, so a call after a refresh has cleared the feed does
        // nothing. After the removal, feed.size() equals the removed row's index.
        if (feed.size() > 0 && feed.get(feed.size() - 1) == null) {
            feed.remove(feed.size() - 1);
            adapter.notifyItemRemoved(feed.size());
        }
    }

    /** Opens the category screen for a category, with every category of the start data as tags. */
    static void openCategory(Activity activity, int catId, String catName) {
        ArrayList<DataLocalCategory> localCategories = new ArrayList<>();
        // The tag list comes from the shared AppConstant.ArrAllCategory, not from this fragment's
        // allCategories, so any caller with an Activity can use it.
        for (DataAllCatArray c : AppConstant.ArrAllCategory) {
            localCategories.add(new DataLocalCategory(c.getCat_id(), c.getCat_name(), c.getCat_image()));
        }
        Intent intent = new Intent(activity, ActivityAllCategoryDataBySMSImage.class);
        intent.putExtra("cat_id", catId);
        intent.putExtra("cat_name", catName);
        intent.putExtra("ArrCatModuleList", localCategories);
        activity.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Cancelling here makes Retrofit call onFailure with isCanceled() true, so no view is
        // touched after the fragment is gone.
        if (call != null)
            call.cancel();
        super.onDestroy();
    }
}
