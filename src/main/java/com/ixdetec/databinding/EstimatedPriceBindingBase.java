/*
 * Exposes the estimated-price screen's views, with the included topbar held as its own
 * CategoryTopbarBindingBase and not as a raw view. setContainedBinding links that include to this
 * parent binding. The Impl then passes invalidation, pending checks and execution through to it.
 */
package com.ixdetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mitebex.quickteller.apputil.MFAButton;
import com.mitebex.quickteller.apputil.MFATextView;

public abstract class EstimatedPriceBindingBase extends ViewDataBinding {

    public final RelativeLayout bottomLayout;
    public final MFAButton btnProceed;
    public final ListView listPrice;
    public final View separatorView;
    public final CategoryTopbarBindingBase topbarInclude;
    public final MFATextView countryText;
    public final MFATextView d2dText;
    public final MFATextView pickupText;

    /**
     * EstimatedPriceBindingImpl fills these arguments by position. countryText, d2dText and
     * pickupText arrive from slots 5, 7 and 6, so the argument order differs from the slot order.
     */
    protected EstimatedPriceBindingBase(DataBindingComponent bindingComponent, View view, int localFieldCount,
        RelativeLayout bottomLayout, MFAButton btnProceed, ListView listPrice,
        View separatorView, CategoryTopbarBindingBase topbarInclude, MFATextView countryText,
        MFATextView d2dText, MFATextView pickupText) {
        super(bindingComponent, view, localFieldCount);
        this.bottomLayout = bottomLayout;
        this.btnProceed = btnProceed;
        this.listPrice = listPrice;
        this.separatorView = separatorView;
        this.topbarInclude = topbarInclude;
        setContainedBinding(this.topbarInclude);
        this.countryText = countryText;
        this.d2dText = d2dText;
        this.pickupText = pickupText;
    }

}
