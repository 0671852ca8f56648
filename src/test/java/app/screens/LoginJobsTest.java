/*
 * Exercises the login screen against the stub server. It checks the links to sign-up and forgotten
 * password, rejects empty input and wrong credentials with alerts, and on success checks what
 * AppSettings stores. The second test reaches login as a guest from Pay Now with the order summary
 * off, and after sign-in the guest cart is sent again under the new user id. Each alert is
 * dismissed before the next signIn, or the next tap would land behind it.
 */
package app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AppSettings;

import org.junit.Test;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Login. */
public class LoginJobsTest extends StoreTest {

    /**
     * The fields are looked up on home, the activity hosting the login fragment, so login must
     * already be on screen.
     */
    void signIn(String user, String password) {
        ((EditText) home.findViewById(R.id.edt_username)).setText(user);
        ((EditText) home.findViewById(R.id.edt_password)).setText(password);
        tap(home.findViewById(R.id.btn_login));
    }

    @Test
    public void loginChecksTheFieldsSignsInAndOpensTheStoredLinks() {
        events();
        home = startAtHome(null);
        tap(home.findViewById(R.id.txt_login));
        host.runUntil(() -> screen() instanceof LoginFragment, 3000);
        // Sign-up and forgotten password each leave the app with a VIEW intent for a page under
        // BASE rather than opening a screen of their own.
        tap(home.findViewById(R.id.btn_sign_up));
        Intent signUp = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, signUp.getAction());
        assertEquals(BASE + "/index.php?file=m-register", signUp.getDataString());
        tap(home.findViewById(R.id.txtForgotPassword));
        assertEquals(BASE + "/index.php?file=m-forgotpass", shadowOf(host.app()).getNextStartedActivity().getDataString());

        signIn("", "");
        assertEquals(home.getString(R.string.alert_enter_email), alert());
        tap(((AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE));
        // A password of a single space is refused like an empty one, so the check looks at more
        // than the raw length.
        signIn("demo", " ");
        assertEquals(home.getString(R.string.alert_enter_password), alert());
        tap(((AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE));
        signIn("demo", "wrong");
        // The wrong password reaches the stub server, and its message is shown as it comes back.
        assertEquals("Invalid username or password", alert());
        tap(((AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE));

        signIn("demo", "demo1234");
        host.runUntil(() -> screen() instanceof CategoryFragment, 10000);
        StubServer.Call login = lastCall("CheckLogin");
        assertEquals("demo", login.param("Username"));
        assertEquals("demo1234", login.param("Password"));
        // The device token sent with the login is the registration id already stored in
        // AppSettings.
        assertEquals(AppSettings.getRegistrationId(context()), login.param("tDeviceToken"));
        assertEquals("1001", AppSettings.getUserId(context()));
        assertEquals("demo@example.com", AppSettings.getEmail(context()));
        assertEquals("125.50", AppSettings.getBalance(context()));
        assertTrue(events().contains("Login"));
        // The user's country is a store country: home keeps it and asks for none.
        host.runUntil(() -> false, 1000);
        assertEquals("1", AppSettings.getStoreCountryId(context()));
        assertNull(dialog());
    }

    @Test
    public void guestFromPayNowSignsInAndReturnsToFinishTheCart() {
        // With the order summary off, Pay Now sends a guest straight to login instead of the
        // estimate.
        StubServer.state().section("cartSettings").set("displayordersummary", "no");
        openStore("102", null);
        loaded();
        tap(dialog().findViewById(R.id.btn_okay));
        tap(home.findViewById(R.id.imgbtn_paynow));
        loaded();
        ((ProductWebViewFragment.JsBridge) bridge()).showHTML(page(BASE + "/www/stores/juicystyle/cart.html"));
        host.runUntil(() -> screen() instanceof LoginFragment, 10000);
        assertTrue(screen() instanceof LoginFragment);

        signIn("demo", "demo1234");
        // The check waits for both the cart screen and the re-sent cart call, because the call's
        // data is read next.
        host.runUntil(() -> screen() instanceof CartFragment && lastCall("getUpdatedCartAfterAddMulti") != null, 10000);
        assertTrue(lastCall("getUpdatedCartAfterAddMulti").param("multi_prod_data").contains("<userid>1001</userid>"));
        // After sign-in, the stub's cart for user 1001 holds two item rows.
        assertEquals(2, StubServer.state().cart("1001").rows("item").size());
    }
}
