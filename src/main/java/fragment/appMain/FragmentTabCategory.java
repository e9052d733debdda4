/*
 * Loads the categories of one tab with getCategories and shows them in a two-column grid backed by
 * the categories list. The load runs once: from setUserVisibleHint when the page becomes visible
 * after its view exists, or from onViewCreated when the page was already visible. The error panel
 * retries it. The response's msgcode decides between filling the grid, an error panel with the
 * server's message, a logout and a restart.
 */
package fragment.appMain;

import adapter.mainApp.AdapterTabCategory;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import example.smscollectionm.Marathi.R;

import java.util.ArrayList;

import model.allOther.DataCategories;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.APIClient;
import util.DataZoneAPI;
import util.Utils;

/**
 * The dashboard's second page: the categories of its tab (cat_id) in a two-column grid. It loads
 * once, the first time it is shown, and tapping a category opens ActivityAllCategoryDataBySMSImage.
 */
public class FragmentTabCategory extends Fragment implements View.OnClickListener {
    private View loaderView, errorView;
    private AdapterTabCategory adapter;
    /* the adapter holds this same list, so it is only refilled in place */
    private final ArrayList<DataCategories.DisplayCommonList> categories = new ArrayList<>();
    private String userId = "", accessToken = "", lngCode = "";
    /**
     * interestNonVeg comes from preferences; it is both sent and folded into the request hash.
     */
    private int interestNonVeg = 0, catId = 0;
    private boolean loaded = false;
    private Call<DataCategories> call;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must be set; a missing cat_id reads as 0.
        catId = getArguments().getInt("cat_id");
        SharedPreferences prefs = getActivity().getSharedPreferences("k", Context.MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        lngCode = prefs.getString("extra_lng_code", "en");
        interestNonVeg = prefs.getInt("extra_intrest_nonvage", 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_module_feed_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycleviewOne);
        loaderView = view.findViewById(R.id.relative_loader);
        errorView = view.findViewById(R.id.relative_error);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new AdapterTabCategory(getActivity(), categories);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((itemView, position, action) -> {
            // Taps that report NO_POSITION during a layout change are ignored; other taps open the
            // category screen through FragmentFeed.openCategory.
            if (position != RecyclerView.NO_POSITION)
                FragmentFeed.openCategory(getActivity(), categories.get(position).getCatId(), categories.get(position).getCatName());
        });
        errorView.setOnClickListener(this);
        /*a page already shown when its view is made missed the hint*/
        if (getUserVisibleHint() && !loaded) {
            loadContent();
            loaded = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Before the view is attached isVisible() is false, so a hint that arrives early is left
        // to onViewCreated.
        if (this.isVisible() && visible && !loaded) {
            loadContent();
            loaded = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relative_error) {
            // A retry from the error panel loads again even though loaded is already true.
            loadContent();
        }
    }

    private void loadContent() {
        // When offline, the error panel shows with type 1 and no request is made.
        if (Utils.isNetworkAvailable(getActivity())) {
            errorView.setVisibility(View.GONE);
            loaderView.setVisibility(View.VISIBLE);
            fetchCategories();
        } else {
            Utils.showErrorPanel(errorView, 1);
        }
    }

    private void fetchCategories() {
        // The hash is built from the values sent, in the category grid's order; the tab id is the
        // category type.
        String key = Utils.findheader(userId + accessToken + interestNonVeg + lngCode);
        // The tab id is sent as a string. The call is kept so that onDestroy can cancel it.
        call = APIClient.getClient().create(DataZoneAPI.class).getCategories(key, userId, accessToken, lngCode, interestNonVeg, String.valueOf(catId));
        call.enqueue(new Callback<DataCategories>() {
            @Override
            public void onResponse(@NonNull Call<DataCategories> c, @NonNull Response<DataCategories> response) {
                // The loader is hidden for every response, whatever its msgcode.
                loaderView.setVisibility(View.GONE);
                try {
                    if (!response.isSuccessful()) {
                        Utils.showErrorPanel(errorView, 2);
                    } else if (response.body().getMsgcode() == 1 && response.body().getDisplayCommonList().size() > 0) {
                        // A reload replaces the previous categories rather than adding to them.
                        categories.clear();
                        categories.addAll(response.body().getDisplayCommonList());
                        adapter.notifyDataSetChanged();
                    } else if (response.body().getMsgcode() == 1 || response.body().getMsgcode() == 0) {
                        Utils.showErrorPanel(errorView, 3);
                        ((TextView) errorView.findViewById(R.id.txtDesc)).setText(response.body().getMessage());
                    } else if (response.body().getMsgcode() == 99) {
                        // msgcode 99 logs the user out and 100 restarts at the splash screen with
                        // the server's message; other codes leave the views as they are.
                        Utils.UserPrefLogout(getActivity().getApplicationContext());
                    } else if (response.body().getMsgcode() == 100) {
                        Utils.restartAtSplash(getActivity(), response.body().getMessage());
                    }
                } catch (Exception e) {
                    // A missing body, or any other exception while it is read, shows the same
                    // error panel as an unsuccessful response.
                    e.printStackTrace();
                    Utils.showErrorPanel(errorView, 2);
                }
            }

            @Override
            public void onFailure(@NonNull Call<DataCategories> c, @NonNull Throwable t) {
                // A call cancelled in onDestroy changes no views.
                if (!c.isCanceled()) {
                    t.printStackTrace();
                    loaderView.setVisibility(View.GONE);
                    Utils.showErrorPanel(errorView, 2);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The pending request is cancelled as the fragment goes, so a late response does not reach
        // its views.
        if (call != null)
            call.cancel();
        super.onDestroy();
    }
}
