/*
 * Builds the estimated-price binding, whose root includes the category topbar layout. The
 * IncludedLayouts entry tells mapBindings to put the include in slot 1 as a nested binding, and
 * the views with ids fill slots 2 to 8. invalidateAll, hasPendingBindings and executeBindings each
 * also act on topbarInclude, which keeps the include in step with its parent.
 */
package com.ixdetec.databinding;

import android.view.View;

import com.Global_mall.quickteller.R;

public class EstimatedPriceBindingImpl extends EstimatedPriceBindingBase  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        // Sized 9 like the slot array. setIncludes(0, ...) names the root at slot 0 as the
        // include's parent and puts a category_screen_topbar binding into slot 1.
        includes = new android.databinding.ViewDataBinding.IncludedLayouts(9);
        includes.setIncludes(0,
            new String[] {"category_screen_topbar"},
            new int[] {1},
            new int[] {com.Global_mall.quickteller.R.layout.category_screen_topbar});
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.bottomLayout, 2);
        viewsWithIds.put(R.id.btn_proceed, 3);
        viewsWithIds.put(R.id.separator, 4);
        viewsWithIds.put(R.id.txt_country, 5);
        viewsWithIds.put(R.id.txt_pickup, 6);
        viewsWithIds.put(R.id.txt_d2d, 7);
        viewsWithIds.put(R.id.list_price, 8);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    private long dirtyFlags = -1L;

    public EstimatedPriceBindingImpl(android.databinding.DataBindingComponent bindingComponent, View view) {
        // 9 slots: root 0, the include at 1, and ids 2 to 8, with R.id.list_price at 8 the
        // highest.
        this(bindingComponent, view, android.databinding.ViewDataBinding.mapBindings(bindingComponent, view, 9, includes, viewsWithIds));
    }
    private EstimatedPriceBindingImpl(android.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 1
            , (android.widget.RelativeLayout) bindings[2]
            , (com.mitebex.quickteller.apputil.MFAButton) bindings[3]
            , (android.widget.ListView) bindings[8]
            , (android.view.View) bindings[4]
            , (CategoryTopbarBindingBase) bindings[1]
            , (com.mitebex.quickteller.apputil.MFATextView) bindings[5]
            , (com.mitebex.quickteller.apputil.MFATextView) bindings[7]
            , (com.mitebex.quickteller.apputil.MFATextView) bindings[6]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                long dirtyFlags = this.dirtyFlags;
                this.dirtyFlags = 0;
        }
        // Runs the include's bindings in the same pass, after this binding's flag is cleared.
        android.databinding.ViewDataBinding.executeBindingsOn(topbarInclude);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending work for this binding too.
        if (topbarInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value marks this binding dirty. The include is invalidated as well
            // before a single rebind is requested for the parent.
            this.dirtyFlags = 2L;
        }
        topbarInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
