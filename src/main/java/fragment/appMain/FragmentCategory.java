/*
 * Shows the category list in a two-column grid and opens a category's screen when one is tapped.
 * Session values and the shared localised-string table are read in onCreate. The first fetch runs
 * once, guarded by the loaded flag: from onViewCreated when the page is already visible, or from
 * setUserVisibleHint when it becomes visible. loadContent checks the network, then fetchCategories
 * enqueues a Retrofit call whose callback either refills the list the adapter holds or shows an
 * error panel through showErrorMsg. Tapping the error panel calls loadContent again, and onDestroy
 * cancels any call still running.
 */
package fragment.appMain;

import adapter.mainApp.AdapterCategory;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import database.SqliteDB;

import example.smscollectionm.Marathi.R;
import example.smscollectionm.Marathi.appMain.ActivityAllCategoryDataBySMSImage;
import example.smscollectionm.Marathi.appMain.SplashScreenActivityMarathiSMS;

import java.util.ArrayList;

import model.allOther.DataCategories;
import model.localModelData.DataLocalCategory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.APIClient;
import util.AppConstant;
import util.DataZoneAPI;
import util.Utils;

public class FragmentCategory extends Fragment implements View.OnClickListener {
    private SharedPreferences prefs;
    private SqliteDB db;
    private ImageView errorImage;
    private RecyclerView recyclerView;
    private AdapterCategory adapter;
    /**
     * The adapter and the click handler share this list by reference. It is refilled in place, so
     * the adapter sees new items after notifyDataSetChanged.
     */
    private final ArrayList<DataCategories.DisplayCatList> categories = new ArrayList<>();
    private String userId = "", accessToken = "", lngCode = "";
    private View loaderView, errorView;
    private TextView headerText, descText, retryText;
    /**
     * Set after the first loadContent so later visibility changes do not fetch again; a retry from
     * the error panel does not check it.
     */
    private boolean loaded = false;
    private int interestNonVeg = 0;
    /**
     * Kept so onDestroy can cancel the request still in flight.
     */
    private Call<DataCategories> call;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Session values, with "x" and "en" as the fallbacks when a key is absent.
        prefs = getActivity().getSharedPreferences("k", Context.MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        lngCode = prefs.getString("extra_lng_code", "en");
        interestNonVeg = prefs.getInt("extra_intrest_nonvage", 0);
        db = SqliteDB.getInstance(getActivity());
        // The string table is static, so it is filled from the database only while empty, and a
        // later screen that finds it filled skips the query.
        if (AppConstant.localLanguageList.size() <= 0) {
            AppConstant.localLanguageList.clear();
            // Column 0 is read as the integer key and column 1 as its text. Try-with-resources
            // closes the cursor even when reading fails, and a failure leaves in the table
            // whatever rows were already put.
            try (Cursor cursor = db.ShowTableLngStrList()) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        AppConstant.localLanguageList.put(cursor.getInt(0), cursor.getString(1));
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_module_feed_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        errorImage = view.findViewById(R.id.imgErrorImage);
        recyclerView = view.findViewById(R.id.recycleviewOne);
        loaderView = view.findViewById(R.id.relative_loader);
        errorView = view.findViewById(R.id.relative_error);
        headerText = view.findViewById(R.id.txtHeadetText);
        descText = view.findViewById(R.id.txtDesc);
        retryText = view.findViewById(R.id.txtTapToRetry);

        // Nested scrolling is turned off, both through the compat helper and on the view itself,
        // so the grid takes no part in a parent's nested scroll.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setLayoutManager(new SafeGridLayoutManager(getActivity()));
        adapter = new AdapterCategory(getActivity(), categories);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // A null view or RecyclerView.NO_POSITION is ignored. Otherwise every current category, not
        // just the tapped one, is copied into the extras so the next screen gets the whole list.
        adapter.setOnItemClickListener((itemView, position, action) -> {
            if (itemView != null && position != RecyclerView.NO_POSITION) {
                DataCategories.DisplayCatList item = categories.get(position);
                Intent intent = new Intent(getActivity(), ActivityAllCategoryDataBySMSImage.class);
                intent.putExtra("cat_id", item.getCatId());
                intent.putExtra("cat_name", item.getCatName());
                ArrayList<DataLocalCategory> localCategories = new ArrayList<>();
                for (int i = 0; i < categories.size(); i++) {
                    localCategories.add(new DataLocalCategory(categories.get(i).getCatId(), categories.get(i).getCatName(), categories.get(i).getImage()));
                }
                intent.putExtra("ArrCatModuleList", localCategories);
                startActivity(intent);
            }
        });
        // A tap on the error panel goes to onClick, which calls loadContent again.
        errorView.setOnClickListener(this);
        // A page already shown when its view is made (the pager's first page) missed the hint.
        if (getUserVisibleHint() && !loaded) {
            loadContent();
            loaded = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // isVisible is false until the view is attached and shown, so a hint that arrives before
        // onViewCreated is skipped here and handled there instead.
        if (this.isVisible() && visible && !loaded) {
            loadContent();
            loaded = true;
        }
    }

    private void loadContent() {
        // Without network no request is made and the no-internet panel is shown. The caller still
        // sets loaded, so only a tap on the panel retries.
        if (Utils.isNetworkAvailable(getActivity())) {
            hideErrorView();
            // The error panel is hidden and the loader shown before the request. The callback
            // hides the loader again on every path except a cancelled failure.
            loaderView.setVisibility(View.VISIBLE);
            fetchCategories();
        } else {
            showErrorState();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_error:
                loadContent();
                break;
        }
    }

    private void showErrorState() {
        headerText.setVisibility(View.VISIBLE);
        // Texts come from the localised table by integer key, with an empty string when a key is
        // missing. These keys and this image match error type 1 in showErrorMsg.
        retryText.setText(AppConstant.localLanguageList.get(73, ""));
        headerText.setText(AppConstant.localLanguageList.get(67, ""));
        descText.setText(AppConstant.localLanguageList.get(68, ""));
        errorImage.setImageResource(R.drawable.img_app_no_internet_conncted_shadow);
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    private void fetchCategories() {
        // The header value is derived from userId, accessToken, interestNonVeg and lngCode joined
        // in this order. The same values then go as separate parameters, with "all" as the last
        // one.
        String key = Utils.findheader(userId + accessToken + interestNonVeg + lngCode);
        call = APIClient.getClient().create(DataZoneAPI.class).getCategories(key, userId, accessToken, lngCode, interestNonVeg, "all");
        call.enqueue(new Callback<DataCategories>() {
            @Override
            public void onResponse(Call<DataCategories> call, Response<DataCategories> response) {
                // Any exception while handling the response falls to the catch and shows the type
                // 2 panel; a null body on a successful response is one such case.
                try {
                    loaderView.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        if (response.body().getMsgcode() == 1) {
                            // Msgcode 1 with a non-empty list replaces the old items. With an
                            // empty list the old items stay, and the server message is shown as a
                            // type 3 panel.
                            if (response.body().getDisplayCatList().size() > 0) {
                                categories.clear();
                                categories.addAll(response.body().getDisplayCatList());
                                if (categories.size() > 0) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                showErrorMsg(3, response.body().getMessage());
                            }
                        } else {
                            // Msgcode 0 shows the server message. 99 logs out through Utils.
                            // 100 clears every preference in "k", finishes the activity and
                            // restarts at the splash screen in a fresh task. Any other code only
                            // hides the loader.
                            if (response.body().getMsgcode() == 0) {
                                showErrorMsg(3, response.body().getMessage());
                            } else if (response.body().getMsgcode() == 99) {
                                Utils.UserPrefLogout(getActivity().getApplicationContext());
                            } else if (response.body().getMsgcode() == 100) {
                                Utils.showToastShort(response.body().getMessage(), getActivity());
                                prefs.edit().clear().apply();
                                getActivity().finish();
                                Intent intent = new Intent(getActivity(), SplashScreenActivityMarathiSMS.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }
                    } else {
                        // A status outside 200–299 shows the type 2 panel.
                        showErrorMsg(2, "");
                    }
                } catch (Exception e) {
                    showErrorMsg(2, "");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DataCategories> call, Throwable e) {
                // A call cancelled by onDestroy also ends here. It is skipped so that no view is
                // touched after the fragment is gone.
                if (!call.isCanceled()) {
                    e.printStackTrace();
                    showErrorMsg(2, "");
                    if (loaderView != null)
                        loaderView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Types 1 and 2 set a header, a description and an image from the localised table. Type 3
     * hides the header and shows errorMsg as the description; for example, showErrorMsg(3, "No
     * data") shows "No data" with no header. Any other type leaves the texts as they were and only
     * shows the panel.
     */
    private void showErrorMsg(int errorType, String errorMsg) {
        headerText.setVisibility(View.VISIBLE);
        retryText.setText(AppConstant.localLanguageList.get(73, ""));
        if (errorType == 1) {
            headerText.setText(AppConstant.localLanguageList.get(67, ""));
            descText.setText(AppConstant.localLanguageList.get(68, ""));
            errorImage.setImageResource(R.drawable.img_app_no_internet_conncted_shadow);
        } else if (errorType == 2) {
            headerText.setText(AppConstant.localLanguageList.get(69, ""));
            descText.setText(AppConstant.localLanguageList.get(70, ""));
            errorImage.setImageResource(R.drawable.img_app_something_went_wrong_for_tag_short);
        } else if (errorType == 3) {
            headerText.setVisibility(View.GONE);
            descText.setText(errorMsg);
            errorImage.setImageResource(R.drawable.img_no_found_like_frame);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * A two-column grid whose layout pass catches IndexOutOfBoundsException and prints it, instead
     * of letting it propagate out of layout.
     */
    final class SafeGridLayoutManager extends GridLayoutManager {
        SafeGridLayoutManager(Context ctx) {
            super(ctx, 2);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling here makes onFailure see isCanceled and skip its UI work.
        if (call != null)
            call.cancel();
        super.onDestroy();
    }
}
