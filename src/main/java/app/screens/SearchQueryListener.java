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
            // The letter index follows the filtered list, so a letter still jumps to its first store.
            host.buildSideIndex(host.adapter.filteredSites);
            host.renderSideIndex();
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
