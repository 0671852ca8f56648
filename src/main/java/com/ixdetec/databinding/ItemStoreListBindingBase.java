/*
 * Holds the store list item's two image views, two RelativeLayout containers and two MFATextView
 * views for direct use by callers. The constructor assigns each argument to its final field in the
 * order given. A subclass must therefore pass the six views in exactly this order, or fields end
 * up holding the wrong views or the casts fail.
 */
package com.ixdetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mitebex.quickteller.apputil.MFATextView;

public abstract class ItemStoreListBindingBase extends ViewDataBinding {

    public final ImageView storeImage;
    public final ImageView storeBadge;
    public final RelativeLayout storeInfoLayout;
    public final RelativeLayout contentLayout;
    public final MFATextView titleText;
    public final MFATextView priceText;

    protected ItemStoreListBindingBase(DataBindingComponent bindingComponent,
        View view, int localFieldCount, ImageView storeImage,
        ImageView storeBadge, RelativeLayout storeInfoLayout, RelativeLayout contentLayout,
        MFATextView titleText, MFATextView priceText) {
        super(bindingComponent, view, localFieldCount);
        this.storeImage = storeImage;
        this.storeBadge = storeBadge;
        this.storeInfoLayout = storeInfoLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.priceText = priceText;
    }

}
