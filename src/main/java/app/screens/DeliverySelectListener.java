/*
 * Hands the delivery choice collected on the checkout summary screen back to an existing
 * CartFragment and returns the user to that cart screen.
 */
package app.screens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mitebex.quickteller.webservice.response.DeliveryMethodResponse;

/**
 * Passes the chosen delivery details to the CartFragment found by its class name, then pops back to
 * that entry. Nothing happens if no CartFragment is found.
 */
class DeliverySelectListener implements View.OnClickListener {
    final CheckoutSummaryFragment screen;
    final Bundle args;
    DeliverySelectListener(CheckoutSummaryFragment screen, Bundle args){
        this.screen = screen;
        this.args = args;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = screen.activity.getSupportFragmentManager().findFragmentByTag(CartFragment.class.getName());
        if(fragment != null){
            CartFragment cartFragment = (CartFragment) fragment;
            // Each value is read under a key owned by ShippingMethodFragment. A missing int key
            // yields 0, and a missing string key yields "" because of the explicit defaults.
            DeliveryMethodResponse methodResponse = args.getParcelable(ShippingMethodFragment.responseKey);
            int methodPos  = args.getInt(ShippingMethodFragment.methodPosKey);
            int statePos = args.getInt(ShippingMethodFragment.statePosKey);
            int addressPos = args.getInt(ShippingMethodFragment.addressPosKey);
            String header = args.getString(ShippingMethodFragment.expressHeaderKey,"");
            String title = args.getString(ShippingMethodFragment.expressTitleKey,"");
            String message = args.getString(ShippingMethodFragment.expressMessageKey,"");
            // The checked flag and instruction are read from the summary screen when the click
            // happens, not when the listener is built, so later edits on that screen are included.
            cartFragment.setDeliveryDetails(methodResponse,methodPos,statePos,addressPos,header,title,message,screen.checked,screen.instruction);
            // Flag 0 pops only the entries above the CartFragment entry, leaving the cart on top.
            // The immediate variant runs the pop before onClick returns.
            screen.activity.getSupportFragmentManager().popBackStackImmediate(CartFragment.class.getName(), 0);
        }
    }
}
