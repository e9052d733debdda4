/*
 * Loads a user's profile from the server and shows it, along with a child feed of that user's
 * posts, and lets the viewer follow, open follower lists, or manage their own account. onCreate
 * reads the target id from the arguments and onViewCreated binds the views. onResume then reads
 * the login from the "k" preferences, and showPage decides whether to show the login button or
 * call loadProfile and fetchProfile. A successful reply goes to showProfile, and other reply codes
 * show an error panel, log out or restart. toggleFollow posts a follow toggle and updates the
 * local follower state. onDestroy cancels both stored calls.
 */
package fragment.appMain;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import example.smscollectionm.Marathi.R;
import example.smscollectionm.Marathi.allother.ActivitySavedVideoSMSImage;
import example.smscollectionm.Marathi.allother.LicenseAcvityForSMSVideo;
import example.smscollectionm.Marathi.appMain.ActivityFollowersVidMarathi;
import example.smscollectionm.Marathi.appMain.NewLoginSignUpScreenItemSecurityDetails;

import model.allOther.DataStatus;
import model.allOther.DataUserProfile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.APIClient;
import util.AppConstant;
import util.DataZoneAPI;
import util.Utils;

/**
 * A user's profile: image, names, counts of posts, followers and following, and the user's posts
 * below. Without the argument "other_user_id" (or with the logged-in user's own id) it is the own
 * page with saved media, licences and logout, or only a login button when logged out; for another
 * user it has a follow/unfollow button. It loads each time it is shown, the posts only when the
 * login changed.
 */
