/*
 * Covers the web pages opened from home's drawer, My Account and FAQ, in MallWebViewFragment.
 * Nothing really loads in the sandbox, so its WebViewClient and WebChromeClient callbacks are
 * called by hand through Robolectric shadows. The first test signs in through a page URL that
 * carries a Base64 user id, then runs the login-check page, whose text comes back through the JS
 * interface. The second test walks the URLs the client acts on, from order confirmations to
 * opening a store with the stub server stopped. openPage, started and page all act on whatever web
 * view is current, so each call follows the screen change it relies on.
 */
package app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AppSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.StubServer;
import stubserver.StubState.Row;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The account, FAQ and payment pages (and the account page's SSL error). */
public class MallJobsTest extends StoreTest {

    /** Opens a drawer page (My Account or FAQ) from home. */
    WebView openPage(int drawerItem) {
        // The tap swaps the fragment, so the web view is fetched only after MallWebViewFragment is
        // on screen.
        tap(home.findViewById(drawerItem));
        host.runUntil(() -> screen() instanceof MallWebViewFragment, 3000);
        return web();
    }

    void started(String url) {
        // Only onPageStarted is fired; the 200 ms run then lets any work it posted take effect
        // before the test checks.
        shadowOf(web()).getWebViewClient().onPageStarted(web(), url, null);
        host.runUntil(() -> false, 200);
    }

    MallWebViewFragment.JsInterface page() {
        // The cast holds only while the current bridge belongs to a MallWebViewFragment.
        return (MallWebViewFragment.JsInterface) bridge();
    }

    @Test
    public void webLoginThenTheLoginCheckPageStoresTheProfile() {
        events();
        home = startAtHome(null);
        openPage(R.id.txt_myaccount);
        assertEquals(AppSettings.userSectionUrl, shadowOf(web()).getLastLoadedUrl());
        assertEquals(BASE + "/index.php?file=m-usersection&toolbar=yes", AppSettings.userSectionUrl);

        // The user id is Base64 with NO_WRAP so the query carries no line break, and the app must
        // decode it back to 1001 for the check below.
        started(BASE + "/index.php?file=m-usersection&_e_login=1&_e_login_success=Yes&_e_login_u_id="
                + Base64.encodeToString("1001".getBytes(), Base64.NO_WRAP));
        host.runUntil(() -> screen() instanceof CategoryFragment, 10000);
        assertEquals("1001", AppSettings.getUserId(context()));
        assertEquals("1001", lastCall("fetchUserInformation").param("userid"));
        assertEquals(AppSettings.getRegistrationId(context()), lastCall("updateDeviceToken").param("tDeviceToken"));

        // The email is changed in the stub so the later check proves the profile is fetched again
        // rather than kept.
        StubServer.state().user("1001").set("email", "ada@example.com");
        openPage(R.id.txt_myaccount);
        // Finishing the user-section page with _e_log=yes sends the web view on to the login-check
        // page, adding type=mobile.
        shadowOf(web()).getWebViewClient().onPageFinished(web(), BASE + "/index.php?file=m-usersection&_e_log=yes&_ws_u_id=1001");
        String check = shadowOf(web()).getLastLoadedUrl();
        assertEquals(BASE + "/index.php?file=m-CheckLoginWbView&_e_log=yes&_ws_u_id=1001&type=mobile", check);
        pageLoad(check);
        // Once the check page loads, the client runs script that passes the page's text to
        // HTMLOUT.showHTML; the next line plays that call with the page's own text.
        assertEquals("javascript:HTMLOUT.showHTML(document.documentElement.innerText);", shadowOf(web()).getLastLoadedUrl());
        page().showHTML(page(check));
        host.runUntil(() -> screen() instanceof CategoryFragment, 3000);
        assertEquals("ada@example.com", AppSettings.getEmail(context()));
        assertEquals("125.50", AppSettings.getBalance(context()));
    }

    @Test
    public void pagesLeadWhereTheyShouldAndConfirmationsAreRecorded() throws Exception {
        // The order row lets the confirmation URL below find order 100000 in the stub.
        Row order = new Row("order");
        order.set("orderno", "100000");
        order.set("total", "58.47");
        order.set("paymentmethod", "paypal_paypal");
        StubServer.state().section("orders").children.add(order);
        events();
        home = startAtHome("1001");
        openPage(R.id.txt_faq);
        assertEquals(BASE + "/index.php?file=c-faq", shadowOf(web()).getLastLoadedUrl());
        started(BASE + "/index.php?file=c-checkout_confirmation&vOrderNo=100000");
        host.runUntil(() -> events().contains("Checkout"), 10000);
        assertEquals("100000", lastCall("getOrderInformation").param("orderno"));
        assertTrue(events().contains("Checkout"));
        // A confirmation URL with a message and no order number is recorded as a failed
        // transaction event.
        started(BASE + "/index.php?file=c-checkout_confirmation&msg=Card+declined");
        assertTrue(events().contains("Transcation_fails"));

        // Robolectric resolves no activity for an intent unless one is registered, so the dial and
        // camera intents each get a handler first.
        installed(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+2348031234567")));
        installed(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        // Shared storage as a device lays it out: the public Pictures folder lies inside it. The
        // sandbox's one process keeps the file provider's roots of an earlier test; a new one has none.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // FileProvider keeps its roots in the private static sCache, so it is reached by
        // reflection; once cleared, the roots are built again under the storage directory set
        // above.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // A true result means the client handled tel: itself, here by starting a dial intent.
        assertTrue(shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), "tel:+2348031234567"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(host.app()).getNextStartedActivity().getAction());
        // A mailto link becomes a SEND intent whose EXTRA_EMAIL array starts with the address.
        shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), "mailto:help@example.com?subject=Order");
        Intent mail = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("help@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The callback does nothing, since only the chooser is checked: it wraps a GET_CONTENT
        // intent and offers a camera intent whose output is a content URI.
        shadowOf(web()).getWebChromeClient().onShowFileChooser(web(), uris -> { }, null);
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());

        StubServer.state().user("1001").set("countryid", "4");
        // updateProfile fetches the user again, and the stub's new country id, 4, becomes the
        // stored store country.
        page().updateProfile();
        host.runUntil(() -> "4".equals(AppSettings.getStoreCountryId(context())), 10000);
        assertEquals("4", AppSettings.getStoreCountryId(context()));

        // A register URL on another host still sets the sign-up title and is reloaded as
        // registerUrl with the device token added.
        started("https://www.store.example/index.php?file=m-register");
        assertEquals(home.getString(R.string.title_sign_up), ((TextView) home.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(AppSettings.registerUrl + "&tDeviceToken=" + AppSettings.getRegistrationId(context()), shadowOf(web()).getLastLoadedUrl());

        // The shopping-sites path leaves the web view for the shop list, and the checkout path
        // below returns to the category screen.
        started(BASE + "/shopping-sites");
        host.runUntil(() -> screen() instanceof ShopListFragment, 3000);
        assertTrue(screen() instanceof ShopListFragment);
        openPage(R.id.txt_faq);
        started(BASE + "/Chrome_checkout");
        host.runUntil(() -> screen() instanceof CategoryFragment, 3000);
        assertTrue(screen() instanceof CategoryFragment);

        openPage(R.id.txt_faq);
        // With the server gone, the store's sync fails and its page loads all the same.
        StubServer.stop();
        page().openSite("101");
        host.runUntil(() -> screen() instanceof ProductWebViewFragment && shadowOf(web()).getLastLoadedUrl() != null, 5000);
        // Store 101 opens at the baymarket path under BASE even though its sync failed.
        assertEquals("101", ((ProductWebViewFragment) screen()).site.getSiteDetailId());
        assertEquals(BASE + "/www/stores/baymarket/", shadowOf(web()).getLastLoadedUrl());
    }

    /** The device has an app that handles the intent. */
    void installed(Intent intent) {
        // Any package and class name serves; the package manager's shadow just returns this entry
        // for intents that match.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.app";
        app.activityInfo.name = "com.example.app.Main";
        shadowOf(host.app().getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    @Test
    public void sslErrorOnAnAccountPageAsksYesOrNo() {
        home = startAtHome(null);
        openPage(R.id.txt_faq);
        sslErrorAsksYesOrNoAndNoLeaves();
    }
}
