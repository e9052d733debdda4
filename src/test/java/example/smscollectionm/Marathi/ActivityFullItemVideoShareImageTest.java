/*
 * Runs ActivityFullItemVideoShareImage under Robolectric against the backend replacement from
 * BackendTestBase, using the same feed page the app fetches through APIClient and DataZoneAPI.
 * Each test opens the viewer at a position with the extras a feed sends. It then scrolls to rows,
 * taps their controls and waits for the main looper and the backend to settle. Results are checked
 * on the rows' views, in the started intents, and in the server state, which is read again through
 * the feed call or directly from server.state.posts.
 */
package example.smscollectionm.Marathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Seed;

import example.smscollectionm.Marathi.allother.ActivitySavedVideoSMSImage;
import example.smscollectionm.Marathi.appMain.ActivityCommentSMSVideo;
import example.smscollectionm.Marathi.appMain.ActivityFullItemVideoShareImage;
import example.smscollectionm.Marathi.appMain.ActivityUserAddedShareStatus;
import example.smscollectionm.Marathi.appMain.NewLoginSignUpScreenItemSecurityDetails;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import model.appDashboard.DataDashboardCategoryMix.DashboardList;
import model.localModelData.DataLocalForLikeCommentView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import util.APIClient;
import util.DataZoneAPI;

/** The post viewer against the backend replacement, opened with the extras a feed sends. */
public class ActivityFullItemVideoShareImageTest extends BackendTestBase {

    /**
     * Reads the stored user, with "x" as the default for a missing id or token, and asks for cat
     * 0, post type 0 and owner "", meaning every category, type and owner. execute() runs the call
     * synchronously on the test thread.
     */
    private static ArrayList<DashboardList> feedPage(int page) throws Exception {
        android.content.SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("k", 0);
        return new ArrayList<>(APIClient.getClient().create(DataZoneAPI.class).GetDashboardFeedList(
                p.getString("extra_user_id", "x"), p.getString("extra_access_token", "x"), "en", 0, 0, "", page)
                .execute().body().getDashboardList());
    }

    private static ActivityFullItemVideoShareImage open(int position) throws Exception {
        // The list and filters match feedPage(0), so pager row i is feedPage(0).get(i). page 1
        // with is_last_page false matches a feed that has loaded page 0 and may ask for more.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFullItemVideoShareImage.class)
                .putExtra("feed_list", feedPage(0)).putExtra("position", position).putExtra("cat_id", 0)
                .putExtra("post_type_id", 0).putExtra("other_user_id", "").putExtra("page", 1).putExtra("is_last_page", false);
        ActivityFullItemVideoShareImage activity = Robolectric.buildActivity(ActivityFullItemVideoShareImage.class, intent).setup().get();
        settle();
        return activity;
    }

