/*
 * Handles a pick in the state dialog for pickup. A different state clears the address position and
 * shows the new state.
 */
package app.screens;

import android.content.DialogInterface;

class ShippingStateClickListener implements DialogInterface.OnClickListener {
    final ShippingMethodFragment fragment;

    ShippingStateClickListener(ShippingMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.statePos != which) {
            // The old position indexed the previous state's locations, so it is cleared first.
            fragment.addressPos = -1;
            fragment.selectState(which);
        }
    }
}
