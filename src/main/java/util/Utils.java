/*
 * Gathers the static helpers the screens call for connectivity, messages, dialogs, the error
 * panel, the keyboard, the request hash, count text, picked files, file opening and sharing, and
 * logout or restart. Most methods act at once on the Activity or Context passed in. The only state
 * is progressDialog: ShowProgressDialog replaces it and HideProgressDialog clears it, so only the
 * latest dialog is tracked. File handling starts at getPathFromURI, which turns a picked Uri into
 * a local path; openFile and shareWithWhatsApp then wrap such a path in a FileProvider Uri, grant
 * read access and take the MIME type from the extension. Logout and restart both work on the
 * preferences file "k".
 */
package util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import example.smscollectionm.Marathi.R;
import example.smscollectionm.Marathi.appMain.SplashScreenActivityMarathiSMS;

import listener.ConfirmationDialogListener;
import listener.SnackbarActionListener;

/**
 * Static helpers shared by the screens: network check, toasts, snackbars, dialogs, error panel,
 * keyboard, request-signature header, count text, file opening and sharing, logout and restart.
 */
public class Utils {
    /**
     * getFileUri passes this to FileProvider.getUriForFile, which resolves paths only for a
     * provider registered under the same authority.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "example.smscollectionm.Marathi.provider";
    private static final String MSG_NO_INTERNET = "No Internet Connection !";
    private static final String MSG_ERROR = "Something went wrong ! Please try again.";
    /**
     * Group 1 is the id after youtube.com/watch?…v=, youtube.com/embed/ or youtu.be/, and it ends
     * at the first character other than a letter, digit, '_' or '-'. The optional [^#]*& lets v
     * come after other query values, so watch?list=L&v=abc gives abc.
     */
    private static final Pattern YOUTUBE_ID_PATTERN = Pattern.compile("(?:youtube\\.com/(?:watch\\?(?:[^#]*&)?v=|embed/)|youtu\\.be/)([A-Za-z0-9_-]+)");
    private static final int[] USER_PROFILES = {R.drawable.img_user_default_one, R.drawable.img_user_default_two, R.drawable.img_user_default_three};
    private static final Random random = new Random();

    /*the one progress dialog on screen, closed by HideProgressDialog*/
    private static ProgressDialog progressDialog;

    /**
     * Reports only the device's connection state; true does not mean the backend answers, so calls
     * can still fail.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showToastShort(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastShortForErrorOccured(Context context) {
        showToastShort(MSG_ERROR, context);
    }

    public static void showToastShortForNoInternet(Context context) {
        showToastShort(MSG_NO_INTERNET, context);
    }

    /*lowercase hex SHA-256 of the request values, sent as the request-signature header*/
    public static String findheader(String value) {
        try {
            // The text is turned into UTF-8 bytes, so equal input gives an equal hash on every
            // device. Each of the 32 digest bytes becomes two hex digits, giving 64 characters; a
            // negative byte such as -1 prints as ff because %x formats a Byte as unsigned.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide SHA-256, so this branch is not expected; rethrowing it
            // unchecked spares callers a try block.
            throw new IllegalStateException(e);
        }
    }

    /*default avatar used while a user image loads or when it has none*/
    public static int getRandomUserProfile() {
        // nextInt(3) yields 0, 1 or 2, so each of the three avatars is equally likely.
        return USER_PROFILES[random.nextInt(USER_PROFILES.length)];
    }

    /*compact count text: 999, 1.2K, 3.4M, 1.2B (one decimal, cut not rounded)*/
    public static String format(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        String[] suffixes = {"K", "M", "B"};
        long unit = 1000;
        int index = 0;
        // Moves up one unit each time the count reaches the next thousand, capped at B: 2,500,000
        // stops at M, while 5,000,000,000,000 stays at B and prints 5000B.
        while (index < suffixes.length - 1 && count >= unit * 1000) {
            unit *= 1000;
            index++;
        }
        // Integer division keeps one decimal and cuts the rest: 1,299 gives 12 tenths and "1.2K",
        // 999,999 gives "999.9K", and 1,000,000 gives 10 tenths and "1M", because a zero decimal
        // is left off.
        long tenths = count / (unit / 10);
        return (tenths / 10) + (tenths % 10 > 0 ? "." + (tenths % 10) : "") + suffixes[index];
    }

