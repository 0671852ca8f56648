package com.mitebex.quickteller.mfaandroid;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.mitebex.quickteller.apputil.AppSettings;

class FirebaseTokenListener implements OnCompleteListener<InstanceIdResult> {
    final HomeActivity activity;
    FirebaseTokenListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task) {
        // The token is forwarded only when the task check passes, its result is non-null and the
        // application context is still reachable.
        if (task.isSuccessful() && task.getResult() != null) {
            String mToken = task.getResult().getToken();
            if (this.activity.contextRef != null && this.activity.contextRef.get() != null) {
                in.netcore.smartechfcm.SmartechManager.setUserIdentity(this.activity.contextRef.get(), mToken);
                // A new token becomes the registration id; the flag makes HomeActivity send it
                // with updateDeviceToken for a signed-in user.
                if (!mToken.equals(AppSettings.getRegistrationId(this.activity.contextRef.get()))) {
                    AppSettings.setRegistrationId(this.activity.contextRef.get(), mToken);
                    AppSettings.setUpdateDeviceToken(this.activity.contextRef.get(), true);
                }
            }
        }
    }
}
