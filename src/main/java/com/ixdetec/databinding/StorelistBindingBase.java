/*
 * Holds the store list screen's Toolbar, MFATextView title, RecyclerView storesList, TextView
 * emptyMessageText and ProgressBar. Toolbar and RecyclerView are the support library's v7 types,
 * so the Impl's casts and callers must use those and not the framework classes.
 * StorelistBindingImpl fills the constructor's arguments by position.
 */
package com.ixdetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitebex.quickteller.apputil.MFATextView;

public abstract class StorelistBindingBase extends ViewDataBinding {

    public final RecyclerView storesList;
    public final ProgressBar storeListProgress;
    public final Toolbar toolBar;
    public final MFATextView titleText;
    public final TextView emptyMessageText;

    protected StorelistBindingBase(DataBindingComponent bindingComponent, View view, int localFieldCount,
        RecyclerView storesList, ProgressBar storeListProgress, Toolbar toolBar,
        MFATextView titleText, TextView emptyMessageText) {
        super(bindingComponent, view, localFieldCount);
        this.storesList = storesList;
        this.storeListProgress = storeListProgress;
        this.toolBar = toolBar;
        this.titleText = titleText;
        this.emptyMessageText = emptyMessageText;
    }

}
