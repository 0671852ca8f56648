/*
 * When the search view closes, asks the host shop list to show its search UI again.
 */
package app.screens;

import android.support.v7.widget.SearchView;

class SearchCloseListener implements SearchView.OnCloseListener {
    final ShopListFragment host;

    SearchCloseListener(ShopListFragment host) {
        this.host = host;
    }

    @Override
    public boolean onClose() {
        host.showSearchUi();
        // Returning false lets the search view run its own close handling as well.
        return false;
    }
}
