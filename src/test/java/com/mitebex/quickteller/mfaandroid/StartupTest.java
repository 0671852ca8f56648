package com.mitebex.quickteller.mfaandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.AppTest;
import com.mitebex.quickteller.apputil.AppSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartupTest extends AppTest {

    @Test
    public void firstRunSyncsTheCatalogueAndShowsTheTutorial() {
        host.launch(null);
        Activity next = host.follow(15000);

        assertTrue(next instanceof HelpScreenActivity);
        assertEquals(Arrays.asList("GenerateToken", "getSyncdata"), modules());
        try (Cursor categories = context().getContentResolver().query(Uri.parse("content://com.Global_mall.quickteller.provider/category"), null, null, null, null)) {
            assertEquals(StubServer.state().rows("categories").size(), categories.getCount());
        }
    }

    @Test
    public void signedInUserGetsTheProfileThenHome() {
        AppSettings.setUserId(context(), "1001");
        AppSettings.setShowTutorial(context(), false);
        host.launch(null);

        assertTrue(host.follow(15000) instanceof HomeActivity);
        assertEquals("1001", lastCall("GenerateToken").param("UserId"));
        assertEquals("1001", lastCall("fetchUserInformation").param("userid"));
        assertEquals(StubServer.state().user("1001").get("balance"), AppSettings.getBalance(context()));
    }

    @Test
    public void offlineStartAlertsAndStops() {
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.launch(null);

        assertNull(host.follow(1000));
        assertEquals("No Network Available. Please Check Your Network Connections", dialogText());
        assertTrue(modules().isEmpty());
    }

    @Test
    public void refusedTokenShowsItsMessageAndCloses() {
        StubServer.state().section("token").set("closed_message", "Service closed");
        Activity splash = host.launch(null);

        host.runUntil(splash::isFinishing, 10000);
        assertEquals("Service closed", ShadowToast.getTextOfLatestToast());
        assertFalse(modules().contains("getSyncdata"));
    }

    @Test
    public void expiredSessionIsClearedAtTheToken() {
        AppSettings.setUserId(context(), "1002");
        host.launch(null);

        assertTrue(host.follow(15000) instanceof HelpScreenActivity);
        assertEquals("", AppSettings.getUserId(context()));
        assertFalse(modules().contains("fetchUserInformation"));
    }

    @Test
    public void newerAppVersionOffersTheUpdateAndSkipContinues() {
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
        host.launch(view);
        Activity home = host.follow(15000);

        assertTrue(home instanceof HomeActivity);
        assertEquals("101", home.getIntent().getStringExtra("siteDetailIDMobile"));
    }
}
