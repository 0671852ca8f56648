/*
 * Keeps SDK state in one SharedPreferences file reached through a lazily created singleton. Each
 * getter returns a fixed default when its key is absent, and each setter writes one key with
 * apply(), which updates the in-memory values at once and writes to disk in the background. On API
 * 24 and later the file lives in device-protected storage. Every getInstance call also runs
 * migrateLegacyPrefs, which copies the registration id and first-run flag from two older
 * preference files while the current values are still unset.
 */
package in.netcore.smartechfcm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public class PrefsStore {
    private static String TAG = "e";
    /**
     * Static and assigned only in the constructor, so every accessor shares the handle opened for
     * the first Context passed in.
     */
    private static SharedPreferences prefs;
    /**
     * Created on the first getInstance call; later calls reuse it whatever Context they pass.
     */
    private static PrefsStore instance;

    private PrefsStore(Context context) {
        try {
            // Device-protected storage can be read before the user unlocks the device, so the
            // existing file is moved there before it is opened.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Context deviceProtectedContext = context.createDeviceProtectedStorageContext();
                boolean migrate = deviceProtectedContext.moveSharedPreferencesFrom(context, "NetcorePrefsFile");
                // A failed move is only logged; the store still opens the device-protected copy,
                // which may then lack the old values.
                if (!migrate) {
                    Log.w(TAG, "Failed to migrate shared preferences.");
                }
                context = deviceProtectedContext;
            }
            prefs = context.getSharedPreferences("NetcorePrefsFile",
                    Context.MODE_PRIVATE);
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
    }

    public static PrefsStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsStore(context);
        }
        // Migration runs on every call, not only on creation, so the legacy files are read again
        // on each call while either value is still unset.
        migrateLegacyPrefs(context);
        return instance;
    }

    public String getAppId() {
        return prefs.getString("app_id", "");
    }

    public String getAppVersion() {
        return prefs.getString("appVersion", "");
    }

    public String getRegisteredAppClass() {
        return prefs.getString("registeredappclass", "");
    }

    public String getRegisteredAppPkg() {
        return prefs.getString("registeredapppkg", "");
    }

    public int getExpiredFlag() {
        return prefs.getInt("expiredFlag", 0);
    }

    public String getSessionId() {
        return prefs.getString("sessionid", "");
    }

    public String getPushId() {
        // Defaults to null rather than an empty string, so callers can tell an unset id from a
        // stored one.
        return prefs.getString("pushId", null);
    }

    public String getOsVersion() {
        return prefs.getString("osVersion", "");
    }

    public int getPaFrequency() {
        return prefs.getInt("paFrequency", 15);
    }

    public long getPaLts() {
        // With no stored value the default is the current time in seconds, e.g. 1700000000123 ms
        // gives 1700000000, so an unset timestamp reads as now.
        return prefs.getLong("paLts", SdkUtils.getCurrentTime() / 1000);
    }

    public String getSdkVersion() {
        return prefs.getString("sdkVersion", "");
    }

    public String getRegId() {
        // The null default is what migrateLegacyPrefs checks to decide whether to copy the legacy
        // id.
        return prefs.getString("regId", null);
    }

    public Boolean isFirstRun() {
        // Defaults to true, which also keeps migrateLegacyPrefs reading the legacy flag until
        // false is stored.
        return prefs.getBoolean("firstrun", true);
    }

    public String getAdvertisingId() {
        return prefs.getString("advertisingId", "");
    }

    public String getIdentity() {
        return prefs.getString("identity", "");
    }

    public String getAttributionParams() {
        return prefs.getString("attributionParams", "");
    }

    public long getAttributionSession() {
        return prefs.getLong("attributionSession", 0);
    }

    public int getPushIconColor(){
        return prefs.getInt("push_icon_color", Color.GRAY);
    }

    public String getUserLatitude(){
        return prefs.getString("user_latitude","");
    }

    public String getUserLongitude(){  return prefs.getString("user_longitude","");
    }

    public boolean isUserOptout(){  return prefs.getBoolean("userOptout",false);
    }
    public String getInAppRuleList(){  return prefs.getString("InAppRuleList","");
    }

    public void setAppVersion(String appVersion) {
        prefs.edit().putString("appVersion", appVersion).apply();
    }

    public void setRegisteredAppClass(String appClass) {
        prefs.edit().putString("registeredappclass", appClass).apply();
    }

    public void setRegisteredAppPkg(String appPkg) {
        prefs.edit().putString("registeredapppkg", appPkg).apply();
    }

    public void setSessionId(String sessionId) {
        prefs.edit().putString("sessionid", sessionId).apply();
    }

    public void setPushId(String pushId) {
        prefs.edit().putString("pushId", pushId).apply();
    }

    public void setOsVersion(String osVersion) {
        prefs.edit().putString("osVersion", osVersion).apply();
    }

    public void setSdkVersion(String sdkVersion) {
        prefs.edit().putString("sdkVersion", sdkVersion).apply();
    }

    public void setRegId(String regId) {
        prefs.edit().putString("regId", regId).apply();
    }

    public void setAdvertisingId(String adId) {
        prefs.edit().putString("advertisingId", adId).apply();
    }

    public void setIdentity(String identity) {
        prefs.edit().putString("identity", identity).apply();
    }

    public void setAttributionParams(String params) {
        prefs.edit().putString("attributionParams", params).apply();
    }

    public void setInAppRuleList(String list) {
        prefs.edit().putString("InAppRuleList", list).apply();
    }

    public String getUserAgent() {
        return prefs.getString("userAgent", "");
    }

    public void setPaFrequency(int paFrequency) {
        prefs.edit().putInt("paFrequency", paFrequency).apply();
    }

    public void setAppId(String appId) {
        prefs.edit().putString("app_id", appId).apply();
    }

    public void setAttributionSession(long session) {
        prefs.edit().putLong("attributionSession", session).apply();
    }

    public void setExpiredFlag(int flag) {
        prefs.edit().putInt("expiredFlag", flag).apply();
    }

    public void setLastDeepLink(String deepLink) {
        prefs.edit().putString("lastDeepLink", deepLink).apply();
    }

    public void setLastOpenTime(long time) {
        prefs.edit().putLong("lastOpenTime", time).apply();
    }

    private static void migrateLegacyPrefs(Context context) {
        try {
            // Migrate regId
            if (instance.getRegId() == null) {
                SharedPreferences firebasePrefs = context.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
                String regId = firebasePrefs.getString("regId", null);
                instance.setRegId(regId);
            }

            // Migrate firstRun
            if (instance.isFirstRun()) {
                SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
                boolean isFirstRun = prefs.getBoolean("firstrun", true);
                instance.setFirstRun(isFirstRun);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
    }

    public void setPaLts(long lts) {
        prefs.edit().putLong("paLts", lts).apply();
    }

    public void setFirstRun(Boolean firstRun) {
        prefs.edit().putBoolean("firstrun", firstRun).apply();
    }
}
