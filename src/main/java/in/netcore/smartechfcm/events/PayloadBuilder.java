/*
 * Builds the JSON request items that EventTracker stores and sends, with one builder method per
 * event type. Device, app and user values are cached in fields during construction, and
 * refreshPreferences reloads the identity, attribution URI and token. Each builder starts from
 * buildPayload, which adds the common fields and chooses the token, session and transaction fields
 * by event type. It then adds event-specific fields and attribution parameters through
 * addQueryParams, and wraps the JSON string with its endpoint URL in an Item. An exception inside
 * a builder's try is logged, and that builder returns null.
 */
package in.netcore.smartechfcm.events;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import in.netcore.smartechfcm.DeviceIdProvider;
import in.netcore.smartechfcm.RuleEngine;
import in.netcore.smartechfcm.ConstantKeys;
import in.netcore.smartechfcm.EventType;
import in.netcore.smartechfcm.Item;
import in.netcore.smartechfcm.db.StoreDatabase;
import in.netcore.smartechfcm.util.PrefsStore;
import in.netcore.smartechfcm.util.SdkUtils;
import in.netcore.smartechfcm.util.UrlBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

/**
 * Class PayloadBuilder, builds the request items for the different events.
 */

public class PayloadBuilder {

    public static final String TAG = "d";
    private String appId = "";
    private String platform = "";
    private String deviceId = "";
    private String userId = "";
    private String osVersion = "";
    private String appName = "";
    private String appVersion = "";
    private String sdkVersion = "";
    private String sessionId = "";
    /**
     * Assigned only in the constructor, from preferences. An ID fetched later by AdvertisingIdTask
     * goes to preferences, not to this field, so it appears only in payloads from a builder
     * created afterwards.
     */
    private String advertisingId = "";
    private String registrationId = "";
    private PrefsStore preferences;
    /**
     * buildPayload parses this formatter's output as a Long, so the pattern has to produce digits
     * only.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(ConstantKeys.timestampPattern, Locale.getDefault());
    /**
     * Attribution parameters, parsed as a URI; refreshPreferences reloads it, and addQueryParams
     * reads it.
     */
    private Uri queryUri;
    /**
     * Attribution session time, read only in the constructor; addQueryParams subtracts it from
     * System.currentTimeMillis, so it is treated as milliseconds.
     */
    private long lastUpdateTime;

    PayloadBuilder(Context context) {
        try {
            preferences = PrefsStore.getInstance(context);
            appName = RuleEngine.getAppName(context);

            // A missing package leaves appVersion empty, and the rest of the setup continues.
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException nfe) {
                Log.e(TAG, "Error: " + nfe.getMessage());
            }

            queryUri = Uri.parse(preferences.getAttributionParams());
            lastUpdateTime = preferences.getAttributionSession();

            appId = preferences.getAppId();
            deviceId = DeviceIdProvider.getInstance().getDeviceId(context);
            platform = "Android";
            osVersion = String.valueOf(Build.VERSION.RELEASE);
            sdkVersion = "2.0.0";

            sessionId = preferences.getSessionId();
            advertisingId = preferences.getAdvertisingId();
            registrationId = StoreDatabase.getInstance(context).getToken(context);

            // Runs after the fields above. Any exception earlier in this block skips the remaining
            // setup and leaves the defaults: empty strings, with null preferences and queryUri.
            refreshPreferences(context);
            // Started last and runs asynchronously, so advertisingId keeps the value already
            // stored in preferences, not the result of this fetch.
            fetchAdvertisingId(context);

        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
    }

    private JSONObject buildPayload(EventType eventType) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The formatted date is parsed as a number. If that fails, the catch skips every put
            // below and an empty object is returned.
            Long timestamp = Long.valueOf(dateFormat.format(new Date()));

