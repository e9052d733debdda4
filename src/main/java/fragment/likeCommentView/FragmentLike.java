/*
 * Shows a paged list of users who liked one item, in a RecyclerView with pull-to-refresh,
 * load-more on scroll and an error panel that retries when tapped. The item is named by the owner
 * id and data id of the model that newInstance puts in the arguments and onCreate reads back. The
 * first page starts in loadData behind a full-screen loader. Later pages start from the scroll
 * listener, which first appends a footer row. Both paths call requestLikes, whose callback
 * branches on the reply's msgcode and on pageIndex. The callback shares likes, pageIndex,
 * canLoadMore, loadStartPosition and the single in-flight likesCall with those paths.
 */
package fragment.likeCommentView;

import adapter.likeCommentView.AdapterLiked;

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
import example.smscollectionm.Marathi.appMain.ActivityCommentSMSVideo;
import example.smscollectionm.Marathi.appMain.ActivityUserAddedShareStatus;
import example.smscollectionm.Marathi.appMain.SplashScreenActivityMarathiSMS;

import java.util.ArrayList;
import java.util.List;

import model.allOther.DataLiked;
import model.localModelData.DataLocalForLikeCommentView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.APIClient;
import util.AppConstant;
import util.DataZoneAPI;
import util.Utils;

/**
 * The fragment is its own click listener, so a tap on the error panel reaches onClick below and
 * reloads the first page.
 */
public class FragmentLike extends Fragment implements View.OnClickListener {

