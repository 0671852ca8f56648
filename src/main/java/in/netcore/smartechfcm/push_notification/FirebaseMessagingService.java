/*
 * Receives Firebase Cloud Messaging messages, logs them, and passes any non-empty data map to
 * SmartechManager.handlePushMessage with the application context; a message carrying only a
 * notification part is logged and goes no further.
 */
package in.netcore.smartechfcm.push_notification;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import in.netcore.smartechfcm.SmartechManager;

import java.util.Map;


public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String TAG = FirebaseMessagingService.class.getSimpleName();
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        //Displaying data in log

        Log.d(TAG, "From: " + remoteMessage);

        if(remoteMessage == null) {

            return;

        }

        // The notification part is only logged; handling comes from the data payload path below.
        if(remoteMessage.getNotification() != null) {

            Log.d(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());

        }

        Bundle bundle = new Bundle();

        for(Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {

            bundle.putString(entry.getKey(), entry.getValue());

        }

        if(remoteMessage.getData().size() > 0) {

            Log.d(TAG, "Data Payload: " + remoteMessage.getData().toString());

            SmartechManager.handlePushMessage(getApplicationContext(), remoteMessage.getData());

        }

    }


}
