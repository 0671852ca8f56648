/*
 * Lets the user choose a store country and browse the shopping categories used by that country's
 * sites. The country list comes from a server request. Once a country is set, a background task
 * gathers the matching category ids plus their parent ids, and a cursor loader shows one level of
 * them in a grid, led by an All Stores row. A stack of parent ids and a parallel list of opened
 * categories track the drill-down, so back steps and the title move up one level. Home modules
 * from the local database, and then server cart settings, load after a country is first settled.
 */
package app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.arch.lifecycle.Lifecycle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.apputil.DebugLog;
import com.mitebex.quickteller.apputil.MFATextView;
import com.mitebex.quickteller.apputil.UiUtils;
import com.mitebex.quickteller.database.CategoryTable;
import com.mitebex.quickteller.database.HomeModuleDao;
import com.mitebex.quickteller.database.SiteListDao;
import com.mitebex.quickteller.model.Country;
import com.mitebex.quickteller.webservice.ApiResponse;
import com.mitebex.quickteller.webservice.RetroFitXMLHelper;
import com.mitebex.quickteller.webservice.response.model.CartLimit;
import com.mitebex.quickteller.webservice.response.model.Category;
import com.mitebex.quickteller.webservice.response.model.GetSettingResponse;
import com.mitebex.quickteller.webservice.response.model.HomeModule;
import com.mitebex.quickteller.webservice.response.model.Site;
import com.mitebex.quickteller.webservice.response.model.StoreCountryResponse;

import app.ui.adapter.CategoryCursorAdapter;
import app.ui.adapter.HomeModuleAdapter;
import app.ui.adapter.OnModuleClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.TreeSet;

public class CategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, ApiResponse, OnModuleClickListener {


    /**
     * Request id that routes the GetSettings response in onSuccess; it must differ from
     * STORE_COUNTRY_REQUEST.
     */
    private final int GET_SETTINGS_REQUEST = 2;
    /**
     * The one loader id that every restartLoader call reuses, so each new category query replaces
     * the previous one; CategoryOpenTask destroys it when leaving for the shop list.
     */
    public int loaderId = 1000;
    /**
     * Receives the what codes 1, 2 and 3 sent from onItemClick and onLoadFinished.
     */
    Handler handler = new StoreOpenHandler(this);

    /**
     * Bundle keys that loadCategoryPage writes and onCreateLoader reads back.
     */
    final String parentCidKey = "parent_cid";
    final String categoryIdsKey = "category_ids";

    private final int LOADER_MODULE_ID = 3;

    private final int STORE_COUNTRY_REQUEST = 1;
    /**
     * For each category opened, holds that category's parent id, which is the level to reload when
     * stepping back; empty means the root level is shown.
     */
    private Stack<String> parentIds;
    /**
     * Categories opened so far, deepest last, kept in step with parentIds; it feeds the title and
     * the ids passed to the shop list.
     */
    ArrayList<Category> categoryPath;
    private GridView categoryGrid;
    private CategoryCursorAdapter categoryAdapter;
    private MFATextView categoryTitle;
    private TextView countryButton;
    private RecyclerView moduleList;
    private List<Country> countries;
    private Country selectedCountry;
    /**
     * -1 means no country is checked in the picker dialog.
     */
    private int selectedCountryIndex = -1;
    /**
     * Category ids allowed for the selected country, in sorted order; null until CategoryIdsTask
     * finishes, and reset to null whenever the country changes, which forces a rebuild.
     */
    private ArrayList<String> categoryIds;
    /**
     * When set, a successful category load sends message 3 to the handler instead of filling the
     * grid.
     */
    String siteDetailId;
    private HomeModuleDao database;
    private HomeModuleAdapter moduleAdapter;
    private ContentLoadingProgressBar loadingBar;

