// Stand-in for Firebase Instance ID (firebase-iid), whose served library gets its token from Google
// Play services on the device and Firebase's servers, which are not here. The push token
// is made on this machine: a random UUID, created on first use and kept in the application's
// preferences file "firebase_instance_id", so every caller (getInstanceId() and getToken()) sees
// one value.
// The application context is the running process's application, as Firebase itself takes it
// without being handed one.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS_NAME = "firebase_instance_id";
    private static final String TOKEN_KEY = "token";
    private static FirebaseInstanceId instance;

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId(ActivityThread.currentApplication());
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String token = getToken();
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    public synchronized String getToken() {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = preferences.getString(TOKEN_KEY, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(TOKEN_KEY, token).commit();
        }
        return token;
    }
}
