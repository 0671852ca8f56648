package app.screens;

import android.content.DialogInterface;

class SslProceedClickListener implements DialogInterface.OnClickListener {
    final SslErrorDialogRunnable parent;

    SslProceedClickListener(SslErrorDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.handler.proceed();
    }
}
