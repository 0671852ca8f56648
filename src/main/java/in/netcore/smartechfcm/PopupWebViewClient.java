package in.netcore.smartechfcm;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of the in-app popup: a link followed in the page opens outside it and closes the
 * popup, and a page that fails to load closes the popup.
 */
final class PopupWebViewClient extends WebViewClient {
    final RuleEngine engine;

    PopupWebViewClient(RuleEngine engine) {
        this.engine = engine;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            Log.e("SmartechEngage", "Error: " + e.getMessage());
        }
        dismiss();
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.e("SmartechEngage", "Error: " + description);
        dismiss();
    }

    private void dismiss() {
        if (engine.popup != null) {
            engine.popup.dismiss();
        }
    }
}
