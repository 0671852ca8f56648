package app.screens;

/**
 * Opens the store a page asked for on the UI thread; bridge calls arrive on a background thread.
 */
class OpenSiteRunnable implements Runnable {
    final MallWebViewFragment fragment;
    final String site;

    OpenSiteRunnable(MallWebViewFragment fragment, String site) {
        this.fragment = fragment;
        this.site = site;
    }

    @Override
    public void run() {
        fragment.openSiteDetails(site);
    }
}
