/*
 * Turns a JSON response into a PaConfig and passes any notifications it carries to
 * PushNotificationHandler. The frequency is compared with the stored one and saved before the
 * notifications are handled, and the result reports whether it changed.
 */
package in.netcore.smartechfcm.pushamp;

import android.content.Context;
import android.util.Log;

import in.netcore.smartechfcm.util.PrefsStore;
import in.netcore.smartechfcm.push_notification.PushNotificationHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaParser {

    public static final String TAG = "b";

    /**
     * Returns true only when the value differs from the stored one; e.g. stored 15 and new 30
     * saves 30 and returns true, and a second call with 30 returns false.
     */
    public static boolean updateFrequency(Context context, int frequency) {
        if (frequency != PrefsStore.getInstance(context).getPaFrequency()) {
            PrefsStore.getInstance(context).setPaFrequency(frequency);
            return true;
        }
        return false;
    }

    public static PaConfig parseConfig(Context context, String response) {
        try {
            JSONObject resp = new JSONObject(response);
            boolean paEnable = resp.optInt("pa_enable", 0) == 1;
            int frequency = resp.optInt("pa_freq", 15);
            boolean freqChanged = updateFrequency(context, frequency);

            JSONArray notifications = resp.optJSONArray("notifications");
            for (int i = 0; notifications != null && i < notifications.length(); i++) {
                // Wrap each pulled notification the way the push handler expects it
                JSONObject payload = new JSONObject();
                payload.put("data", notifications.optJSONObject(i));
                PushNotificationHandler.handlePush(context, payload, 1);
            }
            return new PaConfig(paEnable, freqChanged, frequency);
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
            // Any failure, such as malformed JSON, yields a disabled config with frequency 15. A
            // frequency already saved or notifications already handled before the failure stay in
            // effect.
            return new PaConfig(false, false, 15);
        }
    }
}