    private static void settle() {
        // Idling first lets the activity send its calls. waitForBackend lets the server answer,
        // and idling again runs what the answers posted to the main thread, so assertions read the
        // views after the data has been applied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitForBackend();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static RecyclerView pager(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** Scrolls the pager to the row and gives its view. */
    private static View row(Activity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // scroll has to settle before the row is read.
        pager(activity).scrollToPosition(position);
        settle();
        return pager(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static Seed.Post serverPost(int dataId) {
        for (Seed.Post p : server.state.posts)
            if (p.dataId == dataId)
                return p;
        // Fails with the missing dataId as the message instead of returning null.
        throw new AssertionError(dataId);
    }

    private static Intent nextStarted() {
        // Each call removes and returns the oldest start not yet read, so intents come back in the
        // order the taps caused them.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void opensAtTappedPostAndLoadsNextPageUntilTheLast() throws Exception {
        ActivityFullItemVideoShareImage activity = open(3);
        RecyclerView pager = pager(activity);
        // Ten rows is one full page, the backend's page size.
        assertEquals(10, pager.getAdapter().getItemCount());
        assertNotNull(pager.findViewHolderForAdapterPosition(3));
        assertEquals(feedPage(0).get(3).getUserName(), ((TextView) pager.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.txtUserFullName)).getText().toString());

        /*the second-to-last row asks for page 1: its six posts follow, no loader row stays*/
        row(activity, 8);
        // Ten posts from page 0 plus six from page 1: the seeded feed holds 16 posts.
        assertEquals(16, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getAdapter().getItemViewType(15));

        /*that page was the last: more posts on the server are not asked for*/
        for (int i = 0; i < 10; i++) {
            Seed.Post p = new Seed.Post();
            p.dataId = 100 + i;
            p.userId = "1";
            p.catId = 1;
            p.postTypeId = 6;
            p.title = "more";
            p.image = "";
            p.url = "";
            server.state.posts.add(p);
        }
        // The ten posts added above raise the feed to 26, so any further page request would add
        // rows. A count still at 16 after reaching rows 14 and 15 shows that no request was sent.
        row(activity, 14);
        row(activity, 15);
        assertEquals(16, pager.getAdapter().getItemCount());
    }

    @Test
    public void beforeAnyPlayEachPostTypeShowsItsCountsAndButtonsOnScreen() throws Exception {
        ActivityFullItemVideoShareImage activity = open(0);
        /*the first page starts with a text, a gif, an image and a video post*/
        for (int i = 0; i < 4; i++) {
            ViewGroup row = (ViewGroup) row(activity, i);
            for (int id : new int[]{R.id.txtViewd, R.id.linearLike, R.id.linearDownload}) {
                // The control's drawing rect is mapped into the row's coordinates. A positive
                // height means the control was laid out, and a bottom within the pager's height
                // means it is not pushed below the visible area.
                Rect bounds = new Rect();
                row.findViewById(id).getDrawingRect(bounds);
                row.offsetDescendantRectToMyCoords(row.findViewById(id), bounds);
                assertTrue(bounds.height() > 0 && bounds.bottom <= pager(activity).getHeight());
            }
        }
    }

    @Test
    public void likeReachesServerAndSurvivesReload() throws Exception {
        // With a stored user, the like goes to the server instead of opening login.
        loginAs("1", "tok-priya-1");
        DashboardList before = feedPage(0).get(1);
        // The post starts unliked, so one tap must turn the like on.
        assertEquals(0, before.getIsYouLiked());
        ActivityFullItemVideoShareImage activity = open(1);
        row(activity, 1).findViewById(R.id.imgLike).performClick();
        settle();
        DashboardList after = feedPage(0).get(1);
        assertEquals(1, after.getIsYouLiked());
        // Reading the feed again shows that the server stored both the flag and the count.
        assertEquals(before.getLikeCount() + 1, after.getLikeCount());
    }

    @Test
    public void loggedOutLikeOpensLoginAndUndoesTheCount() throws Exception {
        // No user is stored, so the like tap must not reach the server.
        ActivityFullItemVideoShareImage activity = open(0);
        int likes = feedPage(0).get(0).getLikeCount();
        row(activity, 0).findViewById(R.id.imgLike).performClick();
        settle();
        assertEquals(NewLoginSignUpScreenItemSecurityDetails.class.getName(), nextStarted().getComponent().getClassName());
        // The row's text goes back to the count from before the tap, and the server count is
        // unchanged.
        assertEquals(String.valueOf(likes), ((TextView) row(activity, 0).findViewById(R.id.txtLike)).getText().toString());
        assertEquals(likes, feedPage(0).get(0).getLikeCount());
    }

    @Test
    public void downloadsLandInPostsAndShowInSavedMedia() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Saved files are named by dataId and extension in this folder: row 2 is image post 14,
        // and row 1 is gif post 15.
        File dir = new File(Environment.getExternalStorageDirectory(), "KannadaSMS/Posts");
        ActivityFullItemVideoShareImage activity = open(0);

        /*no storage permission: nothing saved*/
        row(activity, 2).findViewById(R.id.linearDownload).performClick();
        settle();
        assertFalse(new File(dir, "14.jpg").exists());

        // With both storage permissions granted, the same tap saves the file and raises the
        // server's download count by one.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int downloads = serverPost(14).downloads;
        row(activity, 2).findViewById(R.id.linearDownload).performClick();
        settle();
        assertTrue(new File(dir, "14.jpg").length() > 0);
        assertEquals(downloads + 1, serverPost(14).downloads);

        /*WhatsApp: the gif is downloaded, then handed over*/
        row(activity, 1).findViewById(R.id.linearWhatsApp).performClick();
        settle();
        assertTrue(new File(dir, "15.gif").length() > 0);
        Intent whatsApp = nextStarted();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("image/gif", whatsApp.getType());

        Activity saved = Robolectric.buildActivity(ActivitySavedVideoSMSImage.class).setup().get();
        // The saved-media screen lists both files saved here, the image and the gif.
        assertEquals(2, ((RecyclerView) saved.findViewById(R.id.mediarecycelrview)).getAdapter().getItemCount());
    }

    @Test
    public void fifthPlayPassesThroughFullAdAndStillPlays() throws Exception {
        ActivityFullItemVideoShareImage activity = open(0);
        ArrayList<DashboardList> page = feedPage(0);
        View row = null;
        // Rows 0 to 4 are played in turn by tapping the overlay over the video area; the fifth
        // play is the one that goes through the full-screen ad.
        for (int i = 0; i < 5; i++) {
            row = row(activity, i);
            row.findViewById(R.id.viewVideoTopOverLay).performClick();
            settle();
        }
        View player = row.findViewById(R.id.youtube_player_view);
        // The player's private listener field is read by reflection; its class's simple name shows
        // that the ad listener was attached.
        Field listener = player.getClass().getDeclaredField("listener");
        listener.setAccessible(true);
        assertEquals("AdPlayerEventListener", listener.get(player).getClass().getSimpleName());
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.videoloadProgress).getVisibility());
        /*each play's view count reached the server*/
        for (int i = 0; i < 5; i++)
            assertEquals(page.get(i).getVisitCount() + 1, serverPost(page.get(i).getDataId()).visits);
    }

    @Test
    public void likesAndCommentsOpenTheirTabsAndTheCommentCountComesBack() throws Exception {
        ActivityFullItemVideoShareImage activity = open(0);
        DashboardList post = feedPage(0).get(0);
        // Tapping the like count opens the comment screen on tab 0, and the comment area opens it
        // on tab 1.
        row(activity, 0).findViewById(R.id.txtLike).performClick();
        Intent likes = nextStarted();
        assertEquals(ActivityCommentSMSVideo.class.getName(), likes.getComponent().getClassName());
        assertEquals(0, likes.getIntExtra("tab_pos", -1));

        row(activity, 0).findViewById(R.id.linearComment).performClick();
        Intent comments = nextStarted();
        assertEquals(1, comments.getIntExtra("tab_pos", -1));
        DataLocalForLikeCommentView model = (DataLocalForLikeCommentView) comments.getSerializableExtra("model");
        assertEquals(post.getDataId(), model.getDataId());
        assertEquals(post.getUserId(), model.getUserId());
        // The viewer set the static count from the post before starting the comment screen.
        assertEquals(post.getCommentCount(), ActivityCommentSMSVideo.intCommentedCount);

        // Two added comments are simulated by raising the static count, and then the result is
        // delivered to onActivityResult; the row must show the new count.
        ActivityCommentSMSVideo.intCommentedCount = post.getCommentCount() + 2;
        shadowOf(activity).receiveResult(comments, Activity.RESULT_OK, null);
        settle();
        assertEquals(String.valueOf(post.getCommentCount() + 2), ((TextView) row(activity, 0).findViewById(R.id.txtComment)).getText().toString());
    }

    @Test
    public void shareAuthorAndBackIntents() throws Exception {
        ActivityFullItemVideoShareImage activity = open(0);
        DashboardList text = feedPage(0).get(0), image = feedPage(0).get(2);

        // The more button sends plain text, the title and the url on separate lines, through a
        // chooser.
        row(activity, 2).findViewById(R.id.imgMore).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(image.getTitle() + "\n" + image.getUrl(), send.getStringExtra(Intent.EXTRA_TEXT));

        /*a text post has no file: WhatsApp gets its text and the app's link*/
        row(activity, 0).findViewById(R.id.linearWhatsApp).performClick();
        Intent whatsApp = nextStarted();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(text.getTitle() + "\n" + activity.getString(R.string.appsharelink), whatsApp.getStringExtra(Intent.EXTRA_TEXT));

        // The avatar opens the author's posts screen with the author's user id as other_user_id.
        row(activity, 0).findViewById(R.id.imgUser).performClick();
        Intent author = nextStarted();
        assertEquals(ActivityUserAddedShareStatus.class.getName(), author.getComponent().getClassName());
        assertEquals(text.getUserId(), author.getStringExtra("other_user_id"));

        // Back finishes the viewer.
        row(activity, 0).findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
