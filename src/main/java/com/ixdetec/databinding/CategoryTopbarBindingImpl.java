/*
 * Builds the topbar binding by mapping the view tree once into a slot array and casting each slot
 * into a field of the base class. With no variables or observable fields, the binding cycle only
 * raises and clears dirtyFlags. invalidateAll sets the flags and requests a rebind,
 * executeBindings clears them, and hasPendingBindings reports whether they are nonzero.
 */
package com.ixdetec.databinding;

import android.view.View;

import com.Global_mall.quickteller.R;

public class CategoryTopbarBindingImpl extends CategoryTopbarBindingBase  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slot 0 is the root, so ids start at slot 1 and mapBindings is given 5 slots.
     */
    private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();
    static {
        viewsWithIds.put(R.id.drawerbutton, 1);
        viewsWithIds.put(R.id.drawerButtonArrow, 2);
        viewsWithIds.put(R.id.iv_logo, 3);
        viewsWithIds.put(R.id.txt_title, 4);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    /**
     * Starts at -1 with every bit set, until the constructor's invalidateAll sets it to 1.
     */
    private long dirtyFlags = -1L;

    public CategoryTopbarBindingImpl(android.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, android.databinding.ViewDataBinding.mapBindings(bindingComponent, view, 5, includes, viewsWithIds));
    }
    private CategoryTopbarBindingImpl(android.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The slots are not in parameter order: drawerButtonArrow comes from slot 2 and
        // drawerButton from slot 1, as assigned in viewsWithIds.
        super(bindingComponent, view, 0
            , (android.widget.ImageButton) bindings[2]
            , (com.mitebex.quickteller.apputil.MFATextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the plain tag that held the layout string the mapper matched, once mapBindings is
        // done with it, and setRootTag then ties this binding to the root view.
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
