package in.netcore.smartechfcm.registration;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import in.netcore.smartechfcm.SmartechManager;

/**
 * First-run registration: asks FCM for the push token and registers it (pn_register), then ends
 * the first run with the first-launch event (20).
 */
public class RegistrationHandler {

    public static void register(final Context context) {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (task.isSuccessful() && task.getResult() != null) {
                    SmartechManager.setPushToken(context, task.getResult().getToken());
                }
                SmartechManager.trackAppEvent(context, 20, "");
            }
        });
    }
}
