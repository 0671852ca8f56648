/*
 * Exercises the store web page screen. Each test opens a store with openStore from StoreTest,
 * which launches the app from a store link and runs it to a ProductWebViewFragment. The test then
 * acts as the WebView through loaded, follow and the HTMLOUT JavaScript bridge. Most tests call
 * loaded() and then closePopup() before anything else, because a dialog can appear once the first
 * page finishes. The payNow helper chains the two page loads, the Pay Now click and a showHTML
 * call with the cart HTML. What reached the server is read back through crawls() and lastCall.
 */
package app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.http.SslError;
import android.util.Base64;
import android.widget.TextView;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AppSettings;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import stubserver.StubServer;
import stubserver.StubState.Row;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The store page, cart detection, Pay Now, store scripts, the popup, SSL errors. */
public class StoreJobsTest extends StoreTest {

    /**
     * Store 102 opens on this domain; the tests append cart.html or checkout.html to it.
     */
    final String JUICY = BASE + "/www/stores/juicystyle/";

    @Test
    public void storePageOpensTheFirstDomainWithHeadersNavigationAndBack() {
        // Without a user id, site 104 loads its domain root, sending the device type header.
        openStore("104", null);
        String domain = BASE + "/www/stores/gadgethub/";
        assertEquals(domain, shadowOf(web()).getLastLoadedUrl());
        assertEquals("android", shadowOf(web()).getLastAdditionalHttpHeaders().get(AppSettings.DEVICE_TYPE_KEY));
        TextView marquee = home.findViewById(R.id.txt_marquee);
        assertTrue(marquee.isSelected());
        assertEquals(home.getString(R.string.label_marquee), marquee.getText().toString());
        // The page load has to be reported before closePopup can find a popup that the load may
        // raise.
        loaded();
        closePopup();
        // follow loads a link only when the WebViewClient does not take it over; a loaded cart
        // page also carries the app version header.
        follow(domain + "cart.html");
        assertEquals(domain + "cart.html", shadowOf(web()).getLastLoadedUrl());
        assertEquals("1.8", shadowOf(web()).getLastAdditionalHttpHeaders().get(AppSettings.APP_VERSION_KEY));

        // Left, right and refresh each map to a single WebView call, so each counter reads 1.
        home.findViewById(R.id.imgbtn_left).performClick();
        home.findViewById(R.id.imgbtn_right).performClick();
        home.findViewById(R.id.imgbtn_refresh).performClick();
        assertEquals(1, shadowOf(web()).getGoBackInvocations());
        assertEquals(1, shadowOf(web()).getGoForwardInvocations());
        assertEquals(1, shadowOf(web()).getReloadInvocations());
        // With page history, back goes back in the WebView and raises the back count to 2.
        home.onBackPressed();
        assertEquals(2, shadowOf(web()).getGoBackInvocations());
        // The second back press ends on the category screen, which runUntil waits up to 3 seconds
        // for.
        home.onBackPressed();
        host.runUntil(() -> screen() instanceof CategoryFragment, 3000);
        assertTrue(screen() instanceof CategoryFragment);
    }

    @Test
    public void cartPageAsksToCheckOutContinueOrClearCookies() {
        openStore("102", null);
        loaded();
        closePopup();
        // Following the cart link raises the checkout dialog; Continue Shopping closes it and goes
        // back once.
        follow(JUICY + "cart.html");
        assertNotNull(dialog().findViewById(R.id.checkout_btn));
        dialog().findViewById(R.id.continue_shopping_btn).performClick();
        assertNull(dialog());
        assertEquals(1, shadowOf(web()).getGoBackInvocations());

        follow(JUICY + "checkout.html");
        // Clear Cookies reloads the domain root.
        dialog().findViewById(R.id.btn_clear_cookies).performClick();
        assertEquals(JUICY, shadowOf(web()).getLastLoadedUrl());

        // This load must be reported first, since follow compares against the last loaded URL to
        // decide whether to report a new load.
        loaded();
        follow(JUICY + "cart.html");
        // Review Cart loads a javascript: URL that sends the page to the bridge's showHTML.
        dialog().findViewById(R.id.btn_review_cart).performClick();
        assertTrue(shadowOf(web()).getLastLoadedUrl().startsWith("javascript:HTMLOUT.showHTML("));
    }

