/*
 * Binds the store-row layout to its views. The constructor has mapBindings find the root and six
 * child views by id, then hands the children to the base class. The layout declares no variables,
 * so binding carries no data: invalidateAll sets a dirty flag and requests a rebind,
 * executeBindings clears the flag, and hasPendingBindings reports whether the flag is set.
 */
package com.ixdetec.databinding;

import android.view.View;

import com.Global_mall.quickteller.R;

/**
 * Binds item_store_list, the store shown as a row, to the views of ItemStoreListBindingBase.
 */
public class ItemStoreListBindingImpl extends ItemStoreListBindingBase  {

    /**
     * Null because the layout includes no other layouts, so mapBindings only looks for the ids
     * listed below.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Six ids in slots 1 to 6 plus the root in slot 0, so mapBindings gets 7.
     */
    private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();
    static {
        viewsWithIds.put(R.id.rl_content, 1);
        viewsWithIds.put(R.id.img_store, 2);
        viewsWithIds.put(R.id.img_store_badge, 3);
        viewsWithIds.put(R.id.rl_store_info, 4);
        viewsWithIds.put(R.id.txt_store_title, 5);
        viewsWithIds.put(R.id.txt_store_price, 6);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    public ItemStoreListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, android.databinding.ViewDataBinding.mapBindings(bindingComponent, view, 7, includes, viewsWithIds));
    }
    private ItemStoreListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow the base constructor order: image, badge, info layout, content layout,
        // title, price.
        super(bindingComponent, view, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.mitebex.quickteller.apputil.MFATextView) bindings[5]
            , (com.mitebex.quickteller.apputil.MFATextView) bindings[6]
            );
        // Slot 0 of the mapped array is always the root view itself.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view, so later lookups for that view return this
        // binding.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The flags are swapped to zero under the lock so that a concurrent invalidateAll is not
        // lost.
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
        // The binding observes no fields, so no field change ever marks it dirty.
        return false;
    }

}
