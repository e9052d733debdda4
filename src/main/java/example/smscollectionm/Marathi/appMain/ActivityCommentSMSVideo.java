package example.smscollectionm.Marathi.appMain;

import android.support.v7.app.AppCompatActivity;

/** Placeholder so the tree compiles; its issue completes it. */
public class ActivityCommentSMSVideo extends AppCompatActivity {
    public static int intTabPos = 0, intCommentedCount = 0, IntIsYouCommented = 0;
}
