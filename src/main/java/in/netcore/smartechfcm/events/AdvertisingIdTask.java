/*
 * Looks up the device's advertising ID and saves it in PrefsStore, or saves an empty string when
 * the ID is missing or blank, or when the lookup fails in any way. PayloadBuilder starts it only
 * when the app's metadata enables ad IDs.
 */
package in.netcore.smartechfcm.events;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import in.netcore.smartechfcm.util.PrefsStore;

import java.io.IOException;

class AdvertisingIdTask implements Runnable {
    final PayloadBuilder payloadBuilder;
    final Context context;
    final PrefsStore preferences;

    AdvertisingIdTask(PayloadBuilder builder, Context context, PrefsStore prefs) {
        this.payloadBuilder = builder;
        this.context = context;
        preferences = prefs;
    }

    @Override
    public void run() {
        try {
            AdvertisingIdClient.Info adInfo;
            String adId = "";

            // The Play services lookup blocks, which is why this work runs as a Runnable off the
            // main thread.
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            // A null info object, a null ID and an empty ID all leave adId as the empty string, so
            // preferences always receive a non-null value.
            if (adInfo != null && adInfo.getId() != null && !adInfo.getId().equals(""))
                adId = adInfo.getId();

            preferences.setAdvertisingId(adId);
        } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException | NullPointerException e) {
            preferences.setAdvertisingId("");
        } catch (Exception e) {
            Log.e(PayloadBuilder.TAG, "Error: " + e.getMessage());
            preferences.setAdvertisingId("");
        }
    }
}
