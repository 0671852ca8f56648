package app.screens;

import android.content.DialogInterface;

import com.mitebex.quickteller.webservice.response.model.Donation;

class DonationSelector implements DialogInterface.OnClickListener {
    final CheckoutFragment fragment;

    DonationSelector(CheckoutFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        this.fragment.selectDonation((Donation)this.fragment.donations.get(which));
    }
}
