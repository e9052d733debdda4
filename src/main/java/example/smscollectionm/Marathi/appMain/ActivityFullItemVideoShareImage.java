/*
 * Shows a feed list full screen, one post per snapped page, starting at the tapped index, and
 * extends that same list in place with later pages from the feed query that produced it. The
 * adapter calls back here for paging and for every row action. This class does the network work
 * (like toggle, view and download counts, file fetch), patches the shared list and notifies the
 * adapter of each change. A null entry at the end stands for the loading row while a page request
 * is out. User id, token and language code are read again on each resume and used by every later
 * call.
 */
package example.smscollectionm.Marathi.appMain;

import adapter.mainApp.AdapterFullItemVideoPlayer;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import example.smscollectionm.Marathi.R;
import example.smscollectionm.Marathi.allother.ZoneVidAppShareImage;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.allOther.DataStatus;
import model.appDashboard.DataDashboardCategoryMix;
import model.localModelData.DataLocalForLikeCommentView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.BufferedSink;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.APIClient;
import util.AppConstant;
import util.DataZoneAPI;
import util.Utils;

/**
 * The post viewer: a vertical pager, one post a screen, over the feed list it was given, opened at
 * the tapped post. The feed's next page is loaded with the same query when the second-to-last row
 * binds. Row actions: like, likes and comments, WhatsApp share, download, share, back, the
 * author's profile, and the view count of a play.
 */
