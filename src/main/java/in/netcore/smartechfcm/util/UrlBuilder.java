/*
 * Builds the absolute URLs of the SDK's server endpoints. Each public getter passes a fixed base
 * and path to buildUrl, which swaps the base for the override server when one is set, sets the
 * path, optionally adds query parameters, and checks the result by parsing it as a java.net.URL
 * before returning its string.
 */
package in.netcore.smartechfcm.util;

import android.net.Uri;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class UrlBuilder {

    private static final String TAG = "g";
    // Setting: the system property "smartech.server" (scheme://host:port, e.g. http://127.0.0.1:8089),
    // read once, points every endpoint at that server; unset, the hosts below are used.
    private static final String SERVER = System.getProperty("smartech.server", "");

    /**
     * Any non-empty override wins for every base, so all endpoints then share one server and
     * differ only by path.
     */
    private static String host(String baseUrl) {
        return SERVER.isEmpty() ? baseUrl : SERVER;
    }

    public static String getInAppUrl() {
        return buildUrl("https://pnrules.sdk.example/", "inapp");
    }

    public static String getInAppActivityUrl() {
        return buildUrl("https://pnrules.sdk.example/", "inappactivity/");
    }

    public static String getRegisterUrl() {
        return buildUrl("https://pn.sdk.example/", "pn_register");
    }

    public static String getLoginUrl() {
        return buildUrl("https://pn.sdk.example/", "pn_login");
    }

    public static String getLogoutUrl() {
        return buildUrl("https://pn.sdk.example/", "pn_logout");
    }

    public static String getDeliverUrl() {
        return buildUrl("https://pn.sdk.example/", "pn_deliver");
    }

    public static String getOpenUrl() {
        return buildUrl("https://pn.sdk.example/", "pn_open");
    }

    public static String getAppActivityUrl() {
        return buildUrl("https://pn.sdk.example/", "app_activity");
    }

    public static String getAppActivityNgnUrl() {
        return buildUrl("https://pn.sdk.example/", "app_activity_ngn");
    }

    public static String getReplyUrl() {
        return buildUrl("https://pn.sdk.example/", "pn_reply");
    }

    /**
     * params must not be null, because buildUrl iterates its entries. An empty map adds no query
     * parameters.
     */
    public static String getNotificationsUrl(HashMap<String, String> params) {
        return buildUrl("https://pa.sdk.example/", "getnotifications", params);
    }

    private static String buildUrl(String baseUrl, String path) {
        // path() replaces any path the base or override already carries rather than appending to
        // it.
        Uri.Builder builder = Uri.parse(host(baseUrl)).buildUpon().path(path);
        Uri uri = builder.build();
        String url = "";
        try {
            // Parsing with java.net.URL rejects a string it cannot handle, such as an override
            // whose scheme has no protocol handler, so such input takes the catch branch.
            url = new URL(uri.toString()).toString();
        } catch (MalformedURLException e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
        // A malformed URL yields an empty string instead of an exception, so callers must check
        // for it.
        return url;
    }

    private static String buildUrl(String baseUrl, String path, HashMap<String, String> params) {
        Uri.Builder builder = Uri.parse(host(baseUrl)).buildUpon().path(path);
        // Keys and values are percent-encoded. Their order follows HashMap iteration and is not
        // fixed.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        builder.build();
        String url = "";
        try {
            url = new URL(builder.toString()).toString();
        } catch (MalformedURLException e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
        return url;
    }
}
