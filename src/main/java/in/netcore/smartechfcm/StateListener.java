package in.netcore.smartechfcm;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import in.netcore.smartechfcm.util.PrefsStore;

/**
 * Handles a notification tap broadcast. It needs the package and class saved at session start and
 * does nothing if either is empty. It marks the message read unless it carries the fixed test id,
 * then opens either the deeplink or the app's launch screen, passing the custom payload along.
 * When the broadcast carries a non-empty action, it also cancels the notification by its id.
 */
public class StateListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = PrefsStore.getInstance(context).getRegisteredAppPkg();
        String className = PrefsStore.getInstance(context).getRegisteredAppClass();
        if (packageName.equalsIgnoreCase("") || className.equalsIgnoreCase(""))
            return;

        Bundle bundle = intent.getExtras();
        Intent destinationIntent = new Intent();
        ComponentName cn = new ComponentName(packageName, className);
        destinationIntent.setComponent(cn);

        // Missing extras default to empty strings, so the later trim and equals calls work on
        // absent keys.
        String deeplink = bundle.getString("deeplink", "");
        String messageId = bundle.getString("trid", "");
        String customPayload = bundle.getString("customPayload", "");

        String action = "";
        if (bundle.containsKey("action"))
            action = bundle.getString("action");

        int notificationId = 0;
        // Without a push id the cancel call targets notification id 0.
        if (bundle.containsKey("pushid"))
            notificationId = bundle.getInt("pushid");

        if (!messageId.equals("smartech_test_pn"))
            SmartechManager.markNotificationRead(context, messageId, deeplink);

        try {
            // A blank deeplink falls back to the app's launch intent; anything else is opened as
            // an ACTION_VIEW URI.
            if (deeplink.trim().isEmpty()) {
                destinationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            } else {
                destinationIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(deeplink));
            }
            destinationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A receiver has no activity task of its own, so starting an activity from it requires
            // the new-task flag.
            destinationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle b = new Bundle();
            b.putString("customPayload", customPayload);
            destinationIntent.putExtras(b);
            context.startActivity(destinationIntent);
        } catch (Exception ex) {
            // Failures such as no activity handling the link are only logged, and cancelling the
            // notification still happens afterwards.
            Log.e("StateListener", "Error: " + ex.getMessage());
        }

        if (!action.trim().isEmpty()) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }
    }
}