    public CategoryFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parentIds = new Stack<>();
        categoryPath = new ArrayList<>();
        // The argument is optional; without it siteDetailId stays null and the grid is filled
        // normally.
        if (getArguments() != null && getArguments().containsKey("siteDetailIDMobile")) {
            siteDetailId = getArguments().getString("siteDetailIDMobile");
        }
    }

    // Lets the country dialog listener apply the chosen country
    static void onCountryChosen(CategoryFragment fragment, int position) {
        fragment.selectCountry(position);
    }

    private void bindViews(View view) {
        categoryGrid = view.findViewById(R.id.category_grid);
        categoryGrid.setOnItemClickListener(this);
        categoryTitle = view.findViewById(R.id.text_categories);
        loadingBar = view.findViewById(R.id.progressBar);


        // Adapters outlive a recreated view, so existing ones are reattached to the new views
        // rather than rebuilt.
        if (categoryAdapter != null) {
            categoryGrid.setAdapter(categoryAdapter);
        }


        countryButton = view.findViewById(R.id.btn_selectCountry);
        countryButton.setOnClickListener(this);
        moduleList = view.findViewById(R.id.rv_home_module);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false);
        moduleList.setLayoutManager(layoutManager);
        moduleList.setHasFixedSize(true);
        if (moduleAdapter != null) {
            moduleList.setAdapter(moduleAdapter);
        }


        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL);
        divider.setDrawable(ContextCompat.getDrawable(activity, R.drawable.module_divider));
        moduleList.addItemDecoration(divider);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_category_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DebugLog.verbose("tag", "onViewCreated");
        setupDrawerButton(view);

        activity.setBackHandler(this);

        database = new HomeModuleDao(activity);


        bindViews(view);

        // Three cases. With no country yet, fetch the list. If a cached list's selection differs
        // from the stored store country id, reselect by that id, or prompt if it is no longer
        // listed. Otherwise keep the country and reload its categories.
        if (selectedCountry == null) loadCountries();
        else if (countries != null && !selectedCountry.getCountryId().equals(AppSettings.getStoreCountryId(activity))) {
            if (!selectCountryById(AppSettings.getStoreCountryId(activity)) && countries != null)
                pickCountry();
        } else {
            countryButton.setText(selectedCountry.getCountryName());
            loadCategoryIds(selectedCountry.getCountryId());
        }

        styleCountryButton();
    }

    private void loadCategoryIds(String countryId) {
        try {
            // With ids already cached, navigateBack reloads the grid directly, stepping up one
            // level if a category was open; otherwise the ids are rebuilt off the main thread. An
            // exception while starting is only printed.
            if (categoryIds == null)
                new CategoryIdsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, countryId);
            else navigateBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean selectCountryById(String storeCountryId) {
        int index;
        // Country ids match case-insensitively and the first match wins.
        for (index = 0; index < countries.size(); index++) {
            if (countries.get(index).getCountryId().equalsIgnoreCase(storeCountryId)) {
                selectedCountryIndex = index;
                selectedCountry = countries.get(index);
                countryButton.setText(countries.get(index).getCountryName());
                loadCategoryIds(selectedCountry.getCountryId());
                return true;
            }
        }
        // With no match, the stored id is cleared and false is returned so the caller can prompt;
        // the button text and selectedCountry are left as they were.
        selectedCountryIndex = -1;
        AppSettings.setStoreCountryId(activity, "");
        return false;
    }

    private void loadCountries() {

        HashMap<String, String> params = new HashMap<>();
        params.put("module", "getStoreCountryList");
        new RetroFitXMLHelper(activity, params, true, STORE_COUNTRY_REQUEST, StoreCountryResponse.class, this).callApi();
    }

    private void loadSettings() {
        HashMap<String, String> params = new HashMap<>();
        params.put("module", "GetSettings");
        new RetroFitXMLHelper(activity, params, true, GET_SETTINGS_REQUEST, GetSettingResponse.class, this).callApi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_selectCountry:
                // The picker opens only when there is more than one country to choose from.
                if (countries != null && countries.size() > 1)
                    pickCountry();
                break;
        }
    }

    private void styleCountryButton() {
        // With one country or none there is nothing to choose, so the button keeps its plain look.
        if (countries == null || countries.size() <= 1) return;

        int padding = activity.getResources().getDimensionPixelOffset(R.dimen.widget_padding);
        int paddingEnd = activity.getResources().getDimensionPixelOffset(R.dimen.activity_marginHorizontal_XLarge);
        int paddingBottom = activity.getResources().getDimensionPixelOffset(R.dimen.activity_marginHorizontal_Medium);
        countryButton.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.dropdown_box));
        countryButton.setPadding(padding, paddingBottom, paddingEnd, paddingBottom);
    }

    private void pickCountry() {
        // With a single country it is applied directly, without a dialog.
        if (countries.size() > 1) {
            showCountryDialog(new DialogClickListener(this), countries, selectedCountryIndex);
        } else selectCountry(0);
    }

    private void selectCountry(int position) {
        // Forces the category ids to be rebuilt for the new country, shown from its root.
        categoryIds = null;
        parentIds.clear();
        categoryTitle.setText(R.string.label_categories);
        selectedCountryIndex = position;
        selectedCountry = countries.get(position);
        countryButton.setText(selectedCountry.getCountryName());
        // This check must run before the id is saved: an empty stored id marks the first choice,
        // the only case here that loads the home modules.
        if (TextUtils.isEmpty(AppSettings.getStoreCountryId(activity))) showModules();
        AppSettings.setStoreCountryId(activity, selectedCountry.getCountryId());

        loadCategoryIds(selectedCountry.getCountryId());
    }

    private void showModules() {
        // Modules are read from the database once per fragment; later calls reattach the cached
        // adapter, and only the first load goes on to request settings.
        if (moduleAdapter == null) {
            new HomeModulesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else moduleList.setAdapter(moduleAdapter);
    }

    @Override
    public void onSuccess(Object apiResponse, int requestId) {
        switch (requestId) {
            case STORE_COUNTRY_REQUEST:
                if (apiResponse instanceof StoreCountryResponse) {
                    StoreCountryResponse result = (StoreCountryResponse) apiResponse;
                    if (result.isSuccess()) {
                        countries = (result).getCountries();

                        styleCountryButton();
                        String storeCountryId = AppSettings.getStoreCountryId(activity);

                        // The stored id is tried first. An empty one, or one missing from the new
                        // list, opens the picker instead; the stored id is empty at that point, so
                        // selectCountry then loads the modules.
                        if (TextUtils.isEmpty(storeCountryId)) pickCountry();
                        else if (selectCountryById(storeCountryId)) {
                            showModules();
                        } else pickCountry();

                    } else {
                        UiUtils.showAlertIfActive(getString(R.string.app_name), result.getMessage(), activity, true);
                    }
                }

                break;
            case GET_SETTINGS_REQUEST:
                if (apiResponse instanceof GetSettingResponse) {
                    GetSettingResponse response = (GetSettingResponse) apiResponse;
                    if (response.isSuccess()) {
                        CartLimit settings = response.getCartLimit();
                        // Cart limits go into static AppSettings fields, so they apply app-wide
                        // until overwritten; the donation flag is true only for the text yes, in
                        // any letter case.
                        AppSettings.maxItemCanPurchase = settings.getMaxItemCanPurchase();
                        AppSettings.deliveryTimeFrame = settings.getDeliveryTimeFrame();
                        String showDonation = settings.getShowDonation();
                        AppSettings.setDonationStatus(activity, showDonation.equalsIgnoreCase("yes"));
                        AppSettings.setDisplayOrderSummary(activity, settings.isDisplayOrderSummaryEnabled());
                        showSettingAlert(settings);
                    } else {
                        UiUtils.showAlertIfActive("", response.getMessage(), activity, false);
                    }
                }
                break;
        }

    }

    private void showSettingAlert(CartLimit settings) {
        // No alert text means no dialog.
        if (TextUtils.isEmpty(settings.getAlertMessage())) return;
        final Dialog dialog = new Dialog(activity,
                R.style.dialog_tran);

        View sheetView = LayoutInflater.from(activity).inflate(
                R.layout.setting_alert_dialog, null);
        sheetView.setLayoutParams(new LinearLayout.LayoutParams(
                (LinearLayout.LayoutParams.MATCH_PARENT),
                (LinearLayout.LayoutParams.WRAP_CONTENT)));
        TextView txtMessage = sheetView.findViewById(R.id.txt_message);
        View btnClose = sheetView.findViewById(R.id.btn_close_dialog);
        View btnOK = sheetView.findViewById(R.id.btn_ok);
        btnClose.setOnClickListener(new DialogDismissListener(this, dialog));
        btnOK.setOnClickListener(new SiteLimitClickListener(this, dialog, settings));
        txtMessage.setText(settings.getAlertMessage());
        dialog.getWindow().setWindowAnimations(
                R.style.dialog_animation);
        dialog.setContentView(sheetView);
        dialog.show();
    }

    @Override
    public void onError(String message, int requestId) {
    }

    private void navigateBack() {
        // An empty stack shows the root level, parent id 0, and forgets the path. Otherwise one
        // level is popped: for example, stack [0, 5] after opening 5 and then 12 reloads the
        // children of 5, and updateTitle drops 12 from the path.
        if (parentIds.isEmpty()) {
            loadCategoryPage("0", categoryIds);
            categoryPath.clear();
        } else {
            loadCategoryPage(parentIds.pop(), categoryIds);
            updateTitle();
        }
    }

    private void updateTitle() {
        // Drops the level just left, so the path must be non-empty. If the stack is now empty, the
        // path is cleared and the generic title shown; otherwise the title names the category now
        // last in the path.
        categoryPath.remove(categoryPath.size() - 1);
        String title;
        if (parentIds.isEmpty()) {
            title = getString(R.string.label_categories);
            categoryPath.clear();
        } else {
            title = "Showing SubCategories of " + categoryPath.get(categoryPath.size() - 1).getcName();
        }
        categoryTitle.setText(title);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor itemAtPosition = (Cursor) categoryAdapter.getItem(position);
        Category category = CategoryTable.fromCursor(itemAtPosition);
        // cid -1 marks the All Stores row added by prependAllStoresRow; it sends message 2 when
        // inside a category and 1 at the root.
        if (category.getcId().equalsIgnoreCase("-1")) {
            if (!categoryPath.isEmpty()) {
                handler.sendEmptyMessage(2);
            } else handler.sendEmptyMessage(1);
        } else {
            // Pushing the clicked category's own parent id means a later pop reloads the level it
            // was picked from, while the grid now shows rows whose pid equals its cid.
            parentIds.push(category.getpId());
            categoryPath.add(category);
            categoryTitle.setText("Showing SubCategories of " + category.getcName());
            loadCategoryPage(category.getcId(), categoryIds);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String parentCid = args.getString(parentCidKey);
        // This local list shadows the field; the query uses whatever ids were put in the bundle.
        ArrayList<String> categoryIds = args.getStringArrayList(categoryIdsKey);

        // One placeholder is built per allowed id, with the parent id last. For example, ids [3,
        // 7] and parent 0 give cid IN (? ,?) AND pid = ? with arguments 3, 7, 0, and rows come
        // back sorted by ordernumber.
        String[] categoryIdsArray = categoryIds.toArray(new String[categoryIds.size()]);
        String[] selectionArgs = new String[categoryIdsArray.length + 1];
        String clause = "cid IN (";
        StringBuilder select = new StringBuilder();
        select.append(clause);
        for (int i = 0; i < categoryIdsArray.length; i++) {
            if (i != 0) select.append(" ,");
            select.append("?");
            selectionArgs[i] = categoryIdsArray[i];
        }
        select.append(")").append(" AND pid = ?");
        selectionArgs[categoryIdsArray.length] = parentCid;
        return new CursorLoader(getActivity(), CategoryTable.CATEGORY_URI,
                null, select.toString(), selectionArgs, "ordernumber");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A level with no rows sends message 1. With a site detail id, loaded rows send message 3
        // and the grid is never filled.
        if (cursor == null || cursor.getCount() <= 0) {
            handler.sendEmptyMessage(1);
            return;
        } else if (!TextUtils.isEmpty(siteDetailId)) {
            handler.sendEmptyMessage(3);
            return;
        }
        cursor.moveToFirst();
        // The All Stores row is placed ahead of the loaded rows.
        cursor = prependAllStoresRow(cursor);
        if (categoryAdapter == null) {
            categoryAdapter = new CategoryCursorAdapter(getActivity(), cursor, false);
            categoryGrid.setAdapter(categoryAdapter);
        } else {
            // Above API level 10, swapCursor is used, which hands back the old cursor without
            // closing it; older levels use changeCursor, which closes it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                categoryAdapter.swapCursor(cursor);
            } else categoryAdapter.changeCursor(cursor);
        }


    }

    @Override
    public void reload() {
        // At the root, back leaves this screen: it pops the fragment back stack if that holds more
        // than one entry, or else finishes the activity. Inside a category it steps up one level,
        // as navigateBack does.
        if (parentIds.isEmpty()) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

            if (fragmentManager.getBackStackEntryCount() > 1) {
                fragmentManager.popBackStack();
            } else getActivity().finish();
        } else {
            loadCategoryPage(parentIds.pop(), categoryIds);
            updateTitle();
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        DebugLog.verbose("tag", "onLoaderReset");
    }

    private Cursor prependAllStoresRow(Cursor cursor) {
        // A single in-memory row with cid -1, pid 0 and ordernumber 0, stacked ahead of the loaded
        // rows by MergeCursor; its image is a drawable resource reference.
        MatrixCursor extras = new MatrixCursor(new String[]{"_id", "pid", "cid",
                "cname", "cimage", "mode", "ordernumber"});

        String allitems = "All Stores";
        extras.addRow(new String[]{"0", "0", "-1", allitems, "drawable://" + R.drawable.img_all_stores, "ADD", "0"});

        return new MergeCursor(new Cursor[]{extras, cursor});
    }

    private void loadCategoryPage(String parentId, ArrayList<String> ids) {
        Bundle args = new Bundle();
        args.putString(parentCidKey, parentId);
        args.putStringArrayList(categoryIdsKey, ids);
        // restartLoader drops any running query for loaderId and starts a new one with these
        // arguments, so rapid clicks show only the latest level.
        getLoaderManager().restartLoader(loaderId, args, this);
    }


    private void showCountryDialog(DialogInterface.OnClickListener clickListener, List<?> list, int checkedIndex) {

        AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(activity);
        // ArrayAdapter renders each item with its toString, and checkedIndex is pre-selected,
        // where -1 checks none. The dialog cannot be cancelled, so a country must be picked.
        alertdialogbuilder.setSingleChoiceItems(new ArrayAdapter(getActivity(), R.layout.alert_dialog_single_choice_list_item, list),
                checkedIndex,
                new CategoryDismissingClickListener(this, clickListener));
        alertdialogbuilder.setTitle(getString(R.string.msg_deliver_country));
        alertdialogbuilder.setCancelable(false);
        alertdialogbuilder.show();
    }

    @Override
    public void onModuleClick(HomeModule module) {
        // FEATURE_STORE opens the shop list in featured mode and clears the from-login flag.
        // WEBSITE opens the web view only if the module's site is found locally. Other types do
        // nothing.
        switch (module.getType()) {
            case "FEATURE_STORE":
                Bundle args = new Bundle();
                args.putBoolean(ShopListFragment.ARG_SHOW_FEATURED_STORE, true);
                ShopListFragment fragment = new ShopListFragment();
                fragment.setArguments(args);
                AppSettings.setFromLogin(activity, false);
                activity.showFragment(fragment);
                break;
            case "WEBSITE":
                SiteListDao dao = new SiteListDao(activity);
                Site site = dao.getSite(module.getSiteDetailId());
                if (site != null)
                    activity.showFragment(ProductWebViewFragment.newInstance(site, true));
                break;

        }
    }

    class HomeModulesTask extends AsyncTask<Void, Void, List<HomeModule>> {

        @Override
        protected List<HomeModule> doInBackground(Void... params) {
            // Runs off the main thread; the list is applied to the views in onPostExecute.
            return database.getAll();
        }

        @Override
        protected void onPostExecute(List<HomeModule> homeModules) {
            super.onPostExecute(homeModules);
            try {
                DebugLog.debug("HomeScreenModulesAsync", "onPostExecute");
                // An empty or null list hides the strip; settings are requested either way, so
                // they always follow the module load.
                if (homeModules != null && !homeModules.isEmpty()) {
                    moduleList.setVisibility(View.VISIBLE);
                    moduleAdapter = new HomeModuleAdapter(activity, homeModules, CategoryFragment.this);
                    moduleList.setAdapter(moduleAdapter);

                } else moduleList.setVisibility(View.GONE);
                loadSettings();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class CategoryIdsTask extends AsyncTask<String, Void, TreeSet<String>> {

        @Override
        protected TreeSet<String> doInBackground(String... params) {
            String countryId = params[0];
            final TreeSet<String> foundCategories = new TreeSet<>();

            final List<Site> sitesForCountry = new SiteListDao(activity).getSitesForCountry(countryId);
            if (!sitesForCountry.isEmpty()) {
                for (Site site : sitesForCountry) {
                    if (!TextUtils.isEmpty(site.getCid())) {
                        // replaceFirst drops the first comma, so a value such as ,12,15 splits
                        // into 12 and 15 with no empty leading id.
                        final String[] split = site.getCid().replaceFirst(",", "").split(",");
                        // The TreeSet removes repeats across sites and keeps the ids in string
                        // order.
                        foundCategories.addAll(Arrays.asList(split));
                    }

                }
                String[] array = foundCategories.toArray(new String[foundCategories.size()]);
                // Adding the parent ids of the found categories lets the upper levels of the tree
                // appear too; a country with no sites yields an empty set.
                final List<String> parentCatIds = new CategoryTable(activity).getParentIdsByCategoryIds(array);
                foundCategories.addAll(parentCatIds);
            }
            return foundCategories;
        }

        @Override
        protected void onPreExecute() {
            // Views are touched only while the fragment is at least CREATED.
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                categoryGrid.setVisibility(View.INVISIBLE);
                loadingBar.show();
            }
        }

        @Override
        protected void onPostExecute(TreeSet<String> strings) {
            // If the fragment is not STARTED, the result is dropped and categoryIds stays null, so
            // the next loadCategoryIds call rebuilds it.
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                loadingBar.hide();
                categoryGrid.setVisibility(View.VISIBLE);
                // With no category open, navigateBack shows the root level.
                categoryIds = new ArrayList<>(strings);
                navigateBack();
            }
        }
    }

    class CategoryOpenTask extends AsyncTask<Integer, Void, ArrayList<String>> {

        @Override
        protected ArrayList<String> doInBackground(Integer... params) {
            // Action 2 needs a non-empty path; it also adds the direct children of the deepest
            // opened category.
            int categoryPageAction = params[0];
            ArrayList<String> categories = new ArrayList<>();
            // The cid of every opened category goes in first, in path order.
            for (Category category : categoryPath) {
                categories.add(category.getcId());
            }
            if (categoryPageAction == 2) {
                Category currentCategory = categoryPath.get(categoryPath.size() - 1);
                final CategoryTable categoryTable = new CategoryTable(getActivity());
                final List<String> categoryIdsByParent = categoryTable.getCategoryIdsByParent(currentCategory.getcId());
                if (!categoryIdsByParent.isEmpty())
                    categories.addAll(categoryIdsByParent);
            }
            return categories;
        }

        @Override
        protected void onPostExecute(ArrayList<String> strings) {
            ShopListFragment fragment = new ShopListFragment();
            Bundle args = new Bundle();
            args.putStringArrayList(ShopListFragment.ARG_CID, strings);
            fragment.setArguments(args);
            activity.showFragment(fragment);
            // The category loader is torn down once the shop list has been shown.
            getLoaderManager().destroyLoader(loaderId);
        }
    }
}
