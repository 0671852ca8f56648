/*
 * Concrete binding for the shoping_method layout. mapBindings walks the inflated tree once and
 * puts the root in slot 0 and each id listed in viewsWithIds in its slot. The private constructor
 * then casts those slots into the fifteen fields of ShippingMethodBinding. The layout binds no
 * variables, so the dirty flag only tracks whether the first binding pass has run.
 */
package com.ixdetec.databinding;

import android.view.View;

import com.Global_mall.quickteller.R;

public class ShopingMethodBindingImpl extends ShippingMethodBinding  {

    /**
     * Set to null because there are no included layouts, so mapBindings fills only the slots
     * listed below.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * 15 ids in slots 1 to 15 plus the root in slot 0, so mapBindings gets 16.
     */
    private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();
    static {
        // Each number is an index into the array mapBindings returns. If the inflated layout lacks
        // one of these ids, that slot stays null, and so does the field it feeds.
        viewsWithIds.put(R.id.rl_shipping_method, 1);
        viewsWithIds.put(R.id.btn_selectShippingMethod, 2);
        viewsWithIds.put(R.id.txt_state_label, 3);
        viewsWithIds.put(R.id.btn_selectState, 4);
        viewsWithIds.put(R.id.txt_address_label, 5);
        viewsWithIds.put(R.id.btn_selectShippingAddress, 6);
        viewsWithIds.put(R.id.ll_instruction, 7);
        viewsWithIds.put(R.id.txt_instruction_label, 8);
        viewsWithIds.put(R.id.ll_instruction_group, 9);
        viewsWithIds.put(R.id.ll_express, 10);
        viewsWithIds.put(R.id.txt_express_header, 11);
        viewsWithIds.put(R.id.txt_express_title, 12);
        viewsWithIds.put(R.id.cb_express, 13);
        viewsWithIds.put(R.id.txt_express_message, 14);
        viewsWithIds.put(R.id.btn_review_purchase, 15);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    /**
     * Starts with all bits set; the constructor's invalidateAll lowers it to 1, so
     * hasPendingBindings is true until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    public ShopingMethodBindingImpl(android.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, android.databinding.ViewDataBinding.mapBindings(bindingComponent, view, 16, includes, viewsWithIds));
    }
    /**
     * Slots map to base arguments by position. For example, slot 6 (btn_selectShippingAddress)
     * becomes addressButton, the first view argument, and slot 15 (btn_review_purchase) becomes
     * reviewButton, the thirteenth.
     */
    private ShopingMethodBindingImpl(android.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow the base constructor order, not slot order.
        super(bindingComponent, view, 0
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.CheckBox) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.Button) bindings[2]
            , (android.view.View) bindings[1]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // The root is cast to LinearLayout, so the layout's top element must be one.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, then stores this binding on the root view so the runtime can find
        // it from that view later.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Schedules the one binding pass; because executeBindings binds nothing, that pass only
        // clears dirtyFlags.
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
        // Runs after the lock is released, so scheduling the rebind never holds this binding's
        // monitor.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever calls for a rebind.
        return false;
    }

}
