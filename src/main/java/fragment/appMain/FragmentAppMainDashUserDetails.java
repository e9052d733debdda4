package fragment.appMain;

import adapter.mainApp.AdapterCategoryModule;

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

import model.allOther.DadaCatModuleServerFlyVideo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.APIclientData;
import util.DataZoneAPI;
import util.UtilsData;

/**
 * The dashboard's second page: the categories of its tab (cat_id) in a two-column grid. It loads
 * once, the first time it is shown, and tapping a category opens ActivityAllCategoryDataBySMSImage.
 */
public class FragmentAppMainDashUserDetails extends Fragment implements View.OnClickListener {
    private View loaderView, errorView;
    private AdapterCategoryModule adapter;
    /* the adapter holds this same list, so it is only refilled in place */
    private final ArrayList<DadaCatModuleServerFlyVideo.DisplayCommonList> categories = new ArrayList<>();
    private String userId = "", accessToken = "", lngCode = "";
    private int interestNonVeg = 0, catId = 0;
    private boolean loaded = false;
    private Call<DadaCatModuleServerFlyVideo> call;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        adapter = new AdapterCategoryModule(getActivity(), categories);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((itemView, position, statusCase) -> {
            if (position != -1)
                FragmentAppMainDashSecurity.openCategory(getActivity(), categories.get(position).getCatId(), categories.get(position).getCatName());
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
        if (this.isVisible() && visible && !loaded) {
            loadContent();
            loaded = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relative_error) {
            loadContent();
        }
    }

    private void loadContent() {
        if (UtilsData.isNetworkAvailable(getActivity())) {
            errorView.setVisibility(View.GONE);
            loaderView.setVisibility(View.VISIBLE);
            fetchCategories();
        } else {
            UtilsData.showErrorPanel(errorView, 1);
        }
    }

    private void fetchCategories() {
        // The hash is built from the values sent, in the category grid's order; the tab id is the
        // category type.
        String key = UtilsData.findheader(userId + accessToken + interestNonVeg + lngCode);
        call = APIclientData.getClient().create(DataZoneAPI.class).getCatModulesServer(key, userId, accessToken, lngCode, interestNonVeg, String.valueOf(catId));
        call.enqueue(new Callback<DadaCatModuleServerFlyVideo>() {
            @Override
            public void onResponse(@NonNull Call<DadaCatModuleServerFlyVideo> c, @NonNull Response<DadaCatModuleServerFlyVideo> response) {
                loaderView.setVisibility(View.GONE);
                try {
                    if (!response.isSuccessful()) {
                        UtilsData.showErrorPanel(errorView, 2);
                    } else if (response.body().getMsgcode() == 1 && response.body().getDisplayCommonList().size() > 0) {
                        categories.clear();
                        categories.addAll(response.body().getDisplayCommonList());
                        adapter.notifyDataSetChanged();
                    } else if (response.body().getMsgcode() == 1 || response.body().getMsgcode() == 0) {
                        UtilsData.showErrorPanel(errorView, 3);
                        ((TextView) errorView.findViewById(R.id.txtDesc)).setText(response.body().getMessage());
                    } else if (response.body().getMsgcode() == 99) {
                        UtilsData.UserPrefLogout(getActivity().getApplicationContext());
                    } else if (response.body().getMsgcode() == 100) {
                        UtilsData.restartAtSplash(getActivity(), response.body().getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UtilsData.showErrorPanel(errorView, 2);
                }
            }

            @Override
            public void onFailure(@NonNull Call<DadaCatModuleServerFlyVideo> c, @NonNull Throwable t) {
                // A call cancelled in onDestroy changes no views.
                if (!c.isCanceled()) {
                    t.printStackTrace();
                    loaderView.setVisibility(View.GONE);
                    UtilsData.showErrorPanel(errorView, 2);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (call != null)
            call.cancel();
        super.onDestroy();
    }
}
