/*
 * main sets the graphics mode before handing the single test to JUnitCore, prints any failure
 * traces, and exits 0 only on success. run starts from the launcher Intent. For each screen it
 * builds the activity, calls settle, prints the screen's texts, and optionally draws it. Then it
 * takes the next Intent the app started from the application's shadow, ending when there is none.
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import util.APIClient;

/**
 * The start command's runner (start.sh), not a test: runs the app under Robolectric from its
 * launcher activity against the backend at the app's own backend_url setting, follows the Intents
 * the app itself starts, and prints each screen reached with its shown texts. Where NATIVE
 * graphics work (x86_64) it also saves each screen as target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class AppRunner {
    /**
     * True only when os.arch is amd64 or x86_64.
     */
    static final boolean DRAW = System.getProperty("os.arch").matches("amd64|x86_64");

    public static void main(String[] args) {
        if (DRAW) {
            // Set before runClasses so the Robolectric runner finds the mode when it starts.
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        } else {
            System.out.println("No NATIVE graphics on " + System.getProperty("os.arch") + ": no screenshots.");
        }
        Result result = JUnitCore.runClasses(AppRunner.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // n numbers screens from 1 for the printout and the file names. The loop ends when a
        // screen starts no further activity.
        for (int n = 1; intent != null; n++) {
            // The class named by the Intent is loaded by reflection and must be an Activity, or
            // asSubclass throws.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            settle();
            View root = activity.getWindow().getDecorView();
            System.out.println("\n=== Screen " + n + ": " + screen.getSimpleName());
            printTexts(root);
            if (DRAW) {
                new File("target/screens").mkdirs();
                // The bitmap takes the decor view's laid-out size, which follows the w360dp-h740dp
                // qualifiers.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                // %02d pads the number, so screen 3 is saved as 03-Name.png, and files sort in
                // visit order up to 99.
                try (FileOutputStream out = new FileOutputStream(String.format("target/screens/%02d-%s.png", n, screen.getSimpleName()))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /* runs the main looper (frames included) until the app's backend calls have ended */
    private static void settle() throws InterruptedException {
        Dispatcher dispatcher = ((OkHttpClient) APIClient.getClient().callFactory()).dispatcher();
        // quiet counts passes in a row with no running or queued OkHttp calls, and any busy pass
        // resets it to 0. Five quiet passes end the wait. Calls that never end keep it looping.
        for (int quiet = 0; quiet < 5; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            quiet = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0 ? quiet + 1 : 0;
            // The real sleep gives OkHttp's background threads time to deliver responses between
            // looper passes.
            Thread.sleep(20);
        }
    }

    /* texts of the TextViews shown on the screen */
    private static void printTexts(View view) {
        // Skips views that are hidden or have no visible area on screen, together with all their
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are left out of the printout.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
