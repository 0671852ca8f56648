/*
 * Polls a notifications endpoint with the app id, device id and last stored timestamp, then turns
 * the parsed response into changes to its own periodic schedule. A disabled config cancels the
 * "PERIODIC_PUSHAMP" unique work, and an enabled config with a changed frequency enqueues it again
 * through TaskScheduler. The new timestamp is saved only at the end of a run that throws nothing.
 * Any exception cancels the periodic work and returns retry.
 */
package in.netcore.smartechfcm.worker;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import in.netcore.smartechfcm.DeviceIdProvider;
import in.netcore.smartechfcm.network.HttpHelper;
import in.netcore.smartechfcm.pushamp.PaConfig;
import in.netcore.smartechfcm.pushamp.PaParser;
import in.netcore.smartechfcm.util.PrefsStore;
import in.netcore.smartechfcm.util.RequestBuilder;
import in.netcore.smartechfcm.util.SdkUtils;
import in.netcore.smartechfcm.util.StatusMessage;
import in.netcore.smartechfcm.util.UrlBuilder;
import in.netcore.smartechfcm.workmanager.TaskScheduler;

import java.util.HashMap;

public class SlavePushAmpWorker extends Worker {
    public static final String TAG = SlavePushAmpWorker.class.getSimpleName();
    private final RequestBuilder logger = RequestBuilder.create(SlavePushAmpWorker.class.getSimpleName());


    public SlavePushAmpWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }


    @NonNull
    @Override
    public ListenableWorker.Result doWork() {

        try {
            String appId = PrefsStore.getInstance(getApplicationContext()).getAppId();
            String deviceId = DeviceIdProvider.getInstance().getDeviceId(getApplicationContext());
            long previousTs = PrefsStore.getInstance(getApplicationContext()).getPaLts();
            HashMap<String, String> params = new HashMap<>();
            params.put("appid", appId);
            params.put("guid", deviceId);
            params.put("lts", String.valueOf(previousTs));
            params.put("type", "android");

            StatusMessage statusMessage = HttpHelper.get(UrlBuilder.getNotificationsUrl(params));
            // Blocks this background thread for 20000 ms after the request returns and before the
            // response is parsed, so each run takes at least 20 seconds.
            Thread.sleep(20000);

            PaConfig paConfig = PaParser.parseConfig(getApplicationContext(), statusMessage.message);
            logger.withValue("PushAmp--" + paConfig.frequencyChanged + "-" + paConfig.enabled + "-" + paConfig.frequency);

            // Disabled pulling is cancelled. Only enabled pulling is enqueued again (REPLACE) when
            // its frequency changed.
            if (!paConfig.enabled) {
                TaskScheduler.cancelPushAmpWork();
            }

            if (paConfig.enabled && paConfig.frequencyChanged) {
                // schedulePushAmp reads the new frequency from PrefsStore, so it relies on
                // PaParser having stored it while parsing.
                TaskScheduler.schedulePushAmp(getApplicationContext());
            }

            // Reached only if every step above succeeded. After a failed run the old lts stays, so
            // the next poll sends the same timestamp again.
            PrefsStore.getInstance(getApplicationContext()).setPaLts(SdkUtils.getCurrentTime() / 1000);
            return ListenableWorker.Result.success();
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
            // An exception has the same effect as a disabled config: the unique periodic work is
            // cancelled as well as this run being retried.
            TaskScheduler.cancelPushAmpWork();
            return ListenableWorker.Result.retry();
        }

    }
}
