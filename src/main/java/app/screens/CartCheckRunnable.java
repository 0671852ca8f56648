/*
 * Runnable that asks the owning product web view fragment to show its cart dialog.
 */
package app.screens;

class CartCheckRunnable implements Runnable {
    final ProductWebViewFragment owner;

    CartCheckRunnable(ProductWebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showCartDialog();
    }
}