public class FragmentUserProfile extends Fragment implements View.OnClickListener {
    private SharedPreferences prefs;
    /**
     * otherUserId stays "" when there are no arguments or no "other_user_id" key, and "" makes
     * showPage treat the page as the viewer's own.
     */
    private String userId = "", accessToken = "", otherUserId = "";
    /* the login the page was last set up for; null before the first time */
    private String shownUserId = null;
    /**
     * The profile id comes from the server reply and is "" until showProfile first runs. It is
     * sent by the follow toggle and the follower lists, and it tags the child feed.
     */
    private String profileUserId = "";
    private boolean ownPage = true;
    /**
     * isYouFollowing is expected to be 0 or 1, because toggleFollow flips it with 1 -
     * isYouFollowing.
     */
    private int followerCount = 0, isYouFollowing = 0;
    private View profileView, ownView, loaderView, errorView;
    private ImageView userImage;
    private TextView nameText, uniqueNameText, postCountText, followerCountText, followingCountText, followText, loginText;
    /**
     * Each request overwrites its field, so onDestroy cancels only the latest profile call and the
     * latest follow call.
     */
    private Call<DataUserProfile> call;
    private Call<DataStatus> followCall;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getActivity().getSharedPreferences("k", Context.MODE_PRIVATE);
        if (getArguments() != null) {
            otherUserId = getArguments().getString("other_user_id", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_profile_status_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        profileView = view.findViewById(R.id.linearProfile);
        ownView = view.findViewById(R.id.linearOwn);
        userImage = view.findViewById(R.id.imgUser);
        nameText = view.findViewById(R.id.txtUserName);
        uniqueNameText = view.findViewById(R.id.txtUniqueName);
        postCountText = view.findViewById(R.id.txtPostCount);
        followerCountText = view.findViewById(R.id.txtFollowerCount);
        followingCountText = view.findViewById(R.id.txtFollowingCount);
        followText = view.findViewById(R.id.txtFollow);
        loginText = view.findViewById(R.id.txtLogin);
        loaderView = view.findViewById(R.id.relative_loader);
        errorView = view.findViewById(R.id.relative_error);
        ((TextView) view.findViewById(R.id.txtSavedMedia)).setText(AppConstant.localLanguageList.get(18, "Saved media"));

        // The error panel is registered too, so tapping it runs loadProfile again as a retry.
        int[] ids = {R.id.txtFollowerCount, R.id.txtFollowingCount, R.id.txtFollow, R.id.txtSavedMedia, R.id.txtLicences, R.id.txtLogout, R.id.txtLogin, R.id.relative_error};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // isVisible() is false until the fragment is added with a view, so showPage never runs
        // before the view fields are bound.
        if (isVisible() && visible) {
            showPage();
        }
    }

    /**
     * The login is read again on every resume, as MainHash does, so a login or logout made on
     * another screen sets the page up again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // With no stored login both values become "x". Utils.checkUserLoginOrNot returning true is
        // treated everywhere in this class as logged out.
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        // Outside a pager the hint stays true, so the page is checked on every resume.
        if (getUserVisibleHint()) {
            showPage();
        }
    }

    /* sets the page up once per login: the login button, or the profile loaded from the server;
       for the same login a shown profile only reads its details and counts again */
    private void showPage() {
        // For the same login, only a profile that is already showing is refreshed. If the error
        // panel or login button is up, nothing reloads here, and the error panel's tap is what
        // retries.
        if (userId.equals(shownUserId)) {
            if (profileView.getVisibility() == View.VISIBLE) {
                fetchProfile();
            }
            return;
        }
        shownUserId = userId;
        // For example, otherUserId "" or otherUserId equal to userId gives the own page, and
        // fetchProfile then sends "" as the other id.
        ownPage = otherUserId.equals("") || otherUserId.equals(userId);
        // Only the own page requires a login. Another user's page still loads when logged out,
        // sending the "x" credentials.
        if (ownPage && Utils.checkUserLoginOrNot(userId)) {
            profileView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            loginText.setVisibility(View.VISIBLE);
        } else {
            loginText.setVisibility(View.GONE);
            ownView.setVisibility(ownPage ? View.VISIBLE : View.GONE);
            followText.setVisibility(ownPage ? View.GONE : View.VISIBLE);
            loadProfile();
        }
    }

    private void loadProfile() {
        // Without a network, error panel type 1 is shown and the loader and profile visibility are
        // left as they were.
        if (Utils.isNetworkAvailable(getActivity())) {
            errorView.setVisibility(View.GONE);
            profileView.setVisibility(View.GONE);
            loaderView.setVisibility(View.VISIBLE);
            fetchProfile();
        } else {
            Utils.showErrorPanel(errorView, 1);
        }
    }

    private void fetchProfile() {
        call = APIClient.getClient().create(DataZoneAPI.class).GetUserProfileDetails(userId, accessToken, ownPage ? "" : otherUserId);
        call.enqueue(new Callback<DataUserProfile>() {
            @Override
            public void onResponse(Call<DataUserProfile> call, Response<DataUserProfile> response) {
                try {
                    // The loader is hidden before the reply is checked. Codes 99 and 100 then
                    // leave the profile hidden with no panel.
                    loaderView.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        // A null body or a null image URL in showProfile throws inside this try,
                        // and the catch shows error panel 2.
                        if (response.body().getMsgcode() == 1) {
                            showProfile(response.body());
                        } else if (response.body().getMsgcode() == 0) {
                            Utils.showErrorPanel(errorView, 3);
                            ((TextView) errorView.findViewById(R.id.txtDesc)).setText(response.body().getMessage());
                        } else if (response.body().getMsgcode() == 99) {
                            // Code 99 clears the stored login. The page is rebuilt on a later
                            // showPage, when the login read in onResume no longer matches
                            // shownUserId.
                            Utils.UserPrefLogout(getActivity().getApplicationContext());
                        } else if (response.body().getMsgcode() == 100) {
                            Utils.restartAtSplash(getActivity(), response.body().getMessage());
                        }
                    } else {
                        Utils.showErrorPanel(errorView, 2);
                    }
                } catch (Exception e) {
                    Utils.showErrorPanel(errorView, 2);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DataUserProfile> call, Throwable e) {
                // A call cancelled in onDestroy skips all view updates here.
                if (!call.isCanceled()) {
                    e.printStackTrace();
                    Utils.showErrorPanel(errorView, 2);
                    if (loaderView != null)
                        loaderView.setVisibility(View.GONE);
                }
            }
        });
    }

    /* the details, and the user's posts in the child feed (made again only for another user) */
    private void showProfile(DataUserProfile profile) {
        profileUserId = profile.getUserId();
        followerCount = profile.getFollowerCount();
        isYouFollowing = profile.getIsYouFollowing();
        // One random avatar is picked for each load and used for the placeholder, the error and
        // the fallback images.
        int defaultAvatar = Utils.getRandomUserProfile();
        Glide.with(this).load(profile.getUserProfileImg().trim()).placeholder(defaultAvatar).error(defaultAvatar).fallback(defaultAvatar).into(userImage);
        nameText.setText(profile.getUserName());
        uniqueNameText.setText(profile.getUnique_user_name());
        // Each count is formatted by Utils.format and put above its English label on a second
        // line.
        postCountText.setText(Utils.format(profile.getPostCount()) + "\nPosts");
        followingCountText.setText(Utils.format(profile.getFollowingCount()) + "\nFollowing");
        showFollow();
        profileView.setVisibility(View.VISIBLE);

        // The feed is tagged with the profile id, so refreshing the same profile keeps the
        // existing feed. A different id, such as after a login change on the own page, replaces
        // it.
        if (getChildFragmentManager().findFragmentByTag(profileUserId) == null) {
            FragmentFeed posts = new FragmentFeed();
            Bundle bundle = new Bundle();
            bundle.putInt("is_dashboard", 0);
            bundle.putInt("frag_pos", 0);
            bundle.putInt("cat_id", 0);
            bundle.putInt("post_type_id", 0);
            bundle.putString("other_user_id", profileUserId);
            posts.setArguments(bundle);
            // commitNow attaches the feed synchronously, so it is already added when
            // setUserVisibleHint(true) is called on the next line.
            getChildFragmentManager().beginTransaction().replace(R.id.frameUserPosts, posts, profileUserId).commitNow();
            posts.setUserVisibleHint(true);
        }
    }

    private void showFollow() {
        followerCountText.setText(Utils.format(followerCount) + "\nFollowers");
        followText.setText(isYouFollowing == 1 ? "Unfollow" : "Follow");
    }

    /* the server toggles; the count and the button follow its answer */
    private void toggleFollow() {
        // With no network only a toast is shown, and the follow state is left unchanged.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showToastShortForNoInternet(getActivity());
            return;
        }
        followCall = APIClient.getClient().create(DataZoneAPI.class).PostFollowToggle(userId, accessToken, profileUserId);
        followCall.enqueue(new Callback<DataStatus>() {
            @Override
            public void onResponse(Call<DataStatus> call, Response<DataStatus> response) {
                if (response.isSuccessful() && response.body().getMsgcode() == 1) {
                    // For example, with isYouFollowing 0 and 41 followers, success gives 1 and 42
                    // followers, and the button reads "Unfollow". This assumes the server toggled
                    // from the same state the page shows.
                    isYouFollowing = 1 - isYouFollowing;
                    followerCount += isYouFollowing == 1 ? 1 : -1;
                    showFollow();
                } else if (response.isSuccessful()) {
                    Utils.showToastShort(response.body().getMessage(), getActivity());
                } else {
                    Utils.showToastShortForErrorOccured(getActivity());
                }
            }

            @Override
            public void onFailure(Call<DataStatus> call, Throwable t) {
                if (!call.isCanceled()) {
                    Utils.showToastShortForErrorOccured(getActivity());
                }
            }
        });
    }

