/*
 * Negative button of the certificate-error dialog: it cancels the pending page load through the
 * error handler, then has the web view fragment finish its flow.
 */
package app.screens;

import android.content.DialogInterface;

class SslCancelClickListener implements DialogInterface.OnClickListener {
    final SslErrorDialogRunnable parent;

    SslCancelClickListener(SslErrorDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.handler.cancel();
        parent.owner.fragment.finishFlow();
    }
}