    /*YouTube video id of a watch, youtu.be or embed link; any other url comes back as it is*/
    public static String originalURL(String url) {
        Matcher matcher = YOUTUBE_ID_PATTERN.matcher(url);
        return matcher.find() ? matcher.group(1) : url;
    }

    /*forget the logged-in user; language and app settings stay*/
    public static void UserPrefLogout(Context context) {
        // Only the user keys are removed; restartAtSplash clears the whole file instead. apply()
        // changes the in-memory values at once and writes them to disk later.
        context.getSharedPreferences("k", Context.MODE_PRIVATE).edit()
                .remove("extra_user_id")
                .remove("extra_access_token")
                .remove("extra_user_name")
                .remove("extra_full_name")
                .remove("extra_user_image")
                .remove("extra_user_phone")
                .remove("extra_user_email")
                .remove("extra_user_birth")
                .remove("extra_is_email_verified")
                .remove("extra_is_mobile_verified")
                .remove("extra_intrest_nonvage")
                .apply();
    }

    /*the app starts again at the splash screen in a new task*/
    public static void restartApp(Activity activity) {
        // Android honours FLAG_ACTIVITY_CLEAR_TASK only together with FLAG_ACTIVITY_NEW_TASK; the
        // pair removes every activity in the task, so Back cannot return to a screen from before
        // the restart.
        activity.finish();
        Intent intent = new Intent(activity, SplashScreenActivityMarathiSMS.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /*msgcode 100: the message is shown, the preferences are cleared and the app starts again at the splash screen*/
    public static void restartAtSplash(Activity activity, String message) {
        showToastShort(message, activity);
        // The file is cleared before the restart, so the splash screen reads empty preferences. A
        // Toast is not tied to the activity's window, so the message stays visible after finish().
        activity.getSharedPreferences("k", Context.MODE_PRIVATE).edit().clear().apply();
        restartApp(activity);
    }

    /**
     * Shows the error panel (layout_error_panel): state 1 no internet (language keys 67, 68), 2 server
     * error (69, 70), 3 nothing found (71, 72); its retry text is key 73.
     */
    public static void showErrorPanel(View errorView, int state) {
        ((TextView) errorView.findViewById(R.id.txtTapToRetry)).setText(AppConstant.localLanguageList.get(73, ""));
        ((TextView) errorView.findViewById(R.id.txtHeadetText)).setText(AppConstant.localLanguageList.get(65 + 2 * state, ""));
        ((TextView) errorView.findViewById(R.id.txtDesc)).setText(AppConstant.localLanguageList.get(66 + 2 * state, ""));
        ((ImageView) errorView.findViewById(R.id.imgErrorImage)).setImageResource(state == 1 ? R.drawable.img_app_no_internet_conncted_shadow
                : state == 2 ? R.drawable.img_app_something_went_wrong_for_tag_short : R.drawable.img_no_found_like_frame);
        // The headline key is 65 + 2·state and the description key is 66 + 2·state, so state 2
        // gives 69 and 70. get(key, "") shows empty text while the strings are not loaded. Any
        // state other than 1 or 2 gets the nothing-found image. This method only shows the panel;
        // hiding it is left to the caller.
        errorView.setVisibility(View.VISIBLE);
    }

    /*type 1 = no internet, 2 = server error; no action*/
    public static void ShowLongSnackbarForFeedList(Activity activity, int type) {
        // Any type other than 1 shows the server-error text; android.R.id.content is the
        // activity's content root.
        Snackbar.make(activity.findViewById(android.R.id.content), type == 1 ? MSG_NO_INTERNET : MSG_ERROR, Snackbar.LENGTH_LONG).show();
    }

    /*stays until its Retry is tapped, which calls SnackbarClickAction(actionCode)*/
    public static void ShowInfiniteSnackbarForNoInternet(Activity activity, final int actionCode, final SnackbarActionListener listener) {
        // LENGTH_INDEFINITE keeps the snackbar until Retry is tapped or it is dismissed.
        // actionCode is handed back so that one listener can tell which request to repeat.
        Snackbar.make(activity.findViewById(android.R.id.content), MSG_NO_INTERNET, Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", v -> listener.SnackbarClickAction(actionCode))
                .show();
    }

    public static void ShowLongSnackbarForServerError(Activity activity, final int actionCode, final SnackbarActionListener listener) {
        Snackbar.make(activity.findViewById(android.R.id.content), MSG_ERROR, Snackbar.LENGTH_LONG)
                .setAction("Retry", v -> listener.SnackbarClickAction(actionCode))
                .show();
    }

    /*two-button dialog; the answer goes to DialogConfirmationClickAction(isPositive, reqCode). iconRes 0 = no icon*/
    public static void DialogForConfirmationRequest(Activity activity, final int reqCode, String title, String msg, String posText, String negText, int iconRes, final ConfirmationDialogListener listener) {
        // Both buttons call the same listener, and only the boolean differs; AlertDialog closes
        // itself after either button.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(posText, (dialog, which) -> listener.DialogConfirmationClickAction(true, reqCode))
                .setNegativeButton(negText, (dialog, which) -> listener.DialogConfirmationClickAction(false, reqCode));
        // 0 is never a valid resource id, so it serves as "no icon".
        if (iconRes != 0) {
            builder.setIcon(iconRes);
        }
        builder.show();
    }

    public static void DialogForAlert(Activity activity, String msg) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton("OK", (DialogInterface dialog, int which) -> dialog.dismiss())
                .show();
    }

    public static void ShowProgressDialog(Activity activity, String msg) {
        // Dismissing any earlier dialog first keeps one dialog in the field, so none is left on
        // screen without a reference. setCancelable(false) means only HideProgressDialog closes
        // it.
        HideProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void HideProgressDialog() {
        // Does nothing when no dialog is tracked or it is already gone. The field is cleared
        // either way, which drops the reference to the activity the dialog was built with.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view the decor view is used, since hideSoftInputFromWindow only needs a
        // token of this window.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /*true when no user is stored, i.e. the login screen is needed*/
    public static boolean checkUserLoginOrNot(String userId) {
        // "x" in any case, an empty string and a blank string all mean no user; userId must not be
        // null.
        return userId.equalsIgnoreCase("x") || userId.trim().equalsIgnoreCase("");
    }

    public static float convertPixelToDp(Context context, float px) {
        // density is pixels per dp, so 300 px at density 3.0 gives 100 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /*file path behind a picked Uri: file: path, the MediaStore DATA column, else a copy in the cache dir under its display name; null when it can't be read*/
    public static String getPathFromURI(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String name = "picked";
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 when the provider has no DATA column; the display name
                // and the copy are then used instead.
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0 && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
                index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0 && cursor.getString(index) != null) {
                    // getName() keeps only the last path segment, so a name with slashes still
                    // lands directly in the cache dir. With no name, the copy is called "picked".
                    name = new File(cursor.getString(index)).getName();
                }
            }
        }
        // An earlier copy with the same name is overwritten, so two picks with the same name share
        // one file and the later pick wins.
        File copy = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return copy.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /*open an image or gif in the viewer the user picks*/
    public static void OpenLocalImageInDefaultViewer(Activity activity, String path) {
        openFile(activity, path, getMimeType(path));
    }

    /*open a video in the player the user picks*/
    public static void OpenLocalFileInDefaultViewer(Activity activity, String path) {
        openFile(activity, path, "video/*");
    }

    /*send the file with the text to WhatsApp*/
    public static void shareWithWhatsApp(Activity activity, String text, String filePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // setPackage limits the send to WhatsApp; when WhatsApp is not installed, startActivity
        // throws ActivityNotFoundException, which is caught below.
        intent.setPackage("com.whatsapp");
        intent.setType(getMimeType(filePath));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, getFileUri(activity, filePath));
        // Without this flag the receiving app could not read the FileProvider content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToastShort("WhatsApp is not installed", activity);
        }
    }

    private static void openFile(Activity activity, String path, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getFileUri(activity, path), mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToastShort("No app found to open this file", activity);
        }
    }

    private static Uri getFileUri(Context context, String path) {
        // getUriForFile throws IllegalArgumentException for a file outside the paths configured
        // for this provider.
        return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, new File(path));
    }

    private static String getMimeType(String path) {
        String lowerPath = path.toLowerCase(Locale.ROOT);
        if (lowerPath.endsWith(".mp4")) {
            return "video/*";
        } else if (lowerPath.endsWith(".gif")) {
            return "image/gif";
        }
        return "image/*";
    }
}
