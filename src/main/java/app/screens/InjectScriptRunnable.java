/*
 * Picks the button injection script of the owner's synced site, using the tablet variant on
 * tablets and the Android variant otherwise, and adds it to the page shown in the owner's web
 * view.
 */
package app.screens;

import android.text.TextUtils;

import com.mitebex.quickteller.apputil.UiUtils;

class InjectScriptRunnable implements Runnable {
    final ProductWebViewFragment owner;

    InjectScriptRunnable(ProductWebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String injectScript;
        if (UiUtils.isTablet(owner.activity))
            injectScript = owner.syncSite.getTabBTNInjectFunction();
        else
            injectScript = owner.syncSite.getAndroidBTNInjectFunction();
        inject(owner, injectScript);
    }

    /** Injects the script into the owner's page head as a script element. */
    static void inject(ProductWebViewFragment owner, String injectScript) {
        // A null or empty script loads nothing.
        if (!TextUtils.isEmpty(injectScript)) {
            // The script travels Base64-encoded with NO_WRAP, so quotes or line breaks in it
            // cannot end the single-quoted literal or split the javascript URL; atob decodes it
            // inside the page. getBytes uses the platform default charset.
            final byte[] bytes = injectScript.getBytes();
            String base64Script = android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);

            final String finalScript = "javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var script = document.createElement('script');" +
                    "script.type = 'text/javascript';" +
                    "script.innerHTML = window.atob('" + base64Script + "');" +
                    "parent.appendChild(script)" +
                    "})()";

            owner.webView.loadUrl(finalScript);
        }
    }
}
