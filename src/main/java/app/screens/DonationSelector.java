/*
 * List dialog handler: the tapped index picks the donation at the same position in the fragment's
 * donations list and passes it to selectDonation.
 */
package app.screens;

import android.content.DialogInterface;

class DonationSelector implements DialogInterface.OnClickListener {
    final CheckoutFragment fragment;

    DonationSelector(CheckoutFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        this.fragment.selectDonation(this.fragment.donations.get(which));
    }
}
