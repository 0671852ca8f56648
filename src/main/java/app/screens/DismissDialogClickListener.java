package app.screens;

import android.app.Dialog;
import android.view.View;

/**
 * Turns the owner's cart popup off before closing the dialog.
 */
class DismissDialogClickListener implements View.OnClickListener {
    final ProductWebViewFragment owner;
    final Dialog dialog;

    DismissDialogClickListener(ProductWebViewFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.disableCartPopup();
        dialog.dismiss();
    }
}