public class ActivityFullItemVideoShareImage extends AppCompatActivity implements AdapterFullItemVideoPlayer.OnItemClickListener {
    /**
     * Matched in onActivityResult to copy the comment count back into the post at commentPos.
     */
    private static final int REQ_COMMENT = 7;
    private RecyclerView recyclerView;
    private AdapterFullItemVideoPlayer adapter;
    /* the adapter holds this same list: it is only changed in place */
    private ArrayList<DataDashboardCategoryMix.DashboardList> posts;
    private SharedPreferences prefs;
    /**
     * Filled in onResume from preferences, with "x", "x" and "en" when nothing is stored.
     */
    private String userId = "", accessToken = "", lngCode = "", otherUserId = "";
    /**
     * page is the next page to request: it starts from the caller's extras and rises after each
     * successful page. commentPos remembers which row opened the comments screen.
     */
    private int catId, postTypeId, page, commentPos;
    /**
     * isLastPage stops further paging; isLoading blocks a second request while one is out.
     */
    private boolean isLastPage, isLoading;
    private DataZoneAPI api;
    /**
     * Kept so onDestroy can cancel a page request still in flight.
     */
    private Call<DataDashboardCategoryMix> call;
    /* view and download counts: sent, nothing shown */
    private final Callback<DataStatus> countSent = new Callback<DataStatus>() {
        @Override
        public void onResponse(Call<DataStatus> call, Response<DataStatus> response) {
        }

        @Override
        public void onFailure(Call<DataStatus> call, Throwable e) {
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*activity animation style using java code*/
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_full_item_post_pager);
        prefs = getSharedPreferences("k", Context.MODE_PRIVATE);
        api = APIClient.getClient().create(DataZoneAPI.class);
        /*the feed list and the query that gives its next pages*/
        Bundle bundle = getIntent().getExtras();
        posts = (ArrayList<DataDashboardCategoryMix.DashboardList>) bundle.getSerializable("feed_list");
        catId = bundle.getInt("cat_id");
        postTypeId = bundle.getInt("post_type_id");
        otherUserId = bundle.getString("other_user_id", "");
        page = bundle.getInt("page");
        isLastPage = bundle.getBoolean("is_last_page");

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        /*every row fills the screen, so the snap shows one post a page*/
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Forced on attach so each row takes the whole screen, whatever height its layout
                // gives; the snap helper then lands on exactly one post.
                view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        adapter = new AdapterFullItemVideoPlayer(this, posts, "full");
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(bundle.getInt("position"));
        /*the full-screen ad shown before every ad_scroll_count-th play*/
        ZoneVidAppShareImage.getAppInstance().loadFullAd(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        /*read again here: the user may have logged in meanwhile*/
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        lngCode = prefs.getString("extra_lng_code", "en");
    }

    /*on activity pause*/
    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    /**
     * Loads the feed's next page (called when the second-to-last row binds). One page at a time,
     * none once a page came with fewer than ten posts (the server's page size): that was the last.
     */
    public void CallApiForFillData() {
        // A missing network also returns here, with isLoading still false, so a later bind can try
        // again.
        if (isLoading || isLastPage || !Utils.isNetworkAvailable(this)) {
            return;
        }
        isLoading = true;
        /*posted: this runs inside a bind, where RecyclerView takes no adapter changes*/
        recyclerView.post(() -> {
            posts.add(null);
            adapter.notifyItemInserted(posts.size() - 1);
        });
        call = api.GetDashboardFeedList(userId, accessToken, lngCode, catId, postTypeId, otherUserId, page);
        call.enqueue(new Callback<DataDashboardCategoryMix>() {
            @Override
            public void onResponse(Call<DataDashboardCategoryMix> call, Response<DataDashboardCategoryMix> response) {
                /*the loader row goes first*/
                int loaderPos = posts.size() - 1;
                posts.remove(loaderPos);
                adapter.notifyItemRemoved(loaderPos);
                // Cleared before the checks, so every reply lets a later bind ask again, unless
                // isLastPage is set below.
                isLoading = false;
                if (!response.isSuccessful()) {
                    Utils.ShowLongSnackbarForFeedList(ActivityFullItemVideoShareImage.this, 2);
                } else if (response.body().getMsgcode() == 1) {
                    List<DataDashboardCategoryMix.DashboardList> list = response.body().getDashboardList();
                    posts.addAll(list);
                    adapter.notifyItemRangeInserted(loaderPos, list.size());
                    // A full page of 10 keeps paging open; a page of 7 marks the end, so later
                    // binds request nothing.
                    isLastPage = list.size() < 10;
                    // The page number rises only on success, so a failed page is asked for again
                    // next time.
                    page++;
                } else if (response.body().getMsgcode() == 0) {
                    // msgcode 0 ends paging and shows the server's message; 99 logs the user out,
                    // and 100 restarts at the splash with the server's message.
                    isLastPage = true;
                    Utils.showToastShort(response.body().getMessage(), ActivityFullItemVideoShareImage.this);
                } else if (response.body().getMsgcode() == 99) {
                    Utils.UserPrefLogout(getApplicationContext());
                } else if (response.body().getMsgcode() == 100) {
                    Utils.restartAtSplash(ActivityFullItemVideoShareImage.this, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<DataDashboardCategoryMix> call, Throwable e) {
                /*cancelled in onDestroy: no views touched*/
                if (!call.isCanceled()) {
                    e.printStackTrace();
                    // Same loader removal as in onResponse: after remove, size() equals the
                    // loader's old index.
                    posts.remove(posts.size() - 1);
                    adapter.notifyItemRemoved(posts.size());
                    isLoading = false;
                    Utils.ShowLongSnackbarForFeedList(ActivityFullItemVideoShareImage.this, 2);
                }
            }
        });
    }

    /*row actions: 1 like, 11 likes, 2 comments, 3 WhatsApp, 4 download, 36258 back, 9982 share, 9981 author, 9999 played*/
    @Override
    public void onItemClick(final int position, int clickAction, String message) {
        // A tap during a pending layout reports NO_POSITION, and there is then no row to act on.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        final DataDashboardCategoryMix.DashboardList post = posts.get(position);
        switch (clickAction) {
            case 1:
                // When this check is true, the adapter's optimistic flip is undone and the login
                // screen opens instead of calling the server.
                if (Utils.checkUserLoginOrNot(userId)) {
                    undoLike(position);
                    startActivity(new Intent(this, NewLoginSignUpScreenItemSecurityDetails.class));
                } else {
                    // The server does the toggle; only a failed call or a msgcode other than 1
                    // reverts the flip made on screen.
                    api.PostLikeToggle(userId, accessToken, post.getDataId()).enqueue(new Callback<DataStatus>() {
                        @Override
                        public void onResponse(Call<DataStatus> call, Response<DataStatus> response) {
                            if (!response.isSuccessful() || response.body().getMsgcode() != 1) {
                                undoLike(position);
                                Utils.showToastShortForErrorOccured(ActivityFullItemVideoShareImage.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<DataStatus> call, Throwable e) {
                            undoLike(position);
                            Utils.showToastShortForErrorOccured(ActivityFullItemVideoShareImage.this);
                        }
                    });
                }
                break;
            case 11:
            case 2:
                /*tab 0 likes, 1 comments; the count comes back in intCommentedCount*/
                commentPos = position;
                // Seeded before the start so the comments screen begins from the post's count, and
                // onActivityResult reads the final count back from the same static.
                ActivityCommentSMSVideo.intCommentedCount = post.getCommentCount();
                Intent commentIntent = new Intent(this, ActivityCommentSMSVideo.class);
                commentIntent.putExtra("model", new DataLocalForLikeCommentView(post.getUserId(), post.getDataId()));
                // Action 11 opens the likes tab, action 2 the comments tab.
                commentIntent.putExtra("tab_pos", clickAction == 11 ? 0 : 1);
                startActivityForResult(commentIntent, REQ_COMMENT);
                break;
            case 3:
            case 4:
                if (post.getPostTypeId() == 6) {
                    /*a text post has no file: WhatsApp gets its text, a download has nothing to save*/
                    if (clickAction == 3) {
                        Intent textIntent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.whatsapp");
                        try {
                            startActivity(textIntent.putExtra(Intent.EXTRA_TEXT, shareText(post)));
                        } catch (ActivityNotFoundException e) {
                            Utils.showToastShort("WhatsApp is not installed", this);
                        }
                    } else {
                        Utils.showToastShort("A text post has no file to download", this);
                    }
                } else {
                    final boolean share = clickAction == 3;
                    // Non-text posts need storage access first: TedPermission asks only for what
                    // is missing and calls back with granted or denied. Its rationale and denial
                    // texts come from the synced language strings, and a missing key gives "".
                    TedPermission.with(this)
                            .setPermissionListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    download(post, share);
                                }

                                @Override
                                public void onPermissionDenied(List<String> deniedPermissions) {
                                    Utils.showToastShort("Storage permission denied !", ActivityFullItemVideoShareImage.this);
                                }
                            })
                            .setRationaleTitle(AppConstant.localLanguageList.get(85, ""))
                            .setRationaleMessage(AppConstant.localLanguageList.get(86, ""))
                            .setDeniedTitle(AppConstant.localLanguageList.get(87, ""))
                            .setDeniedMessage(AppConstant.localLanguageList.get(88, ""))
                            .setGotoSettingButtonText(AppConstant.localLanguageList.get(89, ""))
                            .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).check();
                }
                break;
            case 36258:
                onBackPressed();
                break;
            case 9982:
                // Goes through a chooser, while action 3 sends straight to the WhatsApp package.
                Intent sendIntent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareText(post));
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                break;
            case 9981:
                startActivity(new Intent(this, ActivityUserAddedShareStatus.class).putExtra("other_user_id", post.getUserId()));
                break;
            case 9999:
                // countSent ignores the reply, so a lost count changes nothing on screen.
                api.PostViewCount(userId, post.getDataId()).enqueue(countSent);
                break;
        }
    }

