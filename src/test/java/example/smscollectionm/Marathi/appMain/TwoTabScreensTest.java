/*
 * Tests for two tabbed screens that check rows and server state after paging, pulling, sending,
 * deleting and unfollowing. Helpers reach a tab through the fragment tag FragmentPagerAdapter
 * gives it, then act on that page's RecyclerView, SwipeRefreshLayout or row views. Each helper
 * waits for the backend before returning, so counts and texts are read once responses have been
 * applied. The expected counts come from the seeded server.state, for example 10 rows per first
 * page. The static fields of ActivityCommentSMSVideo are set before a screen opens and read after
 * it acts, so they carry over between screens and tests.
 */
package example.smscollectionm.Marathi.appMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.Seed;

import example.smscollectionm.Marathi.BackendTestBase;
import example.smscollectionm.Marathi.R;

import java.lang.reflect.Field;
import java.util.Map;

import model.localModelData.DataLocalForLikeCommentView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.AppConstant;

/** The likes/comments screen and the followers/following screen, started as their callers do. */
public class TwoTabScreensTest extends BackendTestBase {

    private static ActivityCommentSMSVideo openPost(String owner, int dataId, int tab) {
        // The model extra carries the post owner's id and the data id. tab_pos chooses the tab
        // shown first.
        Intent intent = new Intent().putExtra("model", new DataLocalForLikeCommentView(owner, dataId)).putExtra("tab_pos", tab);
        ActivityCommentSMSVideo activity = Robolectric.buildActivity(ActivityCommentSMSVideo.class, intent).setup().get();
        waitForBackend();
        return activity;
    }

    private static ActivityFollowersVidMarathi openUser(String userId, int tab) {
        Intent intent = new Intent().putExtra("other_user_id", userId).putExtra("tab_pos", tab);
        ActivityFollowersVidMarathi activity = Robolectric.buildActivity(ActivityFollowersVidMarathi.class, intent).setup().get();
        waitForBackend();
        return activity;
    }

    private static Fragment page(AppCompatActivity activity, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". Looking up
        // that tag gives the live fragment for a tab.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    private static RecyclerView list(AppCompatActivity activity, int position) {
        return page(activity, position).getView().findViewById(R.id.recyclerView);
    }

    private static void showTab(AppCompatActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(position);
        waitForBackend();
    }

    /* scrolls down to the end, which asks for the next page */
    private static void scrollToEnd(RecyclerView list) {
        // 20000 px is far past any one page of rows, so a single call reaches the end of the list.
        list.scrollBy(0, 20000);
        waitForBackend();
    }

