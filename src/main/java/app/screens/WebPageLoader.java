/*
 * Loads the bridge fragment's cart URL into its web view, passing the stored headers only when the
 * site says they are required.
 */
package app.screens;

class WebPageLoader implements Runnable {
    final ProductWebViewFragment.JsBridge owner;

    WebPageLoader(ProductWebViewFragment.JsBridge owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.fragment.site.isHeaderRequired())
            owner.fragment.webView.loadUrl(owner.fragment.cartUrl, owner.fragment.headers);
        else
            owner.fragment.webView.loadUrl(owner.fragment.cartUrl);
    }
}