    /**
     * Tab 0 opens the followers list and tab 1 the following list, for profileUserId.
     */
    private void openFollowers(int tabPos) {
        Intent intent = new Intent(getActivity(), ActivityFollowersVidMarathi.class);
        intent.putExtra("other_user_id", profileUserId);
        intent.putExtra("tab_pos", tabPos);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtFollowerCount:
                openFollowers(0);
                break;
            case R.id.txtFollowingCount:
                openFollowers(1);
                break;
            case R.id.txtFollow:
                // A logged-out viewer is sent to the login screen instead of toggling.
                if (Utils.checkUserLoginOrNot(userId)) {
                    startActivity(new Intent(getActivity(), NewLoginSignUpScreenItemSecurityDetails.class));
                } else {
                    toggleFollow();
                }
                break;
            case R.id.txtLogin:
                startActivity(new Intent(getActivity(), NewLoginSignUpScreenItemSecurityDetails.class));
                break;
            case R.id.txtSavedMedia:
                startActivity(new Intent(getActivity(), ActivitySavedVideoSMSImage.class));
                break;
            case R.id.txtLicences:
                startActivity(new Intent(getActivity(), LicenseAcvityForSMSVideo.class));
                break;
            case R.id.txtLogout:
                // The stored login is cleared before the app restarts, so the restarted app starts
                // logged out.
                Utils.UserPrefLogout(getActivity().getApplicationContext());
                Utils.restartApp(getActivity());
                break;
            case R.id.relative_error:
                // A retry goes through loadProfile, so the network check and the loader run again.
                loadProfile();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling makes the pending callbacks see isCanceled(), so they skip their view and
        // toast updates.
        if (call != null)
            call.cancel();
        if (followCall != null)
            followCall.cancel();
        super.onDestroy();
    }
}