    @Test
    public void checkoutResourceAsksToo() {
        openStore("105", null);
        loaded();
        closePopup();
        // For loaded resources, a cart.html resource raises no dialog even after 1.5 seconds,
        // while a checkout.html resource does.
        shadowOf(web()).getWebViewClient().onLoadResource(web(), BASE + "/www/stores/homegoods/cart.html");
        pass(1500);
        assertNull(dialog());
        shadowOf(web()).getWebViewClient().onLoadResource(web(), BASE + "/www/stores/homegoods/checkout.html");
        pass(1500);
        assertNotNull(dialog().findViewById(R.id.checkout_btn));
    }

    @Test
    public void payNowSendsTheCartPageForCrawlingAndOpensTheCart() throws Exception {
        openStore("102", "1001");
        loaded();
        closePopup();
        // Pay Now first loads the cart page; only after that load is reported does the app run the
        // showHTML script on it.
        home.findViewById(R.id.imgbtn_paynow).performClick();
        assertEquals(JUICY + "cart.html", loaded());
        assertTrue(shadowOf(web()).getLastLoadedUrl().startsWith("javascript:HTMLOUT.showHTML("));
        // The served HTML is kept so it can be handed to showHTML as is and compared with the
        // crawl's text.
        String cart = page(JUICY + "cart.html");
        // The server is busy at the first attempt; the retry's answer is taken.
        StubServer.state().section("crawls").set("busy", "yes");
        ((ProductWebViewFragment.JsBridge) bridge()).showHTML(cart);

        // Even though the first attempt meets a busy server, exactly one crawl row is recorded.
        assertTrue(host.runUntil(() -> screen() instanceof CartFragment, 10000));
        assertEquals(1, crawls().size());
        Row crawl = crawls().get(0);
        // The crawl's domain keeps the trailing slash, and the device type is sent as PHONE.
        assertEquals(JUICY, crawl.get("domain"));
        assertEquals(JUICY + "cart.html", crawl.get("carturl"));
        assertEquals("PHONE", crawl.get("devicetype"));
        assertEquals(cart, crawl.text);
        // After the crawl, the cart update call carries the item's product name in its
        // multi_prod_data.
        host.runUntil(() -> lastCall("getUpdatedCartAfterAddMulti") != null, 5000);
        assertTrue(lastCall("getUpdatedCartAfterAddMulti").param("multi_prod_data").contains("<productname>Silk Scarf</productname>"));
    }

    @Test
    public void payNowOverTheCartLimitAlerts() {
        // A limit of 10 against the 12 items in the cart produces the alert, and the screen stays
        // on the store.
        StubServer.state().section("cartSettings").set("maxitemcanpurchase", "10");
        openStore("104", "1001");
        // Gadget Hub's cart holds 12 phone cases.
        payNow(BASE + "/www/stores/gadgethub/");
        assertEquals("You may only purchase 10 items per transaction. You can purchase more items in another transaction.", alert());
        assertTrue(screen() instanceof ProductWebViewFragment);
    }

    @Test
    public void payNowWithAnEmptyCartRetriesOnceThenAlerts() {
        ProductWebViewFragment store = openStore("105", "1001");
        String homeGoods = BASE + "/www/stores/homegoods/";
        payNow(homeGoods);
        // The first empty-cart result sets retryCount to 1 and reruns the script; the second reply
        // ends in the alert, so each attempt leaves one crawl row, 2 in all.
        host.runUntil(() -> store.retryCount == 1, 10000);
        assertTrue(shadowOf(web()).getLastLoadedUrl().startsWith("javascript:HTMLOUT.showHTML("));
        ((ProductWebViewFragment.JsBridge) bridge()).showHTML(page(homeGoods + "cart.html"));
        assertEquals("Your cart at Home Goods is empty.", alert());
        assertEquals(2, crawls().size());
    }

    @Test
    public void payNowWithAnUnreadableItemRetriesInsteadOfDroppingIt() {
        ProductWebViewFragment store = openStore("102", "1001");
        loaded();
        closePopup();
        home.findViewById(R.id.imgbtn_paynow).performClick();
        loaded();
        ((ProductWebViewFragment.JsBridge) bridge()).showHTML(page(JUICY + "cart.html").replace("data-price=\"42.00\"", "data-price=\"\""));
        assertTrue(host.runUntil(() -> store.retryCount == 1, 10000));
        assertTrue(screen() instanceof ProductWebViewFragment);
    }

