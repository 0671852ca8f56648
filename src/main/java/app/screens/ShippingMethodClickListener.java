/*
 * Handles a pick in the shipping-method dialog. A different method clears the state and address
 * picks, shows the new method and asks again about express checkout.
 */
package app.screens;

import android.content.DialogInterface;

class ShippingMethodClickListener implements DialogInterface.OnClickListener {
    final ShippingMethodFragment fragment;

    ShippingMethodClickListener(ShippingMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.methodPos != which) {
            // State and address positions point into the old method's lists, so they are reset to
            // -1 before the new method is shown.
            fragment.statePos = -1;
            fragment.addressPos = -1;
            fragment.selectShippingMethod(which);
            // Express availability depends on the ship type sent, which follows the method button
            // text just set.
            fragment.checkExpressCheckout();
        }
    }
}
