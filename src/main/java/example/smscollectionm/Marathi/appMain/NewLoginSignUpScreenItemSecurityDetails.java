/*
 * Signs a user in through Google or Facebook, asks the backend whether that email already has an
 * account, and either stores the returned profile and opens the main page or slides in a sign-up
 * form. A Google tap starts the sign-in intent, and the Facebook card triggers the hidden login
 * button. Both paths fill the shared userName, userEmail and userPhotoUrl fields and then call
 * proceedWithEmail, which leads to checkEmailAccount. If the server does not return a "home" type,
 * the sign-up layout appears with the email filled in. The user then enters a name and password,
 * and the txtSignUp branch of onClick posts the same shared fields. Failed requests show snackbars
 * whose retry codes come back through SnackbarClickAction.
 */
package example.smscollectionm.Marathi.appMain;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import database.SqliteDB;

import example.smscollectionm.Marathi.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Arrays;

import listener.SnackbarActionListener;

import model.allOther.DataUserLoginModel;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.APIClient;
import util.AppConstant;
import util.DataZoneAPI;
import util.Utils;

public class NewLoginSignUpScreenItemSecurityDetails extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, SnackbarActionListener {

    /**
     * Holds the latest backend request; checkEmailAccount and the sign-up branch of onClick both
     * reassign it, so only the most recent call is referenced.
     */
    Call<DataUserLoginModel> loginCall;
    /**
     * Set to this activity in onCreate and passed to the Utils snackbar helpers, so that their
     * retry actions call back into SnackbarClickAction.
     */
    SnackbarActionListener snackBarListener;
    SqliteDB database;
    SharedPreferences preferences;
    ProgressDialog progressDialog;

    // Google Vars
    private GoogleApiClient googleApiClient;

    /**
     * Shared between the social sign-in callbacks, the check-email request and the sign-up
     * request; whichever provider finished last decides the email and photo sent on sign-up.
     */
    String userName = "", userEmail = "", userPhotoUrl = "";

    private CardView googleCard, facebookCard;

    private CallbackManager callbackManager;
    private LoginButton loginButton;

    private TextView headerText, loginText, signUpPromptText, emailText, signUpText;
    private EditText fullNameField, passwordField;
    private RelativeLayout loginLayout, signUpLayout;
    private DisplayMetrics displayMetrics;

