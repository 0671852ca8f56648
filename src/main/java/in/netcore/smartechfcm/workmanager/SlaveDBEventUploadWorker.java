/*
 * Uploads the JSON stored for one database row, named by the row id in the input data. The row is
 * marked status 1 while the POST is in flight. It is deleted with deleteForward on HTTP 200, and
 * otherwise set back to 0 and the run retried. The rowId field is shared with onStopped, so a run
 * that WorkManager stops also puts its row back to status 0.
 */
package in.netcore.smartechfcm.workmanager;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import in.netcore.smartechfcm.db.StoreDatabase;
import in.netcore.smartechfcm.network.HttpHelper;
import in.netcore.smartechfcm.util.SdkUtils;
import in.netcore.smartechfcm.util.StatusMessage;

public class SlaveDBEventUploadWorker extends Worker {
  public static final String TAG = SlaveDBEventUploadWorker.class.getSimpleName();

  Context context;
  StoreDatabase database;
  /**
   * -1 means there is no row to reset, because resetRowStatus ignores any id of 0 or below.
   */
  long rowId = -1;

  public SlaveDBEventUploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
  }

  private void resetRowStatus(long rowId) {
    // Status 0 puts the row back among those SlaveDBSyncWorker may queue, since that worker skips
    // rows with status 1.
    if (rowId > 0) database.updateStatus(String.valueOf(rowId), 0);
  }

  @Override
  public void onStopped() {
    super.onStopped();
    try {
      resetRowStatus(rowId);
    } catch (Exception e) {
      Log.e(TAG, "Error: " + e.getMessage());
    }
  }

  @NonNull
  @Override
  public ListenableWorker.Result doWork() {
    try {
      context = getApplicationContext();

      String url = getInputData().getString("workmanager_task_url");
      rowId = getInputData().getLong("workmanager_task_db_row_id", -1);

      database = StoreDatabase.getInstance(context);
      String data = database.getJsonData(rowId);

      // A row with empty JSON counts as done and returns success, so it is never retried.
      if (data.isEmpty()) {
        return ListenableWorker.Result.success();
      }

      if (SdkUtils.isNetworkConnected(context)) {
        // Marks the row in flight before the POST, so a sync running at the same time skips it.
        database.updateStatus(String.valueOf(rowId), 1);

        StatusMessage statusMessage = HttpHelper.post(context, url, data);
        int responseCode = statusMessage.code;

        if (responseCode == 200) {
          long deletedRowId = database.deleteForward(rowId);
          // Clearing rowId after a delete that reports a positive result keeps a later onStopped
          // from resetting a row that is gone.
          if (deletedRowId > 0) rowId = -1;
          return ListenableWorker.Result.success();
        } else {
          resetRowStatus(rowId);
          return ListenableWorker.Result.retry();
        }
      } else {
        Log.w(TAG, "Network not available");
        resetRowStatus(rowId);
        return ListenableWorker.Result.retry();
      }
    } catch (Exception e) {
      resetRowStatus(rowId);
      Log.e(TAG, "Error: " + e.getMessage());
      return ListenableWorker.Result.retry();
    }
  }
}
