/*
 * Exercises the app's start from the launcher. Each test may first seed AppSettings, the server
 * state or the connectivity, then launches with host.launch. host.follow then waits for the splash
 * chain to start the next activity: HelpScreenActivity while the tutorial is on, HomeActivity once
 * it is off. The assertions check which activity came next, the module calls the server received
 * and their order, the settings that were saved, and the dialogs or toasts shown when a step
 * fails. When follow returns null, no activity was started in time.
 */
package com.mitebex.quickteller.mfaandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.AppTest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.database.FeatureDescriptionDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartupTest extends AppTest {

    @Test
    public void firstRunSyncsTheCatalogueAndShowsTheTutorial() {
        host.launch(null);
        Activity next = host.follow(15000);

        assertTrue(next instanceof HelpScreenActivity);
        // A first run makes exactly two calls: the token first, then the sync.
        assertEquals(Arrays.asList("GenerateToken", "getSyncdata"), modules());
        // The synced categories are read through the app's content provider, which AppRunner
        // installs, and must match the server's row count.
        try (Cursor categories = context().getContentResolver().query(Uri.parse("content://com.Global_mall.quickteller.provider/category"), null, null, null, null)) {
            assertEquals(StubServer.state().rows("categories").size(), categories.getCount());
        }
    }

    @Test
    public void aLaterSyncUpdatesEachCountrysStoreDescription() {
        host.launch(null);
        host.follow(15000);
        // A newer update time, together with mode UPDATE on the first site, makes the second
        // launch's sync rewrite that site's country-2 description while leaving country 1's
        // untouched.
        StubServer.state().section("settings").set("serverupdatedt", "2024-02-01 10:00:00");
        StubServer.state().rows("sites").get(0).rows("description").get(1).text = "Shipped from the UK.";
        StubServer.state().rows("sites").get(0).set("mode", "UPDATE");
        host.launch(null);
        host.follow(15000);

        FeatureDescriptionDao descriptions = new FeatureDescriptionDao(context());
        assertEquals("Auctions and deals on almost everything.", descriptions.getDescription("101", "1"));
        assertEquals("Shipped from the UK.", descriptions.getDescription("101", "2"));
    }

    @Test
    public void unreachableServerAlertsAndCloses() {
        // With the server stopped before launch, the first request fails.
        StubServer.stop();
        Activity splash = host.launch(null);

        assertTrue(host.runUntil(() -> dialog() != null, 10000));
        // Every dialog that was shown is confirmed, because more than one may be open; the splash
        // must then finish within 2 seconds.
        for (Dialog shown : ShadowDialog.getShownDialogs())
            ((AlertDialog) shown).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(splash::isFinishing, 2000));
    }

    @Test
    public void signedInUserGetsTheProfileThenHome() {
        AppSettings.setUserId(context(), "1001");
        AppSettings.setShowTutorial(context(), false);
        host.launch(null);

        assertTrue(host.follow(15000) instanceof HomeActivity);
        // The user id goes out with the token call and with the profile fetch, and the balance
        // from the reply is stored.
        assertEquals("1001", lastCall("GenerateToken").param("UserId"));
        assertEquals("1001", lastCall("fetchUserInformation").param("userid"));
        assertEquals(StubServer.state().user("1001").get("balance"), AppSettings.getBalance(context()));
    }

    @Test
    public void offlineStartAlertsAndStops() {
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.launch(null);

        // No activity follows within 1 second, and no call reaches the server.
        assertNull(host.follow(1000));
        assertEquals("No Network Available. Please Check Your Network Connections", dialogText());
        assertTrue(modules().isEmpty());
    }

    @Test
    public void refusedTokenShowsItsMessageAndCloses() {
        // A closed_message in the token reply is shown as a toast, and the splash finishes before
        // any sync.
        StubServer.state().section("token").set("closed_message", "Service closed");
        Activity splash = host.launch(null);

        host.runUntil(splash::isFinishing, 10000);
        assertEquals("Service closed", ShadowToast.getTextOfLatestToast());
        assertFalse(modules().contains("getSyncdata"));
    }

    @Test
    public void expiredSessionIsClearedAtTheToken() {
        // With user 1002 the token step empties the stored user id, so the profile is never
        // fetched and the tutorial comes next.
        AppSettings.setUserId(context(), "1002");
        host.launch(null);

        assertTrue(host.follow(15000) instanceof HelpScreenActivity);
        assertEquals("", AppSettings.getUserId(context()));
        assertFalse(modules().contains("fetchUserInformation"));
    }

    @Test
    public void newerAppVersionOffersTheUpdateAndSkipContinues() {
        // A server app version of 10 raises the update dialog with Skip visible; Skip carries on
        // to the tutorial.
        StubServer.state().section("token").set("api_app_version_android", "10");
        host.launch(null);
        host.runUntil(() -> dialog() != null && dialog().findViewById(R.id.btn_skip) != null, 10000);

        View skip = dialog().findViewById(R.id.btn_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertTrue(host.follow(15000) instanceof HelpScreenActivity);
    }

    @Test
    public void forcedUpdateHidesSkipAndUpdateAlertsWithoutAStore() {
        StubServer.state().section("token").set("api_app_version_android", "10");
        // With forced update on, Skip is hidden, and Update with no Play Store app installed ends
        // in an alert; the sync never runs.
        StubServer.state().section("token").set("api_app_force_update_android", "1");
        host.launch(null);
        host.runUntil(() -> dialog() != null && dialog().findViewById(R.id.btn_update) != null, 10000);

        assertNotEquals(View.VISIBLE, dialog().findViewById(R.id.btn_skip).getVisibility());
        dialog().findViewById(R.id.btn_update).performClick();
        host.runUntil(() -> false, 300);
        assertEquals("Please install Play Store App.", dialogText());
        assertFalse(modules().contains("getSyncdata"));
    }

    @Test
    public void deepLinkHandsTheSiteToHome() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/store?siteDetailIDMobile=101"));
        // The site id from the link query reaches HomeActivity as the siteDetailIDMobile extra.
        host.launch(view);
        Activity home = host.follow(15000);

        assertTrue(home instanceof HomeActivity);
        assertEquals("101", home.getIntent().getStringExtra("siteDetailIDMobile"));
    }

    @Test
    public void customUrlFromTheChooserRestartsTheChain() {
        host.launch(null);
        // Choosing item 2 opens the custom URL dialog; OK with an empty field asks for a URL.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Dialog custom = dialog();
        custom.findViewById(R.id.btn_ok).performClick();
        assertEquals("Please Enter URL", dialogText());

        String url = "http://localhost:" + StubServer.port() + "/custom";
        ((EditText) custom.findViewById(R.id.edt_url)).setText(url);
        // A valid URL replaces baseUrl and restarts the chain, so the token is requested twice.
        custom.findViewById(R.id.btn_ok).performClick();
        assertEquals(url, WebServiceConfig.baseUrl);
        assertTrue(host.follow(15000) instanceof HelpScreenActivity);
        assertEquals(2, Collections.frequency(modules(), "GenerateToken"));
    }

    @Test
    public void tutorialPagesBackAndCloseSaveTheChoice() {
        host.launch(null);
        Activity help = host.follow(15000);
        ViewPager pager = help.findViewById(R.id.viewpager);
        View indicator = help.findViewById(R.id.indicator);
        // On the last of the five pages the indicator is hidden; back returns to index 3 and shows
        // it again.
        assertEquals(5, pager.getAdapter().getCount());

        pager.setCurrentItem(4, false);
        host.runUntil(() -> false, 200);
        assertNotEquals(View.VISIBLE, indicator.getVisibility());
        help.onBackPressed();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.VISIBLE, indicator.getVisibility());

        pager.setCurrentItem(4, false);
        host.runUntil(() -> false, 200);
        // Checking the box and closing saves the tutorial as off and starts HomeActivity.
        help.findViewById(R.id.btn_check).performClick();
        help.findViewById(R.id.btn_close).performClick();
        assertTrue(host.follow(2000) instanceof HomeActivity);
        assertFalse(AppSettings.isShowTutorial(context()));
    }

    @Test
    public void signedInUserSendsTheDeviceToken() {
        startAtHome("1001");
        String token = FirebaseInstanceId.getInstance().getToken();

        // The flag clears once the device token has been sent; the token sent and the stored
        // registration id both equal the Firebase token.
        assertTrue(host.runUntil(() -> !AppSettings.isUpdateDeviceToken(context()), 10000));
        assertEquals(token, lastCall("updateDeviceToken").param("tDeviceToken"));
        assertEquals(token, AppSettings.getRegistrationId(context()));
    }
}
