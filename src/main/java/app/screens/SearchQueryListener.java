package app.screens;

import android.support.v7.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final ShopListFragment host;

    SearchQueryListener(ShopListFragment host) {
        this.host = host;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        host.searchQuery = query;
        if (host.adapter != null) {
            host.adapter.filter(query);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        host.searchQuery = query;
        if (host.adapter != null) {
            host.adapter.filter(query);
        }
        return false;
    }
}
