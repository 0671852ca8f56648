// Stand-in for Firebase Messaging, whose served library needs Google Play services on the device
// and Firebase's servers, which are not here: a received message read from the intent extras the way FCM lays them out. Keys starting with "google." or "gcm.", and "from",
// "message_type" and "collapse_key", are delivery fields; all other string extras are the data.
// A notification part is present when the extras hold "gcm.n.*" (or "gcm.notification.*") keys.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public Map<String, String> getData() {
        if (data == null) {
            data = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    data.put(key, (String) value);
                }
            }
        }
        return data;
    }

    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.n.") || key.startsWith("gcm.notification.")) {
                return new Notification(bundle);
            }
        }
        return null;
    }

    public static class Notification {
        private final String body;

        Notification(Bundle bundle) {
            String value = bundle.getString("gcm.n.body");
            this.body = value != null ? value : bundle.getString("gcm.notification.body");
        }

        public String getBody() {
            return body;
        }
    }
}
