/*
 * Lists stores in a grid, loaded off the main thread from the local SiteListDao either by category
 * ids or as featured stores. A letter side index is built from the store names. After loading,
 * showStores installs the adapter, builds the first-position-per-letter map and renders one index
 * label per letter. The adapter persists across view recreation, so a recreated view reuses it
 * without reloading. A non-empty searchQuery keeps the search header. The drawer is locked while
 * searching and unlocked on item click or destroy. Tapping a store logs an analytics event and
 * opens its product page.
 */
package app.screens;

import android.arch.lifecycle.Lifecycle;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.apputil.UiUtils;
import com.mitebex.quickteller.database.SiteListDao;
import com.mitebex.quickteller.webservice.response.model.Site;

import app.ui.adapter.SiteAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopListFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static String ARG_CID = "CID";
    public static String ARG_SHOW_FEATURED_STORE = "KEY_SHOW_FEATURED_STORE";
    private List<String> categoryIds;
    /**
     * Maps each index label to the grid position of the first store under it, in the order first
     * seen. It is built by buildSideIndex and read by renderSideIndex and SideIndexClickListener.
     */
    LinkedHashMap<String, Integer> sideIndexMap;
    GridView gridView;
    String searchQuery;
    SiteAdapter adapter;
    private boolean featured;
    private ContentLoadingProgressBar loadingBar;
    private LinearLayout indexContainer;
    private TextView emptyMessageView;
    private SearchView searchView;
    private ImageButton drawerButton;
    private TextView titleView;
    private ImageButton backButton;


    void renderSideIndex() {
        // Clearing first lets this run again, after a recreated view or a reload, without
        // duplicating labels.
        if (indexContainer.getChildCount() > 0) {
            indexContainer.removeAllViews();
        }
        ArrayList<String> indexList = new ArrayList<>(sideIndexMap.keySet());

        for (String index : indexList) {
            TextView textView = new TextView(activity);
            textView.setTextColor(getResources().getColor(android.R.color.black));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(getResources().getDimension(R.dimen.shopping_list_sideindex_textsize));
            textView.setText(index);
            // Every label gets weight 1 and so takes an equal share of the container.
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
            textView.setOnClickListener(new SideIndexClickListener(this));
            indexContainer.addView(textView);
        }
    }

    private void showGrid() {
        emptyMessageView.setVisibility(View.INVISIBLE);
        gridView.setVisibility(View.VISIBLE);
        indexContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Despite its name, this restores the normal header: the drawer is unlocked, the drawer button
     * and title show, and back is hidden. hideSearchUi does the reverse.
     */
    final void showSearchUi() {
        activity.setDrawerLocked(false);
        drawerButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.INVISIBLE);
    }

    final void hideSearchUi() {
        activity.setDrawerLocked(true);
        drawerButton.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
    }

    private void showEmptyMessage() {
        gridView.setVisibility(View.INVISIBLE);
        emptyMessageView.setVisibility(View.VISIBLE);
        if (indexContainer.getChildCount() > 0) {
            indexContainer.removeAllViews();
        }
        indexContainer.setVisibility(View.GONE);
        // For a non-featured list, the empty view keeps the text from its layout.
        if (featured) {
            emptyMessageView.setText(R.string.error_msg_no_featured_store);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlocks the drawer in case the fragment is destroyed while the search header had locked
        // it.
        activity.setDrawerLocked(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back only acts when searchView.isIconified() returns false. It then collapses the search
                // and restores the normal header.
                if (!searchView.isIconified()) {
                    searchView.onActionViewCollapsed();
                    showSearchUi();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // The search view collapses only when no query is typed. Otherwise it stays open with
            // the query.
            if (TextUtils.isEmpty(searchQuery)) {
                searchView.onActionViewCollapsed();
            }
            // The item is read from the adapter at the clicked position, so a filtered adapter
            // yields the store the user actually saw.
            saveSelectedStore(adapter.getItem(position).getSitename());
            activity.setDrawerLocked(false);
            AppSettings.setFromLogin(activity,false);
            ProductWebViewFragment productWebViewFragment = ProductWebViewFragment.newInstance(adapter.getItem(position), true);
            activity.showFragment(productWebViewFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Build SideIndex
     */
    void buildSideIndex(List<Site> sites) {
        Pattern p = Pattern.compile("[0-9]");
        sideIndexMap = new LinkedHashMap<>();
        for (int i = 0; i < sites.size(); i++) {
            // Example: names "apple", "Avon", "3M" and "Best" give {"A":0, "#":2, "B":3}. Case is
            // folded, every leading digit becomes "#", and a later store with an existing label is
            // skipped.
            String letter = sites.get(i).getSitename().substring(0, 1).toUpperCase();
            if (p.matcher(letter).matches()) {
                letter = "#";
            }
            if (sideIndexMap.get(letter) == null) {
                sideIndexMap.put(letter, i);
            }

        }
    }

    private void saveSelectedStore(String storeName) {
        JSONObject parentObject = new JSONObject();
        JSONObject object = new JSONObject();
        String email = "";
        try {
            // A guest with no stored email sends "". The payload looks like
            // {"payload":{"email":"","Store_name":"Shop"}}.
            email = TextUtils.isEmpty(AppSettings.getEmail(activity)) ? "" : AppSettings.getEmail(activity);
            object.put("email", email);
            object.put("Store_name", storeName);
            parentObject.put("payload", object);
            UiUtils.trackEvent(activity, "User_select_store", parentObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shoplisting, container, false);
        setupDrawerButton(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, categoryIds stays null and featured false, so LoadStoresTask returns
        // null and showStores shows the empty message.
        if(bundle != null){
            categoryIds = bundle.getStringArrayList(ARG_CID);
            featured = bundle.getBoolean(ARG_SHOW_FEATURED_STORE, false);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        indexContainer = view.findViewById(R.id.indexContainer);
        gridView = view.findViewById(R.id.gridView);
        emptyMessageView = view.findViewById(R.id.txtEmptyMessage);
        loadingBar = view.findViewById(R.id.progressBar);
        searchView = view.findViewById(R.id.search_view);
        searchView.setQueryHint(getString(R.string.search_store_hint));
        drawerButton = view.findViewById(R.id.drawerbutton);
        titleView = view.findViewById(R.id.txt_title);
        backButton = view.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        // A category list takes precedence over the featured flag for both the title and the query
        // in LoadStoresTask.
        if(categoryIds != null) {
            setTitleRes(R.string.title_home_screen, view);
        } else if(featured){
            setTitleRes(R.string.title_sale_deal, view);
        }
        // A null adapter means no load has finished for this instance yet. Otherwise the earlier
        // result and side index map are reused without touching the database.
        if (adapter == null) {
            // THREAD_POOL_EXECUTOR lets this load run in parallel with other AsyncTasks instead of
            // waiting in the default serial queue.
            new LoadStoresTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            showGrid();
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
            renderSideIndex();
        }
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.setOnSearchClickListener(new SearchButtonClickListener(this));
        searchView.setOnCloseListener(new SearchCloseListener(this));
        if (!TextUtils.isEmpty(searchQuery)) {
            hideSearchUi();
        } else {
            showSearchUi();
        }

    }

    public void showStores(List<Site> sites) {
        if (sites == null || sites.isEmpty()) {
            showEmptyMessage();
            return;
        } else {
            showGrid();
            adapter = new SiteAdapter(activity, sites, !featured);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
            buildSideIndex(sites);
            renderSideIndex();
        }
    }

    private class LoadStoresTask extends AsyncTask<Void, Void, List<Site>> {

        @Override
        protected List<Site> doInBackground(Void... params) {
            SiteListDao siteListDao = new SiteListDao(getActivity());
            List<Site> sites = null;
            if (categoryIds != null) {
                sites = siteListDao.querySites(categoryIds, AppSettings.getStoreCountryId(activity));
            } else if (featured) {
                sites = siteListDao.getFeaturedSites(AppSettings.getStoreCountryId(activity));
            }
            return sites;
        }

        @Override
        protected void onPreExecute() {
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                loadingBar.show();
            }
        }

        @Override
        protected void onPostExecute(List<Site> sites) {
            // Results arriving before STARTED or after the fragment stops are dropped. The adapter
            // then stays null, so the next onViewCreated loads again.
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                loadingBar.hide();
                showStores(sites);
            }
        }
    }
}
