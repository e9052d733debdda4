/*
 * Shows the users that the account in the "other_user_id" argument follows, fetched one page at a
 * time. onViewCreated reads the stored credentials and hands the shared followings list to the
 * adapter. It then wires scroll paging, pull-to-refresh and the first load, which depends on the
 * tab position. loadFollowing and the scroll listener both end in requestFollowing, whose callback
 * uses pageIndex to either replace the list or append a page after removing the loader row. The
 * fields followings, pageIndex, canLoadMore and loadStartPosition are shared by these steps and
 * must stay in step with the adapter notifications. unfollow removes rows from the same list once
 * the server confirms.
 */
package fragment.likeCommentView;

import adapter.AllOther.AdapterFollowing;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import example.smscollectionm.Marathi.R;
import example.smscollectionm.Marathi.appMain.ActivityFollowersVidMarathi;
import example.smscollectionm.Marathi.appMain.ActivityUserAddedShareStatus;

import java.util.ArrayList;
import java.util.List;

import model.allOther.DataFollowing;
import model.allOther.DataStatus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.APIClient;
import util.DataZoneAPI;
import util.Utils;

/**
 * Lists the users one user follows (argument "other_user_id"), page by page, with pull-to-refresh
 * and a tap-to-retry error panel. A row opens that user's profile; on the logged-in user's own list
 * its unfollow label calls the server's follow toggle and drops the row when done.
 */
