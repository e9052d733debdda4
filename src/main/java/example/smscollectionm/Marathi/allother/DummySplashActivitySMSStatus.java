/*
 * Finishes immediately when started with a true "Exitme" extra, after resetting
 * ZoneVidAppShareImage.globalAdCount to 0 and openActCount to 1. Otherwise it stays open with no
 * layout.
 */
package example.smscollectionm.Marathi.allother;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class DummySplashActivitySMSStatus extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getIntent().getBooleanExtra("Exitme", false)) {
            ZoneVidAppShareImage.globalAdCount = 0;
            ZoneVidAppShareImage.openActCount = 1;
            finish();
        }
    }
}
