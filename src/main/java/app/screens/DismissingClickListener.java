package app.screens;

import android.content.DialogInterface;

// Dismisses the dialog, then forwards the click to the wrapped listener if there is one.
class DismissingClickListener implements DialogInterface.OnClickListener {
    final CheckoutFragment fragment;
    final DialogInterface.OnClickListener listener;

    DismissingClickListener(CheckoutFragment fragment, DialogInterface.OnClickListener listener)
    {
        this.fragment = fragment;
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        if (this.listener != null)
            this.listener.onClick(dialog, which);
    }
}
