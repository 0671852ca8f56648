/*
 * Binding for a layout whose root view is itself a single ImageView, exposed as moduleImage. There
 * are no child views with ids, so the constructor takes only that one view.
 */
package com.ixdetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

public abstract class HomeModuleBindingBase extends ViewDataBinding {

    public final ImageView moduleImage;

    protected HomeModuleBindingBase(DataBindingComponent bindingComponent, View view, int localFieldCount,
        ImageView moduleImage) {
        super(bindingComponent, view, localFieldCount);
        this.moduleImage = moduleImage;
    }

}
