/*
 * Shows a five-page tutorial in a ViewPager with a circle indicator. Back steps to the previous
 * page, and the close or shopping button stores the don't-show choice and opens HomeActivity. The
 * last page shows its checkbox only when the launching intent asks for it.
 */
package com.mitebex.quickteller.mfaandroid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import app.screens.HelpScreen3Fragment;
import app.screens.HelpScreen4Fragment;
import app.screens.HelpScreen5Fragment;
import app.screens.HelpScreenOneFragment;
import app.screens.HelpScreenTwoFragment;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AppSettings;
import com.viewpagerindicator.CirclePageIndicator;

public class HelpScreenActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private boolean showCheckbox;
    /**
     * Intent extra read in onCreate; when it is absent the value is true, so the checkbox shows by
     * default.
     */
    public static String SHOW_CHECKBOX_KEY = "key_show_checkbox";

    @Override
    public void onBackPressed() {
        int currentPosition = viewPager.getCurrentItem();

        // On the first page back leaves the activity; elsewhere it moves one page left, e.g. page
        // 3 goes to page 2.
        if (currentPosition == 0)
            super.onBackPressed();
        else
            viewPager.setCurrentItem(currentPosition - 1);
    }

    @Override
    public void onClick(View v) {
        // The clicked button's tag must hold the checkbox; checked means the tutorial is not shown
        // again.
        CheckBox dontShowCheckbox = (CheckBox) v.getTag();

        int id = v.getId();
        if (id == R.id.btn_close || id == R.id.btn_shopping) {
            AppSettings.setShowTutorial(this, !dontShowCheckbox.isChecked());
            Intent planNewShoppingIntent = new Intent(HelpScreenActivity.this, HomeActivity.class);
            // If a HomeActivity is already in the task, CLEAR_TOP closes the activities above it,
            // and finish drops this screen.
            planNewShoppingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(planNewShoppingIntent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpscreen);
        showCheckbox = getIntent().getBooleanExtra(SHOW_CHECKBOX_KEY, true);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        HelpPagerAdapter adapter = new HelpPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        int pageCount = adapter.getCount();
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        // Once setViewPager is called the indicator listens to the pager itself, so page events
        // reach this listener through the indicator.
        indicator.setOnPageChangeListener(new HelpPageChangeListener(this, pageCount, indicator));
    }

    /**
     * Builds help pages on demand; FragmentPagerAdapter keeps created pages in the fragment
     * manager instead of calling getItem again.
     */
    private class HelpPagerAdapter extends FragmentPagerAdapter {
        public HelpPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = new HelpScreenOneFragment();
                    break;
                case 1:
                    fragment = new HelpScreenTwoFragment();
                    break;
                case 2:
                    fragment = new HelpScreen3Fragment();
                    break;
                case 3:
                    fragment = new HelpScreen4Fragment();
                    break;
                case 4:
                    // Only the last page gets the checkbox setting.
                    fragment = new HelpScreen5Fragment();
                    ((HelpScreen5Fragment)fragment).setCheckVisible(showCheckbox);
                    break;
                default:
                    // getCount is 5, so the pager asks only for positions 0 to 4 and this empty
                    // fragment is not reached.
                    fragment = new Fragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 5;
        }
    }
}
