/*
 * Opens checkout from the checkout summary screen, passing along the checked flag, cart info and
 * instruction. When no cart info is loaded, it shows an error alert instead.
 */
package app.screens;

import android.view.View;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.UiUtils;

class ProceedClickListener implements View.OnClickListener {
    final CheckoutSummaryFragment screen;

    ProceedClickListener(CheckoutSummaryFragment screen){
        this.screen = screen;
    }
    @Override
    public void onClick(View view) {
        // Cart info is read at click time, so a tap made before the cart loads gets the alert
        // rather than a checkout with null data.
        if(screen.cartInfo != null) {
            CheckoutFragment checkoutFragment = CheckoutFragment.newInstance(screen.checked,screen.cartInfo,screen.instruction);
            screen.activity.showFragment(checkoutFragment);
        }else{
            UiUtils.showAlertWithCallback(screen.activity,screen.getString(R.string.app_name),screen.getString(R.string.msg_error),true);
        }
    }
}
