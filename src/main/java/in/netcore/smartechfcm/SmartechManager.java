/*
 * Static entry points that tie together preferences, the event tracker, the rule engine, the
 * database and scheduled work. Initialization must run first: it stores the app id, registers the
 * lifecycle tracker once, records a session start and either registers the device or reports app
 * event 21. Event calls set static rule engine state, evaluate it against the last started
 * activity and then report through the tracker. Class-level state (the registration guard, the
 * current activity and the creation flag) is shared with the lifecycle tracker, and most public
 * methods synchronize on the class.
 */
package in.netcore.smartechfcm;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

import in.netcore.smartechfcm.db.StoreDatabase;
import in.netcore.smartechfcm.events.EventTracker;
import in.netcore.smartechfcm.registration.RegistrationHandler;
import in.netcore.smartechfcm.util.PrefsStore;
import in.netcore.smartechfcm.util.SdkUtils;
import in.netcore.smartechfcm.push_notification.NotificationDispatcher;
import in.netcore.smartechfcm.push_notification.PushNotificationHandler;
import in.netcore.smartechfcm.workmanager.TaskScheduler;

/**
 * Public entry points of the SDK.
 */
public class SmartechManager {
    /**
     * Serves as the log tag for every log call here and is handed to the lifecycle tracker through
     * getTag.
     */
    private static final String TAG = "c";
    static boolean activityCreated;
    /**
     * Stays null until the first activity start, and while it is null event calls skip rule
     * evaluation.
     */
    private static Activity currentActivity;
    /**
     * Set only after the rule engine is obtained, so a failed initialization can be retried while
     * a successful one registers the tracker only once.
     */
    private static boolean lifecycleRegistered;

    static String getTag() {
        return TAG;
    }

    private static Activity getCurrentActivity() {
        return currentActivity;
    }

    private static void scheduleBackgroundWork() {
        TaskScheduler.scheduleDbSync();
    }

    /**
     * API to report a logout
     */
    public static synchronized void logout(final Context context) {
        if (SdkUtils.isSdkUsable(context)) {
            EventTracker.getInstance(context).logout();
        }
    }

    private static synchronized void registerIfNeeded(Context context) {
        PrefsStore store = PrefsStore.getInstance(context);
        // On a first run the device is registered; on later runs event 21 is reported with an
        // empty payload. Tracking event 20 clears the first-run flag, which moves later launches
        // onto the second branch.
        boolean isFreshLaunch = store.isFirstRun();
        if (isFreshLaunch) {
            RegistrationHandler.register(context);
        } else {
            trackAppEvent(context, 21, "");
        }
    }

    /**
     * Remembers the most recently started activity.
     */
    static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * API to query the push token
     */
    public static String getPushToken(Context context) {
        return PrefsStore.getInstance(context).getRegId();
    }

    /**
     * API to report a login
     */
    public static synchronized void login(final Context context) {
        if (SdkUtils.isSdkUsable(context)) {
            EventTracker.getInstance(context).login();
        }
    }

    /**
     * API to record user events
     */
    public static synchronized void trackEvent(Context context, String eventName, String param) {
        if (SdkUtils.isSdkUsable(context)) {
            // Names are lowercased so "Purchase" and "purchase" are reported the same; a null name
            // throws here.
            eventName = eventName.toLowerCase();
            // Rule engine state is set before evaluation so that the resumed-activity check sees
            // this event and payload.
            RuleEngine.setWebEnabled(true);
            RuleEngine.setCurrentEvent(eventName);
            RuleEngine.setEventPayload(param);
            updateActivityState(context, getCurrentActivity(), true);
            EventTracker.getInstance(context).trackNgnEvent(eventName, param);
        }
    }

    /**
     * API to initialize the sdk
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static synchronized void initialize(Application application, String smartechAppId) {
        // The app id is saved before the usability check, so it is stored even when initialization
        // returns early.
        PrefsStore.getInstance(application).setAppId(smartechAppId);

        if (!SdkUtils.isSdkUsable(application))
            return;

        if (lifecycleRegistered) {
            Log.d(TAG, "Lifecycle callbacks have already been registered");
            return;
        }


        RuleEngine ruleEngine;
        try {
            // If the engine cannot be created, initialization stops without setting the guard or
            // scheduling anything.
            ruleEngine = RuleEngine.getInstance(application.getApplicationContext());
        } catch (Exception ex) {
            Log.e(TAG, "Error: " + ex.getMessage());
            Log.d(TAG, "Credentials not available/permissions not satisfied. Refer to the SDK documentation for more details");
            return;
        }

        lifecycleRegistered = true;
        // Registering the tracker before the remaining steps means activity starts after this
        // point update the current activity.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(ruleEngine));
        SdkUtils.fetchAdvertisingId(application.getApplicationContext());
        // The session start is recorded before registration or event 21 is sent, so both run with
        // the new session id.
        saveSessionStart(application.getApplicationContext(), System.currentTimeMillis());
        registerIfNeeded(application.getApplicationContext());
        TaskScheduler.schedulePushAmp(application.getApplicationContext());
    }

    /**
     * API to set the push token
     */
    public static void setPushToken(Context context, String pushToken) {
        PrefsStore.getInstance(context).setRegId(pushToken);
        // Saving a token also starts a new session id and re-runs tracker registration and
        // background scheduling.
        saveSessionStart(context.getApplicationContext(), System.currentTimeMillis());
    }

