/*
 * Wraps another dialog click listener: it dismisses the dialog first, then forwards the same
 * dialog and button index; a null listener throws after the dismiss.
 */
package app.screens;

import android.content.DialogInterface;

class ChainedDismissListener implements DialogInterface.OnClickListener {
    final CartFragment fragment;
    final DialogInterface.OnClickListener listener;

    ChainedDismissListener(CartFragment fragment, DialogInterface.OnClickListener listener)
    {
        this.fragment = fragment;
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.listener.onClick(dialog, which);
    }
}
