/*
 * Turns notification lifecycle events into tracking calls: deliveries, opens and replies each go
 * to EventTracker, with the stored registration id where the call takes it, and opens also record
 * the last deep link and open time in PrefsStore.
 */
package in.netcore.smartechfcm.push_notification;

import android.content.Context;
import android.net.Uri;

import in.netcore.smartechfcm.EventType;
import in.netcore.smartechfcm.events.EventTracker;
import in.netcore.smartechfcm.util.PrefsStore;
import in.netcore.smartechfcm.util.SdkUtils;

public class NotificationDispatcher {

    

    /**
     * Delivery events carry no deep link or user input, so both are passed as null.
     */
    static void notifyDelivered(Context context, String trackId, int amplified) {
        NotificationDispatcher.handleEvent(context, EventType.NOTIFICATION_DELIVERED, trackId, null, null, amplified);
    }

    /**
     * Every event is gated by SdkUtils.isSdkUsable; when it is off nothing is stored or
     * sent.
     */
    public static void handleEvent(Context context, EventType type, String trackId, String deepLink, String userInput, int amplified)
    {
        PrefsStore prefs = PrefsStore.getInstance(context);

        // Read before the switch for every type, though the reply case does not pass it on.
        String regId = prefs.getRegId();

        switch (type) {



            case NOTIFICATION_DELIVERED:
                if (SdkUtils.isSdkUsable(context)) {

                    EventTracker.getInstance(context).notificationDelivered(regId, trackId, amplified);

                }
                break;


            case NOTIFICATION_OPEN:
                if (SdkUtils.isSdkUsable(context)) {

                    // The deep link and open time are saved before the tracking call, so they are
                    // already stored if that call throws.
                    prefs.setLastDeepLink(Uri.parse(deepLink).toString());
                    prefs.setLastOpenTime(SdkUtils.getCurrentTime());

                    EventTracker.getInstance(context).notificationOpened(context, regId, trackId, deepLink);

                }
                break;

            case NOTIFICATION_REPLY:
                if (SdkUtils.isSdkUsable(context)) {

                    EventTracker.getInstance(context).replyNotification(trackId, userInput);

                }
                break;

            // Any other event type is ignored.
            default:
                //do nothing
        }

    }



}
