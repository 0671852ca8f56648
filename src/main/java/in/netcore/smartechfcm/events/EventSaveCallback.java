package in.netcore.smartechfcm.events;

import android.util.Log;

import in.netcore.smartechfcm.EventType;
import in.netcore.smartechfcm.Item;
import in.netcore.smartechfcm.workmanager.TaskScheduler;

/**
 * Event database callback class to perform actions after event record is being added locally.
 */
class EventSaveCallback implements in.netcore.smartechfcm.db.DbCallback {

    final EventTracker tracker;
    final EventType eventType;
    final Item request;

    EventSaveCallback(EventTracker tracker, Item request, EventType eventType) {
        this.tracker = tracker;
        this.request = request;
        this.eventType = eventType;
    }

    /**
     * Receives the row id of the saved event; -1 means the save failed and nothing is queued.
     */
    @Override
    public void onComplete(long id) {
        // Proceed to send data to server.
        if (id != -1) {
            // The row id goes into the item and the payload is emptied before queueing, so the
            // queued item carries the id but no body.
            request.setRowId(id);
            request.value = "";
            TaskScheduler.enqueueNetworkTask(0, eventType, request);
        } else {
            Log.e(EventTracker.TAG, "onComplete: Error occurred while deleting row from DB");
        }
    }
}
