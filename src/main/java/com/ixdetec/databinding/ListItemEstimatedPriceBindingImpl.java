/*
 * Concrete binding for list_item_estimated_price. The public constructor has mapBindings walk the
 * inflated tree and fill a slot array, with the root in slot 0 and each id from viewsWithIds in
 * its slot. The private constructor casts those slots into the base class fields, tags the root
 * and marks the binding dirty. The layout has no variables, so a binding pass only clears the
 * dirty flag.
 */
package com.ixdetec.databinding;

import android.view.View;

import com.Global_mall.quickteller.R;

public class ListItemEstimatedPriceBindingImpl extends EstimatedPriceItemBinding  {

    /**
     * Set to null because the layout includes no other layouts, so only the slots listed below are
     * filled.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Five ids in slots 1 to 5 plus the root in slot 0, so mapBindings gets 6.
     */
    private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();
    static {
        viewsWithIds.put(R.id.ll_container, 1);
        viewsWithIds.put(R.id.txt_label, 2);
        viewsWithIds.put(R.id.txt_pickup_price, 3);
        viewsWithIds.put(R.id.txt_d2d_price, 4);
        viewsWithIds.put(R.id.divider, 5);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    /**
     * Starts with all bits set; the constructor's invalidateAll then lowers it to 1, which is
     * still non-zero.
     */
    private long dirtyFlags = -1L;

    public ListItemEstimatedPriceBindingImpl(android.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, android.databinding.ViewDataBinding.mapBindings(bindingComponent, view, 6, includes, viewsWithIds));
    }
    private ListItemEstimatedPriceBindingImpl(android.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow the base constructor order, not slot order.
        super(bindingComponent, view, 0
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // The root is cast to LinearLayout, so the layout's top element must be one.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the root's tag, then stores this binding on the root view so the runtime can find
        // it from that view later.
        setRootTag(view);
        // Requests the first binding pass, so hasPendingBindings stays true until executeBindings
        // runs.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Reading and zeroing the flags under one lock means an invalidateAll from another
                // thread is either cleared here or kept for the next pass.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no fields are observed and there is never a change to report.
        return false;
    }

}
