/*
 * Builds the checkout binding by mapping 32 view ids to slots 1 to 32, with the root
 * RelativeLayout in slot 0, and then casting each slot into a field of the base class. There are
 * no includes, variables or observable fields, so the binding cycle comes down to setting,
 * reporting and clearing dirtyFlags.
 */
package com.ixdetec.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.MFAButton;
import com.mitebex.quickteller.apputil.MFACheckbox;
import com.mitebex.quickteller.apputil.MFAEditText;
import com.mitebex.quickteller.apputil.MFATextView;

public class MfaCheckoutBindingImpl extends MfaCheckoutBindingBase  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Each id's number here is its index in the slot array. For example, R.id.btn_place_order is
     * slot 31 and becomes placeOrderButton, and R.id.bottomLayout is slot 30 and becomes
     * bottomLayout.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.fragment_topbar, 1);
        viewsWithIds.put(R.id.temp1, 2);
        viewsWithIds.put(R.id.btn_payment_mode, 3);
        viewsWithIds.put(R.id.cardDataLayout, 4);
        viewsWithIds.put(R.id.txt_your_balance, 5);
        viewsWithIds.put(R.id.btn_partial_payment, 6);
        viewsWithIds.put(R.id.ll_coupon_code, 7);
        viewsWithIds.put(R.id.et_promocode, 8);
        viewsWithIds.put(R.id.btn_applyPromoCode, 9);
        viewsWithIds.put(R.id.txt_msg_promo_code, 10);
        viewsWithIds.put(R.id.donationView, 11);
        viewsWithIds.put(R.id.cb_donation, 12);
        viewsWithIds.put(R.id.btn_donation_amount, 13);
        viewsWithIds.put(R.id.txtDonationUrl, 14);
        viewsWithIds.put(R.id.temp2, 15);
        viewsWithIds.put(R.id.txt_order_total, 16);
        viewsWithIds.put(R.id.promocode_layout, 17);
        viewsWithIds.put(R.id.txt_promo_discount_percent, 18);
        viewsWithIds.put(R.id.txt_promo_discount_amount, 19);
        viewsWithIds.put(R.id.donation_layout, 20);
        viewsWithIds.put(R.id.txt_donation_amount, 21);
        viewsWithIds.put(R.id.transaction_layout, 22);
        viewsWithIds.put(R.id.txt_transaction_charge, 23);
        viewsWithIds.put(R.id.final_amount_layout, 24);
        viewsWithIds.put(R.id.txt_final_amount_to_pay, 25);
        viewsWithIds.put(R.id.partialPriceLayout, 26);
        viewsWithIds.put(R.id.txt_webcard_amount, 27);
        viewsWithIds.put(R.id.txt_other_payment_amount, 28);
        viewsWithIds.put(R.id.view_botton, 29);
        viewsWithIds.put(R.id.bottomLayout, 30);
        viewsWithIds.put(R.id.btn_place_order, 31);
        viewsWithIds.put(R.id.separator, 32);
    }
    // views
    private final RelativeLayout rootLayout;

    /**
     * Begins at -1 with every bit set. The constructor's invalidateAll sets it to 1, which keeps
     * hasPendingBindings true until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    public MfaCheckoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View view) {
        // 33 is root slot 0 plus 32 id slots. A new id would take slot 33, and this count would
        // have to rise to 34.
        this(bindingComponent, view, android.databinding.ViewDataBinding.mapBindings(bindingComponent, view, 33, includes, viewsWithIds));
    }
    private MfaCheckoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Each cast must match both the view class in the layout and the base constructor's
        // parameter type at that position; a mismatch throws ClassCastException during
        // construction. Slot 1, fragment_topbar, is cast to a plain View, so no included binding
        // is created for it.
        super(bindingComponent, view, 0
            , (RelativeLayout) bindings[30]
            , (MFAButton) bindings[9]
            , (Button) bindings[13]
            , (MFAButton) bindings[6]
            , (MFAButton) bindings[3]
            , (MFAButton) bindings[31]
            , (LinearLayout) bindings[4]
            , (MFACheckbox) bindings[12]
            , (RelativeLayout) bindings[20]
            , (RelativeLayout) bindings[11]
            , (MFAEditText) bindings[8]
            , (RelativeLayout) bindings[24]
            , (View) bindings[1]
            , (RelativeLayout) bindings[7]
            , (LinearLayout) bindings[26]
            , (RelativeLayout) bindings[17]
            , (View) bindings[32]
            , (LinearLayout) bindings[2]
            , (MFATextView) bindings[15]
            , (RelativeLayout) bindings[22]
            , (MFATextView) bindings[21]
            , (TextView) bindings[14]
            , (MFATextView) bindings[25]
            , (MFATextView) bindings[10]
            , (MFATextView) bindings[16]
            , (MFATextView) bindings[28]
            , (MFATextView) bindings[19]
            , (MFATextView) bindings[18]
            , (MFATextView) bindings[23]
            , (MFATextView) bindings[27]
            , (MFATextView) bindings[5]
            , (View) bindings[29]
            );
        // bindings[0] is the root view that was passed in, and its layout tag is cleared now that
        // mapping is done.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Only clears the flags under the lock; no view is updated here.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
                long dirtyFlags = this.dirtyFlags;
                this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the binding dirty and schedules a rebind. The lock guards dirtyFlags against
     * executeBindings running on another thread.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables.
        return false;
    }

    /**
     * With zero local fields tracked, this returns false for every field id.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
