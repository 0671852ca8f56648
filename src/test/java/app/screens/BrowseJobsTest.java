/*
 * Robolectric tests that drive the app from launch through its home screen. Each test may first
 * seed the stub server's state. It then starts HomeActivity through the AppTest host, picks a
 * store country in the dialog that follows, and taps categories, stores, drawer entries, search
 * and the letter index. It asserts on the resulting fragments, views, stored settings, server
 * calls and logs. The field home is set by start, startAtHome or host.follow and read by every
 * helper, so one of those must run first. Helpers poll with host.runUntil or settle because the
 * asserted state appears only after later looper turns.
 */
package app.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.AppTest;
import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.apputil.DebugLog;
import com.mitebex.quickteller.mfaandroid.HelpScreenActivity;
import com.mitebex.quickteller.mfaandroid.HomeActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home, drawer and store-browsing jobs, each run from the app's start against the stub server. */
public class BrowseJobsTest extends AppTest {
    /**
     * Top-level category names for the first country, United States, in grid order; comparing
     * categoryNames() with this list shows that the top level is back.
     */
    private static final List<String> US_TOP = Arrays.asList("All Stores", "Fashion", "Electronics", "Beauty", "Home");
    /**
     * All Stores list for the first country, in list order; their initials B, B, G, J, T give the
     * letter index BGJT.
     */
    private static final List<String> US_STORES = Arrays.asList("Bay Market", "Beauty Corner", "Gadget Hub", "Juicy Style", "Threads");
    private HomeActivity home;

    // ---- one test per job ----

