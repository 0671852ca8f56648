/*
 * Static helpers that put work into WorkManager: a one-off SlaveNetworkWorker per event, a unique
 * 15-minute periodic database sync, and a unique periodic push-amp poll whose interval comes from
 * stored preferences. Both periodic jobs use REPLACE and need a connected network. The one-off
 * task sets no constraints, so SlaveNetworkWorker checks connectivity itself. cancelPushAmpWork
 * uses the same unique name as schedulePushAmp, and SlavePushAmpWorker calls it when polling is
 * disabled or a run fails.
 */
package in.netcore.smartechfcm.workmanager;

import android.content.Context;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import in.netcore.smartechfcm.util.PrefsStore;
import in.netcore.smartechfcm.EventType;
import in.netcore.smartechfcm.Item;
import in.netcore.smartechfcm.worker.SlavePushAmpWorker;

import java.util.concurrent.TimeUnit;

public class TaskScheduler {
  public static final String TAG = "a";

  /**
   * Queues one SlaveNetworkWorker. The row-id input is filled from item.getRowId(), and the
   * worker looks up status and stored JSON by that value. Failures are logged and dropped, with no
   * retry here.
   */
  public static void enqueueNetworkTask(int count, EventType eventType, Item item) {
    try {
      // Uses the no-argument getInstance, so WorkManager must already be initialized when this
      // runs.
      WorkManager workManager = WorkManager.getInstance();

      Data.Builder inputDataBuilder = new Data.Builder();

      // These key names must match the ones SlaveNetworkWorker reads.
      inputDataBuilder.putString("workmanager_task_url", item.key);
      inputDataBuilder.putString("workmanager_task_data", item.value);
      inputDataBuilder.putInt("workmanager_task_type", eventType.getCode());
      inputDataBuilder.putLong("workmanager_task_db_row_id", item.getRowId());
      inputDataBuilder.putInt("count", count);

      Data inputData = inputDataBuilder.build();

      OneTimeWorkRequest initialWorkRequest = new OneTimeWorkRequest.Builder(SlaveNetworkWorker.class)
        .setInputData(inputData)
        .build();

      workManager.enqueue(initialWorkRequest);
    } catch (Exception e) {
      Log.e(TAG, "Error: " + e.getMessage());

    }
  }

  public static void cancelPushAmpWork() {
    WorkManager.getInstance().cancelUniqueWork("PERIODIC_PUSHAMP");
  }

  /**
   * Shared by both periodic schedules. WorkManager holds a run until a network connection exists.
   */
  protected static Constraints buildConstraints() {
    Constraints.Builder builder = new Constraints.Builder();

    // WorkManager will wait for criteria to be met before calling
    builder.setRequiredNetworkType(NetworkType.CONNECTED);
    return builder.build();
  }

  public static void scheduleDbSync() {
    // 15 minutes is WorkManager's minimum periodic interval.
    PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(SlaveDBSyncWorker.class, 15, TimeUnit.MINUTES)
      .setConstraints(buildConstraints())
      .build();

    // REPLACE cancels any existing work under this name and enqueues the new request, so each call
    // restarts the sync schedule.
    WorkManager.getInstance().enqueueUniquePeriodicWork("PERIODIC_DBSYNC", ExistingPeriodicWorkPolicy.REPLACE, request);
  }

  public static void schedulePushAmp(Context context) {
    try {
      // Taken as minutes. WorkManager raises any interval below 15 minutes to 15.
      int frequency = PrefsStore.getInstance(context).getPaFrequency();
      PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(SlavePushAmpWorker.class, frequency, TimeUnit.MINUTES)
        .setConstraints(buildConstraints())
        .build();

      // REPLACE replaces any existing push-amp schedule with one at the current stored frequency.
      // If this call throws, the error is only logged and the earlier schedule is left as it was.
      WorkManager.getInstance().enqueueUniquePeriodicWork("PERIODIC_PUSHAMP", ExistingPeriodicWorkPolicy.REPLACE, request);
    } catch (Exception e) {
      Log.e(TAG, "Error: " + e.getMessage());
    }
  }
}
