package app.screens;

/**
 * Shows the bridge's "not added to cart" alert on the UI thread; bridge calls arrive on a
 * background thread.
 */
class AlertMessageRunnable implements Runnable {
    final ProductWebViewFragment.JsBridge owner;

    AlertMessageRunnable(ProductWebViewFragment.JsBridge owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showCartNotAddedAlert();
    }
}
