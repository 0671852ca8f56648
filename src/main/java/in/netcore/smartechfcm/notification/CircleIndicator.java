/*
 * Binds the dot indicator to a ViewPager. setViewPager stores the pager, rebuilds the dots,
 * registers a PageChangeListener and replays the current page through it. The AdapterDataObserver
 * is exposed through getDataSetObserver; registered with the adapter, it rebuilds the dots on
 * count changes. Both helpers read viewPager and lastPosition directly.
 */
package in.netcore.smartechfcm.notification;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CircleIndicator extends BaseCircleIndicator {

    private final ViewPager.OnPageChangeListener pageListener = new PageChangeListener(this);

    private final DataSetObserver dataSetObserver = new AdapterDataObserver(this);

    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    /**
     * Package-visible so the listener and observer can read the pager; null until setViewPager.
     */
    ViewPager viewPager;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {

        if(viewPager == null) {

            throw new NullPointerException("can not find Viewpager , setViewPager first");

        }

        // Removing first keeps a repeated call from registering the same listener twice.
        viewPager.removeOnPageChangeListener(onPageChangeListener);
        viewPager.addOnPageChangeListener(onPageChangeListener);

    }

    public void setViewPager(ViewPager viewPager) {

        this.viewPager = viewPager;
        // A null pager or one without an adapter is stored but leaves the dots and listeners
        // untouched.
        if (this.viewPager != null && this.viewPager.getAdapter() != null) {

            lastPosition = -1;
            createIndicators();
            this.viewPager.removeOnPageChangeListener(pageListener);
            this.viewPager.addOnPageChangeListener(pageListener);
            // Replaying the current page selects its dot and sets lastPosition.
            pageListener.onPageSelected(this.viewPager.getCurrentItem());

        }

    }

    /**
     * Requires viewPager to be non-null; clears all dots and leaves none for an empty adapter.
     */
    final void createIndicators() {

        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();

        if (count <= 0) return;

        int currentItem = viewPager.getCurrentItem();

        initIndicators(count, currentItem);

    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
