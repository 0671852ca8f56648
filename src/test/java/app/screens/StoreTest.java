package app.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ListView;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.AppTest;
import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.apputil.DebugLog;
import com.mitebex.quickteller.mfaandroid.HomeActivity;
import com.mitebex.quickteller.mfaandroid.WebServiceConfig;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens a store from the start (a store link, as a returning user) and plays the page's part. */
abstract class StoreTest extends AppTest {
    final String BASE = WebServiceConfig.baseUrl;
    HomeActivity home;

    /** The events the app recorded (its own debug log of each push-module event). */
    static List<String> events() {
        DebugLog.enabled = true;
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SmartTach"))
            events.add(item.msg.substring(0, item.msg.indexOf(':')));
        return events;
    }

    /** Starts the app from a store link for the site, in store country 1, and runs it to the store page. */
    ProductWebViewFragment openStore(String siteDetailId, String userId) {
        events();
        AppSettings.setShowTutorial(context(), false);
        AppSettings.setStoreCountryId(context(), "1");
        if (userId != null)
            AppSettings.setUserId(context(), userId);
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/store?siteDetailIDMobile=" + siteDetailId)));
        home = (HomeActivity) host.follow(15000);
        host.runUntil(() -> screen() instanceof ProductWebViewFragment && web() != null && modules().contains("GetSettings")
                && !(dialog() instanceof ProgressDialog), 15000);
        View close = dialog() == null ? null : dialog().findViewById(R.id.btn_close_dialog);
        if (close != null)
            close.performClick();
        return (ProductWebViewFragment) screen();
    }

    Fragment screen() {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    WebView web() {
        return home.findViewById(R.id.webviewfrag);
    }

    /** The page finishes loading the URL the app last loaded. */
    String loaded() {
        host.runUntil(() -> shadowOf(web()).getLastLoadedUrl() != null, 10000);
        String url = shadowOf(web()).getLastLoadedUrl();
        pageLoad(url);
        return url;
    }

    /** The user follows a link in the page: the WebView loads it unless the app takes it over. */
    void follow(String url) {
        String before = shadowOf(web()).getLastLoadedUrl();
        if (!shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), url))
            web().loadUrl(url);
        if (!before.equals(shadowOf(web()).getLastLoadedUrl()))
            loaded();
    }

    /** What the WebView reports while it loads a page. */
    void pageLoad(String url) {
        WebView web = web();
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        pass(1500);
    }

    /** The system recreates the activity, as on a rotation; the screens come back from their saved state. */
    void recreate() {
        for (ActivityController<? extends Activity> controller : host.started)
            if (controller.get() == home) {
                home = (HomeActivity) controller.recreate().get();
                break;
            }
        host.runUntil(() -> false, 200);
    }

    /** Time passes (the main looper's clock too) while the app runs. */
    void pass(int millis) {
        host.runUntil(() -> false, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        host.runUntil(() -> false, 100);
    }

    /** A signed-in user's Pay Now on the store's cart page, run to the cart screen with its rows. */
    ListView openCart(String siteDetailId, String slug) {
        openStore(siteDetailId, "1001");
        loaded();
        if (dialog() != null && dialog().findViewById(R.id.btn_okay) != null)
            tap(dialog().findViewById(R.id.btn_okay));
        tap(home.findViewById(R.id.imgbtn_paynow));
        loaded();
        ((ProductWebViewFragment.JsBridge) bridge()).showHTML(page(BASE + "/www/stores/" + slug + "/cart.html"));
        host.runUntil(() -> screen() instanceof CartFragment && home.findViewById(R.id.cartList) != null
                && ((ListView) home.findViewById(R.id.cartList)).getAdapter() != null, 10000);
        return rows();
    }

    /** The cart's list, its rows laid out on the next frame. */
    ListView rows() {
        pass(50);
        return home.findViewById(R.id.cartList);
    }

    /** Taps a view (an alert's button too) and lets the app run. */
    void tap(View view) {
        view.performClick();
        host.runUntil(() -> false, 100);
    }

    /** Waits for an alert (not a progress dialog) and returns its message. */
    String alert() {
        host.runUntil(() -> dialog() != null && !(dialog() instanceof ProgressDialog), 10000);
        return dialogText();
    }

    Object bridge() {
        return shadowOf(web()).getJavascriptInterface("HTMLOUT");
    }

    /** The page as the stub serves it. */
    static String page(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A certificate error on the page asks Yes/No (store_ssl_error): both cancel the page, Yes stays and No leaves to the categories. */
    void sslErrorAsksYesOrNoAndNoLeaves() {
        Handler handler = new Handler();
        shadowOf(web()).getWebViewClient().onReceivedSslError(web(), handler, null);
        assertEquals(home.getString(R.string.store_ssl_error), dialogText());
        tap(((AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE));
        assertEquals("cancel", handler.answer);
        assertFalse(screen() instanceof CategoryFragment);
        handler.answer = null;
        shadowOf(web()).getWebViewClient().onReceivedSslError(web(), handler, null);
        tap(((AlertDialog) dialog()).getButton(Dialog.BUTTON_NEGATIVE));
        assertEquals("cancel", handler.answer);
        host.runUntil(() -> screen() instanceof CategoryFragment, 3000);
        assertTrue(screen() instanceof CategoryFragment);
    }

    static class Handler extends SslErrorHandler {
        String answer;

        @Override
        public void proceed() {
            answer = "proceed";
        }

        @Override
        public void cancel() {
            answer = "cancel";
        }
    }
}
