/*
 * Builds and shows a Yes/No alert for a store page's SSL error, as a Runnable so it can be posted.
 * Both button listeners get this runnable, so they reach its handler and client.
 */
package app.screens;

import android.app.AlertDialog;
import android.webkit.SslErrorHandler;

import com.Global_mall.quickteller.R;

class MallSslErrorDialogRunnable implements Runnable
{
    final MallWebViewFragment.MallWebViewClient client;
    final SslErrorHandler handler;

    MallSslErrorDialogRunnable(MallWebViewFragment.MallWebViewClient client, SslErrorHandler handler)
    {
        this.client = client;
        this.handler = handler;
    }

    public void run()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.client.fragment.activity);
        builder.setMessage(R.string.store_ssl_error);
        builder.setPositiveButton("Yes", new SslProceedListener(this));
        builder.setNegativeButton("No", new SslCancelListener(this));
        // Keeping the dialog on the fragment leaves a reference that fragment code can use after
        // this run returns.
        this.client.fragment.sslErrorDialog = builder.create();
        this.client.fragment.sslErrorDialog.show();
    }
}
