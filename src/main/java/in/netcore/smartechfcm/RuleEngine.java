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
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static boolean inForeground = false;
    private static RuleEngine instance = null;
    private static final Object lock = new Object();
    private static boolean ready = false;
    private static List<Integer> shownRuleIds;
    private static HashMap<Integer, Integer> controlGroupMap;
    public static int controlGroupId = 0;
    public static int controlGroupResult = 0;
    public static boolean controlGroupActive = false;
    private static boolean webEnabled = true;
    private static boolean eventMatched = false;
    private static boolean timeOk = true;
    private static boolean campaignMatched = false;
    private static long lastEventTime;
    private static String eventName;
    private static int eventValue = 0;
    private static boolean popupEnabled = false;
    private static boolean active = true;
    private static boolean enabled = true;
    private static String currentEvent = "";
    private static boolean initialized;
    private static WeakReference<Activity> currentActivity;
    private static boolean rulesLoaded = false;
    private final Context context;
    private Runnable pauseRunnable = null;
    private long lastRefreshTime;
    private long lastPauseTime;
    PopupWindow popup;
    ArrayList<HashMap<String, String>> ruleList;
    HashMap<String, HashMap> rulesById;
    private HashMap<Integer, ArrayList> hashEntries;
    SharedPreferences prefs = null;
    static int pendingCount = 0;
    SimpleDateFormat timestampFormat;
    SimpleDateFormat dayFormat;
    SimpleDateFormat dateTimeFormat;

    public static String getCurrentEvent() {
        return currentEvent;
    }

    public static void setWebEnabled(boolean enabled) {
        webEnabled = enabled;
    }

    static String getEventName() {
        return eventName;
    }

    static int getEventValue() {
        return eventValue;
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

    public static void setEventName(String value) {
        eventName = value;
    }

    public static void setEventValue(int value) {
        eventValue = value;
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
        currentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    static Activity getCurrentActivity() {
        return (currentActivity == null) ? null : currentActivity.get();
    }

    static String getActivityName() {
        Activity activity = getCurrentActivity();
        return (activity != null) ? activity.getLocalClassName() : null;
    }

    public RuleEngine(Context context) {
        pauseRunnable=null;
        prefs=null;
        timestampFormat=new SimpleDateFormat("yyMMddHHmmss");
        dayFormat=new SimpleDateFormat("yyMMdd");
        dateTimeFormat=new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        this.context = context;
    }

    public static synchronized RuleEngine getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new RuleEngine(context.getApplicationContext());
        }
        return instance;
    }

    public void resetTimers() {
        this.lastRefreshTime = System.currentTimeMillis();
        lastEventTime = System.currentTimeMillis();
    }

    final void checkSessionTimeout() {
        long now = System.currentTimeMillis();
        if (!isInForeground()) {
            if (now - this.lastPauseTime > 1800000) {
                setCurrentActivity(null);
            }
        }
    }

    private void refreshRulesIfStale() {
        long now = System.currentTimeMillis();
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

        protected Void doInBackground(Void... voids) {
            if (RuleEngine.rulesLoaded) {
                return null;
            }
            controlGroupMap = new HashMap<>();
            RuleEngine.shownRuleIds = new ArrayList<>();
            RuleFileReader fileReader = new RuleFileReader();
            String appId = PrefsStore.getInstance(context).getAppId();
            String url = UrlBuilder.getInAppActivityUrl() + appId + ".json";
            String data = fileReader.readRuleFile(context, url);
            try {
                if (data != null && !data.trim().equals("[]")) {
                    RuleEngine.setActive(true);
                } else {
                    Log.e("SmartechEngage", "Couldn't get json from server.");
                    RuleEngine.setActive(false);
                    return null;
                }
                JSONArray jsonArray = new JSONObject(data).getJSONArray("InAppRuleList");
                rulesById = new HashMap<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    HashMap<String, String> rule = new HashMap<>();
                    JSONObject objInside = jsonArray.getJSONObject(i);
                    String id = objInside.has("id") ? objInside.getString("id") : "";
                    String toDate = objInside.has("toDate") ? objInside.getString("toDate") : "";
                    String fromDate = objInside.has("fromDate") ? objInside.getString("fromDate") : "";
                    String whereTo = objInside.has("whereTo") ? objInside.getString("whereTo") : "";
                    String everyone = "";
                    String eventList = "";
                    String eventName = "";
                    String filter = "";
                    String operator = "";
                    String value = "";
                    if (objInside.has("whomTo")) {
                        JSONObject whomToObj = objInside.getJSONObject("whomTo");
                        everyone = whomToObj.has("everyone") ? whomToObj.getString("everyone") : "";
                        eventList = whomToObj.has("eventList") ? whomToObj.getString("eventList") : "";
                        eventName = whomToObj.optString("eventName");
                        if (whomToObj.has("filter")) {
                            JSONObject filterObjet = whomToObj.getJSONArray("filter").getJSONObject(0);
                            filter = filterObjet.has("filter") ? filterObjet.getString("filter") : "";
                            operator = filterObjet.has("operator") ? filterObjet.getString("operator") : "";
                            value = filterObjet.has("value") ? filterObjet.getString("value") : "";
                        }
                    }
                    int controlGroupVal = objInside.optInt("controlGroup", 0);
                    String controlGroupString = String.valueOf(controlGroupVal);
                    String getWhatTo = objInside.has("whatTo") ? objInside.getString("whatTo") : "";
                    String spentTime = "0";
                    String stringTo = "";
                    String stringFrom = "";
                    String daysVal = "";
                    String stringFre = "";
                    String stringFreType = "";
                    String modifiedDate = "";
                    String campaignVal = "no";
                    if (objInside.has("whenTo")) {
                        JSONObject whenToObj = objInside.getJSONObject("whenTo");
                        if (whenToObj.has("spentTime")) {
                            spentTime = whenToObj.getString("spentTime");
                        }
                        if (whenToObj.has("campaign")) {
                            campaignVal = "yes";
                            JSONObject campaignObj = whenToObj.getJSONObject("campaign");
                            stringTo = campaignObj.has("to") ? campaignObj.getString("to") : "";
                            stringFrom = campaignObj.has("from") ? campaignObj.getString("from") : "";
                            daysVal = campaignObj.has("days") ? campaignObj.getString("days") : "";
                        }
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
                    rule.put("whatTo", getWhatTo);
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

        protected void onRulesLoaded(Void aVoid) {
            super.onPostExecute(aVoid);
            PrefsStore.getInstance(RuleEngine.this.context).setInAppRuleList(new com.google.gson.Gson().toJson(RuleEngine.this.rulesById));
            rulesLoaded = true;
            RuleEngine.setEnabled(false);
        }
    }

    public void fetchRules() {
        this.ruleList = new ArrayList<>();
        new RulesFetchTask().execute(new Void[0]);
    }

    private void showMatchingRules(Activity activity) {
        long currentTime = System.currentTimeMillis();
        PrefsStore ps = PrefsStore.getInstance(this.context);
        String ruleJsonString = ps.getInAppRuleList();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String formattedDate = df.format(c.getTime());
        c.getTimeZone();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentTime2 = sdf.format(c.getTime());
        if (ruleJsonString != null) {
            try {
                if (!ruleJsonString.equals("null")) {
                    JSONObject operations = new JSONObject(ruleJsonString);
                    Iterator i1 = operations.keys();
                    List<Integer> dummy = new ArrayList<>();
                    while (i1.hasNext()) {
                        dummy.add(Integer.parseInt((String) i1.next()));
                    }
                    // Rules with higher ids are checked first
                    Collections.sort(dummy, Collections.reverseOrder());
                    for (int i = 0; i < dummy.size(); i++) {
                        int key = (int) dummy.get(i);
                        try {
                            Object obj_inside_ops = operations.get(String.valueOf(key));
                            JSONObject inside_each_ops = new JSONObject(obj_inside_ops.toString());
                            String currEventName = RuleEngine.getCurrentEvent();
                            if (currEventName.equalsIgnoreCase(inside_each_ops.optString("eventName"))) {
                                String getDateTo = InAppUtils.convertDate(inside_each_ops.getString("toDate"));
                                String getDateFrom = InAppUtils.convertDate(inside_each_ops.getString("fromDate"));
                                Date to = sdf.parse(getDateTo);
                                Date from = sdf.parse(getDateFrom);
                                Date current = sdf.parse(currentTime2);
                                String day = DateFormat.format("EEEE", c).toString();
                                if (from.compareTo(current) < 0 && to.compareTo(current) > 0) {
                                    if (inside_each_ops.getString("everyone").equals("everyone")) {
                                        RuleEngine.eventMatched = true;
                                    } else if (inside_each_ops.getString("everyone").equals("new")) {
                                        RuleEngine.eventMatched = InAppUtils.matchesNewUser(inside_each_ops, RuleEngine.getEventName());
                                    } else {
                                        RuleEngine.eventMatched = false;
                                    }
                                } else {
                                    RuleEngine.eventMatched = false;
                                }
                                int spentTimeSeconds = Integer.parseInt(inside_each_ops.getString("spentTime"));
                                if (spentTimeSeconds <= 0 || currentTime - RuleEngine.lastEventTime >= spentTimeSeconds * 1000L) {
                                    timeOk = true;
                                } else {
                                    timeOk = false;
                                }
                                campaignMatched = false;
                                if (RuleEngine.eventMatched && timeOk) {
                                    if (inside_each_ops.getString("campaign").equals("yes")) {
                                        if (inside_each_ops.getString("days").contains(day) && InAppUtils.isWithinTime(formattedDate, inside_each_ops.getString("to"), inside_each_ops.getString("from"))) {
                                            RuleEngine.campaignMatched = true;
                                        } else if (inside_each_ops.getString("days") == null || inside_each_ops.getString("days").equals("")) {
                                            RuleEngine.campaignMatched = true;
                                        } else {
                                            RuleEngine.campaignMatched = false;
                                        }
                                    } else if (inside_each_ops.getString("campaign").equals("no")) {
                                        RuleEngine.campaignMatched = true;
                                    }
                                }
                                if (RuleEngine.eventMatched && RuleEngine.campaignMatched) {
                                    RuleEngine.eventMatched = applyControlGroup(key, Integer.parseInt(inside_each_ops.getString("controlGroup")));
                                }
                                if (!RuleEngine.campaignMatched) {
                                    continue;
                                } else if (!RuleEngine.eventMatched) {
                                    if (controlGroupActive) {
                                        sendInAppShown(inside_each_ops);
                                        continue;
                                    }
                                } else {
                                    String freType = inside_each_ops.getString("frequencyType");
                                    String freQ = inside_each_ops.getString("frequency");
                                    if (freQ.equals("")) {
                                        freQ = "0";
                                    }
                                    final String modified_date = inside_each_ops.getString("modifiedDate");
                                    String objID = String.valueOf(key);
                                    boolean isRuleMatched1 = isRuleMatched(objID, getDateTo, freQ, freType, modified_date);
                                    if (isRuleMatched1) {
                                        Log.d("SmartechEngage", "Rule " + ((Integer) dummy.get(i)).intValue() + " matched ");
                                        int whereTo = Integer.parseInt(inside_each_ops.getString("whereTo"));
                                        runRuleAction(activity, whereTo, inside_each_ops);
                                        operations.remove(String.valueOf(key));
                                        return;
                                    }
                                    Log.d("SmartechEngage", "Rule " + key + " not matched : " + Integer.parseInt(inside_each_ops.getString("whereTo")) + "   ");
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

    public void showMatchingEventRules(Activity activity) {
        long currentTime = System.currentTimeMillis();
        PrefsStore ps = PrefsStore.getInstance(this.context);
        String ruleJsonString = ps.getInAppRuleList();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String formattedDate = df.format(c.getTime());
        c.getTimeZone();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentTime2 = sdf.format(c.getTime());
        String getDateTo;
        if (ruleJsonString != null) {
            try {
                if (!ruleJsonString.equals("null")) {
                    JSONObject operations = new JSONObject(ruleJsonString);
                    Iterator i1 = operations.keys();
                    List<Integer> dummy = new ArrayList<>();
                    while (i1.hasNext()) {
                        dummy.add(Integer.parseInt((String) i1.next()));
                    }
                    // Rules with higher ids are checked first
                    Collections.sort(dummy, Collections.reverseOrder());
                    for (int i = 0; i < dummy.size(); i++) {
                        int key = (int) dummy.get(i);
                        try {
                            Object obj_inside_ops = operations.get(String.valueOf(key));
                            JSONObject inside_each_ops = new JSONObject(obj_inside_ops.toString());
                            if (getEventValue() == Integer.parseInt(inside_each_ops.getString("eventList"))) {
                                if (getEventValue() == 20) {
                                    setInitialized(false);
                                }
                                getDateTo = InAppUtils.convertDate(inside_each_ops.getString("toDate"));
                                String getDateFrom = InAppUtils.convertDate(inside_each_ops.getString("fromDate"));
                                Date to = sdf.parse(getDateTo);
                                Date from = sdf.parse(getDateFrom);
                                Date current = sdf.parse(currentTime2);
                                String day = DateFormat.format("EEEE", c).toString();
                                if (from.compareTo(current) < 0 && to.compareTo(current) > 0) {
                                    if (inside_each_ops.getString("everyone").equals("everyone")) {
                                        RuleEngine.eventMatched = true;
                                    } else if (inside_each_ops.getString("everyone").equals("new")) {
                                        RuleEngine.eventMatched = InAppUtils.matchesFilter(getEventName(),
                                                inside_each_ops.getString("filter"),
                                                inside_each_ops.getString("operator"),
                                                inside_each_ops.getString("value"),
                                                RuleEngine.eventMatched);
                                    } else {
                                        RuleEngine.eventMatched = false;
                                    }
                                } else {
                                    RuleEngine.eventMatched = false;
                                }
                                int spentTimeSeconds = Integer.parseInt(inside_each_ops.getString("spentTime"));
                                if (spentTimeSeconds <= 0 || currentTime - RuleEngine.lastEventTime >= spentTimeSeconds * 1000L) {
                                    timeOk = true;
                                } else {
                                    timeOk = false;
                                }
                                campaignMatched = false;
                                if (RuleEngine.eventMatched && timeOk) {
                                    if (inside_each_ops.getString("campaign").equals("yes")) {
                                        if (inside_each_ops.getString("days").contains(day) && InAppUtils.isWithinTime(formattedDate, inside_each_ops.getString("to"), inside_each_ops.getString("from"))) {
                                            RuleEngine.campaignMatched = true;
                                        } else if (inside_each_ops.getString("days") == null || inside_each_ops.getString("days").equals("")) {
                                            RuleEngine.campaignMatched = true;
                                        } else {
                                            RuleEngine.campaignMatched = false;
                                        }
                                    } else if (inside_each_ops.getString("campaign").equals("no")) {
                                        RuleEngine.campaignMatched = true;
                                    }
                                }
                                if (RuleEngine.eventMatched && RuleEngine.campaignMatched) {
                                    RuleEngine.eventMatched = applyControlGroup(key, Integer.parseInt(inside_each_ops.getString("controlGroup")));
                                }
                                if (!RuleEngine.campaignMatched) {
                                    continue;
                                } else if (!RuleEngine.eventMatched) {
                                    if (controlGroupActive) {
                                        sendInAppShown(inside_each_ops);
                                        continue;
                                    }
                                } else {
                                    String freType = inside_each_ops.getString("frequencyType");
                                    String freQ = inside_each_ops.getString("frequency");
                                    if (freQ.equals("")) {
                                        freQ = "0";
                                    }
                                    String modified_date = inside_each_ops.getString("modifiedDate");
                                    String objID = String.valueOf(key);
                                    boolean isRuleMatched = isRuleMatched(objID, getDateTo, freQ, freType, modified_date);
                                    if (isRuleMatched) {
                                        Log.d("SmartechEngage", "Rule " + ((Integer) dummy.get(i)).intValue() + " matched ");
                                        int whereTo = Integer.parseInt(inside_each_ops.getString("whereTo"));
                                        runRuleAction(activity, whereTo, inside_each_ops);
                                        operations.remove(String.valueOf(key));
                                        return;
                                    }
                                    Log.d("SmartechEngage", "Rule " + key + " not matched : " + Integer.parseInt(inside_each_ops.getString("whereTo")) + "   ");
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

    public void runRuleAction(final Activity activity, final int whatTo, final JSONObject inapp) {
        new Handler(this.context.getMainLooper()).post(new Runnable() {
            public void run() {
                RuleEngine.this.showWebPopup(activity, whatTo, inapp);
            }
        });
    }

    public void onActivityResumed(final Activity activity, final boolean isAppFreshLuanch) {
        try {
            setInForeground(true);
            refreshRulesIfStale();
            if (isEnabled() && !PrefsUtil.isOptedOut(activity.getApplicationContext())) {
                fetchRules();
            }
            if (isActive()) {
                if ((isPopupEnabled() || isInitialized()) && !PrefsUtil.isOptedOut(activity.getApplicationContext())) {
					long delay = 100;
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                RuleEngine.this.setInitialized(false);
                                if (isAppFreshLuanch) {
                                    RuleEngine.this.showMatchingEventRules(activity);
                                    RuleEngine.this.showMatchingRules(activity);
                                } else if (RuleEngine.getEventName() != null && !RuleEngine.getEventName().isEmpty()) {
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
            if (current == null || !current.equals(activity.getLocalClassName())) {
                onActivityLaunched(activity);
            }
        } catch (Exception e) {
            Log.e("SmartechEngage", "Error: " + e.getMessage());
        }
    }

    public void onActivityPaused(Activity activity) {
        if (this.popup != null) {
            this.popup.dismiss();
        }
        setInForeground(false);
        setCurrentActivity(activity);
        this.lastPauseTime = System.currentTimeMillis();
        if (this.pauseRunnable == null) {
            this.pauseRunnable = new Runnable() {
                public void run() {
                    RuleEngine.this.checkSessionTimeout();
                }
            };
        }
        getMainHandler().removeCallbacks(this.pauseRunnable);
        getMainHandler().postDelayed(this.pauseRunnable, 1800000);
    }

    public void showWebPopup(Activity activity, int whatTo, JSONObject rule) {
        if (isWebEnabled()) {
            try {
                WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
                WebView wview = new WebView(activity);
                wview.getSettings().setJavaScriptEnabled(true);
                wview.getSettings().setDomStorageEnabled(true);
                wview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                wview.addJavascriptInterface(new JsBridge(this, activity, wview, rule, activity), "jse");
                wview.setBackgroundColor(Color.TRANSPARENT);
                wview.setWebViewClient(new PopupWebViewClient(this));
                String whatTo2 = rule.getString("whatTo");
                activity.runOnUiThread(new LoadUrlRunnable(this, wview, whatTo2));
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                this.popup = InAppUtils.createPopup(whatTo, wview, metrics.heightPixels, metrics.widthPixels);
                sendInAppShown(rule);
                InAppUtils.showPopup(this.popup, 0.5f);
            } catch (Exception e) {
                Log.e("SmartechEngage", "Error: " + e.getMessage());
            }
        }
    }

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

    public static int checkAndMarkShown(int id) {
        if (shownRuleIds.contains(id)) {
            return 1;
        }
        shownRuleIds.add(id);
        return 0;
    }

    // Checks the rule against its stored display frequency and updates the stored count
    private boolean isRuleMatched(String inAppid, String to, String freQ, String freType, String modified_date) {
        int freCnt = Integer.parseInt(freQ);
        this.hashEntries = new HashMap<>();
        if (!freType.equals("") && Integer.parseInt(freQ) != 0) {
            String checkUniqueDay = this.timestampFormat.format(new Date());
            SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(getContext());
            String hashEntry2 = prefs2.getString("InAppHash", null);
            if (hashEntry2 != null && !hashEntry2.equals("")) {
                boolean freTypeSession = false;
                try {
                    // Stored entries: id -> [remaining count, frequency key, frequency type, modified date]
                    JSONObject hash = new JSONObject(hashEntry2);
                    Iterator i = hash.keys();
                    while (i.hasNext()) {
                        String key = (String) i.next();
                        int shortCode = Integer.parseInt(key);
                        Object entry = hash.get(String.valueOf(shortCode));
                        JSONArray oj = new JSONArray(entry.toString());
                        int hashFrequency = Integer.parseInt(oj.getString(0));
                        String frequencyDate = oj.getString(1);
                        String freType2 = oj.getString(2);
                        String modifiedDateHash = oj.getString(3);
                        ArrayList<String> list = new ArrayList<>();
                        list.add(0, String.valueOf(hashFrequency));
                        list.add(1, frequencyDate);
                        list.add(2, freType2);
                        list.add(3, modifiedDateHash);
                        this.hashEntries.put(Integer.valueOf(shortCode), list);
                    }
                    Iterator<Map.Entry<Integer, ArrayList>> entrySetIterator = this.hashEntries.entrySet().iterator();
                    boolean firstTime = true;
                    freTypeSession = false;
                    while (entrySetIterator.hasNext()) {
                        Map.Entry<Integer, ArrayList> entrySet = entrySetIterator.next();
                        int checkId = entrySet.getKey().intValue();
                        if (checkId == Integer.parseInt(inAppid)) {
                            ArrayList arrData = entrySet.getValue();
                            int arrEntryFrequency = Integer.parseInt((String) arrData.get(0));
                            freTypeSession = checkStoredRule(inAppid, checkUniqueDay, to, (String) arrData.get(1),
                                    (String) arrData.get(2), arrEntryFrequency, (String) arrData.get(3),
                                    freTypeSession, prefs2, freQ, freType, modified_date);
                            firstTime = false;
                        }
                    }
                    if (firstTime) {
                        freTypeSession = true;
                        saveRuleState(inAppid, Integer.parseInt(freQ), checkUniqueDay, to, modified_date, prefs2, freType);
                    }
                    return freTypeSession;
                } catch (Exception e) {
                    Log.e("SmartechEngage", "Error: " + e.getMessage());
                    return freTypeSession;
                }
            }
            saveRuleState(inAppid, freCnt, checkUniqueDay, to, modified_date, prefs2, freType);
        }
        return true;
    }

    private int getControlGroupValue(int ruleId) {
        int value = 0;
        if (!controlGroupMap.containsKey(Integer.valueOf(ruleId))) {
            int value1 = new Random().nextInt(100);
            controlGroupMap.put(Integer.valueOf(ruleId), Integer.valueOf(value1));
            return value1;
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
        String frequencyDate = "";
        try {
            switch (freType) {
                case "session":
                    frequencyDate = PrefsStore.getInstance(this.context).getSessionId();
                    break;
                case "day":
                    frequencyDate = this.dayFormat.format(this.timestampFormat.parse(currentDate));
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

    private void saveRuleState(String inAppid, int freCnt, String currentDate, String expiryDate, String modified_date, SharedPreferences prefs2, String freType) {
        String currFrequencyDate = getFrequencyKey(currentDate, expiryDate, freType);
        Editor editor = prefs2.edit();
        List<String> hashEntryStore = new ArrayList<>();
        hashEntryStore.add(0, String.valueOf(freCnt - 1));
        hashEntryStore.add(1, currFrequencyDate);
        hashEntryStore.add(2, freType);
        hashEntryStore.add(3, modified_date);
        this.hashEntries.put(Integer.valueOf(Integer.parseInt(inAppid)), (ArrayList) hashEntryStore);
        editor.putString("InAppHash", new com.google.gson.Gson().toJson(this.hashEntries));
        editor.commit();
    }

    private boolean checkStoredRule(String inAppid, String currentDate, String expiryDate, String frequencyDate, String freType, int freCnt, String modified_date, boolean freTypeSession, SharedPreferences prefs2, String freCnt1, String currFrequencyDate, String frequencyDate2) {
        String str = modified_date;
        String str2 = expiryDate;
        String str3 = currFrequencyDate;
        boolean freTypeSession2 = freTypeSession;
        if (frequencyDate2.equals(str)) {
            try {
                if (freType.equals("session")) {
                    if (frequencyDate.equals(getFrequencyKey(currentDate, expiryDate, currFrequencyDate))) {
                        this.hashEntries.remove(inAppid);
                        freTypeSession2 = updateRuleEntry(inAppid, currentDate, str2, freCnt, str, prefs2, freTypeSession, currFrequencyDate);
                    } else {
                        this.hashEntries.remove(inAppid);
                        saveRuleState(inAppid, Integer.parseInt(freCnt1), currentDate, str2, str, prefs2, currFrequencyDate);
                        freTypeSession2 = true;
                    }
                } else if (timestampFormat.parse(frequencyDate).after(timestampFormat.parse(currentDate))) {
                    this.hashEntries.remove(inAppid);
                    freTypeSession2 = updateRuleEntry(inAppid, currentDate, str2, freCnt, str, prefs2, freTypeSession, currFrequencyDate);
                } else {
                    this.hashEntries.remove(inAppid);
                    saveRuleState(inAppid, Integer.parseInt(freCnt1), currentDate, str2, str, prefs2, currFrequencyDate);
                    freTypeSession2 = true;
                }
            } catch (ParseException e) {
                Log.e("SmartechEngage", "Error: " + e.getMessage());
            }
        } else {
            this.hashEntries.remove(inAppid);
            saveRuleState(inAppid, Integer.parseInt(freCnt1), currentDate, str2, frequencyDate2, prefs2, str3);
            freTypeSession2 = true;
        }
        return freTypeSession2;
    }

    private boolean updateRuleEntry(String inAppid, String currentDate, String expiryDate, int freCnt, String modified_date, SharedPreferences prefs2, boolean freTypeSession, String currFrequencyDate) {
        Editor editor = prefs2.edit();
        if (freCnt > 0) {
            saveRuleState(inAppid, freCnt, currentDate, expiryDate, modified_date, prefs2, currFrequencyDate);
            return true;
        }
        editor.putString("checkUpdatedFrequency", new com.google.gson.Gson().toJson(this.hashEntries));
        editor.commit();
        return false;
    }

    private boolean applyControlGroup(int ruleId, int controlGroup) {
        if (controlGroup == 0) {
            this.controlGroupActive = false;
            return true;
        }
        this.controlGroupActive = true;
        controlGroupId = ruleId;
        this.controlGroupResult = getControlGroupValue(ruleId) < controlGroup ? 1 : 0;
        return this.controlGroupResult != 1;
    }

    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }
}
