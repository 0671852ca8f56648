/*
 * Handles a pick in the cart's quantity dialog: it looks up the item at the fragment's
 * cartPosition and sends a quantity edit only when the chosen value differs.
 */
package app.screens;

import android.content.DialogInterface;

import com.mitebex.quickteller.mfaandroid.WebServiceConfig;

import app.network.model.CartItem;

class QuantityChangeListener implements DialogInterface.OnClickListener {
    final CartFragment fragment;

    QuantityChangeListener(CartFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which)
    {

        CartItem cartItem = WebServiceConfig.pendingRequests.get(this.fragment.cartPosition);

        if (this.fragment.quantityOptions.get(this.fragment.selectedQty) != this.fragment.quantityOptions.get(which)) {
            // Example: options [1,2,3], selectedQty 0 and which 2 set selectedQty to 2 and send
            // "3"; picking the current value sends nothing.
            this.fragment.selectedQty = which;
            this.fragment.editCartQty(cartItem.getCartId(), this.fragment.quantityOptions.get(this.fragment.selectedQty) + "");
        }


    }
}
