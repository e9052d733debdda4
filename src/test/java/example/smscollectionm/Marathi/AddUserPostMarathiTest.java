/*
 * Drives the add-post flow end to end against the in-process backend. Each test logs in a seed
 * user, brings the app to the main screen, taps an add-post sheet choice, opens the add-post
 * screen from the Intent the main screen started, and then reads the category feed to check that
 * the new post comes first. The helpers chain in that order: choose or pick, then lastStarted,
 * then open, tapChip and post, then firstInFeed. They share the static server from
 * BackendTestBase, which is reset before each test. Each started Intent must be read right after
 * the action that started it.
 */
package example.smscollectionm.Marathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import example.smscollectionm.Marathi.appMain.AddUserPostMarathi;
import example.smscollectionm.Marathi.appMain.MainHashDataDetailsPage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import model.appDashboard.DataDashboardCategoryMix.DashboardList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.APIClient;
import util.DataZoneAPI;

/**
 * Adding a post: from the main screen's add-post sheet and its pickers to the upload and
 * the category feed, and the screen's rules (the sheet's logged-out choices: MainHashDataDetailsPageTest).
 */
public class AddUserPostMarathiTest extends BackendTestBase {

    @Test
    public void textPostFromTheSheetUploadsAndLeadsItsCategoryFeed() throws Exception {
        // The login is stored before the app starts, so the launch runs as this seed user.
        loginAs("1", "tok-priya-1");
        MainHashDataDetailsPage main = startAppToMain();
        choose(main, R.id.lienarAddText);
        Intent intent = lastStarted();
        assertEquals(6, intent.getIntExtra("post_type_id", 0));

        AddUserPostMarathi add = open(intent);
        RecyclerView chips = add.findViewById(R.id.recyclerCategory);
        // There is one chip per seed category, which shows that open waited for the category load
        // to finish.
        assertEquals(server.state.categories.size(), chips.getAdapter().getItemCount());
        // A text post has no media preview, while postedFirst asserts that the preview is visible
        // for media posts.
        assertEquals(View.GONE, add.findViewById(R.id.imgPostMedia).getVisibility());
        /*one chip selected at a time, drawn dark while the others stay light*/
        tapChip(add, 0);
        // Tapping chip 1 after chip 0 checks that the selection moves rather than adding a second
        // chip.
        tapChip(add, 1);
        assertEquals(ContextCompat.getColor(add, R.color.colorPrimaryDark), chipColor(chips, 1));
        assertEquals(ContextCompat.getColor(add, R.color.ghostWhite), chipColor(chips, 0));

        // With live set to true, post asserts that the screen closed with the success toast.
        post(add, "Have a lovely evening", true);
        // The feed read is the one for chip 1's category, so the chip selected last decides the
        // category the post is sent with.
        DashboardList first = firstInFeed(server.state.categories.get(1).catId);
        assertEquals(6, first.getPostTypeId());
        assertEquals("Have a lovely evening", first.getTitle());
        assertEquals("1", first.getUserId());
    }

