package app.screens;

import android.content.DialogInterface;

class SslProceedClickListener implements DialogInterface.OnClickListener {
    final SslErrorDialogRunnable parent;

    SslProceedClickListener(SslErrorDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The page is not loaded past a certificate error; the user stays in the store.
        parent.handler.cancel();
    }
}
