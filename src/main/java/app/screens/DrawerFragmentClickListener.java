/*
 * Closes the given DrawerFragment's drawer whenever the view it is attached to is tapped.
 */
package app.screens;

import android.view.View;

class DrawerFragmentClickListener implements View.OnClickListener {
    final DrawerFragment fragment;

    DrawerFragmentClickListener(DrawerFragment screen) {
        this.fragment = screen;
    }

    @Override
    public void onClick(View v) {
        fragment.closeDrawer();
    }
}
