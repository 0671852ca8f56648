/*
 * Static shortcuts that read single values through the PrefsStore singleton for a given Context.
 * getUserAgent returns the stored user agent, or builds one with UserAgent.getUserAgent when the
 * stored value is empty.
 */
package in.netcore.smartechfcm.util;

import android.content.Context;

import in.netcore.smartechfcm.network.UserAgent;

public class PrefsUtil {
  public static int getExpiredFlag(Context context) {
    return PrefsStore.getInstance(context).getExpiredFlag();
  }

  public static boolean isOptedOut(Context context) {
    return PrefsStore.getInstance(context).isUserOptout();
  }

  public static String getAppId(Context context) {
    return PrefsStore.getInstance(context).getAppId();
  }

  public static String getUserAgent(Context context) {
    String userAgent = PrefsStore.getInstance(context).getUserAgent();
    return userAgent.equals("") ? UserAgent.getUserAgent(context) : userAgent;
  }
}
