package app.screens;

/**
 * Runs the site's own script in the page, added to the page head as a script element. The script
 * answers through HTMLOUT.handleWalmartResponse.
 */
class ScriptRunnable implements Runnable {

    final ProductWebViewFragment owner;

    ScriptRunnable(ProductWebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        InjectScriptRunnable.inject(owner, owner.site.getScript());
    }
}
