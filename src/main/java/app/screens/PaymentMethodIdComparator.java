/*
 * Orders payment methods by ascending id: for ids 5 and 2 the result is 3, so the method with id 2
 * sorts first.
 */
package app.screens;

import com.mitebex.quickteller.webservice.response.model.PaymentMethod;

import java.util.Comparator;

class PaymentMethodIdComparator implements Comparator<PaymentMethod> {

    final CheckoutFragment fragment;

    PaymentMethodIdComparator(CheckoutFragment fragment)
    {
        this.fragment = fragment;
    }

    public int compare(PaymentMethod first, PaymentMethod second)
    {
        return first.getId() - second.getId();
    }
}
