/*
 * Walks each checkout stage against the stub server: delivery options, pickup state and address, a
 * new address, the order summary, payment, promo codes and placing the order. The helpers chain:
 * shipping() opens Bay Market's cart and taps Checkout, review() goes on to the summary, and
 * payment() takes the pickup path through review to the payment screen. Each later test starts
 * from one of these helpers. Server state is seeded through StubServer.state() before the step
 * that reads it. Choices made on the shipping screen reach later requests through
 * WebServiceConfig's static fields, which the tests read directly.
 */
package app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.mfaandroid.WebServiceConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The checkout jobs, each run from the cart's Checkout button, the cart reached as a
 * signed-in user does (StoreTest.openCart: a store link, Pay Now, the crawl of Bay Market's cart page:
 * 2 x $19.99 with free shipping, 1 x $8.50 without).
 */
public class CheckoutJobsTest extends StoreTest {

    // ---- driving the app ----

    <T> T await(Class<T> type) {
        // Waits for the fragment type and for its view, because every helper below reads
        // screen().getView(); if the wait runs out, the failure message names the screen actually
        // showing.
        host.runUntil(() -> type.isInstance(screen()) && screen().getView() != null, 10000);
        assertTrue("expected " + type.getSimpleName() + ", showing " + screen(), type.isInstance(screen()));
        return type.cast(screen());
    }

    void until(java.util.function.BooleanSupplier condition) {
        // Fails the test when the condition isn't met within the bound, unlike the bare
        // host.runUntil(() -> false, …) calls, which only let queued work run.
        assertTrue(host.runUntil(condition, 10000));
    }

