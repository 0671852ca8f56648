/*
 * Cancel button for the dialog posted by MallSslErrorDialogRunnable: it cancels the runnable's
 * pending handler, then sends the mall web view fragment back to its previous screen.
 */
package app.screens;

import android.content.DialogInterface;

class SslCancelListener implements DialogInterface.OnClickListener {
    final MallSslErrorDialogRunnable runnable;

    SslCancelListener(MallSslErrorDialogRunnable runnable)
    {
        this.runnable = runnable;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        this.runnable.handler.cancel();
        this.runnable.client.fragment.returnToPreviousScreen();
    }
}