    @Test
    public void storeScriptRunsInThePageItsAlertEndsThePayNowAndItsReplyIsCrawled() throws Exception {
        ProductWebViewFragment store = openStore("106", "1001");
        String threads = BASE + "/www/stores/threads/";
        payNow(threads);
        pass(100);
        // The sixth sites row's script reaches the page Base64-encoded with NO_WRAP inside the
        // loaded javascript: URL.
        String script = StubServer.state().rows("sites").get(5).get("isinjected_android");
        assertTrue(shadowOf(web()).getLastLoadedUrl().contains(Base64.encodeToString(script.getBytes(), Base64.NO_WRAP)));
        ProductWebViewFragment.JsBridge bridge = (ProductWebViewFragment.JsBridge) bridge();
        // The page calls the bridge on the WebView's own thread.
        Thread page = new Thread(bridge::showAlertMessage);
        page.start();
        page.join();
        pass(100);
        // The alert's OK button goes back once and hides the progress dialog.
        assertEquals(home.getString(R.string.msg_cart_not_added), dialogText());
        tap(((AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE));
        assertEquals(1, shadowOf(web()).getGoBackInvocations());
        assertFalse(store.progressDialog.isShowing());

        // loadCartPage on the bridge loads the cart page directly.
        bridge.loadCartPage();
        assertEquals(threads + "cart.html", loaded());
        home.findViewById(R.id.imgbtn_paynow).performClick();
        assertTrue(shadowOf(web()).getLastLoadedUrl().startsWith("javascript:HTMLOUT.showHTML("));
        // The bridge's JSON reply, holding url and html, is crawled as JSON text, so the crawl
        // starts with "{".
        bridge.handleWalmartResponse(new JSONObject().put("url", threads + "cart.html").put("html", page(threads + "cart.html")).toString());
        assertTrue(host.runUntil(() -> screen() instanceof CartFragment, 10000));
        assertTrue(crawls().get(0).text.startsWith("{"));
    }

    @Test
    public void syncedStoreSwallowsItsButtonLinksAndInjectsItsScript() {
        openStore("101", "1001");
        // Site 101 makes the app call getSynceBaySite on the way to the store page.
        assertTrue(modules().contains("getSynceBaySite"));
        String bay = BASE + "/www/stores/baymarket/";
        assertEquals(bay, loaded());
        closePopup();
        // The buy-now link is taken over rather than loaded, and the first sites row's button
        // script is injected in its place.
        follow(bay + "buy-now.html?item=1");
        pass(100);
        String script = StubServer.state().rows("sites").get(0).get("androidBTNInjectFunction");
        assertTrue(shadowOf(web()).getLastLoadedUrl().contains(Base64.encodeToString(script.getBytes(), Base64.NO_WRAP)));
    }

    @Test
    public void popupShowsOnceWhileTheSettingIsOn() {
        openStore("103", null);
        loaded();
        assertNotNull(dialog().findViewById(R.id.btn_okay));
        // OK turns the cart popup setting off, so the next page load shows no popup.
        dialog().findViewById(R.id.btn_okay).performClick();
        assertNull(dialog());
        assertFalse(AppSettings.isShowCartPopup(context()));
        follow(BASE + "/www/stores/beautycorner/index.html");
        assertNull(dialog());
    }

    @Test
    public void sslErrorOnTheStorePageAsksYesOrNo() {
        openStore("103", null);
        loaded();
        closePopup();
        // The shared check from StoreTest runs once the popup is out of the way.
        sslErrorAsksYesOrNoAndNoLeaves();
    }

    /**
     * Ends with the cart HTML handed to the bridge, as the app's injected script would do.
     */
    void payNow(String store) {
        loaded();
        closePopup();
        home.findViewById(R.id.imgbtn_paynow).performClick();
        loaded();
        ((ProductWebViewFragment.JsBridge) bridge()).showHTML(page(store + "cart.html"));
    }

    /**
     * Clicks only when the showing dialog has btn_okay, so callers work whether or not the popup
     * appeared.
     */
    void closePopup() {
        if (dialog() != null && dialog().findViewById(R.id.btn_okay) != null)
            dialog().findViewById(R.id.btn_okay).performClick();
    }

    /**
     * Each row is one cart crawl the server received, in arrival order.
     */
    static List<Row> crawls() {
        return StubServer.state().rows("crawls");
    }
}
