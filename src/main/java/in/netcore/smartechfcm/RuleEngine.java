/*
 * Decides whether to show an in-app web popup, as a singleton tied to the application context. On
 * resume an AsyncTask downloads the app's rule list, flattens each rule into string fields and
 * persists it as JSON in PrefsStore; a main-thread task 100 ms later evaluates that persisted
 * copy. Rules are checked in descending id order against event, date window, audience, idle time,
 * day and hour window, a control-group draw and a frequency cap in default SharedPreferences; the
 * first to pass is shown and tracked. Pausing dismisses the popup and schedules a 30-minute
 * session check.
 */
package in.netcore.smartechfcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import in.netcore.smartechfcm.inapp.InAppUtils;
import in.netcore.smartechfcm.util.PrefsStore;
import in.netcore.smartechfcm.util.PrefsUtil;
import in.netcore.smartechfcm.util.UrlBuilder;

public class RuleEngine
{
    /**
     * Single main-looper handler used by onActivityPaused to schedule and cancel the delayed
     * session check.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set true in onActivityResumed and false in onActivityPaused; checkSessionTimeout only clears
     * the remembered activity while this is false.
     */
    private static boolean inForeground = false;
    private static RuleEngine instance = null;
    private static final Object lock = new Object();
    private static boolean ready = false;
    /**
     * Ids recorded by checkAndMarkShown; replaced with an empty list each time RulesFetchTask gets
     * past its rulesLoaded check, so until then it is null.
     */
    private static List<Integer> shownRuleIds;
    /**
     * Per-rule random draw in 0..99 used by applyControlGroup; it is recreated empty on each fetch
     * that runs, so a rule keeps the same draw until then.
     */
    private static HashMap<Integer, Integer> controlGroupMap;
    /**
     * Written by applyControlGroup: the id of the last rule with a non-zero control group, and
     * whether its draw held the user out (1) or not (0).
     */
    public static int controlGroupId = 0;
    public static int controlGroupResult = 0;
    /**
     * True after applyControlGroup saw a non-zero control group for the rule being evaluated; both
     * evaluation loops read it right after that call.
     */
    public static boolean controlGroupActive = false;
    private static boolean webEnabled = true;
    /**
     * Scratch results for the rule currently being evaluated; they are static, so values left by
     * one rule stay visible to the next until overwritten.
     */
    private static boolean eventMatched = false;
    private static boolean timeOk = true;
    private static boolean campaignMatched = false;
    /**
     * Time of the last resetTimers call; spentTime rules need that many seconds since it. It stays
     * 0 until resetTimers runs, which makes every spentTime check pass.
     */
    private static long lastEventTime;
    /**
     * Payload and id of the latest event, set through setEventPayload and setEventId; eventId is
     * matched against each rule's eventList and the payload feeds the audience checks.
     */
    private static String eventPayload;
    private static int eventId = 0;
    /**
     * popupEnabled or initialized lets onActivityResumed schedule rule evaluation; the scheduled
     * task clears initialized, so that path fires once per setInitialized(true).
     */
    private static boolean popupEnabled = false;
    /**
     * Cleared when the rule download returns nothing or an empty array; while false, resumes
     * evaluate no rules.
     */
    private static boolean active = true;
    /**
     * While true each resume starts a rule fetch; onRulesLoaded sets it back to false.
     */
    private static boolean enabled = true;
    /**
     * Event name compared case-insensitively with each rule's eventName in showMatchingRules.
     */
    private static String currentEvent = "";
    private static boolean initialized;
    /**
     * Weak so the engine does not keep a paused activity from being garbage-collected.
     */
    private static WeakReference<Activity> currentActivity;
    /**
     * Set by onRulesLoaded and not cleared anywhere in this class; once true, later fetch tasks
     * skip the download.
     */
    private static boolean rulesLoaded = false;
    private final Context context;
    /**
     * Created on the first pause and reused so removeCallbacks can cancel the previously scheduled
     * check.
     */
    private Runnable pauseRunnable = null;
    private long lastRefreshTime;
    /**
     * Stamped by onActivityPaused and compared by checkSessionTimeout against the 30-minute limit.
     */
    private long lastPauseTime;
    /**
     * Last popup created by showWebPopup; dismissed on the next pause.
     */
    PopupWindow popup;
    ArrayList<HashMap<String, String>> ruleList;
    /**
     * Rule id to flattened string fields, filled by the fetch task and serialized to PrefsStore by
     * onRulesLoaded; stays null until a download is parsed.
     */
    HashMap<String, HashMap> rulesById;
    /**
     * Rebuilt from the InAppHash preference on each isRuleMatched call and written back whole by
     * saveRuleState, so the entries of other rules survive each save.
     */
    private HashMap<Integer, ArrayList> hashEntries;
    SharedPreferences prefs = null;
    static int pendingCount = 0;
    /**
     * yyMMddHHmmss stamps for frequency keys, yyMMdd for the day window, and the dd-MM-yyyy
     * HH:mm:ss form that campaign expiry dates arrive in.
     */
    SimpleDateFormat timestampFormat;
    SimpleDateFormat dayFormat;
    SimpleDateFormat dateTimeFormat;

    public static String getCurrentEvent() {
        return currentEvent;
    }

    public static void setWebEnabled(boolean enabled) {
        webEnabled = enabled;
    }

    static String getEventPayload() {
        return eventPayload;
    }

    static int getEventId() {
        return eventId;
    }

    static boolean isPopupEnabled() {
        return popupEnabled;
    }

    static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    static boolean isInitialized() {
        return initialized;
    }

