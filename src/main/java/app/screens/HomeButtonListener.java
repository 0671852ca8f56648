/*
 * Home button handler: pops the back stack down to the category screen's entry, which stays on the
 * stack because the flag is zero.
 */
package app.screens;

import android.view.View;

class HomeButtonListener implements View.OnClickListener {

    final BaseFragment fragment;

    HomeButtonListener(BaseFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View view)
    {
        fragment.activity.getSupportFragmentManager().popBackStack(CategoryFragment.class.getName(), 0);
    }
}