    @Test
    public void imagePostGoesThroughPickCropAndCompress() throws Exception {
        loginAs("1", "tok-priya-1");
        MainHashDataDetailsPage main = startAppToMain();
        File picked = new File(main.getCacheDir(), "photo.png");
        // A real 1600x1200 PNG is written, so the crop step has decodable pixels to work on.
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "png", picked);
        assertEquals("image/*", pick(main, R.id.linearAddGallery, Uri.fromFile(picked)).intent.getType());
        // After the gallery result, the main screen starts the crop screen for result; the test
        // builds that screen from its Intent and hands its result back, as the system would.
        IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        Activity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get();
        // The crop screen sets RESULT_OK during create, so its result Intent already carries the
        // cropped image.
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());

        Intent intent = lastStarted();
        assertEquals(4, intent.getIntExtra("post_type_id", 0));
        // custom_image must name a file that exists on disk, which is the file the add screen
        // uploads.
        assertTrue(new File(intent.getStringExtra("custom_image")).exists());
        DashboardList first = postedFirst(intent, 2, "");
        assertEquals(4, first.getPostTypeId());
        // The stored URL ends in .jpg even though the pick was a PNG.
        assertTrue(first.getUrl().endsWith(".jpg"));
    }

    @Test
    public void videoPostGoesFromThePickerToTheFeed() throws Exception {
        loginAs("1", "tok-priya-1");
        MainHashDataDetailsPage main = startAppToMain();
        File picked = new File(main.getCacheDir(), "clip.mp4");
        // Only a short file is written, because the test checks only that the path is passed on
        // unchanged as custom_file and the suffix of the stored URL.
        Files.write(picked.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        assertEquals("video/*", pick(main, R.id.linearAddVideo, Uri.fromFile(picked)).intent.getType());

        Intent intent = lastStarted();
        assertEquals(3, intent.getIntExtra("post_type_id", 0));
        assertEquals(picked.getPath(), intent.getStringExtra("custom_file"));
        // Chip 3 with a caption, so a video post carries text as well.
        DashboardList first = postedFirst(intent, 3, "Evening by the sea");
        assertEquals(3, first.getPostTypeId());
        assertTrue(first.getUrl().endsWith(".mp4"));
    }

    @Test
    public void gifPostFromTheFileChooserContentUri() throws Exception {
        loginAs("1", "tok-priya-1");
        MainHashDataDetailsPage main = startAppToMain();
        File gif = new File(main.getFilesDir(), "party.gif");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "gif", gif);
        // A content Uri from the app's FileProvider is used, unlike the file Uris of the other
        // picks, so the GIF path must resolve content Uris.
        Uri content = FileProvider.getUriForFile(main, "example.smscollectionm.Marathi.provider", gif);
        IntentForResult chooser = pick(main, R.id.linearAddGif, content);
        // The GIF choice starts a chooser for result with request code 414, and the Intent wrapped
        // in EXTRA_INTENT asks for image/gif.
        assertEquals(414, chooser.requestCode);
        assertEquals("image/gif", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        Intent intent = lastStarted();
        assertEquals(5, intent.getIntExtra("post_type_id", 0));
        // Chip 0 with empty text, so a media post with no caption still goes live.
        DashboardList first = postedFirst(intent, 0, "");
        assertEquals(5, first.getPostTypeId());
        assertTrue(first.getUrl().endsWith(".gif"));
    }

    @Test
    public void postRulesAndErrors() throws Exception {
        loginAs("1", "tok-priya-1");
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online NetworkInfo is kept, so each offline step can be undone by setting it back.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The post count is saved so that the rejected post at the end can be shown to add nothing
        // on the server.
        int posts = server.state.posts.size();
        /*offline: the categories show the error panel, a tap on it loads them once online*/
        shadowOf(cm).setActiveNetworkInfo(null);
        // The screen is opened directly with type 6, without the main screen, while offline, so
        // its category load fails.
        AddUserPostMarathi add = open(new Intent(app, AddUserPostMarathi.class).putExtra("post_type_id", 6));
        assertEquals(View.VISIBLE, add.findViewById(R.id.relative_error).getVisibility());
        ((EditText) add.findViewById(R.id.edtPostText)).setText("Hello");
        // There is text but no chip, so the category check rejects the post.
        add.findViewById(R.id.txtPost).performClick();
        assertEquals("Please choose a category !", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        add.findViewById(R.id.relative_error).performClick();
        // The retry tap starts a backend call, and this wait lets it end before the panel is
        // checked.
        waitForBackend();
        assertEquals(View.GONE, add.findViewById(R.id.relative_error).getVisibility());
        tapChip(add, 0);
        // Going offline after a chip is chosen shows that connectivity is checked again when Post
        // is tapped, not only when categories load.
        shadowOf(cm).setActiveNetworkInfo(null);
        add.findViewById(R.id.txtPost).performClick();
        assertEquals("No Internet Connection !", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        /*a text post needs its text*/
        ((EditText) add.findViewById(R.id.edtPostText)).setText("  ");
        add.findViewById(R.id.txtPost).performClick();
        assertEquals("Please write something first !", ShadowToast.getTextOfLatestToast());
        /*msgcode 0: the server's message, and the screen stays*/
        server.state.users.get(0).token = "tok-ended";
        post(add, "Hello", false);
        assertEquals("Please log in again to continue.", ShadowToast.getTextOfLatestToast());
        // The server holds the same number of posts as at the start.
        assertEquals(posts, server.state.posts.size());
    }

    /**
     * Opens the add-post sheet from the main screen's button, then taps the choice in the newest
     * dialog; this needs a main screen from startAppToMain.
     */
    private static void choose(MainHashDataDetailsPage main, int choiceId) {
        main.findViewById(R.id.linearUserAddPost).performClick();
        ShadowDialog.getLatestDialog().findViewById(choiceId).performClick();
    }

    /* the activity started last (Robolectric gives the newest first) */
    private static Intent lastStarted() {
        // Each call takes one started Intent off the application's list.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /* a sheet choice with the permissions granted; the picker answers with the file */
    private static IntentForResult pick(MainHashDataDetailsPage main, int choiceId, Uri picked) {
        // Permissions are granted before the choice, so the choice can go on to start the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choose(main, choiceId);
        // Advances the main looper 300 ms, so work the choice scheduled within that time runs
        // before the picker request is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The picker answers RESULT_OK with the file as data, as a system picker does, and the
        // main screen then starts its next step.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The picker request is returned so callers can check its type or request code.
        return pick;
    }

    /* posts in the chip's category and reads that category's newest post */
    private static DashboardList postedFirst(Intent intent, int chip, String text) throws Exception {
        // Opening the screen with a media Intent must show the media preview before anything is
        // posted.
        AddUserPostMarathi add = open(intent);
        assertEquals(View.VISIBLE, add.findViewById(R.id.imgPostMedia).getVisibility());
        tapChip(add, chip);
        post(add, text, true);
        return firstInFeed(server.state.categories.get(chip).catId);
    }

    private static AddUserPostMarathi open(Intent intent) {
        // setup runs the screen through create, start and resume, and waitForBackend then lets the
        // category request end.
        AddUserPostMarathi add = Robolectric.buildActivity(AddUserPostMarathi.class, intent).setup().get();
        waitForBackend();
        return add;
    }

    private static void tapChip(AddUserPostMarathi add, int position) {
        RecyclerView chips = add.findViewById(R.id.recyclerCategory);
        // Idling first lets the list lay out its rows, because findViewHolderForAdapterPosition
        // returns null for a row that is not bound. Idling after the click lets the row redraws
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        chips.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int chipColor(RecyclerView chips, int position) {
        // A chip's background is a LayerDrawable, and its shape layer's solid color is what marks
        // the selection.
        LayerDrawable layer = (LayerDrawable) chips.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mainrel).getBackground();
        return ((GradientDrawable) layer.findDrawableByLayerId(R.id.shape_keyhash_id)).getColor().getDefaultColor();
    }

    /* Post tapped; a live post shows the server's toast and closes the screen */
    private static void post(AddUserPostMarathi add, String text, boolean live) {
        ((EditText) add.findViewById(R.id.edtPostText)).setText(text);
        add.findViewById(R.id.txtPost).performClick();
        waitForBackend();
        // A live post closes the screen, while a rejected one leaves it open, so isFinishing must
        // equal live.
        assertEquals(live, add.isFinishing());
        if (live) {
            assertEquals("Your post is live.", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Reads the feed synchronously through the app's own APIClient as the seed user, and takes
     * element 0, which the tests expect to be the post just made.
     */
    private static DashboardList firstInFeed(int catId) throws Exception {
        return APIClient.getClient().create(DataZoneAPI.class)
                .GetDashboardFeedList("1", "tok-priya-1", "en", catId, 0, "", 0).execute().body().getDashboardList().get(0);
    }
}
