package app.screens;

import android.content.DialogInterface;

class SslProceedListener implements DialogInterface.OnClickListener {
    final MallSslErrorDialogRunnable runnable;

    SslProceedListener(MallSslErrorDialogRunnable runnable)
    {
        this.runnable = runnable;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // The page is not loaded past a certificate error; the user stays on this screen.
        this.runnable.handler.cancel();
    }
}
