/*
 * After every back stack change, copies the fragment now in the content frame into HomeActivity's
 * currentFragment.
 */
package com.mitebex.quickteller.mfaandroid;

import android.support.v4.app.FragmentManager;

import app.screens.BaseFragment;

import com.Global_mall.quickteller.R;

class BackStackChangeListener implements FragmentManager.OnBackStackChangedListener {
    final HomeActivity activity;
    BackStackChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager != null) {
            // The cast needs every content_frame fragment to be a BaseFragment; an empty frame
            // stores null.
            BaseFragment currentFragment = (BaseFragment) fragmentManager.findFragmentById(R.id.content_frame);
            this.activity.currentFragment = currentFragment;
        }
    }
}
