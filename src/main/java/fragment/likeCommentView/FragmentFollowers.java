/*
 * Shows the followers of the user whose id comes in the "other_user_id" argument, loading more
 * pages as the list is scrolled to its end. onViewCreated reads the signed-in user's id, token and
 * language from the "k" preferences, binds the adapter to the followers list and adds the scroll
 * and pull-to-refresh listeners. loadFollowers shows the loader and calls requestFollowers, whose
 * Retrofit callback fills the list. While a later page is loading, a null row sits at
 * loadStartPosition; the scroll listener adds it, sets canLoadMore false and advances pageIndex,
 * and the callback removes it again and re-enables paging or steps pageIndex back.
 */
package fragment.likeCommentView;

import adapter.AllOther.AdapterFollowers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import example.smscollectionm.Marathi.R;
import example.smscollectionm.Marathi.appMain.ActivityFollowersVidMarathi;
import example.smscollectionm.Marathi.appMain.ActivityUserAddedShareStatus;
import example.smscollectionm.Marathi.appMain.SplashScreenActivityMarathiSMS;

import java.util.ArrayList;
import java.util.List;

import model.allOther.DataFollowers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.APIClient;
import util.AppConstant;
import util.DataZoneAPI;
import util.Utils;

public class FragmentFollowers extends Fragment implements View.OnClickListener {

    /**
     * The same key is read in onCreate and put on the intent when a follower row is tapped.
     */
    private static final String EXTRA_USER_ID = "other_user_id";

    private RecyclerView recyclerView;
    private RelativeLayout loaderLayout;
    private View errorView;
    private ImageView errorImage;
    private SwipeRefreshLayout swipeRefresh;

    private TextView errorHeaderText, retryText, errorDescText;

    private SharedPreferences prefs;
    private Call<DataFollowers> followersCall;
    private AdapterFollowers adapter;
    /**
     * Backing list of the adapter; during a page load its last element is the null loading row.
     */
    private final List<DataFollowers.UserFollowers> followers = new ArrayList<>();

    private String cursorToken = "";
    private String nextPageToken = "";
    private String sortOrder = "";
    private String filterQuery = "";
    private String userId = "";
    private String accessToken = "";
    /**
     * Sent with each request and included in its header.
     */
    private String languageCode = "";

    /**
     * Gate for the scroll listener; false while a page is in flight or once the server has no more
     * rows.
     */
    private boolean canLoadMore = true;
    /**
     * Index of the loading row, equal to the item count before it was added. For example, with 20
     * rows the loading row goes at 20 and the new page is inserted from 20.
     */
    private int loadStartPosition = 0;
    /**
     * 0 makes the reply replace the list; higher values append a page.
     */
    private int pageIndex = 0;
    /**
     * Id of the user whose followers are listed, taken from the arguments in onCreate.
     */
    private String otherUserId = "";
    private boolean tabLoaded = false; // ensures the list is loaded only once when the tab becomes visible

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_followers_profile_for_display, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        otherUserId = getArguments().getString(EXTRA_USER_ID);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        loaderLayout = view.findViewById(R.id.relative_loader);

        loaderLayout.setVisibility(View.GONE);

        errorView = view.findViewById(R.id.relative_error);
        errorImage = view.findViewById(R.id.imgErrorImage);

        errorHeaderText = view.findViewById(R.id.txtHeadetText);
        errorDescText = view.findViewById(R.id.txtDesc);
        retryText = view.findViewById(R.id.txtTapToRetry);

