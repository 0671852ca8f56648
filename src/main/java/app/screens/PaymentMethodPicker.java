/*
 * List dialog handler: the tapped index picks from paymentMethods, and selectPaymentMethod runs
 * only when its key differs from the current selection, so tapping the current method again does
 * nothing. A selection must already exist.
 */
package app.screens;

import android.content.DialogInterface;

import com.mitebex.quickteller.webservice.response.model.PaymentMethod;

class PaymentMethodPicker implements DialogInterface.OnClickListener {
    final CheckoutFragment fragment;

    PaymentMethodPicker(CheckoutFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        PaymentMethod paymentMethod = this.fragment.paymentMethods.get(which);
        if (!paymentMethod.getKey().equals(this.fragment.selectedPaymentMethod.getKey()))
            this.fragment.selectPaymentMethod(paymentMethod);
    }
}
