/*
 * Picks the partial payment method at the tapped index, shows its value on the partial payment
 * button, and only then calls updateCharges, once both the field and the label hold the new pick.
 */
package app.screens;

import android.content.DialogInterface;

class PaymentMethodSelector implements DialogInterface.OnClickListener {
    final CheckoutFragment fragment;

    PaymentMethodSelector(CheckoutFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        this.fragment.selectedPartialPaymentMethod = this.fragment.partialPaymentMethods.get(which);
        this.fragment.binding.partialPaymentButton.setText(this.fragment.selectedPartialPaymentMethod.getValue());
        this.fragment.updateCharges();
    }
}
