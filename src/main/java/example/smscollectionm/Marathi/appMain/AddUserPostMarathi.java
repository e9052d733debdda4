/*
 * Builds and uploads one user post. onCreate reads the stored user, token and language plus the
 * intent extras, shows a preview of the media, wires the category grid and then starts the
 * category request. Tapping a chip sets selectedCatId, which the Post button needs before
 * uploadPost can run. uploadPost sends every field as a multipart part and finishes the screen
 * when the server answers with msgcode 1. Both requests are kept in fields so that onDestroy can
 * cancel them, and their onFailure callbacks skip any call that was cancelled.
 */
package example.smscollectionm.Marathi.appMain;

import adapter.AllOther.AdapterCategoryChip;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import example.smscollectionm.Marathi.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.ArrayList;

import model.allOther.DataPostCategories;
import model.allOther.DataStatus;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.APIClient;
import util.AppConstant;
import util.DataZoneAPI;
import util.Utils;

/**
 * Adds a post: post_type_id 3 video, 4 image, 5 gif, 6 text, with the picked file in custom_file
 * (video, gif) or custom_image (the cropped, compressed image), as MainHashDataDetailsPage sends
 * them. Shows the media, takes a text and one category chip, and uploads them; success finishes.
 */
public class AddUserPostMarathi extends AppCompatActivity implements View.OnClickListener {

