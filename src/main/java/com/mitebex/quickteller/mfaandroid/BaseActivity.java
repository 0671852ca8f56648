/*
 * Picks entry or return animations for activities, using transitionState to tell a first start
 * from a later one.
 */
package com.mitebex.quickteller.mfaandroid;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.Global_mall.quickteller.R;

public class BaseActivity extends AppCompatActivity {
    int transitionState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transitionState = 1;
        if (savedInstanceState == null) {
            overridePendingTransition(R.anim.enter, R.anim.exit);
        } else transitionState = 2;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh create gives state 1, so the first onStart just bumps it to 2; later starts, or
        // a restored activity's first start, play the pop animations.
        if (transitionState > 1)
            overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit);
        else if (transitionState == 1) transitionState++;
    }
}