    /* a pull on the list, as SwipeRefreshLayout reports it */
    private static void pull(Fragment page) throws Exception {
        // Reads SwipeRefreshLayout's private listener and calls onRefresh directly. This is the
        // same call a finished pull gesture makes, without simulating any touches. It depends on
        // the field keeping this name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.getView().findViewById(R.id.swiperefresh))).onRefresh();
        waitForBackend();
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first makes the adapter bind a holder for the position, since
        // findViewHolderForAdapterPosition finds only bound rows.
        list.scrollToPosition(position);
        waitForBackend();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /* the language strings the splash screen would have stored */
    private static void loadStrings() {
        // String keys are parsed to ints. This puts the strings in the list without the splash
        // running, for screens that read texts from it.
        for (Map.Entry<String, String> e : server.state.strings.get("en").entrySet())
            AppConstant.localLanguageList.put(Integer.parseInt(e.getKey()), e.getValue());
    }

    private static int commentsOn(int dataId) {
        int n = 0;
        // Counts comments on the server side, so the checks do not rely on what the screen shows.
        for (Seed.Comment c : server.state.comments)
            if (c.dataId == dataId)
                n++;
        return n;
    }

    private static void send(ActivityCommentSMSVideo activity, String comment) {
        ((EditText) page(activity, 1).getView().findViewById(R.id.edtComment)).setText(comment);
        page(activity, 1).getView().findViewById(R.id.imgCommentSend).performClick();
        waitForBackend();
    }

    @Test
    public void likesListAndPageAndStayWhenTheTabsChange() {
        ActivityCommentSMSVideo activity = openPost("2", 16, 0);
        RecyclerView likes = list(activity, 0);
        // The first request gives 10 likes. Reaching the end loads the rest, 14 in all.
        assertEquals(10, likes.getAdapter().getItemCount());
        scrollToEnd(likes);
        assertEquals(14, likes.getAdapter().getItemCount());

        /* the comments tab loads when first shown; coming back does not load the likes again */
        showTab(activity, 1);
        assertEquals(10, list(activity, 1).getAdapter().getItemCount());
        showTab(activity, 0);
        assertEquals(14, likes.getAdapter().getItemCount());
        assertEquals(View.GONE, page(activity, 0).getView().findViewById(R.id.relative_loader).getVisibility());
        // intTabPos is static and follows the tab shown last, here back to 0.
        assertEquals(0, ActivityCommentSMSVideo.intTabPos);
    }

    @Test
    public void commentsListAndPageByPullingAndBackGivesResult() throws Exception {
        ActivityCommentSMSVideo activity = openPost("2", 16, 1);
        RecyclerView comments = list(activity, 1);
        assertEquals(10, comments.getAdapter().getItemCount());
        /* the older page comes with the pull at the top of the list */
        pull(page(activity, 1));
        assertEquals(12, comments.getAdapter().getItemCount());

        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
        // Back finishes with RESULT_OK for the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /* after a pull asked for page 1, the retry on the empty panel loads page 0 and hides the loader */
    @Test
    public void retryAfterAPullReloadsTheFirstPage() throws Exception {
        ActivityCommentSMSVideo activity = openPost("1", 3, 1);
        View tab = page(activity, 1).getView();
        // Post 3 of user 1 has no comments, so the empty panel shows.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.relative_error).getVisibility());
        pull(page(activity, 1));
        tab.findViewById(R.id.relative_error).performClick();
        waitForBackend();
        assertEquals(View.GONE, tab.findViewById(R.id.relative_loader).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.relative_error).getVisibility());
    }

    @Test
    public void aCommentAddedShowsAtTheBottomAndStays() {
        loginAs("1", "tok-priya-1");
        // Set to match the two seeded comments on post 2. Sending one should raise it to 3.
        ActivityCommentSMSVideo.intCommentedCount = 2;
        ActivityCommentSMSVideo activity = openPost("3", 2, 1);

        // A message of only spaces is refused with a toast, and the server still has 2 comments.
        send(activity, "  ");
        assertEquals("Please enter message first !", ShadowToast.getTextOfLatestToast());
        assertEquals(2, commentsOn(2));

        send(activity, "Lovely colours");
        assertEquals(3, list(activity, 1).getAdapter().getItemCount());
        /* position 0 is the bottom row of the reversed list */
        assertEquals("Lovely colours", text(row(list(activity, 1), 0), R.id.txtMessage));
        assertEquals(3, ActivityCommentSMSVideo.intCommentedCount);
        assertEquals(1, ActivityCommentSMSVideo.IntIsYouCommented);
        activity.onBackPressed();

        // Reopening reads from the server, so the added comment has been stored and is not only a
        // local row.
        activity = openPost("3", 2, 1);
        assertEquals(3, list(activity, 1).getAdapter().getItemCount());
        assertEquals("Lovely colours", text(row(list(activity, 1), 0), R.id.txtMessage));
    }

    @Test
    public void deletingOnesOwnCommentAsksFirst() {
        loginAs("1", "tok-priya-1");
        loadStrings();
        ActivityCommentSMSVideo.intCommentedCount = 2;
        ActivityCommentSMSVideo activity = openPost("3", 2, 1);
        RecyclerView comments = list(activity, 1);
        /* newest at the bottom: 0 is user 3's, 1 user 1's own */
        View others = row(comments, 0), own = row(comments, 1);
        assertEquals("Good morning to you too!", text(others, R.id.txtMessage));
        assertEquals(View.GONE, others.findViewById(R.id.imgDelete).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.imgDelete).getVisibility());

        own.findViewById(R.id.imgDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete this comment?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancel keeps both rows. Only the positive button deletes, leaving user 3's comment on
        // the server and a count of 1.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, comments.getAdapter().getItemCount());

        own.findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForBackend();
        assertEquals(1, comments.getAdapter().getItemCount());
        assertEquals(1, commentsOn(2));
        assertEquals("3", server.state.comments.stream().filter(c -> c.dataId == 2).findFirst().get().userId);
        assertEquals(1, ActivityCommentSMSVideo.intCommentedCount);
    }

    @Test
    public void followersListAndPageThenFollowingOnItsTab() throws Exception {
        ActivityFollowersVidMarathi activity = openUser("1", 0);
        RecyclerView followers = list(activity, 0);
        assertEquals(10, followers.getAdapter().getItemCount());
        scrollToEnd(followers);
        // Paging adds the remaining 3 followers, so 10 becomes 13.
        assertEquals(13, followers.getAdapter().getItemCount());
        /* a pull that finds no one left shows no old rows */
        server.state.follows.removeIf(f -> f.followId.equals("1"));
        pull(page(activity, 0));
        assertEquals(0, followers.getChildCount());
        server.reset();

        showTab(activity, 1);
        RecyclerView following = list(activity, 1);
        assertEquals(3, following.getAdapter().getItemCount());
        View first = row(following, 0);
        assertEquals("Pooja Shinde", text(first, R.id.txtUserName));
        first.performClick();
        // A row click opens that user's screen, passing the row's user id, "6", as other_user_id.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityUserAddedShareStatus.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("other_user_id"));
    }

    @Test
    public void unfollowDropsTheRowOnlyOnTheOwnList() {
        /* another user's list: the label changes no one's follows and the row stays */
        loginAs("1", "tok-priya-1");
        int follows = server.state.follows.size();
        ActivityFollowersVidMarathi activity = openUser("3", 1);
        // On user 3's list the unfollow label changes no follows, and both rows stay.
        row(list(activity, 1), 0).findViewById(R.id.txtUnFollow).performClick();
        waitForBackend();
        assertEquals(follows, server.state.follows.size());
        assertEquals(2, list(activity, 1).getAdapter().getItemCount());

        /* a stale token: the server says no and the row stays */
        loginAs("1", "stale");
        activity = openUser("1", 1);
        row(list(activity, 1), 1).findViewById(R.id.txtUnFollow).performClick();
        waitForBackend();
        assertEquals("Please log in again to continue.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list(activity, 1).getAdapter().getItemCount());

        loginAs("1", "tok-priya-1");
        activity = openUser("1", 1);
        RecyclerView following = list(activity, 1);
        View sneha = row(following, 1);
        assertEquals("Sneha Joshi", text(sneha, R.id.txtUserName));
        // A successful unfollow removes the row, so the rows below it move up. The server then has
        // no follow with followId "3".
        sneha.findViewById(R.id.txtUnFollow).performClick();
        waitForBackend();
        assertEquals(2, following.getAdapter().getItemCount());
        assertEquals("Pooja Shinde", text(row(following, 0), R.id.txtUserName));
        assertEquals("Rahul Patil", text(row(following, 1), R.id.txtUserName));
        assertFalse(server.state.follows.stream().anyMatch(f -> f.followId.equals("3")));
    }
}
