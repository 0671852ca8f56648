/*
 * Holds direct references to the category topbar layout's four views that have ids, so callers
 * need no findViewById. The constructor takes them in a fixed order, which
 * CategoryTopbarBindingImpl fills by position from its slot array.
 */
package com.ixdetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitebex.quickteller.apputil.MFATextView;

public abstract class CategoryTopbarBindingBase extends ViewDataBinding {

    public final ImageButton drawerButtonArrow;
    public final MFATextView drawerButton;
    public final ImageView ivLogo;
    public final TextView txtTitle;

    protected CategoryTopbarBindingBase(DataBindingComponent bindingComponent, View view, int localFieldCount,
        ImageButton drawerButtonArrow, MFATextView drawerButton, ImageView ivLogo, TextView txtTitle) {
        super(bindingComponent, view, localFieldCount);
        this.drawerButtonArrow = drawerButtonArrow;
        this.drawerButton = drawerButton;
        this.ivLogo = ivLogo;
        this.txtTitle = txtTitle;
    }

}
