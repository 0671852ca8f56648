package app.screens;

import android.content.DialogInterface;

class SslProceedListener implements DialogInterface.OnClickListener {
    final SslErrorDialogRunnable2 runnable;

    SslProceedListener(SslErrorDialogRunnable2 runnable)
    {
        this.runnable = runnable;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        this.runnable.handler.proceed();
    }
}
