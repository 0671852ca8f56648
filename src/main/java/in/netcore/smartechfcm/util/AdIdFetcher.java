/*
 * Runnable that reads the Google advertising id and stores it in PrefsStore. It stores the id when
 * one is present, and an empty string when the info or id is null or empty or when any exception
 * is raised.
 */
package in.netcore.smartechfcm.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

final class AdIdFetcher implements Runnable {

    final Context context;

    final PrefsStore prefs;

    AdIdFetcher(Context context, PrefsStore prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    @Override
    public void run() {
        try {
            // This call blocks and must not run on the main thread, so it is wrapped in a Runnable
            // for a background executor.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            String adId = "";
            if (adInfo != null) {
                if (adInfo.getId() != null && !adInfo.getId().equals(""))
                    adId = adInfo.getId();
            }
            prefs.setAdvertisingId(adId);
        } catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException
                | com.google.android.gms.common.GooglePlayServicesRepairableException
                | IOException
                | NullPointerException ignore) {
            // These expected failures, such as Play services being absent, are not logged.
            prefs.setAdvertisingId("");
        } catch (Exception e) {
            Log.e(SdkUtils.getTag(), "Error: " + e.getMessage());
            prefs.setAdvertisingId("");
        }
    }
}
