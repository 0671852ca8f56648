/*
 * When run, asks the owning product web view fragment to open its cart dialog.
 */
package app.screens;

class CartDialogRunnable implements Runnable {
    final ProductWebViewFragment owner;

    CartDialogRunnable(ProductWebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showCartDialog();
    }
}
