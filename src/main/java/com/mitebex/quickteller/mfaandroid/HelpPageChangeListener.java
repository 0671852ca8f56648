/*
 * Hides the help pager's circle indicator on the last page and shows it on every other page.
 */
package com.mitebex.quickteller.mfaandroid;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.CirclePageIndicator;

class HelpPageChangeListener implements ViewPager.OnPageChangeListener {
    final HelpScreenActivity activity;
    final CirclePageIndicator indicator;
    final int pageCount;

    HelpPageChangeListener(HelpScreenActivity activity, int pageCount, CirclePageIndicator indicator) {
        this.activity = activity;
        this.pageCount = pageCount;
        this.indicator = indicator;
    }

    @Override
    public void onPageSelected(int position) {
        // With pageCount 5, selecting position 4 hides it and positions 0 to 3 show it, so going
        // back from the last page brings it back.
        if (position == (pageCount - 1))
            indicator.setVisibility(View.GONE);
        else
            indicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