    private RelativeLayout loaderLayout;
    private SharedPreferences prefs;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private AdapterLiked likedAdapter;
    /**
     * The adapter is built over this same list, and each change to it is followed by a notify
     * call. While a later page loads, it also holds the footer entry.
     */
    private final List<DataLiked.UserListLike> likes = new ArrayList<>();
    private View errorView;
    private ImageView errorImage;
    private TextView errorHeaderText, errorDescText, retryText;
    private String app_text_k = "";
    private String app_text_l = "";
    private String app_text_m = "";
    private String app_text_n = "";
    private String userId = "";
    private String accessToken = "";
    private String languageCode = "";
    /**
     * Stops the scroll listener from asking for another page. It is false while a request is in
     * flight, and stays false after a later page comes back empty or with code 0.
     */
    private boolean canLoadMore = true;
    /**
     * The row count before the footer was added. It is both the footer's index and the index where
     * the next page's first row ends up.
     */
    private int loadStartPosition = 0;
    private int pageIndex = 0;
    private DataLocalForLikeCommentView model = null;
    /**
     * The most recent request. It is kept so a new request or onDestroy can cancel it.
     */
    private Call<DataLiked> likesCall;
    // Set once the list has been loaded after the tab became visible.
    private boolean isVisibleLoadDone = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_like_list_secure, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every request is built from this model's owner id and data id, so without it the
        // fragment leaves through the back action.
        model = (DataLocalForLikeCommentView) getArguments().getSerializable("model");
        if (model == null) {
            getActivity().onBackPressed();
            Utils.showToastShort(AppConstant.localLanguageList.get(108, ""), getActivity());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        loaderLayout = view.findViewById(R.id.relative_loader);
        // Stays hidden until loadData shows it for a first-page request.
        loaderLayout.setVisibility(View.GONE);
        errorView = view.findViewById(R.id.relative_error);
        errorImage = view.findViewById(R.id.imgErrorImage);
        errorHeaderText = view.findViewById(R.id.txtHeadetText);
        errorDescText = view.findViewById(R.id.txtDesc);
        retryText = view.findViewById(R.id.txtTapToRetry);

        // userId and accessToken go into every request, and userId also goes to the adapter. The
        // defaults apply when a key is missing.
        prefs = getActivity().getApplicationContext().getSharedPreferences("k", Context.MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        languageCode = prefs.getString("extra_lng_code", "en");

        // The layout manager from the bottom of this class, which swallows index errors during
        // layout.
        final LinearLayoutManager layoutManager = new SafeLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);


        likedAdapter = new AdapterLiked(getActivity(), likes, userId);
        recyclerView.setAdapter(likedAdapter);
        likedAdapter.setOnItemClickListener(new AdapterLiked.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int action) {
                // NO_POSITION marks a click with no adapter position. Only action 0, which opens
                // the user's profile, is handled.
                if (position != RecyclerView.NO_POSITION) {
                    DataLiked.UserListLike like = likes.get(position);
                    switch (action) {
                        case 0:
                            startActivity(new Intent(getActivity(), ActivityUserAddedShareStatus.class).putExtra("other_user_id", like.getUserId()));
                            break;
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (dy > 0) can trigger paging, so scrolling up or a zero
                // delta returns at once.
                if (dy <= 0) {
                    return;
                }
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (canLoadMore) {
                    // Example: 5 visible rows starting at index 15 in a 20-row list gives 5 + 15 =
                    // 20 >= 20, so the last row is on screen.
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        // The last child's bottom must lie within the view's height, so the last
                        // row has to be fully shown, not just partly in view.
                        if (recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= (recyclerView.getHeight())) {
                            if (Utils.isNetworkAvailable(getActivity())) {
                                // Cleared before the request goes out, so further scroll events
                                // can't start a second page while this one is pending.
                                canLoadMore = false;
                                loadStartPosition = likedAdapter.getItemCount();
                                // A null entry is the loading footer row. It sits at index
                                // loadStartPosition, the list size before it was added. Every
                                // later branch removes it from that index, so nothing else may be
                                // added to likes while a page is in flight.
                                likes.add(null);
                                // Posted so the insert is reported to the adapter after this
                                // scroll callback has returned, not from inside it.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        likedAdapter.notifyItemInserted(likes.size() - 1);
                                        // Brings the new footer row into view.
                                        recyclerView.scrollToPosition(loadStartPosition);
                                    }
                                });
                                // pageIndex goes up by one per request, back down when that page
                                // fails, and 0 means the first page.
                                ++pageIndex;
                                requestLikes();
                            } else {
                                Utils.ShowLongSnackbarForFeedList(getActivity(), 1);
                            }
                        }
                    }
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Utils.hideKeyboard(getActivity());
                // When there is no network the spinner stops here at once, and the posted check
                // below shows the snackbar again.
                swipeRefresh.setRefreshing(true);
                if (!Utils.isNetworkAvailable(getActivity())) {
                    swipeRefresh.setRefreshing(false);
                    Utils.ShowLongSnackbarForFeedList(getActivity(), 1);
                }
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNetworkAvailable(getActivity())) {
                            // Going back to page 0 makes the callback clear the list and replace
                            // it. Paging stays off until that reply sets canLoadMore.
                            pageIndex = 0;
                            canLoadMore = false;
                            loadData();
                        } else {
                            Utils.ShowLongSnackbarForFeedList(getActivity(), 1);
                        }
                    }
                });
            }
        });
        // If the host starts on tab 0 the list loads now. Otherwise the first load waits for
        // setUserVisibleHint.
        if (ActivityCommentSMSVideo.intTabPos == 0) {
            loadData();
        }
        errorView.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads at most once. isVisible() is false until the view is attached, so an early hint
        // does nothing. The flag is also set when tab 0 has already loaded in onViewCreated, which
        // stops a second load.
        if (isVisible() && isVisibleToUser && !isVisibleLoadDone) {
            if (ActivityCommentSMSVideo.intTabPos != 0) {
                loadData();
            }
            isVisibleLoadDone = true;
        }
    }

    /**
     * Use this to create the fragment. onCreate reads "model" from the arguments set here.
     */
    public static FragmentLike newInstance(DataLocalForLikeCommentView model) {
        FragmentLike fragment = new FragmentLike();
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts the full-screen load. The reply is handled as a first page only while pageIndex is 0,
     * which holds at start and after a refresh. The list is hidden until the callback shows it
     * again.
     */
    private void loadData() {
        if (!Utils.isNetworkAvailable(getActivity())) {
            showErrorView(1, "");
        } else {
            hideErrorView();
            loaderLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
            requestLikes();
        }
    }

    private void requestLikes() {
        // A refresh drops a page request still in flight, so its reply can't land as page 0.
        if (likesCall != null) likesCall.cancel();
        // The header input joins the owner id, the data id, userId and the page number, in that
        // order. On page 2 it ends in "…" + userId + "2", so it changes with every page.
        likesCall = APIClient.getClient().create(DataZoneAPI.class).GetPostLikedList(
                Utils.findheader(model.getUserId() + model.getDataId() + userId + pageIndex),
                userId,
                accessToken,
                model.getDataId(),
                pageIndex,
                model.getUserId()
        );
        // The callback reads pageIndex and loadStartPosition when the reply arrives, not when the
        // request was made.
        likesCall.enqueue(new Callback<DataLiked>() {
            @Override
            public void onResponse(Call<DataLiked> call, Response<DataLiked> response) {
                try {
                    // On a first-page reply the old rows are cleared before any branch runs, so
                    // even an error reply leaves the list empty.
                    if (pageIndex == 0) {
                        loaderLayout.setVisibility(View.GONE);
                        likes.clear();
                        likedAdapter.notifyDataSetChanged();
                    }
                    if (response.isSuccessful()) {
                        // A null body throws here, and the catch below handles it the same way as
                        // an unsuccessful HTTP reply.
                        if (response.body().getMsgcode() == 1) {
                            if (response.body().getUserListLikes().size() > 0) {
                                likes.addAll(response.body().getUserListLikes());
                                if (pageIndex == 0) {
                                    likedAdapter.notifyDataSetChanged();
                                } else {
                                    // The new page was appended after the footer. Removing the
                                    // footer shifts those rows down one place, to start at
                                    // loadStartPosition.
                                    likes.remove(loadStartPosition);
                                    likedAdapter.notifyItemRemoved(loadStartPosition);
                                    // Example: 20 rows put the footer at index 20, and a 10-row
                                    // page lands at 21 to 30. After the footer is removed those
                                    // rows sit at 20 to 29, so the range starts at 20 with a count
                                    // of 30 - 20 = 10.
                                    likedAdapter.notifyItemRangeInserted(loadStartPosition, likes.size() - loadStartPosition);
                                }
                                // A non-empty page turns paging back on for the next scroll.
                                canLoadMore = true;
                            } else {
                                // An empty first page leaves likes empty after the clear above, so
                                // the server's message is shown in the panel. An empty later page
                                // only drops the footer.
                                if (likes.size() == 0) {
                                    showErrorView(3, response.body().getMessage());
                                    canLoadMore = false;
                                } else {
                                    canLoadMore = false;
                                    likes.remove(loadStartPosition);
                                    likedAdapter.notifyItemRemoved(loadStartPosition);
                                }
                            }
                        } else if (response.body().getMsgcode() == 0) {
                            // Code 0 on a later page ends paging quietly. On the first page it
                            // shows the server's message but leaves paging on.
                            if (pageIndex > 0) {
                                canLoadMore = false;
                                likes.remove(loadStartPosition);
                                likedAdapter.notifyItemRemoved(loadStartPosition);
                                hideErrorView();
                            } else {
                                canLoadMore = true;
                                showErrorView(3, response.body().getMessage());
                            }
                        } else if (response.body().getMsgcode() == 99) {
                            // code 99 only drops a later page's footer
                            if (pageIndex > 0) {
                                likes.remove(loadStartPosition);
                                likedAdapter.notifyItemRemoved(loadStartPosition);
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
                        // For a later page, the footer is removed and pageIndex steps back, so the
                        // next scroll asks for the same page again. A failed first page shows the
                        // generic error panel.
                        if (pageIndex > 0) {
                            Utils.ShowLongSnackbarForFeedList(getActivity(), 2);
                            likes.remove(loadStartPosition);
                            likedAdapter.notifyItemRemoved(loadStartPosition);
                            --pageIndex;
                            canLoadMore = true;
                        } else {
                            showErrorView(2, "");
                        }
                    }
                } catch (Exception e) {
                    if (pageIndex > 0) {
                        Utils.ShowLongSnackbarForFeedList(getActivity(), 2);
                        likes.remove(loadStartPosition);
                        likedAdapter.notifyItemRemoved(loadStartPosition);
                        --pageIndex;
                        canLoadMore = true;
                    } else {
                        showErrorView(2, "");
                    }
                    e.printStackTrace();
                }
                // Every reply ends with the spinner stopped and the list visible again, after
                // loadData hid it.
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<DataLiked> call, Throwable t) {
                // A call cancelled by requestLikes or onDestroy is skipped, so it doesn't change
                // the list or the views.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    if (pageIndex > 0) {
                        Utils.ShowLongSnackbarForFeedList(getActivity(), 2);
                        likes.remove(loadStartPosition);
                        likedAdapter.notifyItemRemoved(loadStartPosition);
                        --pageIndex;
                        canLoadMore = true;
                    } else {
                        showErrorView(2, "");
                    }
                    // Hides the loader that loadData showed, since this path never reaches the
                    // onResponse code that hides it.
                    if (loaderLayout != null)
                        loaderLayout.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fills the shared error panel and shows it over the content. Callers use mode 1 when there is
     * no network, mode 2 when a request fails, and mode 3 with the server's message. Any other
     * mode only sets the retry text before showing the panel.
     */
    private void showErrorView(int mode, String msg) {
        errorHeaderText.setVisibility(View.VISIBLE);
        retryText.setText(AppConstant.localLanguageList.get(73, ""));
        if (mode == 1) {
            errorHeaderText.setText(AppConstant.localLanguageList.get(67, ""));
            errorDescText.setText(AppConstant.localLanguageList.get(68, ""));
            errorImage.setImageResource(R.drawable.img_app_no_internet_conncted_shadow);
        } else if (mode == 2) {
            errorHeaderText.setText(AppConstant.localLanguageList.get(69, ""));
            errorDescText.setText(AppConstant.localLanguageList.get(70, ""));
            errorImage.setImageResource(R.drawable.img_app_something_went_wrong_for_tag_short);
        } else if (mode == 3) {
            // Mode 3 drops the header and shows only msg, so an empty msg leaves the text blank.
            errorHeaderText.setVisibility(View.GONE);
            errorDescText.setText(msg);
            errorImage.setImageResource(R.drawable.img_no_found_like_frame);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Cancelling here makes onFailure see isCanceled() and leave the views alone.
     */
    @Override
    public void onDestroy() {
        if (likesCall != null)
            likesCall.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Retrying from the panel runs the first-page path again, including its network check.
        if (view.getId() == R.id.relative_error) {
            loadData();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow in the action bar behaves like the back button.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Catches an IndexOutOfBoundsException thrown during layout and ends that layout pass without
     * rethrowing it. A mismatch between likes and the adapter notifications then does not
     * crash the screen.
     */
    final class SafeLinearLayoutManager extends LinearLayoutManager {

        SafeLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            //noinspection EmptyCatchBlock
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }
        }

    }

}
