/*
 * Handles a pick in the pickup-location dialog by showing the chosen location of the current state
 * on the shipping screen.
 */
package app.screens;

import android.content.DialogInterface;

import com.mitebex.quickteller.webservice.response.model.AddressInfo;

class ShippingAddressInfoClickListener implements DialogInterface.OnClickListener {
    final ShippingMethodFragment fragment;

    ShippingAddressInfoClickListener(ShippingMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.addressPos != which) {
            // Reads the locations of the state at statePos, so a state must already be chosen; the
            // fragment's click handler checks this before opening this dialog.
            AddressInfo info = fragment.deliveryResponse
                    .getShippingInfos()
                    .get(fragment.statePos)
                    .getAddressInfos()
                    .get(which);
            fragment.showAddress(which, info.getAddress());
        }
    }
}