    @Test
    public void homeShellBackClosesTheDrawerThenPopsThenFinishes() {
        start(null, 0);
        // The last controller the host started drives HomeActivity; stopping it clears
        // isInForeground, and recreating it checks that the back stack and both fragments survive.
        ActivityController<? extends Activity> controller = host.started.get(host.started.size() - 1);
        assertTrue(HomeActivity.isInForeground);
        controller.pause().stop();
        assertFalse(HomeActivity.isInForeground);
        home = (HomeActivity) controller.start().resume().recreate().get();
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.drawer_frame) instanceof DrawerFragment);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CategoryFragment);

        openDrawer();
        // With the drawer open, back only closes it; settle runs frames because the drawer slides
        // shut rather than closing at once.
        home.onBackPressed();
        assertTrue(settle(() -> !home.drawerLayout.isDrawerOpen(Gravity.LEFT)));
        assertTrue(home.currentFragment instanceof CategoryFragment);

        tapCategory("All Stores");
        shopList();
        // Back from the store list restores the top-level categories, and a second back there
        // finishes the activity.
        home.onBackPressed();
        assertTrue(host.runUntil(() -> home.currentFragment instanceof CategoryFragment && categoryNames().equals(US_TOP), 5000));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void storeCountryIsOfferedStoredAndReloadsTheGrid() {
        start(null, 0);
        // Country index 0, as start picks it, is stored as id 1 and named United States on the
        // button.
        assertEquals("1", AppSettings.getStoreCountryId(context()));
        assertEquals("United States", text(R.id.btn_selectCountry));

        home.currentFragment.getView().findViewById(R.id.btn_selectCountry).performClick();
        // Picking index 1 stores id 2 and reloads the grid, which then shows Garden, a category
        // the first country lacks.
        choose(1);
        assertTrue(host.runUntil(() -> categoryNames().contains("Garden"), 5000));
        assertEquals("2", AppSettings.getStoreCountryId(context()));
        assertEquals("United Kingdom", text(R.id.btn_selectCountry));
    }

    @Test
    public void categoriesDrillDownGoUpAndOpenTheirStores() {
        start(null, 0);
        assertEquals(US_TOP, categoryNames());
        Cursor allStores = (Cursor) grid().getAdapter().getItem(0);
        assertEquals("drawable://" + R.drawable.img_all_stores, allStores.getString(allStores.getColumnIndex("cimage")));
        assertEquals(2131230883, R.drawable.img_all_stores);

        // Tapping a top-level category swaps the grid for its subcategories, led by an All Stores
        // entry, and rewrites the header.
        tapCategory("Electronics");
        assertTrue(host.runUntil(() -> categoryNames().equals(Arrays.asList("All Stores", "Phones", "Computers")), 5000));
        assertEquals("Showing SubCategories of Electronics", text(R.id.text_categories));
        home.onBackPressed();
        assertTrue(host.runUntil(() -> categoryNames().equals(US_TOP), 5000));
        assertEquals(home.getString(R.string.label_categories), text(R.id.text_categories));

        tapCategory("Electronics");
        host.runUntil(() -> categoryNames().contains("Phones"), 5000);
        tapCategory("Phones");
        // Phones lists only the stores filed under it.
        assertEquals(Arrays.asList("Bay Market", "Gadget Hub"), storeNames(shopList()));
        home.onBackPressed();
        // Back from a store list returns to the subcategory level it came from, not to the top.
        assertTrue(host.runUntil(() -> home.currentFragment instanceof CategoryFragment && categoryNames().contains("Phones"), 5000));
        tapCategory("All Stores");
        // All Stores at the Electronics level hands the list several category ids, 2, 21 and 22,
        // in its ARG_CID argument rather than one.
        assertEquals(Arrays.asList("2", "21", "22"), shopList().getArguments().getStringArrayList(ShopListFragment.ARG_CID));
    }

    @Test
    public void homeModulesShowByPositionAndOpenFeaturedStoresOrTheSite() {
        // Giving the first module row position 3 before launch makes this test depend on the strip
        // ordering modules by position rather than by row order.
        StubServer.state().rows("homeModules").get(0).set("position", "3");
        start(null, 0);
        RecyclerView strip = home.currentFragment.getView().findViewById(R.id.rv_home_module);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(2, strip.getAdapter().getItemCount());
        // Both images must hold a BitmapDrawable before clicking; the wait here is up to 10
        // seconds.
        assertTrue(host.runUntil(() -> loaded(moduleImage(strip, 0)) && loaded(moduleImage(strip, 1)), 10000));

        moduleImage(strip, 0).performClick();
        // The first module opens the store page for site 101; the second, below, opens a featured
        // store list titled as a sale deal.
        assertEquals("101", productPage().site.getSiteDetailId());
        home.onBackPressed();
        assertTrue(host.runUntil(() -> home.currentFragment instanceof CategoryFragment, 5000));
        RecyclerView again = home.currentFragment.getView().findViewById(R.id.rv_home_module);
        // The category screen is rebuilt after back, so the strip and its holder are looked up
        // again once bound.
        host.runUntil(() -> moduleImage(again, 1) != null, 5000);
        moduleImage(again, 1).performClick();
        ShopListFragment featured = shopList();
        assertEquals(Arrays.asList("Bay Market", "Beauty Corner"), storeNames(featured));
        assertEquals(home.getString(R.string.title_sale_deal), ((TextView) featured.getView().findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void settingsSetTheLimitsAndTheirAlertOpensTheNamedStorePage() {
        // Seeds the settings the server returns: purchase limit 3, donation and order summary on,
        // and an alert message.
        StubState.Row settings = StubServer.state().section("cartSettings");
        settings.set("maxitemcanpurchase", "3");
        settings.set("showdonation", "Yes");
        settings.set("displayordersummary", "yes");
        settings.set("displayalertboxmsg", "Free shipping this week");
        start(null, 0);
        // Settings are requested last, right after the country list.
        assertEquals(Arrays.asList("getStoreCountryList", "GetSettings"), modules().subList(modules().size() - 2, modules().size()));
        assertEquals(3, AppSettings.maxItemCanPurchase);
        assertTrue(AppSettings.isDonationStatus(context()) && AppSettings.isDisplayOrderSummary(context()));

        // The alert shows the seeded message, and its OK button opens store 101 at its deals page.
        assertTrue(host.runUntil(() -> dialog() != null && dialog().findViewById(R.id.btn_ok) != null, 5000));
        assertEquals("Free shipping this week", ((TextView) dialog().findViewById(R.id.txt_message)).getText().toString());
        dialog().findViewById(R.id.btn_ok).performClick();
        ProductWebViewFragment page = productPage();
        assertEquals("101", page.site.getSiteDetailId());
        assertTrue(page.site.getDomainsList().get(0).endsWith("/www/stores/baymarket/deals.html"));
    }

    @Test
    public void storeListShowsLogosBadgesDescriptionsAndOpensTheTappedStore() {
        start(null, 0);
        tapCategory("All Stores");
        ShopListFragment list = shopList();
        assertEquals(US_STORES, storeNames(list));
        // Waits until every store row is laid out and the first logo has loaded as a bitmap.
        assertTrue(host.runUntil(() -> list.gridView.getChildCount() == US_STORES.size()
                && ((ImageView) list.gridView.getChildAt(0).findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable, 10000));
        View bay = list.gridView.getChildAt(0), gadgets = list.gridView.getChildAt(2);
        // Bay Market shows a badge and a description; Gadget Hub has no badge and an INVISIBLE
        // description, which still takes up its space.
        assertEquals(View.VISIBLE, bay.findViewById(R.id.img_promotional_badge).getVisibility());
        assertEquals("Auctions and deals on almost everything.", ((TextView) bay.findViewById(R.id.txt_site_desc)).getText().toString());
        assertEquals(View.GONE, gadgets.findViewById(R.id.img_promotional_badge).getVisibility());
        assertEquals(View.INVISIBLE, gadgets.findViewById(R.id.txt_site_desc).getVisibility());

        // With debug logging on, the click below must log a User_select_store entry under the
        // SmartTach tag that names the tapped store.
        DebugLog.enabled = true;
        // Position 2 is Gadget Hub, whose store page is site 104.
        list.gridView.performItemClick(gadgets, 2, 2);
        assertEquals("104", productPage().site.getSiteDetailId());
        assertTrue(ShadowLog.getLogsForTag("SmartTach").stream().anyMatch(log -> log.msg.startsWith("User_select_store:")
                && log.msg.contains("\"Store_name\":\"Gadget Hub\"")));
    }

    @Test
    public void searchFiltersAsOneTypesLocksTheDrawerAndRestoresOnClose() {
        start(null, 0);
        tapCategory("All Stores");
        ShopListFragment list = shopList();
        View screen = list.getView();
        // Opening search locks the drawer closed and hides the title until search closes.
        screen.findViewById(R.id.search_button).performClick();
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, home.drawerLayout.getDrawerLockMode(Gravity.LEFT));
        assertEquals(View.GONE, screen.findViewById(R.id.txt_title).getVisibility());

        ((TextView) screen.findViewById(R.id.search_src_text)).setText("ba");
        // The query ba keeps Bay Market, so matching ignores case; no other store name holds those
        // two letters together.
        assertEquals(Arrays.asList("Bay Market"), storeNames(list));
        // The back button ends search and restores the full list, the unlocked drawer and the
        // title.
        screen.findViewById(R.id.btn_back).performClick();
        assertEquals(US_STORES, storeNames(list));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, home.drawerLayout.getDrawerLockMode(Gravity.LEFT));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_title).getVisibility());
    }

    @Test
    public void letterIndexJumpsToTheFirstStoreOfALetter() {
        start(null, 0);
        tapCategory("All Stores");
        ShopListFragment list = shopList();
        LinearLayout index = list.getView().findViewById(R.id.indexContainer);
        assertEquals(View.VISIBLE, index.getVisibility());
        // One label per distinct initial among the listed stores, in list order.
        assertEquals("BGJT", labels(index));
        label(index, "J").performClick();
        // J selects Juicy Style, the fourth store, at position 3.
        assertEquals(3, list.gridView.getSelectedItemPosition());
    }

    @Test
    public void drawerEntriesReachTheirScreensForAGuest() {
        start(null, 0);
        openDrawer();
        // A guest gets the guest greeting, and the logout and my-account entries are gone.
        assertEquals("Welcome, Guest", drawerText(R.id.txt_username));
        assertEquals(View.GONE, drawer(R.id.txt_logout).getVisibility());
        assertEquals(View.GONE, drawer(R.id.txt_myaccount).getVisibility());

        drawer(R.id.txt_stores).performClick();
        assertEquals(US_STORES, storeNames(shopList()));
        openDrawer();
        drawer(R.id.txt_faq).performClick();
        // FAQ opens a web fragment whose URL is the configured FAQ address.
        assertTrue(host.runUntil(() -> home.currentFragment instanceof MallWebViewFragment, 5000));
        assertEquals(AppSettings.faqUrl, ((MallWebViewFragment) home.currentFragment).url);
        openDrawer();
        drawer(R.id.txt_login).performClick();
        assertTrue(host.runUntil(() -> home.currentFragment instanceof LoginFragment, 5000));

        openDrawer();
        drawer(R.id.txt_howitworks).performClick();
        // How it works starts HelpScreenActivity instead of a fragment, so the host follows the
        // new activity.
        HelpScreenActivity help = (HelpScreenActivity) host.follow(5000);
        ((ViewPager) help.findViewById(R.id.viewpager)).setCurrentItem(4);
        assertTrue(host.runUntil(() -> help.findViewById(R.id.btn_check) != null, 5000));
        // On the fifth pager page the check button exists but stays INVISIBLE.
        assertEquals(View.INVISIBLE, help.findViewById(R.id.btn_check).getVisibility());
    }

    @Test
    public void drawerShowsTheSignedInUserAccountAndLogsOut() {
        start("1001", 0);
        openDrawer();
        // Starting as user 1001 fills the drawer with that user's name and balance and hides
        // login; the balance text ends in a newline.
        assertEquals("Welcome, demo", drawerText(R.id.txt_username));
        assertEquals("Balance: $125.50\n", drawerText(R.id.txt_account_balance));
        assertEquals(View.GONE, drawer(R.id.txt_login).getVisibility());

        drawer(R.id.txt_myaccount).performClick();
        assertTrue(host.runUntil(() -> home.currentFragment instanceof MallWebViewFragment, 5000));
        // My account opens a web fragment on the login URL built from the stored settings.
        assertEquals(AppSettings.buildLoginUrl(context()), ((MallWebViewFragment) home.currentFragment).url);
        openDrawer();
        drawer(R.id.txt_logout).performClick();
        assertTrue(host.runUntil(() -> home.currentFragment instanceof CategoryFragment, 5000));
        // Logout stores an empty user id and returns to the categories; the drawer then greets a
        // guest and shows no balance.
        assertEquals("", AppSettings.getUserId(context()));
        openDrawer();
        assertEquals("Welcome, Guest", drawerText(R.id.txt_username));
        assertEquals("", drawerText(R.id.txt_account_balance));
    }

    @Test
    public void deepLinkedStoreOpensOnceTheCategoriesHaveLoaded() {
        AppSettings.setShowTutorial(context(), false);
        // A view intent naming siteDetailIDMobile 104 launches the app, and follow waits up to 15
        // seconds for HomeActivity. The store page opens only after a country is chosen.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/store?siteDetailIDMobile=104")));
        home = (HomeActivity) host.follow(15000);
        choose(0);
        assertEquals("104", productPage().site.getSiteDetailId());
        // Back from the deep-linked page lands on the top-level categories.
        home.onBackPressed();
        assertTrue(host.runUntil(() -> categoryNames().equals(US_TOP), 5000));
        assertTrue(home.currentFragment instanceof CategoryFragment);
    }

    // ---- rules and error paths the jobs rest on ----

    @Test
    public void savedStoreCountryMissingFromTheListIsClearedAndAskedAgain() {
        // A saved country id 7, absent from the server's list, is cleared to empty and the country
        // dialog is shown again.
        AppSettings.setStoreCountryId(context(), "7");
        home = startAtHome(null);
        assertTrue(host.runUntil(this::countryDialog, 10000));
        assertEquals("", AppSettings.getStoreCountryId(context()));
        choose(1);
        assertTrue(host.runUntil(() -> categoryNames().contains("Garden"), 10000));
        assertEquals("2", AppSettings.getStoreCountryId(context()));
    }

    @Test
    public void singleStoreCountryIsTakenWithoutAnyDialog() {
        // With only one country on the server, it is stored without a dialog, and the country
        // button then opens none.
        StubServer.state().rows("countries").remove(1);
        home = startAtHome(null);
        assertTrue(host.runUntil(() -> categoryNames().equals(US_TOP), 10000));
        home.currentFragment.getView().findViewById(R.id.btn_selectCountry).performClick();
        assertFalse(countryDialog());
        assertEquals("1", AppSettings.getStoreCountryId(context()));
    }

    @Test
    public void storeCountryWithoutStoresShowsTheEmptyMessage() {
        // Giving the second country id 9 leaves it no stores, so choosing it shows the
        // not-registered message and hides the letter index.
        StubServer.state().rows("countries").get(1).set("CountryId", "9");
        home = startAtHome(null);
        choose(1);
        assertTrue(host.runUntil(() -> home.currentFragment instanceof ShopListFragment && home.currentFragment.getView() != null
                && home.currentFragment.getView().findViewById(R.id.txtEmptyMessage).getVisibility() == View.VISIBLE, 10000));
        assertEquals(home.getString(R.string.msg_site_not_registered), text(R.id.txtEmptyMessage));
        assertEquals(View.GONE, home.currentFragment.getView().findViewById(R.id.indexContainer).getVisibility());
    }

    @Test
    public void letterIndexFollowsTheFilteredList() {
        start(null, 0);
        tapCategory("All Stores");
        ShopListFragment list = shopList();
        list.getView().findViewById(R.id.search_button).performClick();
        ((TextView) list.getView().findViewById(R.id.search_src_text)).setText("u");
        LinearLayout index = list.getView().findViewById(R.id.indexContainer);
        // Filtering by u keeps three stores; the index rebuilds from their initials, so J now
        // selects position 2.
        assertEquals(Arrays.asList("Beauty Corner", "Gadget Hub", "Juicy Style"), storeNames(list));
        assertEquals("BGJ", labels(index));
        label(index, "J").performClick();
        assertEquals(2, list.gridView.getSelectedItemPosition());
    }

    @Test
    public void emptyBalanceStillFillsTheDrawerHeader() {
        // Blanks the balance of user 1001 on the server, then logs in as that user through the
        // login form.
        StubServer.state().user("1001").set("balance", "");
        start(null, 0);
        openDrawer();
        drawer(R.id.txt_login).performClick();
        assertTrue(host.runUntil(() -> home.currentFragment instanceof LoginFragment, 5000));
        ((TextView) home.currentFragment.getView().findViewById(R.id.edt_username)).setText("demo");
        ((TextView) home.currentFragment.getView().findViewById(R.id.edt_password)).setText("demo1234");
        home.currentFragment.getView().findViewById(R.id.btn_login).performClick();
        assertTrue(host.runUntil(() -> home.currentFragment instanceof CategoryFragment, 10000));
        assertEquals("1001", AppSettings.getUserId(context()));
        // The empty balance is stored as empty and the drawer shows none, while the name and the
        // logout entry still appear.
        assertEquals("", AppSettings.getBalance(context()));
        openDrawer();
        assertEquals("Welcome, demo", drawerText(R.id.txt_username));
        assertEquals("", drawerText(R.id.txt_account_balance));
        assertEquals(View.VISIBLE, drawer(R.id.txt_logout).getVisibility());
    }

    @Test
    public void refusedSettingsShowTheirMessageAndKeepTheLimits() {
        // Without the purchase limit the settings are refused: a message dialog appears and
        // maxItemCanPurchase keeps its value from before launch.
        StubServer.state().section("cartSettings").attrs.remove("maxitemcanpurchase");
        int limit = AppSettings.maxItemCanPurchase;
        start(null, 0);
        assertTrue(host.runUntil(() -> "Settings are not available".equals(dialogText()), 5000));
        assertEquals(limit, AppSettings.maxItemCanPurchase);
    }

    // ---- helpers ----

    /** Starts the app (guest when userId is null) and picks the store country from the first dialog. */
    private void start(String userId, int country) {
        home = startAtHome(userId);
        choose(country);
        // Waits up to 10 seconds after choosing for the GetSettings call to have been made and for
        // the grid to show more than one category.
        assertTrue(host.runUntil(() -> lastCall("GetSettings") != null && categoryNames().size() > 1, 10000));
    }

    /**
     * Waits for the country dialog, then clicks the row at index, building that row's view from
     * the adapter because performItemClick takes a view.
     */
    private void choose(int index) {
        assertTrue(host.runUntil(this::countryDialog, 10000));
        ListView list = ((AlertDialog) dialog()).getListView();
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
    }

    /**
     * True only for an AlertDialog with a list, which tells the country picker apart from dialogs
     * that show a message.
     */
    private boolean countryDialog() {
        return dialog() instanceof AlertDialog && ((AlertDialog) dialog()).getListView() != null;
    }

    private GridView grid() {
        return home.currentFragment.getView().findViewById(R.id.category_grid);
    }

    private List<String> categoryNames() {
        List<String> names = new ArrayList<>();
        // Returns an empty list while the current screen is not a ready category grid, so polling
        // conditions can call it during loading without failing.
        if (!(home.currentFragment instanceof CategoryFragment) || home.currentFragment.getView() == null || grid().getAdapter() == null)
            return names;
        for (int i = 0; i < grid().getCount(); i++) {
            Cursor row = (Cursor) grid().getAdapter().getItem(i);
            // Takes the cname column of each cursor row, in grid order.
            names.add(row.getString(row.getColumnIndex("cname")));
        }
        return names;
    }

    private void tapCategory(String name) {
        int position = categoryNames().indexOf(name);
        // Fails with the missing category's name as the message.
        assertTrue(name, position >= 0);
        grid().performItemClick(grid().getAdapter().getView(position, null, grid()), position, position);
    }

    private ShopListFragment shopList() {
        // Waits up to 5 seconds for the store list to be current with its adapter set.
        assertTrue(host.runUntil(() -> home.currentFragment instanceof ShopListFragment
                && ((ShopListFragment) home.currentFragment).adapter != null, 5000));
        return (ShopListFragment) home.currentFragment;
    }

    private static List<String> storeNames(ShopListFragment list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.adapter.getCount(); i++)
            names.add(list.adapter.getItem(i).getSitename());
        return names;
    }

    private ProductWebViewFragment productPage() {
        assertTrue(host.runUntil(() -> home.currentFragment instanceof ProductWebViewFragment, 5000));
        return (ProductWebViewFragment) home.currentFragment;
    }

    private static ImageView moduleImage(RecyclerView strip, int position) {
        // Null while the position has no bound holder, for example before the strip lays out.
        RecyclerView.ViewHolder holder = strip.findViewHolderForAdapterPosition(position);
        return holder == null ? null : (ImageView) holder.itemView;
    }

    private static boolean loaded(ImageView image) {
        // An image counts as loaded once its drawable is a BitmapDrawable.
        return image != null && image.getDrawable() instanceof BitmapDrawable;
    }

    /** Runs frames as a device would (clock forward, window drawn: the drawer slides in computeScroll) until the condition holds. */
    private boolean settle(java.util.function.BooleanSupplier condition) {
        // The 1x1 canvas only receives the draw pass; the loop runs at most 60 frames of 16 ms,
        // about one second of clock, before giving up.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            home.getWindow().getDecorView().draw(canvas);
        }
        return condition.getAsBoolean();
    }

    private View drawer(int id) {
        return home.findViewById(R.id.drawer_frame).findViewById(id);
    }

    private String drawerText(int id) {
        return ((TextView) drawer(id)).getText().toString();
    }

    private static String labels(LinearLayout index) {
        StringBuilder labels = new StringBuilder();
        // Joins the labels in child order, which treats each label as one character.
        for (int i = 0; i < index.getChildCount(); i++)
            labels.append(((TextView) index.getChildAt(i)).getText());
        return labels.toString();
    }

    private static View label(LinearLayout index, String letter) {
        // The letter's place in the joined labels is the child index; a missing letter gives -1,
        // for which getChildAt returns null.
        return index.getChildAt(labels(index).indexOf(letter));
    }

    private String text(int id) {
        return ((TextView) home.currentFragment.getView().findViewById(id)).getText().toString();
    }

    /** Taps the screen's drawer button, or swipes the drawer in where the screen has none showing. */
    private void openDrawer() {
        // Starts from a closed drawer, waiting out any closing slide first.
        assertTrue(settle(() -> !home.drawerLayout.isDrawerOpen(Gravity.LEFT)));
        View button = home.currentFragment.getView().findViewById(R.id.drawerbutton);
        // isShown needs the button and every ancestor to be visible; otherwise the drawer is
        // opened directly.
        if (button != null && button.isShown())
            button.performClick();
        else
            home.drawerLayout.openDrawer(Gravity.LEFT);
        assertTrue(settle(() -> home.drawerLayout.isDrawerOpen(Gravity.LEFT)));
    }
}
