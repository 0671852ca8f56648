/*
 * Builds the store list binding from a LinearLayout root and five views with ids mapped to slots 1
 * to 5. It then follows the same dirty-flag cycle as the other bindings here, with no variables to
 * set.
 */
package com.ixdetec.databinding;

import android.view.View;

import com.Global_mall.quickteller.R;

public class StorelistBindingImpl extends StorelistBindingBase  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Example: R.id.rv_stores is slot 3, so bindings[3] becomes storesList, and
     * R.id.store_list_progress is slot 5 and becomes storeListProgress.
     */
    private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();
    static {
        viewsWithIds.put(R.id.tool_bar, 1);
        viewsWithIds.put(R.id.tv_title, 2);
        viewsWithIds.put(R.id.rv_stores, 3);
        viewsWithIds.put(R.id.txtEmptyMessage, 4);
        viewsWithIds.put(R.id.store_list_progress, 5);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public StorelistBindingImpl(android.databinding.DataBindingComponent bindingComponent, View view) {
        // 6 slots: the root at 0 and the ids at 1 to 5.
        this(bindingComponent, view, android.databinding.ViewDataBinding.mapBindings(bindingComponent, view, 6, includes, viewsWithIds));
    }
    private StorelistBindingImpl(android.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
            , (android.support.v7.widget.RecyclerView) bindings[3]
            , (android.widget.ProgressBar) bindings[5]
            , (android.support.v7.widget.Toolbar) bindings[1]
            , (com.mitebex.quickteller.apputil.MFATextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag once mapping no longer needs it, and setRootTag then
        // attaches this binding to the root view.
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
    }

    /**
     * True only while dirtyFlags is nonzero, which holds from construction until executeBindings
     * runs.
     */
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
        return false;
    }

}