        prefs = getActivity().getApplicationContext().getSharedPreferences("k", Context.MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        languageCode = prefs.getString("extra_lng_code", "en");//use for language
        // Kept final because the scroll listener reads its positions.
        final LinearLayoutManager layoutManager = new SafeLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        //set data and list adapter
        recyclerView.setHasFixedSize(true);
        adapter = new AdapterFollowers(getActivity(), followers, userId);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterFollowers.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int action) {
                // NO_POSITION is given when the row is no longer bound.
                if (position != RecyclerView.NO_POSITION) {
                    // Rows are read from the same list the adapter displays, so a position from
                    // the adapter matches this index.
                    DataFollowers.UserFollowers follower = followers.get(position);

                    // Only action 0 opens the tapped follower's page, passing that user's id
                    // under the same extra key this fragment reads.
                    if (action == 0) {
                        Intent intent = new Intent(getActivity(), ActivityUserAddedShareStatus.class);
                        intent.putExtra(EXTRA_USER_ID, follower.getFollower_user_id());
                        startActivity(intent);
                    }
                }
            }
        });


        // implement scroll listener
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Only downward scrolls can reach the end of the list and trigger a page load.
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // True once the last row is on screen. For example, 8 visible rows starting at
                    // index 12 in a list of 20 give 20, which is at least 20.
                    if (canLoadMore && (visibleItemCount + firstVisibleItem >= totalItemCount)) {
                        View lastChild = rv.getChildAt(rv.getChildCount() - 1);
                        // A diff of zero or less means the last row's bottom edge is inside the
                        // list, so the user has really reached the end.
                        int diff = (lastChild.getBottom() - rv.getHeight());
                        if (diff <= 0) {
                            if (Utils.isNetworkAvailable(getActivity())) {
                                // disable loadmore when onloadmore is executing.
                                canLoadMore = false;
                                // Taken before the loading row is added, so it is that row's
                                // index.
                                loadStartPosition = adapter.getItemCount();
                                followers.add(null);
                                // The insert notification is posted because RecyclerView does not
                                // allow adapter changes to be reported from inside a scroll
                                // callback.
                                rv.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyItemInserted(followers.size() - 1);
                                        rv.scrollToPosition(loadStartPosition);
                                    }
                                });
                                // Advanced before the request so the header and query carry the
                                // new page; error paths step it back.
                                pageIndex++;
                                requestFollowers();
                            } else {
                                Utils.ShowLongSnackbarForFeedList(getActivity(), 1);
                            }
                        }
                    }
                }
            }
        });

        // A pull reloads from page 0; requestFollowers cancels any page still in flight first.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Utils.hideKeyboard(getActivity());
                swipeRefresh.setRefreshing(true);
                if (!Utils.isNetworkAvailable(getActivity())) {
                    swipeRefresh.setRefreshing(false);
                    Utils.ShowLongSnackbarForFeedList(getActivity(), 1);
                }
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNetworkAvailable(getActivity())) {
                            pageIndex = 0;
                            canLoadMore = false;
                            loadFollowers();
                        } else {
                            Utils.ShowLongSnackbarForFeedList(getActivity(), 1);
                        }
                    }
                });
            }
        });
        // When the host's intFollowerTabPos is 0 the list loads at once; setUserVisibleHint skips
        // that case.
        if (ActivityFollowersVidMarathi.intFollowerTabPos == 0) {
            loadFollowers();
        }

        errorView.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false before the view exists, so an early hint leaves tabLoaded false and
        // a later one can still load.
        if (isVisible() && isVisibleToUser && !tabLoaded) {
            if (ActivityFollowersVidMarathi.intFollowerTabPos != 0) {
                loadFollowers();
            }
            tabLoaded = true;
        }
    }

    /**
     * Shows the loader and requests the current pageIndex. Offline, it shows the no-internet
     * state, and tapping that state comes back here.
     */
    private void loadFollowers() {
        if (Utils.isNetworkAvailable(getActivity())) {
            hideErrorView();
            loaderLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
            requestFollowers();
        } else {
            showErrorState(1);
        }
    }

    /**
     * Default vertical, top-to-bottom layout. IndexOutOfBoundsException from a layout pass is
     * swallowed, since the list and the adapter's notifications can briefly disagree while a page
     * is loading.
     */
    final class SafeLinearLayoutManager extends LinearLayoutManager {
        SafeLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException ignored) {
            }
        }
    }

    private void requestFollowers() {
        // A refresh drops a page request still in flight, so its reply can't land as page 0.
        if (followersCall != null) followersCall.cancel();
        // The header joins token, listed user id, language, own user id and page as text, so each
        // page gives a different value.
        followersCall = APIClient.getClient().create(DataZoneAPI.class).GetFollowers(
                Utils.findheader(accessToken + otherUserId + languageCode + userId + pageIndex),
                userId, accessToken, languageCode, otherUserId, pageIndex);
        followersCall.enqueue(
                new Callback<DataFollowers>() {
                    @Override
                    public void onResponse(@NonNull Call<DataFollowers> call, @NonNull Response<DataFollowers> response) {
                        try {
                            // A first-page reply clears the list before its result is checked, so
                            // a failed refresh leaves it empty behind the error state.
                            if (pageIndex == 0) {
                                loaderLayout.setVisibility(View.GONE);
                                followers.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (response.isSuccessful()) {
                                if (response.body().getMsgcode() == 1) {
                                    if (response.body().getUserFollowerss().size() > 0) {
                                        followers.addAll(response.body().getUserFollowerss());
                                        // On a later page the new rows land after the loading row.
                                        // Removing that row shifts them down to start at
                                        // loadStartPosition. For example, 20 rows plus the loading
                                        // row plus 10 new rows: remove index 20, then insert the
                                        // range starting at 20 with length 30 minus 20, which is
                                        // 10.
                                        if (pageIndex == 0) {
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            followers.remove(loadStartPosition);
                                            adapter.notifyItemRemoved(loadStartPosition);
                                            // inform the adapter of newly inserted items
                                            // (loading finished with success)
                                            adapter.notifyItemRangeInserted(loadStartPosition, followers.size() - loadStartPosition);
                                        }
                                        canLoadMore = true;
                                    } else {
                                        // An empty first page shows the nothing-found state; on a
                                        // later page the list still holds the loading row, so the
                                        // else branch removes it.
                                        if (followers.size() == 0) {
                                            response.body().getMessage();
                                            showErrorState(3);
                                            canLoadMore = false;

                                        } else {
                                            canLoadMore = false;
                                            followers.remove(loadStartPosition);
                                            adapter.notifyItemRemoved(loadStartPosition);
                                        }
                                    }
                                } else if (response.body().getMsgcode() == 0) {
                                    // Code 0 ends paging on a later page; on the first page it
                                    // shows nothing-found but leaves paging enabled.
                                    if (pageIndex > 0) {
                                        canLoadMore = false;
                                        followers.remove(loadStartPosition);
                                        adapter.notifyItemRemoved(loadStartPosition);
                                        hideErrorView();
                                    } else {
                                        canLoadMore = true;
                                        response.body().getMessage();
                                        showErrorState(3);
                                    }
                                } else if (response.body().getMsgcode() == 99) {
                                    // code 99 only drops a later page's loading row
                                    if (pageIndex > 0) {
                                        followers.remove(loadStartPosition);
                                        adapter.notifyItemRemoved(loadStartPosition);
                                    }
                                } else if (response.body().getMsgcode() == 100) {
                                    Utils.showToastShort(response.body().getMessage(), getActivity());

                                    prefs.edit().clear().apply();
                                    getActivity().finish();
                                    Intent intent = new Intent(getActivity(), SplashScreenActivityMarathiSMS.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            } else {
                                // A failed later page removes the loading row and steps pageIndex
                                // back, so the next scroll to the end asks for the same page
                                // again.
                                if (pageIndex > 0) {
                                    Utils.ShowLongSnackbarForFeedList(getActivity(), 2);
                                    followers.remove(loadStartPosition);
                                    adapter.notifyItemRemoved(loadStartPosition);
                                    pageIndex--;
                                    canLoadMore = true;
                                } else {
                                    showErrorState(2);
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions while reading the reply, such as a missing body, get the
                            // same handling as an HTTP error.
                            if (pageIndex > 0) {
                                Utils.ShowLongSnackbarForFeedList(getActivity(), 2);
                                followers.remove(loadStartPosition);
                                adapter.notifyItemRemoved(loadStartPosition);
                                pageIndex--;
                                canLoadMore = true;
                            } else {
                                showErrorState(2);
                            }

                            e.printStackTrace();
                        }
                        // Whatever the result, the spinner stops and the list hidden by
                        // loadFollowers is shown again.
                        swipeRefresh.setRefreshing(false);
                        swipeRefresh.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(@NonNull Call<DataFollowers> call, @NonNull Throwable t) {
                        // Calls are cancelled by requestFollowers starting a newer one or by
                        // onDestroy, so a cancelled call leaves the list to whichever callback
                        // comes next.
                        if (!call.isCanceled()) {
                            t.printStackTrace();
                            if (pageIndex > 0) {
                                Utils.ShowLongSnackbarForFeedList(getActivity(), 2);
                                followers.remove(loadStartPosition);
                                adapter.notifyItemRemoved(loadStartPosition);
                                pageIndex--;
                                canLoadMore = true;
                            } else {
                                showErrorState(2);
                            }
                            // The loader is hidden here because the success path hides it only on
                            // a first-page reply.
                            if (loaderLayout != null)
                                loaderLayout.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            swipeRefresh.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void showErrorState(int state) {
        // Unlike the comment screen, every state sets both texts and never hides the header, so no
        // reset is needed first; any other state value keeps the previous texts.
        retryText.setText(AppConstant.localLanguageList.get(73, ""));
        if (state == 1) { // NO INTERNET
            errorHeaderText.setText(AppConstant.localLanguageList.get(67, ""));
            errorDescText.setText(AppConstant.localLanguageList.get(68, ""));
            errorImage.setImageResource(R.drawable.img_app_no_internet_conncted_shadow);

        } else if (state == 2) { // SOMETHING WENT WRONG
            errorHeaderText.setText(AppConstant.localLanguageList.get(69, ""));
            errorDescText.setText(AppConstant.localLanguageList.get(70, ""));
            errorImage.setImageResource(R.drawable.img_app_something_went_wrong_for_tag_short);

        } else if (state == 3) { // NOTHING FOUND
            errorHeaderText.setText(AppConstant.localLanguageList.get(71, ""));
            errorDescText.setText(AppConstant.localLanguageList.get(72, ""));
            errorImage.setImageResource(R.drawable.img_no_found_like_frame);
        }
        // The overlay covers the list, and tapping it calls loadFollowers through onClick.
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // A cancelled call's callback changes no views.
        if (followersCall != null)
            followersCall.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The error overlay is the only view registered with this listener, and tapping it retries
        // the load.
        if (view.getId() == R.id.relative_error) {
            loadFollowers();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes back the same way as the back key.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
