package app.screens;

/**
 * Runs showCartDialog on the owning fragment and keeps a reference to it until then.
 */
class RefreshRunnable implements Runnable {
    final ProductWebViewFragment owner;

    RefreshRunnable(ProductWebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showCartDialog();
    }
}