    View view(int id) {
        // Every lookup goes through the current fragment's view, so callers await the screen
        // before reading from it.
        return screen().getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void tap(int id) {
        // performClick returns false when no click listener is set, so a tap on an inert view
        // fails here; the never-true condition then runs the host for 200 so the click's effects
        // land.
        assertTrue(view(id).performClick());
        host.runUntil(() -> false, 200);
    }

    List<String> items() {
        // Lists the latest alert's choices by each adapter item's toString, which is how the tests
        // compare chooser contents.
        ListAdapter adapter = ((AlertDialog) dialog()).getListView().getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            items.add(adapter.getItem(i).toString());
        return items;
    }

    void choose(int position) {
        // Clicks an alert list entry by position through Robolectric's shadow, then pauses like
        // tap.
        shadowOf((AlertDialog) dialog()).clickOnItem(position);
        host.runUntil(() -> false, 200);
    }

    /** Reads the latest alert's message and presses its button. */
    String answer() {
        // The message is read before the positive button is pressed, because pressing it dismisses
        // the dialog.
        String message = dialogText();
        Dialog dialog = dialog();
        assertNotNull("no alert", dialog);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.runUntil(() -> false, 200);
        return message;
    }

    String string(int id) {
        // Resolves expected alert texts from the app's own string resources.
        return context().getString(id);
    }

    // ---- the way to each screen ----

    ShippingMethodFragment shipping() {
        // Waits until the express check has been requested and methodPos is 0, the pickup method
        // the screen starts on, so tests begin from loaded delivery options.
        openCart("101", "baymarket");
        tap(R.id.btn_checkout);
        ShippingMethodFragment shipping = await(ShippingMethodFragment.class);
        until(() -> lastCall("isExpressCheckout") != null && shipping.methodPos == 0);
        host.runUntil(() -> false, 200);
        return shipping;
    }

    /**
     * The instruction group's first child holds the condition radio buttons; which is the button
     * index, where 1 means new or used items and 0 means new items only.
     */
    void instruction(ShippingMethodFragment shipping, int which) {
        ((RadioGroup) shipping.binding.instructionGroup.getChildAt(0)).getChildAt(which).performClick();
    }

    /** Pickup in Lagos at 5 Allen Avenue (location 312), new or used items. */
    void pickup(ShippingMethodFragment shipping) {
        // State 1 is Lagos, the second in the sorted list Abuja, Lagos, and address 1 is 5 Allen
        // Avenue; the chooser order is asserted in the state test.
        tap(R.id.btn_selectState);
        choose(1);
        tap(R.id.btn_selectShippingAddress);
        choose(1);
        instruction(shipping, 1);
    }

    /** Door to door to the user's saved address (501), new items only. */
    void door(ShippingMethodFragment shipping, boolean express) {
        // Method 1 is door to door; the wait covers the express check reply before address 0, the
        // saved address 501, is chosen. The express box is set directly, so no click is involved.
        tap(R.id.btn_selectShippingMethod);
        choose(1);
        until(() -> shipping.binding.expressLayout.getVisibility() == View.VISIBLE);
        tap(R.id.btn_selectShippingAddress);
        choose(0);
        instruction(shipping, 0);
        shipping.binding.expressCheckBox.setChecked(express);
    }

    CheckoutSummaryFragment review() {
        // Clears recorded calls so lastCall afterwards sees only this review's requests; cartInfo
        // is awaited because the summary shows before its cart fetch returns.
        StubServer.clearReceived();
        tap(R.id.btn_review_purchase);
        CheckoutSummaryFragment summary = await(CheckoutSummaryFragment.class);
        until(() -> summary.cartInfo != null);
        return summary;
    }

    CheckoutFragment payment() {
        // Takes the pickup path, whose order total is $59.90 in the payment tests;
        // selectedPaymentMethod is awaited because it stays null until the methods load.
        ShippingMethodFragment shipping = shipping();
        pickup(shipping);
        review();
        tap(R.id.btn_make_payment);
        CheckoutFragment checkout = await(CheckoutFragment.class);
        until(() -> checkout.selectedPaymentMethod != null);
        return checkout;
    }

    // ---- 1. delivery options ----

    @Test
    public void deliveryOptionsLoadAndChoosingAMethodAsksForExpress() {
        ShippingMethodFragment shipping = shipping();

        // The delivery options request carries the signed-in user 1001 and the stored cart ids.
        StubServer.Call call = lastCall("getShippingMethodAddress");
        assertEquals("1001", call.param("UserId"));
        assertEquals(AppSettings.getCartIds(context()), call.param("cartid"));
        assertEquals("Pickup Location", text(R.id.btn_selectShippingMethod));
        assertEquals(View.VISIBLE, shipping.binding.stateButton.getVisibility());
        assertEquals("Condition of the items", shipping.binding.instructionLabel.getText().toString());
        assertEquals(2, ((RadioGroup) shipping.binding.instructionGroup.getChildAt(0)).getChildCount());
        // The initial pickup method asks about express with shiptype "2"; switching to door to
        // door below asks with "1" and shows the express panel.
        assertEquals("2", lastCall("isExpressCheckout").param("shiptype"));
        assertEquals(View.GONE, shipping.binding.expressLayout.getVisibility());

        tap(R.id.btn_selectShippingMethod);
        assertEquals(Arrays.asList("Pickup Location", "Door to door delivery"), items());
        choose(1);
        until(() -> shipping.binding.expressLayout.getVisibility() == View.VISIBLE);
        assertEquals("1", lastCall("isExpressCheckout").param("shiptype"));
        assertEquals(View.GONE, shipping.binding.stateButton.getVisibility());
        assertEquals("Express delivery", shipping.binding.expressHeaderText.getText().toString());
        assertEquals("Add $15.00 to have your 2 item(s) delivered faster.", shipping.binding.expressMessageText.getText().toString());
    }

    @Test
    public void aDoorToDoorOnlyCartOffersOneMethodAndNoStates() {
        // With ispickuponly set to "2", door to door is the only method, so tapping the method
        // button opens no chooser and no state button shows.
        StubServer.state().section("checkout").set("ispickuponly", "2");
        ShippingMethodFragment shipping = shipping();

        assertEquals("Door to door delivery", text(R.id.btn_selectShippingMethod));
        tap(R.id.btn_selectShippingMethod);
        assertNull(dialog());
        assertEquals(View.GONE, shipping.binding.stateButton.getVisibility());
        until(() -> shipping.binding.expressLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void refusedDeliveryOptionsAlertAndLeadBackToTheCart() {
        openCart("101", "baymarket");
        // The cart is emptied after it is shown, so the delivery options request is refused;
        // answering the alert leads back to the cart.
        StubServer.state().cart("1001").children.clear();
        tap(R.id.btn_checkout);
        await(ShippingMethodFragment.class);
        until(() -> dialog() != null && dialogText() != null);

        assertEquals("Your cart is empty.", answer());
        await(CartFragment.class);
    }

    // ---- 2. pickup state and address ----

    @Test
    public void statesAreSortedTheAddressesFollowMethodAndStateAndMissingChoicesAlertInOrder() {
        ShippingMethodFragment shipping = shipping();

        // The missing choices are reported in order: state first, even when the address picker is
        // opened, then the address, then the item condition.
        tap(R.id.btn_review_purchase);
        assertEquals(string(R.string.msg_select_state), answer());
        tap(R.id.btn_selectShippingAddress);
        assertEquals(string(R.string.msg_select_state), answer());
        tap(R.id.btn_selectState);
        assertEquals(Arrays.asList("Abuja", "Lagos"), items());
        choose(1);
        assertEquals("Lagos", text(R.id.btn_selectState));
        tap(R.id.btn_review_purchase);
        assertEquals(string(R.string.msg_select_shiping_add), answer());
        tap(R.id.btn_selectShippingAddress);
        assertEquals(Arrays.asList("12 Marina Road, Lagos Island", "5 Allen Avenue, Ikeja"), items());
        choose(1);
        assertEquals("5 Allen Avenue, Ikeja", text(R.id.btn_selectShippingAddress));
        tap(R.id.btn_review_purchase);
        assertEquals("Please choose the condition you accept.", answer());

        tap(R.id.btn_selectShippingMethod);
        choose(1);
        // Switching to door to door clears the pickup address, and its chooser lists the saved
        // address followed by Add New Address.
        assertEquals("", text(R.id.btn_selectShippingAddress));
        tap(R.id.btn_selectShippingAddress);
        assertEquals(Arrays.asList("Ms Ada Obi, 4 Bode Thomas Street, Surulere, Lagos, Nigeria", "Add New Address"), items());
        choose(1);
        // Add New Address also requires a condition; once one is chosen, the same entry opens the
        // address form.
        assertEquals("Please choose the condition you accept.", answer());
        instruction(shipping, 0);
        tap(R.id.btn_selectShippingAddress);
        choose(1);
        await(CreateAddressFragment.class);
    }

    // ---- 3. review purchase ----

    @Test
    public void reviewPurchaseHandsTheChoicesToTheSummary() {
        ShippingMethodFragment shipping = shipping();
        pickup(shipping);
        review();
        // Pickup stores shipType "2", location 312 and tool ship id 31 with no address; door to
        // door below stores "1" and address 501 and blanks both pickup fields.
        assertEquals(Arrays.asList("2", "", "312", "31"), Arrays.asList(WebServiceConfig.shipType,
                WebServiceConfig.shippingAddressId, WebServiceConfig.locationId, WebServiceConfig.toolShipId));
        assertEquals("31", lastCall("fetchShoppingCartInfo").param("iToolShipId"));
        assertEquals("2", lastCall("fetchShoppingCartInfo").param("shiptype"));

        home.onBackPressed();
        shipping = await(ShippingMethodFragment.class);
        door(shipping, false);
        review();
        assertEquals(Arrays.asList("1", "501", "", ""), Arrays.asList(WebServiceConfig.shipType,
                WebServiceConfig.shippingAddressId, WebServiceConfig.locationId, WebServiceConfig.toolShipId));
        assertEquals("501", lastCall("fetchShoppingCartInfo").param("icustaddrId"));
    }

    // ---- 4. new address ----

    void fill(int id, String value) {
        ((EditText) view(id)).setText(value);
    }

    /**
     * A null error means the layout's message was cleared by the latest validation.
     */
    CharSequence error(int layout) {
        return ((android.support.design.widget.TextInputLayout) view(layout)).getError();
    }

    @Test
    public void aNewAddressIsCheckedInOrderSavedAndSelected() {
        ShippingMethodFragment shipping = shipping();
        tap(R.id.btn_selectShippingMethod);
        choose(1);
        instruction(shipping, 0);
        tap(R.id.btn_selectShippingAddress);
        choose(1);
        CreateAddressFragment form = await(CreateAddressFragment.class);
        // Countries are loaded for the user; the state button stays disabled until a country is
        // chosen, because the states come from getstateListing for that country's code.
        until(() -> form.countries != null);
        assertEquals("1001", lastCall("getcountryListing").param("userid"));
        assertFalse(view(R.id.btn_state).isEnabled());

        // Each save attempt reports only the first missing field, in this order: first name, last
        // name, address, country, state, city. The text fields get inline errors; country and
        // state get toasts.
        tap(R.id.btn_create_address);
        assertEquals(string(R.string.msg_enter_first_name), error(R.id.layout_fName));
        fill(R.id.firstName, "Chidi");
        tap(R.id.btn_create_address);
        assertNull(error(R.id.layout_fName));
        assertEquals(string(R.string.msg_enter_last_name), error(R.id.layout_lName));
        fill(R.id.lastName, "Okafor");
        tap(R.id.btn_create_address);
        assertEquals(string(R.string.msg_enter_address), error(R.id.layout_address));
        fill(R.id.address, "7 Awolowo Road");
        tap(R.id.btn_create_address);
        assertEquals(string(R.string.msg_select_country), ShadowToast.getTextOfLatestToast());
        tap(R.id.btn_country);
        assertEquals(Arrays.asList("Nigeria", "Ghana", "United States"), items());
        choose(0);
        until(() -> view(R.id.btn_state).isEnabled());
        assertEquals("NG", lastCall("getstateListing").param("vCountryCode"));
        tap(R.id.btn_create_address);
        assertEquals(string(R.string.msg_select_state), ShadowToast.getTextOfLatestToast());
        tap(R.id.btn_state);
        ListView states = dialog().findViewById(R.id.lv_state);
        // Position 2 is passed along with the first child view; the pick comes out as Kano, sent
        // as state code KN.
        states.performItemClick(states.getChildAt(0), 2, 2);
        assertEquals("Kano", text(R.id.btn_state));
        tap(R.id.btn_create_address);
        assertEquals(string(R.string.msg_enter_city), error(R.id.layout_city));
        fill(R.id.city, "Ikoyi");
        // Title entry 1 is saved as "Mrs".
        tap(R.id.btn_title);
        choose(1);
        StubServer.clearReceived();
        tap(R.id.btn_create_address);

        // Saving goes straight to the summary; the new address gets id 502, after the saved 501,
        // and the summary fetch uses it.
        CheckoutSummaryFragment summary = await(CheckoutSummaryFragment.class);
        StubServer.Call saved = lastCall("addUserAddress");
        assertEquals(Arrays.asList("1001", "Mrs", "Chidi", "Okafor", "7 Awolowo Road", "Ikoyi", "KN", "NG"),
                Arrays.asList(saved.param("userid"), saved.param("eTitle"), saved.param("vFirstName"), saved.param("vLastName"),
                        saved.param("vAddress"), saved.param("vCity"), saved.param("vState"), saved.param("vCountry")));
        assertTrue(events().contains("Add_Shipping_Address"));
        until(() -> summary.cartInfo != null);
        assertEquals("502", lastCall("fetchShoppingCartInfo").param("icustaddrId"));

        home.onBackPressed();
        shipping = await(ShippingMethodFragment.class);
        // Back on the shipping screen, the new address is shown as title, names, street, city,
        // state and country, and the next review still sends 502.
        assertEquals("Mrs Chidi Okafor, 7 Awolowo Road, Ikoyi, Kano, Nigeria", text(R.id.btn_selectShippingAddress));
        review();
        assertEquals("502", lastCall("fetchShoppingCartInfo").param("icustaddrId"));
    }

    @Test
    public void aFailedCountryListingAlertsAtTheCountryButtonAndLeadsBack() {
        ShippingMethodFragment shipping = shipping();
        tap(R.id.btn_selectShippingMethod);
        choose(1);
        until(() -> shipping.binding.expressLayout.getVisibility() == View.VISIBLE);
        instruction(shipping, 0);
        tap(R.id.btn_selectShippingAddress);
        // The server stops after the address picker opens, so the form's country listing fails.
        // The form alerts msg_error, and tapping the country button with no countries alerts again
        // and leads back to the shipping screen.
        StubServer.stop();
        choose(1);
        await(CreateAddressFragment.class);
        assertEquals(string(R.string.msg_error), alert());
        answer();

        tap(R.id.btn_country);
        assertEquals(string(R.string.msg_error), answer());
        await(ShippingMethodFragment.class);
    }

    @Test
    public void aSingleCountryIsPickedByItself() {
        ShippingMethodFragment shipping = shipping();
        // Drops every checkout row whose CountryCode isn't NG; rows without that key read as "NG"
        // and stay. With only Nigeria left, it is picked without a chooser, and its states load.
        StubServer.state().section("checkout").children.removeIf(row -> !"NG".equals(row.get("CountryCode", "NG")));
        tap(R.id.btn_selectShippingMethod);
        choose(1);
        instruction(shipping, 0);
        tap(R.id.btn_selectShippingAddress);
        choose(1);
        await(CreateAddressFragment.class);

        until(() -> view(R.id.btn_state).isEnabled());
        assertEquals("Nigeria", text(R.id.btn_country));
        assertEquals("NG", lastCall("getstateListing").param("vCountryCode"));
        tap(R.id.btn_country);
        assertNull(dialog());
    }

    // ---- 5. order summary ----

    @Test
    public void theSummaryShowsTheCartAndItsTotals() {
        ShippingMethodFragment shipping = shipping();
        door(shipping, true);
        CheckoutSummaryFragment summary = review();

        StubServer.Call call = lastCall("fetchShoppingCartInfo");
        // The summary fetch sends ischecked "Yes" because the express box was checked in door().
        assertEquals(Arrays.asList("Yes", "webcard", "1", "No"), Arrays.asList(call.param("ischecked"),
                call.param("PaymentMethod"), call.param("qty"), call.param("isIOS")));
        assertEquals(2, ((ListView) view(R.id.listView_products_added_to_cart)).getAdapter().getCount());
        // The products total is 2 × 19.99 + 8.50 = 48.48, and the order total adds shipping, fees,
        // duties and express: 48.48 + 22.50 + 2.42 + 3.64 + 15.00 = 92.04.
        assertEquals("$48.48", text(R.id.txt_products_total));
        assertEquals("$22.50", text(R.id.txt_shipping_price));
        assertEquals("$2.42", text(R.id.txt_mfa_fees));
        assertEquals(View.VISIBLE, view(R.id.rl_handle_fees).getVisibility());
        assertEquals("$3.64", text(R.id.txt_duties_and_handle_fees));
        assertEquals(View.VISIBLE, view(R.id.rl_express_fee).getVisibility());
        assertEquals("$15.00", text(R.id.txt_express_fee));
        assertEquals("$92.04", text(R.id.txt_order_total));
        // The local figure is 92.04 × 460 = 42,338.40 NGN, using the rate the tooltip below
        // states.
        assertEquals("(42,338.40 NGN)", text(R.id.txt_order_total_contry_wise));
        assertEquals(View.VISIBLE, view(R.id.eligibleText).getVisibility());
        assertEquals(View.GONE, view(R.id.rl_ship_discount).getVisibility());

        // A second tap on the tooltip button hides the same popup.
        tap(R.id.imagebutton_tool_tip);
        android.widget.PopupWindow tooltip = shadowOf(host.app()).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        assertEquals("Converted at 1 USD = 460 NGN; you pay in US dollars.",
                ((TextView) tooltip.getContentView().findViewById(R.id.tv_tool_tip)).getText().toString());
        tap(R.id.imagebutton_tool_tip);
        assertFalse(tooltip.isShowing());

        // Back goes from the summary to the shipping screen, then to the cart.
        home.onBackPressed();
        await(ShippingMethodFragment.class);
        home.onBackPressed();
        await(CartFragment.class);
    }

    @Test
    public void salesTaxHidesAtZeroAndFreeShippingIsStruck() {
        // With free shipping over $40, the $48.48 cart shows a $15.00 shipping discount row and
        // $7.50 shipping; without express, the express row is hidden.
        StubServer.state().section("checkout").set("free_shipping_over", "40");
        ShippingMethodFragment shipping = shipping();
        door(shipping, false);
        review();
        assertEquals(View.VISIBLE, view(R.id.rl_ship_discount).getVisibility());
        assertEquals("Free shipping over $40.00", text(R.id.label_ship_discount));
        assertEquals("$15.00", text(R.id.txt_ship_discount));
        assertEquals("$7.50", text(R.id.txt_shipping_price));
        assertEquals(View.GONE, view(R.id.rl_express_fee).getVisibility());

        home.onBackPressed();
        shipping = await(ShippingMethodFragment.class);
        tap(R.id.btn_selectShippingMethod);
        choose(0);
        pickup(shipping);
        review();
        // For pickup, the duties and handling row and the discount row are hidden, leaving the
        // $59.90 total used by the payment tests.
        assertEquals(View.GONE, view(R.id.rl_handle_fees).getVisibility());
        assertEquals(View.GONE, view(R.id.rl_ship_discount).getVisibility());
        assertEquals("$59.90", text(R.id.txt_order_total));
    }

    @Test
    public void editCartReturnsToTheCartWhichKeepsTheDeliveryDetails() {
        ShippingMethodFragment shipping = shipping();
        door(shipping, true);
        review();
        // Edit Cart returns to the cart; the requests are cleared so the check below shows that
        // Checkout restores the method, the address and the express box without a new
        // getShippingMethodAddress request.
        tap(R.id.btn_edit_cart);
        await(CartFragment.class);
        StubServer.clearReceived();
        tap(R.id.btn_checkout);

        shipping = await(ShippingMethodFragment.class);
        assertEquals("Door to door delivery", text(R.id.btn_selectShippingMethod));
        assertEquals("Ms Ada Obi, 4 Bode Thomas Street, Surulere, Lagos, Nigeria", text(R.id.btn_selectShippingAddress));
        assertTrue(shipping.binding.expressCheckBox.isChecked());
        assertFalse(modules().contains("getShippingMethodAddress"));
    }

    // ---- 6. payment ----

    @Test
    public void paymentLoadsTheBalanceAndSortedMethodsAndEachChoiceUpdatesTheRows() {
        CheckoutFragment checkout = payment();

        // The payment screen's last two requests are the user information, for the wallet balance,
        // then the payment methods with donation options.
        assertEquals(Arrays.asList("fetchUserInformation", "get_paymentmethod_donation"), modules().subList(modules().size() - 2, modules().size()));
        assertEquals("$59.90", text(R.id.txt_order_total));
        assertEquals("Wallet", text(R.id.btn_payment_mode));
        assertEquals("Your wallet balance: $125.50", text(R.id.txt_your_balance));
        assertEquals(View.VISIBLE, view(R.id.ll_coupon_code).getVisibility());
        assertEquals(View.GONE, view(R.id.transaction_layout).getVisibility());

        tap(R.id.btn_payment_mode);
        assertEquals(Arrays.asList("Wallet", "Interswitch card", "PayPal", "Card (Stripe)"), items());
        // PayPal hides the wallet balance and adds a $2.70 charge: 59.90 + 2.70 = 62.60.
        choose(2);
        assertEquals(View.GONE, view(R.id.txt_your_balance).getVisibility());
        assertEquals("$2.70", text(R.id.txt_transaction_charge));
        assertEquals("$62.60", text(R.id.txt_final_amount_to_pay));
        tap(R.id.btn_payment_mode);
        // The Stripe card method hides the promo code row, and Interswitch shows it again.
        choose(3);
        assertEquals(View.GONE, view(R.id.ll_coupon_code).getVisibility());
        tap(R.id.btn_payment_mode);
        choose(1);
        assertEquals(View.VISIBLE, view(R.id.ll_coupon_code).getVisibility());
        // The Interswitch total also shows naira: 61.90 × 460 = 28,474.
        assertEquals("$61.90\n(28,474 NGN)", text(R.id.txt_final_amount_to_pay));

        // The donation checkbox adds the default $5.00: 66.90 × 460 = 30,774. Entry 1 of the
        // amount chooser is $10.00, and unchecking restores 61.90.
        tap(R.id.cb_donation);
        assertEquals(View.VISIBLE, view(R.id.donation_layout).getVisibility());
        assertEquals("$5.00", text(R.id.txt_donation_amount));
        assertEquals("$66.90\n(30,774 NGN)", text(R.id.txt_final_amount_to_pay));
        tap(R.id.btn_donation_amount);
        choose(1);
        assertEquals("$10.00", text(R.id.txt_donation_amount));
        tap(R.id.cb_donation);
        assertEquals(View.GONE, view(R.id.donation_layout).getVisibility());
        assertEquals("$61.90\n(28,474 NGN)", text(R.id.txt_final_amount_to_pay));
    }

    @Test
    public void aShortWalletIsSplitWithAPartialMethodWhoseFeeIsCapped() {
        // With a $50 balance and a $0.50 charge cap, the wallet covers 50.00, leaves 59.90 − 50.00
        // = 9.90 for a partial method, and either method is charged the cap: 59.90 + 0.50 = 60.40.
        StubServer.state().user("1001").set("balance", "50");
        StubServer.state().section("checkout").set("max_txn_chrg_usd", "0.50");
        CheckoutFragment checkout = payment();

        assertEquals("Your wallet balance of $50.00 is not enough. Pay the rest with:", text(R.id.txt_your_balance));
        assertEquals("-$50.00", text(R.id.txt_webcard_amount));
        assertEquals("$9.90", text(R.id.txt_other_payment_amount));
        assertEquals("Interswitch card", text(R.id.btn_partial_payment));
        assertEquals("$0.50", text(R.id.txt_transaction_charge));
        tap(R.id.btn_partial_payment);
        assertEquals(Arrays.asList("Interswitch card", "PayPal"), items());
        choose(1);
        assertEquals("PayPal", text(R.id.btn_partial_payment));
        assertEquals("$0.50", text(R.id.txt_transaction_charge));
        assertEquals("$60.40", text(R.id.txt_final_amount_to_pay));

        // Interswitch is re-chosen before placing the order; the order request names it as the
        // partial method, its process page opens, and the stub wallet is drained to 0.00.
        tap(R.id.btn_partial_payment);
        choose(0);
        tap(R.id.btn_place_order);
        MallWebViewFragment page = await(MallWebViewFragment.class);
        assertEquals("interswitch", lastCall("createPickupOrderEnc").param("PartialPaymentMethod"));
        assertTrue(page.url, page.url.startsWith(BASE + "/index.php?file=m-load_process_interswitch&type=mobile&email="));
        assertTrue(page.url, page.url.endsWith("&payment=interswitch&isencrypted=yes"));
        assertEquals("0.00", StubServer.state().user("1001").get("balance"));
    }

    @Test
    public void paymentKeepsTheCartAndChoicesWhenTheActivityIsRecreated() {
        payment();
        // After recreation, the payment screen reloads its total and the pickup choices; pickup's
        // instruction 1 reaches the order as amazon_cond "any".
        recreate();
        CheckoutFragment checkout = await(CheckoutFragment.class);
        until(() -> checkout.selectedPaymentMethod != null);

        assertEquals("$59.90", text(R.id.txt_order_total));
        tap(R.id.btn_place_order);
        await(ThankYouFragment.class);
        assertEquals("any", lastCall("createPickupOrderEnc").param("amazon_cond"));
    }

    @Test
    public void anExpiredSessionAlertsAndLeavesToSignIn() {
        ShippingMethodFragment shipping = shipping();
        pickup(shipping);
        review();
        // The expired flag is set after review, so a request made on the payment screen reports
        // the expired session; the user id is cleared and the payment methods are never requested.
        StubServer.state().user("1001").set("expired", "yes");
        tap(R.id.btn_make_payment);
        await(CheckoutFragment.class);
        until(() -> dialog() instanceof AlertDialog && !"".equals(dialogText()) && dialogText() != null);

        assertEquals("Your session has expired. Please log in again.", answer());
        await(LoginFragment.class);
        assertEquals("", AppSettings.getUserId(context()));
        assertFalse(modules().contains("get_paymentmethod_donation"));
    }

    // ---- 7. promo code ----

    @Test
    public void aPromoCodeShowsItsDiscountAndPressingAgainClearsIt() {
        CheckoutFragment checkout = payment();
        tap(R.id.btn_applyPromoCode);
        // An empty code is refused by an alert without an ApplyCouponCode request.
        assertEquals("Please Enter Promo Code", answer());
        assertFalse(modules().contains("ApplyCouponCode"));

        fill(R.id.et_promocode, "SAVE10");
        tap(R.id.btn_applyPromoCode);
        until(() -> view(R.id.promocode_layout).getVisibility() == View.VISIBLE);
        StubServer.Call call = lastCall("ApplyCouponCode");
        // The coupon request sends the wallet as "webcard_webcard" and the pickup location and
        // shiptype.
        assertEquals(Arrays.asList("SAVE10", "webcard_webcard", "312", "2"), Arrays.asList(call.param("vCouponCode"),
                call.param("PaymentMethod"), call.param("iLocationId"), call.param("shiptype")));
        assertEquals("Promo discount (10%)", text(R.id.txt_promo_discount_percent));
        // The discount is 10% of products: 48.48 × 0.10 = 4.848, shown as 4.85, and 59.90 − 4.85 =
        // 55.05.
        assertEquals("-$4.85", text(R.id.txt_promo_discount_amount));
        assertEquals("10% off your products.", text(R.id.txt_msg_promo_code));
        assertEquals("$55.05", text(R.id.txt_final_amount_to_pay));
        assertEquals("Clear", text(R.id.btn_applyPromoCode));
        assertFalse(view(R.id.et_promocode).isEnabled());
        assertTrue(events().contains("promocode_successful"));

        // When the button reads Clear, pressing it removes the discount and unlocks the field for
        // a new code.
        tap(R.id.btn_applyPromoCode);
        assertEquals(View.GONE, view(R.id.promocode_layout).getVisibility());
        assertEquals("Apply", text(R.id.btn_applyPromoCode));
        assertTrue(view(R.id.et_promocode).isEnabled());
    }

    @Test
    public void aRefusedPromoCodeAlertsAndIsDropped() {
        CheckoutFragment checkout = payment();
        tap(R.id.btn_payment_mode);
        choose(2);
        fill(R.id.et_promocode, "WELCOME5");
        tap(R.id.btn_applyPromoCode);
        until(() -> dialog() != null);

        // The server's refusal text is shown as-is; the code field is emptied and no discount row
        // remains.
        assertEquals("This promo code cannot be used with PayPal.", answer());
        assertTrue(events().contains("promocode_fails"));
        assertEquals("", text(R.id.et_promocode));
        assertEquals(View.GONE, view(R.id.promocode_layout).getVisibility());
    }

    // ---- 8. place order ----

    @Test
    public void aWalletOrderThanksAndContinueGoesHome() {
        payment();
        tap(R.id.btn_place_order);
        await(ThankYouFragment.class);

        StubServer.Call call = lastCall("createPickupOrderEnc");
        // A pickup wallet order has no coupon or address id, sends location 312, tool ship 31 and
        // shiptype "2", and sends no PartialPaymentMethod.
        assertEquals(Arrays.asList("", "", "312", "31", "2", "No", "1001", "webcard_webcard", "Android", "no", "any"),
                Arrays.asList(call.param("Couponcode"), call.param("ShippingAddressId"), call.param("iLocationId"),
                        call.param("iToolShipId"), call.param("shiptype"), call.param("ischecked"), call.param("UserId"),
                        call.param("PaymentMethod"), call.param("device_type"), call.param("isdonation"), call.param("amazon_cond")));
        assertFalse(call.params.containsKey("PartialPaymentMethod"));
        // The wallet pays the whole order: 125.50 − 59.90 = 65.60 remains, in the message and on
        // the stub server.
        assertEquals("Thank you, Ada!\n\nYour order 100001 of $59.90 is placed; $59.90 was paid from your wallet, which now holds $65.60.",
                text(R.id.message).trim());
        assertEquals("65.60", StubServer.state().user("1001").get("balance"));

        tap(R.id.countinueShopping);
        await(CategoryFragment.class);
    }

    @Test
    public void aPayPalOrderOpensItsPaymentPage() {
        CheckoutFragment checkout = payment();
        tap(R.id.btn_payment_mode);
        choose(2);
        tap(R.id.btn_place_order);

        MallWebViewFragment page = await(MallWebViewFragment.class);
        assertEquals("paypal_paypal", lastCall("createPickupOrderEnc").param("PaymentMethod"));
        // The PayPal order opens the site's PayPal page for order 100001.
        assertEquals(BASE + "/www/pay/paypal.html?order=100001", page.url);
        // The user's id goes with the site's own pages only.
        WebView web = page.getView().findViewById(R.id.webviewfrag);
        // Navigating away from the site's own host sends no user id header, while a URL on BASE
        // carries 1001.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://pay.example/checkout");
        assertFalse(shadowOf(web).getLastAdditionalHttpHeaders().containsKey(AppSettings.USER_ID_KEY));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, BASE + "/www/pay/paypal.html?order=100001&step=2");
        assertEquals("1001", shadowOf(web).getLastAdditionalHttpHeaders().get(AppSettings.USER_ID_KEY));
    }

    @Test
    public void aCardOrderOpensTheAuthorizePage() {
        CheckoutFragment checkout = payment();
        tap(R.id.btn_payment_mode);
        choose(3);
        tap(R.id.btn_place_order);
        MallWebViewFragment page = await(MallWebViewFragment.class);
        // The Stripe card order opens the authorize process URL, not Stripe's own page.
        assertTrue(page.url, page.url.startsWith(BASE + "/index.php?file=m-load_process_authorize&type=mobile&email="));
        assertTrue(page.url, page.url.endsWith("&payment=stripe&isencrypted=yes"));
    }

    /** PayPal chosen and a promo code that brings the total to zero. */
    private void zeroTotalByPayPal() {
        // Leaves PayPal chosen with the ALLFREE code applied, which brings the total to zero.
        payment();
        tap(R.id.btn_payment_mode);
        choose(2);
        fill(R.id.et_promocode, "ALLFREE");
        tap(R.id.btn_applyPromoCode);
        until(() -> view(R.id.promocode_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aZeroTotalNeedsNoPaymentPage() {
        zeroTotalByPayPal();
        // With nothing to pay, the transaction row is hidden and the order goes straight to the
        // thank-you page with the coupon sent.
        assertEquals(View.GONE, view(R.id.transaction_layout).getVisibility());
        tap(R.id.btn_place_order);

        await(ThankYouFragment.class);
        assertEquals("ALLFREE", lastCall("createPickupOrderEnc").param("Couponcode"));
        home.onBackPressed();
        await(CategoryFragment.class);
    }

    @Test
    public void aDonationOnAZeroTotalIsPaidOnThePaymentPage() {
        zeroTotalByPayPal();
        tap(R.id.cb_donation);
        // The $5.00 donation alone brings back PayPal's capped $0.50 charge, 5.50 in all, so the
        // PayPal page opens with isdonation "yes".
        assertEquals("$0.50", text(R.id.txt_transaction_charge));
        assertEquals("$5.50", text(R.id.txt_final_amount_to_pay));
        tap(R.id.btn_place_order);

        MallWebViewFragment page = await(MallWebViewFragment.class);
        assertEquals("yes", lastCall("createPickupOrderEnc").param("isdonation"));
        assertEquals(BASE + "/www/pay/paypal.html?order=100001", page.url);
    }

    @Test
    public void aRefusedOrderAlertsItsMessageAndThePlaceOrderButtonWorksAgain() {
        // With $10 in the wallet and no method allowing partial payment, no split is offered, so
        // the server refuses the order and the button is enabled again.
        StubServer.state().user("1001").set("balance", "10");
        for (stubserver.StubState.Row method : StubServer.state().section("checkout").rows("paymentmethod"))
            method.set("issupportforpartialpayment", "0");
        payment();
        assertEquals("Your wallet balance: $10.00", text(R.id.txt_your_balance));
        tap(R.id.btn_place_order);
        until(() -> dialog() != null && dialogText() != null);

        assertEquals("Your wallet balance of $10.00 does not cover $59.90.", answer());
        assertTrue(view(R.id.btn_place_order).isEnabled());
        assertTrue(screen() instanceof CheckoutFragment);
    }

    @Test
    public void anAlreadyOrderedCartIsClearedAndTheAppGoesHome() {
        payment();
        // Emptying the cart on the server makes placing the order report it as already ordered;
        // the app then clears the stored cart ids and pending requests and returns to the category
        // screen.
        StubServer.state().cart("1001").children.clear();
        tap(R.id.btn_place_order);
        until(() -> dialog() != null && dialogText() != null);

        assertEquals("This cart has already been ordered.", answer());
        await(CategoryFragment.class);
        assertEquals("", AppSettings.getCartIds(context()));
        assertTrue(WebServiceConfig.pendingRequests.isEmpty());
        assertNull(dialog());
    }
}
