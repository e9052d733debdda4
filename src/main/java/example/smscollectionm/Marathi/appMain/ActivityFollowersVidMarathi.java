package example.smscollectionm.Marathi.appMain;

import android.support.v7.app.AppCompatActivity;

/** Placeholder so the tree compiles; its issue completes it. */
public class ActivityFollowersVidMarathi extends AppCompatActivity {
    public static int intFollowerTabPos = 0;
}
