package app.screens;

import android.text.TextUtils;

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
        String script = owner.site.getScript();
        if (!TextUtils.isEmpty(script)) {
            // NO_WRAP keeps the Base64 on one line inside the single-quoted string that atob
            // decodes.
            String base64Script = android.util.Base64.encodeToString(script.getBytes(), android.util.Base64.NO_WRAP);
            owner.webView.loadUrl("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var script = document.createElement('script');" +
                    "script.type = 'text/javascript';" +
                    "script.innerHTML = window.atob('" + base64Script + "');" +
                    "parent.appendChild(script)" +
                    "})()");
        }
    }
}