    /**
     * The type and the two file paths come from the intent, and they decide the preview, the file
     * part and whether the text must be filled in.
     */
    private int postTypeId;
    private String customImage, customFile;
    private String userId = "", accessToken = "", lngCode = "";
    /**
     * 0 means no chip has been tapped yet, and onClick refuses to post while it stays 0.
     */
    private int selectedCatId = 0;
    private EditText postTextField;
    private View loaderView, errorView;
    private AdapterCategoryChip adapter;
    /**
     * The adapter is built on this same final list, so the list is only cleared and refilled in
     * place.
     */
    private final ArrayList<DataPostCategories.CatList> categories = new ArrayList<>();
    private Call<DataPostCategories> categoryCall;
    private Call<DataStatus> uploadCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*activity animation style using java code*/
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_add_user_post_for_secure);
        // Missing keys fall back to "x" for the user and token and to "en" for the language.
        SharedPreferences prefs = getSharedPreferences("k", MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        lngCode = prefs.getString("extra_lng_code", "en");
        /*fetch previous activity data from intent; a text post has only the type*/
        Bundle bundle = getIntent().getExtras();
        // getInt gives 0 when the extra is absent.
        postTypeId = bundle.getInt("post_type_id");
        // The "" defaults apply to a text post, which carries neither path.
        customImage = bundle.getString("custom_image", "");
        customFile = bundle.getString("custom_file", "");
        ((TextView) findViewById(R.id.txtHeading)).setText(AppConstant.localLanguageList.get(5, ""));
        postTextField = findViewById(R.id.edtPostText);
        loaderView = findViewById(R.id.relative_loader);
        errorView = findViewById(R.id.relative_error);

        /*the picked image or gif as it is, a video by one frame, nothing for a text post*/
        ImageView mediaImage = findViewById(R.id.imgPostMedia);
        // Type 4 loads the cropped image and type 5 the gif file. A text post (6) leaves the view
        // as the layout defines it.
        if (postTypeId == 4 || postTypeId == 5) {
            mediaImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(new File(postTypeId == 4 ? customImage : customFile)).into(mediaImage);
        } else if (postTypeId == 3) {
            mediaImage.setVisibility(View.VISIBLE);
            // A video is previewed by the frame at one second, since Glide's frame option takes
            // microseconds, so 1000000 is one second. The gray drawable covers both loading and
            // failure.
            Glide.with(this).asBitmap().load(new File(customFile))
                    .apply(new RequestOptions().frame(1000000L).placeholder(R.drawable.default_gray_image_behaviour_image_shadow)
                            .error(R.drawable.default_gray_image_behaviour_image_shadow))
                    .into(mediaImage);
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerCategory);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new AdapterCategoryChip(this, categories);
        recyclerView.setAdapter(adapter);
        /*one category at a time: the tapped chip is selected, every other one not*/
        adapter.setOnItemClickListener((view, position, click) -> {
            if (position != RecyclerView.NO_POSITION) {
                for (int i = 0; i < categories.size(); i++) {
                    categories.get(i).setIsSelected(i == position ? 1 : 0);
                }
                selectedCatId = categories.get(position).getCatId();
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.txtPost).setOnClickListener(this);
        errorView.setOnClickListener(this);
        // This runs last, after the listeners are set. A later tap on the error view calls it
        // again as a retry.
        loadCategories();
    }

    private void loadCategories() {
        if (Utils.isNetworkAvailable(this)) {
            errorView.setVisibility(View.GONE);
            loaderView.setVisibility(View.VISIBLE);
            fetchCategories();
        } else {
            showErrorMsg(1, "");
        }
    }

    private void fetchCategories() {
        categoryCall = APIClient.getClient().create(DataZoneAPI.class).GetPostCategoryList(userId, accessToken, lngCode);
        categoryCall.enqueue(new Callback<DataPostCategories>() {
            @Override
            public void onResponse(Call<DataPostCategories> call, Response<DataPostCategories> response) {
                // The loader is hidden before parsing, so it also goes away when a branch below
                // shows an error.
                loaderView.setVisibility(View.GONE);
                try {
                    if (response.isSuccessful()) {
                        if (response.body().getMsgcode() == 1) {
                            // The list is replaced, not appended to, so a retry never duplicates
                            // chips.
                            categories.clear();
                            categories.addAll(response.body().getCatList());
                            adapter.notifyDataSetChanged();
                        } else {
                            showErrorMsg(3, response.body().getMessage());
                        }
                    } else {
                        showErrorMsg(2, "");
                    }
                } catch (Exception e) {
                    showErrorMsg(2, "");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DataPostCategories> call, Throwable t) {
                // A call cancelled in onDestroy changes no views.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    loaderView.setVisibility(View.GONE);
                    showErrorMsg(2, "");
                }
            }
        });
    }

    /**
     * Type 1 shows the offline texts, type 2 the failure texts, type 3 the server's message with no
     * header.
     */
    private void showErrorMsg(int errorType, String errorMsg) {
        // The header and description are overwritten only after the helper has filled the panel,
        // so type 3 keeps the helper's image and visibility but shows the server's text.
        Utils.showErrorPanel(errorView, errorType);
        if (errorType == 3) {
            ((TextView) errorView.findViewById(R.id.txtHeadetText)).setText("");
            ((TextView) errorView.findViewById(R.id.txtDesc)).setText(errorMsg);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relative_error) {
            loadCategories();
        } else if (v.getId() == R.id.txtPost) {
            // Because the text is trimmed, whitespace alone counts as empty. Only a text post
            // requires text; media posts may send "".
            String text = postTextField.getText().toString().trim();
            // The checks run in order: text, then category, then network. The first one that fails
            // shows its toast and stops the upload.
            if (postTypeId == 6 && text.equalsIgnoreCase("")) {
                Utils.showToastShort("Please write something first !", this);
            } else if (selectedCatId == 0) {
                Utils.showToastShort("Please choose a category !", this);
            } else if (Utils.isNetworkAvailable(this)) {
                Utils.hideKeyboard(this);
                uploadPost(text);
            } else {
                Utils.showToastShortForNoInternet(this);
            }
        }
    }

    /**
     * Every field is a multipart part; the file (none for a text post) is the part named "file".
     */
    private void uploadPost(String text) {
        Utils.ShowProgressDialog(this, AppConstant.localLanguageList.get(90, ""));
        // Every part, both text and file, uses this one media type.
        MediaType formData = MediaType.parse("multipart/form-data");
        MultipartBody.Part filePart = null;
        // For a text post filePart stays null and null is passed in its place.
        if (postTypeId != 6) {
            // This is the same path choice as the preview: the image for type 4 and custom_file
            // for types 3 and 5. The part's filename is the last segment of that path.
            File file = new File(postTypeId == 4 ? customImage : customFile);
            filePart = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(formData, file));
        }
        // The ids are sent as decimal strings, for example category 12 and type 4 become "12" and
        // "4".
        uploadCall = APIClient.getClient().create(DataZoneAPI.class).UploadUserPost(
                RequestBody.create(formData, userId), RequestBody.create(formData, accessToken),
                RequestBody.create(formData, String.valueOf(selectedCatId)), RequestBody.create(formData, String.valueOf(postTypeId)),
                RequestBody.create(formData, text), filePart);
        uploadCall.enqueue(new Callback<DataStatus>() {
            @Override
            public void onResponse(Call<DataStatus> call, Response<DataStatus> response) {
                // The progress dialog is closed first on every reply.
                Utils.HideProgressDialog();
                if (response.isSuccessful()) {
                    // The server message is shown for any successful HTTP reply, but only msgcode
                    // 1 closes the screen. Any other code leaves it open so the user can post
                    // again.
                    Utils.showToastShort(response.body().getMessage(), AddUserPostMarathi.this);
                    if (response.body().getMsgcode() == 1) {
                        finish();
                    }
                } else {
                    Utils.showToastShortForErrorOccured(AddUserPostMarathi.this);
                }
            }

            @Override
            public void onFailure(Call<DataStatus> call, Throwable t) {
                // The dialog is hidden even for a cancelled call. Only the error toast is skipped.
                Utils.HideProgressDialog();
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    Utils.showToastShortForErrorOccured(AddUserPostMarathi.this);
                }
            }
        });
    }

    /*on activity pause*/
    @Override
    public void onPause() {
        super.onPause();
        /*activity animation style using java code*/
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onDestroy() {
        // Cancelling sends any pending call to onFailure with isCanceled() true, so no toast or
        // view update runs after the screen is gone.
        if (categoryCall != null)
            categoryCall.cancel();
        if (uploadCall != null)
            uploadCall.cancel();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context lets ViewPump intercept view inflation for this screen.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }
}
