/*
 * Receives the Firebase instance ID result that HomeActivity asks for and hands the token to
 * SmartechManager.
 */
package com.mitebex.quickteller.mfaandroid;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

class FirebaseTokenListener implements OnCompleteListener<InstanceIdResult> {
    final HomeActivity activity;
    FirebaseTokenListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task) {
        // A failed task or a null result is ignored.
        if (task.isSuccessful() && task.getResult() != null) {
            String token = task.getResult().getToken();
            // The token is dropped when the activity's weak context reference is unset or cleared.
            if (this.activity.contextRef != null && this.activity.contextRef.get() != null)
                in.netcore.smartechfcm.SmartechManager.setPushToken(this.activity.contextRef.get(), token);
        }
    }
}
