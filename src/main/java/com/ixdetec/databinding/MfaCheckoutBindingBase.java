/*
 * Exposes the checkout screen's 32 views that have ids as public final fields: payment and
 * promo-code controls, donation controls, amount text views and the bottom place-order bar. The
 * constructor only assigns fields. MfaCheckoutBindingImpl fills its parameters by position from
 * its slot array, so a field that is added or moved needs the same change there. Unlike the
 * estimated-price screen, the topbar here is held as a plain View and not as a nested binding.
 */
package com.ixdetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitebex.quickteller.apputil.MFAButton;
import com.mitebex.quickteller.apputil.MFACheckbox;
import com.mitebex.quickteller.apputil.MFAEditText;
import com.mitebex.quickteller.apputil.MFATextView;

public abstract class MfaCheckoutBindingBase extends ViewDataBinding {

    public final RelativeLayout bottomLayout;
    public final MFAButton applyPromoCodeButton;
    /**
     * Typed as a plain Button while the other buttons are MFAButton; the Impl's cast for slot 13
     * has to match this type.
     */
    public final Button donationAmountButton;
    public final MFAButton partialPaymentButton;
    public final MFAButton paymentModeButton;
    public final MFAButton placeOrderButton;
    /**
     * cardDataLayout, partialPriceLayout and temp1Layout are LinearLayouts, and the other
     * containers are RelativeLayouts, in line with the casts in the Impl.
     */
    public final LinearLayout cardDataLayout;
    public final MFACheckbox donationCheckbox;
    /**
     * donationLayout comes from id donation_layout (slot 20) and donationView from id donationView
     * (slot 11), so these are two different views.
     */
    public final RelativeLayout donationLayout;
    public final RelativeLayout donationView;
    public final MFAEditText promoCodeEdit;
    public final RelativeLayout finalAmountLayout;
    /**
     * Filled from the view with id fragment_topbar; as a plain View it gets no nested binding and
     * nothing is passed through to it.
     */
    public final View topbarView;
    public final RelativeLayout couponLayout;
    public final LinearLayout partialPriceLayout;
    public final RelativeLayout promoCodeLayout;
    public final View separatorView;
    public final LinearLayout temp1Layout;
    public final MFATextView temp2Text;
    public final RelativeLayout transactionLayout;
    public final MFATextView donationAmountText;
    /**
     * A plain TextView from id txtDonationUrl, while the other text fields are MFATextView.
     */
    public final TextView donationUrlText;
    public final MFATextView finalAmountText;
    /**
     * Comes from id txt_msg_promo_code, and finalAmountText comes from txt_final_amount_to_pay.
     */
    public final MFATextView promoMessageText;
    public final MFATextView orderTotalText;
    public final MFATextView otherPaymentAmountText;
    public final MFATextView promoDiscountAmountText;
    public final MFATextView promoDiscountPercentText;
    public final MFATextView transactionChargeText;
    public final MFATextView webcardAmountText;
    public final MFATextView yourBalanceText;
    public final View viewBotton;

    /**
     * Parameters follow field order, not slot order: bottomLayout comes first but is slot 30, and
     * viewBotton comes last but is slot 29.
     */
    protected MfaCheckoutBindingBase(DataBindingComponent bindingComponent, View view, int localFieldCount,
        RelativeLayout bottomLayout, MFAButton applyPromoCodeButton, Button donationAmountButton,
        MFAButton partialPaymentButton, MFAButton paymentModeButton, MFAButton placeOrderButton,
        LinearLayout cardDataLayout, MFACheckbox donationCheckbox, RelativeLayout donationLayout,
        RelativeLayout donationView, MFAEditText promoCodeEdit, RelativeLayout finalAmountLayout,
        View topbarView, RelativeLayout couponLayout, LinearLayout partialPriceLayout,
        RelativeLayout promoCodeLayout, View separatorView, LinearLayout temp1Layout,
        MFATextView temp2Text, RelativeLayout transactionLayout, MFATextView donationAmountText,
        TextView donationUrlText, MFATextView finalAmountText, MFATextView promoMessageText,
        MFATextView orderTotalText, MFATextView otherPaymentAmountText,
        MFATextView promoDiscountAmountText, MFATextView promoDiscountPercentText,
        MFATextView transactionChargeText, MFATextView webcardAmountText,
        MFATextView yourBalanceText, View viewBotton) {
        super(bindingComponent, view, localFieldCount);
        this.bottomLayout = bottomLayout;
        this.applyPromoCodeButton = applyPromoCodeButton;
        this.donationAmountButton = donationAmountButton;
        this.partialPaymentButton = partialPaymentButton;
        this.paymentModeButton = paymentModeButton;
        this.placeOrderButton = placeOrderButton;
        this.cardDataLayout = cardDataLayout;
        this.donationCheckbox = donationCheckbox;
        this.donationLayout = donationLayout;
        this.donationView = donationView;
        this.promoCodeEdit = promoCodeEdit;
        this.finalAmountLayout = finalAmountLayout;
        this.topbarView = topbarView;
        this.couponLayout = couponLayout;
        this.partialPriceLayout = partialPriceLayout;
        this.promoCodeLayout = promoCodeLayout;
        this.separatorView = separatorView;
        this.temp1Layout = temp1Layout;
        this.temp2Text = temp2Text;
        this.transactionLayout = transactionLayout;
        this.donationAmountText = donationAmountText;
        this.donationUrlText = donationUrlText;
        this.finalAmountText = finalAmountText;
        this.promoMessageText = promoMessageText;
        this.orderTotalText = orderTotalText;
        this.otherPaymentAmountText = otherPaymentAmountText;
        this.promoDiscountAmountText = promoDiscountAmountText;
        this.promoDiscountPercentText = promoDiscountPercentText;
        this.transactionChargeText = transactionChargeText;
        this.webcardAmountText = webcardAmountText;
        this.yourBalanceText = yourBalanceText;
        this.viewBotton = viewBotton;
    }

}
