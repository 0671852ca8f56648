package in.netcore.smartechfcm;

import android.content.Context;

import java.util.UUID;

import in.netcore.smartechfcm.util.PrefsStore;

/**
 * Device GUID sent as pushid and guid: made once as a random UUID and kept in the preferences.
 */
public class DeviceIdProvider {
    private static DeviceIdProvider instance;

    public static synchronized DeviceIdProvider getInstance() {
        if (instance == null) {
            instance = new DeviceIdProvider();
        }
        return instance;
    }

    public synchronized String getDeviceId(Context context) {
        PrefsStore prefs = PrefsStore.getInstance(context);
        String deviceId = prefs.getPushId();
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.setPushId(deviceId);
        }
        return deviceId;
    }
}
