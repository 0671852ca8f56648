/*
 * Static helpers shared by the SDK: checks that decide whether the SDK may run (expired flag,
 * opt-out, app id format), a connectivity check, manifest meta-data lookup, notification icon
 * resolution with a fallback to the app icon, and starting the advertising id fetch. The checks
 * read PrefsStore through PrefsUtil, while the icon names and the ad id switch both come from
 * getMetaData.
 */
package in.netcore.smartechfcm.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

public class SdkUtils {

    private static final String TAG = "b";

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    static String getTag() {
        return TAG;
    }

    public static Bitmap getLargeIcon(Context context) {
        int id = SdkUtils.getDrawableResId(context, "SMT_LARGE_NOTIFICATION_ICON");
        return loadBitmap(context, id);
    }

    public static boolean hasValidAppId(Context context) {
        try {
            String appId = PrefsUtil.getAppId(context);
            // matches requires the whole string to be 32 hex digits, so 32 characters of 0-9 and
            // a-f pass, while 31 characters or one g fail; an empty stored id fails.
            return (appId != null && appId.matches("[a-fA-F0-9]{32}"));
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
            return false;
        }
    }

    public static boolean isSdkUsable(Context context) {
        // The checks run in the order expired, opted out, app id, and only the first failing
        // reason is logged.
        boolean expiredFlag = PrefsUtil.getExpiredFlag(context) == 1;
        if (expiredFlag) {
            Log.e(TAG, "Your panel is expired!");
            return false;
        } else if (PrefsUtil.isOptedOut(context)) {
            Log.e(TAG, "You are Opt Out!");
            return false;
        } else if (!hasValidAppId(context)) {
            Log.e(TAG, "Please check your Application ID!");
            return false;
        }
        return true;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // With no active network the info is null and the result is false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void fetchAdvertisingId(Context context) {
        String useAdId = getMetaData(context, "SMT_USE_AD_ID");
        // Android parses a meta-data value of 1 as an Integer, and getMetaData's toString turns it
        // into "1"; any other value leaves the ad id unfetched.
        if (useAdId != null && useAdId.equalsIgnoreCase("1")) {
            PrefsStore prefs = PrefsStore.getInstance(context);
            AdIdFetcher fetcher = new AdIdFetcher(context, prefs);
            AsyncTask.execute(fetcher);
        }
    }

    public static String getMetaData(Context context, String key) {
        try {
            Object metaData;
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data; the resulting
            // NullPointerException is caught and null is returned, as for a missing key.
            metaData = appInfo.metaData.get(key);
            return metaData != null ? metaData.toString() : null;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Error: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Error: " + e.getMessage());
        } catch (Throwable e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
        return null;
    }

    public static int getDrawableResId(Context context, String key) {
        try {
            String resName = getMetaData(context, key);
            // A missing meta-data entry and a name with no matching drawable (getIdentifier
            // returns 0) both throw, so the catch falls back to the app icon.
            if (resName != null) {
                int resId = context.getResources().getIdentifier(
                        resName, "drawable", context.getPackageName());
                if (resId != 0) {
                    return resId;
                } else {
                    throw new IllegalArgumentException();
                }
            }
            throw new IllegalArgumentException();
        } catch (Throwable ignore) {
            return getAppIcon(context);
        }
    }

    public static int getSmallIcon(Context context) {
        return getDrawableResId(context, "SMT_SMALL_NOTIFICATION_ICON");
    }

    public static int getAppIcon(Context context) {
        ApplicationInfo ai = context.getApplicationInfo();
        return ai.icon;
    }

    public static Bitmap loadBitmap(Context context, int id) {
        try {
            return BitmapFactory.decodeResource(context.getResources(), id);
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
            // When decoding fails, the app icon resource is decoded instead.
            id = getAppIcon(context);
            return loadBitmap(context, id);
        }
    }
}
