package com.ixdetec.databinding;

import android.view.View;

/**
 * Binds item_store_list_grid, the store shown as a grid cell; it holds the same views as
 * item_store_list.
 */
public class ItemStoreListGridBindingImpl extends ItemStoreListBindingImpl {

    public ItemStoreListGridBindingImpl(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
