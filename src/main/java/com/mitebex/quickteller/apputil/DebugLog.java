/*
 * Gates android.util.Log calls behind the static enabled flag, which starts false, so nothing is
 * logged until it is set true; a null message is logged as the text null.
 */
package com.mitebex.quickteller.apputil;

import android.util.Log;

public class DebugLog {

    public static boolean enabled;

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg == null ? "null" : msg);
        }

    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg == null ? "null" : msg);
        }

    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg == null ? "null" : msg);
        }

    }

    public static void verbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, msg == null ? "null" : msg);
        }

    }

}
