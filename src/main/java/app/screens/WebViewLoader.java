/*
 * Runnable that loads the fragment's cart URL into its web view, sending the fragment's headers
 * only when the site says they are required.
 */
package app.screens;

class WebViewLoader implements Runnable {

    final ProductWebViewFragment fragment;

    WebViewLoader(final ProductWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.site.isHeaderRequired()) {
            fragment.webView.loadUrl(fragment.cartUrl, fragment.headers);
            return;
        }
        fragment.webView.loadUrl(fragment.cartUrl);
    }
}
