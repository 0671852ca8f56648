/*
 * Binds the one-view home module layout: the root ImageView fills slot 0 of a one-slot array, and
 * no ids or includes are mapped. The flag cycle matches the other bindings here: invalidateAll
 * sets dirtyFlags and requests a rebind, executeBindings clears them, and hasPendingBindings
 * reports them.
 */
package com.ixdetec.databinding;

import android.view.View;

public class HomeModuleBindingImpl extends HomeModuleBindingBase  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds = null;

    private long dirtyFlags = -1L;

    public HomeModuleBindingImpl(android.databinding.DataBindingComponent bindingComponent, View view) {
        // Both tables are null, so mapBindings records only the root, in slot 0.
        this(bindingComponent, view, android.databinding.ViewDataBinding.mapBindings(bindingComponent, view, 1, includes, viewsWithIds));
    }
    private HomeModuleBindingImpl(android.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
            , (android.widget.ImageView) bindings[0]
            );
        // The root is moduleImage itself, so its layout tag is cleared through that field, as
        // there is no separate root field.
        this.moduleImage.setTag(null);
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
