/*
 * Each click dismisses the dialog before handing the same dialog and item index on to the wrapped
 * listener, so that listener acts on a closed dialog.
 */
package app.screens;

import android.content.DialogInterface;

class DismissOnClickListenerWrapper implements DialogInterface.OnClickListener {
    final CreateAddressFragment owner;
    final DialogInterface.OnClickListener listener;

    DismissOnClickListenerWrapper(CreateAddressFragment owner, DialogInterface.OnClickListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        listener.onClick(dialog, which);
    }
}