            jsonObject.put(ConstantKeys.appId, appId);
            jsonObject.put(ConstantKeys.pushId, deviceId);
            jsonObject.put(ConstantKeys.identity, userId);
            jsonObject.put(ConstantKeys.adId, advertisingId);
            jsonObject.put(ConstantKeys.osType, platform);
            jsonObject.put(ConstantKeys.make, Build.MANUFACTURER);
            jsonObject.put(ConstantKeys.model, Build.MODEL);
            jsonObject.put(ConstantKeys.osVersion, osVersion);
            jsonObject.put(ConstantKeys.appName, appName);
            jsonObject.put(ConstantKeys.appVersion, appVersion);
            jsonObject.put(ConstantKeys.sdkVersion, sdkVersion);
            jsonObject.put(ConstantKeys.clientTimestamp, timestamp);

            // An empty latitude or longitude is sent as JSON null rather than as an empty string.
            if (preferences != null) {
                jsonObject.put(ConstantKeys.latitude, preferences.getUserLatitude().equals("") ? JSONObject.NULL : preferences.getUserLatitude());
                jsonObject.put(ConstantKeys.longitude, preferences.getUserLongitude().equals("") ? JSONObject.NULL : preferences.getUserLongitude());
            }
            // Register and reply events carry the cached registration ID under the old-token key.
            if (includesRegistrationId(eventType)) {
                jsonObject.put(ConstantKeys.oldToken, registrationId);
            }
            // Delivered, open and reply events leave out the session ID.
            if (!isNotificationEvent(eventType)) {
                jsonObject.put(ConstantKeys.sessionId, sessionId);
            }
            // Delivered and open events get no generated transaction value. A reply event gets
            // both a generated value here and, from buildReplyRequest, the transId under the
            // transactionId key.
            if (!isDeliveryEvent(eventType)) {
                jsonObject.put(ConstantKeys.transaction, String.valueOf(System.currentTimeMillis()));
            }

        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }

        return jsonObject;
    }

    private boolean isNotificationEvent(EventType eventType) {
        return eventType == EventType.NOTIFICATION_DELIVERED ||
                eventType == EventType.NOTIFICATION_OPEN ||
                eventType == EventType.NOTIFICATION_REPLY;
    }

    private boolean isDeliveryEvent(EventType eventType) {
        return eventType == EventType.NOTIFICATION_DELIVERED ||
                eventType == EventType.NOTIFICATION_OPEN;
    }

    /**
     * Reloads only identity, the attribution URI and the registration token. Session ID,
     * advertising ID and lastUpdateTime keep their constructor values.
     */
    void refreshPreferences(Context context) {
        if (preferences == null) {
            preferences = PrefsStore.getInstance(context);
        }

        userId = preferences.getIdentity();
        queryUri = Uri.parse(preferences.getAttributionParams());
        registrationId = StoreDatabase.getInstance(context).getToken(context);
    }

    private void fetchAdvertisingId(Context context) {
        String useAdId = SdkUtils.getMetaData(context, ConstantKeys.useAdId);
        // Only the metadata value "1" starts the lookup; a missing key or any other value leaves
        // the stored advertising ID as it is.
        if (useAdId != null && useAdId.equalsIgnoreCase("1")) {
            PrefsStore prefs = PrefsStore.getInstance(context);
            Runnable runnable = new AdvertisingIdTask(this, context, prefs);
            // AsyncTask.execute hands the blocking lookup to AsyncTask's shared serial executor.
            AsyncTask.execute(runnable);
        }
    }

    private boolean includesRegistrationId(EventType eventType) {
        return eventType == EventType.REGISTER || eventType == EventType.NOTIFICATION_REPLY;
    }

    Item buildLogoutRequest() {
        Item logoutRequest = null;
        JSONObject payload = buildPayload(EventType.LOGOUT);
        try {
            addQueryParams(payload);
            // The event ID is put after the query parameters, so it overwrites any attribution
            // parameter with the same key.
            payload.put(ConstantKeys.eventId, String.valueOf(23));
            String trackerUrl = UrlBuilder.getLogoutUrl();
            String jsonPayload = payload.toString();

            logoutRequest = new Item(trackerUrl, identity(jsonPayload));

        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }

        return logoutRequest;
    }

    Item buildNgnEventRequest(String eventName, JSONObject eventPayload) {
        Item ngnEventRequest = null;
        JSONObject payload = buildPayload(EventType.NGN_APP_EVENT_TRACK);
        try {
            payload.put(ConstantKeys.eventNameKey, eventName);
            // eventPayload must hold a "payload" object; otherwise getJSONObject throws and the
            // method returns null.
            payload.put(ConstantKeys.payload, eventPayload.getJSONObject("payload"));
            // Control-group fields are read from RuleEngine's static state at build time.
            if (RuleEngine.controlGroupActive) {
                payload.put(ConstantKeys.controlGroup, RuleEngine.controlGroupResult);
                payload.put(ConstantKeys.messageId, RuleEngine.controlGroupId);
            }
            // Attribution parameters are added last here, so one with the same key as the event
            // name or payload overwrites it.
            addQueryParams(payload);

            String trackerUrl = UrlBuilder.getAppActivityNgnUrl();
            String jsonPayload = payload.toString();

            ngnEventRequest = new Item(trackerUrl, identity(jsonPayload));

        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }

        return ngnEventRequest;
    }

    /**
     * Compares the current SDK, OS and app versions with the saved ones. If any of them differs,
     * all three are saved and true is returned. For example, saved app version "1.0" and installed
     * "1.1" give true, and a second call with no change gives false. Only a missing package is
     * caught; any other exception reaches the caller.
     */
    boolean updateVersionIfChanged(Context context) {
        boolean updated = false;
        try {
            String osVersion = String.valueOf(Build.VERSION.RELEASE);
            // These locals shadow the fields, so the cached osVersion and appVersion fields are
            // not changed here.
            String appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            if (preferences == null) {
                preferences = PrefsStore.getInstance(context);
            }

            if (!(preferences.getSdkVersion().equals("2.0.0") && preferences.getOsVersion().equals(osVersion) && preferences.getAppVersion().equals(appVersion))) {
                preferences.setSdkVersion("2.0.0");
                preferences.setOsVersion(osVersion);
                preferences.setAppVersion(appVersion);
                updated = true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
        return updated;
    }

    Item buildRegisterRequest(String token) {
        Item registerRequest = null;
        JSONObject payload = buildPayload(EventType.REGISTER);
        try {
            addQueryParams(payload);
            // Both the event ID and the token are put after addQueryParams, so they override
            // attribution keys with the same names.
            payload.put(ConstantKeys.eventId, String.valueOf(25));
            payload.put(ConstantKeys.token, token);
            String trackerUrl = UrlBuilder.getRegisterUrl();
            String jsonPayload = payload.toString();

            registerRequest = new Item(trackerUrl, identity(jsonPayload));

        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }

        return registerRequest;
    }

    Item buildLoginRequest() {
        Item loginRequest = null;
        JSONObject payload = buildPayload(EventType.LOGIN);
        try {
            addQueryParams(payload);
            payload.put(ConstantKeys.eventId, String.valueOf(22));
            String trackerUrl = UrlBuilder.getLoginUrl();
            String jsonPayload = payload.toString();

            loginRequest = new Item(trackerUrl, identity(jsonPayload));

        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }

        return loginRequest;
    }

    Item buildAppEventRequest(String eventId, JSONObject eventPayload) {
        Item appEventRequest = null;
        JSONObject payload = buildPayload(EventType.APP_EVENT_TRACK);
        try {
            payload.put(ConstantKeys.eventId, eventId);
            if (RuleEngine.controlGroupActive) {
                payload.put(ConstantKeys.controlGroup, RuleEngine.controlGroupResult);
                payload.put(ConstantKeys.messageId, RuleEngine.controlGroupId);
                // For event 41, the result of RuleEngine.checkAndMarkShown for the current
                // control-group ID is added. This parse runs only while a control group is active;
                // a non-numeric eventId then throws, and the request becomes null.
                if (Integer.parseInt(eventId) == 41) {
                    payload.put(ConstantKeys.controlGroupRepeat, RuleEngine.checkAndMarkShown(RuleEngine.controlGroupId));
                }
            }
            // An empty object prints as "{}", two characters, so it adds nothing. A larger object
            // must contain a "payload" array, or the build fails and returns null.
            if (eventPayload.toString().length() > 2) {
                payload.put(ConstantKeys.payload, eventPayload.getJSONArray("payload"));
            }
            addQueryParams(payload);

            String trackerUrl = UrlBuilder.getAppActivityUrl();
            String jsonPayload = payload.toString();

            appEventRequest = new Item(trackerUrl, identity(jsonPayload));

        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }

        return appEventRequest;
    }

    Item buildDeliveredRequest(String token, String transId, int amplified) {
        Item deliveredRequest = null;
        JSONObject payload = buildPayload(EventType.NOTIFICATION_DELIVERED);
        try {
            payload.put(ConstantKeys.transactionId, transId);
            payload.put(ConstantKeys.token, token);
            payload.put(ConstantKeys.amplified, amplified);
            payload.put(ConstantKeys.action, ConstantKeys.delivered);
            addQueryParams(payload);

            String trackerUrl = UrlBuilder.getDeliverUrl();
            String jsonPayload = payload.toString();

            deliveredRequest = new Item(trackerUrl, identity(jsonPayload));

        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }

        return deliveredRequest;
    }

    Item buildOpenRequest(Context context, String token, String transId, String clickedOn) {
        Item openRequest = null;
        // Reloads identity, attribution and token before the common fields are built from them.
        refreshPreferences(context);
        JSONObject payload = buildPayload(EventType.NOTIFICATION_OPEN);
        try {

            payload.put(ConstantKeys.transactionId, transId);
            payload.put(ConstantKeys.token, token);
            payload.put(ConstantKeys.apnClickLink, clickedOn);
            payload.put(ConstantKeys.action, ConstantKeys.open);
            addQueryParams(payload);

            String trackerUrl = UrlBuilder.getOpenUrl();
            String jsonPayload = payload.toString();

            openRequest = new Item(trackerUrl, identity(jsonPayload));

        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }

        return openRequest;
    }

    Item buildReplyRequest(String transId, String reply) {
        Item replyRequest = null;
        JSONObject payload = buildPayload(EventType.NOTIFICATION_REPLY);
        try {
            payload.put(ConstantKeys.transactionId, transId);
            payload.put(ConstantKeys.actionReply, reply);
            payload.put(ConstantKeys.action, ConstantKeys.replied);
            addQueryParams(payload);

            String trackerUrl = UrlBuilder.getReplyUrl();
            String jsonPayload = payload.toString();

            replyRequest = new Item(trackerUrl, identity(jsonPayload));

        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }

        return replyRequest;
    }

    /**
     * Returns its input unchanged; each builder passes its JSON string through it before wrapping
     * it in an Item.
     */
    private String identity(String payload) {
        return payload;
    }

    // Copies the attribution query parameters into the payload while the attribution is less than an hour old.
    private JSONObject addQueryParams(JSONObject payload) {
        // Read outside the try, so a null queryUri throws to the calling builder, whose catch
        // makes it return null.
        Set<String> paramNames = queryUri.getQueryParameterNames();
        try {
            long current = System.currentTimeMillis();
            long timeInterval = current - lastUpdateTime;
            // 3600000 ms is one hour. With lastUpdateTime 1,000,000, a call at 2,000,000 copies
            // the parameters, and a call at 4,600,000 (exactly 3,600,000 later) copies none.
            if (timeInterval < 3600000) {
                for (String p : paramNames) {
                    // ConstantKeys.stmId, stmMedium and stmSource are stored under atcId,
                    // atcMedium and atcSource. The sta key is skipped, and every other parameter
                    // is copied under its own name.
                    if (p.equals(ConstantKeys.stmId)) {
                        payload.put(ConstantKeys.atcId, queryUri.getQueryParameter(p));
                    } else if (p.equals(ConstantKeys.stmMedium)) {
                        payload.put(ConstantKeys.atcMedium, queryUri.getQueryParameter(p));
                    } else if (p.equals(ConstantKeys.stmSource)) {
                        payload.put(ConstantKeys.atcSource, queryUri.getQueryParameter(p));
                    } else if (!p.equals(ConstantKeys.sta)) {
                        payload.put(p, queryUri.getQueryParameter(p));
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }

        return payload;
    }
}
