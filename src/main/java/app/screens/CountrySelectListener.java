/*
 * Applies a country picked in the address form's dialog. Picking the current index again does
 * nothing. Otherwise it stores the index, shows the country name in the selected text colour,
 * clears the chosen state and its button, and requests the states for that country's code.
 */
package app.screens;

import android.content.DialogInterface;

import com.Global_mall.quickteller.R;

class CountrySelectListener implements DialogInterface.OnClickListener {
    final CreateAddressFragment owner;

    CountrySelectListener(CreateAddressFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.owner.selectedCountry == which) return;
        this.owner.selectedCountry = which;
        owner.countryButton.setText(owner.countries.get(which).getCountryName());
        owner.countryButton.setTextColor(owner.getResources().getColor(R.color.color_store_description));
        // A state of the previous country no longer applies.
        owner.selectedState = -1;
        owner.stateButton.setText("");
        owner.loadStates(owner.countries.get(which).getCountryCode());
    }
}
