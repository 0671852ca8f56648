/*
 * Opens the host activity's navigation drawer from the left edge; any exception on the way is
 * swallowed, leaving the tap without effect.
 */
package app.screens;

import android.view.Gravity;
import android.view.View;

class DrawerButtonListener implements View.OnClickListener {

    final BaseFragment fragment;

    DrawerButtonListener(BaseFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View view)
    {
        try
        {
            fragment.activity.drawerLayout.openDrawer(Gravity.LEFT);
            return;
        }
        catch (Exception ignored)
        {
        }
    }
}
