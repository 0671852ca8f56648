package app.screens;

import android.content.DialogInterface;

/**
 * Any dismissal, including back or an outside tap, cancels the owner's pending work.
 */
class DismissListener implements DialogInterface.OnDismissListener {
    final ProductWebViewFragment owner;

    DismissListener(ProductWebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.cancelPending();
    }
}