    /*the adapter flipped the like before telling; this flips it back*/
    private void undoLike(int position) {
        // e.g. liked (1) with 5 likes, which the adapter turned into unliked with 4: here the
        // liked flag is 0, so 1 is added back to make 5, and the flag becomes 1 - 0 = 1.
        DataDashboardCategoryMix.DashboardList post = posts.get(position);
        post.setLikeCount(post.getLikeCount() + (post.getIsYouLiked() == 1 ? -1 : 1));
        post.setIsYouLiked(1 - post.getIsYouLiked());
        adapter.notifyItemChanged(position);
    }

    /*the post's text as plain text, then its file's link (the app's link for a text post)*/
    private String shareText(DataDashboardCategoryMix.DashboardList post) {
        // An empty url falls back to the app share link; fromHtml strips the title's markup before
        // the text is joined.
        String link = post.getUrl().isEmpty() ? getString(R.string.appsharelink) : post.getUrl();
        return Html.fromHtml(post.getTitle()).toString().trim() + "\n" + link;
    }

    /**
     * Saves the post's file as KannadaSMS/Posts/ID.jpg, .gif or .mp4, fetched off the main thread;
     * then it goes to WhatsApp (share) or the download count is sent.
     */
    private void download(final DataDashboardCategoryMix.DashboardList post, final boolean share) {
        // Named by the post id: type 3 saves as .mp4, type 5 as .gif and every other type as .jpg.
        // A file of the same name is overwritten.
        final File file = new File(new File(Environment.getExternalStorageDirectory(), "KannadaSMS/Posts"),
                post.getDataId() + (post.getPostTypeId() == 3 ? ".mp4" : post.getPostTypeId() == 5 ? ".gif" : ".jpg"));
        Utils.ShowProgressDialog(this, "Downloading...");
        // Reuses the Retrofit client's HTTP client; the cast needs APIClient to have built
        // Retrofit on an OkHttpClient.
        OkHttpClient client = (OkHttpClient) APIClient.getClient().callFactory();
        client.newCall(new Request.Builder().url(post.getUrl()).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                boolean saved = false;
                // try-with-resources closes the response, and with it the body stream, on every
                // path; a failed write leaves saved false.
                try (okhttp3.Response r = response) {
                    if (r.isSuccessful()) {
                        // The mkdirs result is not checked: if the folder can't be made, Okio.sink
                        // throws, and the IOException reaches the catch.
                        file.getParentFile().mkdirs();
                        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                            sink.writeAll(r.body().source());
                        }
                        saved = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final boolean done = saved;
                // OkHttp calls back on a worker thread, so the dialog, toast and snackbar work
                // goes through runOnUiThread.
                runOnUiThread(() -> downloaded(post, file, done, share));
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                runOnUiThread(() -> downloaded(post, file, false, share));
            }
        });
    }

    private void downloaded(DataDashboardCategoryMix.DashboardList post, File file, boolean saved, boolean share) {
        Utils.HideProgressDialog();
        if (!saved) {
            Utils.ShowLongSnackbarForFeedList(this, 2);
        } else if (share) {
            // Sends the saved file's path along with the app link.
            Utils.shareWithWhatsApp(this, getString(R.string.appsharelink), file.getAbsolutePath());
        } else {
            Utils.showToastShort("Saved in KannadaSMS/Posts", this);
            // The download count is sent only for a plain save, never when the file was fetched
            // for WhatsApp.
            api.PostDownloadCount(userId, post.getDataId()).enqueue(countSent);
        }
    }

    /*back from the likes and comments screen: its comment count is the post's now*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_COMMENT) {
            // resultCode is not checked: the static count is copied back and the row rebound
            // whatever the result.
            posts.get(commentPos).setCommentCount(ActivityCommentSMSVideo.intCommentedCount);
            adapter.notifyItemChanged(commentPos);
        }
    }

    @Override
    public void onDestroy() {
        // A cancelled call reaches onFailure with isCanceled true, so the list and views are left
        // alone.
        if (call != null) {
            call.cancel();
        }
        Utils.HideProgressDialog();
        /*the adapter releases its player when taken off the list*/
        recyclerView.setAdapter(null);
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so this screen's views inflate through ViewPump, which the
        // Application sets up.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
