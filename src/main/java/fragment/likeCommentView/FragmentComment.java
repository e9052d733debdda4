/*
 * Shows the comments of one post in a reversed list, loads them page by page from the server, and
 * lets the user post a new comment or delete one through the adapter's actions. newInstance stores
 * the post as the "model" argument, onCreate reads it back, and onViewCreated binds the views and
 * reads the user's id, token and language from the "k" preferences. fetchComments and sendComment
 * then send DataZoneAPI requests through Retrofit, and their callbacks change the shared comments
 * list and notify the adapter that reads it. The first fetch runs at view creation when the host's
 * static intTabPos is 1, and otherwise the first time the tab becomes visible. Static counters on
 * ActivityCommentSMSVideo are updated as comments are added and removed.
 */
package fragment.likeCommentView;

import adapter.likeCommentView.AdapterCommentList;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import example.smscollectionm.Marathi.R;
import example.smscollectionm.Marathi.appMain.ActivityCommentSMSVideo;
import example.smscollectionm.Marathi.appMain.ActivityUserAddedShareStatus;
import example.smscollectionm.Marathi.appMain.SplashScreenActivityMarathiSMS;

import java.util.ArrayList;
import java.util.List;

import model.allOther.DataCommentReturnModel;
import model.allOther.PostCommentedUsersModel;
import model.localModelData.DataLocalForLikeCommentView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.APIClient;
import util.AppConstant;
import util.DataZoneAPI;
import util.Utils;

public class FragmentComment extends Fragment implements View.OnClickListener {
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
     /**
      * Package-private because the row click listener and both Retrofit callbacks notify it after
      * every change to comments.
      */
     AdapterCommentList adapter;
    private EditText commentEditText;
    private RelativeLayout loaderLayout;
    private ImageView sendButton, commentImage;
    private View errorView;
    private ImageView errorImage;
    private TextView errorHeaderText, errorDescText, retryText;
    private SharedPreferences preferences;
    /**
     * Holds only the latest fetch so onDestroy can cancel it; sendComment uses its own local call,
     * so a post or delete request is not cancelled there.
     */
    private Call<PostCommentedUsersModel> call;
    /**
     * The adapter's backing list. The reversed layout manager draws position 0 at the bottom, and
     * both a first page and a newly sent comment are inserted from index 0.
     */
    final List<PostCommentedUsersModel.UserListComment> comments = new ArrayList<>();
    /**
     * These start empty in the constructor and are filled from preferences in onViewCreated;
     * commentText holds the trimmed text of the last send.
     */
    private String userName, userImage, userId, accessToken, langCode, commentText;
    /**
     * Set true when a reply brings rows and false once a page comes back empty.
     */
    private boolean canLoadMore;
    /**
     * Page number sent with each fetch. 0 makes the reply clear the list first, and any higher
     * value appends to it.
     */
    private int page, pendingCount = 0;
    /**
     * The post these comments belong to. It stays null until onCreate reads it from the arguments.
     */
    DataLocalForLikeCommentView model = null;
    /**
     * firstLoad lets only the first fetch reply move focus to the input; visibleLoaded stops
     * setUserVisibleHint from loading more than once.
     */
    private boolean firstLoad = true, visibleLoaded = false;

