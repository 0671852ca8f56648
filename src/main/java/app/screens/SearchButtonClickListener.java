/*
 * Click listener for a shop list's search button that asks the host fragment to hide its search
 * UI.
 */
package app.screens;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
    final ShopListFragment host;

    SearchButtonClickListener(ShopListFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.hideSearchUi();
    }
}
