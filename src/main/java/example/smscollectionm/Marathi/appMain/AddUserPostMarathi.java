package example.smscollectionm.Marathi.appMain;

import android.support.v7.app.AppCompatActivity;

/** Placeholder so the tree compiles; its issue completes it. */
public class AddUserPostMarathi extends AppCompatActivity {

}