    /**
     * The framework re-creates fragments through this no-argument constructor, so the post is
     * passed through the arguments bundle by newInstance and not through a constructor parameter.
     */
    public FragmentComment() {
        // Required empty public constructor
        userName = "";
        userImage = "";
        userId = "";
        accessToken = "";
        langCode = "";
        commentText = "";
        canLoadMore = true;
        page = 0;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_comment_common_data_layout, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the post that newInstance stored under the same "model" key.
        model = (DataLocalForLikeCommentView) getArguments().getSerializable("model");
        // With no post there is nothing to load or comment on, so the screen is closed and a
        // localized message is shown.
        if (model == null) {
            getActivity().onBackPressed();
            Utils.showToastShort(AppConstant.localLanguageList.get(108,""), getActivity());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        commentImage = view.findViewById(R.id.imgComment);
        commentEditText = view.findViewById(R.id.edtComment);
        sendButton = view.findViewById(R.id.imgCommentSend);
        loaderLayout = view.findViewById(R.id.relative_loader);
        // Hidden until refreshComments starts a first-page load, and hidden again by that load's
        // reply.
        loaderLayout.setVisibility(View.GONE);
        //All error
        errorView = view.findViewById(R.id.relative_error);
        errorImage = view.findViewById(R.id.imgErrorImage);
        errorHeaderText = view.findViewById(R.id.txtHeadetText);
        errorDescText = view.findViewById(R.id.txtDesc);
        retryText = view.findViewById(R.id.txtTapToRetry);
        commentEditText.setHint(AppConstant.localLanguageList.get(66,""));
        // Missing id and token fall back to "x" and the language to "en"; these values go into
        // every request this fragment sends.
        preferences = getActivity().getApplicationContext().getSharedPreferences("k", Context.MODE_PRIVATE);
        userId = preferences.getString("extra_user_id", "x");
        userName = preferences.getString("extra_user_name", "x");
        userImage = preferences.getString("extra_user_image", "");
        accessToken = preferences.getString("extra_access_token", "x");
        langCode = preferences.getString("extra_lng_code", "en");
        // This manager lays rows out in reverse, so index 0 sits at the bottom of the screen next
        // to the input.
        recyclerView.setLayoutManager(new SafeLinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // The adapter keeps this same list object, so changes made here later show up once the
        // adapter is notified.
        adapter = new AdapterCommentList(getActivity(), comments, userId,0);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterCommentList.OnItemClickListener() {
            @Override
            public void onItemClick( int position, int action) {
                // NO_POSITION means the row is no longer bound. Action 0 opens the author's
                // profile and action 1 asks before deleting.
                if (position != RecyclerView.NO_POSITION) {
                    // The row is read now so the delete dialog can still use its comment id after
                    // the user answers.
                    final PostCommentedUsersModel.UserListComment comment = comments.get(position);
                    if (action == 0) {
                        Intent intent = new Intent(getActivity(), ActivityUserAddedShareStatus.class);
                        intent.putExtra("other_user_id", comment.getUserId());
                        startActivity(intent);
                    } else if (action == 1) {
                            final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                            dialog.setMessage(AppConstant.localLanguageList.get(99,""));
                            dialog.setButton(DialogInterface.BUTTON_POSITIVE, AppConstant.localLanguageList.get(80,""), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The host's count and the list change before the server
                                    // replies, and nothing in the mode-0 reply puts the row back.
                                    ActivityCommentSMSVideo.intCommentedCount = ActivityCommentSMSVideo.intCommentedCount - 1;
                                    comments.remove(position);
                                    adapter.notifyItemRemoved(position);
                                    // Mode 0 with this comment's id and empty text is the delete
                                    // request; mode 1 in onClick posts a new comment.
                                    sendComment(model, comment.getCommentId(), "", 0);
                                    dialog.dismiss();
                                }
                            });

                            dialog.setButton(DialogInterface.BUTTON_NEGATIVE,AppConstant.localLanguageList.get(81,"") , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                    }
                }
            }
        });
        // A pull-to-refresh asks for the next page, not page 0, so older pages are added to the
        // end of the list. For example, after the first load (page 0), pulls ask for pages 1, then
        // 2.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Utils.hideKeyboard(getActivity());
                swipeRefresh.setRefreshing(true);
                if (!Utils.isNetworkAvailable(getActivity())) {
                    swipeRefresh.setRefreshing(false);
                    Utils.ShowLongSnackbarForFeedList(getActivity(), 1);
                }
                // Runs after the current event on the main thread. The network is checked again
                // here, so going offline in between only shows the snackbar.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNetworkAvailable(getActivity())) {
                            canLoadMore = false;
                            page++;
                            fetchComments();
                        } else {
                            Utils.ShowLongSnackbarForFeedList(getActivity(), 1);
                        }
                    }
                });
            }
        });
        // When the host's intTabPos is 1 the list loads as soon as the view exists;
        // setUserVisibleHint skips that case so the load is not repeated.
        if (ActivityCommentSMSVideo.intTabPos == 1) {
            refreshComments();
        }
        errorView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the view is attached, so a hint that arrives before
        // onViewCreated does nothing and leaves visibleLoaded false for a later call.
        if (isVisible() && isVisibleToUser) {
            // Load only the first time the tab becomes visible
            if (!visibleLoaded) {
                // This case was already loaded in onViewCreated, but visibleLoaded is still set so
                // later hints do nothing.
                if (ActivityCommentSMSVideo.intTabPos != 1) {
                    refreshComments();
                }
                visibleLoaded = true;
            }
        }
    }

    /**
     * Full reload behind the loader. Offline, it shows the no-internet state, and tapping that
     * state calls this method again.
     */
    private void refreshComments() {
        if (Utils.isNetworkAvailable(getActivity())) {
            hideErrorView();
            loaderLayout.setVisibility(View.VISIBLE);
            // The list stays hidden until a fetch callback makes it visible again.
            swipeRefresh.setVisibility(View.GONE);
            // The loader is hidden only by a first-page reply, so this always asks for page 0.
            page = 0;
            fetchComments();
        } else {
            showState(1,"");
        }
    }

    /**
     * Stores the post in the arguments so onCreate can read it back after the framework re-creates
     * the fragment.
     */
    public static FragmentComment newInstance(DataLocalForLikeCommentView model) {
        FragmentComment fragment = new FragmentComment();
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The header value is the page, post owner id, user id and post id joined as text. For
     * example, page 2, owner "5", user "9" and post 30 give "25930".
     */
    private void fetchComments() {
        call = APIClient.getClient().create(DataZoneAPI.class)
                .GetPostCommentList(Utils.findheader(page+""+model.getUserId() + "" + userId + "" + model.getDataId()),userId, accessToken, model.getDataId(), page, model.getUserId());
        call.enqueue(new Callback<PostCommentedUsersModel>() {
            @Override
            public void onResponse(Call<PostCommentedUsersModel> call, Response<PostCommentedUsersModel> response) {
                try {
                    // A first-page reply clears the list before its result is checked, so even a
                    // failed reload leaves the list empty behind the error state.
                    if (page == 0) {
                        loaderLayout.setVisibility(View.GONE);
                        comments.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (firstLoad) {
                        firstLoad = false;
                        commentEditText.requestFocus();
                    }
                    if (response.isSuccessful()) {
                        if (response.body().getMsgcode() == 1) {
                            if (response.body().getUserListComments().size() > 0) {
                                if (page == 0) {
                                    // The list was just cleared, so inserting at index 0 gives the
                                    // same order as appending.
                                    comments.addAll(0, response.body().getUserListComments());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    comments.addAll(response.body().getUserListComments());
                                    adapter.notifyDataSetChanged();
                                    recyclerView.scrollToPosition(comments.size());

                                }
                                // A reply that brought rows allows more loading; an empty page
                                // sets it false below.
                                canLoadMore = true;
                            } else {
                                //No data found
                                if (comments.size() == 0) {
                                    //User have not posted anything yet
                                    showState(3,response.body().getMessage());
                                    canLoadMore = false;
                                } else {
                                    canLoadMore = false;
                                }
                            }
                        } else if (response.body().getMsgcode() == 0) {
                            //No data found
                            if (page > 0) {
                                canLoadMore = false;
                                hideErrorView();
                            } else {
                                canLoadMore = true;
                                showState(3,response.body().getMessage());
                            }
                        } else if (response.body().getMsgcode() == 99) {
                            // Nothing to do for this code
                        } else if (response.body().getMsgcode() == 100) {
                            // Code 100 wipes every value in the "k" preferences, including the id
                            // and token. It then closes this activity and starts the splash screen
                            // as a new task that clears the back stack.
                            Utils.showToastShort(response.body().getMessage(), getActivity());
                            preferences.edit().clear().apply();
                            // finish() only schedules the close, so getActivity() still returns
                            // the activity for the intent below.
                            getActivity().finish();
                            Intent intent = new Intent(getActivity(), SplashScreenActivityMarathiSMS.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    } else {
                        // A failed later page keeps the rows already shown and only shows a
                        // snackbar; a failed first page shows the server-error state.
                        if (page > 0) {
                            Utils.ShowLongSnackbarForFeedList(getActivity(), 2);
                        } else {
                            showState(2,"");
                        }
                    }
                } catch (Exception e) {
                    // An exception while reading the reply, such as a missing body, is handled the
                    // same way as an HTTP error.
                    if (page > 0) {
                        Utils.ShowLongSnackbarForFeedList(getActivity(), 2);
                    } else {
                        showState(2,"");
                    }
                    e.printStackTrace();
                }
                // Whatever the result, the refresh spinner stops and the list that refreshComments
                // hid becomes visible again.
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<PostCommentedUsersModel> call, Throwable t) {
                // A call cancelled by onDestroy changes no views.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    if (page > 0) {
                        Utils.ShowLongSnackbarForFeedList(getActivity(), 2);
                    } else {
                        showState(2,"");
                    }
                    // The loader is hidden here as well, because the success path hides it only
                    // for a first-page reply.
                    if (loaderLayout != null) {
                        loaderLayout.setVisibility(View.GONE);
                    }
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 1 : No internet
     * 2 : Server error
     * 3 : No post
     **/
    private void showState(int type,String msg) {
        // The header is made visible first because type 3 hides it, and a later type 1 or 2 needs
        // it shown again. Any other type keeps the old texts but still shows the overlay.
        errorHeaderText.setVisibility(View.VISIBLE);
        retryText.setText(AppConstant.localLanguageList.get(73,""));
        if (type == 1) {
            //Internet
            errorHeaderText.setText(AppConstant.localLanguageList.get(67,""));
            errorDescText.setText(AppConstant.localLanguageList.get(68,""));
            errorImage.setImageResource(R.drawable.img_app_no_internet_conncted_shadow);
        }else if (type == 2) {
            //Server
            errorHeaderText.setText(AppConstant.localLanguageList.get(69,""));
            errorDescText.setText(AppConstant.localLanguageList.get(70,""));
            errorImage.setImageResource(R.drawable.img_app_something_went_wrong_for_tag_short);
        } else if (type == 3) {
            //No comment
            errorHeaderText.setVisibility(View.GONE);
            errorDescText.setText(msg);
            errorImage.setImageResource(R.drawable.img_no_found_like_frame);
        }
        // The overlay covers the list, and tapping it calls refreshComments through onClick.
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        errorView.setVisibility(View.GONE);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Only the last fetch is stored in call; comment sends are not tracked here.
        if (call != null)
            call.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgCommentSend:
                // Trimmed text, so input made only of spaces counts as empty and gets the "enter
                // message" toast.
                commentText = commentEditText.getText().toString().trim();
                if (!commentText.equalsIgnoreCase("")) {
                    Utils.hideKeyboard(getActivity());
                    if (Utils.isNetworkAvailable(getActivity())) {
                        // The input is cleared before the reply arrives; the text has already been
                        // copied into commentText and is sent as the comment.
                        commentEditText.setText("");
                        commentEditText.setHint("Sending ...");
                        errorView.setVisibility(View.GONE);
                        // Comment id 0 with mode 1 makes this a new comment.
                        sendComment(model, 0, commentText, 1);
                    } else {
                        Utils.showToastShort("No Internet Connection !", getActivity());
                    }
                } else {
                    Utils.showToastShort("Please enter message first !", getActivity());
                }
                break;
            case R.id.relative_error:
                // The error overlay works as a retry button and reloads from page 0.
                refreshComments();
                break;
        }

    }

    /**
     * Sends all seven values as multipart form parts. Mode 1 posts comment text with comment id 0,
     * and mode 0 deletes commentId with empty text. The header joins post owner, user, comment id
     * and post id, for example "5", "9", 0 and 30 give "59030".
     */
    void sendComment(final DataLocalForLikeCommentView model, Integer commentId, String comment, final int mode) {
        RequestBody body_UserId = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        RequestBody body_AccessToken = RequestBody.create(MediaType.parse("multipart/form-data"), accessToken);
        RequestBody body_userIdPostCreated = RequestBody.create(MediaType.parse("multipart/form-data"), model.getUserId());
        RequestBody body_postId = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(model.getDataId()));
        RequestBody body_mode = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(mode));
        RequestBody body_commentId = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(commentId));
        RequestBody body_comment = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(comment));
        Call<DataCommentReturnModel> call = APIClient.getClient().create(DataZoneAPI.class)
                .SendCommentForPost(Utils.findheader(model.getUserId() + "" + userId + "" + commentId + "" + model.getDataId()), body_UserId, body_AccessToken, body_userIdPostCreated, body_postId, body_mode, body_commentId, body_comment);
        call.enqueue(new Callback<DataCommentReturnModel>() {
            @Override
            public void onResponse(Call<DataCommentReturnModel> call, Response<DataCommentReturnModel> response) {
                // The send is over whatever the reply, so the input no longer says it is sending.
                if (mode == 1) commentEditText.setHint("Write comment here ...");
                try {
                    if (response.isSuccessful()) {
                        // For code 1, a new comment is built from the first element of the reply's
                        // single-comment list and inserted at index 0; a delete only updates
                        // IntIsYouCommented below.
                        if(response.body().getMsgcode()==1){
                            if (mode == 1) {
                                //New comment
                                ActivityCommentSMSVideo.intCommentedCount = ActivityCommentSMSVideo.intCommentedCount + 1;
                                try {
                                    final PostCommentedUsersModel.UserListComment newComment = new PostCommentedUsersModel.UserListComment(response.body().getSingleComment().get(0).getCommentId(),
                                            response.body().getSingleComment().get(0).getUserId(),
                                            response.body().getSingleComment().get(0).getText(),
                                            response.body().getSingleComment().get(0).getCreatedUnixDate(),
                                            response.body().getSingleComment().get(0).getUpdatedUnixDate(),
                                            response.body().getSingleComment().get(0).getUserName(),
                                            response.body().getSingleComment().get(0).getUserProfileImg(),
                                            response.body().getSingleComment().get(0).getIsSended());
                                    comments.add(0, newComment);
                                    // The first row added to an empty list gets a full refresh, so
                                    // it does not animate in on an empty layout.
                                    if (comments.size() == 1) {
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        adapter.notifyItemInserted(0);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                try {
                                    // With more than one row the list is redrawn and scrolled to
                                    // index 0, which the reversed layout places at the bottom
                                    // where the new comment appears.
                                    if (adapter.getItemCount() > 1) {
                                        adapter.notifyDataSetChanged();
                                        recyclerView.getLayoutManager().scrollToPosition(0);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            // Copied from every accepted reply, in both modes.
                            ActivityCommentSMSVideo.IntIsYouCommented = response.body().getIsYouCommented();
                        } else{
                            // Any other code shows the server's message as a toast.
                            Utils.showToastShort(response.body().getMessage()+" ", getActivity());
                        }
                    } else {
                        Utils.showToastShort("Something went wrong", getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DataCommentReturnModel> call, Throwable t) {
                // The hint is reset on failure too, so it does not stay on "Sending ..." after a
                // failed send.
                if (mode == 1) commentEditText.setHint("Write comment here ...");
                if (!call.isCanceled()) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * The third constructor argument, reverseLayout set to true, makes the list start at the
     * bottom and grow upward. IndexOutOfBoundsException thrown during a layout pass is swallowed
     * instead of crashing the screen.
     */
    final class SafeLinearLayoutManager extends LinearLayoutManager {

        public SafeLinearLayoutManager(Context context) {
            super(context, LinearLayoutManager.VERTICAL, true);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                // Ignore inconsistent adapter state during layout
            }
        }
    }
}
