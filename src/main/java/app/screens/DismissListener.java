package app.screens;

import android.content.DialogInterface;

/**
 * Any dismissal, including back or an outside tap, turns the owner's cart popup off.
 */
class DismissListener implements DialogInterface.OnDismissListener {
    final ProductWebViewFragment owner;

    DismissListener(ProductWebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.disableCartPopup();
    }
}
