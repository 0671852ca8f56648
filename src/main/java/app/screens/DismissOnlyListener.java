/*
 * Dialog button handler that closes the dialog and does nothing else.
 */
package app.screens;

import android.content.DialogInterface;

class DismissOnlyListener implements DialogInterface.OnClickListener {
    final CartFragment fragment;

    DismissOnlyListener(CartFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
