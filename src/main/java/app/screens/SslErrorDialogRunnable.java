/*
 * Builds and shows a Yes/No dialog about a store certificate error. It keeps the SSL error handler
 * so the button listeners can cancel the load, and it stores the dialog on the web view fragment.
 */
package app.screens;

import android.app.AlertDialog;
import android.webkit.SslErrorHandler;

import com.Global_mall.quickteller.R;

class SslErrorDialogRunnable implements Runnable {
    final ProductWebViewFragment.PageClient owner;
    final SslErrorHandler handler;

    SslErrorDialogRunnable(ProductWebViewFragment.PageClient owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Both cancel the page; Yes stays in the store, No leaves it.
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.fragment.activity);
        builder.setMessage(R.string.store_ssl_error);
        builder.setPositiveButton("Yes", new SslProceedClickListener(this));
        builder.setNegativeButton("No", new SslCancelClickListener(this));
        // The dialog is kept on the fragment so that the fragment can reach it after it is shown.
        owner.fragment.sslErrorDialog = builder.create();
        owner.fragment.sslErrorDialog.show();
    }
}
