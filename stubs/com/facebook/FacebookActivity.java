/* Stand-in for Facebook login's sign-in screen: it finishes at once with RESULT_CANCELED (see CallbackManager). */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by LoginButton for CallbackManager.REQUEST_CODE. A test or run hands the real result to
 * the caller's onActivityResult.
 */
public class FacebookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
