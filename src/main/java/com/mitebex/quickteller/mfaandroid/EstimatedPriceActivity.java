/*
 * Hosts EstimatedPriceFragment full screen, handing it the "response" string that the launching
 * intent carried.
 */
package com.mitebex.quickteller.mfaandroid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import app.screens.EstimatedPriceFragment;

public class EstimatedPriceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which is passed on unchanged.
        String response = getIntent().getStringExtra("response");
        Bundle bundle = new Bundle();
        bundle.putString("response", response);
        Fragment estimatedPriceFragment = new EstimatedPriceFragment();
        estimatedPriceFragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // No layout is set, so the fragment fills android.R.id.content, the activity's root
        // content view, and is tagged with its class name.
        transaction.replace(android.R.id.content, estimatedPriceFragment, EstimatedPriceFragment.class.getName());
        transaction.commit();
    }
}
