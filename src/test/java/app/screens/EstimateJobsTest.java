/*
 * Drives a guest from a store's Pay Now button into the estimated price activity against the stub
 * server, then checks what the estimate shows and where each of its two exits leads. openEstimate
 * turns the order summary on, opens store 102 and taps Pay Now. It then passes the cart page's
 * HTML to the store's JS bridge and waits for the estimate's rows. finish may only run after the
 * estimate has set its result, since it hands that result back to home itself.
 */
package app.screens;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.mfaandroid.EstimatedPriceActivity;

import org.junit.Test;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The guest's price estimate. */
public class EstimateJobsTest extends StoreTest {

    /** A guest's Pay Now at Juicy Style, run to the estimate with its rows. */
    Activity openEstimate() {
        // The order summary must be "yes" before the store opens; with "no" the same path skips
        // the estimate and goes straight to login, as the login test shows.
        StubServer.state().section("cartSettings").set("displayordersummary", "yes");
        openStore("102", null);
        loaded();
        // Opening the store raises a dialog, and it is cleared before home's Pay Now button is
        // tapped.
        tap(dialog().findViewById(R.id.btn_okay));
        tap(home.findViewById(R.id.imgbtn_paynow));
        loaded();
        ((ProductWebViewFragment.JsBridge) bridge()).showHTML(page(BASE + "/www/stores/juicystyle/cart.html"));
        Activity estimate = host.follow(10000);
        assertTrue(estimate instanceof EstimatedPriceActivity);
        // Rows appear only once the order summary reply is handled, so the test waits for the list
        // to get an adapter rather than reading it at once.
        host.runUntil(() -> ((ListView) estimate.findViewById(R.id.list_price)).getAdapter() != null, 10000);
        return estimate;
    }

    /** The host hands the finished estimate's result back to the store page. */
    void finish(Activity estimate) {
        assertTrue(estimate.isFinishing());
        // Robolectric does not pass a finished activity's result to its caller, so the intent home
        // started for result is paired with the estimate's code and data and delivered by hand.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                shadowOf(estimate).getResultCode(), shadowOf(estimate).getResultIntent());
        // A condition that is never true makes runUntil simply run the app for 300 ms, letting
        // home act on the result.
        host.runUntil(() -> false, 300);
    }

    @Test
    public void estimateShowsTheOrderSummaryAndProceedGoesOnToLogin() {
        Activity estimate = openEstimate();
        assertEquals("1", lastCall("getOrderSummary").param("countryid"));
        assertTrue(lastCall("getOrderSummary").param("multi_prod_data").contains("<productname>Leather Belt</productname>"));
        ListView rows = estimate.findViewById(R.id.list_price);
        assertEquals(6, rows.getAdapter().getCount());
        assertTrue(((TextView) estimate.findViewById(R.id.txt_country)).getText().toString().endsWith(" United States"));
        assertEquals(View.VISIBLE, estimate.findViewById(R.id.txt_pickup).getVisibility());
        assertEquals(View.VISIBLE, estimate.findViewById(R.id.txt_d2d).getVisibility());

        tap(estimate.findViewById(R.id.btn_proceed));
        assertEquals(Activity.RESULT_OK, shadowOf(estimate).getResultCode());
        finish(estimate);
        host.runUntil(() -> screen() instanceof LoginFragment, 3000);
        assertTrue(screen() instanceof LoginFragment);
    }

    @Test
    public void arrowGoesBackToTheStoreAndColumnsFollowTheReply() {
        // A pickup-only reply should hide the door-to-door column, which is checked as soon as the
        // estimate opens.
        StubServer.state().section("checkout").set("ispickuponly", "1");
        Activity estimate = openEstimate();
        assertEquals(View.GONE, estimate.findViewById(R.id.txt_d2d).getVisibility());
        // The count is taken before the tap so the check below proves exactly one more goBack on
        // the store's web view.
        int backs = shadowOf(web()).getGoBackInvocations();
        tap(estimate.findViewById(R.id.drawerButtonArrow));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(estimate).getResultCode());
        finish(estimate);
        assertTrue(screen() instanceof ProductWebViewFragment);
        assertEquals(backs + 1, shadowOf(web()).getGoBackInvocations());
    }
}
