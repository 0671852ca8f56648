package app.screens;

/**
 * Runs showCartDialog on the owning fragment and keeps a reference to it until then.
 */
class ReloadRunnable implements Runnable {
    final ProductWebViewFragment owner;

    ReloadRunnable(ProductWebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showCartDialog();
    }
}
