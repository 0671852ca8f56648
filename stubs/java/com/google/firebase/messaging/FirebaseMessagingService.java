// Stand-in for Firebase Messaging, whose served library needs Google Play services on the device
// and Firebase's servers, which are not here: the service base class with the members the app calls. A push arrives as Android delivers one, an intent with the action
// com.google.firebase.MESSAGING_EVENT whose extras are the message; it is handed to
// onMessageReceived on a background thread, then the service stops itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(final Intent intent, int flags, final int startId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
                        onMessageReceived(new RemoteMessage(intent.getExtras()));
                    }
                } finally {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            stopSelf(startId);
                        }
                    });
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
