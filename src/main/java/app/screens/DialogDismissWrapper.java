/*
 * Wraps a dialog click listener so that every click first dismisses the dialog and then passes the
 * same dialog and position on to the wrapped listener.
 */
package app.screens;

import android.content.DialogInterface;

class DialogDismissWrapper implements DialogInterface.OnClickListener {
    final ShippingMethodFragment fragment;
    final DialogInterface.OnClickListener listener;

    DialogDismissWrapper(ShippingMethodFragment fragment, DialogInterface.OnClickListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing first lets the wrapped listener open another screen without this dialog left
        // on top.
        dialog.dismiss();
        listener.onClick(dialog, which);
    }
}
