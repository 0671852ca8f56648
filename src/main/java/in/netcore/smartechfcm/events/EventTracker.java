/*
 * Turns app calls (register, version update, login, logout, app and named events, notification
 * delivery, open and reply) into request items from one shared PayloadBuilder and passes them on
 * for sending. Register and update go straight to TaskScheduler. The other events go through
 * sendRequest, which first saves the item to StoreDatabase through StoreForwardWorker;
 * EventSaveCallback enqueues the network task only after a row ID comes back. Each public method
 * catches and logs any exception, so callers never see a failure.
 */
package in.netcore.smartechfcm.events;

import android.content.Context;
import android.util.Log;

import in.netcore.smartechfcm.EventType;
import in.netcore.smartechfcm.Item;
import in.netcore.smartechfcm.db.StoreDatabase;
import in.netcore.smartechfcm.db.StoreForwardWorker;
import in.netcore.smartechfcm.util.PrefsStore;
import in.netcore.smartechfcm.workmanager.TaskScheduler;

import org.json.JSONObject;

/**
 * Class EventTracker, initializes and sends API calls for different events to server.
 */
public class EventTracker {

    public static final String TAG = "b";
    /**
     * Held in a static field and created on the first getInstance call; the PayloadBuilder and
     * database handle built then are reused by every later call.
     */
    private static EventTracker instance;
    private PayloadBuilder payloadBuilder;
    private StoreForwardWorker requestSender;
    private StoreDatabase database;

    private EventTracker(Context context) {
        payloadBuilder = new PayloadBuilder(context);
        requestSender = new StoreForwardWorker();
        database = StoreDatabase.getInstance(context);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static EventTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EventTracker(context);
        }
        return instance;
    }

    public void register(Context context) {
        try {
            String token = PrefsStore.getInstance(context).getRegId();
            // Only a null registration ID stops registration; an empty string still goes on to
            // build and enqueue a request.
            if (token == null) {
                Log.d(TAG, "registerEvent: Token is Null");
                return;
            }
            // The token is written to the database before refreshPreferences, which reloads
            // registrationId from that database for the payload built next.
            StoreDatabase.getInstance(context).updateToken(context, token);
            payloadBuilder.refreshPreferences(context);
            Item registerRequest = payloadBuilder.buildRegisterRequest(token);
            // Enqueued without first saving a local database row, unlike the events that go
            // through sendRequest.
            TaskScheduler.enqueueNetworkTask(0, EventType.REGISTER, registerRequest);
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
    }

    public void update(Context context) {
        try {
            // A request is sent only when the saved SDK, OS or app version differs from the
            // current one; the same call saves the new values.
            boolean update = payloadBuilder.updateVersionIfChanged(context);
            if (update) {
                // Event ID 26 with an empty object: its string form "{}" is two characters long,
                // so buildAppEventRequest adds no payload field.
                Item request = payloadBuilder.buildAppEventRequest(String.valueOf(26), new JSONObject());
                TaskScheduler.enqueueNetworkTask(0, EventType.UPDATE, request);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
    }

    public void refresh(Context context) {
        try {
            payloadBuilder.refreshPreferences(context);
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
    }

    public void login() {
        try {
            Item loginRequest = payloadBuilder.buildLoginRequest();
            sendRequest(EventType.LOGIN, loginRequest);
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
    }

    public void trackEvent(int eventId, String payload) {
        try {
            JSONObject objPayload;
            String eventIdStr = String.valueOf(eventId);
            // A null payload throws here and is only logged. An empty string gives an empty
            // object, so the request has no payload field.
            if (payload.isEmpty()) {
                objPayload = new JSONObject();
            } else {
                // A non-empty payload must parse as a JSON object holding a "payload" array;
                // otherwise the builder logs the error and returns null, and sendRequest drops it.
                objPayload = new JSONObject(payload);
            }

            Item request = payloadBuilder.buildAppEventRequest(eventIdStr, objPayload);
            sendRequest(EventType.APP_EVENT_TRACK, request);
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
    }

    public void logout() {
        try {
            Item logoutRequest = payloadBuilder.buildLogoutRequest();
            sendRequest(EventType.LOGOUT, logoutRequest);
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
    }

    public void replyNotification(String transId, String payload) {
        try {
            Item request = payloadBuilder.buildReplyRequest(transId, payload);
            sendRequest(EventType.NOTIFICATION_REPLY, request);
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
    }

    public void trackNgnEvent(String eventName, String payload) {
        try {
            JSONObject objPayload;
            // An empty payload gives an empty object, which has no "payload" object, so
            // buildNgnEventRequest returns null and nothing is sent.
            if (payload.isEmpty()) {
                objPayload = new JSONObject();
            } else {
                objPayload = new JSONObject(payload);
            }
            Item request = payloadBuilder.buildNgnEventRequest(eventName, objPayload);

            sendRequest(EventType.NGN_APP_EVENT_TRACK, request);

        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
    }

    public void notificationDelivered(String token, String transId, int amplified) {
        try {
            Item request = payloadBuilder.buildDeliveredRequest(token, transId, amplified);
            sendRequest(EventType.NOTIFICATION_DELIVERED, request);
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
    }

    public void notificationOpened(Context context, String token, String transId, String clickedOn) {
        try {
            // Reloads the cached identity, attribution URI and token so the open event carries
            // current values; buildOpenRequest refreshes them again itself.
            refresh(context);
            Item request = payloadBuilder.buildOpenRequest(context, token, transId, clickedOn);
            sendRequest(EventType.NOTIFICATION_OPEN, request);
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
    }

    /**
     * Store push events in DB before sending.
     *
     * @param eventType current event type
     * @param request   request item
     */
    private void sendRequest(EventType eventType, Item request) {
        try {
            // Builders return null when building the payload fails; such requests are dropped
            // without being saved or sent.
            if (request != null) {
                // The item is stored locally before any upload: EventSaveCallback receives the new
                // row ID and only then schedules the network task.
                requestSender.save(request, database, new EventSaveCallback(this, request, eventType));
            }
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
    }
}
