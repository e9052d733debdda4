/* Stand-in for Google sign-in's account screen: it finishes at once with RESULT_CANCELED (see GoogleSignInApi). */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by the caller with the Intent of GoogleSignInApi.getSignInIntent. A test or run hands
 * the real result to the caller's onActivityResult.
 */
public class GoogleSignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
