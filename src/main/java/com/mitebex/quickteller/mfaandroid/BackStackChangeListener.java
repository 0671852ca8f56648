package com.mitebex.quickteller.mfaandroid;

import android.support.v4.app.p;

import app.screens.BaseFragment;

import com.Global_mall.quickteller.R;

class BackStackChangeListener implements p.c_2 {
    final HomeActivity activity;
    BackStackChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        p fragmentManager = activity.d();
        if (fragmentManager != null) {
            // The fragment in content_frame must be a BaseFragment or the cast throws; an empty
            // frame gives null.
            BaseFragment currentFragment = (BaseFragment) fragmentManager.a(R.id.content_frame);
            // Keeps HomeActivity.currentFragment correct after back-stack pops.
            this.activity.currentFragment = currentFragment;
        }
    }
}
