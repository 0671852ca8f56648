package app.screens;

/**
 * Ends the Pay Now that the alert stopped (its progress dismissed and its flags reset, as after a
 * crawl) and sends the web view reached through the owner chain back one page.
 */
class GoBackRunnable implements Runnable {
    final DismissAndGoBackListener owner;

    GoBackRunnable(DismissAndGoBackListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ProductWebViewFragment fragment = owner.owner.fragment;
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
            fragment.progressDialog.dismiss();
        fragment.resetFlags();
        fragment.webView.goBack();
    }
}
