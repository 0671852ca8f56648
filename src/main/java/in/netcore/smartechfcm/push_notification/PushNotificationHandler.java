/*
 * Turns a push payload into a shown notification. handlePush checks opt-out and the track id,
 * stores the payload, calls showNotification and reports delivery through NotificationDispatcher.
 * showNotification reads the data object and either fills the shared Carousel or builds a standard
 * notification with an optional downloaded picture and action buttons, its taps routed as
 * broadcasts to StateListener. Both methods catch every exception, log it under TAG and report
 * false.
 */
package in.netcore.smartechfcm.push_notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import in.netcore.smartechfcm.PushLogger;
import in.netcore.smartechfcm.SmartechManager;
import in.netcore.smartechfcm.StateListener;
import in.netcore.smartechfcm.db.StoreDatabase;
import in.netcore.smartechfcm.carousel.Carousel;
import in.netcore.smartechfcm.carousel.CarouselItem;
import in.netcore.smartechfcm.util.PrefsUtil;
import in.netcore.smartechfcm.util.SdkUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushNotificationHandler
{

    public static final String TAG = "c";
    private static PushLogger logger;

    /**
     * Returns true when the push counts as handled, meaning shown or stored with the special row
     * id below; false for opt-out, a missing track id, a failed display or any exception.
     */
    public static boolean handlePush(Context context, JSONObject payload, int amplified)
    {

        if (PrefsUtil.isOptedOut(context)) return false;

        try {


            // getJSONObject throws when data is missing or not an object, which the catch turns
            // into false.
            JSONObject data = payload.getJSONObject("data");
            String trackId = data.optString("trid");
            if(trackId.isEmpty())
            {
                return false;
            }
            // The test track id skips the database and the delivery event; if showing fails it
            // falls through to return false.
            if(trackId.equals("smartech_test_pn"))
            {
                if (showNotification(context, data))
                {
                    return true;
                }
            }
            else if(!trackId.equals("smartech_test_pn"))
            {
                // The whole payload is stored, while only its data object is displayed.
                long rowId = StoreDatabase.getInstance(context).insertNotification(context, trackId, payload);
                if(rowId != -999L)
                {
                    // A failed display returns false before notifyDelivered, so no delivery event
                    // is sent for it.
                    if (!showNotification(context, data))
                    {
                        return false;
                    }
                    NotificationDispatcher.notifyDelivered(context, trackId, amplified);
                    return true;
                }
                else if(rowId == -999L)
                {
                    // A row id of -999 counts as handled without showing anything or sending a
                    // delivery event.
                    return true;
                }
            }

        } catch (Exception e) {

            Log.e(TAG, "Error: " + e.getMessage());

        }

        return false;

    }

    /**
     * Returns the decoded image, or null when an IOException is thrown or the bytes cannot be
     * decoded; an opened connection is disconnected in finally either way.
     */
    private static Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            URL notiURL = new URL(url);
            connection = (HttpURLConnection) notiURL.openConnection();
            connection.setDoInput(true);
            connection.connect();
            return BitmapFactory.decodeStream(connection.getInputStream());
        } catch (IOException e) {
            Log.e(TAG, "Couldn't download the notification icon. URL was: " + url);
        } finally {
            if (connection != null)
            {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    Log.e(TAG, "Error: " + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Returns true once the carousel is handed over or the notification is posted; any exception,
     * including a missing or non-boolean sound key read by getBoolean, returns false.
     */
    private static boolean showNotification(Context context, JSONObject jsonPayload) {

        try {


            // optString gives an empty string for missing keys, so an absent title, message, image
            // or deeplink becomes empty text rather than null.
            String  title = jsonPayload.optString("title");
            String  message = jsonPayload.optString("message");
            String  image = jsonPayload.optString("image");
            String  deepLink = jsonPayload.optString("deeplink");
            String  trackId = jsonPayload.optString("trid");
            JSONArray carouselArray = jsonPayload.optJSONArray("carousel");
            JSONArray actionButtonArray=jsonPayload.optJSONArray("actionButton");
            // Stays null unless sound is true, in which case the default notification ringtone is
            // used.
            Uri defaultSoundUri= null;
            boolean playSound= jsonPayload.getBoolean("sound");
            log(jsonPayload.toString());
            if(playSound)
            {
                defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
            // Defaults to an empty object so the customPayload string put into intents is {} when
            // the key is absent.
            JSONObject customPayload = new JSONObject();
            if(jsonPayload.has("customPayload")) {
                customPayload = jsonPayload.optJSONObject("customPayload");
            }

            // A non-empty carousel array takes this branch, which posts no notification here;
            // everything goes into the shared Carousel, reset before being refilled.
            if(carouselArray != null && carouselArray.length() > 0) {

                Carousel carousel = Carousel.getInstance(context);
                carousel.reset();

                carousel.setSmallIcon(SdkUtils.getSmallIcon(context));
                carousel.setLargeIcon(SdkUtils.getLargeIcon(context));
                carousel.setIconColor(SmartechManager.getPushIconColor(context));

                carousel.setNotificationTitle(title);
                carousel.setNotificationText(message);
                carousel.setCarouselTitle(title);
                carousel.setCarouselContent(message);
                carousel.setDefaultAction(deepLink, customPayload.toString());


                for(int i = 0; i < carouselArray.length(); i++) {

                    JSONObject carouselEntry = carouselArray.getJSONObject(i);

                    String imgUrl = carouselEntry.optString("imgUrl");
                    String imgTitle = carouselEntry.optString("imgTitle");
                    String imgMsg = carouselEntry.optString("imgMsg");

                    String imgDeepLink = carouselEntry.optString("imgDeeplink");

                    // An item without its own deep link inherits the notification's deep link.
                    if(imgDeepLink.equals("")) {
                        imgDeepLink = deepLink;
                    }

                    // Item ids are the array index as a string, e.g. "0", "1", "2" for three
                    // entries.
                    CarouselItem item = new CarouselItem(String.valueOf(i), imgTitle, imgMsg, imgUrl, imgDeepLink);
                    item.setType("IMAGE");
                    carousel.addItem(item);

                }

                // Called after all items are added, passing the track id along with the filled
                // carousel.
                carousel.setPushIdAndPrefetch(trackId);

            } else {

                // Extras sent with the tap broadcast to StateListener: deep link, track id and
                // custom payload as a JSON string.
                Bundle bundle = new Bundle();
                bundle.putString("deeplink", deepLink);
                bundle.putString("trid", trackId);
                bundle.putString("customPayload", customPayload.toString());

                Intent intent = new Intent(context, StateListener.class);
                intent.setAction("in.netcore.smartechfcm.NOTIFICATION_LISTENER");
                // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the app even while it is
                // in the stopped state.
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.putExtras(bundle);

                // The request code is the current time in milliseconds cast to int, keeping its
                // low 32 bits; FLAG_CANCEL_CURRENT drops any matching PendingIntent, and
                // FLAG_IMMUTABLE keeps whoever fires it from filling in the intent.
                PendingIntent contentIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                Bitmap remotePicture = null;

                // On a failed download remotePicture stays null and the notification falls back
                // to the big text style.
                if (!image.equalsIgnoreCase("")) {
                    remotePicture = downloadBitmap(image);
                }

                // Drawn before building so the action buttons can derive request codes from it and
                // carry it as pushid.
                int notificationId = generateNotificationId();

                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Notification channels exist from Android 8.0; creating one again with an
                // existing id keeps the user's settings for it. The id must match the one given to
                // the builder below.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    NotificationChannel channelSdk;
                    String channelIdSdk = "smartechFcmNotification";
                    channelSdk = new NotificationChannel(channelIdSdk, "SdkNotification", NotificationManager.IMPORTANCE_DEFAULT);
                    channelSdk.setDescription("smartechSdkNotification");
                    notificationManager.createNotificationChannel(channelSdk);
                }

                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(context, "smartechFcmNotification");


                mBuilder.setSmallIcon(SdkUtils.getSmallIcon(context));
                mBuilder.setColor(SmartechManager.getPushIconColor(context));
                mBuilder.setContentTitle(title);
                mBuilder.setContentText(message);
                mBuilder.setAutoCancel(true);
                mBuilder.setSound(defaultSoundUri);
                mBuilder.setContentIntent(contentIntent);

                // Big text is the default expanded style; the big picture style below replaces it
                // when the image downloaded.
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(message);
                mBuilder.setStyle(bigTextStyle);

                int largeIconRes = SdkUtils.getDrawableResId(context, "SMT_LARGE_NOTIFICATION_ICON");

                // The large icon is set only when the resource found for
                // SMT_LARGE_NOTIFICATION_ICON differs from the app icon.
                if(largeIconRes !=  SdkUtils.getAppIcon(context)) {
                    mBuilder.setLargeIcon(SdkUtils.getLargeIcon(context));
                }

                if (!image.equalsIgnoreCase("") && remotePicture != null) {

                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    bigPictureStyle.setBigContentTitle(message);
                    bigPictureStyle.bigPicture(remotePicture);
                    mBuilder.setStyle(bigPictureStyle);

                }

                if(actionButtonArray != null && actionButtonArray.length() > 0) {

                    for(int j = 0; j < actionButtonArray.length(); j++) {

                        JSONObject actionButton = actionButtonArray.getJSONObject(j);

                        String actionName = actionButton.optString("actionName");
                        String actionDeeplink = actionButton.optString("actionDeeplink");
                        // The notification id plus the button's index: one request code per
                        // notification and button, so no button's PendingIntent replaces another's.
                        int requestCode = notificationId + j;

                        // Each button's extras add its action name, its own deep link and the
                        // notification id under pushid to the shared track id and custom payload.
                        Bundle actionBundle = new Bundle();
                        actionBundle.putString("action", actionName);
                        actionBundle.putString("trid", trackId);
                        actionBundle.putString("deeplink", actionDeeplink);
                        actionBundle.putInt("pushid", notificationId);
                        actionBundle.putString("customPayload", customPayload.toString());

                        Intent actionIntent = new Intent(context, StateListener.class);
                        actionIntent.setAction("in.netcore.smartechfcm.NOTIFICATION_LISTENER");
                        actionIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        actionIntent.putExtras(actionBundle);

                        // Example: notification id 500 with three buttons gives request codes 500,
                        // 501 and 502; FLAG_UPDATE_CURRENT refreshes extras on a matching
                        // PendingIntent, and icon 0 adds the button without an icon.
                        PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, requestCode, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        mBuilder.addAction(0, actionName, actionPendingIntent);

                    }

                }

                notificationManager.notify(notificationId, mBuilder.build());

            }

            return true;

        } catch (Exception e) {

            Log.e(TAG, "Error: " + e.getMessage());

        }

        return false;

    }

    /**
     * Synchronized on the class so log calls from different threads reach the logger one at a
     * time; with no logger set the message is dropped.
     */
    static synchronized void log(String msg) {

        if (logger != null) {

            logger.log(msg);

        }

    }

    /**
     * Seeds a new Random from System.nanoTime on each call and returns a value from 0 to
     * 999,999,999.
     */
    private static int generateNotificationId() {

        return new Random(System.nanoTime()).nextInt(1000000000);

    }

}
