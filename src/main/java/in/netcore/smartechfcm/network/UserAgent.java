/*
 * Returns the device's default WebView user-agent string, using the public API on Android 4.2 and
 * later and calling the hidden WebSettings(Context, WebView) constructor by reflection on older
 * releases. An exception on either path falls back to reading the string from a newly built
 * WebView, which yields an empty string if that fails too.
 */
package in.netcore.smartechfcm.network;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Constructor;

public class UserAgent {
    public static final String TAG = "a";

    public static String getUserAgent(Context context) {
        String userAgent = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } else {
                Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(new Class[]{Context.class, WebView.class});
                constructor.setAccessible(true);
                try {
                    WebSettings settings = constructor.newInstance(context, null);
                    userAgent = settings.getUserAgentString();
                } finally {
                    // Resets accessibility even when construction throws.
                    constructor.setAccessible(false);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
            userAgent = getFallbackUserAgent(context);
        }
        return userAgent;
    }

    private static String getFallbackUserAgent(Context context) {
        // Stays empty when the WebView cannot be built or returns no settings.
        String ua = "";
        try {
            WebView webView = new WebView(context);
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                ua = settings.getUserAgentString();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
        return ua;
    }
}
