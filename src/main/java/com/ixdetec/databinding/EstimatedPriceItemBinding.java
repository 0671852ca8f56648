/*
 * Base binding for the estimated-price list item. It holds five views that a subclass finds by id
 * and passes in, and it hands the component, root view and observed-field count on to
 * ViewDataBinding.
 */
package com.ixdetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

/**
 * Views of list_item_estimated_price, final and set once. container sits in the root
 * LinearLayout, so it takes LinearLayout.LayoutParams.
 */
public abstract class EstimatedPriceItemBinding extends ViewDataBinding {

    public final View container;
    public final TextView d2dPriceText;
    public final View divider;
    public final TextView labelText;
    public final TextView pickupPriceText;

    /**
     * Views are matched by position, and three are TextViews, so passing the pickup and
     * door-to-door prices in swapped order still compiles.
     */
    protected EstimatedPriceItemBinding(DataBindingComponent bindingComponent, View view, int localFieldCount,
        View container, TextView d2dPriceText, View divider, TextView labelText,
        TextView pickupPriceText) {
        super(bindingComponent, view, localFieldCount);
        this.container = container;
        this.d2dPriceText = d2dPriceText;
        this.divider = divider;
        this.labelText = labelText;
        this.pickupPriceText = pickupPriceText;
    }

}
