/*
 * Handles a pick in the saved-address dialog for door to door delivery. An ordinary address is
 * shown on the shipping screen. The trailing "Add New Address" entry instead opens the address
 * form, carrying the shipping screen's full state in the form's arguments.
 */
package app.screens;

import android.content.DialogInterface;
import android.os.Bundle;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.UiUtils;
import com.mitebex.quickteller.webservice.response.model.ShippingAddress;

class ShippingAddressClickListener implements DialogInterface.OnClickListener {
    final ShippingMethodFragment fragment;

    ShippingAddressClickListener(ShippingMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Tapping the row that is already selected does nothing.
        if (fragment.addressPos != which) {
            ShippingAddress selectedAddr = fragment.deliveryResponse.getShippingAddresses().get(which);
            // "-1" marks the "Add New Address" entry
            if (selectedAddr.getAddressId().equals("-1")) {
                // When the response defines shipping instructions, one must be chosen before
                // leaving for the address form; otherwise the server's selection message is shown
                // and the dialog pick is dropped.
                if (fragment.deliveryResponse.getShippingInstruction() != null && fragment.selectedInstruction == null) {
                    UiUtils.showAlertIfActive(fragment.activity.getString(R.string.app_name), fragment.deliveryResponse.getShippingInstruction().getSelectionMessage(), fragment.activity, false);
                    return;
                }
                CreateAddressFragment createAddressFragment = new CreateAddressFragment();
                // The arguments hold every pick and the delivery response, so the shipping screen
                // can be rebuilt from them later.
                Bundle bundle = fragment.buildArguments();
                // The express checkbox state is passed again under its own key for the address
                // form.
                bundle.putBoolean("expressCharge", fragment.binding.expressCheckBox.isChecked());
                // A saved address is inserted first in the shared list and selected there
                // (selectedPosition), so the old position no longer names the shown address.
                fragment.addressPos = -1;
                createAddressFragment.setArguments(bundle);
                fragment.activity.showFragment(createAddressFragment);
                return;
            }
            // Stores the new position and shows the address text on the address button.
            fragment.showAddress(which, selectedAddr.getAddress());
        }
    }
}
