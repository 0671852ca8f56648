/*
 * Static helpers that read and write single string and boolean values; reading a missing key
 * returns defaultValue.
 */
package com.mitebex.quickteller.apputil;

import android.content.Context;

/**
 * Small key/value store over AppSettings.getAppPreferences, the preferences file named after the app.
 */
public class SharedPrefs {

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously and blocks the calling thread until the value is stored.
        AppSettings.getAppPreferences(context).edit().putString(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        AppSettings.getAppPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return AppSettings.getAppPreferences(context).getString(key, defaultValue);
    }
}