public class FragmentFollowing extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private RelativeLayout loaderLayout;
    private View errorView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Holds only the latest page request, so onDestroy can cancel it; the unfollow calls are never
     * stored here.
     */
    private Call<DataFollowing> followingCall;
    private AdapterFollowing adapter;
    /**
     * The adapter renders this same instance, so every change must be followed by a matching
     * notify call. While a later page is in flight, it holds one null loader row at
     * loadStartPosition.
     */
    private final List<DataFollowing.UserFollowing> followings = new ArrayList<>();
    private String userId = "", accessToken = "", languageCode = "", otherUserId = "";
    /**
     * canLoadMore is false while a page is outstanding and after an empty page. tabLoaded makes
     * the visibility-triggered load run at most once.
     */
    private boolean canLoadMore = true, tabLoaded = false;
    /**
     * loadStartPosition is the list size before the loader row was added, which is also the
     * loader's index; pageIndex 0 is the first page.
     */
    private int loadStartPosition = 0, pageIndex = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_followers_profile_for_display, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an arguments Bundle; a fragment created without one throws here.
        otherUserId = getArguments().getString("other_user_id");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        loaderLayout = view.findViewById(R.id.relative_loader);
        loaderLayout.setVisibility(View.GONE);
        errorView = view.findViewById(R.id.relative_error);

        SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences("k", Context.MODE_PRIVATE);
        // A missing id or token defaults to "x", and a missing language defaults to "en".
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        languageCode = prefs.getString("extra_lng_code", "en");
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new AdapterFollowing(getActivity(), followings, userId);
        recyclerView.setAdapter(adapter);
        /*action 0 is the row, 1 its unfollow label (only on the logged-in user's own list); NO_POSITION is a row no longer bound*/
        adapter.setOnItemClickListener((position, action) -> {
            if (position != RecyclerView.NO_POSITION) {
                // The position indexes followings directly, which holds because the adapter draws
                // from that list.
                DataFollowing.UserFollowing user = followings.get(position);
                if (action == 0) {
                    startActivity(new Intent(getActivity(), ActivityUserAddedShareStatus.class).putExtra("other_user_id", user.getFollowing_user_id()));
                } else if (action == 1 && userId.equals(otherUserId)) {
                    unfollow(user);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView rv, int dx, int dy) {
                /*the last row fully on screen while scrolling down asks for the next page*/
                if (dy > 0 && canLoadMore && layoutManager.findLastCompletelyVisibleItemPosition() == followings.size() - 1) {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        canLoadMore = false;
                        // Incremented before the request because requestFollowing reads pageIndex
                        // when it builds the call.
                        pageIndex++;
                        /*a null entry is the loader row; the reply removes it. Posted, as the list may not change in a scroll callback*/
                        rv.post(() -> {
                            // Read inside the posted runnable, so it is the size just before the
                            // null is added; with 20 rows the loader sits at index 20.
                            loadStartPosition = followings.size();
                            followings.add(null);
                            adapter.notifyItemInserted(loadStartPosition);
                            requestFollowing();
                        });
                    } else {
                        Utils.ShowLongSnackbarForFeedList(getActivity(), 1);
                    }
                }
            }
        });

        swipeRefresh.setOnRefreshListener(() -> {
            // A refresh restarts at page 0. Paging stays off until that page succeeds with at
            // least one row.
            pageIndex = 0;
            canLoadMore = false;
            loadFollowing();
        });
        /*the tab at position 1 loads at once, from the other tab it waits for setUserVisibleHint*/
        if (ActivityFollowersVidMarathi.intFollowerTabPos == 1) {
            loadFollowing();
        }
        errorView.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() ensures the views exist before loadFollowing touches them.
        if (isVisible() && isVisibleToUser && !tabLoaded) {
            if (ActivityFollowersVidMarathi.intFollowerTabPos != 1) {
                loadFollowing();
            }
            tabLoaded = true;
        }
    }

    private void loadFollowing() {
        // When offline, this stops the refresh spinner and shows error mode 1. When online, it
        // hides the error panel and shows the loader in place of the list.
        if (Utils.isNetworkAvailable(getActivity())) {
            errorView.setVisibility(View.GONE);
            loaderLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
            requestFollowing();
        } else {
            swipeRefresh.setRefreshing(false);
            Utils.showErrorPanel(errorView, 1);
        }
    }

    private void requestFollowing() {
        // Uses pageIndex and otherUserId as they are at call time.
        followingCall = APIClient.getClient().create(DataZoneAPI.class).GetFollowing(userId, accessToken, languageCode, otherUserId, pageIndex);
        followingCall.enqueue(new Callback<DataFollowing>() {
            @Override
            public void onResponse(@NonNull Call<DataFollowing> call, @NonNull Response<DataFollowing> response) {
                /*page 0 replaces the list, a later page first drops its loader row*/
                if (pageIndex == 0) {
                    loaderLayout.setVisibility(View.GONE);
                    followings.clear();
                } else {
                    // Removing the loader first makes the appended rows start at its index. For
                    // example, rows 0-19 plus the loader at 20 become rows 20-29 for a page of 10,
                    // which matches notifyItemRangeInserted(20, 10).
                    followings.remove(loadStartPosition);
                    adapter.notifyItemRemoved(loadStartPosition);
                }
                // A successful response is assumed to carry a body.
                if (response.isSuccessful() && response.body().getMsgcode() == 1) {
                    List<DataFollowing.UserFollowing> page = response.body().getUserFollowings();
                    followings.addAll(page);
                    if (pageIndex == 0) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyItemRangeInserted(loadStartPosition, page.size());
                    }
                    /*an empty page ends the list*/
                    canLoadMore = page.size() > 0;
                    if (followings.isEmpty()) {
                        Utils.showErrorPanel(errorView, 3);
                    }
                } else if (response.isSuccessful() && response.body().getMsgcode() == 0 && pageIndex == 0) {
                    Utils.showErrorPanel(errorView, 3);
                } else {
                    showFailure();
                }
                // Runs after every branch, so the list is shown again and the spinner stops.
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(@NonNull Call<DataFollowing> call, @NonNull Throwable t) {
                /*cancelled in onDestroy: the views are left alone*/
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    // Only a later page added a loader row, so only then is one removed; pageIndex
                    // is not stepped back.
                    if (pageIndex > 0) {
                        followings.remove(loadStartPosition);
                        adapter.notifyItemRemoved(loadStartPosition);
                    }
                    loaderLayout.setVisibility(View.GONE);
                    showFailure();
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /*a later page only tells with a snack bar, the first shows the error panel*/
    private void showFailure() {
        if (pageIndex > 0) {
            Utils.ShowLongSnackbarForFeedList(getActivity(), 2);
        } else {
            Utils.showErrorPanel(errorView, 2);
        }
    }

    /*the follow toggle on a followed user unfollows; the row goes when the server says done*/
    private void unfollow(final DataFollowing.UserFollowing user) {
        // Without a network, no request is made and snack bar mode 1 is shown.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.ShowLongSnackbarForFeedList(getActivity(), 1);
            return;
        }
        APIClient.getClient().create(DataZoneAPI.class).PostFollowToggle(userId, accessToken, user.getFollowing_user_id()).enqueue(new Callback<DataStatus>() {
            @Override
            public void onResponse(@NonNull Call<DataStatus> call, @NonNull Response<DataStatus> response) {
                if (response.isSuccessful() && response.body().getMsgcode() == 1) {
                    // The row is looked up again rather than taken from the click position,
                    // because earlier removals may have shifted it while the call was pending.
                    int position = followings.indexOf(user);
                    followings.remove(position);
                    adapter.notifyItemRemoved(position);
                    if (followings.isEmpty()) {
                        Utils.showErrorPanel(errorView, 3);
                    }
                } else if (response.isSuccessful()) {
                    // A successful reply with any other code shows the server's message and keeps
                    // the row.
                    Utils.showToastShort(response.body().getMessage(), getActivity());
                } else {
                    Utils.ShowLongSnackbarForFeedList(getActivity(), 2);
                }
            }

            @Override
            public void onFailure(@NonNull Call<DataStatus> call, @NonNull Throwable t) {
                Utils.ShowLongSnackbarForFeedList(getActivity(), 2);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.relative_error) {
            // Retries through loadFollowing with whatever pageIndex currently holds.
            loadFollowing();
        }
    }

    @Override
    public void onDestroy() {
        // onFailure then sees isCanceled and leaves the views alone; unfollow calls still in
        // flight are not cancelled.
        if (followingCall != null)
            followingCall.cancel();
        super.onDestroy();
    }
}
