package in.netcore.smartechfcm;

import android.webkit.WebView;

/**
 * Loads the in-app message page into the popup's WebView on the UI thread.
 */
final class LoadUrlRunnable implements Runnable {
    final WebView webView;
    final String url;

    LoadUrlRunnable(RuleEngine engine, WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void run() {
        webView.loadUrl(url);
    }
}
