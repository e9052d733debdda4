/*
 * Drives the login screen through Google and Facebook sign-in and the email sign-up form. Each
 * test starts the activity, clicks a card, takes the started sign-in Intent, hands a result back
 * through receiveResult, and waits for the backend before checking what was started and what was
 * stored in the "k" preferences. A known email lands straight on the main screen. An unknown one
 * switches the screen to the sign-up form, whose field checks run before any request goes out.
 */
package example.smscollectionm.Marathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInActivity;

import example.smscollectionm.Marathi.appMain.MainHashDataDetailsPage;
import example.smscollectionm.Marathi.appMain.NewLoginSignUpScreenItemSecurityDetails;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen: Google and Facebook sign-in (result Intents handed back as the stand-ins say),
 * the email check, and the email sign-up form, against the backend replacement.
 */
public class LoginSignUpTest extends BackendTestBase {

    private NewLoginSignUpScreenItemSecurityDetails start() {
        return Robolectric.buildActivity(NewLoginSignUpScreenItemSecurityDetails.class).setup().get();
    }

    /* taps the Google card and hands back the account the sign-in screen would give */
    private void googleSignIn(Activity activity, String name, String email) {
        activity.findViewById(R.id.cardGoogle).performClick();
        // The result request is read to check which sign-in screen was opened and to hand its
        // result back to it.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // startActivityForResult is also recorded as a plain start; taking it off here leaves the
        // next getNextStartedActivity for whatever login opens afterwards.
        shadowOf(activity).getNextStartedActivity();
        assertEquals(GoogleSignInActivity.class.getName(), started.intent.getComponent().getClassName());
        // The result arrives in the activity's onActivityResult as RESULT_OK for the started
        // Intent, carrying the account's name, email and photo link as extras.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("display_name", name).putExtra("email", email).putExtra("photo_url", "http://localhost/p.png"));
        // The email check is a backend request, so its reply must arrive before anything is
        // asserted.
        waitForBackend();
    }

    private static SharedPreferences prefs() {
        // The defaults used below ("x" for ids and tokens, "" for texts) tell a missing key apart
        // from a stored one.
        return RuntimeEnvironment.getApplication().getSharedPreferences("k", Context.MODE_PRIVATE);
    }

    /* the main screen is started from login, with the user's keys stored */
    private static void assertLanded(Activity activity, String userId, String token, String email) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainHashDataDetailsPage.class.getName(), next.getComponent().getClassName());
        // The _from extra tells the main screen it was opened from login.
        assertEquals("login", next.getStringExtra("_from"));
        assertEquals(userId, prefs().getString("extra_user_id", "x"));
        assertEquals(token, prefs().getString("extra_access_token", "x"));
        assertEquals(email, prefs().getString("extra_user_email", ""));
    }

    @Test
    public void googleWithKnownEmailLogsIn() {
        NewLoginSignUpScreenItemSecurityDetails activity = start();
        googleSignIn(activity, "Priya", "priya.k@example.com");
        // The seed has this email as user 1, so the check returns that user's id and token and no
        // sign-up form appears.
        assertLanded(activity, "1", "tok-priya-1", "priya.k@example.com");
        // The user name comes from the server's record, not from the display name handed back by
        // sign-in.
        assertEquals("priya_k", prefs().getString("extra_user_name", ""));
    }

    @Test
    public void facebookWithKnownEmailLogsIn() {
        NewLoginSignUpScreenItemSecurityDetails activity = start();
        activity.findViewById(R.id.cardFB).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        // The sign-in must be started with the Facebook callback request code, because
        // receiveResult hands the result back under that same code.
        assertEquals(CallbackManager.REQUEST_CODE, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("id", "fb-2")
                .putExtra("name", "Rahul").putExtra("email", "rahul.p@example.com").putExtra("picture", "http://localhost/r.png"));
        waitForBackend();
        // The known email maps to seed user 2, so the screen lands with that user's keys.
        assertLanded(activity, "2", "tok-rahul-2", "rahul.p@example.com");
    }

    /* an unknown email opens the sign-up form, which checks its fields, then signs up and lands */
    @Test
    public void unknownEmailSignsUpWithNameAndPassword() {
        NewLoginSignUpScreenItemSecurityDetails activity = start();
        googleSignIn(activity, "Nitin", "nitin.new@example.com");
        // An unknown email starts nothing; the switch to the form is posted with a delay, so two
        // seconds of main looper time let it run.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLogin).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeSignUp).getVisibility());
        // The form takes the email from the sign-in result; only name and password are typed.
        assertEquals("nitin.new@example.com", ((TextView) activity.findViewById(R.id.txtEmail)).getText().toString());

        View signUp = activity.findViewById(R.id.txtSignUp);
        EditText name = activity.findViewById(R.id.edtFullName), password = activity.findViewById(R.id.edtPassword);
        // A single space counts as an empty name, so the name check rejects it before the password
        // is looked at.
        name.setText(" ");
        password.setText("pw-9");
        signUp.performClick();
        assertEquals("Enter name", ShadowToast.getTextOfLatestToast());
        name.setText("Nitin Rane");
        password.setText("");
        signUp.performClick();
        assertEquals("Enter password", ShadowToast.getTextOfLatestToast());
        // Neither rejected click sent a request, so nothing was started and no keys were stored.
        assertNull(shadowOf(activity).getNextStartedActivity());

        password.setText("pw-9");
        signUp.performClick();
        waitForBackend();
        // The token is made by the server, so only its prefix is known; it is read back and then
        // checked as stored.
        String token = prefs().getString("extra_access_token", "x");
        assertTrue(token.startsWith("tok-"));
        // The new account gets id 15 from the seeded server state.
        assertLanded(activity, "15", token, "nitin.new@example.com");
        assertEquals("Nitin Rane", prefs().getString("extra_full_name", ""));
    }

    /* the email was taken between the check and the sign-up: msgcode 0, the server's message */
    @Test
    public void signUpOfTakenEmailShowsServerMessage() {
        NewLoginSignUpScreenItemSecurityDetails activity = start();
        googleSignIn(activity, "Nitin", "nitin.new@example.com");
        // Gives a seeded user the new email after the check has already passed, so the sign-up
        // request itself finds it taken.
        server.state.users.get(2).email = "nitin.new@example.com";
        ((EditText) activity.findViewById(R.id.edtFullName)).setText("Nitin Rane");
        ((EditText) activity.findViewById(R.id.edtPassword)).setText("pw-9");
        activity.findViewById(R.id.txtSignUp).performClick();
        waitForBackend();
        // On msgcode 0 the server's own message is shown as the toast.
        assertEquals("This email is already registered. Please log in.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A refused sign-up stores no user id, so the default "x" is still read.
        assertEquals("x", prefs().getString("extra_user_id", "x"));
    }
}
