/*
 * Drives the cart screen end to end against the stub server. Each test opens a store's cart, taps
 * rows, dialogs and buttons, then waits on host.runUntil before asserting on the list, the stub
 * server's recorded calls and state, and the fragment showing. The first test edits the quantity,
 * deletes a row, then long-press deletes in sequence on one cart, so each step's assertions depend
 * on the rows the previous step left. The other tests cover continue and checkout navigation,
 * rebuilding after activity recreation, and a cart the server refuses to deliver.
 */
package app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Global_mall.quickteller.R;

import org.junit.Test;

import stubserver.StubServer;

import static org.junit.Assert.*;

/** The cart. */
public class CartJobsTest extends StoreTest {

    /**
     * Reads a text view inside a list row or a dialog's decor view; an id that isn't a TextView
     * throws ClassCastException, and an id absent from that view throws NullPointerException.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void cartListsTheCrawledProductsChangesQuantitiesAndDeletes() {
        // The fixture cart has two rows with the mouse first at quantity 2 and $19.99; the later
        // steps count down from these values.
        ListView list = openCart("101", "baymarket");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Wireless Mouse", text(list.getChildAt(0), R.id.txt_productName));
        assertEquals("2", text(list.getChildAt(0), R.id.txt_qty));
        assertEquals("$19.99", text(list.getChildAt(0), R.id.txt_price));
        // The stub server's cart id for user 1001's first item, captured before editing so the
        // EditCartProductQty request can be matched against it.
        String mouse = StubServer.state().cart("1001").rows("item").get(0).get("cartid");

        // Tapping the quantity opens a five-entry chooser; clicking position 3 picks the fourth
        // entry, which the asserts show is sent and displayed as "4".
        tap(list.getChildAt(0).findViewById(R.id.txt_qty));
        ListView choices = ((AlertDialog) dialog()).getListView();
        assertEquals(5, choices.getAdapter().getCount());
        choices.performItemClick(choices.getAdapter().getView(3, null, choices), 3, 3);
        // Waits for both the server call and the chooser closing, so the row read below already
        // shows the new quantity.
        host.runUntil(() -> lastCall("EditCartProductQty") != null && dialog() == null, 10000);
        assertEquals(mouse, lastCall("EditCartProductQty").param("cartid"));
        assertEquals("4", lastCall("EditCartProductQty").param("qty"));
        assertEquals("4", text(rows().getChildAt(0), R.id.txt_qty));

        // Deletes the second row through its button and the confirmation; the wait ends when one
        // child is left, the mouse.
        tap(rows().getChildAt(1).findViewById(R.id.btn_delete));
        tap(((AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE));
        host.runUntil(() -> rows().getChildCount() == 1, 10000);
        assertEquals("Wireless Mouse", text(rows().getChildAt(0), R.id.txt_productName));

        // Calls the long-press listener directly at position 0; confirming removes the last item,
        // and the app then shows an empty-cart dialog with a continue button.
        list.getOnItemLongClickListener().onItemLongClick(list, rows().getChildAt(0), 0, 0);
        tap(((AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE));
        host.runUntil(() -> dialog() != null && dialog().findViewById(R.id.btn_continue) != null, 10000);
        assertEquals("DeleteCartProduct", modules().get(modules().size() - 1));
        assertTrue(StubServer.state().cart("1001").rows("item").isEmpty());
        assertEquals(home.getString(R.string.empty_cart_message), text(dialog().getWindow().getDecorView(), R.id.txt_message));
        tap(dialog().findViewById(R.id.btn_continue));
        host.runUntil(() -> screen() instanceof CategoryFragment, 3000);
        assertTrue(screen() instanceof CategoryFragment);
    }

    @Test
    public void checkoutOpensTheShippingMethodAndContinueGoesBack() {
        // btn_countinue leads back to the store's web view, so openCartAgain must re-enter the
        // cart before Checkout can be tapped.
        openCart("102", "juicystyle");
        tap(home.findViewById(R.id.btn_countinue));
        host.runUntil(() -> screen() instanceof ProductWebViewFragment, 3000);
        assertTrue(screen() instanceof ProductWebViewFragment);
        openCartAgain();
        tap(home.findViewById(R.id.btn_checkout));
        host.runUntil(() -> screen() instanceof ShippingMethodFragment, 5000);
        assertTrue(screen() instanceof ShippingMethodFragment);
        host.runUntil(() -> events().contains("Add To Cart"), 3000);
        assertTrue(events().contains("Add To Cart"));
    }

    @Test
    public void theCartComesBackWhenTheActivityIsRecreated() {
        openCart("101", "baymarket");
        // The wait checks the fragment, the list view and its adapter in turn, so a missing list
        // or adapter doesn't throw while the rebuilt activity is still loading.
        recreate();
        host.runUntil(() -> screen() instanceof CartFragment && home.findViewById(R.id.cartList) != null
                && ((ListView) home.findViewById(R.id.cartList)).getAdapter() != null, 10000);
        ListView list = rows();
        assertNotNull(list.getAdapter());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Wireless Mouse", text(list.getChildAt(0), R.id.txt_productName));
    }

    @Test
    public void refusedCartShowsItsMessageAndLeadsToTheStores() {
        // User 1001's countryid of "2" makes the server refuse the cart below with a "We do not
        // deliver to your country" message.
        StubServer.state().user("1001").set("countryid", "2");
        openStore("103", "1001");
        loaded();
        tap(dialog().findViewById(R.id.btn_okay));
        tap(home.findViewById(R.id.imgbtn_paynow));
        // After the page loads, beautycorner's cart HTML is handed to the JsBridge as the crawled
        // cart page.
        loaded();
        ((ProductWebViewFragment.JsBridge) bridge()).showHTML(page(BASE + "/www/stores/beautycorner/cart.html"));
        host.runUntil(() -> dialog() != null && dialog().findViewById(R.id.btn_continue) != null, 10000);
        assertTrue(text(dialog().getWindow().getDecorView(), R.id.txt_message).startsWith("We do not deliver to your country"));
        // The refusal dialog's continue button carries the btn_store label and leads to the
        // category screen.
        assertEquals(home.getString(R.string.btn_store), text(dialog().getWindow().getDecorView(), R.id.btn_continue));
        tap(dialog().findViewById(R.id.btn_continue));
        host.runUntil(() -> screen() instanceof CategoryFragment, 3000);
        assertTrue(screen() instanceof CategoryFragment);
    }

    /**
     * Re-enters the cart from the store web view: Pay Now, wait for the page, then hand
     * juicystyle's cart HTML to the JsBridge and wait for the cart screen.
     */
    void openCartAgain() {
        tap(home.findViewById(R.id.imgbtn_paynow));
        loaded();
        ((ProductWebViewFragment.JsBridge) bridge()).showHTML(page(BASE + "/www/stores/juicystyle/cart.html"));
        host.runUntil(() -> screen() instanceof CartFragment, 10000);
    }
}
