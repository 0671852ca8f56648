/*
 * Reacts to navigation drawer events for a drawer fragment. While the drawer slides, it refreshes
 * the host's header, and once the drawer closes, it hides the soft keyboard. Opening and state
 * changes do nothing.
 */
package app.screens;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.mitebex.quickteller.apputil.UiUtils;

class DrawerListener implements DrawerLayout.DrawerListener {
    final DrawerFragment host;

    DrawerListener(DrawerFragment host) {
        this.host = host;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        try
        {
            // Runs on every slide step, so the header is refreshed many times while the drawer
            // moves.
            host.updateHeader();
        }
        catch (Exception e)
        {
            // failures while refreshing the header are ignored
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // The closed drawer's view is passed along with the activity to hide the keyboard.
        UiUtils.hideKeyboard(host.getActivity(), drawerView);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }
}
