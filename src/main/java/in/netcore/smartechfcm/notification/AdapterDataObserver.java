/*
 * Rebuilds a CircleIndicator's dots when its pager adapter's page count changes, first refreshing
 * the remembered selected position from the pager or clearing it to -1.
 */
package in.netcore.smartechfcm.notification;

import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;

class AdapterDataObserver extends DataSetObserver {

    final CircleIndicator indicator;

    AdapterDataObserver(CircleIndicator circleIndicator) {

        indicator = circleIndicator;

    }

    @Override
    public void onChanged() {

        super.onChanged();

        if (indicator.viewPager == null) return;

        PagerAdapter adapter = indicator.viewPager.getAdapter();
        int newCount = adapter == null ? 0 : adapter.getCount();
        int currentCount = indicator.getChildCount();

        if (newCount == currentCount) {

            // No change
            return;

        } else if (indicator.lastPosition < newCount) {

            indicator.lastPosition = indicator.viewPager.getCurrentItem();

        } else {

            // Example: lastPosition 4 with a new count of 3 lands here, so no stale index points
            // past the rebuilt dots.
            indicator.lastPosition = -1;

        }

        indicator.createIndicators();

    }

}
