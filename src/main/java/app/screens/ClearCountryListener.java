/*
 * Dialog button handler that clears the saved country list for the address form's activity and
 * then performs a back press on that activity.
 */
package app.screens;

import android.content.DialogInterface;

import com.mitebex.quickteller.model.Country;

class ClearCountryListener implements DialogInterface.OnClickListener {
    final CreateAddressFragment owner;

    ClearCountryListener(CreateAddressFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Country.saveCountryList(owner.activity, "");
        owner.activity.onBackPressed();
    }
}
