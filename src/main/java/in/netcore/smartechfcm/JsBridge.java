package in.netcore.smartechfcm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Object the in-app page reaches as window.jse: close() closes the popup, openUrl(url) opens a
 * deep link or web address and closes the popup.
 */
final class JsBridge {
    final RuleEngine engine;
    final Activity activity;

    JsBridge(RuleEngine engine, Activity activity, WebView webView, JSONObject rule, Activity context) {
        this.engine = engine;
        this.activity = activity;
    }

    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (engine.popup != null) {
                    engine.popup.dismiss();
                }
            }
        });
    }

    @JavascriptInterface
    public void openUrl(String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Log.e("SmartechEngage", "Error: " + e.getMessage());
        }
        close();
    }
}
