/*
 * Periodic sweep that reads pending items from the database, waits 5 seconds, then enqueues one
 * SlaveDBEventUploadWorker for each row that has a positive id, a status other than 1 and a value
 * that is not blank. The input keys match the keys the upload worker reads. Any exception returns
 * retry. Requests enqueued before the failure stay queued.
 */
package in.netcore.smartechfcm.workmanager;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import in.netcore.smartechfcm.db.StoreDatabase;
import in.netcore.smartechfcm.Item;

import java.util.ArrayList;

public class SlaveDBSyncWorker extends Worker {
  public static final String TAG = SlaveDBSyncWorker.class.getSimpleName();
  Context context;
  private StoreDatabase database;


  public SlaveDBSyncWorker(@NonNull Context context,
                           @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
  }

  @NonNull
  @Override
  public ListenableWorker.Result doWork() {
    try {
      context = getApplicationContext();
      database = StoreDatabase.getInstance(context);
      ArrayList<Item> items = database.getPendingItems(context);
      Thread.sleep(5000);
      for (Item item : items) {
        // Skips rows without a positive id and rows with status 1.
        if (item.getRowId() > 0 && item.status != 1) {
          Data.Builder inputDataBuilder = new Data.Builder();

          // item.key becomes the upload URL. Only the row id is passed, and the upload worker
          // reloads the JSON from the database by that id.
          inputDataBuilder.putString("workmanager_task_url", item.key);
          inputDataBuilder.putLong("workmanager_task_db_row_id", item.getRowId());

          Data inputData = inputDataBuilder.build();

          // A value that is blank after trim, for example "  ", gets no upload request, although
          // its input data was already built above.
          if (!item.value.trim().isEmpty()) {
            OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(SlaveDBEventUploadWorker.class)
                    .setInputData(inputData)
                    .build();
            WorkManager.getInstance().enqueue(oneTimeWorkRequest);
          }
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "Error: " + e.getMessage());
      return ListenableWorker.Result.retry();
    }
    return ListenableWorker.Result.success();
  }
}
