/*
 * Forwards page selections from the ViewPager to the CircleIndicator; scroll callbacks are
 * ignored.
 */
package in.netcore.smartechfcm.notification;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final CircleIndicator indicator;

    PageChangeListener(CircleIndicator circleIndicator) {

        indicator = circleIndicator;

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Requires the indicator's pager to be set; with no adapter or zero pages nothing is
        // selected.
        if (indicator.viewPager.getAdapter() == null
                ||  indicator.viewPager.getAdapter().getCount() <= 0) return;

        indicator.selectDot(position);
        // Set after selectDot, which reads the old value to revert that dot.
        indicator.lastPosition = position;

    }


}
