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
    public void a(View drawerView) {
        UiUtils.hideKeyboard(host.e(), drawerView);
    }

    @Override
    public void b(View drawerView) {
    }
}