    static boolean isActive() {
        return active;
    }

    static boolean isWebEnabled() {
        return webEnabled;
    }

    static Handler getMainHandler() {
        return mainHandler;
    }

    public static void setPopupEnabled(boolean value) {
        popupEnabled = value;
    }

    public static void setEventPayload(String value) {
        eventPayload = value;
    }

    public static void setEventId(int value) {
        eventId = value;
    }

    public static void setCurrentEvent(String event) {
        currentEvent = event;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    public static void setActive(boolean value) {
        active = value;
    }

    public static void setInForeground(boolean value) {
        inForeground = value;
    }

    static boolean isInForeground() {
        return inForeground;
    }

    static void setCurrentActivity(Activity activity) {
        // Null drops the reference, so getActivityName returns null and the next resume treats its
        // activity as newly launched.
        currentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    static Activity getCurrentActivity() {
        return (currentActivity == null) ? null : currentActivity.get();
    }

    /**
     * Null when no activity is remembered or the remembered one has been collected.
     */
    static String getActivityName() {
        Activity activity = getCurrentActivity();
        return (activity != null) ? activity.getLocalClassName() : null;
    }

    /**
     * The three formats use the default locale and time zone of the device.
     */
    public RuleEngine(Context context) {
        pauseRunnable=null;
        prefs=null;
        timestampFormat=new SimpleDateFormat("yyMMddHHmmss");
        dayFormat=new SimpleDateFormat("yyMMdd");
        dateTimeFormat=new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        this.context = context;
    }

    public static synchronized RuleEngine getInstance(Context context) {
        // Keeps the application context so the shared instance never holds an activity; with no
        // instance yet and a null context it returns null.
        if (instance == null && context != null) {
            instance = new RuleEngine(context.getApplicationContext());
        }
        return instance;
    }

    public void resetTimers() {
        // Both the refresh stamp and the spentTime reference point restart from now.
        this.lastRefreshTime = System.currentTimeMillis();
        lastEventTime = System.currentTimeMillis();
    }

    final void checkSessionTimeout() {
        long now = System.currentTimeMillis();
        // Runs from the delayed pause task; a resume in between sets inForeground, so nothing is
        // cleared. Otherwise, after more than 30 minutes (1800000 ms) since the last pause, the
        // remembered activity is dropped.
        if (!isInForeground()) {
            if (now - this.lastPauseTime > 1800000) {
                setCurrentActivity(null);
            }
        }
    }

    private void refreshRulesIfStale() {
        long now = System.currentTimeMillis();
        // Only acts while enabled is already true, so in effect it restamps lastRefreshTime once
        // more than an hour (3600000 ms) has passed.
        if (isEnabled() && now - this.lastRefreshTime > 3600000) {
            this.lastRefreshTime = now;
            setEnabled(true);
        }
    }

    Context getContext() {
        return this.context;
    }

    private void onActivityLaunched(Activity activity) {
    }

    private class RulesFetchTask extends AsyncTask<Void, Void, Void> {
        private RulesFetchTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on a background thread and assigns controlGroupMap, shownRuleIds and rulesById
         * there; the main thread reads them later.
         */
        protected Void doInBackground(Void... voids) {
            // After the first completed fetch this returns at once, and onRulesLoaded then
            // re-stores whatever rulesById already holds.
            if (RuleEngine.rulesLoaded) {
                return null;
            }
            // Recreating these here resets every rule's control-group draw and the shown-id list
            // on each download.
            controlGroupMap = new HashMap<>();
            RuleEngine.shownRuleIds = new ArrayList<>();
            RuleFileReader fileReader = new RuleFileReader();
            String appId = PrefsStore.getInstance(context).getAppId();
            // The rule file URL is the in-app base URL, the app id and .json joined together.
            String url = UrlBuilder.getInAppActivityUrl() + appId + ".json";
            String data = fileReader.readRuleFile(context, url);
            try {
                // A null or literally empty array response marks the engine inactive;
                // onPostExecute still runs and stores rulesById, which Gson writes as "null" if
                // nothing was parsed before.
                if (data != null && !data.trim().equals("[]")) {
                    RuleEngine.setActive(true);
                } else {
                    Log.e("SmartechEngage", "Couldn't get json from server.");
                    RuleEngine.setActive(false);
                    return null;
                }
                // Expects an object with an InAppRuleList array; a parse failure anywhere is
                // caught below, leaving rulesById with the rules read so far.
                JSONArray jsonArray = new JSONObject(data).getJSONArray("InAppRuleList");
                rulesById = new HashMap<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each rule is flattened into string-only fields; the nested whomTo, whenTo
                    // and campaign objects are copied into the flat keys put below.
                    HashMap<String, String> rule = new HashMap<>();
                    JSONObject ruleJson = jsonArray.getJSONObject(i);
                    // Missing fields become empty strings, except spentTime ("0"), campaign ("no")
                    // and controlGroup (0), so every key exists when the stored rule is read with
                    // getString.
                    String id = ruleJson.has("id") ? ruleJson.getString("id") : "";
                    String toDate = ruleJson.has("toDate") ? ruleJson.getString("toDate") : "";
                    String fromDate = ruleJson.has("fromDate") ? ruleJson.getString("fromDate") : "";
                    String whereTo = ruleJson.has("whereTo") ? ruleJson.getString("whereTo") : "";
                    String everyone = "";
                    String eventList = "";
                    String eventName = "";
                    String filter = "";
                    String operator = "";
                    String value = "";
                    if (ruleJson.has("whomTo")) {
                        JSONObject whomToObj = ruleJson.getJSONObject("whomTo");
                        everyone = whomToObj.has("everyone") ? whomToObj.getString("everyone") : "";
                        eventList = whomToObj.has("eventList") ? whomToObj.getString("eventList") : "";
                        // optString yields an empty string when eventName is absent, matching the
                        // other defaults.
                        eventName = whomToObj.optString("eventName");
                        if (whomToObj.has("filter")) {
                            // Only the first entry of the filter array is read; an empty array
                            // throws and ends parsing of all remaining rules.
                            JSONObject filterObject = whomToObj.getJSONArray("filter").getJSONObject(0);
                            filter = filterObject.has("filter") ? filterObject.getString("filter") : "";
                            operator = filterObject.has("operator") ? filterObject.getString("operator") : "";
                            value = filterObject.has("value") ? filterObject.getString("value") : "";
                        }
                    }
                    // Control-group percentage; absent or non-numeric values become 0, which turns
                    // the hold-out off in applyControlGroup.
                    int controlGroupVal = ruleJson.optInt("controlGroup", 0);
                    String controlGroupString = String.valueOf(controlGroupVal);
                    String whatTo = ruleJson.has("whatTo") ? ruleJson.getString("whatTo") : "";
                    // These defaults keep the later Integer.parseInt of spentTime and the campaign
                    // "no" test valid for rules without whenTo.
                    String spentTime = "0";
                    String stringTo = "";
                    String stringFrom = "";
                    String daysVal = "";
                    String stringFre = "";
                    String stringFreType = "";
                    String modifiedDate = "";
                    String campaignVal = "no";
                    if (ruleJson.has("whenTo")) {
                        JSONObject whenToObj = ruleJson.getJSONObject("whenTo");
                        if (whenToObj.has("spentTime")) {
                            spentTime = whenToObj.getString("spentTime");
                        }
                        if (whenToObj.has("campaign")) {
                            // The presence of campaign alone marks the rule as day-and-hour
                            // limited, even when its to, from and days are missing.
                            campaignVal = "yes";
                            JSONObject campaignObj = whenToObj.getJSONObject("campaign");
                            stringTo = campaignObj.has("to") ? campaignObj.getString("to") : "";
                            stringFrom = campaignObj.has("from") ? campaignObj.getString("from") : "";
                            daysVal = campaignObj.has("days") ? campaignObj.getString("days") : "";
                        }
                        // The frequency cap is kept only when all three fields exist; otherwise
                        // frequencyType stays empty and isRuleMatched applies no cap.
                        if (whenToObj.has("frequency") && whenToObj.has("frequencyType") && whenToObj.has("modifiedDate")) {
                            stringFre = whenToObj.getString("frequency");
                            stringFreType = whenToObj.getString("frequencyType");
                            modifiedDate = whenToObj.getString("modifiedDate");
                        }
                    }
                    rule.put("id", id);
                    rule.put("whereTo", whereTo);
                    rule.put("everyone", everyone);
                    rule.put("eventList", eventList);
                    rule.put("eventName", eventName);
                    rule.put("filter", filter);
                    rule.put("operator", operator);
                    rule.put("value", value);
                    rule.put("whatTo", whatTo);
                    rule.put("toDate", toDate);
                    rule.put("fromDate", fromDate);
                    rule.put("spentTime", spentTime);
                    rule.put("campaign", campaignVal);
                    rule.put("to", stringTo);
                    rule.put("from", stringFrom);
                    rule.put("days", daysVal);
                    rule.put("frequency", stringFre);
                    rule.put("frequencyType", stringFreType);
                    rule.put("modifiedDate", modifiedDate);
                    rule.put("controlGroup", controlGroupString);
                    // Keyed by the id string, so a later rule with the same id replaces the
                    // earlier one.
                    rulesById.put(id, rule);
                }
                return null;
            } catch (Exception e) {
                Log.e("SmartechEngage", "Error: " + e.getMessage());
                return null;
            }
        }

        protected void onPostExecute(Void aVoid) {
            onRulesLoaded(aVoid);
        }

        /**
         * Called from onPostExecute on the main thread whether the download succeeded or not.
         */
        protected void onRulesLoaded(Void aVoid) {
            super.onPostExecute(aVoid);
            // Gson turns the map into an object keyed by rule id, the form both evaluation passes
            // parse back from PrefsStore.
            PrefsStore.getInstance(RuleEngine.this.context).setInAppRuleList(new com.google.gson.Gson().toJson(RuleEngine.this.rulesById));
            rulesLoaded = true;
            // Disabling here stops onActivityResumed from starting another fetch until
            // setEnabled(true) is called.
            RuleEngine.setEnabled(false);
        }
    }

    public void fetchRules() {
        // The download runs in the background; evaluation reads the persisted list, so it may see
        // the previous list until onRulesLoaded stores the new one.
        this.ruleList = new ArrayList<>();
        new RulesFetchTask().execute(new Void[0]);
    }

    /**
     * Evaluates rules bound to the current event name and shows at most one: the first that passes
     * date, audience, idle time, schedule, control group and frequency checks.
     */
    private void showMatchingRules(Activity activity) {
        long currentTime = System.currentTimeMillis();
        PrefsStore ps = PrefsStore.getInstance(this.context);
        String ruleJsonString = ps.getInAppRuleList();
        Calendar c = Calendar.getInstance();
        // HH:mm is the clock form passed to InAppUtils.isWithinTime; the full date-time is
        // formatted and parsed back so it compares with rule dates at second precision.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String formattedDate = df.format(c.getTime());
        c.getTimeZone();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDateTime = sdf.format(c.getTime());
        // A null list means none has been stored yet, and nothing is evaluated.
        if (ruleJsonString != null) {
            try {
                // The string "null" is what Gson stores for a null rulesById, e.g. when the first
                // download returned nothing.
                if (!ruleJsonString.equals("null")) {
                    JSONObject operations = new JSONObject(ruleJsonString);
                    Iterator keys = operations.keys();
                    List<Integer> ruleIds = new ArrayList<>();
                    while (keys.hasNext()) {
                        // Every key must parse as an integer; one that does not, such as an empty
                        // id, throws to the outer catch and ends the whole pass.
                        ruleIds.add(Integer.parseInt((String) keys.next()));
                    }
                    // Rules with higher ids are checked first
                    Collections.sort(ruleIds, Collections.reverseOrder());
                    for (int i = 0; i < ruleIds.size(); i++) {
                        int key = ruleIds.get(i);
                        // A malformed rule only skips itself; the catch below logs it and the loop
                        // moves to the next id.
                        try {
                            Object ruleValue = operations.get(String.valueOf(key));
                            JSONObject rule = new JSONObject(ruleValue.toString());
                            String currEventName = RuleEngine.getCurrentEvent();
                            // Rules for other events are skipped without changing any of the
                            // static scratch flags.
                            if (currEventName.equalsIgnoreCase(rule.optString("eventName"))) {
                                // The parses below need convertDate output in dd-MM-yyyy HH:mm:ss
                                // form; anything else throws and the rule is skipped.
                                String dateTo = InAppUtils.convertDate(rule.getString("toDate"));
                                String dateFrom = InAppUtils.convertDate(rule.getString("fromDate"));
                                Date to = sdf.parse(dateTo);
                                Date from = sdf.parse(dateFrom);
                                Date current = sdf.parse(currentDateTime);
                                String day = DateFormat.format("EEEE", c).toString();
                                // Both bounds are exclusive: the rule is live only strictly after
                                // fromDate and strictly before toDate.
                                if (from.compareTo(current) < 0 && to.compareTo(current) > 0) {
                                    if (rule.getString("everyone").equals("everyone")) {
                                        RuleEngine.eventMatched = true;
                                    } else if (rule.getString("everyone").equals("new")) {
                                        // Audience "new" is decided by InAppUtils.matchesNewUser
                                        // from the rule and the current event payload; any value
                                        // other than everyone or new never matches.
                                        RuleEngine.eventMatched = InAppUtils.matchesNewUser(rule, RuleEngine.getEventPayload());
                                    } else {
                                        RuleEngine.eventMatched = false;
                                    }
                                } else {
                                    RuleEngine.eventMatched = false;
                                }
                                // spentTime is in seconds; with 30 the check passes once 30000 ms
                                // have elapsed since lastEventTime, and 0 or less always passes.
                                int spentTimeSeconds = Integer.parseInt(rule.getString("spentTime"));
                                if (spentTimeSeconds <= 0 || currentTime - RuleEngine.lastEventTime >= spentTimeSeconds * 1000L) {
                                    timeOk = true;
                                } else {
                                    timeOk = false;
                                }
                                // Reset per rule so a failed date, audience or idle check leaves
                                // it false and the rule is skipped below.
                                campaignMatched = false;
                                if (RuleEngine.eventMatched && timeOk) {
                                    if (rule.getString("campaign").equals("yes")) {
                                        // days is matched by substring against today's full
                                        // weekday name from DateFormat, e.g. Monday; an empty days
                                        // value passes regardless of the hour window.
                                        if (rule.getString("days").contains(day) && InAppUtils.isWithinTime(formattedDate, rule.getString("to"), rule.getString("from"))) {
                                            RuleEngine.campaignMatched = true;
                                        } else if (rule.getString("days") == null || rule.getString("days").equals("")) {
                                            RuleEngine.campaignMatched = true;
                                        } else {
                                            RuleEngine.campaignMatched = false;
                                        }
                                    } else if (rule.getString("campaign").equals("no")) {
                                        // Without a campaign schedule, passing the date, audience
                                        // and idle checks is enough.
                                        RuleEngine.campaignMatched = true;
                                    }
                                }
                                // Only rules that passed every earlier check take a control-group
                                // draw.
                                if (RuleEngine.eventMatched && RuleEngine.campaignMatched) {
                                    RuleEngine.eventMatched = applyControlGroup(key, Integer.parseInt(rule.getString("controlGroup")));
                                }
                                if (!RuleEngine.campaignMatched) {
                                    continue;
                                } else if (!RuleEngine.eventMatched) {
                                    if (controlGroupActive) {
                                        sendInAppShown(rule);
                                        continue;
                                    }
                                } else {
                                    String freType = rule.getString("frequencyType");
                                    String freQ = rule.getString("frequency");
                                    // An empty frequency means no cap; isRuleMatched returns true
                                    // for "0".
                                    if (freQ.equals("")) {
                                        freQ = "0";
                                    }
                                    final String modifiedDate = rule.getString("modifiedDate");
                                    String ruleId = String.valueOf(key);
                                    // isRuleMatched also consumes one display from the stored
                                    // count, so it has to run last, after every check that can
                                    // still reject the rule.
                                    if (isRuleMatched(ruleId, dateTo, freQ, freType, modifiedDate)) {
                                        Log.d("SmartechEngage", "Rule " + ruleIds.get(i) + " matched ");
                                        int whereTo = Integer.parseInt(rule.getString("whereTo"));
                                        // Showing is posted to the main looper; returning right
                                        // after keeps this pass to one popup.
                                        runRuleAction(activity, whereTo, rule);
                                        operations.remove(String.valueOf(key));
                                        return;
                                    }
                                    // A rule refused only by its frequency cap is logged with its
                                    // whereTo value and the next id is tried.
                                    Log.d("SmartechEngage", "Rule " + key + " not matched : " + Integer.parseInt(rule.getString("whereTo")) + "   ");
                                    continue;
                                }
                            }
                        } catch (Exception e) {
                            Log.e("SmartechEngage", "Error: " + e.getMessage());
                        }
                    }
                }
            } catch (Exception e2) {
                Log.e("SmartechEngage", "Error: " + e2.getMessage());
            }
        }
    }

    /**
     * Same pipeline as showMatchingRules, but a rule is chosen when its eventList parses to the
     * current eventId, and the "new" audience uses the rule's filter, operator and value.
     */
    public void showMatchingEventRules(Activity activity) {
        long currentTime = System.currentTimeMillis();
        PrefsStore ps = PrefsStore.getInstance(this.context);
        String ruleJsonString = ps.getInAppRuleList();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String formattedDate = df.format(c.getTime());
        c.getTimeZone();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDateTime = sdf.format(c.getTime());
        String dateTo;
        if (ruleJsonString != null) {
            try {
                if (!ruleJsonString.equals("null")) {
                    JSONObject operations = new JSONObject(ruleJsonString);
                    Iterator keys = operations.keys();
                    List<Integer> ruleIds = new ArrayList<>();
                    while (keys.hasNext()) {
                        ruleIds.add(Integer.parseInt((String) keys.next()));
                    }
                    // Rules with higher ids are checked first
                    Collections.sort(ruleIds, Collections.reverseOrder());
                    for (int i = 0; i < ruleIds.size(); i++) {
                        int key = ruleIds.get(i);
                        try {
                            Object ruleValue = operations.get(String.valueOf(key));
                            JSONObject rule = new JSONObject(ruleValue.toString());
                            // A non-numeric eventList throws and is caught per rule, so that rule
                            // is skipped.
                            if (getEventId() == Integer.parseInt(rule.getString("eventList"))) {
                                // Event id 20 also clears initialized, on top of the clear done by
                                // the delayed resume task.
                                if (getEventId() == 20) {
                                    setInitialized(false);
                                }
                                dateTo = InAppUtils.convertDate(rule.getString("toDate"));
                                String dateFrom = InAppUtils.convertDate(rule.getString("fromDate"));
                                Date to = sdf.parse(dateTo);
                                Date from = sdf.parse(dateFrom);
                                Date current = sdf.parse(currentDateTime);
                                String day = DateFormat.format("EEEE", c).toString();
                                if (from.compareTo(current) < 0 && to.compareTo(current) > 0) {
                                    if (rule.getString("everyone").equals("everyone")) {
                                        RuleEngine.eventMatched = true;
                                    } else if (rule.getString("everyone").equals("new")) {
                                        // The last argument is the eventMatched value left by the
                                        // previously evaluated rule, since this rule has not set
                                        // it yet.
                                        RuleEngine.eventMatched = InAppUtils.matchesFilter(getEventPayload(),
                                                rule.getString("filter"),
                                                rule.getString("operator"),
                                                rule.getString("value"),
                                                RuleEngine.eventMatched);
                                    } else {
                                        RuleEngine.eventMatched = false;
                                    }
                                } else {
                                    RuleEngine.eventMatched = false;
                                }
                                // Same idle-time and schedule checks as in showMatchingRules.
                                int spentTimeSeconds = Integer.parseInt(rule.getString("spentTime"));
                                if (spentTimeSeconds <= 0 || currentTime - RuleEngine.lastEventTime >= spentTimeSeconds * 1000L) {
                                    timeOk = true;
                                } else {
                                    timeOk = false;
                                }
                                campaignMatched = false;
                                if (RuleEngine.eventMatched && timeOk) {
                                    if (rule.getString("campaign").equals("yes")) {
                                        if (rule.getString("days").contains(day) && InAppUtils.isWithinTime(formattedDate, rule.getString("to"), rule.getString("from"))) {
                                            RuleEngine.campaignMatched = true;
                                        } else if (rule.getString("days") == null || rule.getString("days").equals("")) {
                                            RuleEngine.campaignMatched = true;
                                        } else {
                                            RuleEngine.campaignMatched = false;
                                        }
                                    } else if (rule.getString("campaign").equals("no")) {
                                        RuleEngine.campaignMatched = true;
                                    }
                                }
                                if (RuleEngine.eventMatched && RuleEngine.campaignMatched) {
                                    RuleEngine.eventMatched = applyControlGroup(key, Integer.parseInt(rule.getString("controlGroup")));
                                }
                                if (!RuleEngine.campaignMatched) {
                                    continue;
                                } else if (!RuleEngine.eventMatched) {
                                    // As in showMatchingRules, this branch means the user was held
                                    // out by the control group.
                                    if (controlGroupActive) {
                                        sendInAppShown(rule);
                                        continue;
                                    }
                                } else {
                                    String freType = rule.getString("frequencyType");
                                    String freQ = rule.getString("frequency");
                                    if (freQ.equals("")) {
                                        freQ = "0";
                                    }
                                    String modifiedDate = rule.getString("modifiedDate");
                                    String ruleId = String.valueOf(key);
                                    // As in the name pass, the frequency check runs last because
                                    // it consumes a display.
                                    if (isRuleMatched(ruleId, dateTo, freQ, freType, modifiedDate)) {
                                        Log.d("SmartechEngage", "Rule " + ruleIds.get(i) + " matched ");
                                        int whereTo = Integer.parseInt(rule.getString("whereTo"));
                                        runRuleAction(activity, whereTo, rule);
                                        operations.remove(String.valueOf(key));
                                        return;
                                    }
                                    Log.d("SmartechEngage", "Rule " + key + " not matched : " + Integer.parseInt(rule.getString("whereTo")) + "   ");
                                    continue;
                                }
                            }
                        } catch (Exception e) {
                            Log.e("SmartechEngage", "Error: " + e.getMessage());
                        }
                    }
                }
            } catch (Exception e2) {
                Log.e("SmartechEngage", "Error: " + e2.getMessage());
            }
        }
    }

    public void runRuleAction(final Activity activity, final int whereTo, final JSONObject rule) {
        // Posted to the context's main looper because the popup and WebView are built on the UI
        // thread; the caller returns before it runs.
        new Handler(this.context.getMainLooper()).post(new Runnable() {
            public void run() {
                RuleEngine.this.showWebPopup(activity, whereTo, rule);
            }
        });
    }

    /**
     * Runs on each resume: starts a fetch when enabled, then, if rules are active, popup or
     * initialized is set and the user has not opted out, evaluates rules 100 ms later on the main
     * thread.
     */
    public void onActivityResumed(final Activity activity, final boolean customEvent) {
        try {
            setInForeground(true);
            refreshRulesIfStale();
            if (isEnabled() && !PrefsUtil.isOptedOut(activity.getApplicationContext())) {
                // fetchRules is asynchronous, so the evaluation scheduled below uses the rule list
                // already in PrefsStore.
                fetchRules();
            }
            if (isActive()) {
                if ((isPopupEnabled() || isInitialized()) && !PrefsUtil.isOptedOut(activity.getApplicationContext())) {
					// The delay makes evaluation a separate main-thread message that runs after
					// onActivityResumed returns.
					long delay = 100;
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                // Clearing first makes an initialized-triggered evaluation run
                                // once; popupEnabled stays set and keeps triggering.
                                RuleEngine.this.setInitialized(false);
                                // A custom event runs the event-id pass and then the event-name
                                // pass, each able to show one popup; otherwise the name pass runs
                                // only when an event payload exists.
                                if (customEvent) {
                                    RuleEngine.this.showMatchingEventRules(activity);
                                    RuleEngine.this.showMatchingRules(activity);
                                } else if (RuleEngine.getEventPayload() != null && !RuleEngine.getEventPayload().isEmpty()) {
                                    RuleEngine.this.showMatchingRules(activity);
                                }
                            } catch (Exception e) {
                                Log.e("SmartechEngage", "Error: " + e.getMessage());
                            }
                        }
                    }, delay);
                }
            }
            String current = getActivityName();
            // A null name, after setCurrentActivity(null) or on the first resume, or a different
            // activity counts as a new launch.
            if (current == null || !current.equals(activity.getLocalClassName())) {
                onActivityLaunched(activity);
            }
        } catch (Exception e) {
            Log.e("SmartechEngage", "Error: " + e.getMessage());
        }
    }

    public void onActivityPaused(Activity activity) {
        // The popup is dismissed on every pause so it does not stay attached to the window of the
        // activity being left.
        if (this.popup != null) {
            this.popup.dismiss();
        }
        setInForeground(false);
        // Remembered so the next resume can tell whether the same activity came back.
        setCurrentActivity(activity);
        this.lastPauseTime = System.currentTimeMillis();
        if (this.pauseRunnable == null) {
            this.pauseRunnable = new Runnable() {
                public void run() {
                    RuleEngine.this.checkSessionTimeout();
                }
            };
        }
        // Cancelling first keeps only one pending session check, 30 minutes after the latest
        // pause.
        getMainHandler().removeCallbacks(this.pauseRunnable);
        getMainHandler().postDelayed(this.pauseRunnable, 1800000);
    }

    public void showWebPopup(Activity activity, int whereTo, JSONObject rule) {
        if (isWebEnabled()) {
            // Does nothing while web popups are turned off through setWebEnabled(false).
            try {
                WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
                WebView webView = new WebView(activity);
                // JavaScript, DOM storage and script-opened windows are enabled, and JsBridge is
                // exposed to the page under the name jse.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.addJavascriptInterface(new JsBridge(this, activity, webView, rule, activity), "jse");
                // Transparent so only the page's own content shows over the activity.
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.setWebViewClient(new PopupWebViewClient(this));
                String whatTo = rule.getString("whatTo");
                // whatTo is handed to LoadUrlRunnable on the activity's UI thread.
                activity.runOnUiThread(new LoadUrlRunnable(this, webView, whatTo));
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The popup is sized from the screen's pixel metrics and placed by whereTo;
                // keeping it in popup lets onActivityPaused dismiss it.
                this.popup = InAppUtils.createPopup(whereTo, webView, metrics.heightPixels, metrics.widthPixels);
                // The shown event is tracked before the popup is displayed, so a failure in
                // showPopup still leaves it counted.
                sendInAppShown(rule);
                InAppUtils.showPopup(this.popup, 0.5f);
            } catch (Exception e) {
                Log.e("SmartechEngage", "Error: " + e.getMessage());
            }
        }
    }

    /**
     * Tracks app event 41 with a payload like {"payload":[{"i^mid":12}]} for rule id 12; an id
     * that is not an integer throws and is only logged.
     */
    private void sendInAppShown(JSONObject rule) {
        JSONObject customComponents = new JSONObject();
        JSONArray jsonPayLoadArray = new JSONArray();
        JSONObject payloadObj = new JSONObject();
        try {
            customComponents.put("i^mid", rule.getInt("id"));
            jsonPayLoadArray.put(customComponents);
            payloadObj.put("payload", jsonPayLoadArray);
            SmartechManager.trackAppEvent(this.context, 41, payloadObj.toString());
        } catch (Exception e) {
            Log.e("SmartechEngage", "Error: " + e.getMessage());
        }
    }

    /**
     * Returns 1 if the id was already recorded and 0 the first time, recording it; the list is
     * reset on each fetch that runs past its rulesLoaded check.
     */
    public static int checkAndMarkShown(int id) {
        if (shownRuleIds.contains(id)) {
            return 1;
        }
        shownRuleIds.add(id);
        return 0;
    }

    // Checks the rule against its stored display frequency and updates the stored count
    private boolean isRuleMatched(String inAppid, String to, String freQ, String freType, String modifiedDate) {
        // Parsed outside the try, so a non-numeric frequency propagates to the per-rule catch of
        // the caller.
        int freCnt = Integer.parseInt(freQ);
        this.hashEntries = new HashMap<>();
        // No frequency type or a count of 0 means no cap: nothing is stored and the rule can show.
        if (!freType.equals("") && Integer.parseInt(freQ) != 0) {
            String currentDate = this.timestampFormat.format(new Date());
            // Frequency state lives in the app's default SharedPreferences, separate from
            // PrefsStore.
            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            String storedHash = defaultPrefs.getString("InAppHash", null);
            // With no stored hash yet, the rule is saved with its full count and allowed by the
            // save at the end.
            if (storedHash != null && !storedHash.equals("")) {
                boolean canShow = false;
                try {
                    // Stored entries: id -> [remaining count, frequency key, frequency type, modified date]
                    JSONObject hash = new JSONObject(storedHash);
                    Iterator keys = hash.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        int shortCode = Integer.parseInt(key);
                        Object entry = hash.get(String.valueOf(shortCode));
                        // Each stored value is parsed into a fresh four-item list so hashEntries
                        // holds every rule's state before this rule's entry is replaced.
                        JSONArray storedEntry = new JSONArray(entry.toString());
                        int hashFrequency = Integer.parseInt(storedEntry.getString(0));
                        String frequencyDate = storedEntry.getString(1);
                        String storedFreType = storedEntry.getString(2);
                        String modifiedDateHash = storedEntry.getString(3);
                        ArrayList<String> list = new ArrayList<>();
                        list.add(0, String.valueOf(hashFrequency));
                        list.add(1, frequencyDate);
                        list.add(2, storedFreType);
                        list.add(3, modifiedDateHash);
                        this.hashEntries.put(Integer.valueOf(shortCode), list);
                    }
                    // Example with frequency 3 per day: the first show stores 2, later shows store
                    // 1 then 0, and the fourth finds 0 and is refused until the day key expires.
                    Iterator<Map.Entry<Integer, ArrayList>> entrySetIterator = this.hashEntries.entrySet().iterator();
                    boolean firstTime = true;
                    canShow = false;
                    while (entrySetIterator.hasNext()) {
                        Map.Entry<Integer, ArrayList> entry = entrySetIterator.next();
                        int checkId = entry.getKey().intValue();
                        // Only the entry whose id matches inAppid is checked; firstTime records
                        // whether one was found.
                        if (checkId == Integer.parseInt(inAppid)) {
                            ArrayList arrData = entry.getValue();
                            int arrEntryFrequency = Integer.parseInt((String) arrData.get(0));
                            canShow = checkStoredRule(inAppid, currentDate, to, (String) arrData.get(1),
                                    (String) arrData.get(2), arrEntryFrequency, (String) arrData.get(3),
                                    canShow, defaultPrefs, freQ, freType, modifiedDate);
                            firstTime = false;
                        }
                    }
                    // No stored entry for this rule: it is saved with a full count and allowed.
                    if (firstTime) {
                        canShow = true;
                        saveRuleState(inAppid, Integer.parseInt(freQ), currentDate, to, modifiedDate, defaultPrefs, freType);
                    }
                    return canShow;
                } catch (Exception e) {
                    Log.e("SmartechEngage", "Error: " + e.getMessage());
                    // On a failure the result is whatever checkStoredRule last returned, or false
                    // if it was not reached.
                    return canShow;
                }
            }
            saveRuleState(inAppid, freCnt, currentDate, to, modifiedDate, defaultPrefs, freType);
        }
        return true;
    }

    private int getControlGroupValue(int ruleId) {
        int value = 0;
        // The first request for a rule draws a value in 0..99 and caches it; later requests return
        // the cached draw.
        if (!controlGroupMap.containsKey(Integer.valueOf(ruleId))) {
            int randomValue = new Random().nextInt(100);
            controlGroupMap.put(Integer.valueOf(ruleId), Integer.valueOf(randomValue));
            return randomValue;
        }
        for (Map.Entry<Integer, Integer> entry : controlGroupMap.entrySet()) {
            if (ruleId == entry.getKey().intValue()) {
                value = entry.getValue().intValue();
            }
        }
        return value;
    }

    // Key of the current frequency window: the session id, the end of the day, or the campaign end
    private String getFrequencyKey(String currentDate, String expiryDate, String freType) {
        // Unknown types and parse failures leave an empty key; the campaign case needs the expiry
        // in dd-MM-yyyy HH:mm:ss form.
        String frequencyDate = "";
        try {
            switch (freType) {
                case "session":
                    frequencyDate = PrefsStore.getInstance(this.context).getSessionId();
                    break;
                case "day":
                    frequencyDate = this.dayFormat.format(this.timestampFormat.parse(currentDate));
                    // Appending 235959 makes the window close at 23:59:59 of the day the entry was
                    // stored.
                    frequencyDate = frequencyDate + "235959";
                    break;
                case "campaign":
                    frequencyDate = this.timestampFormat.format(this.dateTimeFormat.parse(expiryDate));
                    break;
            }
        } catch (ParseException e) {
            Log.e("SmartechEngage", "Error: " + e.getMessage());
        }
        return frequencyDate;
    }

    /**
     * Stores freCnt - 1 as the remaining count, since the call itself accounts for one display,
     * then writes the whole hashEntries map back under InAppHash.
     */
    private void saveRuleState(String inAppid, int freCnt, String currentDate, String expiryDate, String modifiedDate, SharedPreferences defaultPrefs, String freType) {
        String currFrequencyDate = getFrequencyKey(currentDate, expiryDate, freType);
        Editor editor = defaultPrefs.edit();
        List<String> hashEntryStore = new ArrayList<>();
        hashEntryStore.add(0, String.valueOf(freCnt - 1));
        hashEntryStore.add(1, currFrequencyDate);
        hashEntryStore.add(2, freType);
        hashEntryStore.add(3, modifiedDate);
        this.hashEntries.put(Integer.valueOf(Integer.parseInt(inAppid)), (ArrayList) hashEntryStore);
        // Gson writes the Integer keys as strings and each list as an array, the form
        // isRuleMatched parses back with JSONObject.
        editor.putString("InAppHash", new com.google.gson.Gson().toJson(this.hashEntries));
        editor.commit();
    }

    private boolean checkStoredRule(String inAppid, String currentDate, String expiryDate, String storedFrequencyDate, String storedFreType, int storedCount, String storedModifiedDate, boolean canShow, SharedPreferences defaultPrefs, String frequency, String freType, String modifiedDate) {
        boolean result = canShow;
        // A modifiedDate different from the stored one restarts the cap with the rule's current
        // frequency and records the new date.
        if (modifiedDate.equals(storedModifiedDate)) {
            try {
                // Session caps last while the stored key equals the current session id; a new
                // session restarts the count.
                if (storedFreType.equals("session")) {
                    if (storedFrequencyDate.equals(getFrequencyKey(currentDate, expiryDate, freType))) {
                        this.hashEntries.remove(inAppid);
                        result = updateRuleEntry(inAppid, currentDate, expiryDate, storedCount, storedModifiedDate, defaultPrefs, canShow, freType);
                    } else {
                        this.hashEntries.remove(inAppid);
                        // The stored modified date is kept, since only the window has changed.
                        saveRuleState(inAppid, Integer.parseInt(frequency), currentDate, expiryDate, storedModifiedDate, defaultPrefs, freType);
                        result = true;
                    }
                } else if (timestampFormat.parse(storedFrequencyDate).after(timestampFormat.parse(currentDate))) {
                    this.hashEntries.remove(inAppid);
                    result = updateRuleEntry(inAppid, currentDate, expiryDate, storedCount, storedModifiedDate, defaultPrefs, canShow, freType);
                } else {
                    this.hashEntries.remove(inAppid);
                    saveRuleState(inAppid, Integer.parseInt(frequency), currentDate, expiryDate, storedModifiedDate, defaultPrefs, freType);
                    result = true;
                }
            } catch (ParseException e) {
                Log.e("SmartechEngage", "Error: " + e.getMessage());
            }
        } else {
            this.hashEntries.remove(inAppid);
            saveRuleState(inAppid, Integer.parseInt(frequency), currentDate, expiryDate, modifiedDate, defaultPrefs, freType);
            result = true;
        }
        return result;
    }

    private boolean updateRuleEntry(String inAppid, String currentDate, String expiryDate, int freCnt, String modifiedDate, SharedPreferences defaultPrefs, boolean canShow, String freType) {
        Editor editor = defaultPrefs.edit();
        // A remaining count above 0 is decremented and stored, allowing the show; at 0 the rule is
        // refused and InAppHash is left unchanged.
        if (freCnt > 0) {
            saveRuleState(inAppid, freCnt, currentDate, expiryDate, modifiedDate, defaultPrefs, freType);
            return true;
        }
        // The refused state is written under a separate checkUpdatedFrequency key.
        editor.putString("checkUpdatedFrequency", new com.google.gson.Gson().toJson(this.hashEntries));
        editor.commit();
        return false;
    }

    /**
     * Example with controlGroup 20: a draw of 13 sets controlGroupResult to 1 and returns false
     * (held out); a draw of 57 returns true. The hold-out chance is controlGroup in 100.
     */
    private boolean applyControlGroup(int ruleId, int controlGroup) {
        if (controlGroup == 0) {
            this.controlGroupActive = false;
            return true;
        }
        // The static result fields stay set for the rule just evaluated; the callers read
        // controlGroupActive immediately.
        this.controlGroupActive = true;
        controlGroupId = ruleId;
        this.controlGroupResult = getControlGroupValue(ruleId) < controlGroup ? 1 : 0;
        return this.controlGroupResult != 1;
    }

    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // labelRes 0 means the label is a literal, so nonLocalizedLabel is used; otherwise the
        // string resource is resolved.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }
}
