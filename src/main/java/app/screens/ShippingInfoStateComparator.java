/*
 * Orders shipping infos by state name, ignoring case, so the state picker lists states
 * alphabetically, with "abia" and "Abia" treated as equal.
 */
package app.screens;

import com.mitebex.quickteller.webservice.response.model.ShippingInfo;

import java.util.Comparator;

class ShippingInfoStateComparator implements Comparator<ShippingInfo> {
    final ShippingMethodFragment fragment;

    ShippingInfoStateComparator(ShippingMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(ShippingInfo lhs, ShippingInfo rhs) {
        return lhs.getStateName().compareToIgnoreCase(rhs.getStateName());
    }
}