    /**
     * The "en" default is overwritten in onCreate by the stored value, or by "x" when none is
     * saved; password is only filled from the sign-up form.
     */
    private String languageCode = "en", password = "";
    private ImageView userImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the reverse animation set in onPause, so this screen slides in on open and
        // scales out on leave.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        // Declare Database instance
        database = SqliteDB.getInstance(NewLoginSignUpScreenItemSecurityDetails.this);
        // Fills the shared localized-string table from SQLite only when it is still empty, so the
        // texts set below can be looked up by integer key; if loading fails, those lookups fall
        // back to "".
        if (AppConstant.localLanguageList.size() <= 0) {
            AppConstant.localLanguageList.clear();
            // try-with-resources closes the cursor even when reading a row throws; column 0 is
            // used as the integer key and column 1 as its text.
            try (Cursor cursorFetched = database.ShowTableLngStrList()) {
                if (cursorFetched.getCount() > 0) {
                    cursorFetched.moveToFirst();
                    while (!cursorFetched.isAfterLast()) {
                        AppConstant.localLanguageList.put(cursorFetched.getInt(0), cursorFetched.getString(1));
                        cursorFetched.moveToNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        snackBarListener = this;
        setContentView(R.layout.activity_login_signup_for_secure);

        googleCard = findViewById(R.id.cardGoogle);
        facebookCard = findViewById(R.id.cardFB);

        headerText = findViewById(R.id.txtHeader);
        loginText = findViewById(R.id.txtTextLogin);
        signUpPromptText = findViewById(R.id.txtSignUpText);
        userImage = findViewById(R.id.imgUser);

        emailText = findViewById(R.id.txtEmail);
        signUpText = findViewById(R.id.txtSignUp);
        fullNameField = findViewById(R.id.edtFullName);
        passwordField = findViewById(R.id.edtPassword);

        loginLayout = findViewById(R.id.relativeLogin);
        signUpLayout = findViewById(R.id.relativeSignUp);
        displayMetrics = getResources().getDisplayMetrics();

        // Each label takes its text from the localized table by key, with "" as the fallback when
        // the key is missing.
        headerText.setText(AppConstant.localLanguageList.get(49, ""));
        loginText.setText(AppConstant.localLanguageList.get(50, ""));
        signUpPromptText.setText(AppConstant.localLanguageList.get(51, ""));
        fullNameField.setHint(AppConstant.localLanguageList.get(52, ""));
        passwordField.setHint(AppConstant.localLanguageList.get(53, ""));
        signUpText.setText(AppConstant.localLanguageList.get(54, ""));

        // Uses the same preferences file "k" that the success paths later write the user profile
        // into.
        preferences = getApplicationContext().getSharedPreferences("k", MODE_PRIVATE);
        languageCode = preferences.getString("extra_lng_code", "x");

        // Facebook Code is here

        loginButton = findViewById(R.id.button);
        // Requests only the profile and email permissions; without "email" the Graph request below
        // cannot return an address, and the flow ends in the alert.
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email"));

        // Facebook results reach the callback registered below only because onActivityResult
        // forwards non-Google request codes to this manager.
        callbackManager = CallbackManager.Factory.create();

        progressDialog = new ProgressDialog(NewLoginSignUpScreenItemSecurityDetails.this);
        progressDialog.setMessage("Please Wait....");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);

        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Network is checked again here because the Graph request is a second round trip
                // after the login itself.
                if (Utils.isNetworkAvailable(NewLoginSignUpScreenItemSecurityDetails.this)) {
                    if (loginResult.getAccessToken() != null) {
                        // Uses the current access token to ask Graph for the user's id, name and
                        // email, as set in the fields parameter below; the callback runs once the
                        // asynchronous request completes.
                        GraphRequest request = GraphRequest.newMeRequest(
                                AccessToken.getCurrentAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        if (object != null) {

                                            try {
                                                // Reads from response.getJSONObject() rather than
                                                // the object argument; if the "email" key is absent,
                                                // getString throws JSONException and the catch shows
                                                // the same alert.
                                                userName = response.getJSONObject().getString("name");
                                                if (response.getJSONObject().getString("email") != null) {
                                                    userEmail = response.getJSONObject().getString("email");
                                                } else {
                                                    Utils.DialogForAlert(NewLoginSignUpScreenItemSecurityDetails.this, "Your email is not Authorised with Facebook.\nPlease go through Google Login Process !");
                                                    userEmail = "";
                                                }
                                                if (Profile.getCurrentProfile() != null) {
                                                    // Builds a 200 by 200 profile picture URI from the
                                                    // cached Profile; when no profile is cached, an
                                                    // empty string is sent as the photo.
                                                    userPhotoUrl = Profile.getCurrentProfile().getProfilePictureUri(200, 200).toString();
                                                } else {
                                                    userPhotoUrl = "";
                                                }
                                                // Proceed Here for Backend Works
                                                if (!userEmail.equalsIgnoreCase("")) {
                                                    proceedWithEmail();
                                                } else {
                                                    Utils.DialogForAlert(NewLoginSignUpScreenItemSecurityDetails.this, "Your email is not Authorised with Facebook.\nPlease go through Google Login Process !");
                                                }
                                            } catch (JSONException je) {
                                                je.printStackTrace();
                                                Utils.DialogForAlert(NewLoginSignUpScreenItemSecurityDetails.this, "Your email is not Authorised with Facebook.\nPlease go through Google Login Process !");
                                            }

                                        } else if (response.getError() != null) {
                                            // Graph errors are only sorted by category here; no
                                            // branch shows anything to the user.
                                            switch (response.getError().getCategory()) {
                                                case LOGIN_RECOVERABLE:
                                                    break;
                                                case TRANSIENT:
                                                    break;
                                                case OTHER:
                                            }
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,email");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                } else {
                    // The Facebook login itself may succeed while offline, but the profile lookup
                    // is skipped and only a toast is shown.
                    Utils.showToastShortForNoInternet(NewLoginSignUpScreenItemSecurityDetails.this);
                }
            }

            @Override
            public void onCancel() {
                Utils.showToastShort("Login has been cancelled..!!", NewLoginSignUpScreenItemSecurityDetails.this);
            }

            @Override
            public void onError(FacebookException error) {
                Utils.showToastShortForErrorOccured(NewLoginSignUpScreenItemSecurityDetails.this);
            }
        });

        // Google Code is Here
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        googleApiClient = new GoogleApiClient.Builder(NewLoginSignUpScreenItemSecurityDetails.this).enableAutoManage(NewLoginSignUpScreenItemSecurityDetails.this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        googleCard.setOnClickListener(this);
        facebookCard.setOnClickListener(this);
        signUpText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches the three clickable views registered at the end of onCreate; any other id
        // falls through without action.
        switch (view.getId()) {
            case R.id.cardGoogle:
                if (Utils.isNetworkAvailable(NewLoginSignUpScreenItemSecurityDetails.this)) {
                    // Request code 137 must match the check in onActivityResult, or the Google
                    // result would be handed to the Facebook callback manager instead.
                    startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), 137);
                } else {
                    Utils.showToastShortForNoInternet(NewLoginSignUpScreenItemSecurityDetails.this);
                }
                break;
            case R.id.cardFB:
                if (Utils.isNetworkAvailable(NewLoginSignUpScreenItemSecurityDetails.this)) {
                    // Uses the hidden LoginButton so its registered callback and permissions
                    // handle the card tap.
                    loginButton.performClick();
                } else {
                    Utils.showToastShortForNoInternet(NewLoginSignUpScreenItemSecurityDetails.this);
                }
                break;
            case R.id.txtSignUp:
                // Overwrites the shared userName that social sign-in may have filled, so the typed
                // name is what gets posted.
                userName = fullNameField.getText().toString().trim();
                password = passwordField.getText().toString().trim();
                // Values are trimmed first, so input made only of spaces counts as empty and stops
                // the request with a toast.
                if (userName.equalsIgnoreCase("")) {
                    Utils.showToastShort("Enter name", NewLoginSignUpScreenItemSecurityDetails.this);
                    return;
                }
                if (password.equalsIgnoreCase("")) {
                    Utils.showToastShort("Enter password", NewLoginSignUpScreenItemSecurityDetails.this);
                    return;
                }
                if (Utils.isNetworkAvailable(NewLoginSignUpScreenItemSecurityDetails.this)) {
                    Utils.hideKeyboard(NewLoginSignUpScreenItemSecurityDetails.this);
                    Utils.ShowProgressDialog(NewLoginSignUpScreenItemSecurityDetails.this, AppConstant.localLanguageList.get(90, ""));

                    String header = Utils.findheader(userName + "" + userEmail + "" + password);
                    // The fifth argument is always an empty string, and the photo URL and language
                    // code come from the shared fields set during social sign-in and onCreate.
                    loginCall = APIClient.getClient().create(DataZoneAPI.class).PostUserEmailSignupInfo(header, userName, userEmail, password, "", userPhotoUrl, languageCode);
                    loginCall.enqueue(new Callback<DataUserLoginModel>() {
                        @Override
                        public void onResponse(Call<DataUserLoginModel> call, Response<DataUserLoginModel> response) {
                            // The progress dialog is hidden before the body is parsed, so any
                            // exception caught below still leaves the screen usable.
                            Utils.HideProgressDialog();
                            try {
                                if (response.isSuccessful()) {
                                    // A msgcode of 1 is treated as success, and the first profile
                                    // in the list is stored; 0 shows the server message; any other
                                    // code does nothing.
                                    if (response.body().getMsgcode() == 1) {
                                        DataUserLoginModel.UserProfile profile = response.body().getUserProfile().get(0);
                                        // Writes the same eleven keys as the success path in
                                        // checkEmailAccount, so both blocks must be changed
                                        // together; each apply uses its own editor.
                                        preferences.edit().putString("extra_user_id", profile.getUserID()).apply();
                                        preferences.edit().putString("extra_access_token", profile.getToken()).apply();
                                        preferences.edit().putString("extra_user_name", profile.getUserName()).apply();
                                        preferences.edit().putInt("extra_is_email_verified", profile.getIsEmailVerify()).apply();
                                        preferences.edit().putInt("extra_is_mobile_verified", profile.getIsMobileVerify()).apply();
                                        preferences.edit().putString("extra_full_name", profile.getName()).apply();
                                        preferences.edit().putString("extra_user_image", profile.getProfileImg()).apply();
                                        preferences.edit().putString("extra_user_phone", profile.getMobile()).apply();
                                        preferences.edit().putString("extra_user_email", profile.getEmail()).apply();
                                        preferences.edit().putString("extra_user_birth", profile.getBirthdate()).apply();
                                        preferences.edit().putInt("extra_intrest_nonvage", profile.getInterestedInNonvage()).apply();

                                        Intent intent = new Intent(NewLoginSignUpScreenItemSecurityDetails.this, MainHashDataDetailsPage.class);
                                        intent.putExtra("_from", "login");
                                        // NEW_TASK together with CLEAR_TASK removes this screen
                                        // from the back stack, so going back from the main page
                                        // does not return to login.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);

                                    } else if (response.body().getMsgcode() == 0) {
                                        {
                                            Utils.showToastShort(response.body().getMessage(), NewLoginSignUpScreenItemSecurityDetails.this);
                                        }
                                    }
                                } else {
                                    // Retry code 2 makes SnackbarClickAction click the sign-up
                                    // text again, which rereads the fields and sends the request
                                    // again.
                                    Utils.ShowLongSnackbarForServerError(NewLoginSignUpScreenItemSecurityDetails.this, 2, snackBarListener);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<DataUserLoginModel> call, Throwable t) {
                            Utils.HideProgressDialog();
                            // A cancelled call ends silently; only real failures offer the retry
                            // snackbar.
                            if (!call.isCanceled()) {
                                t.printStackTrace();
                                Utils.ShowLongSnackbarForServerError(NewLoginSignUpScreenItemSecurityDetails.this, 2, snackBarListener);
                            }
                        }
                    });
                } else {
                    Utils.showToastShortForNoInternet(NewLoginSignUpScreenItemSecurityDetails.this);
                }
                break;
        }
    }

    /**
     * Does the same as the Facebook card branch of onClick: network check, then a click on the
     * hidden LoginButton.
     */
    public void startFB(View view) {
        if (Utils.isNetworkAvailable(NewLoginSignUpScreenItemSecurityDetails.this)) {
            loginButton.performClick();
        } else {
            Utils.showToastShortForNoInternet(NewLoginSignUpScreenItemSecurityDetails.this);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Google sign-in request uses 137; every other result, including Facebook's, goes
        // to the callback manager in the else branch.
        if (requestCode == 137) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null) {
                if (result.isSuccess()) {
                    GoogleSignInAccount account = result.getSignInAccount();
                    // A missing display name becomes an empty string, so a later sign-up posts the
                    // typed name instead.
                    if (account.getDisplayName() != null) {
                        userName = account.getDisplayName();
                    } else {
                        userName = "";
                    }
                    userEmail = account.getEmail();
                    if (account.getPhotoUrl() != null) {
                        userPhotoUrl = account.getPhotoUrl().toString();
                    } else {
                        userPhotoUrl = "";
                    }
                    // Proceeds only when Google returned a non-empty email; the alert text points
                    // the user to the other provider.
                    if (!userEmail.equalsIgnoreCase("")) {
                        // Proceed Here for Backend Works
                        proceedWithEmail();
                    } else {
                        Utils.DialogForAlert(NewLoginSignUpScreenItemSecurityDetails.this, "Something went wrong ! Please try with Facebook Login ");
                    }
                } else {
                    Utils.DialogForAlert(NewLoginSignUpScreenItemSecurityDetails.this, "Something went wrong ! Please try with Facebook Login ");
                }
            } else {
                Utils.DialogForAlert(NewLoginSignUpScreenItemSecurityDetails.this, "Something went wrong ! Please try with Facebook Login ");
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reverses the transition pair used in onCreate so that leaving this screen animates the
        // opposite way.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    private void proceedWithEmail() {
        // Offline callers get an infinite snackbar with code 0, whose action calls this method
        // again.
        if (Utils.isNetworkAvailable(NewLoginSignUpScreenItemSecurityDetails.this)) {
            checkEmailAccount();
        } else {
            Utils.ShowInfiniteSnackbarForNoInternet(NewLoginSignUpScreenItemSecurityDetails.this, 0, snackBarListener);
        }
    }

    private void checkEmailAccount() {
        Utils.hideKeyboard(NewLoginSignUpScreenItemSecurityDetails.this);
        Utils.ShowProgressDialog(NewLoginSignUpScreenItemSecurityDetails.this, AppConstant.localLanguageList.get(90, ""));
        // The header is built from the email, the language code and the literal "email", in the
        // same order as the matching arguments of CheckEmailAPI.
        String header = Utils.findheader(userEmail + "" + languageCode + "" + "email");
        loginCall = APIClient.getClient().create(DataZoneAPI.class).CheckEmailAPI(header, userEmail, "", languageCode, "email");
        loginCall.enqueue(new Callback<DataUserLoginModel>() {
            @Override
            public void onResponse(Call<DataUserLoginModel> call, Response<DataUserLoginModel> response) {
                Utils.HideProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        if (response.body().getMsgcode() == 1) {
                            // Type "home" means the email already has an account, so the profile
                            // is stored and the main page opens; any other type with msgcode 1
                            // shows the sign-up form.
                            if (response.body().getType().equalsIgnoreCase("home")) {
                                // Only the first profile in the returned list is used.
                                DataUserLoginModel.UserProfile profile = response.body().getUserProfile().get(0);
                                preferences.edit().putString("extra_user_id", profile.getUserID()).apply();
                                preferences.edit().putString("extra_access_token", profile.getToken()).apply();
                                preferences.edit().putString("extra_user_name", profile.getUserName()).apply();
                                preferences.edit().putInt("extra_is_email_verified", profile.getIsEmailVerify()).apply();
                                preferences.edit().putInt("extra_is_mobile_verified", profile.getIsMobileVerify()).apply();
                                preferences.edit().putString("extra_full_name", profile.getName()).apply();
                                preferences.edit().putString("extra_user_image", profile.getProfileImg()).apply();
                                preferences.edit().putString("extra_user_phone", profile.getMobile()).apply();
                                preferences.edit().putString("extra_user_email", profile.getEmail()).apply();
                                preferences.edit().putString("extra_user_birth", profile.getBirthdate()).apply();
                                preferences.edit().putInt("extra_intrest_nonvage", profile.getInterestedInNonvage()).apply();

                                Intent intent = new Intent(NewLoginSignUpScreenItemSecurityDetails.this, MainHashDataDetailsPage.class);
                                intent.putExtra("_from", "login");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);

                            } else {

                                // Waits 500 ms on the main thread before swapping layouts;
                                // runOnUiThread inside then runs the animation right away because
                                // it is already on that thread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Slides the login layout left by its own measured
                                                // width over 700 ms; fillAfter keeps it off-screen,
                                                // and GONE with clickable false stops it from taking
                                                // touches.
                                                TranslateAnimation animation = new TranslateAnimation(0, -loginLayout.getMeasuredWidth(), 0, 0);
                                                animation.setDuration(700);
                                                animation.setFillAfter(true);
                                                loginLayout.startAnimation(animation);
                                                loginLayout.setVisibility(View.GONE);
                                                loginLayout.setClickable(false);

                                                // For Sign UP Layout
                                                signUpLayout
                                                        .animate()
                                                        .translationX(displayMetrics.widthPixels + signUpLayout.getMeasuredWidth())
                                                        .setDuration(0L)
                                                        .setStartDelay(0L)
                                                        .start();

                                                // Then slides it back to its resting position after
                                                // a 200 ms delay over 800 ms, easing in and out, so
                                                // it enters from the right as the login layout
                                                // leaves.
                                                signUpLayout
                                                        .animate()
                                                        .translationX(0L)
                                                        .setStartDelay(200L)
                                                        .setDuration(800L)
                                                        .setInterpolator(new FastOutSlowInInterpolator())
                                                        .start();

                                                signUpLayout.setVisibility(View.VISIBLE);
                                                // Shows the email the account will be created with;
                                                // the sign-up request reads the same userEmail
                                                // field.
                                                emailText.setText(userEmail);
                                            }
                                        });
                                    }
                                }, 500);
                            }
                        } else if (response.body().getMsgcode() == 0) {
                            {
                                Utils.showToastShort(response.body().getMessage(), NewLoginSignUpScreenItemSecurityDetails.this);
                            }
                        }
                    } else {
                        // Retry code 1 calls proceedWithEmail again, which repeats the network
                        // check and then the email lookup.
                        Utils.ShowLongSnackbarForServerError(NewLoginSignUpScreenItemSecurityDetails.this, 1, snackBarListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DataUserLoginModel> call, Throwable t) {
                Utils.HideProgressDialog();
                // The progress dialog is hidden for every failure, but a deliberately cancelled
                // call shows no error.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    Utils.ShowLongSnackbarForServerError(NewLoginSignUpScreenItemSecurityDetails.this, 1, snackBarListener);
                }
            }
        });
    }

    @Override
    public void SnackbarClickAction(int which) {
        // Codes match those passed to the Utils snackbar helpers in this activity; 0 and 1 both
        // repeat the email check with the current userEmail.
        switch (which) {
            case 0:
                proceedWithEmail();
                break;
            case 1:
                proceedWithEmail();
                break;
            case 2:
                // a failed sign-up is sent again
                signUpText.performClick();
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to every view
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
