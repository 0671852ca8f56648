/*
 * Sends one event for a database row, using the URL, inline data, row id and event type from the
 * input data. Register and update events post the inline data. Other types post the row's stored
 * JSON, with a worker tag added for open and delivered events. On HTTP 200 a register response
 * sets the expired flag, and the row is deleted with deleteForward. Other codes, no network or an
 * exception reset the row to status 0 and retry. onStopped shares the rowId field so it can do the
 * same reset.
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
import in.netcore.smartechfcm.util.PrefsStore;
import in.netcore.smartechfcm.util.SdkUtils;
import in.netcore.smartechfcm.util.StatusMessage;
import in.netcore.smartechfcm.EventType;

import org.json.JSONObject;

public class SlaveNetworkWorker extends Worker {

    private static final String TAG = SlaveNetworkWorker.class.getSimpleName();

    Context context;
    StoreDatabase database = null;
    /**
     * Boxed, so it is unboxed on each call to resetRowStatus. -1 means there is no row to reset.
     */
    Long rowId = -1L;

    public SlaveNetworkWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private void resetRowStatus(long rowId) {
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
            String dataString = getInputData().getString("workmanager_task_data");
            rowId = getInputData().getLong("workmanager_task_db_row_id", -1);
            int type = getInputData().getInt("workmanager_task_type", -1);

            database = StoreDatabase.getInstance(context);
            String status = database.getStatus(rowId);

            // A stored status of "0" ends the run as a success without sending, so only rows with
            // another status, for example "1", are posted.
            if (status.equalsIgnoreCase("0")) {
                return ListenableWorker.Result.success();
            }

            String jsonDataString = database.getJsonData(rowId);
            String postData;
            // Register and update events post the data carried in the input, not the row's stored
            // JSON.
            if ((EventType.REGISTER.getCode() == type) || (EventType.UPDATE.getCode() == type)) {
                postData = attachWorkerId(dataString, rowId, type);
            } else {
                // attachWorkerId runs before the empty check. An empty string fails to parse as
                // JSON and comes back unchanged, and the empty check then returns success.
                postData = attachWorkerId(jsonDataString, rowId, type);

                if (jsonDataString.isEmpty()) {
                    return ListenableWorker.Result.success();
                }
            }

            if (SdkUtils.isNetworkConnected(context)) {
                StatusMessage statusMessage = HttpHelper.post(context, url, postData);
                int statusCode = statusMessage.code;

                if (statusCode == 200) {
                    if (type == EventType.REGISTER.getCode()) {
                        String response = statusMessage.message;
                        // A 200 response whose body is not valid JSON throws here. The catch block
                        // then resets the row and retries.
                        JSONObject responseJson = new JSONObject(response);
                        // A panelStatus of 1 stores expired flag 0. Any other value, or a missing
                        // key, which defaults to 0, stores 1. For example, {"panelStatus":1} gives
                        // 0 and {} gives 1.
                        int panelStatus = responseJson.optInt("panelStatus", 0);
                        PrefsStore.getInstance(getApplicationContext()).setExpiredFlag(panelStatus == 1 ? 0 : 1);
                    }
                    long deletedRowId = database.deleteForward(rowId);
                    // Clearing rowId after a delete that reports a positive result keeps a later
                    // onStopped from resetting a row that is gone.
                    if (deletedRowId > 0) rowId = -1L;
                    return ListenableWorker.Result.success();
                } else {
                    resetRowStatus(rowId);
                    return ListenableWorker.Result.retry();
                }
            } else {
                resetRowStatus(rowId);
                Log.w(TAG, "Network not available");
                return ListenableWorker.Result.retry();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
            resetRowStatus(rowId);
            return ListenableWorker.Result.retry();
        }
    }

    /**
     * Adds "worker": "Network-->" + rowId for open and delivered events only, e.g. row 42 gives
     * "Network-->42". If the string does not parse as a JSON object, it is returned unchanged.
     */
    private String attachWorkerId(String dataString, long rowId, int type) {
        String postString = dataString;
        if (type == EventType.NOTIFICATION_OPEN.getCode() || type == EventType.NOTIFICATION_DELIVERED.getCode()) {
            try {
                JSONObject jsonObject = new JSONObject(dataString);
                jsonObject.put("worker", "Network-->" + rowId);
                postString = jsonObject.toString();
            } catch (Exception e) {
                Log.e(TAG, "Error: " + e.getMessage());
            }
        }
        return postString;
    }
}
