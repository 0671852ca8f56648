package app.screens;

import android.webkit.SslErrorHandler;

class SslErrorDialogRunnable implements Runnable {
    final ProductWebViewFragment.PageClient owner;
    final SslErrorHandler handler;

    SslErrorDialogRunnable(ProductWebViewFragment.PageClient owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.cancel();
        owner.fragment.finishFlow();
    }
}
