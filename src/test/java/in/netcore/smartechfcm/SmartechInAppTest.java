package in.netcore.smartechfcm;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.mitebex.quickteller.mfaandroid.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;

import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6, job 7: in-app messages from the stub server's rules, matched on the screens' events. */
public class SmartechInAppTest extends SmartechTest {

    @Test
    public void aRuleMatchingAnEventShowsItsPopupSendsTheShownEventAndThePageOpensItsLink() throws Exception {
        HomeActivity home = laterStart();
        login(home);
        assertTrue(host.runUntil(() -> popup() != null && popup().isShowing(), 10000));
        WebView page = (WebView) popup().getContentView();
        assertEquals("http://localhost:" + StubServer.port() + "/www/smartech/inapp.html", shadowOf(page).getLastLoadedUrl());
        JSONObject shown = awaitEvent(41);
        assertEquals(7, shown.getJSONArray("payload").getJSONObject(0).getInt("i^mid"));

        ((JsBridge) shadowOf(page).getJavascriptInterface("jse")).openUrl("http://localhost/store?siteDetailIDMobile=101");
        host.runUntil(() -> false, 200);
        Intent link = shadowOf(host.app()).getNextStartedActivity();
        assertEquals("http://localhost/store?siteDetailIDMobile=101", link.getDataString());
        assertFalse(popup().isShowing());
    }

    @Test
    public void aRuleShownOncePerSessionIsNotShownAgainOnTheSameEvent() throws Exception {
        HomeActivity home = laterStart();
        login(home);
        assertTrue(host.runUntil(() -> popup() != null && popup().isShowing(), 10000));
        ((JsBridge) shadowOf((WebView) popup().getContentView()).getJavascriptInterface("jse")).close();
        assertTrue(host.runUntil(() -> !popup().isShowing(), 2000));
        PopupWindow first = popup();

        home.findViewById(com.Global_mall.quickteller.R.id.txt_logout).performClick();
        login(home);
        assertNotNull(awaitPosts("pn_login", 2));
        host.runUntil(() -> false, 1000);
        assertSame(first, popup());
        assertEquals(1, posts("app_activity").stream().filter(e -> e.optString("eventid").equals("41")).count());
    }

    @Test
    public void aHeldOutControlGroupSeesNoPopupAndTheShownEventCarriesTheGroup() throws Exception {
        rule().set("controlGroup", "100");
        HomeActivity home = laterStart();
        login(home);
        JSONObject held = awaitEvent(41);
        assertEquals(1, held.getInt("cg"));
        assertEquals(7, held.getInt("mid"));
        assertNull(popup());
    }

    @Test
    public void aRuleAskingForSpentSecondsWaitsForThemOnTheScreen() throws Exception {
        rule().rows("whenTo").get(0).set("spentTime", "3");
        HomeActivity home = laterStart();
        login(home);
        assertNotNull(awaitPosts("pn_login", 1));
        host.runUntil(() -> false, 500);
        assertNull(popup());

        host.runUntil(() -> false, 3000);
        home.findViewById(com.Global_mall.quickteller.R.id.txt_logout).performClick();
        login(home);
        assertTrue(host.runUntil(() -> popup() != null && popup().isShowing(), 10000));
    }

    /** The rule's app on its second start (the first run ends with the first-launch event), at home. */
    private HomeActivity laterStart() throws Exception {
        StubServer.state().section("smartech").set("inapp", "7");
        startProcess();
        startAtHome(null);
        assertNotNull(awaitEvent(20));
        restartProcess();
        HomeActivity home = startAtHome(null);
        assertNotNull(awaitEvent(21));
        return home;
    }

    private static StubState.Row rule() {
        return StubServer.state().section("smartech").rows("rules").get(0).rows("rule").get(0);
    }

    private PopupWindow popup() {
        return RuleEngine.getInstance(context()).popup;
    }
}
