package app.screens;

/**
 * Sends the web view reached through the owner chain back one page.
 */
class GoBackRunnable implements Runnable {
    final DismissAndRefreshListener owner;

    GoBackRunnable(DismissAndRefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.fragment.webView.goBack();
    }
}
