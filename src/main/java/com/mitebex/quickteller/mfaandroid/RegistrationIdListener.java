package com.mitebex.quickteller.mfaandroid;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.mitebex.quickteller.apputil.AppSettings;

/**
 * Joins the FCM token to the registration id: a new token is stored and flagged, so that
 * HomeActivity sends it with updateDeviceToken for a signed-in user.
 */
class RegistrationIdListener implements OnCompleteListener<InstanceIdResult> {
    final Context context;

    RegistrationIdListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            String token = task.getResult().getToken();
            if (!token.equals(AppSettings.getRegistrationId(context))) {
                AppSettings.setRegistrationId(context, token);
                AppSettings.setUpdateDeviceToken(context, true);
            }
        }
    }
}