    /**
     * API to provide the push icon color
     */
    public static int getPushIconColor(Context context) {
        return PrefsStore.getInstance(context).getPushIconColor();
    }

    /**
     * Evaluation errors are logged and swallowed, so event reporting continues even if the rule
     * engine fails.
     */
    private static void updateActivityState(Context context, Activity activity, boolean customEvent) {
        try {
            RuleEngine ruleEngine = RuleEngine.getInstance(context);
            if (activity != null)
                ruleEngine.onActivityResumed(activity, customEvent);
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
    }

    private synchronized static void saveSessionStart(Context context, long sessionStart) {
        try {
            PrefsStore preferences = PrefsStore.getInstance(context);
            // Package and context class names are stored for the notification receiver, which
            // builds its target component from them.
            preferences.setRegisteredAppPkg(context.getPackageName());
            preferences.setRegisteredAppClass(context.getClass().toString());
            // The session id is the start time in milliseconds as text, for example 1234567
            // becomes "1234567".
            preferences.setSessionId(String.valueOf(sessionStart));
            if (SdkUtils.isSdkUsable(context)) {
                EventTracker.getInstance(context).register(context);
                scheduleBackgroundWork();
            } else {
                Log.d(TAG, "register: not called");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
    }

    /**
     * API to report an app event by its id, with its payload
     */
    public static synchronized void trackAppEvent(final Context context, int eventId, String payload) {
        PrefsStore store = PrefsStore.getInstance(context);
        // Event 20 marks the rule engine initialized and clears the first-run flag, so
        // registerIfNeeded takes the event 21 path from then on.
        if (eventId == 20) {
            RuleEngine.setInitialized(true);
            store.setFirstRun(false);
        }

        if (eventId == 21) {
            RuleEngine.setPopupEnabled(true);
        }

        // Unlike trackEvent, evaluation here passes false for the custom-event flag.
        RuleEngine.setWebEnabled(true);
        RuleEngine.setEventId(eventId);
        RuleEngine.setEventPayload(payload);
        updateActivityState(context, getCurrentActivity(), false);

        // Rule engine and preference changes above apply even when the SDK is unusable; only
        // reporting and scheduling are gated.
        if (SdkUtils.isSdkUsable(context)) {
            EventTracker.getInstance(context).update(context);
            EventTracker.getInstance(context).trackEvent(eventId, payload);
            scheduleBackgroundWork();
        }
    }

    /**
     * Handles push message
     *
     * @return {@code true} push handled by sdk
     */
    public static boolean handlePushMessage(Context context, Map<String, String> remoteMessage) {
        try {
            // The values stay strings as sent; only "data" holds JSON text, the push itself.
            JSONObject jsonObject = new JSONObject(remoteMessage);
            // A missing "data" key or text that is not valid JSON throws, and the method then
            // returns false.
            jsonObject.put("data", new JSONObject(jsonObject.getString("data")));
            return PushNotificationHandler.handlePush(context, jsonObject, 0);
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
        return false;
    }

    /**
     * API to set the user identity
     */
    public static void setUserIdentity(final Context context, String identity) {
        PrefsStore preferences = PrefsStore.getInstance(context);
        preferences.setIdentity(identity);
        EventTracker.getInstance(context).refresh(context);

        // Clearing an identity does not touch the database, but setting one updates the stored
        // records as well.
        StoreDatabase storeDatabase = StoreDatabase.getInstance(context);
        storeDatabase.updateIdentity(context, identity);
    }

    /**
     * API to clear the user identity
     */
    public static void clearUserIdentity(final Context context) {
        PrefsStore preferences = PrefsStore.getInstance(context);
        preferences.setIdentity("");
        EventTracker.getInstance(context).refresh(context);
    }

    /**
     * Marks an unread notification as read and reports the open event
     */
    public static void markNotificationRead(Context context, String messageId, String event){
        String notificationStatus = StoreDatabase.getInstance(context).getNotificationStatus(context, messageId);
        // Only an "unread" status changes, so repeated calls for the same message send the open
        // event once.
        if(notificationStatus.equals("unread")){
            StoreDatabase.getInstance(context).updateNotificationStatus(new SingleStringList(messageId), "read");
            NotificationDispatcher.handleEvent(context, EventType.NOTIFICATION_OPEN, messageId, event, null, 0);
        }
    }
}
